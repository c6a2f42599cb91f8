/*
 * A time string, an int count and a text for each row, read and set through plain accessors.
 */
package cn.melbelia.kozhibo.dto;

/**
 * One gift log row of EarningsLogDto.
 */
public class GoldLogsDto {

    private String createTime;
    /**
     * An int, 0 until set.
     */
    private int number;
    private String text;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
