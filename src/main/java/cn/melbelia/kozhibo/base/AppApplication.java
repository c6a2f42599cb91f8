/*
 * Boots the application process. It registers default pull-to-refresh header and footer builders,
 * then initializes the HTTP clients, storage, image, upload, share, video SDK, analytics and push
 * services, and restores persisted state. Hawk is initialized before any Hawk read, so the later
 * reads of "videoHash" and "user_session" depend on that order. The saved video map is reloaded
 * into the static videoHash, and its mark counts are summed into the static total. Last, it
 * installs a resolver that turns an IM account into a QUser by fetching that user from the server.
 */
package cn.melbelia.kozhibo.base;

import android.content.Context;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.dto.IMUserDto;
import cn.melbelia.kozhibo.dto.VideoLoadDto;
import cn.melbelia.kozhibo.util.JPushUtil;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.NotificationUtil;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.jpush.android.api.JPushInterface;

import com.lib.txim.sample.QimsdkApplication;
import com.library.cache.ContactsCacheUtils;
import com.library.cache.QUser;
import com.library.cache.QUserProcess;
import com.library.http.Http;
import com.library.http.Http2;
import com.library.http.JsonResult;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.SdCardUtil;
import com.meicam.sdk.NvsStreamingContext;
import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.umeng.analytics.MobclickAgent;
import com.alrizo.sharesdk.ShareSdkUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AppApplication extends QimsdkApplication {

    static {
        // This runs in the static initializer, so both builders are registered when the class
        // loads, before any SmartRefreshLayout asks for a default header or footer.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Each new header also colors its layout, using the first resource as the primary
                // color and white as the accent.
                layout.setPrimaryColorsId(R.color.text_666666, android.R.color.white);
                return new ClassicsHeader(context);
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    /**
     * Shared across the process and keyed by Long; it is loaded from Hawk at startup and stored
     * under the same "videoHash" key.
     */
    public static HashMap<Long, VideoLoadDto> videoHash = new HashMap<>();
    /**
     * Sum of getTotalMarkCount over the entries of videoHash at startup; for example, entries with
     * 3 and 5 marks give 8.
     */
    public static long total = 0L;

    @Override
    public void onCreate() {
        super.onCreate();
        Http.initHttp(this);

        ShareSdkUtil.init(this);
        // Stores values without encryption, and it must run before the Hawk reads below.
        Hawk.init(this).setEncryption(new NoEncryption()).build();
        //初始化文件目录
        SdCardUtil.initFileDir(this);
        Http2.initHttp(this);
        GlideUtil.init(this);
        MyQiniuUtils.init(this);
        QiniuUtils.init(this);

        String licensePath = "assets:/2461-107-382966c2f643c76030293d2d6a80cf6f.lic";

        //SDK初始化
        NvsStreamingContext.init(this.getApplicationContext(), licensePath, 1);

        if (Hawk.get("videoHash", videoHash) != null) {
            videoHash = Hawk.get("videoHash", new HashMap<Long, VideoLoadDto>());
            // Adds to the static total rather than resetting it, so the sum builds on whatever
            // total already holds.
            for (Map.Entry<Long, VideoLoadDto> entry : videoHash.entrySet()) {
                total += entry.getValue().getTotalMarkCount();
            }
        } else {
            videoHash = new HashMap<Long, VideoLoadDto>();
            Hawk.put("videoHash", videoHash);
        }

        // Restores the saved session string, or an empty string when none was stored.
        Http2.user_session = Hawk.get("user_session", "");

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.setDebugMode(true);
        // 极光推送
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        JPushUtil.init(this);
        NotificationUtil.init(this);
        // The contacts cache calls this to fill in a user it does not hold; returning null means
        // no user could be built.
        ContactsCacheUtils.getInstance().setQUserProcess(new QUserProcess() {
            @Override
            public QUser process(String account) {

                LogUtil.e("QUserProcess", account);

                if (CheckUtil.isNull(account)) return null;
                try {
                    // execute() performs the request synchronously on the calling thread, so this
                    // blocks until the server replies or an IOException is thrown.
                    JsonResult<IMUserDto> result = Http2.http
                            .createApi(NewsApi.class)
                            .getUserByAccount(account)
                            .execute()
                            .body();
                    // Only a successful result that carries a data payload builds a user; any
                    // other reply falls through to return null.
                    if (result != null && result.isOk() && result.data != null) {
                        LogUtil.e("QUserProcess", JsonUtil.toJson(result.data));
                        IMUserDto qUserDto = result.data;
                        QUser qUser = new QUser();
                        qUser.setAccount(account);
                        qUser.setAvatar(qUserDto.getAvatar());
                        qUser.setNickName(qUserDto.getName());
                        // When the server name is blank, the nickname falls back to the account
                        // string.
                        if (CheckUtil.isNull(qUserDto.getName())) {
                            qUser.setNickName(account);
                        }
                        qUser.setId(qUserDto.getId());
                        qUser.setLevel(qUserDto.getLevel());
                        // Stamps this entry with the current time as its cache time.
                        qUser.setCacheTime(System.currentTimeMillis());
                        return qUser;
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }


                return null;
            }
        });

    }

    /**
     * Reads the "has_login" flag from Hawk and returns false when it was never stored.
     */
    public static final boolean isLogin() {
        return Hawk.get("has_login", false);
    }


}
