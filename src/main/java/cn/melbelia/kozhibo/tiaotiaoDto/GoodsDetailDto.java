/*
 * Carries the full detail of one goods item and lets it cross Android component boundaries as a
 * Parcelable. The item holds shop fields, money values as strings, flags as ints, a list of
 * products and a list of spec properties with their values. writeToParcel flattens the fields in a
 * fixed order, and the Parcel constructor reads them back in exactly that order. The ProductsBean
 * and SpecItemListBean lists are nested through their own CREATORs, and SpecItemListBean nests its
 * ValuesBean list the same way. A field added or moved must be written and read at the same
 * position on both sides, or every later field is read from the wrong place.
 */
package cn.melbelia.kozhibo.tiaotiaoDto;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

public class GoodsDetailDto implements Parcelable {

    private String address;
    /**
     * The commission values, like price and expressFee, are strings, so callers must parse them
     * before doing arithmetic.
     */
    private String anchorCommission;
    private String catId;
    /**
     * This is the first int in the parcel layout, read back with readInt at the fourth step.
     */
    private int collectCount;
    private String defaultImage;
    private String expressFee;
    /**
     * isFav, isOnSale and isSelfshop are flags held as int and parcelled with writeInt. This class
     * never tests their values.
     */
    private int isFav;
    private int isOnSale;
    private int isSelfshop;
    private String itemId;
    private String listImage;
    private int monthlySoldQuantity;
    private String notice;
    private String platformCommission;
    private String price;
    /**
     * Each ProductsBean carries its own price, skuId, spec strings and stock. A null list is
     * parcelled as a -1 length and unparcels as null, not as an empty list.
     */
    private List<ProductsBean> products;
    private String qqaccount;
    private String shopId;
    private String shopUserName;
    private String shoplogo;
    private String shopname;
    /**
     * Each entry is a property name with a list of ValuesBean value/id pairs, parcelled the same
     * way as products.
     */
    private List<SpecItemListBean> specItemList;
    private String star;
    /**
     * This is item-level stock. Each ProductsBean also has a store field, and this class does not
     * relate the two.
     */
    private int store;
    private String title;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAnchorCommission() {
        return anchorCommission;
    }

