/*
 * Holds a music category name and its id, both strings, through plain getters and setters.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

public class MusicCatagoryDto {

    private String categoryName;
    private String id;

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
