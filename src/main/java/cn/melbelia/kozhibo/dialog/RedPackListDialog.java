/*
 * Bottom-sheet dialog listing the popularity red packets for one media item. The caller fills it
 * through show(list); it fetches nothing itself. Tapping a row dismisses this list and opens a
 * ReceiveRedPackDialog for that packet's id. The callback set with setCallBack is passed on to
 * that dialog. The adapter reads redPacks, which only show(list) replaces.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.HeatRedPacketDto;

import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 人气红包列表：the popularity red packets on the media mid. Tapping one closes the list and opens
 * that packet (ReceiveRedPackDialog, heat mode).
 */
public class RedPackListDialog extends Dialog {

    @BindView(R.id.lv_red_pack)
    ListView lvRedPack;

    private Context context;
    private long mid;
    private List<HeatRedPacketDto> redPacks = new ArrayList<>();
    private RedPackAdapter adapter;
    private ReceiveRedPackDialog.CallBack callBack;

    /**
     * The context must be a BaseActivity (ReceiveRedPackDialog needs one).
     */
    public RedPackListDialog(@NonNull Context context, long mid) {
        super(context, R.style.Dialog);
        // Kept as a plain Context and forwarded to ReceiveRedPackDialog.
        this.context = context;
        this.mid = mid;
        setContentView(R.layout.dialog_red_pack_list);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        adapter = new RedPackAdapter();
        lvRedPack.setAdapter(adapter);
        lvRedPack.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The packet is read from redPacks by row position, since the adapter's item ids
                // are positions.
                long redPackId = redPacks.get(position).getId();
                // This list closes before the packet dialog opens, so only one sheet is on screen.
                dismiss();
                ReceiveRedPackDialog receiveRedPackDialog = new ReceiveRedPackDialog(RedPackListDialog.this.context, false, RedPackListDialog.this.mid, redPackId);
                // The callback is forwarded as it stands and is null if setCallBack was never
                // called.
                receiveRedPackDialog.setCallBack(callBack);
                receiveRedPackDialog.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the full screen width and keeps the window's current height.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the given packets; the list is copied, so later changes to it are not shown.
     */
    public void show(List<HeatRedPacketDto> list) {
        redPacks.clear();
        // Cleared first so each call shows exactly the given packets. An empty list shows an empty
        // sheet.
        redPacks.addAll(list);
        adapter.notifyDataSetChanged();
        // The data is set before show, so the first layout already has the rows.
        show();
    }

    /**
     * Passed on to the ReceiveRedPackDialog a row opens: told when that dialog closes.
     */
    public void setCallBack(ReceiveRedPackDialog.CallBack callBack) {
        this.callBack = callBack;
    }

    private class RedPackAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return redPacks.size();
        }

        @Override
        public HeatRedPacketDto getItem(int position) {
            return redPacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, but the three views are looked up again on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_red_pack_list, parent, false);
            }
            CircleImageView ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_red_pack_avatar);
            TextView tvName = (TextView) convertView.findViewById(R.id.tv_red_pack_name);
            TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_red_pack_amount);
            HeatRedPacketDto dto = redPacks.get(position);
            GlideUtil.loadAvatarPicture(dto.getAvatar(), ivAvatar);
            tvName.setText(dto.getNikeName());
            tvAmount.setText(String.format(getContext().getString(R.string.red_pack_amount), dto.getTotalAmount()));
            return convertView;
        }
    }
}
