/*
 * Holds one tracking result: com and nu as text, plus a list of entries that each pair a context
 * text with a time text.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class ShippingDto {

    private String com;
    /**
     * Entries keep the order in which they were stored. time is text, so any reordering by time
     * needs parsing.
     */
    private List<DataBean> data;
    private String nu;

    public String getCom() {
        return com;
    }

    public void setCom(String com) {
        this.com = com;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getNu() {
        return nu;
    }

    public void setNu(String nu) {
        this.nu = nu;
    }

    /**
     * Does not implement Serializable, unlike the nested types of OrderListDto and OrderResultDto.
     */
    public static class DataBean {

        private String context;
        private String time;

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
