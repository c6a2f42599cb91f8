/*
 * Holds one banner entry: an int form code, description, image, url and title strings, and an item
 * id, all with plain getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class BannerDto {

    /**
     * An int code that reads 0 until set; the values it takes are decided by the code that reads
     * it.
     */
    private int adForm;
    private String descript;
    private String image;
    /**
     * A String id, unlike the long ids used by several other classes here.
     */
    private String itemId;
    private String title;
    private String url;

    public int getAdForm() {
        return adForm;
    }

    public void setAdForm(int adForm) {
        this.adForm = adForm;
    }

    public String getDescript() {
        return descript;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
