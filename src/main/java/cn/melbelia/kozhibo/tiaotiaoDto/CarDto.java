/*
 * Holds one shop's group of cart entries: the shop id and name, a self-shop flag and a list of
 * items. Each item carries its cart id, image, checked flag, price, quantity, chosen sku, stock
 * and title, plus the sku products and spec groups that list each group's values. Data moves into
 * the nested lists only through getters and setters. Nothing is computed or checked, and every
 * list is stored by reference.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import java.util.List;

public class CarDto {

    /**
     * An int flag rather than a boolean; it reads 0 until set.
     */
    private int isSelfshop;
    /**
     * Null until set, so check it before iterating.
     */
    private List<ItemListBean> itemList;
    private long shopId;
    private String shopName;

    public int getIsSelfshop() {
        return isSelfshop;
    }

    public void setIsSelfshop(int isSelfshop) {
        this.isSelfshop = isSelfshop;
    }

    public List<ItemListBean> getItemList() {
        return itemList;
    }

    public void setItemList(List<ItemListBean> itemList) {
        this.itemList = itemList;
    }

    public long getShopId() {
        return shopId;
    }

    public void setShopId(long shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Static nested, so items can be built without a CarDto instance.
     */
    public static class ItemListBean {

        private long cartId;
        private String defaultImage;
        /**
         * An int flag rather than a boolean; it reads 0 until set.
         */
        private int isChecked;
        private String itemId;
        /**
         * Price is text here, as in ProductsBean, so parse it with BigDecimal before any
         * arithmetic, because a double would round amounts such as 0.1.
         */
        private String price;
        private List<ProductsBean> products;
        /**
         * The quantity and stock fields are separate ints; nothing here keeps quantity at or below
         * stock, so callers must compare them.
         */
        private int quantity;
        /**
         * Has the same int type as ProductsBean's skuId, so the two can be compared directly with
         * ==.
         */
        private int skuId;
        private String skuInfo;
        private List<SpecItemListBean> specItemList;
        private int stock;
        private String title;

        public long getCartId() {
            return cartId;
        }

        public void setCartId(long cartId) {
            this.cartId = cartId;
        }

        public String getDefaultImage() {
            return defaultImage;
        }

        public void setDefaultImage(String defaultImage) {
            this.defaultImage = defaultImage;
        }

        public int getIsChecked() {
            return isChecked;
        }

        public void setIsChecked(int isChecked) {
            this.isChecked = isChecked;
        }

        public String getItemId() {
            return itemId;
        }

        public void setItemId(String itemId) {
            this.itemId = itemId;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getSkuInfo() {
            return skuInfo;
        }

        public void setSkuInfo(String skuInfo) {
            this.skuInfo = skuInfo;
        }

        public List<SpecItemListBean> getSpecItemList() {
            return specItemList;
        }

        public void setSpecItemList(List<SpecItemListBean> specItemList) {
            this.specItemList = specItemList;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * One sku option: a price as text, an int sku id, a value-id string and an int store.
         */
        public static class ProductsBean {

            private String price;
            private int skuId;
            /**
             * Kept as one String; any splitting into separate ids is left to the caller.
             */
            private String specValueIDS;
            private int store;

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public int getSkuId() {
                return skuId;
            }

            public void setSkuId(int skuId) {
                this.skuId = skuId;
            }

            public String getSpecValueIDS() {
                return specValueIDS;
            }

            public void setSpecValueIDS(String specValueIDS) {
                this.specValueIDS = specValueIDS;
            }

            public int getStore() {
                return store;
            }

            public void setStore(int store) {
                this.store = store;
            }
        }

        /**
         * One spec group: a property name and its list of values, which is null until set.
         */
        public static class SpecItemListBean {

            private String propName;
            private List<ValuesBean> values;

            public String getPropName() {
                return propName;
            }

            public void setPropName(String propName) {
                this.propName = propName;
            }

            public List<ValuesBean> getValues() {
                return values;
            }

            public void setValues(List<ValuesBean> values) {
                this.values = values;
            }

            /**
             * One choice within a spec group, pairing the displayed value with its valueId string.
             */
            public static class ValuesBean {

                private String value;
                private String valueId;

                public String getValue() {
                    return value;
                }

                public void setValue(String value) {
                    this.value = value;
                }

                public String getValueId() {
                    return valueId;
                }

                public void setValueId(String valueId) {
                    this.valueId = valueId;
                }
            }
        }
    }
}
