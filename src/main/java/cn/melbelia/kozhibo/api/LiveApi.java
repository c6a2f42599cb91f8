package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.BlackListDto;
import cn.melbelia.kozhibo.dto.CloseLiveDto;
import cn.melbelia.kozhibo.dto.CreateLiveDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.FilterCommentDto;
import cn.melbelia.kozhibo.dto.FriendRelationDto;
import cn.melbelia.kozhibo.dto.GetVideoDto;
import cn.melbelia.kozhibo.dto.GuestMicLiveUserInfoDto;
import cn.melbelia.kozhibo.dto.GuestSongDto;
import cn.melbelia.kozhibo.dto.LiveGifDto;
import cn.melbelia.kozhibo.dto.LiveGuestsDto;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.dto.LiveRoomInfoDto;
import cn.melbelia.kozhibo.dto.MicLiveStatusDto;
import cn.melbelia.kozhibo.dto.MicLiveUserInfoDto;
import cn.melbelia.kozhibo.dto.MiniCardDto;
import cn.melbelia.kozhibo.dto.OpenRedPacketDto;
import cn.melbelia.kozhibo.dto.RankingDto;
import cn.melbelia.kozhibo.dto.RedPacketConfigDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LiveApi {
    /**
     * 发送弹幕
     *
     * @param roomId  房间号
     * @param content 评论的文本内容
     * @return
     */
    @FormUrlEncoded
    @POST("live/sendLiveComment.json")
    Call<JsonResult<FilterCommentDto>> sendLiveComment(@Field("roomId") Long roomId, @Field("content") String content);

    /**
     * 发送连麦评论
     *
     * @param content 评论的文本内容
     * @param account 邀请用户IM
     * @return
     */
    @FormUrlEncoded
    @POST("live/sendLiveLiveGuests.json")
    Call<JsonResult<FilterCommentDto>> sendLiveLiveGuests(@Field("content") String content, @Field("account") String account);

    /**
     * 送礼物
     *
     * @param roomId 房间id
     * @param gifId  礼物id
     * @param num    礼物数量
     * @return
     */
    @FormUrlEncoded
    @POST("live/sentLiveGif.json")
    Call<JsonResult<String>> sentLiveGif(@Field("roomId") Long roomId, @Field("gifId") Long gifId, @Field("num") Integer num);

    /**
     * 赞
     *
     * @param anchorId 主播ID
     * @param roomId   赞的房间号
     */
    @FormUrlEncoded
    @POST("live/addLike.json")
    Call<JsonResult<EmptyDto>> addLike(@Field("anchorId") Long anchorId, @Field("roomId") Long roomId);

    /**
     * 主播心跳
     *
     * @param roomId   房间号
     * @param guestId  连麦id
     */
    @FormUrlEncoded
    @POST("live/anchorHeartbeat.json")
    Call<JsonResult<EmptyDto>> anchorHeartbeat(@Field("roomId") Long roomId, @Field("guestId") Long guestId);

    /**
     * 连麦用户心跳
     *
     * @param guestId 连麦id
     */
    @FormUrlEncoded
    @POST("live/guestHeartbeat.json")
    Call<JsonResult<EmptyDto>> guestHeartbeat(@Field("guestId") Long guestId);


    /**
     * 用户显示点歌
     *
     * @param id     空发送为显示列表，点歌传入歌曲ID
     * @param roomId 房间ID
     */
    @FormUrlEncoded
    @POST("live/chooseLiveSong.json")
    Call<JsonResult<String>> chooseLiveSong(@Field("roomId") Long roomId, @Field("id") Long id);

    /**
     * 查看用户连麦状态
     *
     * @param roomId 主播房间号
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("live/getLiveLinkStatus.json")
    Call<JsonResult<MicLiveStatusDto>> getLiveLinkStatus(@Field("roomId") Long roomId, @Field("userId") Long userId);

    /**
     * 关闭连麦
     *
     * @param roomId 房间Id
     * @param userId 关闭连麦的用户ID
     */
    @FormUrlEncoded
    @POST("live/closeLiveLink.json")
    Call<JsonResult<EmptyDto>> closeLiveLink(@Field("roomId") Long roomId, @Field("userId") Long userId);

    /**
     * 实时获取直播间连麦列表
     *
     * @param roomId     房间号ID
     * @param anchorId   主播id
     * @param pageNumber 页码
     * @param pageSize   每页条数
     */
    @FormUrlEncoded
    @POST("live/getAnchorLiveLinks.json")
    Call<JsonResult<MicLiveUserInfoDto>> getAnchorLiveLinks(@Field("roomId") Long roomId, @Field("anchorId") Long anchorId, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);

    /**
     * 读取直播间嘉宾列表
     *
     * @param roomId 直播间ID
     */
    @FormUrlEncoded
    @POST("live/getLiveGuests.json")
    Call<JsonResult<LiveGuestsDto>> getLiveGuests(@Field("roomId") long roomId);

    /**
     * 志愿者连麦
     *
     * @param roomId 房间号
     * @param userId 用户id
     */
    @FormUrlEncoded
    @POST("live/startLiveLink.json")
    Call<JsonResult<String>> startLiveLink(@Field("roomId") Long roomId, @Field("userId") Long userId);

    /**
     * 实时获取直播间连麦列表
     *
     * @param roomId     房间号ID
     * @param anchorId   主播id
     * @param pageNumber 页码
     * @param pageSize   每页条数
     */
    @FormUrlEncoded
    @POST("live/getGuestLiveLinks.json")
    Call<JsonResult<GuestMicLiveUserInfoDto>> getGuestLiveLinks(@Field("roomId") Long roomId, @Field("anchorId") Long anchorId, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);


    /**
     * 获取直播间嘉宾歌曲列表
     *
     * @param roomId 直播间ID
     */
    @FormUrlEncoded
    @POST("live/getGuestSongs.json")
    Call<JsonResult<List<GuestSongDto>>> getGuestSongs(@Field("roomId") Long roomId);


    /**
     * 管理员拉黑（踢人）
     *
     * @param userId 被拉黑的用户id
     * @param roomId 房间号id
     */
    @FormUrlEncoded
    @POST("startlive/roomblack.json")
    Call<JsonResult<EmptyDto>> roomblack(@Field("userId") long userId, @Field("roomId") long roomId);

    /**
     * 管理员取消拉黑
     *
     * @param userId 要取消拉黑的用户id
     * @param roomId 被拉黑的房间号id
     */
    @FormUrlEncoded
    @POST("startlive/delBlackroom.json")
    Call<JsonResult<EmptyDto>> delBlackroom(@Field("userId") long userId, @Field("roomId") long roomId);

    /**
     * 拉黑列表
     *
     * @param roomId 房间号id
     */
    @FormUrlEncoded
    @POST("startlive/roomblackList.json")
    Call<JsonResult<List<BlackListDto>>> roomblackList(@Field("roomId") long roomId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);

    /**
     * 禁言
     *
     * @param userId 要禁言的用户id
     * @param roomId 要禁言房间的房间号id
     */
    @FormUrlEncoded
    @POST("startlive/shutup.json")
    Call<JsonResult<EmptyDto>> shutup(@Field("userId") long userId, @Field("roomId") long roomId);

    /**
     * 取消禁言
     *
     * @param userId 要取消禁言的用户id
     * @param roomId 禁言的房间号id
     */
    @FormUrlEncoded
    @POST("startlive/delShutup.json")
    Call<JsonResult<EmptyDto>> delShutup(@Field("userId") long userId, @Field("roomId") long roomId);

    /**
     * 禁言列表
     *
     * @param roomId 房间号id
     */
    @FormUrlEncoded
    @POST("startlive/shutupList.json")
    Call<JsonResult<List<BlackListDto>>> shutupList(@Field("roomId") long roomId, @Field("pageNumber") int pageNumber, @Field("pageSize") int pageSize);


    /**
     * 获取礼物列表
     */
    @POST("live/getLiveGif.json")
    Call<JsonResult<List<LiveGifDto>>> getLiveGif();

    /**
     * 举报
     *
     * @param roomId 房间ID
     * @param userId 举报的用户ID
     */
    @FormUrlEncoded
    @POST("live/inform.json")
    Call<JsonResult<EmptyDto>> inform(@Field("roomId") Long roomId, @Field("userId") Long userId);


    //________________________________直播___________________________________

    /**
     * 创建直播
     *
     * @param description 描述
     * @param liveType    分类
     * @param image       封面
     * @param province    省
     * @param city        市
     * @param type        类型0普通 1密码
     * @param password    密码口令
     * @param lng         经度
     * @param lat         纬度
     * @param windowsStatus 是否是从悬浮窗创建直播 0:否，1:是
     * @return
     */
    @FormUrlEncoded
    @POST("startlive/createLiveRoom.json")
    Call<JsonResult<CreateLiveDto>> createLiveRoom(@Field("description") String description, @Field("liveType") String liveType, @Field("image") String image, @Field("province") String province, @Field("city") String city, @Field("type") Integer type, @Field("password") String password, @Field("lng") String lng, @Field("lat") String lat,@Field("windowsStatus") int windowsStatus);


    /**
     * 获取红包配置
     */
    @POST("live/getRedPacketConfig.json")
    Call<JsonResult<List<RedPacketConfigDto>>> getRedPacketConfig();

    /**
     * 获取直播间红包列表
     */

    @FormUrlEncoded
    @POST("live/getLiveRedPacketsList.json")
    Call<JsonResult<List<LiveRedPacketsDto>>> getLiveRedPacketsList(@Field("pageSize") int pageSize, @Field("pageNumber") int pageNumber, @Field("roomId") long roomId);

    /**
     * 红包发给主播
     * roomId: 房间号
     * amountMoney: 金额
     * anchorId: 主播id
     * content: 内容
     */
    @FormUrlEncoded
    @POST("live/sendRedPacket2Anchor.json")
    Call<JsonResult<String>> sendZBRedPacket(@Field("roomId") long roomId, @Field("amountMoney") String amountMoney, @Field("anchorId") long anchorId, @Field("content") String content);

    /**
     * 发送群红包
     *
     * @param roomId      房间号
     * @param amountMoney 金额
     * @param anchorId    主播id
     * @param num         人数
     * @param content     红包内容
     */
    @FormUrlEncoded
    @POST("live/sendRedPacket2Group.json")
    Call<JsonResult<String>> sendQZRedPacket(@Field("roomId") long roomId, @Field("amountMoney") String amountMoney, @Field("anchorId") long anchorId, @Field("content") String content, @Field("num") String num);

    /**
     * 拆直播间红包
     *
     * @param roomId     房间号
     * @param redId      红包id
     * @param id         id
     * @param sendUserId 发红包的用户id
     * @param type       红包类型
     * @param anchorId   主播id
     */
    @FormUrlEncoded
    @POST("live/getLiveRedPackets.json")
    Call<JsonResult<List<OpenRedPacketDto>>> getLiveRedPackets(@Field("roomId") long roomId, @Field("redId") long redId, @Field("id") long id, @Field("sendUserId") long sendUserId, @Field("type") int type, @Field("anchorId") long anchorId);


    /**
     * 获取直播间信息
     *
     * @param id 房间号
     */
    @FormUrlEncoded
    @POST("live/getLiveRoomInfo.json")
    Call<JsonResult<LiveRoomInfoDto>> getLiveRoomInfo(@Field("id") Long id);


    /**
     * 获取志愿者歌曲
     *
     * @param userId
     * @return
     */
    @FormUrlEncoded
    @POST("live/getLiveSongs.json")
    Call<JsonResult<List<GuestSongDto>>> getLiveSongs(@Field("userId") Long userId);

    /**
     * 获取直播文章
     *
     * @return
     */
    @POST("startlive/getLiveArticle.json")
    Call<JsonResult<String>> getLiveArticle();

    /**
     * 获取主播申请状态
     *
     * @return
     */
    @POST("startlive/getLiveApplication.json")
    Call<JsonResult<Integer>> getLiveStatus();
    /**
     * 关闭直播
     * @param roomId 房间ID
     * @return
     */
    @FormUrlEncoded
    @POST("startlive/closeLive.json")
    Call<JsonResult<CloseLiveDto>> closeLive( @Field("roomId") long roomId);
    /**
     * 获取iM关注关系
     * @param accounts 需要查询的用户列表
     *
     * @return
     */
    @POST("live/getRelation.json")
    @FormUrlEncoded
    Call<JsonResult<List<FriendRelationDto>>> getRelation(@Field("accounts") String accounts);

    /**
     * 连麦确定
     * @param roomId
     * @param anchorId
     * @return
     */
    @POST("live/setLiveLink.json")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> setLiveLink(@Field("roomId") Long roomId, @Field("anchorId") Long anchorId);

    /**
     * 获取当前直播的分享链接
     *
     * @param roomId 房间ID
     * @return
     */
    @POST("authuser/getshareurl.json")
    @FormUrlEncoded
    Call<JsonResult<String>> getShareUrl(@Field("roomId") Long roomId);



    /**
     * 获取视频点播通过VID
     *参数（vid）
     * @param vid  回放视频的vid
     * @return
     */
    @POST("authuser/getVideoByVid.json")
    @FormUrlEncoded
    Call<JsonResult<List<GetVideoDto>>> getVideoByVid(@Field("vid") String vid);

    /**
     * 打开迷你卡片
     * @param roomId  房间号
     * @param userId 用户ID
     * @return
     */
    @POST("live/getMiniCard.json")
    @FormUrlEncoded
    Call<JsonResult<MiniCardDto>> getMiniCard(@Field("roomId") long roomId, @Field("userId") long userId);


    /**
     * 提交志愿者（主播）
     * @param name  名称
     * @param sex 0女，1男
     * @param phone 号码
     * @param idCard 身份证号
     * @param image img_url 身份证正面
     * @return
     */
    @POST("startlive/sendLiveApplication.json")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> SendLive(@Field("name") String name, @Field("sex") String sex, @Field("phone") String phone, @Field("idCard") String idCard,@Field("image") String image);

    /**
     * 密码校验接口
     * @param id 房间号
     * @param password 密码
     * @return
     */

    @POST("live/validateLiveRoomPass.json")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> validateLiveRoomPass(@Field("id") long id, @Field("password") String password);

    /**
     * 直播间贡献排行榜
     * @param roomId 房间号
     * @param userId 用户
     * @param pageNumber
     * @param pageSize
     * @return
     */
    @POST("live/liveContributeList.json")
    @FormUrlEncoded
    Call<JsonResult<List<RankingDto>>> liveContributeList(@Field("roomId") Long roomId, @Field("userId") Long userId, @Field("pageNumber") Integer pageNumber, @Field("pageSize") Integer pageSize);
}
