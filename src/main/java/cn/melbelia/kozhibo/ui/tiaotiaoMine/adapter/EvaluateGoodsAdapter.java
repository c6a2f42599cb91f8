/*
 * Collects a star score and a text review for each product row and then sends them all in one
 * request. The scores and texts live in two arrays indexed by row, not in the views, because list
 * rows are recycled; each row's listeners write through holder.position into those arrays and
 * holderView reads them back into the widgets. setEvaluateRequest checks every text, builds the
 * JSON payload, picks one of two submit calls by evaluateType and, on success, posts an EventBus
 * message and finishes the hosting screen.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.util.EventBusConst;
import cn.melbelia.kozhibo.util.ToastUtils;
import cn.melbelia.kozhibo.widget.RatingBar;

import com.library.adapter.MBaseAdapter;
import com.library.dto.MessageEvent;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评价商品：每件商品一行，显示图片、标题、规格，点星打分（默认 5 星）并填写评价。
 * 分数和文字按行记在这里，setEvaluateRequest 一次提交全部。
 */
public class EvaluateGoodsAdapter extends MBaseAdapter<OrderListDto.OrderItemBean> {

    /** 整单评价（订单列表进来，data 是订单的全部商品） */
    private static final int TYPE_ORDER = 1;

    /**
     * TYPE_ORDER selects the submit call with the extra 0 argument; the two-argument constructor
     * passes 0, which takes the other call.
     */
    private final int evaluateType;
    private final float[] stars;
    private final String[] contents;

    public EvaluateGoodsAdapter(Context context, List<OrderListDto.OrderItemBean> data) {
        this(context, data, 0);
    }

    public EvaluateGoodsAdapter(Context context, List<OrderListDto.OrderItemBean> data, int evaluateType) {
        super(context, data, R.layout.item_evaluate_goods);
        this.evaluateType = evaluateType;
        // The arrays are sized once from the list given here, so the list must keep the same size
        // and order for row indices to match; a null list gives empty arrays.
        int size = data == null ? 0 : data.size();
        stars = new float[size];
        contents = new String[size];
        for (int i = 0; i < size; i++) {
            stars[i] = 5;
            contents[i] = "";
        }
    }

    @Override
    protected void newView(View convertView, int position) {
        final ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);
        holder.ratingBar.setClickable(true);
        holder.etContent.setHint(R.string.evaluate_hint);
        // 监听跟着这一行的视图，写进视图当前显示的那件商品（位置记在 holder.position）
        holder.ratingBar.setOnStarChangeListener(new RatingBar.OnStarChangeListener() {
            @Override
            public void onStarChange(float star) {
                stars[holder.position] = star;
            }
        });
        holder.etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                contents[holder.position] = s.toString();
            }
        });
    }

    @Override
    protected void holderView(View convertView, OrderListDto.OrderItemBean itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // This must come before setText below: setText fires afterTextChanged, which stores the
        // text at holder.position, and with the old index it would overwrite the previous item's
        // review with this one's.
        holder.position = position;
        GlideUtil.loadPicture(itemObject.getPic(), holder.ivImage, R.drawable.default_image);
        holder.tvTitle.setText(itemObject.getTitle());
        holder.tvSpec.setText(itemObject.getSkuInfo());
        // Widgets are restored from the arrays on each bind so a recycled row never shows another
        // product's score or text.
        holder.ratingBar.setStar(stars[position]);
        holder.etContent.setText(contents[position]);
    }

    /**
     * 提交这一单的评价：每件商品一条 {orderItemId, starCount, content}，以 JSON 数组放在
     * orderItemRates 里。有一件没写评价就提示，不提交。成功后通知订单列表刷新并关掉评价页。
     */
    public void setEvaluateRequest(long orderId) {
        List<Map<String, Object>> rates = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            // Text is trimmed before the check and before sending; one empty review stops the
            // whole submission with a toast and no request.
            String content = contents[i].trim();
            if (CheckUtil.isNull(content)) {
                context.showToast(context.getString(R.string.evaluate_content_null));
                return;
            }
            Map<String, Object> rate = new HashMap<>();
            rate.put("orderItemId", getItem(i).getOrderItemId());
            // The star value is cast to int, so a fractional score is cut down: 4.5 is sent as 4.
            rate.put("starCount", (int) stars[i]);
            rate.put("content", content);
            rates.add(rate);
        }
        String orderItemRates = JsonUtil.toJson(rates);
        MineApi mineApi = Http.http.createApi(MineApi.class);
        // The loading dialog shown here is dismissed in both success and fail.
        context.showLoadingDialog();
        // 整单评价时说明各件商品各有评价（isCopyFirst 0）；单件评价不带这个字段
        (evaluateType == TYPE_ORDER
                ? mineApi.submit(orderId, 0, orderItemRates)
                : mineApi.submit(orderId, orderItemRates))
                .compose(context.<Void>applySchedulers())
                .subscribe(new RequestCallBack<Void>() {
                    @Override
                    public void success(Void response) {
                        context.dismissLoadingDialog();
                        context.showToast(context.getString(R.string.evaluate_success));
                        // 订单列表收到 101 会从第一页重新加载
                        EventBus.getDefault().post(new MessageEvent(EventBusConst.CONFRIM_ORDER));
                        // The screen closes only after a success; on failure it stays open with
                        // the entered reviews intact.
                        context.finish();
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        ToastUtils.showToast(context, errCode, message);
                    }
                });
    }

    static class ViewHolder {
        @BindView(R.id.iv_evaluate_goods_image)
        ImageView ivImage;
        @BindView(R.id.tv_evaluate_goods_title)
        TextView tvTitle;
        @BindView(R.id.tv_evaluate_goods_spec)
        TextView tvSpec;
        @BindView(R.id.rb_evaluate_goods_star)
        RatingBar ratingBar;
        @BindView(R.id.et_evaluate_goods_content)
        EditText etContent;
        /** 这一行现在显示的商品位置 */
        int position;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
