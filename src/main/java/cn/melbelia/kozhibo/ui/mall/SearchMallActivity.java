/*
 * Keyword entry screen for the mall search. The keyboard's search action and the search icon run
 * the same check: a non-empty trimmed keyword opens SearchMallResultActivity with it under
 * "keyword", and an empty one shows a prompt.
 */
package cn.melbelia.kozhibo.ui.mall;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;

import com.library.activity.BaseActivity;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;

public class SearchMallActivity extends BaseActivity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.search_ll_search)
    ImageView searchLlSearch;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_search_our_city;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // The layout is shared with another search screen, so only the hint is changed here.
        etSearch.setHint(R.string.search_goods);
    }

    @Override
    protected void initListener() {

        //设置 Action
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.simpleLog("actionId=" + actionId);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // The text is trimmed before the check and again when stored, so a keyword of
                    // only spaces is rejected.
                    if (!CheckUtil.isNull(etSearch.getText().toString().trim())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("keyword", etSearch.getText().toString().trim());
                        startActivity(bundle, SearchMallResultActivity.class);
                    } else {
                        showMessage(getString(R.string.input_search_content));
                    }

                }
                return true;
            }
        });
    }


    @OnClick({R.id.iv_back, R.id.search_ll_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.search_ll_search:
                // Same check and hand-off as the keyboard search action, so both entry points
                // behave alike.
                if (CheckUtil.isNull(etSearch.getText().toString().trim())) {
                    showMessage(getString(R.string.input_search_content));
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("keyword", etSearch.getText().toString().trim());
                startActivity(bundle, SearchMallResultActivity.class);

                break;
        }
    }

}
