/*
 * Holds the outcome of opening a red packet: the amount as a BigDecimal, and the opener's id, name
 * and avatar as strings.
 */
package cn.melbelia.kozhibo.dto;

import java.math.BigDecimal;

public class OpenRedPacketDto {

    /**
     * BigDecimal keeps the amount exact; for example, 0.1 plus 0.2 stays 0.3, which a double would
     * not.
     */
    private BigDecimal money;
    private String userId;
    private String userName;
    private String userAvatar;

    public BigDecimal getMoney() {
        return money;
    }

    public void setMoney(BigDecimal money) {
        this.money = money;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
