/*
 * Holds a single int state, which reads 0 until set.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class WalletPasswordStateDto {

    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
