/*
 * Holds a single long id, which reads 0 until set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class RaidRedPackDto {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
