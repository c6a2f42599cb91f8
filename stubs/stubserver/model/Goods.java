/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import com.google.gson.JsonArray;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * One goods item of the mall (商品): from the seed's "goods" or published by a shop. Kept by
 * GoodsStore. Field names follow the app's DTOs (tiaotiaoDto.GoodsDetailDto, GoodsDto,
 * MyShopGoodsListDto, MediaGoodsDto); images are full URLs.
 */
public class Goods {
    /** auditingStatus: passed (shown in the mall). */
    public static final int AUDIT_PASSED = 0;
    /** auditingStatus: waiting for the operator's review (审核中). */
    public static final int AUDITING = 1;
    /** auditingStatus: refused by the operator. */
    public static final int AUDIT_REFUSED = 2;

    public String itemId;
    public String shopId;
    /** Second-level category id (a child of the seed's goodsCategories). */
    public String catId;
    public String title = "";
    /** 公告: the short line under the title. */
    public String notice = "";
    public BigDecimal price = BigDecimal.ZERO;
    public BigDecimal expressFee = BigDecimal.ZERO;
    /** Stock of goods without SKUs (see store()). */
    public int ownStore;
    /** 1 on sale, 0 taken off sale by the shop. */
    public int isOnSale = 1;
    public int auditingStatus = AUDIT_PASSED;
    public int isSelfshop;
    public String defaultImage = "";
    /** Comma-separated image URLs. */
    public String listImage = "";
    public int monthlySoldQuantity;
    /** All sold, for the shop's list. */
    public int sold;
    public int collectCount;
    /** Where the goods ship from, e.g. "浙江省杭州市", and its area (city) code. */
    public String address = "";
    public String areaId = "";
    /** Shares of the price (0-1): the anchor who sold it from a showcase, the platform. */
    public BigDecimal anchorCommission = BigDecimal.ZERO;
    public BigDecimal platformCommission = BigDecimal.ZERO;
    /** HTML description and its comma-separated image URLs. */
    public String detail = "";
    public String detailmage = "";
    /** [{propName, values:[{valueId, value}]}] as GoodsDetailDto.specItemList. */
    public JsonArray specItemList = new JsonArray();
    public final List<GoodsSku> products = new ArrayList<>();
    public long createTime;

    /** Shown to buyers: passed review and on sale. */
    public boolean visible() {
        return isOnSale == 1 && auditingStatus == AUDIT_PASSED;
    }

    /** The stock of all SKUs (the goods' own store when it has none). */
    public int store() {
        if (products.isEmpty()) {
            return ownStore;
        }
        int sum = 0;
        for (GoodsSku s : products) {
            sum += s.store;
        }
        return sum;
    }

    public GoodsSku sku(long skuId) {
        for (GoodsSku s : products) {
            if (s.skuId == skuId) {
                return s;
            }
        }
        return null;
    }

    /** The first image of listImage, else defaultImage. */
    public String firstImage() {
        if (defaultImage != null && !defaultImage.isEmpty()) {
            return defaultImage;
        }
        String list = listImage == null ? "" : listImage;
        int comma = list.indexOf(',');
        return comma < 0 ? list : list.substring(0, comma);
    }

    /** Money as the app shows it: "59.00". */
    public static String money(BigDecimal v) {
        return (v == null ? BigDecimal.ZERO : v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
