/*
 * A mutable width and height pair that image-loading calls take as the desired target size; the
 * setters let one instance be adjusted and reused.
 */
package com.common.library.image;

/**
 * description: 图片大小对象
 */
public class ImageSize {
    private int width;
    private int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
