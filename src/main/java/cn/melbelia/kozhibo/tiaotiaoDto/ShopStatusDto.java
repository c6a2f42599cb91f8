/*
 * Holds two int states, applyState and shopState, each 0 until set. This class does not define
 * their codes.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class ShopStatusDto {

    private int applyState;
    private int shopState;

    public int getApplyState() {
        return applyState;
    }

    public void setApplyState(int applyState) {
        this.applyState = applyState;
    }

    public int getShopState() {
        return shopState;
    }

    public void setShopState(int shopState) {
        this.shopState = shopState;
    }
}
