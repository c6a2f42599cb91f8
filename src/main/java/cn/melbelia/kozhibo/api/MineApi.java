/*
 * Declares the Retrofit calls for the signed-in user's own area: follow, fan and blacklist paging,
 * dynamics, password, phone and third-party binding changes, feedback, wallet logs, withdrawals,
 * payment and gold purchase, the song list and protocol text. Each method only builds a Call whose
 * reply is parsed as a JsonResult wrapping the declared type, and no request goes out until the
 * caller executes or enqueues that Call. Paths are relative and resolve against the base URL of
 * the Retrofit instance that creates the interface, as Http2.http.createApi does in
 * UpdateUserInfoUtils.
 */
package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.BalanceDto;
import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.BuyGoldDto;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EarningsLogDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.dto.GoldEarningsLogDto;
import cn.melbelia.kozhibo.dto.HelpCenterDto;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.dto.MessageRemindDto;
import cn.melbelia.kozhibo.dto.MyAccountDto;
import cn.melbelia.kozhibo.dto.MyLevelDto;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.dto.ProductListDto;
import cn.melbelia.kozhibo.dto.SongDto;
import cn.melbelia.kozhibo.dto.SumLogDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.melbelia.kozhibo.dto.WithdrawLogDto;
import cn.melbelia.kozhibo.util.pay.PayWeixin;

