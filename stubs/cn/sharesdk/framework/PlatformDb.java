// Plain stand-in for ShareSDK's PlatformDb (cn.sharesdk.framework, not served by any registry): the account a
// platform holds after showUser, read by com.alrizo.sharesdk.ThirdPartLoginListener.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String userName;
    private String userIcon;

    PlatformDb() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    void set(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    void clear() {
        set(null, null, null);
    }

    boolean isValid() {
        return userId != null;
    }
}
