/*
 * Holds one message-type summary: a text preview in contet, an int mesType, an unread count and
 * createTime. All four fields are plain accessors with no checks.
 */
package cn.melbelia.kozhibo.dto;

public class MessageCountDto {

    /**
     * Field and accessor names use the spelling contet, so any name-based mapping must match it.
     */
    private String contet;
    private int mesType;
    /**
     * unread defaults to 0 and nothing here keeps it from going negative.
     */
    private int unread;
    /**
     * createTime is kept as text and never parsed here.
     */
    private String createTime;

    public String getContet() {
        return contet;
    }

    public void setContet(String contet) {
        this.contet = contet;
    }

    public int getMesType() {
        return mesType;
    }

    public void setMesType(int mesType) {
        this.mesType = mesType;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
