/*
 * Holds one goods entry as strings for id, image, title and price, plus an isCheck flag. It
 * implements Serializable so it can be carried inside ListMediaGoodsDto.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;

public class MediaGoodsDto implements Serializable {

    private String id;
    private String image;
    private String title;
    private String price;
    /**
     * Defaults to false. Its accessors are isCheck and setCheck, so JavaBeans tools see a property
     * named check, not isCheck.
     */
    private boolean isCheck;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
