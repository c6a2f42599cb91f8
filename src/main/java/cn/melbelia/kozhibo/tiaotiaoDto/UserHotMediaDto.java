package cn.melbelia.kozhibo.tiaotiaoDto;

/**
 * One of a user's published videos or pictures (api/index/hotmedia.json), as the personal page and
 * its "more videos" list show it.
 */
public class UserHotMediaDto {

    /**
     * Media id, opened as "mid" by VideoOrPictureDetailActivity.
     */
    private String id;
    private String mainImg;
    private String details;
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

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getPointPraiseQuantity() {
        return pointPraiseQuantity;
    }

    public void setPointPraiseQuantity(int pointPraiseQuantity) {
        this.pointPraiseQuantity = pointPraiseQuantity;
    }
}
