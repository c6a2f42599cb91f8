/*
 * Shows the user's anchor-application status and lets them apply or re-apply. onGetBundle reads
 * Status and type. init then uses type to pick the toolbar title and Status to show the apply
 * button, the loading image or nothing new, each with matching text. It also puts a close icon on
 * the right button. Applying starts ApplyAnchorActivity with request code 1001, and a RESULT_OK
 * reply switches the screen to the submitted state with the success image. The close button and
 * the back key both call finishLiveShow.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;

public class ShowLiveTextActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.showText)
    TextView showText;
    @BindView(R.id.ApplyBtn)
    Button ApplyBtn;
    @BindView(R.id.ImageSuccess)
    ImageView ImageSuccess;
    @BindView(R.id.loadingBar)
    ImageView loadingBar;
    @BindView(R.id.right_btn)
    Button rightBtn;

    Drawable nav_up;

    /**
     * Stays -1 when no bundle arrives, matching none of the status branches, so the views keep
     * their layout defaults.
     */
    private int Status = -1;
    private int type = 0;

    @Override
    protected void onGetBundle(Bundle bundle) {
        if (bundle != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent "Status" selects the
            // not-yet-applied branch.
            Status = bundle.getInt("Status");
            type = bundle.getInt("type");
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_showlivetext;
    }

    @Override
    protected void init() {
       // A type other than 1 or 2 leaves the toolbar untitled by this method.
       if (type == 1) {
           setUnBackToolBar(titleToolbar, getString(R.string.faqi_zhibo));
       }else if (type == 2){
           setUnBackToolBar(titleToolbar, getString(R.string.apply));
       }

        if (Status == 0) {
            reSetView(ApplyBtn);
            showText.setText(getString(R.string.not_zhubo_apply));
            ApplyBtn.setText(getString(R.string.apply));
        } else if (Status == 1) {
            reSetView(loadingBar);
            showText.setText(R.string.has_apply_wait);

        } else if (Status == 2) {
            reSetView(ApplyBtn);
            showText.setText(R.string.real_name_no_pass);
            ApplyBtn.setText(R.string.auth_again);

        }

        nav_up = getResources().getDrawable(R.mipmap.nav_icon_close);
        // setCompoundDrawables draws nothing without bounds, so they are set from the drawable's
        // minimum size first.
        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
        rightBtn.setCompoundDrawables(null, null, nav_up, null);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText("");
        rightBtn.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Hides all three status views, then shows the one passed in, so only that one of the three is
     * visible afterwards.
     */
    public void reSetView(View view) {
        loadingBar.setVisibility(View.GONE);
        ApplyBtn.setVisibility(View.GONE);
        ImageSuccess.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initListener() {
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishLiveShow();
            }
        });

        ApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1001 is the code onActivityResult checks for; no extras are passed.
                startForResultLive(null, 1001, ApplyAnchorActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or other result leaves the current status view unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1001) {
                reSetView(ImageSuccess);
                showText.setText(R.string.success_commit_auth);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishLiveShow runs after the default back handling.
        finishLiveShow();
    }
}
