/*
 * Declares the app's mall HTTP endpoints as a Retrofit interface. It covers goods listing, detail,
 * reviews and search, category trees, self-media goods with their tags, effects and music,
 * favorites, the shopping cart, checkout, order submission and payment, and the wallet balance.
 * Retrofit turns each method into a POST to the annotated path, resolved against the base URL of
 * the Retrofit instance that builds the interface, and decodes the JSON reply into a JsonResult
 * wrapping the named DTO type. A few methods return Call, which the caller must execute or enqueue
 * itself. The rest return RxJava 1 Observables, which work only if that Retrofit instance has an
 * RxJava call adapter, and they send nothing until subscribed.
 */
package cn.melbelia.kozhibo.tiaotiaoApi;

import cn.melbelia.kozhibo.tiaotiaoDto.AllCategoriesDto;
import cn.melbelia.kozhibo.tiaotiaoDto.BalanceDto;
import cn.melbelia.kozhibo.tiaotiaoDto.CarDto;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.tiaotiaoDto.CitySearchShopsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EffectDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDescDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDetailDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsEvluateDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ListNumDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaConfirmDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaGoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MusicCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MusiclibDto;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderResultDto;
import cn.melbelia.kozhibo.tiaotiaoDto.PayInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.SubmitOrderDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Methods marked FormUrlEncoded send their arguments as an application/x-www-form-urlencoded body;
 * the others take no arguments and post an empty body. With a plain Field argument, Retrofit
 * leaves a null value out of the body, so passing null for an Integer such as type or pageSize
 * omits that field rather than sending it empty. A FieldMap argument sends every entry, but
 * Retrofit rejects a null map, null key or null value with an IllegalArgumentException, so callers
 * must drop absent entries before calling. mediaPay and mediaPay2 post to the same
 * api/media/pay.json path and differ only in decoding the data as PayInfoDto or as a plain String,
 * so a caller must pick the method whose type matches the reply it gets.
 */
public interface MallApi {


    /**
     * 首页热销 列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/indexCityList.json")
    Call<JsonResult<List<GoodsDto>>> indexCityList(@Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 商品图标图片
     *
     * @return
     */
    @POST("api/goods/productClassifyPicture.json")
    Call<JsonResult<String>> productClassifyPicture();

    /**
     * 查询所有商品分类
     * @return
     */
    @POST("api/goods/allCategories.json")
    Observable<JsonResult<List<AllCategoriesDto>>> allCategories();

    /**
     * 商品详情列表
     *
     * @return array[itemId]=" itemId"&array[categoryId]=""&array[saleId]="" &array[brandId]="" &array[keyword]=""
     */
    @FormUrlEncoded
    @POST("api/goods/list.json")
    Observable<JsonResult<List<GoodsDto>>> goodList(@FieldMap Map<String, Object> map);

    /**
     * 商品详情
     *
     * @param itemId
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/detail.json")
    Observable<JsonResult<GoodsDetailDto>> goodDetail(@Field("itemId") String itemId);

    /**
     * 商品介绍
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/desc.json")
    Observable<JsonResult<GoodsDescDto>> goodDesc(@Field("itemId") String itemId);

    /**
     * 商品评价列表
     *
     * @param type
     * @param id
     * @param pageNum
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/rate/list.json")
    Observable<JsonResult<GoodsEvluateDto>> getEvluateList(@Field("type") Integer type, @Field("id") String id,
                                                           @Field("pageNumber") Integer pageNum,
                                                           @Field("pageSize") Integer pageSize);

    /**
     * 首页搜索
     *
     * @param map array[keyword]
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/search.json")
    Observable<JsonResult<List<GoodsDto>>> goodsearch(@FieldMap Map<String, Object> map);

    /**
     * 查询商品分类树
     *
     * @param areaId
     * @return
     */
    @FormUrlEncoded
    @POST("api/goods/categoriesTree.json")
    Observable<JsonResult<List<CategoriesTreeDto>>> categoriesTree(@Field("areaId") String areaId);

