/*
 * Shows a bottom sheet where a cart item's variant is picked one spec row at a time and a quantity
 * is set. initData fills the header and binds one TagFlowLayout row per spec. Each row's selection
 * listener writes its chosen value id and label into maps that all rows share. Once every row has
 * a value, it joins the ids in row order and looks for the product whose spec id string equals
 * them. A match updates price, stock, sku id and the label text, and resets the quantity to 0. The
 * cut, add and confirm buttons then work against that stock, and confirm hands sku id, quantity
 * and label to the registered listener before dismissing.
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
import cn.melbelia.kozhibo.tiaotiaoDto.CarDto;

import com.library.activity.BaseActivity;
import com.library.utils.GlideUtil;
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
 * The Context passed in must be a BaseActivity, because the constructor casts it and later uses it
 * to show messages and as the adapter's context.
 */
public class StandSelectCarDialog extends Dialog {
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
    private CarDto.ItemListBean detailDto;
    /**
     * Working quantity. Every button press reparses it from tvNum, so the shown text is what
     * counts, and it is set to 0 after each match.
     */
    int kuCun;
    /**
     * Starts as the id passed in and is replaced by the sku id of every product a full selection
     * matches, or by 0 when a full selection matches none.
     */
    private int NeedskuId;
    /**
     * Quantity shown in tvNum before any variant is matched.
     */
    private int buyNum;
    /**
     * Pairs joined as key:value with "、", e.g. "Color:Red、Size:L". Null until a full selection in
     * this dialog matches a product, and again after a full selection that matches none.
     */
    private String ReturnForMat;

