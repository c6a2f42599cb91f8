/*
 * Declares Retrofit endpoints for the home feed, media detail and media actions, user pages,
 * search, recommendations, gifts, rewards, live red packets and comments. Methods that return Call
 * leave execute or enqueue to the caller, while Observable methods run when subscribed through
 * Retrofit's RxJava adapter. Some paths are declared more than once with different signatures or
 * return types, so callers pick the variant they need. Every method is form-encoded except
 * getPacketUintPrice, which sends no fields.
 */
package cn.melbelia.kozhibo.tiaotiaoApi;

import cn.melbelia.kozhibo.tiaotiaoDto.BannerDto;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GiftDto;
import cn.melbelia.kozhibo.tiaotiaoDto.HeatRedPacketDto;
import cn.melbelia.kozhibo.tiaotiaoDto.HotSearchDto;
import cn.melbelia.kozhibo.tiaotiaoDto.IndexDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaDetailDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RaidRedPackDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RecommendDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RedPackDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RedPackRainDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RewardRecordDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserHotGoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserHotMediaDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserInfoDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserSearchDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HotApi {

    /**
     * The type argument is the only form field, and the result is a plain list of BannerDto.
     */
    @FormUrlEncoded
    @POST("api/goods/banner.json")
    Call<JsonResult<List<BannerDto>>> banner(@Field("type") int type );

    /**
     * Each map entry becomes a form field named by its key. Retrofit rejects a null key or a null
     * value in a FieldMap with an IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("api/index/index.json")
    Call<JsonResult<IndexDto>> index(@FieldMap Map<String,Object> map);

    @FormUrlEncoded
    @POST("api/index/mediaDetail.json")
    Observable<JsonResult<MediaDetailDto>> mediaDetail(@Field("mid") long mid);

    /**
     * Sends only userId. The overload below posts to the same path and adds paging fields.
     */
    @FormUrlEncoded
    @POST("api/index/userInfo.json")
    Observable<JsonResult<UserInfoDto>> userInfo(@Field("userId") long userId);

    /**
     * On the wire the paging fields are named pageNumber and pageSize, whatever the Java parameter
     * names are.
     */
    @FormUrlEncoded
    @POST("api/index/userInfo.json")
    Observable<JsonResult<UserInfoDto>> userInfo(@Field("userId") long userId, @Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize);

    /**
     * Uses the same fields and path as the paged userInfo but returns a Call, for callers that
     * need execute or enqueue instead of an Observable.
     */
    @FormUrlEncoded
    @POST("api/index/userInfo.json")
    Call<JsonResult<UserInfoDto>> userInfo2(@Field("userId") long userId, @Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize);


    /**
     * Posts the caller's latitude and longitude as doubles, together with paging and userId.
     * hotmedia2 is the Call-returning twin on the same path.
     */
    @FormUrlEncoded
    @POST("api/index/hotmedia.json")
    Observable<JsonResult<List<UserHotMediaDto>>> hotmedia(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize, @Field("userId") long userId, @Field("latitude") double latitude, @Field("longitude") double longitude);

    @FormUrlEncoded
    @POST("api/index/hotmedia.json")
    Call<JsonResult<List<UserHotMediaDto>>> hotmedia2(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize, @Field("userId") long userId, @Field("latitude") double latitude, @Field("longitude") double longitude);

    /**
     * Like hotmedia but without location fields; it returns goods for the given userId one page at
     * a time.
     */
    @FormUrlEncoded
    @POST("api/index/goods.json")
    Observable<JsonResult<List<UserHotGoodsDto>>> goods(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize, @Field("userId") long userId);

    /**
     * word carries the search text, and Retrofit URL-encodes it in the form body.
     */
    @FormUrlEncoded
    @POST("api/index/userSearch.json")
    Observable<JsonResult<UserSearchDto>> userSearch(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize, @Field("word") String word);

    /**
     * Combines the search word with location and paging in one request.
     */
    @FormUrlEncoded
    @POST("api/index/hotSearch.json")
    Observable<JsonResult<HotSearchDto>> hotSearch(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize, @Field("word") String word, @Field("latitude") double latitude , @Field("longitude") double longitude);

    //媒体喜欢
    @FormUrlEncoded
    @POST("api/media/like.json")
    Observable<JsonResult<String>> like(@Field("mid") long mid);
    //关注
    @FormUrlEncoded
    @POST("api/personalCenter/attention.json")
    Observable<JsonResult<EmptyDto>> attention(@Field("id") long id,@Field("type") int type);
    //举报媒体
    @FormUrlEncoded
    @POST("api/media/reportmedia.json")
    Observable<JsonResult<String>> reportmedia(@Field("mid") long mid);
    //举报用户
    @FormUrlEncoded
    @POST("api/userinfo/reportuser.json")
    Observable<JsonResult<String>> reportuser(@Field("userId") long userId);
    //删除媒体
    @FormUrlEncoded
    @POST("api/media/deleted.json")
    Observable<JsonResult<String>> deleted(@Field("mid") long mid);
    //播放量+1
    @FormUrlEncoded
    @POST("api/media/playVolume.json")
    Observable<JsonResult<String>> playVolume(@Field("mid") long mid);

    /**
     * Uses the same paging fields as recommendList but sends no uid.
     */
    @FormUrlEncoded
    @POST("api/index/recommend.json")
    Observable<JsonResult<List<RecommendDto>>> recommend2(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize);

    //推荐用户列表
    @FormUrlEncoded
    @POST("api/index/recommendList.json")
    Observable<JsonResult<List<RecommendDto>>> recommendList(@Field("pageNumber") int pageNumer, @Field("pageSize") int pageSize,@Field("uid") long id);


    // 礼物列表
    @FormUrlEncoded
    @POST("api/gift/list.json")
    Observable<JsonResult<List<GiftDto>>> getGiftList(@Field("pageNumber") int pageNum, @Field("pageSize") int pageSize);

    // 发送礼物
    @FormUrlEncoded
    @POST("api/gift/tip.json")
    Observable<JsonResult<EmptyDto>> sendGift(@Field("giftId") long giftId, @Field("giftAmount") int giftAmount, @Field("mediaId") long mediaId);

    // 获取打赏记录
    @FormUrlEncoded
    @POST("api/rewardRecord/list.json")
    Observable<JsonResult<RewardRecordDto>> getRewardList(@Field("mediaId") long mediaId, @Field("pageNumber") int pageNum, @Field("pageSize") int pageSize);

    // 获取发送直播红包列表
    @FormUrlEncoded
    @POST("api/red_packet/getRainRedPacket.json")
    Observable<JsonResult<List<RaidRedPackDto>>> getRainRedPacket(@Field("mediaId") long mediaId);

    // 获取直播红包信息
    @FormUrlEncoded
    @POST("api/red_packet/getMediaRedPackets.json")
    Observable<JsonResult<RedPackRainDto>> getMediaRedPackets(@Field("mediaId") long mediaId, @Field("redId") long redId);

    // 获取直播单个红包的信息
    @FormUrlEncoded
    @POST("api/red_packet/getHeatRedPackets.json")
    Observable<JsonResult<RedPackDto>> getHeatRedPackets(@Field("mediaId") long mediaId, @Field("redId") long redId);

    // 获取直播间的热门红包
    @FormUrlEncoded
    @POST("api/red_packet/getHeatRedPacketsList.json")
    Observable<JsonResult<List<HeatRedPacketDto>>> getHeatRedPacketsList(@Field("mediaId") long mediaId);

    // 获取直播红包的单价
    @POST("api/red_packet/getPacketUintPrice.json")
    Observable<JsonResult<Double>> getPacketUintPrice();

    // 发送广播红包
    @FormUrlEncoded
    @POST("api/red_packet/sendHeatRedPacket.json")
    Observable<JsonResult<String>> sendHeatRedPacket(@Field("num") int packetNum, @Field("mediaId") long mediaId);

    /**
     * Comment content is passed as an arbitrary field map, under the same null-entry rule as
     * index.
     */
    @FormUrlEncoded
    @POST("api/media/comment.json")
    Observable<JsonResult<String>> comment(@FieldMap Map<String,Object> map);

    /**
     * Unlike reportmedia, which posts mid to api/media/reportmedia.json, this posts mediaId and a
     * reason string to a different path and returns EmptyDto.
     */
    @FormUrlEncoded
    @POST("api/report/reportMedia.json")
    Observable<JsonResult<EmptyDto>> reportMedia(@Field("mediaId") long mediaId,@Field("reason") String reason);
}
