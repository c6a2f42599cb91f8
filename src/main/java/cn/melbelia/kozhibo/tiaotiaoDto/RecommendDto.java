/*
 * Holds one recommended entry as an id, a title, a defaultImage and a price kept as text, plus a
 * selection flag that starts false.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class RecommendDto {

    private long id;
    private String title;
    private String defaultImage;
    private String price;
    private boolean isCheck;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    /**
     * The isCheck/setCheck pair names the bean property check, so tools that go by accessors see
     * check, not isCheck.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
