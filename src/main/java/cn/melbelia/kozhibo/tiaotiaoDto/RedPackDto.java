/*
 * Holds a user's profile data alongside a totalAmount. Most values are kept as text; only sex and
 * userId are numeric.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class RedPackDto {

    private String addr;
    private String avatar;
    private String brith;
    /**
     * concernNum, fansNum and goldCoin are counts kept as text, so adding to them or sorting by
     * them needs parsing. As strings, "9" sorts after "10".
     */
    private String concernNum;
    private String fansNum;
    private String goldCoin;
    private String nikeName;
    /**
     * sex is a bare int with no codes defined here, and it reads 0 until set.
     */
    private int sex;
    private String signature;
    /**
     * Kept as text, in whatever format the data supplies. Nothing here relates it to goldCoin.
     */
    private String totalAmount;
    /**
     * userId is a long here, while RateMediaDto keeps its userId as text, so passing ids between
     * them needs conversion.
     */
    private long userId;

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBrith() {
        return brith;
    }

    public void setBrith(String brith) {
        this.brith = brith;
    }

    public String getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(String concernNum) {
        this.concernNum = concernNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
