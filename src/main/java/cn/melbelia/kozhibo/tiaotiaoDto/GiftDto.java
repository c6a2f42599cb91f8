/*
 * Holds one gift entry: a long id, image and name strings, and int sendNum and price fields, with
 * plain getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class GiftDto {

    private long id;
    private String image;
    private String name;
    private int sendNum;
    /**
     * A whole-number int; widen to long before multiplying it by sendNum, because an int product
     * overflows past 2147483647.
     */
    private int price;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
