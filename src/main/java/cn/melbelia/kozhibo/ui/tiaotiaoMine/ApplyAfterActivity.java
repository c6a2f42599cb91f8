/*
 * Lets the user file an after-sale request for one order item. It shows the item passed in the
 * bundle, collects a reason and up to nine photos, and uploads the photos through QiniuUtils. It
 * then sends the reason and the joined image URLs, with the item's order item id, through
 * MineApi.applyRefund. photos is the shared list behind both the grid adapter and the picker: the
 * picker's result replaces its contents and the submit handler reads it. The screen closes only
 * when the refund request succeeds; any failure leaves it open with a message.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.OrderListDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.AfterImageadapter;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.Imageadapter;
import cn.melbelia.kozhibo.util.ListUtil;
import cn.melbelia.kozhibo.util.QiniuConstants;
import cn.melbelia.kozhibo.util.QiniuUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class ApplyAfterActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_spec)
    TextView tvSpec;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.gridview)
    NGridView gridview;
    @BindView(R.id.right_btn)
    Button rightBtn;
    private static final int REQUEST_CODE = 101;
    /**
     * Item from the "goodsMessage" bundle extra. When it is null, the header stays blank and
     * submit stops after the reason and photo checks.
     */
    private OrderListDto.OrderItemBean data;
    /**
     * Selected image paths, shared by reference with mAdapter, so changes here show after
     * notifyDataSetChanged.
     */
    ArrayList<String> photos = new ArrayList<>();
    private AfterImageadapter mAdapter;
    @BindView(R.id.tv_top_count)
    TextView tvTopCount;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {
        data = (OrderListDto.OrderItemBean) bundle.getSerializable("goodsMessage");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_apply_after;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.apply_after));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.commit);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
        if (data != null) {
            tvTitle.setText(data.getTitle());
            tvSpec.setText(data.getSkuInfo());
            tvPrice.setText("¥" + data.getPrice());
            tvCount.setText("×" + data.getNum());
            GlideUtil.loadPicture(data.getPic(), ivImage, R.drawable.default_image);
        }
        // The 9 matches the picker's maximum selection count set in startMutimageIntent.
        mAdapter = new AfterImageadapter(context, photos, 9);
        gridview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClick(new Imageadapter.OnItemClick() {
            @Override
            public void onclick(int position) {
                // Only a tap on the position one past the last photo opens the picker; for
                // example, with 3 photos, position 3 opens it and positions 0 to 2 do nothing
                // here.
                if (position == photos.size()) {
                    startMutimageIntent(context, photos, REQUEST_CODE);
                }
            }
        });

    }

    /**
     * Opens the multi-image picker with the camera option, a cap of nine and the current photos
     * preselected, so a new pick starts from the existing selection.
     */
    private void startMutimageIntent(BaseActivity context, ArrayList<String> photos, int requestCode) {
        Intent intent = new Intent(context, MultiImageSelectorActivity.class);
        // whether show camera
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // max select image amount
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 9);
        // select mode (MultiImageSelectorActivity.MODE_SINGLE OR MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        // default select images (support array list)
        intent.putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, photos);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE:
                    // Get the result list of select image paths
                    if (data != null) {
                        // Clearing first makes the picker's result replace the previous selection
                        // instead of adding to it. The list is changed in place because mAdapter
                        // holds the same reference.
                        photos.clear();
                        photos.addAll(data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT));
                        mAdapter.notifyDataSetChanged();
                    }
                    break;

            }
        }
    }

    @OnClick(R.id.right_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                // Checks run in order: reason text, at least one photo, then the item. The first
                // one that fails returns before any loading dialog is shown.
                final String content = etContent.getText().toString().trim();
                if (CheckUtil.isNull(content)) {
                    showToast(getString(R.string.reason_fro_refund));
                    return;
                }
                if (photos.size() == 0) {
                    showToast(getString(R.string.upload_photos));
                    return;
                }
                if (data == null) {
                    return;
                }
                showLoadingDialog();
                // Paths that CheckUtil treats as null are dropped before the upload.
                List<String> pathList = new ArrayList<>();
                for (String item : photos) {
                    if (!CheckUtil.isNull(item)) {
                        pathList.add(item);
                    }
                }
                QiniuUtils.uploads(context, pathList, new QiniuUtils.ListBack() {
                    @Override
                    public void complete(List<String> key) {
                        // A null or empty key list counts as an upload failure. Otherwise each key
                        // is prefixed with QiniuConstants.basePath to form the stored image URL.
                        if (key != null && key.size() != 0) {
                            List<String> images = new ArrayList<String>();
                            for (int i = 0; i < key.size(); i++) {
                                String url = QiniuConstants.basePath + key.get(i);
                                images.add(url);
                            }
                            // ListUtil.listToString joins the URLs into the single string the
                            // refund request takes.
                            String listImage = ListUtil.listToString(images);
                            LogUtil.e("OrderItenmIDDDDDDD:", data.getOrderItemId());
                            // The loading dialog opened before the upload is closed on every
                            // outcome: request success, request failure, or the upload failure
                            // branch below.
                            mMineApi.applyRefund(data.getOrderItemId(), content, listImage).compose(context.applySchedulers()).subscribe(new RequestCallBack<Void>() {
                                @Override
                                public void success(Void response) {
                                    dismissLoadingDialog();
                                    showToast(getString(R.string.has_send_after_apply));
                                    // The screen closes only after the server accepts the request.
                                    finish();
                                }

                                @Override
                                public void fail(int errCode, String message) {
                                    dismissLoadingDialog();
                                    showToast(message);
                                }
                            });

                        } else {
                            dismissLoadingDialog();
                            showMessage(getString(R.string.upload_photos_fail));
                        }
                    }
                });
                break;
        }
    }
}
