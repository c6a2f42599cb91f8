/*
 * Holds three wallet amounts as text. It is Serializable, so the whole record can be written with
 * Java serialization.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;

public class ShopWalletDto implements Serializable {

    /**
     * Nothing here ties the three amounts together. Any check that the withdrawn and withdrawable
     * amounts add up to totalAmount must parse them first.
     */
    private String alreadyWithdrawAmount;
    private String totalAmount;
    private String validWithdrawAmount;

    public String getAlreadyWithdrawAmount() {
        return alreadyWithdrawAmount;
    }

    public void setAlreadyWithdrawAmount(String alreadyWithdrawAmount) {
        this.alreadyWithdrawAmount = alreadyWithdrawAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getValidWithdrawAmount() {
        return validWithdrawAmount;
    }

    public void setValidWithdrawAmount(String validWithdrawAmount) {
        this.validWithdrawAmount = validWithdrawAmount;
    }
}
