/*
 * Shows the top-level product categories for the area id stored in Hawk and hands the chosen
 * category to a second-level picker. initData fills the shared mData list from the categoriesTree
 * call, and the adapter reads that list. A tap sends the tapped entry to
 * SlectSecondClassfyActivity under request code SELECT_SECOND. When that screen returns RESULT_OK
 * with an Intent, onActivityResult passes the Intent on through finishResult.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.ui.mall.adapter.SelectClassfyAdapter;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.tool.PreferenceKey;
import com.library.widget.TipLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectClassfyActivity extends BaseActivity {

    /**
     * 选择第二级商品分类
     */
    public static final int SELECT_SECOND = 1001;
    @BindView(R.id.listview)
    ListView listview;

    private SelectClassfyAdapter mAdapter;
    private List<CategoriesTreeDto> mData = new ArrayList<>();
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    /**
     * The MallApi client is built once, when the activity is created, and initData reuses it.
     */
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.fabu_shangpin));
        // Pull-to-refresh is off, so the list loads only once, from init.
        refreshLayout.setEnabled(false);
        mAdapter = new SelectClassfyAdapter(context, mData);
        listview.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        showLoadingDialog();
        // If no area id is stored, the default null is passed to categoriesTree.
        String areaId = Hawk.get(PreferenceKey.AREAID, null);
        mallApi.categoriesTree(areaId)
                .compose(this.<List<CategoriesTreeDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<CategoriesTreeDto>>() {
                    @Override
                    public void success(List<CategoriesTreeDto> response) {
                        dismissLoadingDialog();
                        // A null response leaves the list and the TipLayout as they were; only the
                        // loading dialog is closed.
                        if (response != null) {
                            mData.clear();
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();
                            if (mData.size() == 0) {
                                tipLayout.showEmpty();
                            } else {
                                tipLayout.showContent();
                            }
                        }
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        ToastUtils.showToast(
                                context,
                                errCode,
                                message);
                    }
                });
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int positon, long l) {
                Bundle bundle = new Bundle();
                // The key "CategoriesTreeDto" must match the key SlectSecondClassfyActivity reads
                // in onGetBundle, or that screen gets null.
                bundle.putSerializable("CategoriesTreeDto", mData.get(positon));
                startForResult(bundle, SELECT_SECOND, SlectSecondClassfyActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so this screen stays open.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SELECT_SECOND:
                    // The returned Intent is forwarded unchanged, so its extras are whatever the
                    // second-level screen put in it.
                    if (data != null)
                        finishResult(data);
                    break;
            }
        }
    }
}
