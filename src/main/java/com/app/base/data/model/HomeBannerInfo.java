package com.app.base.data.model;

/**
 * A home banner: its image and the page it opens.
 */
public class HomeBannerInfo extends GsonParcelable {
    private long id;
    private String imgUrl, relatedUrl;

    public long getId() { return id; }
    public String getImgUrl() { return imgUrl; }
    public String getRelatedUrl() { return relatedUrl; }

    public static final Creator<HomeBannerInfo> CREATOR = creator(HomeBannerInfo.class);
}
