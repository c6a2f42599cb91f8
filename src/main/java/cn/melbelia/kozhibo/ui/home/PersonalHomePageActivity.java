/*
 * Shows one user's profile page, chosen by the numeric uid in the launch bundle. init sets up the
 * lists and starts three separate requests: the user's shops, the user's videos, and getUserData,
 * which loads the profile header and the user's dynamic posts. Their callbacks fill shared lists
 * (shopData, videoData, mData) and fields (userDto, account, isFollow, isBlack). The follow,
 * block, chat and live-room handlers read those fields, so they only act fully after
 * setUserHomePageData has run. Pull-to-refresh resets pageNumber to 1 and repeats all three
 * requests. Entering a live room goes through getLiveRoomInfo, then an optional password dialog,
 * then validateLiveRoomPass, which navigates using the stored liveRoomInfoDto.
 */
package cn.melbelia.kozhibo.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.DynamicApi;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.dialog.PersonalPopWindow;
import cn.melbelia.kozhibo.dto.DynamicListDto;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.LiveRoomInfoDto;
import cn.melbelia.kozhibo.dto.UserhomePageDto;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.ShopListDto;
import cn.melbelia.kozhibo.tiaotiaoDto.UserHotMediaDto;
import cn.melbelia.kozhibo.ui.chat.BizChatActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.dynamic.Message2Activity;
import cn.melbelia.kozhibo.ui.dynamic.TramsmitActivity;
import cn.melbelia.kozhibo.ui.home.adapter.PersonShopAdapter;
import cn.melbelia.kozhibo.ui.home.adapter.PersonVideoAdapter;
import cn.melbelia.kozhibo.ui.home.adapter.PersonalDynamicHomeAdapter;
import cn.melbelia.kozhibo.ui.mine.fansgiving.FansGivingActivity;
import cn.melbelia.kozhibo.ui.mine.mydynamic.MyDynamicActivity;
import cn.melbelia.kozhibo.ui.mine.myfans.MyFansActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyMerchantsActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.ShopGoodsActivity;
import cn.melbelia.kozhibo.util.StatusBarUtil;
import cn.melbelia.kozhibo.widget.PersonalHomeHeaderView;

import com.library.activity.BasicActivity;
import com.library.dialog.HintDialog;
import com.library.enums.GradeEnum;
import com.library.http.CallBack;
import com.library.http.Http;
import com.library.http.Http2;
import com.library.tool.PreferenceKey;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.NListView;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:个人主页
 */