    public void setAnchorCommission(String anchorCommission) {
        this.anchorCommission = anchorCommission;
    }

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public int getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(int collectCount) {
        this.collectCount = collectCount;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getExpressFee() {
        return expressFee;
    }

    public void setExpressFee(String expressFee) {
        this.expressFee = expressFee;
    }

    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public int getIsOnSale() {
        return isOnSale;
    }

    public void setIsOnSale(int isOnSale) {
        this.isOnSale = isOnSale;
    }

    public int getIsSelfshop() {
        return isSelfshop;
    }

    public void setIsSelfshop(int isSelfshop) {
        this.isSelfshop = isSelfshop;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getListImage() {
        return listImage;
    }

    public void setListImage(String listImage) {
        this.listImage = listImage;
    }

    public int getMonthlySoldQuantity() {
        return monthlySoldQuantity;
    }

    public void setMonthlySoldQuantity(int monthlySoldQuantity) {
        this.monthlySoldQuantity = monthlySoldQuantity;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getPlatformCommission() {
        return platformCommission;
    }

    public void setPlatformCommission(String platformCommission) {
        this.platformCommission = platformCommission;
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

    public String getQqaccount() {
        return qqaccount;
    }

    public void setQqaccount(String qqaccount) {
        this.qqaccount = qqaccount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopUserName() {
        return shopUserName;
    }

    public void setShopUserName(String shopUserName) {
        this.shopUserName = shopUserName;
    }

    public String getShoplogo() {
        return shoplogo;
    }

    public void setShoplogo(String shoplogo) {
        this.shoplogo = shoplogo;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public List<SpecItemListBean> getSpecItemList() {
        return specItemList;
    }

    public void setSpecItemList(List<SpecItemListBean> specItemList) {
        this.specItemList = specItemList;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public int getStore() {
        return store;
    }

    public void setStore(int store) {
        this.store = store;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.anchorCommission);
        dest.writeString(this.catId);
        dest.writeInt(this.collectCount);
        dest.writeString(this.defaultImage);
        dest.writeString(this.expressFee);
        dest.writeInt(this.isFav);
        dest.writeInt(this.isOnSale);
        dest.writeInt(this.isSelfshop);
        dest.writeString(this.itemId);
        dest.writeString(this.listImage);
        dest.writeInt(this.monthlySoldQuantity);
        dest.writeString(this.notice);
        dest.writeString(this.platformCommission);
        dest.writeString(this.price);
        // Each element is written through ProductsBean.writeToParcel after the list length, and a
        // null list is written as -1.
        dest.writeTypedList(this.products);
        dest.writeString(this.qqaccount);
        dest.writeString(this.shopId);
        dest.writeString(this.shopUserName);
        dest.writeString(this.shoplogo);
        dest.writeString(this.shopname);
        // Written after shopname and before star. Each SpecItemListBean in turn nests its own
        // values list.
        dest.writeTypedList(this.specItemList);
        dest.writeString(this.star);
        dest.writeInt(this.store);
        dest.writeString(this.title);
    }

    /**
     * Leaves strings and lists null and ints 0. Mapping code fills the fields through the setters.
     */
    public GoodsDetailDto() {
    }

    /**
     * Rebuilds an instance by reading in writeToParcel's order. If one read changes type or
     * position, every later field shifts; for example, reading collectCount with readString would
     * consume the slot meant for an int.
     */
    protected GoodsDetailDto(Parcel in) {
        this.address = in.readString();
        this.anchorCommission = in.readString();
        this.catId = in.readString();
        this.collectCount = in.readInt();
        this.defaultImage = in.readString();
        this.expressFee = in.readString();
        this.isFav = in.readInt();
        this.isOnSale = in.readInt();
        this.isSelfshop = in.readInt();
        this.itemId = in.readString();
        this.listImage = in.readString();
        this.monthlySoldQuantity = in.readInt();
        this.notice = in.readString();
        this.platformCommission = in.readString();
        this.price = in.readString();
        // Builds each element with ProductsBean.CREATOR. The result is null when a null list was
        // written.
        this.products = in.createTypedArrayList(ProductsBean.CREATOR);
        this.qqaccount = in.readString();
        this.shopId = in.readString();
        this.shopUserName = in.readString();
        this.shoplogo = in.readString();
        this.shopname = in.readString();
        this.specItemList = in.createTypedArrayList(SpecItemListBean.CREATOR);
        this.star = in.readString();
        this.store = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel GoodsDetailDto and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<GoodsDetailDto> CREATOR = new Parcelable.Creator<GoodsDetailDto>() {
        @Override
        public GoodsDetailDto createFromParcel(Parcel source) {
            return new GoodsDetailDto(source);
        }

        @Override
        public GoodsDetailDto[] newArray(int size) {
            // Returns a new array of the given size with every slot null.
            return new GoodsDetailDto[size];
        }
    };

    /**
     * One sellable variant of the item, with its own price text, integer skuId, spec text, a
     * spec-value id string and its own stock count, parcelled in that order.
     */
    public static class ProductsBean implements Parcelable {

        private String price;
        private int skuId;
        private String specInfo;
        /**
         * Kept as a single string. This class never splits or parses it.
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

        public String getSpecInfo() {
            return specInfo;
        }

        public void setSpecInfo(String specInfo) {
            this.specInfo = specInfo;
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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.price);
            dest.writeInt(this.skuId);
            dest.writeString(this.specInfo);
            dest.writeString(this.specValueIDS);
            dest.writeInt(this.store);
        }

        /**
         * Leaves strings null and ints 0 until the setters fill them.
         */
        public ProductsBean() {
        }

        protected ProductsBean(Parcel in) {
            this.price = in.readString();
            this.skuId = in.readInt();
            this.specInfo = in.readString();
            this.specValueIDS = in.readString();
            this.store = in.readInt();
        }

        /**
         * GoodsDetailDto's Parcel constructor uses this CREATOR through createTypedArrayList to
         * rebuild the products list.
         */
        public static final Parcelable.Creator<ProductsBean> CREATOR = new Parcelable.Creator<ProductsBean>() {
            @Override
            public ProductsBean createFromParcel(Parcel source) {
                return new ProductsBean(source);
            }

            @Override
            public ProductsBean[] newArray(int size) {
                return new ProductsBean[size];
            }
        };
    }

    /**
     * One spec property: a name and its list of selectable values, with the values list nested as
     * typed Parcelables.
     */
    public static class SpecItemListBean implements Parcelable {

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

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.propName);
            dest.writeTypedList(this.values);
        }

        public SpecItemListBean() {
        }

        protected SpecItemListBean(Parcel in) {
            this.propName = in.readString();
            // Depends on ValuesBean.CREATOR, so ValuesBean's write and read order must match as
            // well.
            this.values = in.createTypedArrayList(ValuesBean.CREATOR);
        }

        /**
         * GoodsDetailDto's Parcel constructor uses this CREATOR when it reads specItemList.
         */
        public static final Parcelable.Creator<SpecItemListBean> CREATOR = new Parcelable.Creator<SpecItemListBean>() {
            @Override
            public SpecItemListBean createFromParcel(Parcel source) {
                return new SpecItemListBean(source);
            }

            @Override
            public SpecItemListBean[] newArray(int size) {
                return new SpecItemListBean[size];
            }
        };

        /**
         * The leaf of the parcelled tree: a value and its id, both strings, with no nested lists.
         */
        public static class ValuesBean implements Parcelable {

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

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(this.value);
                dest.writeString(this.valueId);
            }

            public ValuesBean() {
            }

            protected ValuesBean(Parcel in) {
                this.value = in.readString();
                this.valueId = in.readString();
            }

            /**
             * SpecItemListBean's Parcel constructor uses this CREATOR to rebuild its values list.
             */
            public static final Parcelable.Creator<ValuesBean> CREATOR = new Parcelable.Creator<ValuesBean>() {
                @Override
                public ValuesBean createFromParcel(Parcel source) {
                    return new ValuesBean(source);
                }

                @Override
                public ValuesBean[] newArray(int size) {
                    return new ValuesBean[size];
                }
            };
        }
    }
}
