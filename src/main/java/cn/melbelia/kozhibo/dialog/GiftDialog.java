/*
 * Bottom-sheet dialog for sending a gift to one media item. The constructor loads up to 100 gifts
 * into gifts. Tapping a cell stores its index in selectPosition and redraws, so the adapter
 * highlights that cell. The send button checks for a valid selection and a positive count before
 * sendGift makes the request. selectPosition is reset whenever the list reloads, so an old index
 * never points into a new list.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.EmptyDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GiftDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 打赏礼物：lists the gifts, and sends the chosen one, in the number typed, to the media mid
 * (api/gift/tip.json). After the server accepts it the callback gets the gift with sendNum set,
 * and the dialog closes.
 */
public class GiftDialog extends Dialog {

    /**
     * One page large enough for every gift the shop offers.
     */
    private static final int GIFT_PAGE_SIZE = 100;

    @BindView(R.id.gv_gift)
    GridView gvGift;
    @BindView(R.id.et_gift_num)
    EditText etGiftNum;
    @BindView(R.id.btn_send_gift)
    Button btnSendGift;

    private BaseActivity context;
    private long mid;
    private List<GiftDto> gifts = new ArrayList<>();
    private GiftAdapter adapter;
    /**
     * Index of the chosen gift in gifts, -1 while none is chosen.
     */
    private int selectPosition = -1;
    private CallBack callBack;
    /**
     * One API proxy, created with the dialog and used for both the gift list and the send request.
     */
    private HotApi hotApi = Http.http.createApi(HotApi.class);

    /**
     * The context must be a BaseActivity (its loading dialog and schedulers are used). The gift
     * list is requested at once, so it is ready when the dialog is first shown.
     */
    public GiftDialog(@NonNull Context context, long mid) {
        super(context, R.style.Dialog);
        this.context = (BaseActivity) context;
        this.mid = mid;
        setContentView(R.layout.dialog_gift);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // The count field starts at 1, so choosing a gift and tapping send sends one.
        etGiftNum.setHint(R.string.gift_num_hint);
        etGiftNum.setText("1");
        btnSendGift.setText(R.string.send_gift);
        adapter = new GiftAdapter();
        gvGift.setAdapter(adapter);
        gvGift.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
        // Fetched once per dialog rather than per show, so reopening the same instance keeps both
        // the list and the selection.
        getGiftList();
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void getGiftList() {
        hotApi.getGiftList(1, GIFT_PAGE_SIZE)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<GiftDto>>() {
                    @Override
                    public void success(List<GiftDto> response) {
                        gifts.clear();
                        gifts.addAll(response);
                        // Reset because indices from the old list no longer match the new one.
                        selectPosition = -1;
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    @OnClick(R.id.btn_send_gift)
    public void onViewClicked(View view) {
        // Checks bounds as well as -1, so a selection that falls outside gifts is also refused.
        if (selectPosition < 0 || selectPosition >= gifts.size()) {
            context.showToast(context.getString(R.string.select_send_gift));
            return;
        }
        int num = StringUtil.toInt(etGiftNum.getText().toString().trim());
        // Whatever StringUtil.toInt returns for the typed text, a value of 0 or less is refused
        // with a prompt and nothing is sent.
        if (num <= 0) {
            context.showToast(context.getString(R.string.print_gift_num));
            return;
        }
        sendGift(gifts.get(selectPosition), num);
    }

    private void sendGift(final GiftDto gift, final int num) {
        context.showLoadingDialog();
        // The request carries the gift id, the count and mid. The loading dialog covers the sheet
        // until the response arrives.
        hotApi.sendGift(gift.getId(), num, mid)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        context.dismissLoadingDialog();
                        context.showToast(context.getString(R.string.reward_success));
                        // Sets sendNum on the GiftDto held in gifts itself, so that list item
                        // keeps this count afterwards.
                        gift.setSendNum(num);
                        if (callBack != null) {
                            callBack.onClickSend(gift);
                        }
                        // The dialog dismisses only on success. On failure it stays open so the
                        // user can try again.
                        dismiss();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * The gift the server accepted, with sendNum the number sent.
         */
        void onClickSend(GiftDto dto);
    }

    private class GiftAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return gifts.size();
        }

        @Override
        public GiftDto getItem(int position) {
            return gifts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: each inflated row finds its views once and keeps them in its tag,
            // and recycled rows reuse them.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_gift, parent, false);
                holder = new ViewHolder();
                holder.ivGift = (ImageView) convertView.findViewById(R.id.iv_gift);
                holder.tvGiftName = (TextView) convertView.findViewById(R.id.tv_gift_name);
                holder.tvGiftPrice = (TextView) convertView.findViewById(R.id.tv_gift_price);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GiftDto gift = gifts.get(position);
            GlideUtil.loadPicture(gift.getImage(), holder.ivGift);
            holder.tvGiftName.setText(gift.getName());
            holder.tvGiftPrice.setText(String.format(getContext().getString(R.string.gift_price), gift.getPrice()));
            // the chosen gift is marked by its background
            convertView.setBackgroundColor(position == selectPosition
                    ? getContext().getResources().getColor(R.color.gift_selected_bg) : Color.TRANSPARENT);
            return convertView;
        }
    }

    /**
     * Static, so the holders keep no reference to the dialog.
     */
    private static class ViewHolder {
        ImageView ivGift;
        TextView tvGiftName;
        TextView tvGiftPrice;
    }
}
