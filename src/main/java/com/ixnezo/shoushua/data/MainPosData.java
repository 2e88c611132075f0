package com.ixnezo.shoushua.data;

/**
 * A card-reader product on the home page: name, page address, goods id and image address.
 */
public class MainPosData {
    private String hpgName;
    private String hpgGoodurl;
    private String gdsId;
    private String hpgImg;

    public String getHpgName() {
        return hpgName;
    }

    public String getHpgGoodurl() {
        return hpgGoodurl;
    }

    public String getGdsId() {
        return gdsId;
    }

    public String getHpgImg() {
        return hpgImg;
    }
}
