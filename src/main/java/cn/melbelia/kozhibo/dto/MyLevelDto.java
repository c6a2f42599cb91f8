/*
 * Holds a level, a long count of remaining experience and a text body, each behind plain
 * accessors.
 */
package cn.melbelia.kozhibo.dto;

public class MyLevelDto {
    /**
     * HTML text.
     */
    private String content;
    private int level;
    /**
     * A long, so it defaults to 0 when absent and can never be null.
     */
    private long remainExperenceValue;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getRemainExperenceValue() {
        return remainExperenceValue;
    }

    public void setRemainExperenceValue(long remainExperenceValue) {
        this.remainExperenceValue = remainExperenceValue;
    }
}