public class PersonalHomePageActivity extends BasicActivity {
    //头部
    @BindView(R.id.img_fragment_mine_main_back)
    ImageView imgFragmentMineMainBack;
    @BindView(R.id.img_fragment_mine_main_edit)
    ImageView imgFragmentMineMainEdit;
    @BindView(R.id.tv_fragment_mine_main_title)
    TextView tvFragmentMineMainTitle;
    @BindView(R.id.rl_fragment_mine_main_nav)
    RelativeLayout rlFragmentMineMainNav;
    @BindView(R.id.headerView)
    PersonalHomeHeaderView headerView;
    @BindView(R.id.btn_follow)
    Button btnFollow;
    @BindView(R.id.btn_chat)
    Button btnChat;
    //动态
    @BindView(R.id.list_dynamic)
    NListView listDynamic;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.id_bottom_ly)
    LinearLayout idBottomLy;

    @BindView(R.id.tv_shop_more)
    TextView tvShopMore;
    @BindView(R.id.tv_video_more)
    TextView tvVideoMore;
    @BindView(R.id.tv_dynamic_more)
    TextView tvDynamicMore;

    // 商家
    @BindView(R.id.ry_shop)
    RecyclerView ryShop;
    @BindView(R.id.ll_shop)
    LinearLayout llShop;
    //视频
    @BindView(R.id.ry_video)
    RecyclerView ryVideo;

    /**
     * These clients are built when the activity object is constructed, from Http2; the shop and
     * video requests build their clients from Http at each call instead.
     */
    private MineApi mineApi = Http2.http.createApi(MineApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
    private DynamicApi dynamicapi = Http2.http.createApi(DynamicApi.class);

    /**
     * Filled from the bundle with a default of 0; getUserData treats 0 as no user and skips both
     * of its requests.
     */
    private Long uid;
    /**
     * Backing list of listDynamic's adapter; a page-1 response replaces its contents and any later
     * page appends.
     */
    private List<DynamicListDto> mData = new ArrayList<>();
    private PersonalDynamicHomeAdapter adapter;
    //页码
    private int pageNumber = 1;
    private int pageSize = 10;
    //是否没有更多数据
    private boolean isNoMoreData;
    private UserhomePageDto userDto;
    //关注状态
    private String account;
    /**
     * Before the profile loads this is 0, which matches neither branch of the follow button
     * handler, so a tap then does nothing.
     */
    private int isFollow;//1关注，2未关注
    /**
     * Guards the empty-state header so it is added to listDynamic at most once, however many
     * refreshes return no posts.
     */
    private boolean flagNoDynamic = false;//默认false
    /**
     * 是否私密房间
     */
    private int privateRoom = 0;
    /**
     * Set when the live banner is tapped; validateLiveRoomPass reads its fields to open the room,
     * so it must be filled before that call succeeds.
     */
    private LiveRoomInfoDto liveRoomInfoDto;
    private PersonalPopWindow personalPopWindow;
    /**
     * Read by the popup's label and by onBlackClick; 0 before the profile loads, which the block
     * menu treats the same as not blocked.
     */
    private int isBlack;//1拉黑，2未拉黑
    /**
     * The three contribution-list avatar slots from the header, in rank order; setUserHomePageData
     * fills slot i from contributor i.
     */
    private List<ImageView> imgGXBList;
    private LivePasswordDialog passwordDialog;
    /**
     * Handles the password dialog: an empty entry only shows a prompt, otherwise the password is
     * checked against the profile's room id.
     */
    private LivePasswordDialog.Callback passwordCallback = new LivePasswordDialog.Callback() {
        @Override
        public void callback(String password) {
            if (CheckUtil.isNull(password)) {
                showMessage(getString(R.string.print_room_psw));
            } else {
                validateLiveRoomPass(userDto.getRoomId(), password);
            }
        }
    };


    //跳转
    public static void openActivity(BasicActivity context, Long uid) {
        // uid must be non-null, because putLong takes a primitive; onGetBundle reads it back under
        // the same "uid" key.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        context.startActivity(bundle, PersonalHomePageActivity.class);
    }

    /**
     * Same "uid" extra, sent with a plain Intent so callers that are not a BasicActivity can open
     * the page.
     */
    public static void openActivityCtx(Context context, Long uid) {
        Intent intent = new Intent(context, PersonalHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        // A missing key yields 0, which getUserData treats as no user to load.
        uid = bundle.getLong("uid", 0);
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personalhomepage2;
    }

    @Override
    protected void init() {
        /*
         * 设置沉浸式状态栏
         * */
        StatusBarUtil.setStatusBarTransparent(context);
        StatusBarUtil.setTitleToolbarHeight(context, rlFragmentMineMainNav, rlFragmentMineMainNav);
        adapter = new PersonalDynamicHomeAdapter(mData, context);
        listDynamic.setAdapter(adapter);
        //判断是我的主页
        long nowUserId = Hawk.get("id", 0l);
        // Compares the page uid with the stored id of the signed-in user; on the user's own page
        // the block menu button and the follow/chat bar are hidden.
        if (uid != 0 && uid == nowUserId) {
            imgFragmentMineMainEdit.setVisibility(View.GONE);
            idBottomLy.setVisibility(View.GONE);
        }
        personalPopWindow = new PersonalPopWindow(this);

        // Added first, second, third so that index i of the contributor list lines up with slot i.
        imgGXBList = new ArrayList<>();
        imgGXBList.add(headerView.getImgGxbFirst());
        imgGXBList.add(headerView.getImgGxbSecond());
        imgGXBList.add(headerView.getImgGxbThird());
        passwordDialog = new LivePasswordDialog(context);
        passwordDialog.setCallback(passwordCallback);

        // Shops sit in a 4-column grid; getShopList keeps at most three of them.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        ryShop.setLayoutManager(manager);
        // The adapters are created here because initListener attaches callbacks to
        // personShopAdapter and adapter, so they must already exist.
        personShopAdapter = new PersonShopAdapter(shopData);
        ryShop.setAdapter(personShopAdapter);

        LinearLayoutManager linearManager = new LinearLayoutManager(context);
        linearManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryVideo.setLayoutManager(linearManager);
        videoAdapter = new PersonVideoAdapter(videoData);
        ryVideo.setAdapter(videoAdapter);
        // The three requests run at the same time and their callbacks may arrive in any order;
        // each one writes only its own section.
        getShopList();
        getVideoList();
        getUserData();
    }

    /**
     * Declared after init, but their initializers run when the activity object is built, so the
     * lists already exist when init passes them to the adapters.
     */
    private PersonShopAdapter personShopAdapter;
    private PersonVideoAdapter videoAdapter;
    private List<ShopListDto> shopData = new ArrayList<>();
    private List<UserHotMediaDto> videoData = new ArrayList<>();

    private void getShopList() {
        Http.http.createApi(MallApi.class)
                .shoplist(StringUtil.toString(uid))
                .enqueue(new CallBack<List<ShopListDto>>() {
                    @Override
                    public void success(List<ShopListDto> response) {
                        // A null response leaves the previous shops on screen.
                        if (response != null) {
                            shopData.clear();
                            // Keeps only the first three shops: a response of 5 gives indices 0, 1
                            // and 2, while a response of 2 is copied whole.
                            if (response.size() > 3) {
                                shopData.add(response.get(0));
                                shopData.add(response.get(1));
                                shopData.add(response.get(2));
                            } else {
                                shopData.addAll(response);
                            }
                            personShopAdapter.notifyDataSetChanged();
                            // The whole shop section, header included, is hidden when there is
                            // nothing to show.
                            if (shopData.size() == 0) {
                                llShop.setVisibility(View.GONE);
                            } else {
                                llShop.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
    }

    private void getVideoList() {
        Http.http.createApi(HotApi.class)
                .hotmedia2(1, 3, uid, Hawk.get(PreferenceKey.LATITUDE, 0.0), Hawk.get(PreferenceKey.LONGITUDE, 0.0))
                .enqueue(new CallBack<List<UserHotMediaDto>>() {
                    @Override
                    public void success(List<UserHotMediaDto> response) {
                        if (response != null) {
                            videoData.clear();
                            videoData.addAll(response);
                            videoAdapter.notifyDataSetChanged();
                            // Only the RecyclerView itself is hidden here; the "more" link is left
                            // as it is.
                            if (videoData.size() == 0) {
                                ryVideo.setVisibility(View.GONE);
                            } else {
                                ryVideo.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
    }

    @Override
    protected void initListener() {
        personShopAdapter.setCallBack(new PersonShopAdapter.CallBack() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();
                // position indexes shopData, which holds only the trimmed first three shops.
                bundle.putString("shoplogo", shopData.get(position).getLogo());
                bundle.putString("shopname", shopData.get(position).getShopName());
                bundle.putFloat("star", StringUtil.toFloat(shopData.get(position).getStar()));
                bundle.putString("shopUserName", shopData.get(position).getShopUserName());
                bundle.putString("shopId", shopData.get(position).getShopId());
                // The shop screen also receives the profile uid as anchorId.
                bundle.putLong("anchorId", uid);
                startActivity(bundle, ShopGoodsActivity.class);
            }
        });

        imgFragmentMineMainBack.setOnClickListener(onClickListener);
        imgFragmentMineMainEdit.setOnClickListener(onClickListener);
        headerView.getLlFragmentMineMainFollwing().setOnClickListener(onClickListener);
        headerView.getLlFragmentMineMainFollws().setOnClickListener(onClickListener);
        headerView.getLvActivityFansgiving().setOnClickListener(onClickListener);
        btnFollow.setOnClickListener(onClickListener);
        btnChat.setOnClickListener(onClickListener);
        // Only pull-to-refresh is offered; the spinner is closed by onLoad, which runs from the
        // callbacks of the dynamic request.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 1 makes getUserData reload the profile header and replace mData
                // instead of appending to it.
                pageNumber = 1;
                getShopList();
                getUserData();
                getVideoList();
            }
        });
        personalPopWindow.setOnClickListener(new PersonalPopWindow.OnClickListener() {
            @Override
            public void onBlackClick() {
                // Only 1 means "blocked" and removes the block at once. Any other value, including
                // 0 before the profile loads, asks for confirmation before blocking.
                if (isBlack != 1) {
                    showBlackUserDialog();
                } else {
                    showLoadingDialog();
                    // On success the popup goes back to the block label and isBlack becomes 2, so
                    // the next tap asks for confirmation again.
                    mineApi.delBlack(uid).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            dismissLoadingDialog();
                            personalPopWindow.setBlackUserText(getString(R.string.lahei));
                            isBlack = 2;
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
            }
        });

        adapter.setOnItemClickListener(new PersonalDynamicHomeAdapter.OnItemClickListener() {

            @Override
            public void onVideoPlayerClick(int position) {
            }

            @Override
            public void onSupportClick(final int position) {
                // position is captured, so each callback updates the item at that index when the
                // response arrives.
                if (mData.get(position).getIsSupport() == 2) {//没赞过
                    context.showLoadingDialog();
                    dynamicapi.support(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();
                            mData.get(position).setIsSupport(1);//标记已赞
                            // The like state and count are changed locally, for example 7 becomes
                            // 8, instead of reloading the list.
                            mData.get(position).setSupportCount(mData.get(position).getSupportCount() + 1);//点赞数量+1
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                } else {//赞过
                    context.showLoadingDialog();
                    dynamicapi.cancelSupport(mData.get(position).getId()).enqueue(new CallBack<EmptyDto>() {
                        @Override
                        public void success(EmptyDto response) {
                            context.dismissLoadingDialog();
                            mData.get(position).setIsSupport(2);//标记赞
                            // Reverses the local like: isSupport returns to 2 and the count drops
                            // by one, for example 8 becomes 7.
                            mData.get(position).setSupportCount(mData.get(position).getSupportCount() - 1);//点赞数量-1
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void fail(int code, String message) {
                            context.dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                }
            }

            @Override
            public void onCommentsClick(int position) {
                Bundle bundle = new Bundle();
                // Passes the whole post to the comment screen; the cast relies on DynamicListDto
                // being Serializable at run time.
                bundle.putSerializable("DynamicListDto", (Serializable) mData.get(position));
                startActivity(bundle, Message2Activity.class);
            }

            @Override
            public void onTranspondClick(int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("DynamicListDto", (Serializable) mData.get(position));
                startActivity(bundle, TramsmitActivity.class);
            }
        });
    }

    /**
     * 监听事件
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // One listener serves several views and dispatches on view id; the live banner only
            // gets this listener from setUserHomePageData.
            switch (view.getId()) {
                //返回
                case R.id.img_fragment_mine_main_back:
                    finish();
                    break;

                //黑名单
                case R.id.img_fragment_mine_main_edit:
                    // Sets the popup's label from the current isBlack just before showing it, so
                    // it matches the last known state.
                    if (isBlack == 1) {
                        personalPopWindow.setBlackUserText(getString(R.string.cancle_black));
                    } else {
                        personalPopWindow.setBlackUserText(getString(R.string.lahei));
                    }
                    personalPopWindow.showAsDropDown(view);
                    break;

                //关注
                case R.id.btn_follow:
                    // A value of 1 asks for confirmation before unfollowing, 2 follows at once,
                    // and any other value does nothing.
                    if (isFollow == 1) {
                        showFollowDialog();
                    } else if (isFollow == 2) {
                        showLoadingDialog();
                        mineApi.followUser(uid).enqueue(new CallBack<EmptyDto>() {
                            @Override
                            public void success(EmptyDto response) {
                                dismissLoadingDialog();
                                btnFollow.setText(R.string.cancle_concern);
                                isFollow = 1;
                            }

                            @Override
                            public void fail(int code, String message) {
                                dismissLoadingDialog();
                                showMessage(message);
                            }
                        });
                    }
                    break;
                //私信
                case R.id.btn_chat:
                    // account comes from the profile, so it is empty until setUserHomePageData has
                    // run.
                    if (CheckUtil.isNull(account)) {
                        showMessage(getString(R.string.invaild_account));
                        return;
                    }
                    BizChatActivity.navToChatC2C(context, account);
                    break;
                //关注
                case R.id.ll_fragment_mine_main_follwing:
                    // The following list and the fans list open the same screen, with uid in
                    // opposite argument slots and 0 in the other slot.
                    MyFansActivity.openActivity(context, getString(R.string.his_attention), 0l, uid);
                    break;
                //粉丝
                case R.id.ll_fragment_mine_main_follws:
                    MyFansActivity.openActivity(context, getString(R.string.his_fans), uid, 0l);
                    break;
                //礼物贡献榜
                case R.id.lv_activity_fansgiving:
                    FansGivingActivity.openActivity(context, uid);
                    break;
                //正在直播
                case R.id.rl_activity_personalhomepage_islive:
                    showLoadingDialog();
                    // userDto is set here, because the banner only receives this listener inside
                    // setUserHomePageData.
                    liveApi.getLiveRoomInfo(userDto.getRoomId()).enqueue(new CallBack<LiveRoomInfoDto>() {
                        @Override
                        public void success(LiveRoomInfoDto response) {
                            dismissLoadingDialog();
                            liveRoomInfoDto = response;
                            // A status other than 1 ends the flow with a message; otherwise type 2
                            // opens the password dialog, type 1 validates with a null password,
                            // and any other type does nothing.
                            if (liveRoomInfoDto.getStatus() != 1) {
                                showMessage(getString(R.string.zhibo_end));
                                return;
                            }

                            if (liveRoomInfoDto.getType() == 2) {
                                passwordDialog.show();
                            } else if (liveRoomInfoDto.getType() == 1) {
                                validateLiveRoomPass(liveRoomInfoDto.getId(), null);
                            }
                        }

                        @Override
                        public void fail(int code, String message) {
                            dismissLoadingDialog();
                            showMessage(message);
                        }
                    });
                    break;
            }
        }
    };

    private void getUserData() {
        // A uid of 0 skips both requests, so neither callback calls onLoad.
        if (uid == 0) {
            return;
        }
        showLoadingDialog();

        // The profile header is loaded only for page 1; later pages would fetch posts alone.
        if (pageNumber == 1) {
            //获得用户数据
            dynamicapi.getUserhomePage(uid).enqueue(new CallBack<UserhomePageDto>() {
                @Override
                public void success(UserhomePageDto response) {
                    setUserHomePageData(response);
                }

                @Override
                public void fail(int code, String message) {
                    // A failed profile load leaves the header and the stored profile fields as
                    // they were.
                    showMessage(message);
                }
            });
        }

        //获得动态数据
        mineApi.getDynamicsByUserId(uid, pageNumber, 3).enqueue(new CallBack<List<DynamicListDto>>() {
            @Override
            public void success(List<DynamicListDto> response) {
                dismissLoadingDialog();
                // The first empty page-1 response adds the no-posts header and flips the flag to
                // true, so later empty refreshes do not add it again; the header stays even if
                // posts arrive afterwards.
                if (pageNumber == 1 && response.size() == 0 && !flagNoDynamic) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_personalhomepage_nodynamic, listDynamic, false);
                    listDynamic.addHeaderView(view);
                    flagNoDynamic = !flagNoDynamic;
                }
                if (pageNumber == 1) {
                    // Clearing happens only on page 1, so a refresh replaces the posts while any
                    // later page adds to them.
                    mData.clear();
                }
                mData.addAll(response);
                adapter.notifyDataSetChanged();
                // Passes the received count; the failure path passes -1 so it counts as non-empty.
                onLoad(response.size());
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
                onLoad(-1);
            }
        });
    }

    /**
     * 黑名单弹出框
     */
    private void showBlackUserDialog() {
        // Blocking always goes through this confirmation; on success the popup shows the unblock
        // label and isBlack becomes 1.
        HintDialog hintDialog = new HintDialog(context, getString(R.string.confirm_lahei),
                new String[]{getString(R.string.cancle), getString(R.string.confirm)});
        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                showLoadingDialog();
                mineApi.blackUser(uid).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        personalPopWindow.setBlackUserText(getString(R.string.cancle_black));
                        isBlack = 1;
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    /**
     * 显示取关弹出框
     */
    private void showFollowDialog() {
        // Unfollowing is confirmed first; on success the button shows the follow label and
        // isFollow becomes 2, so the next tap follows directly.
        HintDialog hintDialog = new HintDialog(context, getString(R.string.comfirm_cancle_user), new String[]{getString(R.string.cancle), getString(R.string.confirm)});
        hintDialog.setCallback(new HintDialog.Callback() {
            @Override
            public void callback() {
                showLoadingDialog();
                mineApi.delFollow(uid).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        dismissLoadingDialog();
                        btnFollow.setText(R.string.add_concern);
                        isFollow = 2;
                    }

                    @Override
                    public void fail(int code, String message) {
                        dismissLoadingDialog();
                        showMessage(message);
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        hintDialog.show();
    }

    //进入直播房间
    private void validateLiveRoomPass(long roomId, String password) {
        // roomId comes from userDto on the password path or from liveRoomInfoDto on the open-room
        // path, but navigation always uses liveRoomInfoDto's fields.
        showLoadingDialog();
        liveApi.validateLiveRoomPass(roomId, password).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                dismissLoadingDialog();
                BizLiveActivity.navToLive(context,
                        false,
                        liveRoomInfoDto.getRoomNumber(),
                        liveRoomInfoDto.getId(),
                        liveRoomInfoDto.getGuestId(),
                        liveRoomInfoDto.getUserId(),
                        liveRoomInfoDto.getUserAvatar(),
                        liveRoomInfoDto.getUserName(),
                        liveRoomInfoDto.getIsFollow(),
                        liveRoomInfoDto.getAccount(),
                        liveRoomInfoDto.getImage(),
                        liveRoomInfoDto.getWindowsStatus()
                );
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }


    /**
     * 加载完成
     */
    private void onLoad(int size) {
        // The check skips all work when refreshLayout is null.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            // Only a size of 0 marks no more data; -1 from a failure and any positive count both
            // clear the flag.
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    /**
     * 设置用户信息
     *
     * @param userData 用户信息
     */
    public void setUserHomePageData(UserhomePageDto userData) {
        // Stored for later handlers: the password callback reads its room id, and account,
        // isFollow and isBlack are copied out further down.
        userDto = userData;
        privateRoom = userData.getPrivateRoom();
        tvFragmentMineMainTitle.setText(userData.getNickName());
        GlideUtil.loadAvatarPicture(userData.getAvatar(), headerView.getImgFragmentMineMainUserHeader());
        // The counts are joined to an empty string so setText receives text and not a number.
        headerView.getTvFragmentMineMainFollwingNum().setText("" + userData.getFollows());
        headerView.getTvFragmentMineMainFollwsNum().setText("" + userData.getFans());

        // A missing signature is replaced with a placeholder string.
        if (StringUtil.isEmpty(userData.getSignature())) {
            headerView.getTvSignature().setText(getString(R.string.no_signture));
        } else {
            headerView.getTvSignature().setText(userData.getSignature());
        }
        // The fallback location text is used only when province or city equals the empty string;
        // otherwise both are joined with "·".
        if (!"".equals(userData.getProvince()) && !"".equals(userData.getCity())) {
            headerView.getTvLocation().setText(userData.getProvince() + "·" + userData.getCity());
        } else {
            headerView.getTvLocation().setText(getString(R.string.from_huoxing));
        }
        headerView.getImgFragmentMineMainLevel().setImageResource(GradeEnum.getGradeRes(userData.getLevel()));
        headerView.getTvFragmentMineMainId().setText("ID:" + userData.getMyId());

        // Contributor i fills slot i of imgGXBList, so the order of the list from the server sets
        // the slot order.
        for (int i = 0; i < userData.getAppContribute().size(); i++) {
            GlideUtil.loadAvatarPicture(userData.getAppContribute().get(i).getAvatar(), imgGXBList.get(i));
        }

        // Branches on sexType. Type 1 picks the icon from sex (0 hides it, 1 male, 2 female).
        // Types 2 and 3 use a fixed icon and fill extra fields. Type 0 hides the icon. All four
        // branches hide both special layouts, and any other value leaves the header untouched.
        if (userData.getSexType() == 1) {
            //性别图标
            if (userData.getSex() == 0) {
                headerView.getImgFragmentMineMainSex().setVisibility(View.GONE);
            } else if (userData.getSex() == 1) {
                headerView.getImgFragmentMineMainSex().setImageResource(R.mipmap.icon_male);
            } else if (userData.getSex() == 2) {
                headerView.getImgFragmentMineMainSex().setImageResource(R.mipmap.icon_female);
            }
            headerView.getLlLesbian().setVisibility(View.GONE);
            headerView.getLlGay().setVisibility(View.GONE);
        } else if (userData.getSexType() == 2) {
            headerView.getLlLesbian().setVisibility(View.GONE);
            headerView.getLlGay().setVisibility(View.GONE);
            headerView.getImgFragmentMineMainSex().setImageResource(R.mipmap.icon_male);

            // Fields whose value is the empty string keep whatever text the layout or an earlier
            // load left.
            if (!"".equals(userData.getMyFeature())) {
                headerView.getTvHeFeature().setText(userData.getMyFeature());
            }
            if (!"".equals(userData.getMyRole())) {
                headerView.getTvHeRole().setText(userData.getMyRole());
            }
            if (!"".equals(userData.getFavouriteFeature())) {
                headerView.getTvLookingfor().setText(userData.getFavouriteFeature());
            }

        } else if (userData.getSexType() == 3) {
            headerView.getLlLesbian().setVisibility(View.GONE);
            headerView.getLlGay().setVisibility(View.GONE);
            headerView.getImgFragmentMineMainSex().setImageResource(R.mipmap.icon_female);
            // The emotional state is turned into text by setTvStatus, codes 0 to 8.
            setTvStatus(userData.getEmotionalState(), headerView.getTvStatus());
            if (!"".equals(userData.getMyAttribute())) {
                headerView.getTvAttribute().setText(userData.getMyAttribute());
            }
        } else if (userData.getSexType() == 0) {
            headerView.getImgFragmentMineMainSex().setVisibility(View.GONE);
            headerView.getLlLesbian().setVisibility(View.GONE);
            headerView.getLlGay().setVisibility(View.GONE);
        }

        account = userData.getAccount();
        // isFollow is stored whatever its value, but the button text only changes for 1 or 2.
        isFollow = userData.getIsFollow();
        if (userData.getIsFollow() == 1) {
            btnFollow.setText(getString(R.string.cancle_concern));
        } else if (userData.getIsFollow() == 2) {
            btnFollow.setText(getString(R.string.add_concern));
        }

        // When the user is live, the banner shows the audience count and gets the shared click
        // listener; otherwise it is hidden.
        if (userData.getIsLive() == 1) {
            headerView.getRlIslive().setVisibility(View.VISIBLE);
            headerView.getTvIslive().setText(getString(R.string.he_is_in_zhibo) + userData.getRoomPeople() + getString(R.string.watch_num));
            headerView.getRlIslive().setOnClickListener(onClickListener);
        } else {
            headerView.getRlIslive().setVisibility(View.GONE);
        }
        // Set last, so the block menu reflects the profile only after the whole header is filled.
        isBlack = userData.getIsBlack();
    }

    public void setTvStatus(int emotionalState, TextView status) {
        // Each code from 0 to 8 selects one string; any other value leaves the TextView's current
        // text unchanged.
        if (emotionalState == 0) {
            status.setText(R.string.not_write);
        }
        if (emotionalState == 1) {
            status.setText(R.string.dansheng);
        }
        if (emotionalState == 2) {
            status.setText(R.string.yuehui);
        }
        if (emotionalState == 3) {
            status.setText(R.string.lianai);
        }
        if (emotionalState == 4) {
            status.setText(R.string.shounuo);
        }
        if (emotionalState == 5) {
            status.setText(R.string.wending);
        }
        if (emotionalState == 6) {
            status.setText(R.string.dinghun);
        }
        if (emotionalState == 7) {
            status.setText(R.string.jiehun);
        }
        if (emotionalState == 8) {
            status.setText(R.string.chugui);
        }
    }


    /**
     * ButterKnife routes the three "more" links here, and each opens a full list for this
     * profile's uid.
     */
    @OnClick({R.id.tv_shop_more, R.id.tv_video_more, R.id.tv_dynamic_more})
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_shop_more:
                // The merchants screen receives uid as a string together with type 2, while the
                // video and dynamic screens receive it as a long.
                bundle.putInt("type", 2);
                bundle.putString("uid", StringUtil.toString(uid));
                startActivity(bundle, MyMerchantsActivity.class);
                break;
            case R.id.tv_video_more:
                bundle.putLong("uid", uid);
                startActivity(bundle, MoreVideoActivity.class);
                break;
            case R.id.tv_dynamic_more:
                bundle.putLong("uid", uid);
                startActivity(bundle, MyDynamicActivity.class);
                break;
        }
    }
}
