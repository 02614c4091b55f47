package com.briledor.photoframe;

/**
 * A frame as the database holds it: the address of its image and its design name. Public fields
 * and a no-argument constructor, as required by reflection-based mappers.
 */
public class ImageUploadInfo {

    /**
     * These field names must match the keys stored under each frame: imageURL and desName.
     */
    public String imageURL,desName;
    public ImageUploadInfo() {
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getDesName() {
        return desName;
    }
}
