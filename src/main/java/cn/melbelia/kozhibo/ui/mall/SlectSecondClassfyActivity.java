/*
 * Lists the child categories of the parent category passed in by SelectClassfyActivity and returns
 * one of them. A tap only moves the adapter's current_position highlight. The right-hand confirm
 * button builds the result from the parent and the highlighted child, then calls finishResult.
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
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoDto.CategoriesTreeDto;
import cn.melbelia.kozhibo.ui.mall.adapter.SlectSecondClassfyAdapter;

import com.library.activity.BaseActivity;
import com.library.widget.TipLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/*
    * 选择第二级商品分类
    */
public class SlectSecondClassfyActivity extends BaseActivity {

    @BindView(R.id.listview)
    ListView listview;

    private SlectSecondClassfyAdapter mAdapter;
    private List<CategoriesTreeDto.ChildCategoriesBean> mData = new ArrayList<>();
    private CategoriesTreeDto dto;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;

    @Override
    protected void onGetBundle(Bundle bundle) {
        // Reads the same "CategoriesTreeDto" key the first-level screen writes. A missing entry
        // leaves dto null, and init then fails on getChildCategories.
        dto = (CategoriesTreeDto) bundle.getSerializable("CategoriesTreeDto");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_list;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.fabu_shangpin));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.comfirm);
        // Colour 0 is fully transparent, so the confirm button shows as plain text on the toolbar.
        rightBtn.setBackgroundColor(0);
        refreshLayout.setEnabled(false);
        // The adapter receives the list from the dto, replacing the empty ArrayList the field
        // started with.
        mData = dto.getChildCategories();
        mAdapter = new SlectSecondClassfyAdapter(context, mData);
        listview.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                // Selection is tracked only in the adapter's current_position;
                // notifyDataSetChanged redraws the rows so the highlight moves.
                mAdapter.current_position = postion;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.right_btn)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent();
                // Joins the parent and child names with ">". For example, parent "Clothing" and
                // child "Shirts" give "Clothing>Shirts".
                String categories = dto.getCategoryName() + ">" + mData.get(mAdapter.current_position).getCategoryName();
                Bundle bundle = new Bundle();
                bundle.putString("categories", categories);
                // The category id is turned into a String by concatenation, so 42 becomes "42".
                bundle.putString("catId", "" + mData.get(mAdapter.current_position).getCategoryId());
                // The bundle is nested under the extra "bundle", so a receiver must read that
                // extra first to get "categories" and "catId".
                intent.putExtra("bundle", bundle);
                finishResult(intent);
                break;
        }
    }
}
