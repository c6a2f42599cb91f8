/*
 * Tracks a video load through four values: a total count, a mark count, a done flag, and a total
 * mark count that follows the mark count.
 */
package cn.melbelia.kozhibo.dto;

public class VideoLoadDto {

    private long totalCount = 0;

    private long markCount = 0;

    private boolean isDone = false;

    private long totalMarkCount = 0;

    public long getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(long totalCount) {
        this.totalCount = totalCount;
    }

    public long getMarkCount() {
        return markCount;
    }

    public void setMarkCount(long markCount) {
        this.markCount = markCount;
        // This keeps totalMarkCount equal to the new markCount after every call.
        setTotalMarkCount(markCount);
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public long getTotalMarkCount() {
        return totalMarkCount;
    }

    public void setTotalMarkCount(long totalMarkCount) {
        // The two steps together amount to plain assignment. With the field at 5 and an argument
        // of 8, the argument becomes 3 and the field ends at 8.
        totalMarkCount -= this.totalMarkCount;
        this.totalMarkCount += totalMarkCount;
    }
}
