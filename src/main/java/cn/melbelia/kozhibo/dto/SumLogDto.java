/*
 * Holds two totals: gif is a boxed Long, so unboxing it while null throws, while red defaults to
 * 0.
 */
package cn.melbelia.kozhibo.dto;

public class SumLogDto {
    /**
     * May be null.
     */
    private Long gif;
    private long red;

    public Long getGif() {
        return gif;
    }

    public void setGif(Long gif) {
        this.gif = gif;
    }

    public long getRed() {
        return red;
    }

    public void setRed(long red) {
        this.red = red;
    }
}
