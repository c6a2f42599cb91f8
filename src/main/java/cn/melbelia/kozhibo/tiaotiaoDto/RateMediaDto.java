/*
 * Holds one comment in a tree. Each instance may hold further instances of the same type in
 * subRateMediaList, so replies nest as deep as the data goes. Ids are longs that read 0 when
 * unset, while userId and createDate are text.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class RateMediaDto {

    private String avatar;
    private String commentName;
    private String content;
    private String createDate;
    private long id;
    private String name;
    /**
     * parentId is a plain long. Nothing here links it to the id of the instance whose list holds
     * this one.
     */
    private long parentId;
    /**
     * Null until set, so code walking the tree must treat null and an empty list alike as a leaf.
     */
    private List<RateMediaDto> subRateMediaList;
    private String userId;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    public List<RateMediaDto> getSubRateMediaList() {
        return subRateMediaList;
    }

    public void setSubRateMediaList(List<RateMediaDto> subRateMediaList) {
        this.subRateMediaList = subRateMediaList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
