package cn.melbelia.kozhibo.dto;

public class RankingDto {

    private long uid;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
