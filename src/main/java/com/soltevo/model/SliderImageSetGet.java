/*
 * Holds three Strings for one banner image, its id, link and page, behind plain getters and
 * setters.
 */
package com.soltevo.model;

public class SliderImageSetGet {

    String bannerImageId;
    /**
     * The link is stored as given, and nothing checks that it is a valid URL.
     */
    String bannerImageLink;
    String bannerImagePage;

    public String getBannerImageId() {
        return bannerImageId;
    }

    public void setBannerImageId(String bannerImageId) {
        this.bannerImageId = bannerImageId;
    }

    public String getBannerImageLink() {
        return bannerImageLink;
    }

    public void setBannerImageLink(String bannerImageLink) {
        this.bannerImageLink = bannerImageLink;
    }

    public String getBannerImagePage() {
        return bannerImagePage;
    }

    public void setBannerImagePage(String bannerImagePage) {
        this.bannerImagePage = bannerImagePage;
    }


}
