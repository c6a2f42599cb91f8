/*
 * Holds one message entry: an id, a title and content, a creation time as text, a target id and
 * its owner's id, and the acting user and kind of action, all with plain getters and setters.
 */
package cn.melbelia.kozhibo.dto;

public class SysOrMyMessagDto {

    /**
     * A long that reads 0 until set, and it stays 0 for kinds that have no target, so test it
     * before using it to look anything up.
     */
    private long aimId;
    private long aimUserId;
    private String content;
    /**
     * Kept as the text received; any parsing into a date or reformatting is left to the caller.
     */
    private String createTime;
    private long id;
    private String title;
    /**
     * My messages only: who acted on my dynamic, and how (1 comment, 2 like, 3 forward; other kinds,
     * e.g. a follow, have no dynamic and aimId 0).
     */
    private String avatar;
    private String nickName;
    private int type;

    public long getAimId() {
        return aimId;
    }

    public void setAimId(long aimId) {
        this.aimId = aimId;
    }

    public long getAimUserId() {
        return aimUserId;
    }

    public void setAimUserId(long aimUserId) {
        this.aimUserId = aimUserId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    /**
     * Returns the raw int code; a value outside 1 to 3 means a kind that has no target dynamic, so
     * branch on it before reading aimId.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
