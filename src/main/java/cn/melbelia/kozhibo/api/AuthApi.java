package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.QiniuTokenDto;
import cn.melbelia.kozhibo.dto.UserInfoDto;
import cn.melbelia.kozhibo.dto.VersionDto;

import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AuthApi {
    /**
     * 获取手机登录验证码
     *
     * @param phone 手机号
     * @return
     */
    @POST("authuser/sendCaptcha.json")
    @FormUrlEncoded
    Call<JsonResult<EmptyDto>> getCode(@Field("phone") String phone);

    /**
     * 登录
     *
     * @param phone    手机号
     * @param password 密码
     * @return
     */
    @POST("authuser/login.json")
    @FormUrlEncoded
    Call<JsonResult<UserInfoDto>> login(@Field("phone") String phone, @Field("password") String password);

    /**
     * 注册
     *
     * @param phone      手机号
     * @param pwd        密码
     * @param img_url    头像地址（选填）
     * @param name       昵称
     * @param sexType    是否男性（0女 1男）
     * @param inviteCode 邀请码
     * @return
     */
    @POST("authuser/register.json")
    @FormUrlEncoded
    Call<JsonResult<UserInfoDto>> registerAccount(@Field("phone") String phone, @Field("password") String pwd, @Field("avatar") String img_url, @Field("nickName") String name, @Field("sexType") Integer sexType, @Field("inviteCode") String inviteCode);

    /**
     * 第三方登录
     *
     * @param openId    第三方id
     * @param username  昵称
     * @param img_url   头像地址
     * @param loginType 登录类型（1微信 2QQ）
     * @return
     */
    @POST("authuser/thirdlogin.json")
    @FormUrlEncoded
    Call<JsonResult<UserInfoDto>> thirdLogin(@Field("thirdAccount") String openId, @Field("avatar") String img_url, @Field("name") String username, @Field("loginType") int loginType);

    /**
     * 第三方手机绑定
     *
     * @param openId     第三方id
     * @param username   昵称
     * @param img_url    头像地址
     * @param loginType  登录类型（1微信 2QQ）
     * @param phone      手机号
     * @param inviteCode 邀请码
     * @param password   密码
     * @return
     */
    @POST("authuser/thirdlogin.json")
    @FormUrlEncoded
    Call<JsonResult<UserInfoDto>> thirdLoginBindPhone(@Field("thirdAccount") String openId, @Field("avatar") String img_url, @Field("name") String username, @Field("loginType") int loginType, @Field("phone") String phone, @Field("inviteCode") String inviteCode, @Field("password") String password);

    /**
     * 校验验证码
     *
     * @param phone   手机号
     * @param captcha 验证码
     * @return
     */
    @FormUrlEncoded
    @POST("authuser/checkCaptcha.json")
    Call<JsonResult<EmptyDto>> CheckCode(@Field("phone") String phone, @Field("captcha") String captcha);


    /**
     * 忘记密码时，获取验证码
     *
     * @param phone
     * @return
     */
    @FormUrlEncoded
    @POST("authuser/fpGetCaptcha.json")
    Call<JsonResult<EmptyDto>> getForgetPwdCode(@Field("phone") String phone);


    /**
     * 重置密码
     *
     * @param phone       手机号
     * @param captcha     验证码
     * @param newPassword 新密码
     * @return
     */
    @FormUrlEncoded
    @POST("authuser/forgetPassword.json")
    Call<JsonResult<EmptyDto>> resetPassword(@Field("phone") String phone, @Field("captcha") String captcha, @Field("password") String newPassword);


    /**
     * 获取版本号信息
     *
     * @param devicetype 系统类型,0：Android；1：ios
     * @return
     */
    @FormUrlEncoded
    @POST("authuser/getVersion.json")
    Call<JsonResult<VersionDto>> getVersion(@Field("deviceType") int devicetype);

    /**
     * 七牛token
     *
     * @return
     */
    @POST("authuser/qiniuToken.json")
    Call<JsonResult<QiniuTokenDto>> getToken();

    /**
     * 退出登录
     *
     * @return
     */
    @POST("authuser/logout.json")
    Call<JsonResult<EmptyDto>> logout();
}
