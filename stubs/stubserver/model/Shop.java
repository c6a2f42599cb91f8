/*
 * Part of the backend replacement (stubs/stubserver): the app's own server cannot be had, so this
 * small in-process server answers the app's API from its own in-memory state.
 */
package stubserver.model;

import java.math.BigDecimal;

/**
 * A shop of the mall (店铺): the operator's from the seed's "shops", or one a user applied for
 * (api/shop/shopApplication.json) and the operator approved. Kept by ShopStore. Field names follow
 * the app's DTOs (ShopStatusDto, ShopInfoDto, ShopListDto, GoodsDetailDto's shop fields).
 */
public class Shop {
    /** applyState (ShopStatusDto, MineFragment): never applied. */
    public static final int APPLY_NONE = 0;
    /** applyState: waiting for the operator's review (StayCheckActivity). */
    public static final int APPLY_REVIEW = 1;
    /** applyState: approved, the shop is open (MyShopActivity). */
    public static final int APPLY_PASSED = 2;
    /** applyState: refused (StayNoCheckActivity). */
    public static final int APPLY_REFUSED = 3;

    /** shopState: open. */
    public static final int STATE_NORMAL = 0;
    /** shopState: closed by the operator (shop_has_jin). */
    public static final int STATE_BANNED = 1;

    public String shopId;
    /** The user who owns it; null for the operator's own shops. */
    public Long ownerId;
    public String shopname = "";
    public String shopUserName = "";
    public String logo = "";
    public String star = "5";
    /** 1 the platform's own shop (自营). */
    public int isSelfshop;
    public String serviceTel = "";
    public String qqaccount = "";

    // The application (SupplierActivity) and the shop's payee account (ChangShopInfoActivity).
    public String realName = "";
    public String idCode = "";
    /** Photo URLs of the ID card, front and back. */
    public String cardFront = "";
    public String cardObverse = "";
    public String bankcard = "";
    public String bankMobile = "";
    public String bank = "";

    public int applyState = APPLY_NONE;
    public int shopState = STATE_NORMAL;
    /** The shop's wallet: what its sales earned, and what it has withdrawn so far. */
    public BigDecimal income = BigDecimal.ZERO;
    public BigDecimal withdrawn = BigDecimal.ZERO;
    public long createTime;

    /** Approved and not closed: its goods may be sold. */
    public boolean isOpen() {
        return applyState == APPLY_PASSED && shopState == STATE_NORMAL;
    }
}
