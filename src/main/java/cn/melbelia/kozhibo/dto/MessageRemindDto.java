/*
 * Holds three int settings, directmessageType, nodisturbType and openliveType, each with a getter
 * and setter. Values are stored as given; this class gives no meaning to particular numbers, and
 * each setting defaults to 0.
 */
package cn.melbelia.kozhibo.dto;

public class MessageRemindDto {

    private int directmessageType;
    private int nodisturbType;
    private int openliveType;

    public int getDirectmessageType() {
        return directmessageType;
    }

    public void setDirectmessageType(int directmessageType) {
        this.directmessageType = directmessageType;
    }

    public int getNodisturbType() {
        return nodisturbType;
    }

    public void setNodisturbType(int nodisturbType) {
        this.nodisturbType = nodisturbType;
    }

    public int getOpenliveType() {
        return openliveType;
    }

    public void setOpenliveType(int openliveType) {
        this.openliveType = openliveType;
    }
}
