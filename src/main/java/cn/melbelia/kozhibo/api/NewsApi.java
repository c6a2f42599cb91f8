/*
 * Declares the Retrofit calls behind the message screens: recent messages, the contact list, paged
 * personal and system messages, lookup of a user by account, and deletion of messages. Each
 * returns an unsent Call over a JsonResult, and the two calls with no fields leave out
 * @FormUrlEncoded.
 */
package cn.melbelia.kozhibo.api;

import cn.melbelia.kozhibo.dto.ContactDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.IMUserDto;
import cn.melbelia.kozhibo.dto.MessageCountDto;
import cn.melbelia.kozhibo.dto.SysOrMyMessagDto;

import com.library.http.JsonResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface NewsApi {
    @POST("mes/getRecentlyMes.json")
    Call<JsonResult<List<MessageCountDto>>> getNoReadMsg();

    @POST("followfans/contactList.json")
    Call<JsonResult<List<ContactDto>>> getContactList();

    /**
     * Paging values are boxed Integers, so a null one is dropped from the body rather than sent.
     */
    @FormUrlEncoded
    @POST("mes/getMyMes.json")
    Call<JsonResult<List<SysOrMyMessagDto>>> getMyMessageList(@Field("pageNumber") Integer pageNumber,
                                                              @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("mes/getSysMes.json")
    Call<JsonResult<List<SysOrMyMessagDto>>> getStstemMessageList(@Field("pageNumber") Integer pageNumber,
                                                                  @Field("pageSize") Integer pageSize);

    @FormUrlEncoded
    @POST("authuser/getUserByAccount.json")
    Call<JsonResult<IMUserDto>> getUserByAccount(@Field("account") String account);

    /**
     * All ids travel in one string field; how several are joined is up to the caller.
     */
    @FormUrlEncoded
    @POST("mes/delMesbyIds.json")
    Call<JsonResult<EmptyDto>> delMesbyIds(@Field("ids") String ids);
}
