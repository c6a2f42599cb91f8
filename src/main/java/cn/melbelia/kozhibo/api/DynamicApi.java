package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.GetCommentsDto;
import cn.melbelia.kozhibo.dto.GetSupportDto;
import cn.melbelia.kozhibo.dto.UserhomePageDto;

import com.library.http.JsonResult;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface DynamicApi {
    /**
     * 根据类型获取动态列表
     *
     * @param param 请求的参数  （类型 0关注,1好友,2自己,3推荐）
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/getDynamicList.json")
    Call<JsonResult<List<DynamicListDto>>> getDynamicList(@FieldMap Map<String, Object> param);

    /**
     * 发表动态
     *
     * @param param (content 动态的内容    images 动态的图片集合  labelId 动态的标签id  city 动态的城市  lat 位置的纬度  lng 位置的经度)
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/sendDynamic.json")
    Call<JsonResult<EmptyDto>> sendDynamic(@FieldMap Map<String, Object> param);

    /**
     * 转发动态
     *
     * @param param (dynamicId 转发的动态id  content 转发的内容字符串)
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/transpondDynamic.json")
    Call<JsonResult<EmptyDto>> transpondDynamic(@FieldMap Map<String, Object> param);

    /**
     * 获取动态的评论列表
     *
     * @param dynamicId  回复的动态id
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/getComments.json")
    Call<JsonResult<List<GetCommentsDto>>> getComments(@Field("dynamicId") long dynamicId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 获取动态的赞列表
     *
     * @param dynamicId 动态id
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/getSupports.json")
    Call<JsonResult<List<GetSupportDto>>> getSupports(@Field("dynamicId") long dynamicId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 根据id获取动态详情
     *
     * @param dynamicId （dynamicId 获取的动态id）
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/getDynamicDetail.json")
    Call<JsonResult<DynamicListDto>> getDynamicDetail(@Field("dynamicId") long dynamicId);

    /**
     * 点赞
     *
     * @param dynamicId 点赞的动态id
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/support.json")
    Call<JsonResult<EmptyDto>> support(@Field("dynamicId") long dynamicId);

    /**
     * 取消点赞
     *
     * @param dynamicId 动态id
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/cancelSupport.json")
    Call<JsonResult<EmptyDto>> cancelSupport(@Field("dynamicId") long dynamicId);

    /**
     * 发布评论
     *
     * @param param (commentId 回复的评论id  dynamicId 回复的动态id  content 回复的内容字符串)
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/setComment.json")
    Call<JsonResult<EmptyDto>> setComment(@FieldMap Map<String, Object> param);

    /**
     * 删除评论
     *
     * @param id 要删除评论的id
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/delComment.json")
    Call<JsonResult<EmptyDto>> delComment(@Field("id") long id);

    /**
     * 获取动态标签
     *
     * @return
     */
    @POST("dynamic/getDynamicLabel.json")
    Call<JsonResult<List<DynamicLabelDto>>> getDynamicLabel();

    /**
     * 关注
     *
     * @param userId 关注用户的id
     * @return
     */
    @FormUrlEncoded
    @POST("followfans/followUser.json")
    Call<JsonResult<EmptyDto>> followUser(@Field("uid") String userId);

    /**
     * 取消关注
     *
     * @param userId 取消关注用户的id
     * @return
     */
    @FormUrlEncoded
    @POST("followfans/delFollow.json")
    Call<JsonResult<EmptyDto>> delFollow(@Field("uid") String userId);

    /**
     * 用户详情页接口
     *
     * @param userId 用户ID
     * @return
     */
    @FormUrlEncoded
    @POST("dynamic/userhomePage.json")
    Call<JsonResult<UserhomePageDto>> getUserhomePage(@Field("userId") long userId);

}
