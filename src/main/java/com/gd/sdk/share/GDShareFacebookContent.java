/*
 * Bean for one Facebook share; no setter checks its value, so each field starts null and keeps
 * whatever it is given, null included.
 */
package com.gd.sdk.share;

/**
 * What a Facebook share posts: title, description, image and link.
 */
public class GDShareFacebookContent {
    private String title;
    private String description;
    /**
     * The property names follow the getters, imageURL and linkUrl, with their differing case.
     */
    private String imageURL;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
