/*
 * Declares the home-screen HTTP endpoints as a Retrofit interface: a Retrofit instance generates
 * the implementation, and callers only choose a method and its arguments. Each method posts to a
 * relative path resolved against that instance's base URL and yields a JsonResult wrapper for the
 * caller to unwrap. Methods using @Field send named form fields. Methods using @FieldMap send
 * whatever map the caller builds, so those key names are not checked here. One method returns an
 * RxJava Observable instead of a Call.
 */
package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.HitLiveDto;
import cn.melbelia.kozhibo.dto.LiveTypeDto;
import cn.melbelia.kozhibo.dto.NearByLiveDto;
import cn.melbelia.kozhibo.dto.RankingDto;
import cn.melbelia.kozhibo.dto.SearchUserDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface HomeApi {
    /**
     * 修改最后访问时间
     *
     * @param lat 纬度
     * @param lon 经度
     * @return
     */
    @FormUrlEncoded
    @POST("appuser/setLastAccessTime.json")
    Call<JsonResult<EmptyDto>> setLastAccessTime(@Field("latitude") Double lat, @Field("longitude") Double lon);

    /**
     * 视频：获取附近的人
     *
     * @return
     */
    @FormUrlEncoded
    @POST("live/getNearbyLiveRoomList.json")
    Call<JsonResult<List<NearByLiveDto>>> getNearbyLiveList(@Field("lng") Double lng, @Field("lat") Double lat, @Field("sex") Integer sex, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * 视频：获取关注主播的列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("live/getFollowLiveRoomList.json")
    Call<JsonResult<List<HitLiveDto.AppliveRoomsBean>>> getFollowLiveList(@Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * 视频：获取热门直播列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("live/getHitLiveRoomList.json")
    Call<JsonResult<HitLiveDto>> getHitLiveList(@FieldMap Map<String, Object> param);


    /**
     * 视频：搜索用户列表
     *
     * @return
     */
    @FormUrlEncoded
    @POST("live/searchUser.json")
    Call<JsonResult<List<SearchUserDto>>> searchUserList(@Field("content") String content, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * 获取直播类型
     */
    @POST("live/getLiveType.json")
    Call<JsonResult<List<LiveTypeDto>>> getLiveType();

    /**
     * 获取排行榜
     */
    @FormUrlEncoded
    @POST("live/rankingList.json")
    Call<JsonResult<List<RankingDto>>> getRankingList(@FieldMap Map<String, Object> param);

    /**
     * 获取用户贡献列表
     */
    @FormUrlEncoded
    @POST("live/contributeList.json")
    Call<JsonResult<List<RankingDto>>> getContributeList(@Field("userId") long userId);

    /**
     * 媒体统计
     */
    @POST("api/media/mediatotal.json")
    Call<JsonResult<EmptyDto>> mediatotal();

    /**
     * 分享链接
     *
     * @param mid
     * @return
     */
    @FormUrlEncoded
    @POST("api/auths/getShareUrl.json")
    Observable<JsonResult<String>> getShareUrl(@Field("mid") long mid);


}
