/*
 * Holds six integer counters: after-sale, awaiting evaluation, awaiting payment, awaiting receipt,
 * awaiting shipping, and cart. Each is a plain int with a getter and setter. None is derived from
 * another, and each stays 0 if never set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class ListNumDto {

    private int afterSale;
    private int awaitEvaluate;
    private int awaitPay;
    private int awaitReceive;
    private int awaitSend;
    /**
     * The cart counter is kept apart from the five order counters, and the class never sums any of
     * them.
     */
    private int cart;

    public int getAfterSale() {
        return afterSale;
    }

    public void setAfterSale(int afterSale) {
        this.afterSale = afterSale;
    }

    public int getAwaitEvaluate() {
        return awaitEvaluate;
    }

    public void setAwaitEvaluate(int awaitEvaluate) {
        this.awaitEvaluate = awaitEvaluate;
    }

    public int getAwaitPay() {
        return awaitPay;
    }

    public void setAwaitPay(int awaitPay) {
        this.awaitPay = awaitPay;
    }

    public int getAwaitReceive() {
        return awaitReceive;
    }

    public void setAwaitReceive(int awaitReceive) {
        this.awaitReceive = awaitReceive;
    }

    public int getAwaitSend() {
        return awaitSend;
    }

    public void setAwaitSend(int awaitSend) {
        this.awaitSend = awaitSend;
    }

    public int getCart() {
        return cart;
    }

    public void setCart(int cart) {
        this.cart = cart;
    }
}
