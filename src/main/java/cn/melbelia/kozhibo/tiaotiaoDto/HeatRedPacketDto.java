/*
 * Holds a long id together with an avatar, a name and a total amount as text, all through plain
 * getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class HeatRedPacketDto {

    private long id;
    private String avatar;
    /**
     * The field is spelled nikeName, and the getter and setter use the same spelling.
     */
    private String nikeName;
    /**
     * The amount is a string, so no numeric handling happens here.
     */
    private String totalAmount;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
