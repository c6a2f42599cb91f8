/*
 * Holds a gold coin balance as a string, not as a number.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class MyAccountDto {

    private String goldCoin;

    public String getGoldCoin() {
        return goldCoin;
    }

    public void setGoldCoin(String goldCoin) {
        this.goldCoin = goldCoin;
    }
}
