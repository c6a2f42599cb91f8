/*
 * Declares Retrofit endpoints for login, phone registration, third-party account binding,
 * verification codes, password reset, phone change, social login and fetching a Qiniu upload
 * token. Each method returns an RxJava Observable of JsonResult, so with Retrofit's RxJava adapter
 * the request is sent when the caller subscribes. Every method except getToken is form-encoded.
 * getToken carries no fields, and Retrofit rejects a form-encoded method that has none.
 */
package cn.melbelia.kozhibo.tiaotiaoApi;

import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.LoginDto;
import cn.melbelia.kozhibo.tiaotiaoDto.QiNiuDto;

import com.library.http.JsonResult;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface AuthApi {

    @FormUrlEncoded
    @POST("api/auths/login.json")
    Observable<JsonResult<LoginDto>> login(@Field("mobile") String mobile,@Field("password") String password,@Field("loginIp") String loginIp);

    @FormUrlEncoded
    @POST("api/auths/register.json")
    Observable<JsonResult<Void>> registerByMoible(@Field("mobile") String mobile,@Field("password") String password,@Field("vcode") String vcode);

    /**
     * Links a third-party openid and profile to a mobile number, checked with vcode, and returns
     * the same LoginDto type as login.
     */
    @FormUrlEncoded
    @POST("api/auths/bind.json")
    Observable<JsonResult<LoginDto>> bind(@Field("openid") String openid,@Field("mobile") String mobile,
                                    @Field("vcode") String vcode,@Field("password") String password,
                                    @Field("type") int type,@Field("avatar") String avatar,
                                    @Field("nickname") String nickname,
                                    @Field("loginIp") String loginip);

    /**
     * isRegister is sent as an int form field, so the caller passes a number rather than a
     * boolean.
     */
    @FormUrlEncoded
    @POST("api/common/msg.json")
    Observable<JsonResult<Void>> sendVerificationCode(@Field("mobile") String mobile, @Field("isRegister") int isRegister);

    @FormUrlEncoded
    @POST("api/auths/checkcode.json")
    Observable<JsonResult<EmptyDto>> checkcode(@Field("mobile") String mobile, @Field("vcode") String code);

    /**
     * Sends the same mobile and vcode field names as checkcode, plus the new password.
     */
    @FormUrlEncoded
    @POST("api/auths/resetPassword.json")
    Observable<JsonResult<Void>> resetPassword(@Field("mobile") String mobile, @Field("vcode") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("api/personalCenter/editPhone.json")
    Observable<JsonResult<String>> editPhone(@Field("phone") String phone, @Field("verCode") String verCode);

    @FormUrlEncoded
    @POST("api/auths/socialLogin.json")
    Observable<JsonResult<LoginDto>> socialLogin(@Field("openid") String openid,@Field("avatar") String avatar,
                                              @Field("nickname") String nickname,@Field("type") int type,
                                              @Field("loginIp") String loginip);



    // 七牛token与前缀
    @POST("api/common/getQiniuToken.json")
    Observable<JsonResult<QiNiuDto>> getToken();
}