import com.library.http.JsonResult;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface MineApi {

    /**
     * 获取我的关注
     *
     * @param pageNumber 当前页
     * @return 返回我的关注数据集合
     */
    @FormUrlEncoded
    @POST("followfans/getFollows.json")
    Call<JsonResult<List<BlackListDto>>> getFollows(@Field("pageNumber") int pageNumber,
                                                    @Field("pageSize") int pageSize);

    /**
     * 获取我的粉丝
     *
     * @return 返回我的粉丝数据集合
     */
    @FormUrlEncoded
    @POST("followfans/getFans.json")
    Call<JsonResult<List<BlackListDto>>> getFans(@Field("pageNumber") int pageNumber,
                                                 @Field("pageSize") int pageSize);

    /**
     * 获取动态
     *
     * @param uid 用户id
     * @return 动态列表
     */
    @FormUrlEncoded
    @POST("dynamic/getDynamicsByUserId.json")
    Call<JsonResult<List<DynamicListDto>>> getDynamicsByUserId(@Field("uid") Long uid,
                                                               @Field("pageNumber") int pageNumber,
                                                               @Field("pageSize") int pageSize);

    /**
     * 关注用户
     *
     * @param uid 用户id
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("followfans/followUser.json")
    Call<JsonResult<EmptyDto>> followUser(@Field("uid") Long uid);


    /**
     * 取消关注
     *
     * @param uid 用户id
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("followfans/delFollow.json")
    Call<JsonResult<EmptyDto>> delFollow(@Field("uid") Long uid);//取消关注


    /**
     * 删除动态
     *
     * @param ids 动态id
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("dynamic/delDynamic.json")
    Call<JsonResult<EmptyDto>> delDynamic(@Field("ids") Long ids);


    /**
     * 批量删除动态
     *
     * @param ids 动态id
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("dynamic/delDynamic.json")
    Call<JsonResult<EmptyDto>> delDynamic2(@Field("ids") String ids);

    /**
     * 得到验证码
     *
     * @param phone 手机号码
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("authuser/sendCaptcha.json")
    Call<JsonResult<EmptyDto>> getCaptcha(@Field("phone") String phone);

    /**
     * 判断原始密码是否正确
     *
     * @param password 原始密码
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("appuser/checkOldPwd.json")
    Call<JsonResult<EmptyDto>> checkOldPwd(@Field("password") String password);


    /**
     * 更换密码
     *
     * @param newPassword 新密码
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("appuser/updatePassword.json")
    Call<JsonResult<EmptyDto>> upDataPassword(@Field("newPassword") String newPassword);


    /**
     * Sends only sexType, as its decimal text, and reads the reply as a UserInfoDto, unlike
     * UpdateUserInfo below, which takes any set of fields and returns an EmptyDto.
     */
    @FormUrlEncoded
    @POST("appuser/updateInfo.json")
    Call<JsonResult<UserInfoDto>> updateInfo(@Field("sexType") int sexType);

    /**
     * 提交意见反馈
     *
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("user/feedback.json")
    Call<JsonResult<EmptyDto>> postFeedBack(@Field("content") String content);

    @POST("appuser/getUserInfo.json")
    Call<JsonResult<PersonlInfoDto>> getUserInfo();


    /**
     * 更换绑定手机号
     *
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("appuser/updatePhone.json")
    Call<JsonResult<EmptyDto>> upDatePhone(@Field("newPhone") String newPhone,
                                           @Field("password") String password,
                                           @Field("captcha") String captcha);

    /**
     * @return 空实体类
     */
    @FormUrlEncoded
    @POST("appuser/bindPhone.json")
    Call<JsonResult<EmptyDto>> bindPhone(@Field("phone") String newPhone,
                                         @Field("password") String password,
                                         @Field("captcha") String captcha);


    /**
     * 解绑第三方账号
     */
    @FormUrlEncoded
    @POST("appuser/deletebind.json")
    Call<JsonResult<UserInfoDto>> deleteBind(@Field("bindType") int bindType);


    /**
     * 第三方账号绑定绑定
     */
    @FormUrlEncoded
    @POST("appuser/thirdbind.json")
    Call<JsonResult<UserInfoDto>> thirdBind(@Field("thirdAccount") String thirdAccount,
                                            @Field("name") String name,
                                            @Field("avatar") String avatar,
                                            @Field("bindType") int bindType);

    /**
     * Returns the whole help list in one reply; unlike the list calls above it takes no pageNumber
     * or pageSize.
     */
    @POST("user/helpCenter.json")
    Call<JsonResult<List<HelpCenterDto>>> getHelpCenter();


    @POST("userOrder/myAccount.json")
    Call<JsonResult<MyAccountDto>> myAccount();


    /**
     * All three flags are always posted, as decimal text under type1, type2 and type3, because
     * primitive ints cannot be left out of the body the way a null boxed value is.
     */
    @FormUrlEncoded
    @POST("user/messageRemind.json")
    Call<JsonResult<EmptyDto>> messageRemind(@Field("type1") int type1,
                                             @Field("type2") int type2,
                                             @Field("type3") int type3);

    @POST("user/messageRemindList.json")
    Call<JsonResult<MessageRemindDto>> messageRemindList();


    /**
     * Each map entry becomes one form field named by its key, with the value turned into text by
     * the converter (toString by default); Retrofit throws if a key or a value is null.
     * UpdateUserInfoUtils passes a map holding a single entry.
     */
    @FormUrlEncoded
    @POST("appuser/updateUserInfo.json")
    Call<JsonResult<EmptyDto>> UpdateUserInfo(@FieldMap Map<String, Object> map);

    /**
     * type is posted as a filter next to the paging fields; the rows share WithdrawLogDto with
     * getWithdrawLog, which uses a different path and sends no type.
     */
    @FormUrlEncoded
    @POST("userOrder/getOrderList.json")
    Call<JsonResult<List<WithdrawLogDto>>> getOrderList(@Field("pageNumber") int pageNumber,
                                                        @Field("pageSize") int pageSize,
                                                        @Field("type") int type);

    @FormUrlEncoded
    @POST("userOrder/withdrawLog.json")
    Call<JsonResult<List<WithdrawLogDto>>> getWithdrawLog(@Field("pageNumber") int pageNumber,
                                                          @Field("pageSize") int pageSize);


    /**
     * Although the request is paged, the reply is one EarningsLogDto, not a list, so whatever the
     * page holds is read from fields of that object.
     */
    @FormUrlEncoded
    @POST("userOrder/getGifLog.json")
    Call<JsonResult<EarningsLogDto>> getGifLog(@Field("pageNumber") int pageNumber,
                                               @Field("pageSize") int pageSize);


    @POST("userOrder/getSumLog.json")
    Call<JsonResult<SumLogDto>> getSumLog();


    /**
     * Same shape as getGifLog: a paged request with a single GoldEarningsLogDto in the reply.
     */
    @FormUrlEncoded
    @POST("userOrder/getGoldLog.json")
    Call<JsonResult<GoldEarningsLogDto>> getGoldLog(@Field("pageNumber") int pageNumber,
                                                    @Field("pageSize") int pageSize);


    /**
     * Paged like the other log calls, but here the reply is a plain list of LiveRedPacketsDto
     * rows.
     */
    @FormUrlEncoded
    @POST("userOrder/getPlatRedPackets.json")
    Call<JsonResult<List<LiveRedPacketsDto>>> getPlatRedPackets(@Field("pageNumber") int pageNumber,
                                                                @Field("pageSize") int pageSize);


    @POST("user/myLevel.json")
    Call<JsonResult<MyLevelDto>> getMyLevel();


    /**
     * gold is written with BigDecimal.toString(), so a value with negative scale is sent in exponent
     * form, e.g. 1E+3.
     */
    @FormUrlEncoded
    @POST("userOrder/withdrawMoneny.json")
    Call<JsonResult<EmptyDto>> withdrawMoneny(@Field("gold") BigDecimal gold,
                                              @Field("account") String account,
                                              @Field("realName") String realName);

    @POST("userOrder/getbalance.json")
    Call<JsonResult<BalanceDto>> getBalance();


    /**
     * The Java parameter money is posted under the field name gold, following the same toString
     * rule noted on withdrawMoneny, and the reply is the same BalanceDto as getBalance.
     */
    @FormUrlEncoded
    @POST("userOrder/getbalance.json")
    Call<JsonResult<BalanceDto>> getBalanceAndMoney(@Field("gold") BigDecimal money);


    /**
     * orderId is a boxed Long, so a null value makes Retrofit leave the field out of the body
     * instead of failing.
     */
    @FormUrlEncoded
    @POST("userOrder/goldCoinPay.json")
    Call<JsonResult<EmptyDto>> goldCoinPay(@Field("orderId") Long orderId);

    /**
     * toPay and toPayWeixin hit the same endpoint with the same fields. Only the declared result type
     * differs, so the caller must choose the one that matches the payload shape returned for its
     * payType.
     */
    @FormUrlEncoded
    @POST("userOrder/toPay.json.json")
    Call<JsonResult<String>> toPay(@Field("payType") Integer payType,
                                   @Field("orderId") Long orderId,
                                   @Field("ip") String ip);

    /**
     * Builds exactly the same request as toPay; only the converter's target changes, reading the
     * reply as JsonResult<PayWeixin> instead of JsonResult<String>.
     */
    @FormUrlEncoded
    @POST("userOrder/toPay.json.json")
    Call<JsonResult<PayWeixin>> toPayWeixin(@Field("payType") Integer payType,
                                            @Field("orderId") Long orderId,
                                            @Field("ip") String ip);


    /**
     * uid is a primitive long, so unlike followUser's Long it is always present in the body;
     * delBlack below does the same.
     */
    @FormUrlEncoded
    @POST("followfans/blackUser.json")
    Call<JsonResult<EmptyDto>> blackUser(@Field("uid") long uid);


    @FormUrlEncoded
    @POST("followfans/delBlack.json")
    Call<JsonResult<EmptyDto>> delBlack(@Field("uid") long uid);


    /**
     * Paged like getFollows and getFans, and the rows are read into the same BlackListDto.
     */
    @FormUrlEncoded
    @POST("followfans/getBlackList.json")
    Call<JsonResult<List<BlackListDto>>> getBlackList(@Field("pageNumber") int pageNumber,
                                                      @Field("pageSize") int pageSize);


    /**
     * Unlike getFollows, which sends no uid, this posts uid to list the follows of the given user;
     * getOneFans below is the matching call for fans.
     */
    @FormUrlEncoded
    @POST("followfans/getOneFollows.json")
    Call<JsonResult<List<BlackListDto>>> getOneFollows(@Field("uid") long uid,
                                                       @Field("pageNumber") int pageNumber,
                                                       @Field("pageSize") int pageSize);


    @FormUrlEncoded
    @POST("followfans/getOneFans.json")
    Call<JsonResult<List<BlackListDto>>> getOneFans(@Field("uid") long uid,
                                                    @Field("pageNumber") int pageNumber,
                                                    @Field("pageSize") int pageSize);


    /**
     * The reply data is read as a plain String rather than a DTO.
     */
    @POST("startlive/getLiveArticle.json")
    Call<JsonResult<String>> getLiveArticle();


    @POST("appuser/getSongList.json")
    Call<JsonResult<List<SongDto>>> getSongList();


    @FormUrlEncoded
    @POST("appuser/addSong.json")
    Call<JsonResult<EmptyDto>> addSong(@Field("songName") String songName);


    /**
     * Removes a song by its id, posted as decimal text; a null id is left out of the body.
     */
    @FormUrlEncoded
    @POST("appuser/deleteSong.json")
    Call<JsonResult<EmptyDto>> deleteSong(@Field("id") Long id);


    /**
     * The Java parameter is named type but is posted as the form field id.
     */
    @FormUrlEncoded
    @POST("user/protocol.json")
    Call<JsonResult<String>> getProtocol(@Field("id") int type);


    /**
     * Posts the given text to the server's word filter; the result comes back as a
     * FilterCommentDto.
     */
    @FormUrlEncoded
    @POST("authuser/filterWord.json")
    Call<JsonResult<FilterCommentDto>> filterWord(@Field("content") String content);

    /**
     * deviceType is boxed, so passing null sends no deviceType field at all.
     */
    @FormUrlEncoded
    @POST("userOrder/productList.json")
    Call<JsonResult<ProductListDto>> productList(@Field("deviceType") Integer deviceType);

    /**
     * Posts a payType with a product id; compare toPay, which takes an orderId and an ip instead.
     */
    @FormUrlEncoded
    @POST("userOrder/toBuyGold.json")
    Call<JsonResult<BuyGoldDto>> toBuyGold(@Field("payType") Integer payType,
                                           @Field("id") Long id);
}
