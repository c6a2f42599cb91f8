/*
 * Shows a bottom sheet for picking a goods variant and a quantity. initData fills the header and
 * binds one TagFlowLayout row per spec. All rows share one map from spec name to chosen value id,
 * which both preselection and taps fill. Every tap clears NeedskuId. When every row has a value,
 * the ids are joined in row order and compared with each product's spec id string, and a match
 * sets price, stock and sku id and resets the quantity to 0. Until a variant is known, the buttons
 * show a select-spec prompt; after that they step the quantity within stock and, on confirm, pass
 * sku id and quantity to the listener.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDetailDto;

import com.library.activity.BaseActivity;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.abslistview.CommonAdapter;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * The Context passed in must be a BaseActivity, because the constructor casts it and uses it for
 * messages and as the adapter's context.
 */
public class StandSelectDialog extends Dialog {
    @BindView(R.id.title_ly)
    LinearLayout titleLy;
    @BindView(R.id.select_dialog_listview)
    ListView selectDialogListview;
    @BindView(R.id.iv_good)
    ImageView ivGood;
    @BindView(R.id.tv_Content)
    TextView tvContent;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_comfire)
    Button tvComfire;
    /**
     * Stock of the variant matched last. The add button stops at this value, and it stays 0 until
     * a full selection matches a product or a variant is preselected.
     */
    private int Store = 0;
    private BaseActivity activity;
    private GoodsDetailDto detailDto;
    /**
     * Working quantity, reparsed from tvNum on each press and set to 0 after each match.
     */
    int kuCun;
    /**
     * Sku id of the chosen product. -1 means nothing was preselected, and 0 means the current
     * selection is incomplete or matched no product. The buttons treat both as no variant chosen.
     */
    private int NeedskuId;
    private int buyNum;

    public StandSelectDialog(Context context, GoodsDetailDto detailDto, int buyNum, int skuId) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_choose_pro_attr);
        // Binding must follow setContentView. initData runs last because the adapter reads
        // detailDto and NeedskuId.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        this.activity = (BaseActivity) context;
        this.detailDto = detailDto;
        this.buyNum = buyNum;
        this.NeedskuId = skuId;
        initData();
    }

    private void initData() {
        GlideUtil.loadPicture(detailDto.getDefaultImage(), ivGood);
        tvContent.setText(detailDto.getTitle());
        // Double.parseDouble throws NumberFormatException if getPrice is not numeric.
        price.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(detailDto.getPrice()))));
        tvNum.setText(String.valueOf(buyNum));
        // The map belongs to this adapter instance, so every row writes to it, keyed by spec name.
        // Rows must have distinct names for its size to reach the row count.
        selectDialogListview.setAdapter(new CommonAdapter<GoodsDetailDto.SpecItemListBean>(activity, R.layout.item_specification, detailDto.getSpecItemList()) {
            //保存选择的按钮
            Map<String, String> selectedMap = new HashMap<>();

            @Override
            public void convert(ViewHolder holder, GoodsDetailDto.SpecItemListBean infoBean) {
                TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.cateLayout);
                TextView textView = (TextView) holder.getView(R.id.TagName);
                textView.setText(infoBean.getPropName());
                TagAdapter<GoodsDetailDto.SpecItemListBean.ValuesBean> tagAdapter = new TagAdapter<GoodsDetailDto.SpecItemListBean.ValuesBean>(infoBean.getValues()) {
                    @Override
                    public View getView(FlowLayout parent, int position, GoodsDetailDto.SpecItemListBean.ValuesBean bean) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_specification_child, parent, false);
                        tv.setText(bean.getValue());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Unless the id is -1, the segment of the product's spec id string at this row's
                // index picks the selected tag. For example, "12-34" on row 0 selects the value
                // whose id is "12". The id is also stored in selectedMap, so a tap in any other
                // row can complete the selection.
                if (NeedskuId != -1) {
                    for (GoodsDetailDto.ProductsBean bean : detailDto.getProducts()) {
                        if (bean.getSkuId() == NeedskuId) {
                            String[] sku = bean.getSpecValueIDS().split("-");
                            Store = bean.getStore();
                            for (int j = 0; j < sku.length; j++) {
                                if (j != holder.getItemPosition()) continue;
                                //这里找出这一个规格的值应该是第几个
                                for (int k = 0; k < detailDto.getSpecItemList().get(j).getValues().size(); k++) {
                                    if (sku[j].equals(detailDto.getSpecItemList().get(j).getValues().get(k).getValueId())) {
                                        tagAdapter.setSelectedList(k);
                                        selectedMap.put(detailDto.getSpecItemList().get(j).getPropName(), sku[j]);
                                        break;
                                    }

                                }

                            }

                        }
                    }
                }
                // Replaces this row's entry with the tapped value id. An empty position set just
                // removes the entry.
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        Iterator<Integer> iterator = selectPosSet.iterator();
                        if (selectedMap.size() > 0) {
                            selectedMap.remove(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName());

                        }
                        while (iterator.hasNext()) {
                            Integer s = iterator.next();
                            selectedMap.put(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName(), detailDto.getSpecItemList().get(holder.getItemPosition()).getValues().get(s).getValueId());
                        }
                        // Cleared on every tap before the full-selection check, so an incomplete
                        // selection, or a full one that matches no product, leaves the buttons
                        // locked.
                        NeedskuId = 0;
                        if (selectedMap.size() == detailDto.getSpecItemList().size()) {
                            Set<String> set = selectedMap.keySet();
                            StringBuffer buffer = new StringBuffer();
                            if (set != null) {
                                // Joined in spec row order.
                                for (GoodsDetailDto.SpecItemListBean item : detailDto.getSpecItemList()) {
                                    String key = item.getPropName();
                                    String value = (String) selectedMap.get(key);
                                    buffer.append(value).append("-");
                                }
                            }

                            // Drops the trailing "-", e.g. "12-34-" becomes "12-34".
                            String ids = buffer.toString().substring(0, buffer.toString().length() - 1);
                            String[] split = ids.split("-");
                            StringBuffer buffer2 = new StringBuffer();
                            // Rebuilds the segments in the same order before comparing with
                            // getSpecValueIDS. For example, "12-34-" splits to ["12","34"] and is
                            // rebuilt as "12-34-".
                            for (int i = 0; i < split.length; i++) {
                                buffer2.append(split[i]);
                                buffer2.append("-");
                            }
                            // buffer and buffer2 hold the same segments, so their lengths match
                            // and this cut removes only the trailing "-", giving "12-34".
                            String skuId = buffer2.toString().substring(0, buffer.toString().length() - 1);
                            LogUtil.e("dsajflajsdf",skuId);
                            // No break, so if several products share the id string, the last one
                            // found sets price, stock and sku id.
                            for (GoodsDetailDto.ProductsBean bean : detailDto.getProducts()) {
                                if (skuId.equals(bean.getSpecValueIDS())) {
                                    price.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(bean.getPrice()))));
                                    Store = bean.getStore();
                                    LogUtil.e("sadhfkasdfka",Store);
                                    NeedskuId = bean.getSkuId();
                                    // Quantity restarts at 0 for each matched variant, so an add
                                    // is needed before confirm accepts it.
                                    kuCun = 0;
                                    tvNum.setText(String.valueOf(kuCun));
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        //设置对话框大小
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Makes the window as wide as the screen while keeping its current height. With bottom
        // gravity and the transparent ColorDrawable(0) background, this shows as a bottom sheet.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_bt_cut, R.id.tv_comfire, R.id.tv_bt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bt_cut:
                // Both 0 and -1 mean no usable variant, so the prompt is shown and the quantity is
                // left alone. Otherwise the quantity drops by one, stopping at 0.
                if (NeedskuId == 0 || NeedskuId==-1) {
                    activity.showMessage("请先选择规格");
                } else {
                    kuCun = Integer.parseInt(tvNum.getText().toString());
                    if (kuCun != 0) {
                        kuCun--;
                        tvNum.setText(String.valueOf(kuCun));
                    }
                }


                break;
            case R.id.tv_bt_add:
                if (NeedskuId == 0|| NeedskuId==-1) {
                    activity.showMessage("请先选择规格");
                } else {
                    kuCun = Integer.parseInt(tvNum.getText().toString());
                    // E.g. with Store 2 and 2 shown, the press shows the remaining-stock message
                    // with 2 instead of going to 3.
                    if (kuCun >= Store) {
                        activity.showMessage("库存仅剩" + Store + "件");
                    } else {
                        kuCun++;
                        tvNum.setText(String.valueOf(kuCun));
                    }
                }
                break;
            case R.id.tv_comfire:
                // Parsed before the checks. A quantity of 0 shows a prompt and keeps the dialog
                // open.
                kuCun = Integer.parseInt(tvNum.getText().toString());
                if (NeedskuId == 0 || NeedskuId==-1) {
                    activity.showMessage("请先选择规格");
                } else {
                    if (kuCun == 0) {
                        activity.showMessage("请选择数量");
                    } else {
                        // Without a listener, the dialog still dismisses and the choice is not
                        // passed on.
                        if (onClickLinsten != null) {
                            onClickLinsten.onClick(NeedskuId,kuCun);
                        }
                        dismiss();
                    }
                }

                break;


        }
    }

    private onClickLinsten onClickLinsten;

    public void setOnClickLinsten(StandSelectDialog.onClickLinsten onClickLinsten) {
        this.onClickLinsten = onClickLinsten;
    }

    /**
     * Receives the matched sku id and a quantity of at least 1.
     */
    public interface onClickLinsten {
        void onClick(int id, int num);
    }
}
