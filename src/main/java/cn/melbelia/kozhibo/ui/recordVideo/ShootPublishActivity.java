/*
 * Final publish step for a recorded video. It shows the cover and collects a caption, location,
 * attached goods, a shop-window switch and red-packet values, then sends everything in one
 * request. Values from child screens come back through onActivityResult, keyed by the request-code
 * constants, and are kept in fields until publishing. Publishing is a fixed chain: upLoadFile
 * sends the cover to Qiniu, its callback calls payOrder to build the parameter map, and walletPay
 * posts it to mediaPay2. On success, a PUBLISH_SUCCESS event is posted and every activity except
 * MainActivity is finished.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ListMediaGoodsDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaGoodsDto;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.dto.MessageEvent;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.Http2;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.tool.PreferenceKey;
import com.library.utils.AppManager;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ShootPublishActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.rl_image)
    RelativeLayout rlImage;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.ll_chuchuang)
    RelativeLayout llChuchuang;
    @BindView(R.id.iv_show)
    ImageView ivShow;
    @BindView(R.id.rl_publish)
    Button rlPublish;
    @BindView(R.id.iv_redpacket)
    ImageView ivRedpacket;
    @BindView(R.id.rl_redpacket)
    RelativeLayout rlRedpacket;
    @BindView(R.id.rl_add_redpacket)
    RelativeLayout rlAddRedpacket;
    @BindView(R.id.rl_add_goods)
    RelativeLayout rlAddGoods;
    @BindView(R.id.iv_photo)
    ImageView ivPhoto;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.ll_count)
    LinearLayout llCount;
    @BindView(R.id.rl_child_goods)
    RelativeLayout rlChildGoods;

    /**
     * Video address received in the bundle and sent unchanged as "url".
     */
    private String videoUrl;
    private String videoTime;
    /**
     * cover is a local image path shown and uploaded. mainImg is the uploaded address:
     * QiniuConstants.basePath plus the returned key.
     */
    private String cover, mainImg;
    private ArrayList<String> clipsPath;
    /**
     * Red-packet amount and count as strings from the ADD_REDPACKET result; they are sent only
     * when the amount parses to more than 0.
     */
    private String amountCoin, num;

    /**
     * areaId defaults to "0" and is always sent, even when no address was chosen. The name fields
     * start empty.
     */
    private String areaId = "0";
    private String areaFullName = "";
    private String topAddress = "";

    /**
     * Request codes, matched against requestCode in onActivityResult.
     */
    private final int ADD_REDPACKET = 3003;
    private final int SELECT_COVER = 4004;
    private final int SELECT_GOODS = 1001;
    private static final int SECLECT_ADDRESS = 404;

    /**
     * Sent as windowsStatus. It starts from the user's anchor flag and is flipped by the
     * ll_chuchuang row.
     */
    private int windowsStatus = 0;//1 是 0 否
    /**
     * Selected goods. They are handed to SelectGoodsActivity as the starting selection, and their
     * ids are sent on publish.
     */
    private List<MediaGoodsDto> mData = new ArrayList<>();

    /**
     * payWay is always sent. pwd is added only when payWay is 0, which the value 2 here skips.
     */
    private int payWay = 2;
    private String pwd = "";

    private MineApi mineApi;
    private MallApi mallApi;

    /**
     * The APIs are created in the constructor, so both exist before any lifecycle callback uses
     * them.
     */
    public ShootPublishActivity() {
        mallApi = Http.http.createApi(MallApi.class);
        mineApi = Http2.http.createApi(MineApi.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The previous screen passes the clips under "clipPath"; they are kept for the cover
        // picker.
        videoUrl = bundle.getString("videoUrl");
        videoTime = bundle.getString("videoTime");
        clipsPath = bundle.getStringArrayList("clipPath");
        cover = bundle.getString("cover");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_shoot_publish;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        GlideUtil.loadPicture(cover, ivImage);
        getUserInfo();
    }

    private void getUserInfo() {
        mineApi.getUserInfo()
                .enqueue(new CallBack<PersonlInfoDto>() {
                    @Override
                    public void success(PersonlInfoDto response) {
                        // anchor 1 shows the shop-window row switched on. Any other value hides it
                        // and sends 0. On failure nothing changes, so windowsStatus stays 0.
                        if (response.getAnchor() == 1) {
                            llChuchuang.setVisibility(View.VISIBLE);
                            windowsStatus = 1;
                            ivShow.setImageResource(R.mipmap.b_btn_on);
                        } else {
                            llChuchuang.setVisibility(View.GONE);
                            windowsStatus = 0;
                            ivShow.setImageResource(R.mipmap.b_btn_off);
                        }
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.iv_back, R.id.ll_location, R.id.ll_chuchuang, R.id.rl_image, R.id.rl_add_goods,R.id.rl_publish,
            R.id.rl_address})
    public void onViewClicked(View view) {
        // One fresh bundle per click; only the cover and goods branches put anything in it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.rl_address:
            case R.id.ll_location:
                // The chosen place comes back under SECLECT_ADDRESS, with the extras "areaId",
                // "address" and "topAddress".
                startForResult(null, SECLECT_ADDRESS, LocaionActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_chuchuang:
                if (windowsStatus == 0) {
                    windowsStatus = 1;
                    ivShow.setImageResource(R.mipmap.b_btn_on);
                } else {
                    windowsStatus = 0;
                    ivShow.setImageResource(R.mipmap.b_btn_off);
                }
                break;
            case R.id.rl_image:
                // Sent under "clipsPath", the key the cover screen reads.
                bundle.putStringArrayList("clipsPath", clipsPath);
                startForResult(bundle, SELECT_COVER, ShootSelectCoverActivity.class);
                break;
            case R.id.rl_add_goods:
                // Wraps the live mData list in a serializable holder so the goods screen opens
                // with the earlier picks.
                ListMediaGoodsDto listMediaGoodsDto2 = new ListMediaGoodsDto();
                listMediaGoodsDto2.setMediaGoodsDtos(mData);

                bundle.putSerializable("selectGoods", listMediaGoodsDto2);
                startForResult(bundle,SELECT_GOODS, SelectGoodsActivity.class);
                break;
            case R.id.rl_publish:
                // Starts the upload, then payOrder, then walletPay chain; nothing is sent until
                // the cover upload succeeds.
                upLoadFile();
                break;

        }
    }


    private void upLoadFile() {
        // walletPay shows the dialog again. The failure branch here and both walletPay callbacks
        // dismiss it.
        showLoadingDialog();
        QiniuUtils.upload(context, cover, new QiniuUtils.CallBack() {
            @Override
            public void complete(String url) {
                // An empty upload result stops the chain with an error message.
                if (CheckUtil.isNull(url)) {
                    dismissLoadingDialog();
                    showMessage(getString(R.string.upload_photos_fail));
                } else {
                    mainImg = QiniuConstants.basePath + url;
                    payOrder();
                }
            }

            @Override
            public void process(double persent) {

            }
        });

    }

    /**
     * Builds the request. Optional keys (details, videoTime, red packet, areaFullName, goodsIds)
     * are left out entirely when empty rather than sent as blanks.
     */
    private void payOrder() {
        Map<String, Object> params = new HashMap<>();

        String details = etContent.getText().toString().trim();
        params.put("type", 1);
        params.put("mainImg", mainImg);
        if (!CheckUtil.isNull(details)) {
            params.put("details", details);
        }
        if (!CheckUtil.isNull(videoTime)) {
            params.put("videoTime", videoTime);
        }
        // Example: amountCoin "0" or a missing value sends neither red-packet key; "50" sends
        // amountCoin and redPacketNum together.
        if (!CheckUtil.isNull(amountCoin) && StringUtil.toInt(amountCoin) > 0) {
            params.put("amountCoin", amountCoin);
            params.put("redPacketNum", num);
        }
        params.put("areaId", areaId);
        if (!CheckUtil.isNull(areaFullName)) {
            params.put("areaFullName", areaFullName);
        }
        // Coordinates stored in Hawk preferences, falling back to 0.0 when none are saved.
        params.put("latitude", Hawk.get(PreferenceKey.LATITUDE, 0d));
        params.put("longitude", Hawk.get(PreferenceKey.LONGITUDE, 0d));
        params.put("windowsStatus", windowsStatus);
        params.put("payWay",payWay);
        params.put("url",videoUrl);
        if (payWay == 0) {
            params.put("pwd", pwd);
        }
        if (mData != null && mData.size() > 0) {
            List<String> goodsIds = new ArrayList<>();
            for (int i = 0; i < mData.size(); i++) {
                goodsIds.add(mData.get(i).getId());
            }
            // Ids are joined into one string by ListUtil in mData order.
            params.put("goodsIds", ListUtil.listToString(goodsIds));
        }
        walletPay(params);
    }

    /**
     * The response body is not read; any success is treated as published.
     */
    private void walletPay(Map<String, Object> params) {
        showLoadingDialog();
        mallApi.mediaPay2(params)
                .compose(context.<String>applySchedulers())
                .subscribe(new RequestCallBack<String>() {
                    @Override
                    public void success(String response) {
                        dismissLoadingDialog();
                        showMessage(getString(R.string.publish_success));
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.PUBLISH_SUCCESS));
                        // Clears the whole recording flow off the stack, leaving MainActivity,
                        // after the event tells listeners a post was made.
                        AppManager.get().finishActivitiesWithoutTarget(MainActivity.class);
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                         ToastUtils.showToast(context,errCode,message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so the earlier values stay.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SECLECT_ADDRESS:
                    if (data != null) {
                        areaId = data.getStringExtra("areaId");
                        areaFullName = data.getStringExtra("address");
                        topAddress = data.getStringExtra("topAddress");
                        if (!CheckUtil.isNull(areaFullName)) {
                            tvAddress.setText(areaFullName);
                        } else {
                            tvAddress.setText(R.string.add_address);
                        }
                        if (!CheckUtil.isNull(topAddress)) {
                            tvLocation.setText(topAddress);
                        } else {
                            tvLocation.setText(R.string.choose_dingwei);
                        }
                    }

                    break;
                case SELECT_GOODS:
                    if (data != null) {
                        // The result wraps the list in a bundle extra also named "selectGoods".
                        // The list replaces mData in place.
                        ListMediaGoodsDto listMediaGoodsDto = (ListMediaGoodsDto) data.getBundleExtra("selectGoods").getSerializable("selectGoods");
                        mData.clear();
                        mData.addAll(listMediaGoodsDto.getMediaGoodsDtos());
                        // With goods, the placeholder is hidden and the first item's image plus a
                        // count is shown, for example 3 items gives gong + 3 + jian_goods. An
                        // empty result restores the placeholder.
                        if (mData.size() > 0) {
                            rlChildGoods.setVisibility(View.GONE);
                            ivPhoto.setVisibility(View.VISIBLE);
                            llCount.setVisibility(View.VISIBLE);
                            tvCount.setText(getString(R.string.gong)+mData.size()+getString(R.string.jian_goods));
                            GlideUtil.loadPicture(mData.get(0).getImage(), ivPhoto);
                        } else {
                            rlChildGoods.setVisibility(View.VISIBLE);
                            ivPhoto.setVisibility(View.GONE);
                            llCount.setVisibility(View.GONE);
                        }
                        LogUtil.e("asdfahfkha", JsonUtil.toJson(mData));
                    }
                    break;

                case ADD_REDPACKET:
                    if (data != null) {
                        amountCoin = data.getStringExtra("amountCoin");
                        num = data.getStringExtra("num");
                        // Uses the same positive-amount test as payOrder, so the red-packet icon
                        // appears exactly when the values will be sent.
                        if (!CheckUtil.isNull(amountCoin) && StringUtil.toInt(amountCoin) > 0) {
                            ivRedpacket.setVisibility(View.VISIBLE);
                            rlAddRedpacket.setVisibility(View.GONE);
                        } else {
                            ivRedpacket.setVisibility(View.GONE);
                            rlAddRedpacket.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case SELECT_COVER:
                    if (data != null) {
                        // The new cover replaces the old one for both display and the upload in
                        // upLoadFile.
                        cover = data.getStringExtra("cover");
                        GlideUtil.loadPicture(cover, ivImage);
                    }
                    break;
            }
        }
    }
}
