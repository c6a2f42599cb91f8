/*
 * Holds one balance as a double, so decimal amounts may round.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class BalanceDto {

    private double balance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }
}