    /**
     * 获取自媒体标签
     *
     * @return
     */
    @POST("api/common/listTags.json")
    Observable<JsonResult<List<EffectDto>>> listTags();

    /**
     * 模糊度
     *
     * @return
     */
    @POST("api/common/listBlur.json ")
    Observable<JsonResult<List<EffectDto>>> listBlur();

    /**
     * 特效
     *
     * @return
     */
    @POST("api/common/listEffect.json")
    Observable<JsonResult<List<EffectDto>>> listEffect();

    /**
     * 自媒体商品分类
     *
     * @return
     */
    @POST("api/media/goodsCatagory.json")
    Observable<JsonResult<List<CategoriesTreeDto>>> goodsCatagory();

    /**
     * 自媒体商品
     *
     * @param map array[keyword]    array[categoryId] array[areaId]= array[pageNumber] array[pageSize] array[tagId]
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/goods.json")
    Observable<JsonResult<List<MediaGoodsDto>>> mediaGoods(@FieldMap Map<String, Object> map);

    /**
     * 根据时间确定商品itemId
     *
     * @param time
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/confirm.json")
    Observable<JsonResult<MediaConfirmDto>> mediaConfirm(@Field("time") int time);

    /**
     * 自媒体音乐
     *
     * @return
     */
    @POST("api/media/musicCatagory.json")
    Observable<JsonResult<List<MusicCatagoryDto>>> musicCatagory();

    /**
     * 自媒体音乐库
     *
     * @param map array[pageNumber] array[pageSize] array[keyword]
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/musiclib.json")
    Observable<JsonResult<List<MusiclibDto>>> musiclib(@FieldMap Map<String, Object> map);

    /**
     * 自媒体支付
     *
     * @param map array[payType]  array[orderGoods][0][itemId]    array[orderGoods][0][effect]  array[orderGoods][0][music]
     *            array[orderGoods][0][buyNumber] array[orderGoods][0][pwd]
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/pay.json")
    Observable<JsonResult<PayInfoDto>> mediaPay(@FieldMap Map<String, Object> map);

    /**
     * 前端自媒体支付选择微信
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/pay.json")
    Observable<JsonResult<String>> mediaPay2(@FieldMap Map<String, Object> map);

    /**
     * 自媒体添加商品
     *
     * @param map
     * @return
     */
    @FormUrlEncoded
    @POST("api/media/addgoods.json")
    Observable<JsonResult<EmptyDto>> addgoods(@FieldMap Map<String, Object> map);
    /**
     * 我的钱包余额
     *
     * @return
     */
    @POST("api/user/wallet/myAccount.json")
    Observable<JsonResult<BalanceDto>> myAccount();

    /**
     * 取消收藏
     * | objectId|收藏对象关联Id| string|
     *
     * @param objectType 1:商品，2:店铺
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/fav/remove.json")
    Observable<JsonResult<EmptyDto>> removeFav(@Field("objectType") Integer objectType, @Field("objectId") String objectId);

    /**
     * 加入收藏
     *
     * @param objectId
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/fav/add.json")
    Observable<JsonResult<EmptyDto>> addFav(@Field("objectType") Integer objectType, @Field("objectId") String objectId);

    /**
     * 批量加入收藏
     *
     * @param objectIds 商品id 逗号，分隔
     * @return
     */
    @FormUrlEncoded
    @POST("api/user/fav/multiAdd.json")
    Observable<JsonResult<EmptyDto>> multiAdd(@Field("objectType") Integer objectType, @Field("objectIds") String objectIds);

    /**
     * 加入购物车
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/cart/add.json")
    Observable<JsonResult<EmptyDto>> addToCar(@FieldMap Map<String, Object> carMap);

    /**
     * 购物车列表
     *
     * @return
     */
    @POST("api/cart/edit.json")
    Observable<JsonResult<List<CarDto>>> getCartlist();

