/*
 * Holds one picture's file URL, thumbnail URL and pixel size as plain fields.
 */
package cn.com.belrotor.zhimaster.model;

/**
 * One picture: its file URL, a thumbnail URL and the size from the file's metadata. An unknown
 * size stays 0.
 */
public class Image extends BaseModel {
    private String url;
    private String thumbnailUrl;
    private int width;
    /**
     * Has a setter but no getter in this class, so only width can be read back.
     */
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
