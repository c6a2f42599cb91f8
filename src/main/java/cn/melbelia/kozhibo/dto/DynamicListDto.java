/*
 * Holds one entry of a dynamic feed: the poster's details, text, media, counters and per-viewer
 * flags, plus an optional nested OriginDynamicBean that describes another entry it points to.
 * Every member is a plain field with a getter and setter; nothing is parsed, checked or derived.
 * Both classes implement Serializable, so an instance can be written with Java serialization as
 * long as each field it holds is serializable.
 */
package cn.melbelia.kozhibo.dto;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape. Adding, removing or
 * retyping a field changes it, and data serialized before the change then fails to read back.
 */
public class DynamicListDto implements Serializable {

    private String avatar;
    /**
     * Counters are long and start at 0. Nothing here keeps them from going negative when they are
     * changed through the setters.
     */
    private long commentCount;
    private String contentText;
    /**
     * createDate, distance and videoTime are kept as raw text; any formatting or arithmetic must
     * happen elsewhere.
     */
    private String createDate;
    private String distance;
    /**
     * id is a long while recentlyId is an int, so copying one into the other needs a narrowing
     * cast.
     */
    private long id;
    /**
     * images and videos are each a single String, even when they may name more than one file;
     * splitting is up to callers.
     */
    private String images;
    /**
     * isFollow, isSupport and isTranspond are int flags defaulting to 0. This class gives no
     * meaning to particular values.
     */
    private int isFollow;
    private int isSupport;
    private int isTranspond;
    private String label;
    private String nickName;
    /**
     * Null unless set; callers must check before reading origin fields.
     */
    private OriginDynamicBean originDynamic;
    /**
     * originDynamicStatus and recentlyDynamicStatus are plain ints, and no link between them and
     * the presence of originDynamic or the recently fields is kept here.
     */
    private int originDynamicStatus;
    private int recentlyDynamicStatus;
    private int recentlyId;
    private String recentlyNickName;
    private String recentlyTranspond;
    private int recentlyUid;
    private long supportCount;
    private long transpondCount;
    /**
     * uid is a String, while recentlyUid and the nested originUid are ints, so comparing these ids
     * needs an explicit conversion.
     */
    private String uid;
    private String videoImg;
    private String videoTime;
    /**
     * The only boolean field. Its accessors use the boolean bean form isCheck/setCheck rather than
     * getIsCheck/setIsCheck, which matters to any tool that maps properties by accessor name.
     */
    private boolean isCheck;
    private String videos;

    /**
     * Returns the field unchanged; false until setCheck(true) is called.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(long commentCount) {
        this.commentCount = commentCount;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getIsTranspond() {
        return isTranspond;
    }

    public void setIsTranspond(int isTranspond) {
        this.isTranspond = isTranspond;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the same nested object the field holds, so changes made through it show up in this
     * entry too.
     */
    public OriginDynamicBean getOriginDynamic() {
        return originDynamic;
    }

    public void setOriginDynamic(OriginDynamicBean originDynamic) {
        this.originDynamic = originDynamic;
    }

    public int getOriginDynamicStatus() {
        return originDynamicStatus;
    }

    public void setOriginDynamicStatus(int originDynamicStatus) {
        this.originDynamicStatus = originDynamicStatus;
    }

    public int getRecentlyDynamicStatus() {
        return recentlyDynamicStatus;
    }

    public void setRecentlyDynamicStatus(int recentlyDynamicStatus) {
        this.recentlyDynamicStatus = recentlyDynamicStatus;
    }

    public int getRecentlyId() {
        return recentlyId;
    }

    public void setRecentlyId(int recentlyId) {
        this.recentlyId = recentlyId;
    }

    public String getRecentlyNickName() {
        return recentlyNickName;
    }

    public void setRecentlyNickName(String recentlyNickName) {
        this.recentlyNickName = recentlyNickName;
    }

    public String getRecentlyTranspond() {
        return recentlyTranspond;
    }

    public void setRecentlyTranspond(String recentlyTranspond) {
        this.recentlyTranspond = recentlyTranspond;
    }

    public int getRecentlyUid() {
        return recentlyUid;
    }

    public void setRecentlyUid(int recentlyUid) {
        this.recentlyUid = recentlyUid;
    }

    public long getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(long supportCount) {
        this.supportCount = supportCount;
    }

    public long getTranspondCount() {
        return transpondCount;
    }

    public void setTranspondCount(long transpondCount) {
        this.transpondCount = transpondCount;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getVideos() {
        return videos;
    }

    public void setVideos(String videos) {
        this.videos = videos;
    }

    /**
     * Must stay Serializable, because Java serialization of a DynamicListDto with a non-null
     * originDynamic writes this object as well. A non-serializable type here would make that write
     * throw NotSerializableException.
     */
    public static class OriginDynamicBean implements Serializable{
        /**
         * Nested names differ from the outer ones in spelling and case (originContextText vs
         * contentText, originVideotime vs videoTime), so code copying between the two levels must
         * map each field by hand.
         */
        private String originContextText;
        /**
         * originId and originUid are ints, unlike the outer long id and String uid.
         */
        private int originId;
        private String originImages;
        private String originNickname;
        private int originUid;
        private String originVideos;
        private String originVideoImg;
        private String originVideotime;

        public String getOriginVideoImg() {
            return originVideoImg;
        }

        public void setOriginVideoImg(String originVideoImg) {
            this.originVideoImg = originVideoImg;
        }

        public String getOriginVideotime() {
            return originVideotime;
        }

        public void setOriginVideotime(String originVideotime) {
            this.originVideotime = originVideotime;
        }

        public String getOriginContextText() {
            return originContextText;
        }

        public void setOriginContextText(String originContextText) {
            this.originContextText = originContextText;
        }

        public int getOriginId() {
            return originId;
        }

        public void setOriginId(int originId) {
            this.originId = originId;
        }

        public String getOriginImages() {
            return originImages;
        }

        public void setOriginImages(String originImages) {
            this.originImages = originImages;
        }

        public String getOriginNickname() {
            return originNickname;
        }

        public void setOriginNickname(String originNickname) {
            this.originNickname = originNickname;
        }

        public int getOriginUid() {
            return originUid;
        }

        public void setOriginUid(int originUid) {
            this.originUid = originUid;
        }

        public String getOriginVideos() {
            return originVideos;
        }

        public void setOriginVideos(String originVideos) {
            this.originVideos = originVideos;
        }
    }
}
