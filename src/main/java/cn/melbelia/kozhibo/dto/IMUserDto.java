/*
 * Holds four profile values of an IM account (avatar, numeric id, level and name), each set and
 * read through plain accessors that perform no checks.
 */
package cn.melbelia.kozhibo.dto;

/**
 * Profile of an IM account, cached as a QUser.
 */
public class IMUserDto {

    private String avatar;
    /**
     * A primitive long, so an account never given an id reads as 0 rather than null.
     */
    private long id;
    private int level;
    private String name;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
