/*
 * Lists nearby live rooms in a grid, 20 per page and filtered by a sex value, using the device
 * position. A refresh, a load-more, the retry button and an UPDATE_SEX broadcast each start a new
 * location fix. On success, the callback stores the fix in Hawk and requests the current pageNum;
 * on failure it shows the no-location layout. Tapping an online room with status 1 either opens
 * the password dialog (type 2) or validates at once (type 1), and a successful validation opens
 * the room in onItemClickLiveDto; any other tapped item opens the owner's personal page.
 */
package cn.melbelia.kozhibo.ui.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.HomeApi;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dialog.LivePasswordDialog;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.NearByLiveDto;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.adapter.NearLiveAdapter;
import cn.melbelia.kozhibo.util.AMapLocationUtil;

import com.library.activity.BasicFragment;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.CheckUtil;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NearLiveFragment extends BasicFragment
{

    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.ref_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.noLocationLayout)
    LinearLayout noLocationLayout;
    @BindView(R.id.noDataText)
    TextView noDataText;
    @BindView(R.id.noDataImage)
    ImageView noDataImage;
    @BindView(R.id.noLoadBtn)
    Button noLoadBtn;

    private HomeApi homeApi = Http2.http.createApi(HomeApi.class);
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    /**
     * Created once in init and shared with the adapter; it is cleared and refilled in place.
     */
    private List<NearByLiveDto> nearlist;
    private NearLiveAdapter adapter;
    /**
     * Current page; the parameter of getNearLiveList has the same name and hides this field inside
     * that method, which is why fail names NearLiveFragment.this.pageNum explicitly.
     */
    private int pageNum = 1;
    /**
     * Sent with every list request; starts at 0 and is replaced by the "type" extra of an
     * UPDATE_SEX broadcast.
     */
    private int sex = 0;
    private double latitude;
    private double longitude;
    private MyReceiver myReceiver = new MyReceiver();
    /**
     * Makes the list, adapter, dialog, receiver registration and first location request happen
     * once per fragment instance, even if init runs again.
     */
    private boolean isCreated;

    /**
     * The item tapped last; the password callback and the validation success both read it, so a
     * tap must come before either of them.
     */
    private NearByLiveDto onItemClickLiveDto=null;
    private LivePasswordDialog passwordDialog;

    public static NearLiveFragment newInstance(Integer categoryId)
    {
        NearLiveFragment fragment = new NearLiveFragment();
        Bundle args = new Bundle();
        // categoryId is unboxed for putInt, so passing null throws a NullPointerException.
        args.putInt("categoryId", categoryId);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getViewId()
    {
        return R.layout.fragment_nearlive;
    }

    @Override
    protected void init()
    {
        if (!isCreated) {
            isCreated = true;
            nearlist = new ArrayList<>();
            adapter = new NearLiveAdapter(context, nearlist);
            gridview.setAdapter(adapter);
            passwordDialog=new LivePasswordDialog(context);
            passwordDialog.setCallback(passwordCallback);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_SEX");
            // Registered once thanks to isCreated and unregistered in onDestroy.
            context.registerReceiver(myReceiver, intentFilter);
            // The list is not requested here; it loads only when the location callback reports a
            // fix.
            new AMapLocationUtil(context, locationCallback).start();
        }
    }

    /**
     * On success it stores the latitude under "jingdu", the longitude under "weidu", and the city
     * code; on failure it deletes all three keys so no old position is left for later readers.
     */
    private AMapLocationUtil.LocationCallback locationCallback = new AMapLocationUtil.LocationCallback() {
        @Override
        public void onLocationCallback(AMapLocationUtil locationUtil, boolean result) {
            if (result){
                Hawk.put("jingdu", locationUtil.getGeoLat());
                Hawk.put("weidu", locationUtil.getGeoLng());
                Hawk.put("citycode", locationUtil.getCityCode());
                noLocationLayout.setVisibility(View.GONE);
                gridview.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.VISIBLE);
                latitude=locationUtil.getGeoLat();
                longitude=locationUtil.getGeoLng();
                // Uses the field, so the page requested is whatever the calling listener set
                // before it started the location fix.
                getNearLiveList(pageNum);
            }else {
                Hawk.delete("jingdu");
                Hawk.delete("weidu");
                Hawk.delete("citycode");
                noLocationLayout.setVisibility(View.VISIBLE);
                gridview.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.GONE);
                showMessage(getString(R.string.locate_fail));
                Log.e("AmapError", "location Error, ErrCode:"
                        + locationUtil.getErrorCode() + ", errInfo:"
                        + locationUtil.getErrorInfo());
            }
        }
    };

    /**
     * Shows the loading dialog until either callback runs; the API takes longitude before
     * latitude.
     */
    private void getNearLiveList(int pageNum)
    {
        context.showLoadingDialog();
        homeApi.getNearbyLiveList(longitude,latitude,sex,pageNum,20).enqueue(new CallBack<List<NearByLiveDto>>()
        {
            @Override
            public void success(List<NearByLiveDto> response)
            {
                context.dismissLoadingDialog();
                // This is the parameter, which holds the same value the field had when the request
                // was sent.
                if (pageNum == 1) {
                    nearlist.clear();
                }
                nearlist.addAll(response);
                // An empty result reuses the no-location layout as a no-data screen: it hides the
                // retry button and changes the image and text.
                if (nearlist.size() == 0) {
                    noLocationLayout.setVisibility(View.VISIBLE);
                    gridview.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.GONE);
                    noLoadBtn.setVisibility(View.GONE);
                    noDataImage.setImageResource(R.mipmap.default_page_focus);
                    noDataText.setText(R.string.nearby_no_zhubo);
                } else {
                    noLocationLayout.setVisibility(View.GONE);
                    gridview.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
                // Passes this page's size so onLoad can tell whether the end has been reached.
                onLoad(response.size());

            }

            @Override
            public void fail(int code, String message)
            {
                context.dismissLoadingDialog();
                // Moves the field back one page so the failed page is requested again;
                // isNoMoreData is not changed here.
                if (NearLiveFragment.this.pageNum > 1) {
                    NearLiveFragment.this.pageNum--;
                }
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                showMessage(message);
            }
        });
    }

    private boolean isNoMoreData;
    @Override
    protected void initListener()
    {
        noLoadBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new AMapLocationUtil(context, locationCallback).start();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh gets a new location fix instead of requesting directly, so the list
                // follows the current position.
                pageNum = 1;
                new AMapLocationUtil(context, locationCallback).start();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData) {
                    showMessage("没有更多数据了");
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                } else {
                    // Raised before the fix starts, because the location callback reads the field
                    // when it requests the list.
                    pageNum++;
                    new AMapLocationUtil(context, locationCallback).start();
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes nearlist directly, which matches the adapter because both share
                // the same list.
                onItemClickLiveDto = nearlist.get(position);
                // Only rooms with isOnLine 1 and status 1 start the live flow; within those, types
                // other than 1 and 2 do nothing.
                if (onItemClickLiveDto.getIsOnLine()==1&&onItemClickLiveDto.getStatus()==1){
                    if (onItemClickLiveDto.getType()==2){
                        passwordDialog.show();
                    }else if (onItemClickLiveDto.getType()==1){
                        // Type 1 rooms are validated with a null password and skip the dialog.
                        validateLiveRoomPass(onItemClickLiveDto.getId(), null);
                    }
                }else {
                    PersonalHomePageActivity.openActivity(context,onItemClickLiveDto.getUserId());
                }
            }
        });
    }

    /**
     * Same rule as in the other lists: only a zero-size page sets the end flag, and only when
     * refreshLayout exists.
     */
    private void onLoad(int size) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }

    private LivePasswordDialog.Callback passwordCallback=new LivePasswordDialog.Callback() {
        @Override
        public void callback(String passWord) {
            // When CheckUtil.isNull flags the input, a prompt is shown and no request is sent.
            if (CheckUtil.isNull(passWord)){
                showMessage(getString(R.string.print_room_psw));
            }else {
                validateLiveRoomPass(onItemClickLiveDto.getId(), passWord);
            }
        }
    };

    @Override
    public void onDestroy()
    {
        // Matches the single registerReceiver in init.
        context.unregisterReceiver(myReceiver);
        super.onDestroy();
    }

    /**
     * Expects the broadcast to carry extras with an int "type"; getInt gives 0 if that key is
     * missing.
     */
    class MyReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            sex = intent.getExtras().getInt("type");
            pageNum = 1;
            // This context is the receiver's parameter, which hides the fragment's own context
            // field.
            new AMapLocationUtil(context, locationCallback).start();
        }
    }

    /**
     * roomId and roomPass are used only for validation; on success, every navigation value is read
     * from onItemClickLiveDto.
     */
    private void validateLiveRoomPass(long roomId, String roomPass) {
        context.showLoadingDialog();
        liveApi.validateLiveRoomPass(roomId, roomPass).enqueue(new CallBack<EmptyDto>() {
            @Override
            public void success(EmptyDto response) {
                context.dismissLoadingDialog();
                BizLiveActivity.navToLive(context, false, onItemClickLiveDto.getRoomNumber(),
                        onItemClickLiveDto.getId()
                        , onItemClickLiveDto.getGuestId(), onItemClickLiveDto.getUserId(), onItemClickLiveDto.getUserAvatar()
                        , onItemClickLiveDto.getUserName(), onItemClickLiveDto.getIsFollow(), onItemClickLiveDto.getAccount(), onItemClickLiveDto.getImage()
                        , onItemClickLiveDto.getWindowsStatus());
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

}
