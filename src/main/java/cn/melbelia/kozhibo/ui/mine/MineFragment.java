package cn.melbelia.kozhibo.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.api.NewsApi;
import cn.melbelia.kozhibo.api.UpdateUserInfoUtils;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.dto.MessageCountDto;
import cn.melbelia.kozhibo.dto.PersonlInfoDto;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoApi.ShopApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ListNumDto;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopStatusDto;
import cn.melbelia.kozhibo.ui.auth.LoginActivity;
import cn.melbelia.kozhibo.ui.live.ApplyAnchorActivity;
import cn.melbelia.kozhibo.ui.live.ShowLiveTextActivity;
import cn.melbelia.kozhibo.ui.message.NewsMessageActivity;
import cn.melbelia.kozhibo.ui.mine.account.AccountActivity;
import cn.melbelia.kozhibo.ui.mine.adapter.MineAdapter;
import cn.melbelia.kozhibo.ui.mine.earnings.EarningsActivity;
import cn.melbelia.kozhibo.ui.mine.fansgiving.FansGivingActivity;
import cn.melbelia.kozhibo.ui.mine.mydynamic.MyDynamicActivity;
import cn.melbelia.kozhibo.ui.mine.myfans.MyFansActivity;
import cn.melbelia.kozhibo.ui.mine.myfocus.MyFocusActivity;
import cn.melbelia.kozhibo.ui.mine.mylevel.MyLevelActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSignatureActivity;
import cn.melbelia.kozhibo.ui.mine.settings.SettingsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AfterOrderListActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AllIndentActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MinePublishVideoActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyAddressActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyChuchuangActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyShopActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.StayCheckActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.StayNoCheckActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.SupplierActivity;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.MockUtil;
import cn.melbelia.kozhibo.util.MyQiniuUtils;
import cn.melbelia.kozhibo.util.QiNiuUrlUtils;

