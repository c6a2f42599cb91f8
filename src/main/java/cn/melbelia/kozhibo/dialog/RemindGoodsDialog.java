/*
 * Bottom-sheet dialog, half the screen tall, showing a paged list of recommended goods for one
 * showcase owner. show resets to page 1, increments loadSession and loads. Scrolling down to the
 * last row increments pageNumber and loads the next page, but only while no load is running and
 * the last page was not empty. Each request captures its page and session, so responses from a
 * superseded show are ignored; page 1 replaces data and later pages append. Tapping a row opens
 * the goods detail with the owner id as anchorId and closes the dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.RecommendDto;
import cn.melbelia.kozhibo.ui.mall.MallGoodsDetailActivity;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主播（或视频作者）橱窗里的推荐商品：底部弹窗，列表来自 api/index/recommendList.json (uid)。
 * 每次 show 都从第一页重新加载，滑到底部加载下一页；点商品打开商品详情，并带上 anchorId，
 * 下单时算作该主播橱窗的销售。
 */
public class RemindGoodsDialog extends Dialog {

    private Context context;
    /**
     * 橱窗主人的用户id
     */
    private long userId;
    private RecyclerView rvGoods;
    private TextView tvEmpty;

    private List<RecommendDto> data = new ArrayList<>();
    private GoodsAdapter adapter;
    private int pageNumber = 1;
    /**
     * A fixed page size of 10, sent with every request.
     */
    private int pageSize = 10;
    /**
     * Set when a request starts and cleared when a response for the current session arrives. While
     * it is set, the scroll listener starts no further page.
     */
    private boolean isLoading;
    /**
     * 每次 show 加一，旧的请求返回时不再处理
     */
    private int loadSession;
    /**
     * 最后一页返回空时为 true，之后滑到底部不再请求
     */
    private boolean isNoMoreData;

    public RemindGoodsDialog(Context context, long userId) {
        super(context, R.style.Dialog);
        this.context = context;
        this.userId = userId;
        setContentView(R.layout.dialog_remind_goods);
        setCanceledOnTouchOutside(true);
        TextView tvTitle = (TextView) findViewById(R.id.tv_remind_goods_title);
        rvGoods = (RecyclerView) findViewById(R.id.rv_remind_goods);
        tvEmpty = (TextView) findViewById(R.id.tv_remind_goods_empty);
        tvTitle.setText(R.string.remind_goods_title);
        tvEmpty.setText(R.string.remind_goods_empty);

        // final so that the scroll listener can ask it for the last visible row.
        final LinearLayoutManager manager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvGoods.setLayoutManager(manager);
        // The adapter gets this same list object, so changes to data appear after
        // notifyDataSetChanged.
        adapter = new GoodsAdapter(data);
        rvGoods.setAdapter(adapter);
        adapter.setListener(new GoodsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openGoods(data.get(position));
            }
        });
        rvGoods.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 向下滑到最后一项时加载下一页
                if (dy > 0 && !isLoading && !isNoMoreData
                        && manager.findLastVisibleItemPosition() >= data.size() - 1) {
                    // Example: with 10 rows loaded, reaching row 9 while scrolling down sets
                    // pageNumber to 2 and requests page 2.
                    pageNumber++;
                    loadGoods();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The new session makes any response still in flight from an earlier show be dropped, so
        // it cannot append to the reset list.
        loadSession++;
        pageNumber = 1;
        isNoMoreData = false;
        loadGoods();
    }

    private void loadGoods() {
        isLoading = true;
        // Copied into finals because pageNumber and loadSession can change before the response
        // arrives.
        final int page = pageNumber;
        final int session = loadSession;
        Http.http.createApi(HotApi.class)
                .recommendList(page, pageSize, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new RequestCallBack<List<RecommendDto>>() {
                    @Override
                    public void success(List<RecommendDto> response) {
                        // A stale response returns here and leaves isLoading as the newer request
                        // set it.
                        if (session != loadSession) {
                            return;
                        }
                        isLoading = false;
                        // Page 1 replaces the rows, so showing again does not duplicate them. The
                        // old rows stay visible until this point.
                        if (page == 1) {
                            data.clear();
                        }
                        if (response != null) {
                            data.addAll(response);
                        }
                        // Any non-empty page allows another load, even one shorter than pageSize.
                        // Only an empty or null page stops paging.
                        isNoMoreData = response == null || response.size() == 0;
                        adapter.notifyDataSetChanged();
                        // The empty hint shows only when no rows exist after this response.
                        tvEmpty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void fail(int errCode, String msg) {
                        if (session != loadSession) {
                            return;
                        }
                        isLoading = false;
                        // 失败的页不算，下次滑到底部重新请求这一页
                        if (page > 1) {
                            // For example, if page 3 fails, pageNumber goes back to 2, and the
                            // next scroll to the bottom raises it to 3 again.
                            pageNumber = page - 1;
                        }
                        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void openGoods(RecommendDto dto) {
        Intent intent = new Intent(context, MallGoodsDetailActivity.class);
        Bundle bundle = new Bundle();
        // The goods id is passed as a string under itemId, and the owner id as a long under
        // anchorId.
        bundle.putString("itemId", StringUtil.toString(dto.getId()));
        bundle.putLong("anchorId", userId);
        intent.putExtras(bundle);
        context.startActivity(intent);
        dismiss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        // getWindow can return null, and then no window layout is applied.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 宽度铺满屏幕，高度为屏幕的一半
        window.setLayout(dm.widthPixels, dm.heightPixels / 2);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 推荐商品列表：图片、标题、价格
     */
    static class GoodsAdapter extends RecyclerAdapter<RecommendDto> {

        /**
         * Set by the dialog. While it is null, taps on rows do nothing.
         */
        private OnItemClickListener onItemClickListener;

        GoodsAdapter(List<RecommendDto> data) {
            super(data, R.layout.item_remind_goods);
        }

        @Override
        public BaseViewHolder holder(View view, int viewType) {
            return new ViewHolder(view);
        }

        void setListener(OnItemClickListener listener) {
            this.onItemClickListener = listener;
        }

        interface OnItemClickListener {
            void onItemClick(int position);
        }

        class ViewHolder extends BaseViewHolder<RecommendDto> {
            @BindView(R.id.iv_remind_goods_image)
            ImageView ivImage;
            @BindView(R.id.tv_remind_goods_name)
            TextView tvName;
            @BindView(R.id.tv_remind_goods_price)
            TextView tvPrice;

            ViewHolder(View itemView) {
                super(itemView);
            }

            @Override
            public void build(RecommendDto object, final int position) {
                GlideUtil.loadPicture(object.getDefaultImage(), ivImage, R.drawable.default_image);
                tvName.setText(object.getTitle());
                tvPrice.setText(context.getString(R.string.remind_goods_price,
                        StringUtil.to2Decimal(StringUtil.toDouble(object.getPrice()))));
                // A new listener is attached on each bind and captures that bind's position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(position);
                        }
                    }
                });
            }
        }
    }
}
