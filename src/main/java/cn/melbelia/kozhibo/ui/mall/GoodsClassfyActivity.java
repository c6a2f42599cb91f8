/*
 * Shows a two-level category picker: parent categories for the area in a list, and the selected
 * parent's children in a grid. getData loads the tree for areaId, and the list adapter's
 * current_postion decides which parent's children fill mData. Tapping a child opens
 * CateGoodsActivity with the child's id and name, plus the area, city and isSaleShop values
 * received in the bundle.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.ui.mall.adapter.ClassfyAdapter;
import cn.melbelia.kozhibo.ui.mall.adapter.GoodsClassfyAdapter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品分类
 */
public class GoodsClassfyActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(R.id.gridview)
    GridView gridview;
    private ClassfyAdapter mClassfyAdapter;
    private List<CategoriesTreeDto> mClassfyData = new ArrayList<>();
    private GoodsClassfyAdapter mAdapter;
    /**
     * Holds the children of the selected parent; the grid shows this list, so it is refilled in
     * place and then notified.
     */
    private List<CategoriesTreeDto.ChildCategoriesBean> mData = new ArrayList<>();
    private String areaId;
    private String cityName;
    /**
     * Passed on unchanged to CateGoodsActivity.
     */
    public int isSaleShop;

    @Override
    protected void onGetBundle(Bundle bundle) {
        isSaleShop = bundle.getInt("isSaleShop");
        areaId = bundle.getString("areaId");
        cityName = bundle.getString("cityName");

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_goods_classfy;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.goods_cate));
        mClassfyAdapter = new ClassfyAdapter(context, mClassfyData);
        listView.setAdapter(mClassfyAdapter);
        mAdapter = new GoodsClassfyAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        getData();
    }

    private void getData() {
        showLoadingDialog();
        Http.http.createApi(MallApi.class).categoriesTree(areaId)
                .compose(context.<List<CategoriesTreeDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<CategoriesTreeDto>>() {
                    @Override
                    public void success(List<CategoriesTreeDto> response) {
                        dismissLoadingDialog();
                        mClassfyData.clear();
                        mClassfyData.addAll(response);
                        mClassfyAdapter.notifyDataSetChanged();
                        // With an empty tree the grid is left as it was; otherwise it shows the
                        // children of whichever parent current_postion points at, starting from
                        // the adapter's initial value.
                        if (mClassfyData.size() > 0) {
                            mData.addAll(mClassfyData.get(mClassfyAdapter.current_postion).getChildCategories());
                        }
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        dismissLoadingDialog();
                        showToast(errStr);
                    }
                });
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The selected index is stored on the list adapter, which both picks the grid data
                // and is refreshed so the list redraws its selection.
                mClassfyAdapter.current_postion = position;
                if (mClassfyData.size() > 0) {
                    mData.clear();
                    mData.addAll(mClassfyData.get(mClassfyAdapter.current_postion).getChildCategories());
                }
                mAdapter.notifyDataSetChanged();
                mClassfyAdapter.notifyDataSetChanged();
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Bundle bundle = new Bundle();
                // The child's category id is converted with StringUtil.toInt and sent as cateId.
                bundle.putInt("cateId", StringUtil.toInt(mData.get(position).getCategoryId()));
                bundle.putInt("isSaleShop", isSaleShop);
                bundle.putString("areaId", areaId);
                bundle.putString("cityName", cityName);
                bundle.putString("categoryName", mData.get(position).getCategoryName());
                startActivity(bundle, CateGoodsActivity.class);
            }
        });
    }
}
