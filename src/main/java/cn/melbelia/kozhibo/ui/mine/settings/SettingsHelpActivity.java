/*
 * Shows a list of help questions fetched from the server and opens a detail screen for the tapped
 * one. init sets the title and starts the request; on success the response is kept in
 * listHelpCenter and handed to HelpListAdapter. The item click listener looks up the tapped entry
 * by position in that same list. It passes the entry, as a serializable extra, to
 * SettingsHelpQuestion.
 */
package cn.melbelia.kozhibo.ui.mine.settings;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.HelpCenterDto;
import cn.melbelia.kozhibo.ui.mine.settings.adapter.HelpListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.List;

public class SettingsHelpActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.lv_activity_settings_help)
    ListView lvHelp;

    /**
     * Holds the same list given to the adapter, so adapter positions index it directly.
     */
    private List<HelpCenterDto> listHelpCenter;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_settings_help;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.help_feekback));

        MineApi mineApi = Http2.http.createApi(MineApi.class);
        showLoadingDialog();
        mineApi.getHelpCenter().enqueue(new CallBack<List<HelpCenterDto>>() {
            @Override
            public void success(List<HelpCenterDto> response) {
                dismissLoadingDialog();
                // A null body leaves the list view without an adapter and leaves listHelpCenter
                // unset.
                if (response != null) {
                    listHelpCenter = response;
                    lvHelp.setAdapter(new HelpListAdapter(SettingsHelpActivity.this, response));
                }
            }

            @Override
            public void fail(int code, String message) {
                dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    @Override
    protected void initListener() {
        lvHelp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                HelpCenterDto helpCenterDto = listHelpCenter.get(position);
                // This key must match the one SettingsHelpQuestion reads in onGetBundle.
                bundle.putSerializable("helpCenterDto", helpCenterDto);
                startActivity(bundle, SettingsHelpQuestion.class);
            }
        });
    }
}
