/*
 * Plain data holder for an order's name and code, with a no-argument constructor and read-only
 * getters.
 */
package com.briledor.photoframe;

public class UploadInfo {

    public String orderName,orderCode;
    public UploadInfo() {
    }

    public UploadInfo(String orderName, String orderCode) {

        this.orderName=orderName;
        this.orderCode=orderCode;
    }
    public String getOrderName() {
        return orderName;
    }

    public String getOrderCode() {
        return orderCode;
    }


}
