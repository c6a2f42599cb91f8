/*
 * Holds the reply to an order submission: a goldNum and a totalPaymen as doubles, and one bn and
 * orderId pair per created order in the nested list.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;
import java.util.List;

public class OrderResultDto implements Serializable {

    private double goldNum;
    private List<OrderSubmitResultsBean> orderSubmitResults;
    /**
     * Spelled totalPaymen, so any mapper that matches by name needs that exact key. As a double it
     * reads 0.0 when unset.
     */
    private double totalPaymen;

    public double getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(double goldNum) {
        this.goldNum = goldNum;
    }

    public List<OrderSubmitResultsBean> getOrderSubmitResults() {
        return orderSubmitResults;
    }

    public void setOrderSubmitResults(List<OrderSubmitResultsBean> orderSubmitResults) {
        this.orderSubmitResults = orderSubmitResults;
    }

    public double getTotalPaymen() {
        return totalPaymen;
    }

    public void setTotalPaymen(double totalPaymen) {
        this.totalPaymen = totalPaymen;
    }

    /**
     * Both fields are text, and the list keeps whatever order the caller stored.
     */
    public static class OrderSubmitResultsBean implements Serializable {

        private String bn;
        private String orderId;

        public String getBn() {
            return bn;
        }

        public void setBn(String bn) {
            this.bn = bn;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }
    }
}