    public StandSelectCarDialog(Context context, CarDto.ItemListBean detailDto, int buyNum, int skuId) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_choose_pro_attr);
        // Binding has to follow setContentView so the annotated views exist. initData runs last
        // because the adapter reads detailDto and NeedskuId.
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
        // Double.parseDouble throws NumberFormatException on a non-numeric string, so getPrice
        // must hold a number.
        price.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(detailDto.getPrice()))));
        tvNum.setText(String.valueOf(buyNum));
        // Both maps belong to this adapter instance, so every row's listener writes to the same
        // maps, keyed by spec name. Two rows with the same getPropName would share one key, and
        // the map could then never reach the row count.
        selectDialogListview.setAdapter(new CommonAdapter<CarDto.ItemListBean.SpecItemListBean>(activity, R.layout.item_specification, detailDto.getSpecItemList()) {
            //保存选择的按钮
            Map<String, String> selectedMap = new HashMap<>();
            //保存选择的按钮
            Map<String, String> selectedMapFormat = new HashMap<>();

            @Override
            public void convert(ViewHolder holder, CarDto.ItemListBean.SpecItemListBean infoBean) {
                TagFlowLayout tagFlowLayout = (TagFlowLayout) holder.getView(R.id.cateLayout);
                TextView textView = (TextView) holder.getView(R.id.TagName);
                textView.setText(infoBean.getPropName());
                TagAdapter<CarDto.ItemListBean.SpecItemListBean.ValuesBean> tagAdapter = new TagAdapter<CarDto.ItemListBean.SpecItemListBean.ValuesBean>(infoBean.getValues()) {
                    @Override
                    public View getView(FlowLayout parent, int position, CarDto.ItemListBean.SpecItemListBean.ValuesBean bean) {
                        TextView tv = (TextView) mInflater.inflate(R.layout.item_specification_child, parent, false);
                        tv.setText(bean.getValue());
                        return tv;
                    }
                };
                tagFlowLayout.setAdapter(tagAdapter);
                // Unless the id is -1, the matching product's spec id string is split on "-" and
                // the segment whose index equals this row's position is used. For example, "12-34"
                // on row 1 gives "34", and the position of the value whose id is "34" becomes the
                // selected tag. Store is also set to that product's stock.
                if (NeedskuId != -1) {
                    for (CarDto.ItemListBean.ProductsBean bean : detailDto.getProducts()) {
                        if (bean.getSkuId() == NeedskuId) {
                            String[] sku = bean.getSpecValueIDS().split("-");
                            Store = bean.getStore();
                            for (int j = 0; j < sku.length; j++) {
                                if (j != holder.getItemPosition()) continue;
                                //这里找出这一个规格的值应该是第几个
                                for (int k = 0; k < detailDto.getSpecItemList().get(j).getValues().size(); k++) {
                                    if (sku[j].equals(detailDto.getSpecItemList().get(j).getValues().get(k).getValueId())) {
                                        tagAdapter.setSelectedList(k);
                                        break;
                                    }

                                }

                            }

                        }
                    }
                }
                // Receives the row's selected tag positions. An empty set, as when a tag is
                // deselected, leaves the row's key removed, so the selection counts as incomplete.
                tagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
                    @Override
                    public void onSelected(Set<Integer> selectPosSet) {
                        Iterator<Integer> iterator = selectPosSet.iterator();
                        if (selectedMap.size() > 0) {
                            selectedMap.remove(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName());
                            selectedMapFormat.remove(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName());

                        }
                        while (iterator.hasNext()) {
                            Integer s = iterator.next();
                            selectedMap.put(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName(), detailDto.getSpecItemList().get(holder.getItemPosition()).getValues().get(s).getValueId());
                            selectedMapFormat.put(detailDto.getSpecItemList().get(holder.getItemPosition()).getPropName(), detailDto.getSpecItemList().get(holder.getItemPosition()).getValues().get(s).getValue());
                        }
                        // Only a selection with one value for every row is looked up.
                        if (selectedMap.size() == detailDto.getSpecItemList().size()) {
                            Set<String> set = selectedMap.keySet();
                            StringBuffer buffer = new StringBuffer();
                            if (set != null) {
                                // The ids come out in spec row order. The joined
                                // string must equal getSpecValueIDS exactly for a product to
                                // match.
                                for (CarDto.ItemListBean.SpecItemListBean row : detailDto.getSpecItemList()) {
                                    String key = row.getPropName();
                                    String value = (String) selectedMap.get(key);
                                    buffer.append(value).append("-");
                                }
                            }

                            Set<String> set1 = selectedMapFormat.keySet();
                            StringBuffer bufferFormat = new StringBuffer();
                            if (set1 != null) {
                                for (Iterator it = set1.iterator(); it.hasNext(); ) {
                                    String key = (String) it.next();
                                    String value = (String) selectedMapFormat.get(key);
                                    bufferFormat.append(key).append(":").append(value).append("、");
                                }
                            }
                            // Drops the trailing "-", e.g. "12-34-" becomes "12-34".
                            String skuId = buffer.toString().substring(0, buffer.toString().length() - 1);
                            // Cleared before the search so a full selection that matches no
                            // product leaves NeedskuId at 0.
                            NeedskuId = 0;
                            ReturnForMat = null;
                            // The loop does not stop at a match, so if several products carry the
                            // same id string, the last one wins.
                            for (CarDto.ItemListBean.ProductsBean bean : detailDto.getProducts()) {
                                if (skuId.equals(bean.getSpecValueIDS())) {
                                    price.setText("￥" + StringUtil.to2Decimal(StringUtil.to2Double(Double.parseDouble(bean.getPrice()))));
                                    Store = bean.getStore();
                                    NeedskuId = bean.getSkuId();
                                    ReturnForMat = bufferFormat.toString().substring(0, bufferFormat.toString().length() - 1);
                                    // Quantity restarts at 0 for each newly matched variant, so at
                                    // least one add is needed before confirm acts.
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
        // Stretches the window to the full screen width while keeping its current height. With
        // bottom gravity, this gives a bottom sheet, and ColorDrawable(0) makes the window
        // background fully transparent.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_bt_cut, R.id.tv_comfire, R.id.tv_bt_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_bt_cut:
                // Does nothing while NeedskuId is 0. Otherwise it lowers the shown quantity by
                // one, stopping at 0.
                if (NeedskuId != 0) {
                    kuCun = Integer.parseInt(tvNum.getText().toString());
                    if (kuCun != 0) {
                        kuCun--;
                        tvNum.setText(String.valueOf(kuCun));
                    }
                }


                break;
            case R.id.tv_bt_add:
                if (NeedskuId != 0) {
                    kuCun = Integer.parseInt(tvNum.getText().toString());
                    // E.g. with Store 3 and 3 shown, the press shows the stock message instead of
                    // going to 4.
                    if (kuCun >= Store) {
                        activity.showMessage(activity.getString(R.string.store_last) + Store + activity.getString(R.string.jian));
                    } else {
                        kuCun++;
                        tvNum.setText(String.valueOf(kuCun));
                    }
                }
                break;
            case R.id.tv_comfire:
                // Confirm needs a non-zero sku id and a non-zero quantity. Otherwise the press
                // does nothing and the dialog stays open.
                kuCun = Integer.parseInt(tvNum.getText().toString());
                if (NeedskuId != 0) {
                    if (kuCun != 0) {
                        // Without a listener, the dialog still dismisses and the choice is not
                        // passed on.
                        if (onClickLinsten != null) {
                            onClickLinsten.onClick(NeedskuId,kuCun,ReturnForMat);
                        }
                        dismiss();
                    }
                }

                break;


        }
    }

    /**
     * Set through setOnClickLinsten and may stay null.
     */
    private onClickLinsten onClickLinsten;

    public void setOnClickLinsten(StandSelectCarDialog.onClickLinsten onClickLinsten) {
        this.onClickLinsten = onClickLinsten;
    }

    /**
     * Receives the sku id, the quantity and the label string. The label is null unless a full
     * selection made in this dialog matched a product.
     */
    public interface onClickLinsten {
        void onClick(int id,int num,String string);
    }
}
