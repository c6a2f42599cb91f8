/*
 * Carries two int flags, isBlack and isStranger. Each defaults to 0 and is stored without any
 * range check.
 */
package cn.melbelia.kozhibo.dto;

public class FriendRelationDto {


    private int isBlack;
    private int isStranger;

    public int getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(int isBlack) {
        this.isBlack = isBlack;
    }

    public int getIsStranger() {
        return isStranger;
    }

    public void setIsStranger(int isStranger) {
        this.isStranger = isStranger;
    }

}