import com.lib.txim.sample.model.CustomMessage;
import com.lib.txim.sample.model.MessageFactory;
import com.library.activity.BasicFragment;
import com.library.dto.MessageEvent;
import com.library.enums.GradeEnum;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.SdCardUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;
import com.tencent.TIMConversation;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;
import com.tencent.TIMMessage;
import com.tencent.TIMMessageListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class MineFragment extends BasicFragment {

    @BindView(R.id.rl_fragment_mine_main_dynamic)
    LinearLayout rlFragmentMineMainDynamic;
    Unbinder unbinder;
    Unbinder unbinder1;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.view)
    View view;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_signture)
    LinearLayout llSignture;
    @BindView(R.id.rl_chuchuang)
    RelativeLayout rlChuchuang;
    @BindView(R.id.rl_shop)
    RelativeLayout rlShop;

    @BindView(R.id.rl_order)
    RelativeLayout rlOrder;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.rl_supplier)
    RelativeLayout rlSupplier;

    @BindView(R.id.ll_address)
    RelativeLayout llAddress;

    @BindView(R.id.tv_dynamic)
    TextView tvDynamic;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.rl_zhubo)
    RelativeLayout rlZhubo;

    @BindView(R.id.iv_zhubo)
    ImageView ivZhubo;

    @BindView(R.id.iv_shop)
    ImageView ivShop;

    @BindView(R.id.iv_chuchuang)
    ImageView ivChuchuang;

    @BindView(R.id.rl_dynamic)
    RelativeLayout rlDynamic;

    @BindView(R.id.view_msg_dot)
    View viewMsgDot;

    @BindView(R.id.iv_message)
    ImageView ivMessage;

    @BindView(R.id.img_fragment_mine_main_user_header)
    CircleImageView imgUserHeader;

    @BindView(R.id.img_fragment_mine_main_sex)
    CircleImageView imgUserSex;

    @BindView(R.id.tv_fragment_mine_main_follwing_num)
    TextView tvFragmentMineMainFollwingNum;

    @BindView(R.id.ll_fragment_mine_main_follwing)
    LinearLayout llFragmentMineMainFollwing;

    @BindView(R.id.ll_fragment_mine_main_follws)
    LinearLayout llFragmentMineMainFollws;

    @BindView(R.id.tv_fragment_mine_main_follws_num)
    TextView tvFragmentMineMainFollwsNum;

    @BindView(R.id.img_fragment_mine_main_level)
    ImageView imgFragmentMineMainLevel;

    @BindView(R.id.tv_fragment_mine_main_id)
    TextView tvFragmentMineMainId;

    @BindView(R.id.rl_fragment_mine_main_account)
    RelativeLayout rlFragmentMineMainAccount;

    @BindView(R.id.rl_fragment_mine_main_earnings)
    RelativeLayout rlFragmentMineMainEarnings;

    @BindView(R.id.rl_fragment_mine_main_play_tour)
    RelativeLayout rlFragmentMineMainPlayTour;

    @BindView(R.id.rl_fragment_mine_main_settings)
    RelativeLayout rlFragmentMineMainSettings;

    @BindView(R.id.rl_fragment_mine_main_sellphone)
    RelativeLayout rlFragmentMineMainSellphone;

    @BindView(R.id.rl_fragment_mine_main_autonym)
    RelativeLayout rlFragmentMineMainAutonym;

    @BindView(R.id.rl_fragment_mine_main_headecard)
    RelativeLayout rlFragmentMineMainHeadecard;

    @BindView(R.id.rl_fragment_mine_main_rank)
    RelativeLayout rlFragmentMineMainRank;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_real_name)
    TextView tvRealName;

    @BindView(R.id.img_fragment_mine_main_edit)
    ImageView imgFragmentMineMainEdit;

    @BindView(R.id.rl_fragment_mine_main_header)
    RelativeLayout rlHeader;

    @BindView(R.id.tv_signture)
    TextView tvSignture;

    private MineAdapter mAdapter;
    private List<String> mData = new ArrayList<>();
    private static final int REQUEST_CODE_SIGNATUREACTIVITY = 3;//个性签名修改

    private SelectImageDialog imageDialog;//照相机相机
    private static final int REQUEST_CODE_CAMERA = 555;
    private static final int REQUEST_CODE_PHOTO_DEAL = 444;
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private String tempImage;
    private String avatar;
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private MallApi mallApi = Http.http.createApi(MallApi.class);

    private NewsApi newsApi = Http2.http.createApi(NewsApi.class);

    private PersonlInfoDto infoDto;

    @Override
    protected int getViewId() {
        return R.layout.fragment_mine;
    }

    @Override
    protected void init() {

        imageDialog = new SelectImageDialog(context);
        imageDialog.setOnClickListener(new SelectImageDialog.OnClickListener() {
            @Override
            public void onOpenCameraClick() {
                openCamera();
            }

            @Override
            public void onSelectPhoto() {
                openPhotoDialog();
            }
        });
        mData = MockUtil.getList(5);
        mAdapter = new MineAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {//消息监听器
            @Override
            public boolean onNewMessages(List<TIMMessage> list) {//收到新消息
                boolean isHasUnReadMsg = false;
                for (TIMMessage message : list) {
                    if (!message.msg.isRead()) {
                        //如果收到的是 CustomMessage 则默认不显示未读气泡
                        if (MessageFactory.getMessage(message) instanceof CustomMessage) {
                            continue;
                        } else {
                            isHasUnReadMsg = true;
                            break;
                        }
                    }
                }
                if (isHasUnReadMsg) {
                    if (viewMsgDot != null) {
                        viewMsgDot.setVisibility(View.VISIBLE);
                    }

                }
                return false;
            }
        });
    }

    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int positon, long id) {
                if (!Hawk.get("has_login", false)) {
                    startActivity(null, LoginActivity.class);
                    return;
                }
                if (positon == 4) {//售后
                    startActivity(null, AfterOrderListActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("positon", positon + 1);
                    startActivity(bundle, AllIndentActivity.class);
                }
            }
        });
    }

    @OnClick({R.id.img_fragment_mine_main_edit, R.id.ll_fragment_mine_main_follwing, R.id.ll_fragment_mine_main_follws, R.id.rl_fragment_mine_main_dynamic, R.id.rl_fragment_mine_main_rank, R.id.rl_fragment_mine_main_account, R.id.rl_fragment_mine_main_earnings, R.id.rl_fragment_mine_main_play_tour, R.id.rl_fragment_mine_main_settings, R.id.rl_fragment_mine_main_sellphone, R.id.rl_fragment_mine_main_autonym, R.id.rl_dynamic, R.id.rl_fragment_mine_main_header})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoDto", infoDto);
        switch (view.getId()) {
            case R.id.img_fragment_mine_main_edit://编辑
                if (infoDto!=null){
                    startActivity(bundle, PersonalDataActivity.class);
                }
                break;

            case R.id.rl_fragment_mine_main_header://头像
                if (infoDto!=null){
                    startActivity(bundle, PersonalDataActivity.class);
                }
                break;
            case R.id.ll_fragment_mine_main_follwing://关注
                if (infoDto!=null){
                    MyFocusActivity.openActivity(context, getString(R.string.my_concern));
                }
                break;

            case R.id.ll_fragment_mine_main_follws://粉丝
                if (infoDto!=null){
                    MyFansActivity.openActivity(context, getString(R.string.my_fans), 0, 0);
                }
                break;

            case R.id.rl_fragment_mine_main_dynamic://我的动态
                if (infoDto!=null){
                    bundle.putLong("uid", infoDto.getId());
                    startActivity(bundle, MyDynamicActivity.class);
                }
                break;

            case R.id.rl_dynamic:
                startActivity(null, DynamciActivity.class);
                break;

            case R.id.rl_fragment_mine_main_rank://我的等级
                if (infoDto!=null){
                    startActivity(bundle, MyLevelActivity.class);
                }
                break;
            case R.id.rl_fragment_mine_main_account://账户管理
                if (infoDto!=null){
                    startActivity(null, AccountActivity.class);
                }
                break;
            case R.id.rl_fragment_mine_main_earnings://收益
                if (infoDto!=null){
                    startActivity(null, EarningsActivity.class);
                }
                break;
            case R.id.rl_fragment_mine_main_play_tour://游吧
                if (infoDto!=null){
                    FansGivingActivity.openActivity(context, infoDto.getId());
                }
                break;

            case R.id.rl_fragment_mine_main_settings://设置
                startActivity(null, SettingsActivity.class);
                break;
            case R.id.rl_fragment_mine_main_sellphone://联系人
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
                break;
            case R.id.rl_fragment_mine_main_autonym://主播直播
                if (infoDto!=null){
                    getLiveStatus();
                }
                break;
        }
    }

    @OnClick({R.id.ll_address, R.id.iv_message, R.id.ll_collect, R.id.ll_signture, R.id.rl_order, R.id.rl_video, R.id.rl_zhubo, R.id.rl_supplier, R.id.rl_chuchuang, R.id.rl_shop})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.ll_address:
                bundle.putInt("requestCode", 0);
                startActivity(null, MyAddressActivity.class);
                break;

            case R.id.iv_message:
                startActivity(null, NewsMessageActivity.class);
                break;

            case R.id.ll_collect:
                startActivity(null, MyCollectActivity.class);
                break;

            case R.id.ll_signture:
                if (infoDto != null) {
                    bundle.putString("signature", infoDto.getSignature());
                    startForResult(bundle, REQUEST_CODE_SIGNATUREACTIVITY, PersonalDataSignatureActivity.class);
                }
                break;
            case R.id.rl_order:
                bundle.putInt("positon", 0);
                startActivity(bundle, AllIndentActivity.class);
                break;
            case R.id.rl_video:
                startActivity(null, MinePublishVideoActivity.class);
                break;
            case R.id.rl_zhubo:
                if (infoDto!=null){
                    getLiveStatus();
                }
                break;
            case R.id.rl_supplier:
                getShopStatus();
                break;
            case R.id.rl_chuchuang:
                startActivity(null, MyChuchuangActivity.class);
                break;
            case R.id.rl_shop:
                startActivity(null, MyShopActivity.class);
                break;
        }
    }

    private void getShopStatus() {
        context.showLoadingDialog();
        Http.http.createApi(ShopApi.class)
                .getShopStatus()
                .enqueue(new CallBack<ShopStatusDto>() {
                    @Override
                    public void success(ShopStatusDto response) {
                        context.dismissLoadingDialog();
                        if (response != null) {
                            int applyState = response.getApplyState();
                            int shopState = response.getShopState();
                            if (applyState == 2) {
                                if (shopState == 1) {
                                    context.showMessage(getString(R.string.shop_has_jin));
                                    return;
                                }
                                startActivity(null, MyShopActivity.class);                                                     //跳我的店铺
                                return;
                            } else if (applyState == 1) {                                                                      //审核中
                                startActivity(null, StayCheckActivity.class);
                                return;
                            } else if (applyState == 0) {                                                                   //未认证
                                startActivity(null, SupplierActivity.class);                                              //跳申请成为店铺入口
                                return;
                            } else if (applyState == 3) {                                                                   //审核失败
                                startActivity(null, StayNoCheckActivity.class);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    private void getLiveStatus() {
        context.showLoadingDialog();
        liveApi.getLiveStatus()
                .enqueue(new CallBack<Integer>() {
                    @Override
                    public void success(Integer response) {
                        context.dismissLoadingDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("Status", response);
                        bundle.putInt("type", 2);
                        if (response == 0) {                                                                   //未认证
                            context.startForResultLive(null, 1001, ApplyAnchorActivity.class);
                        } else if (response == 1 || response == 2) {
                            context.startActivityLive(bundle, ShowLiveTextActivity.class);
                        } else if (response == 4) {
                            showMessage(getString(R.string.has_fenghao));

                        } else if (response == 3) {                                              //已通过审核
                            showMessage(getString(R.string.check_pass));
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIGNATUREACTIVITY://个性签名

                if (!CheckUtil.isNull(data)) {
                    final String newSignature = data.getStringExtra("Signature");
                    UpdateUserInfoUtils.upDateUserInfo(context, "signature", newSignature, new UpdateUserInfoUtils.OnCallBack() {
                        @Override
                        public void onSuccess() {
                            infoDto.setSignature(newSignature);
                            tvSignture.setText(newSignature);
                        }
                    });

                }
                break;

            case REQUEST_CODE_PHOTO_DEAL:
                if (resultCode == Activity.RESULT_OK) {
                    uploadAvatar(tempImage);
                }
                break;
            case REQUEST_CODE_CAMERA:
                tempImage = SdCardUtil.getCacheTempImage(context);
                cropPhoto(REQUEST_CODE_PHOTO_DEAL,
                        Uri.fromFile(new File(Uri.parse(SdCardUtil.TEMP)
                                .getPath())), "file:///" + tempImage);
                break;
            case REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY:
                // 取消选择时没有返回数据
                if (data == null) {
                    break;
                }
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                tempImage = SdCardUtil.getCacheTempImage(context);
                cropPhoto(REQUEST_CODE_PHOTO_DEAL, Uri.fromFile(new File(mSelectPath.get(0))), "file:///" + tempImage);
                break;
        }

    }

    private void uploadAvatar(String tempImage) {
        File file = new File(tempImage);
        context.showLoadingDialog();
        MyQiniuUtils.upload(file, new MyQiniuUtils.CallBack() {
            @Override
            public void process(double persont) {
            }

            @Override
            public void complete(String key) {
                avatar = QiNiuUrlUtils.QiNiuUrl + key;
                upDataHeadImage();
            }
        });
    }

    private void upDataHeadImage() {
        UpdateUserInfoUtils.upDateUserInfo(context, "avatar", avatar, new UpdateUserInfoUtils.OnCallBack() {
            @Override
            public void onSuccess() {
                GlideUtil.loadAvatarPicture(avatar, imgUserHeader);
            }
        });
    }

    /**
     * 打开相册
     */
    private void openPhotoDialog() {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 选择类型：单选
        intent.putExtra("select_count_mode", 0);
        startActivityForResult(intent, REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Hawk.get("has_login", false)) {//没有登录
            GlideUtil.loadAvatarPicture("", imgUserHeader);
            imgUserSex.setImageResource(R.mipmap.icon_female);
            tvFragmentMineMainId.setText("ID:0");
            tvName.setText(R.string.no_login);
            tvFragmentMineMainFollwingNum.setText("0");
            tvFragmentMineMainFollwsNum.setText("0");
            imgFragmentMineMainLevel.setImageResource(GradeEnum.getGradeRes(1));
        } else {
            tvName.setText(Hawk.get("nickname", ""));
            tvFragmentMineMainId.setText("ID:" + StringUtil.toString(Hawk.get("id", "")));
            PersonlInfoDto dto = Hawk.get("userinfo", null);
            if (dto != null) {
                if (dto.getAnchor() == 1) {
                    rlZhubo.setVisibility(View.GONE);
                    tvRealName.setText(R.string.has_realname);
                    rlChuchuang.setVisibility(View.VISIBLE);
                } else {
                    rlZhubo.setVisibility(View.VISIBLE);
                    tvRealName.setText(R.string.no_realname);
                    rlChuchuang.setVisibility(View.GONE);
                }
                if (dto.getSupplier() == 1) {
                    rlSupplier.setVisibility(View.GONE);
                    rlShop.setVisibility(View.VISIBLE);
                } else {
                    rlSupplier.setVisibility(View.VISIBLE);
                    rlShop.setVisibility(View.GONE);
                }

            }
            listnum();
            getUserInfo();
            //获取消息
            getNoReadMsg();
        }

    }

    private void getUserInfo() {
        mineApi.getUserInfo()
                .enqueue(new CallBack<PersonlInfoDto>() {
                    @Override
                    public void success(PersonlInfoDto response) {
                        Hawk.put("nickname", response.getNickName());
                        Hawk.put("user_avatar", response.getAvatar());
                        Hawk.put("userinfo", response);
                        infoDto = response;
                        GlideUtil.loadAvatarPicture(response.getAvatar(), imgUserHeader);
                        if (response.getSexType() == 1) {
                            if (response.getSex() == 1) {
                                imgUserSex.setVisibility(View.VISIBLE);
                                imgUserSex.setImageResource(R.mipmap.icon_male);
                            } else if (response.getSex() == 2) {
                                imgUserSex.setVisibility(View.VISIBLE);
                                imgUserSex.setImageResource(R.mipmap.icon_female);
                            } else if (response.getSex() == 0) {
                                imgUserSex.setVisibility(View.GONE);
                            }
                        } else if (response.getSexType() == 2) {
                            imgUserSex.setImageResource(R.mipmap.icon_male);

                        } else if (response.getSexType() == 3) {
                            imgUserSex.setImageResource(R.mipmap.icon_female);

                        } else if (response.getSexType() == 0) {
                            imgUserSex.setVisibility(View.GONE);
                        }
                        tvName.setText(response.getNickName());
                        tvFragmentMineMainId.setText("ID:" + response.getMyId());
                        tvFragmentMineMainFollwingNum.setText(response.getFollows() + "");
                        tvFragmentMineMainFollwsNum.setText(response.getFans() + "");
                        if (CheckUtil.isNull(response.getSignature())) {
                            tvSignture.setText(R.string.no_qianming);
                        } else {
                            tvSignture.setText(response.getSignature());
                        }
                        imgFragmentMineMainLevel.setImageResource(GradeEnum.getGradeRes(response.getLevel()));
                        tvDynamic.setText(response.getDynamicTotal());
                        tvCollect.setText(response.getCountFav());
                        if (response.getAnchor() == 1) {
                            rlZhubo.setVisibility(View.GONE);
                            tvRealName.setText(R.string.has_realname);
                            rlChuchuang.setVisibility(View.VISIBLE);

                            ivZhubo.setVisibility(View.VISIBLE);
                            ivChuchuang.setVisibility(View.VISIBLE);
                        } else {
                            rlZhubo.setVisibility(View.VISIBLE);
                            tvRealName.setText(R.string.no_realname);
                            rlChuchuang.setVisibility(View.GONE);

                            ivZhubo.setVisibility(View.GONE);
                            ivChuchuang.setVisibility(View.GONE);
                        }
                        if (response.getSupplier() == 1) {
                            rlSupplier.setVisibility(View.GONE);
                            rlShop.setVisibility(View.VISIBLE);

                            ivShop.setVisibility(View.VISIBLE);
                        } else {
                            rlSupplier.setVisibility(View.VISIBLE);
                            rlShop.setVisibility(View.GONE);

                            ivShop.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        showMessage(message);
                    }
                });
    }

    private void listnum() {
        mallApi.listnum()
                .enqueue(new CallBack<ListNumDto>() {
                    @Override
                    public void success(ListNumDto response) {
                        mData.clear();
                        mData.add(response.getAwaitPay() + "");
                        mData.add(response.getAwaitSend() + "");
                        mData.add(response.getAwaitReceive() + "");
                        mData.add(response.getAwaitEvaluate() + "");
                        mData.add(response.getAfterSale() + "");
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
    }

    /**
     * 打开相机
     */
    public void openCamera() {
        Intent intent = new Intent(
                "android.media.action.IMAGE_CAPTURE");
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.parse(SdCardUtil.TEMP));
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    /**
     * 裁剪照片
     */
    public void cropPhoto(int code, Uri uri, String filepath) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 5);
        intent.putExtra("aspectY", 5);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                Uri.parse(filepath));
        startActivityForResult(intent, code);
    }

    Unbinder unbinder2;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder2 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder2.unbind();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onEventComing(MessageEvent event) {
        if (event.getEventCode() == EventBusConst.ONCLICK_MINE) {
            getNoReadMsg();
        }
    }

    private void getNoReadMsg() {
        newsApi.getNoReadMsg()
                .enqueue(new CallBack<List<MessageCountDto>>() {
                    @Override
                    public void success(List<MessageCountDto> response) {
                        boolean hasUnread = false;
                        for (MessageCountDto dto : response) {
                            if (dto.getUnread() != 0) {
                                hasUnread = true;
                                break;
                            }
                        }
                        if (hasUnread) {
                            viewMsgDot.setVisibility(View.VISIBLE);
                        } else {
                            List<TIMConversation> conversionList = TIMManager.getInstance().getConversionList();
                            int unReadCount = 0;
                            for (TIMConversation conversation : conversionList) {
                                if (conversation.getType() == TIMConversationType.C2C) {
                                    unReadCount += conversation.getUnreadMessageNum();
                                }

                            }
                            if (unReadCount == 0) {
                                viewMsgDot.setVisibility(View.GONE);
                            } else {
                                viewMsgDot.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
    }
}