    /**
     * 修改购物车商品
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/cart/update.json")
    Observable<JsonResult<EmptyDto>> updateCartlist(@Field("carts") String carts);

    /**
     * 删除购物车商品
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/cart/remove.json")
    Observable<JsonResult<EmptyDto>> removeCart(@Field("cartIds") String cartid);

    /**
     * 商家
     */
    @FormUrlEncoded
    @POST("api/personalCenter/shoplist.json")
    Call<JsonResult<List<ShopListDto>>> shoplist(@Field("uid") String uid);

    /**
     * 我的订单列表数量
     *
     * @return
     */
    @POST("api/order/listnum.json")
    Call<JsonResult<ListNumDto>> listnum();

    //======================================================<<< 订单模块 <<<======================================================================

    /**
     * 查询购物车列表
     * array[cartIds]="" | cartIds| 购物车ids  逗号，分隔
     * array[addrId]="" | addrId| 地址ids
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/cart/checkout.json")
    Observable<JsonResult<SubmitOrderDto>> checkout(@FieldMap Map<String, Object> cartIdsMap);

    /**
     * 商品直接购买
     * array[itemId]="" | addrId| 商品ID
     * array[num]="" | num| 购买数量
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/cart/buyNow.json")
    Observable<JsonResult<SubmitOrderDto>> buyNow(@FieldMap Map<String, Object> cartIdsMap);


    /**
     * 提交订单
     * 接口选择的, 1=》微信，2=》支付宝，3=》余额支付
     * array[shopList][0][shopId]="" |   店铺ID
     * array[shopList][0][cartIds]="" |   购物车ids  逗号，分隔
     * array[shopList][0][message]="" |  留言
     * array[addrId]="" | addrId| 地址ID
     * array[payType]="" | payType| 支付类型（1=》微信，2=》支付宝，3=》余额支付）
     * array[pwd]="" | pwd| 支付密码
     *
     * @return
     */
    @FormUrlEncoded
    @POST("api/order/submit.json")
    Observable<JsonResult<OrderResultDto>> submitOrder(@FieldMap Map<String, Object> cartIdsMap);


    /**
     * Requests payment for the given orders by posting payType, orderIds and pwd as three separate
     * form fields to api/order/pay.json. The payType codes listed in the submitOrder Javadoc are 1
     * for WeChat, 2 for Alipay and 3 for balance. Because these are plain Field arguments, a null
     * pwd or payType is dropped from the body instead of being sent as an empty value. The reply
     * is decoded as PayInfoDto, the same type that mediaPay returns.
     */
    @FormUrlEncoded
    @POST("api/order/pay.json")
    Observable<JsonResult<PayInfoDto>> orderPay(@Field("payType") Integer payType, @Field("orderIds") String orderIds, @Field("pwd") String pwd);

    /**
     * 按城市，关键字搜索商品
     */
    @FormUrlEncoded
    @POST("api/goods/citySearch.json")
    Observable<JsonResult<List<GoodsDto>>> citySearchGoods(@Field("keyword") String keyword, @Field("cityName") String cityName,
                                                           @Field("pageNumber") Integer pageNumber,
                                                           @Field("pageSize") Integer pageSize);

    /**
     * Shop counterpart of citySearchGoods. It sends the same four form fields, keyword, cityName,
     * pageNumber and pageSize, but posts them to api/goods/shopSearch.json and decodes each result
     * as a CitySearchShopsDto instead of a GoodsDto. Each field is a plain Field, so null values
     * are skipped. For example, keyword "tea", cityName null, pageNumber 1 and pageSize 20 post
     * keyword=tea&pageNumber=1&pageSize=20 with no cityName field at all.
     */
    @FormUrlEncoded
    @POST("api/goods/shopSearch.json")
    Observable<JsonResult<List<CitySearchShopsDto>>> citySearchShops(@Field("keyword") String keyword, @Field("cityName") String cityName,
                                                                     @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

}
