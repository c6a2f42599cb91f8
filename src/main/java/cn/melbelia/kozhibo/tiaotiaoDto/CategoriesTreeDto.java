/*
 * Holds a two-level category tree: a top category with an id, a name and a list of children, each
 * child having its own id and name but no children. Both classes implement Serializable so a whole
 * tree can be passed in serialized form. For that to succeed, the child list's runtime class must
 * itself be serializable.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.io.Serializable;
import java.util.List;

public class CategoriesTreeDto implements Serializable {

    private String categoryId;
    private String categoryName;
    private List<ChildCategoriesBean> childCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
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

    /**
     * Static nested and Serializable in its own right, so serializing the parent's list also
     * serializes each child.
     */
    public static class ChildCategoriesBean implements Serializable {

        private String categoryId;
        private String categoryName;

        public String getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(String categoryId) {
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
