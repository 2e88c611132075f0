package com.ixnezo.shoushua.data;

/**
 * A shop entry on the home page: name, page address and image address.
 */
public class MainShopData {
    private String shopName;
    private String urlPath;
    private String shopImg;

    public String getShopName() {
        return shopName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public String getShopImg() {
        return shopImg;
    }
}
