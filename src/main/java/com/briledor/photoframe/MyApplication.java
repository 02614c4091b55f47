/*
 * Process-wide holder for values passed between screens through static fields. KidsTextAndStickers
 * reads bitmap from here. The instance getters and setters read and write the same static tag and
 * url fields, so every instance sees the same values.
 */
package com.briledor.photoframe;

import android.app.Application;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    //-------make bitmap and other variables static------------
    public static Bitmap bitmap;
    public static Bitmap bitmap2;
    public static String tag,desName;
    public static List<ImageUploadInfo> MainImageUploadInfoList = new ArrayList<>();
    public static List<String> listTags= new ArrayList<>();
    public static int position;

    /**
     * Returns the static field, so the value is shared by all instances.
     */
    public String getTag() {
        return tag;
    }

    /**
     * Writes through the class name, so the parameter does not shadow the static field.
     */
    public void setTag(String tag) {
        MyApplication.tag = tag;
    }

    public static String url;
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        MyApplication.url = url;
    }

    public static List<String> listurls = new ArrayList<>();
}
