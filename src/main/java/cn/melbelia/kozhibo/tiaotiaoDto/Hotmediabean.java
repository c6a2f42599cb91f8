/*
 * Holds a string id, a main image string and an integer praise count, each through a getter and
 * setter. The same three fields appear under the same names in IndexDto.NohotmedialistBean.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class Hotmediabean {

    private String id;
    private String mainImg;
    private int pointPraiseQuantity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    public int getPointPraiseQuantity() {
        return pointPraiseQuantity;
    }

    public void setPointPraiseQuantity(int pointPraiseQuantity) {
        this.pointPraiseQuantity = pointPraiseQuantity;
    }
}
