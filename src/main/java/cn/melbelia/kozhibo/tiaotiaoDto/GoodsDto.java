/*
 * Holds a short summary of one goods item: id, title, default image and price as strings, plus an
 * int monthly sold count. The names match fields of GoodsDetailDto, but this class is not
 * Parcelable and shares no type with it.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class GoodsDto {

    private String itemId;
    private String title;
    private String defaultImage;
    /**
     * The price is text, so it is not parsed or rounded here.
     */
    private String price;
    private int monthlySoldQuantity;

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

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMonthlySoldQuantity() {
        return monthlySoldQuantity;
    }

    public void setMonthlySoldQuantity(int monthlySoldQuantity) {
        this.monthlySoldQuantity = monthlySoldQuantity;
    }
}
