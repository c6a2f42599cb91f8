/*
 * Lets the user edit an existing goods item. The detail DTO from the bundle fills the form, and a
 * second request fills the detail text and the detail photos. Two photo lists back their grid
 * adapters: accountPhotos for the notice grid and goodsPhotos for the detail grid. Picker results
 * replace each list as a whole. Pressing next runs a fixed chain: upLoadAccountPic, then
 * upLoadGoodsPic, then updateGoods, and each step starts only after the previous upload completes.
 * updateGoods checks the form and passes the collected parameters to NextEditPublishGoodsActivity,
 * and a success result from there also finishes this screen.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.SelectActionSheetDialog;
import cn.melbelia.kozhibo.dto.SerializableMap;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.DescDto;
import cn.melbelia.kozhibo.tiaotiaoDto.GoodsDetailDto;
import cn.melbelia.kozhibo.ui.recordVideo.LocaionActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.Imageadapter;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 编辑商品
 */
public class EditGoodsActivity extends BaseActivity {
    /**
     * These request codes tell the five child screens apart in onActivityResult, so each value
     * must stay unique.
     */
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_GOODS = 202;
    private static final int SECLECT_CATEGORIES = 303;
    private static final int SECLECT_ADDRESS = 404;
    private static final int PUBLISH_SUCCESS = 505;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_goods_status)
    TextView tvGoodsStatus;
    @BindView(R.id.et_annouce)
    EditText etAnnouce;
    @BindView(R.id.annoce_gridView)
    NGridView annoceGridView;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_store)
    EditText etStore;
    @BindView(R.id.et_postfee)
    EditText etPostfee;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.goods_gridView)
    NGridView goodsGridView;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Only the location picker sets areaId, and while it is null updateGoods leaves it out of the
     * parameters.
     */
    private String areaId;
    private Imageadapter accountAdapter;
    /**
     * Entries are either remote URLs or local paths from the picker, and the upload steps tell
     * them apart with CheckUtil.checkURL.
     */
    ArrayList<String> accountPhotos = new ArrayList<>();
    private Imageadapter goodsAdapter;
    ArrayList<String> goodsPhotos = new ArrayList<>();
    private MineApi mMineApi = Http.http.createApi(MineApi.class);
    private GoodsDetailDto mGoodsDetailDto;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // The key must match what the caller put in the bundle; when no DTO arrives, init skips
        // the prefill and the form starts empty.
        mGoodsDetailDto = (GoodsDetailDto) bundle.getParcelable("goodsDtailDto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_edit_goods;
    }

    /**
     * catId is the category id that gets sent, while tvClassify only shows text: the prefill shows
     * the raw id, and after a category pick it shows the category name.
     */
    private String catId;

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.edit_goods));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.next);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);


        if (!CheckUtil.isNull(mGoodsDetailDto)) {
            catId = mGoodsDetailDto.getCatId();
            etTitle.setText(mGoodsDetailDto.getTitle());
            // Puts the cursor after the prefilled title.
            etTitle.setSelection(etTitle.getText().toString().length());
            tvClassify.setText("" + mGoodsDetailDto.getCatId());
            // isOnSale 1 shows the shangjia label and any other value shows xiajia; updateGoods
            // later maps the label back to 1 or 0.
            if (mGoodsDetailDto.getIsOnSale() == 1) {
                tvGoodsStatus.setText(R.string.shangjia);
            } else {
                tvGoodsStatus.setText(R.string.xiajia);
            }
            LogUtil.e("Sfafasdf", mGoodsDetailDto.getIsOnSale());
            etAnnouce.setText(mGoodsDetailDto.getNotice());
            tvAddress.setText(mGoodsDetailDto.getAddress());
            etPrice.setText(mGoodsDetailDto.getPrice());
            etPostfee.setText(mGoodsDetailDto.getExpressFee());
            etStore.setText("" + mGoodsDetailDto.getStore());

            // The stored list images arrive as one comma-joined string, so "a.jpg,b.jpg" gives two
            // entries; updateGoods joins them back the same way.
            String[] url = mGoodsDetailDto.getListImage().split(",");
            accountPhotos.clear();
            for (String item : url) {
                accountPhotos.add(item);
            }

            // The DTO does not carry the detail text and detail photos, so they come from a
            // separate request.
            getDescRequest(mGoodsDetailDto.getItemId());

        }

        // The adapters are built after the prefill so they start with the filled lists; later
        // changes mutate the same lists and then call notifyDataSetChanged.
        accountAdapter = new Imageadapter(context, accountPhotos, 9);
        annoceGridView.setAdapter(accountAdapter);
        goodsAdapter = new Imageadapter(context, goodsPhotos, 9);
        goodsGridView.setAdapter(goodsAdapter);
    }

    private void getDescRequest(String itemId) {
        // On success this replaces the detail text and the goods photo list; a failure is ignored,
        // so both stay empty.
        mMineApi.editDesc(itemId).compose(context.<DescDto>applySchedulers())
                .subscribe(new RequestCallBack<DescDto>() {
                    @Override
                    public void success(DescDto response) {
                        if (response != null) {
                            etDetail.setText(response.getDetail());
                            // Splits the comma-joined detail image string the same way init splits
                            // the list images.
                            String[] urls = response.getDetailmage().split(",");
                            goodsPhotos.clear();
                            for (String item : urls) {
                                goodsPhotos.add(item);
                            }
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {

                    }
                });
    }

    @Override
    protected void initListener() {
        accountAdapter.setOnItemClick(new Imageadapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                // Only a tap at the index equal to the list size opens the picker, so with three
                // photos only position 3 reacts.
                if (position == accountPhotos.size()) {
                    startMutimageIntent(context, accountPhotos, REQUEST_CODE);
                }
            }
        });
        goodsAdapter.setOnItemClick(new Imageadapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                if (position == goodsPhotos.size()) {
                    startMutimageIntent(context, goodsPhotos, REQUEST_CODE_GOODS);
                }
            }
        });
    }


    /**
     * The current list goes in as default_list, so the picker starts with those entries selected,
     * and its result replaces the whole list.
     */
    private void startMutimageIntent(BaseActivity context, ArrayList<String> photos, int requestCode) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // 是否显示拍摄图片
        intent.putExtra("show_camera", true);
        // 最大可选择图片数量
        intent.putExtra("max_select_count", 9);
        // 选择模式
        intent.putExtra("select_count_mode", 1);
        // 默认选择
        intent.putStringArrayListExtra("default_list", photos);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:

                    if (data != null) {
                        accountPhotos.clear();
                        // The picker returns the full selection, so the list is cleared first
                        // instead of being appended to.
                        accountPhotos.addAll(data.getStringArrayListExtra("select_result"));
                        accountAdapter.notifyDataSetChanged();
                    }

                    break;

                case REQUEST_CODE_GOODS:
                    if (data != null) {
                        goodsPhotos.clear();
                        goodsPhotos.addAll(data.getStringArrayListExtra("select_result"));
                        goodsAdapter.notifyDataSetChanged();
                    }
                    break;

                case SECLECT_CATEGORIES:

                    if (data != null) {
                        Bundle bundle = data.getBundleExtra("bundle");
                        // The category screen returns a nested bundle: its catId is kept for the
                        // request, and its categories text is only shown.
                        catId = bundle.getString("catId");
                        tvClassify.setText(bundle.getString("categories"));
                    }
                    break;

                case SECLECT_ADDRESS:
                    if (data != null) {
                        areaId = data.getStringExtra("areaId");
                        // An empty address shows the no_location text; updateGoods still sends
                        // whatever tvAddress displays.
                        if (!CheckUtil.isNull(data.getStringExtra("address"))) {
                            tvAddress.setText(data.getStringExtra("address"));
                        } else {
                            tvAddress.setText(R.string.no_location);
                        }
                    }

                    break;

                case PUBLISH_SUCCESS:
                    // This screen calls finishResult only when the next step returns RESULT_OK.
                    finishResult();
                    break;
            }
        }
    }

    @OnClick({R.id.ll_classify, R.id.rv_status, R.id.ll_location, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_classify:
                //分类
                startForResult(null, SECLECT_CATEGORIES, SelectClassfyActivity.class);
                break;
            case R.id.rv_status:
                //销售状态
                showStatusDialog();
                break;
            case R.id.ll_location:
                //地址
                startForResult(null, SECLECT_ADDRESS, LocaionActivity.class);
                break;
            case R.id.right_btn:
                //下一步
                upLoadAccountPic();
                break;
        }
    }

    /**
     * Moves each entry that fails CheckUtil.checkURL out of accountPhotos into a pending list,
     * looping over a copy so the removals do not shift the loop. With nothing pending it goes
     * straight to upLoadGoodsPic. On a null or empty key list it appends the pending entries back
     * at the end and stops with an error. On success it appends basePath plus each key, so [url1,
     * /sd/a.jpg] becomes [url1, basePath+k1], and then continues.
     */
    private void upLoadAccountPic() {
        showLoadingDialog();
        final List<String> uploadAccountPhotos = new ArrayList<>();
        List<String> data = new ArrayList<>();
        data.addAll(accountPhotos);
        for (int i = 0; i < data.size(); i++) {
            if (!CheckUtil.checkURL(data.get(i))) {
                uploadAccountPhotos.add(data.get(i));
                accountPhotos.remove(data.get(i));
            }
        }
        if (!CheckUtil.isNull(uploadAccountPhotos) && uploadAccountPhotos.size() > 0) {
            QiniuUtils.uploads(context, uploadAccountPhotos, new QiniuUtils.ListBack() {
                @Override
                public void complete(List<String> key) {
                    if (key == null || key.size() == 0) {
                        accountPhotos.addAll(uploadAccountPhotos);
                        accountAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                        showMessage(getString(R.string.upload_picture_fail));
                    } else {
                        for (int i = 0; i < key.size(); i++) {
                            accountPhotos.add(QiniuConstants.basePath + key.get(i));
                        }
                        upLoadGoodsPic();
                    }
                }
            });
        } else {
            upLoadGoodsPic();
        }

    }

    /**
     * Follows the same pattern as upLoadAccountPic, but for goodsPhotos, and runs only after the
     * account upload has finished. updateGoods is reached only when both lists have no pending
     * local entries left.
     */
    private void upLoadGoodsPic() {
        final List<String> uploadGoodsPhotos = new ArrayList<>();
        List<String> data = new ArrayList<>();
        data.addAll(goodsPhotos);
        for (int i = 0; i < data.size(); i++) {
            if (!CheckUtil.checkURL(data.get(i))) {
                uploadGoodsPhotos.add(data.get(i));
                goodsPhotos.remove(data.get(i));
            }
        }
        if (!CheckUtil.isNull(uploadGoodsPhotos) && uploadGoodsPhotos.size() > 0) {
            QiniuUtils.uploads(context, uploadGoodsPhotos, new QiniuUtils.ListBack() {
                @Override
                public void complete(List<String> key) {
                    if (key == null || key.size() == 0) {
                        goodsPhotos.addAll(uploadGoodsPhotos);
                        goodsAdapter.notifyDataSetChanged();
                        dismissLoadingDialog();
                        showMessage(getString(R.string.upload_picture_fail));
                    } else {
                        for (int i = 0; i < key.size(); i++) {
                            goodsPhotos.add(QiniuConstants.basePath + key.get(i));
                        }
                        updateGoods();
                    }
                }
            });

        } else {
            updateGoods();
        }
    }

    /**
     * Checks the fields in a fixed order and shows a message only for the first one that fails.
     */
    private void updateGoods() {

        dismissLoadingDialog();
        if (CheckUtil.isNull(catId)) {
            showMessage(getString(R.string.select_fenlei));
        } else if (CheckUtil.isNull(etTitle.getText().toString().trim())) {
            showMessage(getString(R.string.not_null_title));
        } else if (CheckUtil.isNull(etAnnouce.getText().toString().trim())) {
            showMessage(getString(R.string.not_null_gonggao));
        } else if (accountPhotos.size() == 0) {
            showMessage(getString(R.string.not_null_gonggao_picture));
        } else if (CheckUtil.isNull(etPrice.getText().toString())) {
            showMessage(getString(R.string.not_null_price));
        } else if (CheckUtil.isNull(etPostfee.getText().toString().trim())) {
            showMessage(getString(R.string.not_null_postfee));
        } else if (CheckUtil.isNull(etStore.getText().toString().trim())) {
            showMessage(getString(R.string.not_null_store));
        } else if (CheckUtil.isNull(etDetail.getText().toString().trim())) {
            showMessage(getString(R.string.not_null_goods_detail));
        } else if (goodsPhotos.size() == 0) {
            showMessage(getString(R.string.not_null_goos_photos));
        } else {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("catId", catId);
            params.put("title", etTitle.getText().toString().trim());
            params.put("notice", etAnnouce.getText().toString().trim());
            // Joins the entries with commas and drops the trailing comma, so [u1, u2] gives
            // "u1,u2"; the check keeps an empty builder from being cut. The builder itself goes
            // into the map.
            StringBuilder listImage = new StringBuilder();
            for (String item : accountPhotos) {
                listImage.append(item);
                listImage.append(",");
            }
            if (!CheckUtil.isNull(listImage)) {
                listImage.deleteCharAt(listImage.length() - 1);
            }
            params.put("listImage", listImage);
            params.put("store", etStore.getText().toString().trim());
            // Commas are stripped from the amounts, so "1,200.50" is sent as "1200.50".
            params.put("deliverCosts", etPostfee.getText().toString().trim().replaceAll(",", ""));
            params.put("price", etPrice.getText().toString().trim().replaceAll(",", ""));
            if (!CheckUtil.isNull(areaId)) {
                params.put("areaId", areaId);
            }
            params.put("address", tvAddress.getText().toString());

            // The sale state is read back from the label: 1 when the label equals the shangjia
            // string, otherwise 0.
            params.put("isOnsale", CheckUtil.checkEquels(tvGoodsStatus.getText().toString(), getString(R.string.shangjia)) ? 1 : 0);
            params.put("id",mGoodsDetailDto.getItemId());
            params.put("detail", etDetail.getText().toString().trim());
            StringBuilder detailmage = new StringBuilder();
            for (String item : goodsPhotos) {
                detailmage.append(item);
                detailmage.append(",");
            }
            if (!CheckUtil.isNull(detailmage)) {
                detailmage.deleteCharAt(detailmage.length() - 1);
            }
            params.put("detailmage", detailmage);
            // Wrapping the map in SerializableMap lets it travel in the Bundle under the key map.
            SerializableMap myMap = new SerializableMap();
            myMap.setMap(params);
            Bundle bundle = new Bundle();
            bundle.putSerializable("map", myMap);
            startForResult(bundle, PUBLISH_SUCCESS, NextEditPublishGoodsActivity.class);
        }
    }

    private void showStatusDialog() {
        SelectActionSheetDialog selectActionSheetDialog = new SelectActionSheetDialog(context);
        selectActionSheetDialog.setTexts(getString(R.string.shangjia), getString(R.string.xiajia), null);
        selectActionSheetDialog.setListener(new SelectActionSheetDialog.OnClickCallbackListener() {
            @Override
            public void onClickCallback(int position) {
                // A negative position is ignored; 0 picks shangjia and any other position picks
                // xiajia.
                if (position >= 0) {
                    tvGoodsStatus.setText(position == 0 ? getString(R.string.shangjia) : getString(R.string.xiajia));
                }
            }
        });
        selectActionSheetDialog.show();
    }
}
