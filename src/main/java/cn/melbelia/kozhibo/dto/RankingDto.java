package cn.melbelia.kozhibo.dto;

/**
 * One row of a ranking (live/rankingList.json) or of a contribution list: the user and the value the
 * list is ranked by (gold given for contribution, popularity, or gold received).
 */
public class RankingDto {

    private long uid;
    private String avatar;
    private String nickName;
    private int level;
    private long amount;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
