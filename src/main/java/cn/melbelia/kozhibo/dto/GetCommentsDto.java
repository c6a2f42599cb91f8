/*
 * Holds one comment on a dynamic entry: the author's avatar, name and uid, the text and creation
 * date, and the uid, name and avatar of the user it replies to. enableDel is an int flag stored as
 * given. All members are plain accessors with no checks or conversions.
 */
package cn.melbelia.kozhibo.dto;

public class GetCommentsDto {


    private String avatar;
    private String contentText;
    private String createDate;
    /**
     * dynamicId is an int while id, uid and replyUid are longs, so ids cannot be mixed without a
     * cast.
     */
    private int dynamicId;
    private int enableDel;
    private long id;
    /**
     * nickNime and replyNickNime keep this spelling in their accessors too, so any mapping by
     * property name must use it as is.
     */
    private String nickNime;
    /**
     * The reply fields are independent of the author fields. For a comment with no reply target
     * they stay null, or 0 for replyUid, unless set.
     */
    private String replyAvatar;
    private String replyNickNime;
    /**
     * replyUid and uid default to 0 when never set, which callers may not be able to tell apart
     * from a real id of 0.
     */
    private long replyUid;
    private long uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(int dynamicId) {
        this.dynamicId = dynamicId;
    }

    /**
     * Returns the raw int; this class gives no meaning to particular values.
     */
    public int getEnableDel() {
        return enableDel;
    }

    public void setEnableDel(int enableDel) {
        this.enableDel = enableDel;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickNime() {
        return nickNime;
    }

    public void setNickNime(String nickNime) {
        this.nickNime = nickNime;
    }

    public String getReplyAvatar() {
        return replyAvatar;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public String getReplyNickNime() {
        return replyNickNime;
    }

    public void setReplyNickNime(String replyNickNime) {
        this.replyNickNime = replyNickNime;
    }

    public long getReplyUid() {
        return replyUid;
    }

    public void setReplyUid(long replyUid) {
        this.replyUid = replyUid;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
