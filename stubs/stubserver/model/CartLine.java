/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

/**
 * One line of a user's shopping cart (购物车): a goods item's SKU and how many. Kept by CartStore.
 * Field names follow tiaotiaoDto.CarDto.ItemListBean.
 */
public class CartLine {
    public long cartId;
    public long userId;
    public String itemId;
    public long skuId;
    public int quantity;
    /** 1 ticked for checkout (api/cart/checkout.json takes the ticked lines). */
    public int isChecked = 1;
    /** The anchor from whose showcase the goods were added (0 none): earns the anchor commission. */
    public long anchorId;
    public long createTime;
}
