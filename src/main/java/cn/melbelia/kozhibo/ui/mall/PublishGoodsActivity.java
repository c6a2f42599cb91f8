/*
 * Collects the first step of a new product listing: category, title, notice, two photo sets,
 * price, postage, stock, detail text and a location, then hands them to NextPublishGoodsActivity.
 * Pickers for photos, category and address are started for a result, and onActivityResult writes
 * their answers into the fields and photo lists. The "next" button validates in form order and
 * stops at the first gap. It then uploads the notice photos and the goods photos one after the
 * other, and addGoods packs every value into one map.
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
import cn.melbelia.kozhibo.dto.SerializableMap;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.ui.recordVideo.LocaionActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.Imageadapter;
import cn.melbelia.kozhibo.util.AMapSearchUtil;
import cn.melbelia.kozhibo.util.EditUtil;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.JsonUtil;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * @Description:发布商品第一步
 */

public class PublishGoodsActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell apart the screen that is returning; each
     * must stay distinct.
     */
    private static final int REQUEST_CODE = 101;
    private static final int REQUEST_CODE_GOODS = 202;
    private static final int SECLECT_CATEGORIES = 303;//选择分类
    private static final int SECLECT_ADDRESS = 404;//选择地址
    private static final int PUBLISH_SUCCESS = 505;//发布商品成功


    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.et_annouce)
    EditText etAnnouce;
    @BindView(R.id.annoce_gridView)
    NGridView annoceGridView;
    @BindView(R.id.et_price)
    EditText etPrice;
    @BindView(R.id.et_postfee)
    EditText etPostfee;
    @BindView(R.id.et_store)
    EditText etStore;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.tv_classify)
    TextView tvClassify;
    @BindView(R.id.ll_classfy)
    LinearLayout llClassfy;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.et_detail)
    EditText etDetail;
    @BindView(R.id.goods_gridView)
    NGridView goodsGridView;


    /**
     * Photo grids for the notice images (accountPhotos) and the product detail images
     * (goodsPhotos); each adapter shares its list, so changes show after notifyDataSetChanged.
     */
    private Imageadapter accountAdapter;
    private Imageadapter goodsAdapter;
    ArrayList<String> accountPhotos = new ArrayList<>();
    ArrayList<String> goodsPhotos = new ArrayList<>();
    /**
     * Form values are copied from the views only when "next" is pressed, except catId and the
     * location fields, which are set by returning pickers or the initial search.
     */
    private String catId;//分类id
    private String title;
    private String notice;
    private String price;
    private String deliverCosts;//运费
    private String store;//库存
    private String detail;//商品详情
    /**
     * Stays "0" when the startup search finds nothing and no address is picked, so addGoods always
     * sends some areaId.
     */
    private String areaId = "0";//区域id
    private String address;//地址
    /**
     * Comma-joined full URLs of the uploaded photos, filled in by the upload callbacks before
     * addGoods reads them.
     */
    private String listImage;//列表图
    private String detailmage;//商品详情图
    /**
     * Holds the latest POI search results; only the first entry is used, to prefill the location.
     */
    private List<PoiItem> mData = new ArrayList<>();
    private MallApi mallApi = Http.http.createApi(MallApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_publish_goods;
    }

    @Override
    protected void init(Bundle savedInstanceState) {

        // The toolbar's right button is reused as the "next" step that runs the validation and
        // upload chain in onViewClicked.
        setToolbar(titleToolbar, getString(R.string.fabu_shangpin));

        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.next);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);

        EditUtil.setPricePoint(etPrice);
        EditUtil.setPricePoint(etPostfee);

        accountAdapter = new Imageadapter(context, accountPhotos, 9);
        annoceGridView.setAdapter(accountAdapter);

        goodsAdapter = new Imageadapter(context, goodsPhotos, 9);
        goodsGridView.setAdapter(goodsAdapter);

        //设置定位成功后的初始地址
        AMapSearchUtil.getInstance().search(context, "", "", 10, 0, new AMapSearchUtil.CallBack() {
            @Override
            public void onPoiSearched(boolean isSuccess, PoiResult poiResult) {
                if (isSuccess) {
                    mData.clear();
                    mData.addAll(poiResult.getPois());

                    if (mData.size() > 0) {
                        areaId = mData.get(0).getAdCode();
                        address = mData.get(0).getCityName() + mData.get(0).getAdName() + mData.get(0).getTitle();
                        tvAddress.setText(address);
                    }
                } else {
                    showMessage(getString(R.string.dingwei_fail));
                }
            }
        });
    }

    @Override
    protected void initListener() {

        accountAdapter.setOnItemClick(new Imageadapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                // Only a tap on the position one past the last photo opens the selector; taps on
                // existing photos do nothing here.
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

    @OnClick({R.id.ll_location, R.id.ll_classfy, R.id.right_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_classfy:
                startForResult(null, SECLECT_CATEGORIES, SelectClassfyActivity.class);
                break;
            //跳转到地址搜索界面
            case R.id.ll_location:
                startForResult(null, SECLECT_ADDRESS, LocaionActivity.class);
                break;
            // Checks run in the order the form is laid out, and each returns at the first failure,
            // so only one message shows at a time.
            case R.id.right_btn:
                if (CheckUtil.isNull(catId)) {
                    showMessage(getString(R.string.select_fenlei));
                    return;
                }

                title = etTitle.getText().toString().trim();
                if (CheckUtil.isNull(title)) {
                    showMessage(getString(R.string.not_null_title));
                    return;
                }

                notice = etAnnouce.getText().toString().trim();
                if (CheckUtil.isNull(notice)) {
                    showMessage(getString(R.string.not_null_gonggao));
                    return;
                }

                if (accountPhotos.size() == 0) {
                    showMessage(getString(R.string.shangpin_tupian_null));
                    return;
                }

                // Commas are stripped before sending, so "1,299.50" becomes "1299.50"; postage
                // below is handled the same way.
                price = etPrice.getText().toString().trim().replaceAll(",", "");
                if (CheckUtil.isNull(price)) {
                    showMessage(getString(R.string.not_null_price));
                    return;
                }

                deliverCosts = etPostfee.getText().toString().trim().replaceAll(",", "");
                if (CheckUtil.isNull(deliverCosts)) {
                    showMessage(getString(R.string.not_null_postfee));
                    return;
                }

                store = etStore.getText().toString().trim();
                if (CheckUtil.isNull(store)) {
                    showMessage(getString(R.string.not_null_store));
                    return;
                }

                detail = etDetail.getText().toString().trim();
                if (CheckUtil.isNull(detail)) {
                    showMessage(getString(R.string.not_null_goods_detail));
                    return;
                }

                if (goodsPhotos.size() == 0) {
                    showMessage(getString(R.string.not_null_goos_photos));
                    return;
                }
                // The two uploads are nested so that detailmage is filled only after listImage,
                // and addGoods runs only when both succeed. The loading dialog stays up across
                // both and is dismissed on the first failure or when the second upload finishes.
                showLoadingDialog();
                //上传列表图
                QiniuUtils.uploads(context, accountPhotos, new QiniuUtils.ListBack() {
                    @Override
                    public void complete(List<String> key) {
                        // A null or empty key list counts as a failed upload, and the chain stops
                        // before the goods photos are sent.
                        if (key == null || key.size() == 0) {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.upload_photos_fail));
                            return;
                        }
                        List<String> photos = new ArrayList<>();
                        // Each returned key is prefixed with QiniuConstants.basePath to form a
                        // full URL, e.g. key "a.jpg" becomes basePath + "a.jpg".
                        for (int i = 0; i < key.size(); i++) {
                            photos.add(QiniuConstants.basePath + key.get(i));
                        }
                        listImage = ListUtil.listToString(photos);

                        LogUtil.e("safdfdsaf", "listImage:" + JsonUtil.toJson(listImage));

                        //上传商品图片
                        QiniuUtils.uploads(context, goodsPhotos, new QiniuUtils.ListBack() {
                            @Override
                            public void complete(List<String> key) {
                                dismissLoadingDialog();
                                if (key == null || key.size() == 0) {
                                    showMessage(getString(R.string.upload_picture_fail));
                                    return;
                                }
                                List<String> photos = new ArrayList<>();
                                for (int i = 0; i < key.size(); i++) {
                                    photos.add(QiniuConstants.basePath + key.get(i));
                                }
                                detailmage = ListUtil.listToString(photos);

                                LogUtil.e("safdfdsaf", "detailmage:" + JsonUtil.toJson(detailmage));

                                addGoods();
                            }
                        });
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 添加商品
     */
    private void addGoods() {
        // Builds the map of request fields that the next screen receives; address is added only
        // when it is non-empty, while areaId is always present.
        Map<String, Object> params = new HashMap<>();
        params.put("catId", catId);
        params.put("title", title);
        params.put("notice", notice);
        params.put("listImage", listImage);
        params.put("store", store);
        params.put("deliverCosts", deliverCosts);
        params.put("price", price);
        params.put("areaId", areaId);
        if (!CheckUtil.isNull(address))
            params.put("address", address);
        params.put("detail", detail);
        params.put("detailmage", detailmage);

        // The map is wrapped in SerializableMap so it can go into the Bundle as one Serializable
        // under "map".
        SerializableMap myMap = new SerializableMap();
        myMap.setMap(params);

        Bundle bundle = new Bundle();
        bundle.putSerializable("map", myMap);
        // Started for a result so that a RESULT_OK from the next step under PUBLISH_SUCCESS closes
        // this screen too.
        startForResult(bundle, PUBLISH_SUCCESS, NextPublishGoodsActivity.class);
    }

    /**
     * 跳转到多图选择界面
     *
     * @param context
     * @param selectedImageList
     */
    private void startMutimageIntent(BaseActivity context, ArrayList<String> selectedImageList, int code) {
        // The current list goes in as the default selection, so the selector's result is the full
        // new selection, and onActivityResult replaces the list instead of appending.
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // default select images (support array list)
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, selectedImageList);

        startActivityForResult(intent, code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled picker leaves the previous
        // photos, category and address as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    if (data != null) {
                        accountPhotos.clear();
                        // Clearing first keeps the list the same object the adapter was built
                        // with, so notifyDataSetChanged redraws the new selection.
                        accountPhotos.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                        accountAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUEST_CODE_GOODS:
                    if (data != null) {
                        goodsPhotos.clear();
                        goodsPhotos.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                        goodsAdapter.notifyDataSetChanged();
                    }

                    break;
                case PUBLISH_SUCCESS:
                    finish();
                    break;
                case SECLECT_CATEGORIES:
                    //返回分类的id与名字
                    if (data != null) {
                        // The category screen returns a nested "bundle" extra holding the id that
                        // is sent and the name that is shown.
                        Bundle bundle = data.getBundleExtra("bundle");
                        catId = bundle.getString("catId");
                        tvClassify.setText(bundle.getString("categories"));
                    }
                    break;
                case SECLECT_ADDRESS:
                    if (data != null) {
                        // A picked address overrides the one from the startup search; an empty
                        // address shows the no-location text instead.
                        areaId = data.getStringExtra("areaId");
                        LogUtil.e("dsahfahsdkfha", areaId);

                        address = data.getStringExtra("address");
                        if (!CheckUtil.isNull(address))
                            tvAddress.setText(address);
                        else
                            tvAddress.setText(R.string.no_location);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
