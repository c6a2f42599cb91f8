/*
 * Declares the account, wallet, order, shop, address and messaging endpoints as a Retrofit
 * interface, so Retrofit builds the implementation and no state is kept here. Each method maps to
 * one POST whose path has no leading slash, so it resolves against the client's base URL. Every
 * method but listnum returns an rx Observable; with the usual RxJava call adapter, nothing is sent
 * until it is subscribed. Methods that carry parameters are form-encoded, which Retrofit requires
 * for @Field and @FieldMap; methods without parameters send an empty body. Several paths are
 * declared more than once, differing only in which fields are sent or in the return wrapper.
 */
package cn.melbelia.kozhibo.tiaotiaoApi;

import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.AccountDto;
import cn.melbelia.kozhibo.tiaotiaoDto.AddressDto;
import cn.melbelia.kozhibo.tiaotiaoDto.AfterListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.AfterSaleGoodDetailsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ArticleListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.BackListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.BankCardManagerDto;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ConcernedDto;
import cn.melbelia.kozhibo.tiaotiaoDto.DescDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.FanDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoldOrBeanListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.Hotmediabean;
import cn.melbelia.kozhibo.tiaotiaoDto.IntegralDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ListNumDto;
import cn.melbelia.kozhibo.tiaotiaoDto.LogisticsCornDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MessageListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyAccountDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyCollectionDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MyShopGoodsListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OtherAccountDto;
import cn.melbelia.kozhibo.tiaotiaoDto.PayInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.PersonalInfo;
import cn.melbelia.kozhibo.tiaotiaoDto.ShippingDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopIncomeDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopStatusDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopWalletDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UnreadNumDto;
import cn.melbelia.kozhibo.tiaotiaoDto.WalletPasswordStateDto;
import cn.melbelia.kozhibo.tiaotiaoDto.WithdrawDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface MineApi {

    @POST("api/goods/categoriesTree.json")
    Observable<JsonResult<List<CategoriesTreeDto>>> categoriesTree();

    @POST("appuser/getUserInfo.json")
    Observable<JsonResult<PersonlInfoDto>> getUserInfo();

    @POST("api/userinfo/otherAccount.json")
    Observable<JsonResult<OtherAccountDto>> otherAccount();

    @FormUrlEncoded
    @POST("api/user/wallet/beanWithdraw.json")
    Observable<JsonResult<EmptyDto>> beanWithdraw(@FieldMap Map<String,Object> params);

    /**
     * The result is a bare Double inside JsonResult, with no wrapping DTO.
     */
    @POST("api/user/wallet/getBeanWithdrawAmount.json")
    Observable<JsonResult<Double>> getBeanWithdrawAmount();

    /**
     * Primitive ints are always sent, so zero goes out as "0" rather than being left out.
     */
    @FormUrlEncoded
    @POST("api/personalCenter/keepGoods.json")
    Observable<JsonResult<List<MyCollectionDto>>> keepGoods(@Field("pageNumber") int pageNumber,@Field("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("api/userinfo/bindAccount.json")
    Observable<JsonResult<EmptyDto>> bindAccount(@Field("openid") String openid, @Field("type") int type);

    @FormUrlEncoded
    @POST("api/userinfo/unbind.json")
    Observable<JsonResult<EmptyDto>> unbind(@Field("type") int type);

    @POST("api/userinfo/getAccounts.json")
    Observable<JsonResult<AccountDto>> getAccounts();

    @POST("api/user/wallet/myAccount.json")
    Observable<JsonResult<MyAccountDto>> myAccount();

    @FormUrlEncoded
    @POST("api/user/wallet/payment/list.json")
    Observable<JsonResult<List<ShopIncomeDto>>> getShopIncomeList(@Field("pageNumber") int pageNumber,@Field("pageSize") int pageSize,@Field("type") int type);

    /**
     * The double is written through its string form, e.g. 10 becomes "10.0". pwd travels as an
     * ordinary form field beside amount and payType; recharge below is the same call without it.
     */
    @FormUrlEncoded
    @POST("api/user/wallet/rechargeGoldcoin.json")
    Observable<JsonResult<PayInfoDto>> rechargeGoldcoin(@Field("amount") double amount,@Field("payType") int payType,@Field("pwd") String pwd);

    @FormUrlEncoded
    @POST("api/user/wallet/recharge.json")
    Observable<JsonResult<PayInfoDto>> recharge(@Field("amount") double amount,@Field("payType") int payType);

    @FormUrlEncoded
    @POST("api/otayoniiRecord/list.json")
    Observable<JsonResult<List<GoldOrBeanListDto>>> getBeanList(@Field("pageNumber") int pageNumber,@Field("pageSize") int pageSize);
    @FormUrlEncoded
    @POST("api/goldCoinRecord/list.json")
    Observable<JsonResult<List<GoldOrBeanListDto>>> getGoldList(@Field("pageNumber") int pageNumber,@Field("pageSize") int pageSize);
    @FormUrlEncoded
    @POST("api/order/findlist.json")
    Observable<JsonResult<List<OrderListDto>>> searchOrder(@Field("keyword") String keyword,@Field("pageNumber") int pageNumber,@Field("pageSize") int pageSize);

    @POST("api/shop/shop.json")
    Observable<JsonResult<ShopStatusDto>> getShopStatus();
    @FormUrlEncoded
    @POST("api/shop/shopApplication.json")
    Observable<JsonResult<Void>> shopApplication(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/user/wallet/withdraw.json")
    Observable<JsonResult<EmptyDto>> withdraw(@FieldMap Map<String, Object> params);
    @POST("api/shop/shopInfo.json")
    Observable<JsonResult<ShopInfoDto>> shopInfo();

    @FormUrlEncoded
    @POST("api/shop/updateInfo.json")
    Observable<JsonResult<EmptyDto>> updateShopInfo(@FieldMap Map<String,Object> params);

    @POST("api/view/articleList.json")
    Observable<JsonResult<List<ArticleListDto>>> articleList();

    /**
     * Shares its path with listnum, but returns an Observable instead of a Call.
     */
    @POST("api/order/listnum.json")
    Observable<JsonResult<ListNumDto>> listnum2();
    /**
     * The same list.json path backs four methods that differ only in which fields are present.
     * Here ifShopUser is not sent at all.
     */
    @FormUrlEncoded
    @POST("api/order/list.json")
    Observable<JsonResult<List<OrderListDto>>> getOrderList(@Field("orderStatus")int orderStatus,@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize);

    /**
     * Adds ifShopUser to the status filter, so one endpoint serves both the buyer and seller
     * lists.
     */
    @FormUrlEncoded
    @POST("api/order/list.json")
    Observable<JsonResult<List<OrderListDto>>> getSalerOrderList(@Field("orderStatus")int orderStatus,@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize,@Field("ifShopUser")int ifShopUser);

    /**
     * Omits orderStatus entirely, so the request carries no status filter, only paging and
     * ifShopUser.
     */
    @FormUrlEncoded
    @POST("api/order/list.json")
    Observable<JsonResult<List<OrderListDto>>> getSalerAllOrderList(@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize,@Field("ifShopUser")int ifShopUser);

    /**
     * Sends paging alone: neither orderStatus nor ifShopUser appears in the body.
     */
    @FormUrlEncoded
    @POST("api/order/list.json")
    Observable<JsonResult<List<OrderListDto>>> getAllOrderList(@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize);

    @FormUrlEncoded
    @POST("api/order/afterOrderList.json")
    Observable<JsonResult<List<AfterListDto>>> getAfterOrderList(@Field("orderStatus")int orderStatus,@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize,@Field("ifShopUser")int ifShopUser);

    /**
     * Same path as goodsCatagory; this variant adds a shopId field, and the other sends no body.
     */
    @FormUrlEncoded
    @POST("api/media/goodsCatagory.json")
    Observable<JsonResult<List<GoodsCatagoryDto>>> goodsCatagory2(@Field("shopId")String shopId);
    @POST("api/media/goodsCatagory.json")
    Observable<JsonResult<List<GoodsCatagoryDto>>> goodsCatagory();

    @FormUrlEncoded
    @POST("api/media/goods.json")
    Observable<JsonResult<List<MyShopGoodsListDto>>> getGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/media/updateGoods.json")
    Observable<JsonResult<Void>> updateGoods(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/goods/editDesc.json")
    Observable<JsonResult<DescDto>> editDesc(@Field("itemId")String itemId);

    @FormUrlEncoded
    @POST("api/media/goods.json")
    Observable<JsonResult<List<MyShopGoodsListDto>>> getGoods(@Field("cateId")String cateId, @Field("parentId")String parentId, @Field("pageNumber")int pageNumber, @Field("pageSize")int pageSize, @Field("type")int type);


    /**
     * Boxed Integers allow a null, which drops that field from the form instead of sending a
     * number.
     */
    @FormUrlEncoded
    @POST("api/user/addrs/list.json")
    Observable<JsonResult<List<AddressDto>>> getMyAddressList(@Field("pageSize") Integer pageSize, @Field("pageNumber") Integer pageNumber);


    @FormUrlEncoded
    @POST("api/user/addrs/add.json")
    Observable<JsonResult<Void>> addMyAddress(@FieldMap Map<String, Object> params);


    @FormUrlEncoded
    @POST("api/user/addrs/update.json")
    Observable<JsonResult<Void>> updateMyAddress(@FieldMap Map<String, Object> params);

    /**
     * A null id sends a request with no addrId field rather than failing on the client.
     */
    @FormUrlEncoded
    @POST("api/user/addrs/remove.json")
    Observable<JsonResult<Void>> deleteMyAddress(@Field("addrId") Long id);



    @FormUrlEncoded
    @POST("api/userinfo/listMessage.json")
    Observable<JsonResult<List<MessageListDto>>> listMessage(@Field("state")int state,@Field("pageNumber")int pageNumber,@Field("pageSize")int pageSize);

    @POST("api/userinfo/getUnreadNum.json")
    Observable<JsonResult<UnreadNumDto>> getUnreadNum();

    @FormUrlEncoded
    @POST("api/order/detail.json")
    Observable<JsonResult<OrderListDto>> getOrderDetailList(@Field("orderId") String orderId);

    @POST("api/userinfo/backlist.json")
    Observable<JsonResult<List<BackListDto>>> getBackList();

    /**
     * Adding sends the key userId, while removFromBackList sends id for the entry to remove, so
     * the two take different identifiers.
     */
    @FormUrlEncoded
    @POST("api/userinfo/addBacklist.json")
    Observable<JsonResult<String>> addBackList(@Field("userId") Long id);

    @FormUrlEncoded
    @POST("api/userinfo/removeBacklist.json")
    Observable<JsonResult<String>> removFromBackList(@Field("id") Long id);

    /**
     * The user id goes out as a String here, unlike the Long used by addBackList.
     */
    @FormUrlEncoded
    @POST("api/userinfo/isInBlackList.json")
    Observable<JsonResult<Boolean>> isInBlackList(@Field("userId") String userId);

    /**
     * Any null argument is left out of the body, so one account pair can be sent without the
     * other.
     */
    @FormUrlEncoded
    @POST("api/userinfo/addOtherAccount.json")
    Observable<JsonResult<String>> addOtherAccount(@Field("wxAccount") String wxAccount,@Field("wxName") String wxName,@Field("zfbAccount") String zfbAccount,@Field("zfbName") String zfbName);

    @POST("api/userinfo/bankManager.json")
    Observable<JsonResult<List<BankCardManagerDto>>> bankManager();

    @FormUrlEncoded
    @POST("api/userinfo/deletedbank.json")
    Observable<JsonResult<Void>> deletedbank(@Field("bankId") String bankId);

    @FormUrlEncoded
    @POST("api/userinfo/addbank.json")
    Observable<JsonResult<Void>> addbank(@FieldMap Map<String, Object> params);

    /**
     * Returns a plain Retrofit Call that does nothing until execute() or enqueue(). A Call runs
     * once and must be cloned to run again.
     */
    @POST("api/order/listnum.json")
    Call<JsonResult<ListNumDto>> listnum();

    /**
     * orderId is a primitive long here, while getOrderDetailList and shipping send it as a String.
     */
    @FormUrlEncoded
    @POST("api/order/cancel.json")
    Observable<JsonResult<Void>> cancel(@Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("api/order/confirm.json")
    Observable<JsonResult<Void>> confirm(@Field("orderId") long orderId);

    /**
     * Overloaded with the two-argument submit on the same path; this one also sends isCopyFirst.
     */
    @FormUrlEncoded
    @POST("api/order/comment/submit.json")
    Observable<JsonResult<Void>> submit(@Field("orderId") long orderId, @Field("isCopyFirst") int isCopyFirst,@Field("orderItemRates") String orderItemRates);

    /**
     * Leaves isCopyFirst out of the form entirely, rather than sending a default value.
     */
    @FormUrlEncoded
    @POST("api/order/comment/submit.json")
    Observable<JsonResult<Void>> submit(@Field("orderId") long orderId,@Field("orderItemRates") String orderItemRates);
    @FormUrlEncoded
    @POST("api/order/applyRefund.json")
    Observable<JsonResult<Void>> applyRefund(@Field("orderItemId") String orderItemId,@Field("reason") String reason,@Field("afterPic") String afterPic);

    @FormUrlEncoded
    @POST("api/order/orderAfterSales.json")
    Observable<JsonResult<AfterSaleGoodDetailsDto>> orderAfterSales(@Field("orderItemId") String orderItemId);

    @FormUrlEncoded
    @POST("api/order/aftercancel.json")
    Observable<JsonResult<EmptyDto>> aftercancel(@Field("orderItemId")String orderItemId);

    /**
     * The status code and reply text are sent together for one order item.
     */
    @FormUrlEncoded
    @POST("api/order/orderAfterReply.json")
    Observable<JsonResult<String>> orderAfterReply(@Field("orderItemId") String orderItemId,@Field("aftersalesStatus")int aftersalesStatus,@Field("afterReply") String afterReply);

    @FormUrlEncoded
    @POST("api/order/delivery/remind.json")
    Observable<JsonResult<Void>> remind(@Field("orderId") long orderId);

    @FormUrlEncoded
    @POST("api/order/shipping.json")
    Observable<JsonResult<ShippingDto>> shipping(@Field("orderId") String orderId);

    @FormUrlEncoded
    @POST("api/order/itemDetail.json")
    Observable<JsonResult<OrderListDto>> itemDetail(@Field("orderItemId") String orderItemId);

    /**
     * uid is boxed, so a null uid omits the field and the request carries paging alone.
     */
    @FormUrlEncoded
    @POST("api/personalCenter/myattention.json")
    Observable<JsonResult<List<ConcernedDto>>> getMyConcernedList(@Field("pageNumber") int pageNumber, @Field("pageSize")int pageSize,@Field("uid")Long uid);
    /**
     * Same paging and uid rules as getMyConcernedList; a null uid drops the field.
     */
    @FormUrlEncoded
    @POST("api/personalCenter/myfan.json")
    Observable<JsonResult<List<FanDto>>> getMyfanList(@Field("pageNumber") int pageNumber, @Field("pageSize")int pageSize,@Field("uid")Long uid);
    @POST("api/order/logisticsCorn/list.json")
    Observable<JsonResult<List<LogisticsCornDto>>> logisticsCorn();
    @FormUrlEncoded
    @POST("api/order/consignment.json")
    Observable<JsonResult<String>> consignment(@Field("orderId") String orderId, @Field("expressCode") String expressCode,@Field("expressCompany") String expressCompany);



    @POST("api/personalCenter/index.json")
    Observable<JsonResult<PersonalInfo>> getPersonalInfo();

    @POST("api/user/wallet/walletPassword.json")
    Observable<JsonResult<WalletPasswordStateDto>> walletPassword();

    @FormUrlEncoded
    @POST("api/personalCenter/updateInfo.json")
    Observable<JsonResult<Void>> updateInfo(@FieldMap Map<String, Object> params);
    @FormUrlEncoded
    @POST("api/personalCenter/hotmedia.json")
    Observable<JsonResult<List<Hotmediabean>>> hotmedia(@FieldMap Map<String, Object> params);

    @FormUrlEncoded
    @POST("api/personalCenter/shoplist.json")
    Observable<JsonResult<List<ShopListDto>>> shoplist(@Field("uid")String uid);

    @FormUrlEncoded
    @POST("api/user/wallet/integralLog/list.json")
    Observable<JsonResult<List<IntegralDto>>> integralLogList(@Field("pageNumber") int pageNumber, @Field("pageSize")int pageSize);

    @FormUrlEncoded
    @POST("api/userinfo/feedback.json")
    Observable<JsonResult<Void>> postFeedback(@Field("content") String feedback);

    @FormUrlEncoded
    @POST("api/user/wallet/setPassword.json")
    Observable<JsonResult<Void>> setPassword(@FieldMap Map<String, Object> params);

    /**
     * goodsIds is one string field, so several ids must be joined by the caller before the call.
     */
    @FormUrlEncoded
    @POST("api/personalCenter/delgoods.json")
    Observable<JsonResult<EmptyDto>> delgoods(@Field("goodsIds") String goodsIds);

    @FormUrlEncoded
    @POST("api/personalCenter/addgoods.json")
    Observable<JsonResult<EmptyDto>> addgoods(@Field("goodsIds") String goodsIds);

    /**
     * coinNum is sent as text, and a Double comes back inside JsonResult.
     */
    @FormUrlEncoded
    @POST("api/user/wallet/getCoinRate.json")
    Observable<JsonResult<Double>> getCoinRate(@Field("coinNum") String coinNum);


    @FormUrlEncoded
    @POST("api/shop/getShopWallet.json")
    Observable<JsonResult<ShopWalletDto>> getShopWallet(@Field("bizType") int bizType);

    /**
     * bizType picks which wallet's withdrawals are listed, matching the field that getShopWallet
     * sends.
     */
    @FormUrlEncoded
    @POST("api/shop/getWithdrawList.json")
    Observable<JsonResult<List<WithdrawDto>>> getWithdrawList(@Field("bizType") int bizType,@Field("pageSize") int pageSize,@Field("pageNumber") int pageNumber);
}
