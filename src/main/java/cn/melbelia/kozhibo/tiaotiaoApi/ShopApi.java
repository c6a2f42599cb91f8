/*
 * Same shop-status POST as MineApi.getShopStatus, returned as an unexecuted Retrofit Call.
 */
package cn.melbelia.kozhibo.tiaotiaoApi;

import cn.melbelia.kozhibo.tiaotiaoDto.ShopStatusDto;

import com.library.http.JsonResult;

import retrofit2.Call;
import retrofit2.http.POST;

public interface ShopApi {

    @POST("api/shop/shop.json")
    Call<JsonResult<ShopStatusDto>> getShopStatus();
}
