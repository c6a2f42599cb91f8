/*
 * Lets the user pick a courier company and hands the choice back to the caller. When the screen
 * opens, one request loads the company list into mData. Tapping a row puts that company's full
 * name and id into a result intent under "cornName" and "cornId" and passes the intent to
 * finishResult. Nothing is read from the bundle.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.MineApi;
import cn.melbelia.kozhibo.tiaotiaoDto.LogisticsCornDto;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.adapter.SelectCompanyAdapter;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择物流公司
 */

public class SelectCompanyActivity extends BaseActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Shared with the adapter, so a clicked position indexes the same entry the row shows.
     */
    private List<LogisticsCornDto> mData = new ArrayList<>();
    private SelectCompanyAdapter mAdapter;
    private MineApi mMineApi = Http.http.createApi(MineApi.class);

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_company;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.select_kuaidi));
        mAdapter = new SelectCompanyAdapter(context, mData);
        listview.setAdapter(mAdapter);
        logisticsCornRequest();
    }

    private void logisticsCornRequest() {
        showLoadingDialog();
        mMineApi.logisticsCorn()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<LogisticsCornDto>>() {
                    @Override
                    public void success(List<LogisticsCornDto> response) {
                        dismissLoadingDialog();
                        // A null response leaves the list empty and shows no message.
                        if (response != null) {
                            mData.addAll(response);
                            mAdapter.notifyDataSetChanged();

                        }


                    }

                    @Override
                    public void fail(int errCode, String message) {
                        dismissLoadingDialog();
                        // On failure the screen stays open with an empty list.
                        showMessage(message);
                    }
                });
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Both extras are read from the same entry, so the returned name and id belong to
                // one company.
                intent.putExtra("cornName", mData.get(position).getFullName());
                intent.putExtra("cornId", mData.get(position).getId());
                finishResult(intent);
            }
        });
    }
}
