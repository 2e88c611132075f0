package com.ixnezo.shoushua.data;

/**
 * A home-page banner: its name, the page it opens and its image address.
 */
public class MainBannerData {
    private String ahpName;
    private String ahpPath;
    private String ahpImg;

    public String getAhpName() {
        return ahpName;
    }

    public String getAhpPath() {
        return ahpPath;
    }

    public String getAhpImg() {
        return ahpImg;
    }
}
