/*
 * Holds a goods category as an integer id and a name, plus an optional list of child categories.
 * Each child has its own id and name but no list of its own, so the tree is at most two levels
 * deep. Plain getters and setters give field access. Neither constructor sets categoryId, so it
 * stays 0 until setCategoryId is called, and unset references stay null.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class GoodsCatagoryDto {

    private int categoryId;
    private String categoryName;
    /**
     * Null until setChildCategories is called. The getter returns the stored list itself, so
     * changes made through it show up in this object.
     */
    private List<ChildCategoriesBean> childCategories;

    public GoodsCatagoryDto() {
    }

    /**
     * 列表首项"全部"用，只有名称
     */
    public GoodsCatagoryDto(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<ChildCategoriesBean> getChildCategories() {
        return childCategories;
    }

    public void setChildCategories(List<ChildCategoriesBean> childCategories) {
        this.childCategories = childCategories;
    }

    public static class ChildCategoriesBean {

        private int categoryId;
        private String categoryName;

        public ChildCategoriesBean() {
        }

        /**
         * Like the outer name-only constructor, this leaves categoryId at 0.
         */
        public ChildCategoriesBean(String categoryName) {
            this.categoryName = categoryName;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
