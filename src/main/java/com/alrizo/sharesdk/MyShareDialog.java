/*
 * Shows a bottom-anchored, full-width dialog with a grid of four share targets. When one is
 * tapped, it passes the public fields to ShareSdkUtil.share for that target. The fields are read
 * at tap time, not at construction, so callers such as ShareSdkUtil.showShareDialog set them after
 * creating the dialog and before show. Tapping the block view dismisses the dialog. onStart
 * re-applies gravity, animation, width and a transparent background each time the dialog starts.
 */
package com.alrizo.sharesdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.List;

public class MyShareDialog extends Dialog {
    /**
     * Read only inside the item click handler; any left null are passed unchanged to
     * ShareSdkUtil.share.
     */
    public String title, content, sinaContent, imageLink, link;
    public Bitmap bitmap;
    public boolean isBitmap;
    private List<ShareDto> data = new ArrayList<ShareDto>();

    public MyShareDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_share);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        NGridView gridView = (NGridView) findViewById(R.id.gridview);
        FrameLayout blockView = (FrameLayout) findViewById(R.id.block_view);
        // Must fill data before the adapter is built; list order fixes grid order, so position 0
        // is Sina and position 3 is QQ.
        initData();
        ShareAdapter shareAdapter = new ShareAdapter(data);
        gridView.setAdapter(shareAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                ShareDto dto = data.get(position);
                // Sina is the only target that gets sinaContent; the other three receive content.
                if (dto.shareType == ShareType.Sina) {
                    ShareSdkUtil.share(dto.shareType, title, sinaContent, imageLink, link, bitmap, isBitmap);
                } else {
                    ShareSdkUtil.share(dto.shareType, title, content, imageLink, link, bitmap, isBitmap);
                }
            }
        });
        blockView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initData() {
        ShareDto shareDto = new ShareDto(R.drawable.weibo, "新浪微博", ShareType.Sina);
        data.add(shareDto);
        ShareDto shareDto1 = new ShareDto(R.drawable.wechat, "微信", ShareType.Wechat);
        data.add(shareDto1);
        ShareDto shareDto2 = new ShareDto(R.drawable.moment, "微信朋友圈", ShareType.WechatMoment);
        data.add(shareDto2);
        ShareDto shareDto3 = new ShareDto(R.drawable.qq, "QQ好友", ShareType.QQ);
        data.add(shareDto3);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            //对dialog加动画
            window.setWindowAnimations(com.library.R.style.bottom_int_out_dialog_style);
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            Display d = window.getWindowManager().getDefaultDisplay();
            d.getMetrics(dm);
            //设置dialog宽高显示
            window.setLayout(dm.widthPixels, params.height);
            // Color value 0 is fully transparent.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
    }
}
