/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * One SKU of a goods item (GoodsDetailDto.ProductsBean): its own price and stock.
 */
public class GoodsSku {
    public long skuId;
    public BigDecimal price = BigDecimal.ZERO;
    public int store;
    /** The valueIds of the spec values this SKU stands for, comma-separated. */
    public String specValueIDS = "";
    /** e.g. "颜色:白色". */
    public String specInfo = "";
}
