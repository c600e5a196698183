package com.app.base.data.model;

import java.io.Serializable;

/**
 * A share resource: the page url (the link id is appended to it), its title, text and image.
 */
public class ShareInfo implements Serializable {
    private String image, url, linkId, title, content;

    public String getImage() { return image; }
    public String getUrl() { return url; }
    public String getLinkId() { return linkId; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
}
