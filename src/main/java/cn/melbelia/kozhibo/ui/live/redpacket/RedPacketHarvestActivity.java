/*
 * Shows who has grabbed a given red packet. openActivity passes a LiveRedPacketsDto as a
 * serializable extra, onGetBundle restores it, and init sets up the toolbar, header and list
 * before requesting the grab records. The request uses the packet's room, ids, sender, type and
 * anchor; on success the list is replaced and, if a record belongs to the current user, that
 * user's amount is shown. When no packet arrives in the extras, only an error message is shown and
 * no request is made.
 */
package cn.melbelia.kozhibo.ui.live.redpacket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;
import cn.melbelia.kozhibo.dto.OpenRedPacketDto;
import cn.melbelia.kozhibo.ui.live.adapter.OpenRedPacketDialogAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;
import com.library.widget.CircleImageView;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

//红包领取详情页面
public class RedPacketHarvestActivity extends BasicActivity {
  //顶部标题布局
  @BindView(R.id.titileLayout)
  LinearLayout titileLayout;
  @BindView(R.id.toolbar_activity_earnings_redpacket)
  Toolbar toolbar;
  @BindView(R.id.tv_activity_live_red_ppacket_harvest_name)
  TextView tvName;
  @BindView(R.id.tv_activity_live_red_ppacket_harvest_number)
  TextView tvGold;
  @BindView(R.id.img_activity_earnings_redpacket_header)
  CircleImageView imgHeader;
  @BindView(R.id.listview_activity_live_red_ppacket_harvest)
  RecyclerView listview;
  @BindView(R.id.tv_no_packet)
  TextView tvNoPacket;
  @BindView(R.id.ll_activity_live_red_ppacket_harvest_gold)
  LinearLayout llGold;


  private OpenRedPacketDialogAdapter adapter;
  /**
   * The adapter is given this same list, so the success callback updates it in place and then
   * calls notifyDataSetChanged.
   */
  private List<OpenRedPacketDto> data;
  private LiveApi liveApi = Http2.http.createApi(LiveApi.class);
  private LiveRedPacketsDto redPacketsDto;
  /**
   * Current user's id read from Hawk under key "id", 0L when not stored; compared with each
   * record's user id to find the user's own grab.
   */
  private long nowUserId = Hawk.get("id", 0L);

  public static void openActivity(Context context, LiveRedPacketsDto liveRedPacketsDto) {
    Intent intent = new Intent(context, RedPacketHarvestActivity.class);
    Bundle bundle = new Bundle();
    //当前红包信息
    bundle.putSerializable("LiveRedPacketsDto", liveRedPacketsDto);
    intent.putExtras(bundle);
    context.startActivity(intent);
  }

  @Override
  protected void onGetBundle(Bundle bundle) {
    if (bundle != null) {
      //当前红包信息
      redPacketsDto = (LiveRedPacketsDto) bundle.getSerializable("LiveRedPacketsDto");

    }
  }

  @Override
  protected int getViewId() {
    return R.layout.activity_live_red_packet_harvest;
  }

  @Override
  protected void init() {
    toolbar.setNavigationIcon(R.drawable.nav_back);
    // The title goes into a TextView inside the toolbar and the built-in title is turned off
    // below, so only this one shows; if the layout has no view with that id, no title text is set.
    TextView titleTv = (TextView) toolbar.findViewById(R.id.title);
    if (titleTv != null) {
      titleTv.setText(R.string.redpacket);
    }
    toolbar.setMinimumWidth(screenWidth);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    //设置状态栏透明
    setStatusBarTransparent(context);
    //设置沉浸式布局的toolbar高度
    setTitleToolbarHeight(context, titileLayout, titileLayout);
    // Without a packet the list is never set up and getLiveRedPackets is not called, since that
    // method reads redPacketsDto directly.
    if (redPacketsDto == null) {
      showMessage(getString(R.string.data_error));
    } else {
      data = new ArrayList<>();
      adapter = new OpenRedPacketDialogAdapter(data);
      listview.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
      //设置固定大小
      listview.setHasFixedSize(true);
      listview.setAdapter(adapter);
      //类型1、2显示发送者头像，其余类型显示红包图片
      if (redPacketsDto.getType() == 1 || redPacketsDto.getType() == 2) {
        GlideUtil.loadAvatarPicture(redPacketsDto.getUserAvatar(), imgHeader);
      } else {
        imgHeader.setImageResource(R.mipmap.icon_red_packet_c);
      }
      tvName.setText(redPacketsDto.getUserName());
      getLiveRedPackets();
    }
  }

  @Override
  protected void initListener() {

  }

  //抢红包领取记录
  private void getLiveRedPackets() {
    // Passed to the API in this order: room, redId, id, sender user id, type, anchor.
    long roomId = redPacketsDto.getRoomId();
    long redId = redPacketsDto.getRedId();
    long id = redPacketsDto.getId();
    long sendUserId = redPacketsDto.getUserId();
    int type = redPacketsDto.getType();
    long anchorId=redPacketsDto.getAnchorId();
    showLoadingDialog();
    liveApi.getLiveRedPackets(roomId, redId, id, sendUserId,
            type, anchorId).enqueue(new CallBack<List<OpenRedPacketDto>>() {
      @Override
      public void success(List<OpenRedPacketDto> response) {
        dismissLoadingDialog();
        // Clearing first makes each response replace the list rather than append to it.
        data.clear();
        data.addAll(response);
        adapter.notifyDataSetChanged();
        //列表中有自己抢到的红包时显示金额
        for (OpenRedPacketDto item : response) {
          // Record user ids go through StringUtil.toLong before the comparison with nowUserId; the
          // loop stops at the first match.
          if (nowUserId == StringUtil.toLong(item.getUserId())) {
            tvNoPacket.setVisibility(View.GONE);
            llGold.setVisibility(View.VISIBLE);
            // intValue drops the fraction, so a money of 12.8 is shown as "12".
            tvGold.setText("" + item.getMoney().intValue());
            break;
          }
        }
      }

      @Override
      public void fail(int code, String msg) {
        // The loading dialog is dismissed on both paths so it never stays up after the request
        // ends.
        dismissLoadingDialog();
        showMessage(msg);
      }
    });
  }


}
