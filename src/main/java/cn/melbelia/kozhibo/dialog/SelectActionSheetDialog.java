/*
 * Builds and drives a bottom action sheet with up to three text options and a cancel row, shown in
 * an AlertDialog whose content is a custom inflated view. The constructor inflates the layout,
 * wires each option's clicks to this object and sizes the dialog window; callers then set the
 * labels with setTexts, register a listener and call show. A click closes the sheet first and then
 * reports the option to the listener as an index: -1 for cancel, 0 to 2 for the three options.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import cn.melbelia.kozhibo.R;

import com.library.utils.CheckUtil;

public class SelectActionSheetDialog implements View.OnClickListener {
    private Context mContext; // 上下文
    private AlertDialog mDialog; // 对话框
    View view;
    private TextView mTv1;
    private TextView mTv2;
    private TextView mTv3;
    private TextView mTvCancel;
    private View mVLine1;
    private View mVLine2;
    private View mVLine3;
    private OnClickCallbackListener mListener;

    public SelectActionSheetDialog(Context context) {
        mContext = context;

        // Inflated once with no parent, so this same view is reused each time the dialog is shown.
        view = LayoutInflater.from(mContext).inflate(R.layout.widget_select_action_sheet_dialog, null);
        initView(view);


        // 创建AlertDialog对象
        mDialog = new AlertDialog.Builder(context)
                // 创建AlertDialog
                .create();
        //处理样式
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        WindowManager manager =  mDialog.getWindow().getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        // Width is the full screen width in pixels, while the height keeps the value already in
        // the window attributes.
        mDialog.getWindow().setLayout(dm.widthPixels, mDialog.getWindow().getAttributes().height);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);

    }

    private void initView(View view) {
        mTv1 = (TextView) view.findViewById(R.id.tv_1);
        mTv2 = (TextView) view.findViewById(R.id.tv_2);
        mTv3 = (TextView) view.findViewById(R.id.tv_3);
        mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        mVLine1 = (View) view.findViewById(R.id.v_line_1);
        mVLine2 = (View) view.findViewById(R.id.v_line_2);
        mVLine3 = (View) view.findViewById(R.id.v_line_3);

        // Only the three options and cancel get this listener; the divider lines are looked up but
        // never receive clicks.
        mTv1.setOnClickListener(this);
        mTv3.setOnClickListener(this);
        mTv2.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
    }

    /**
     * @param tv3 如果不需要，传null
     */
    public SelectActionSheetDialog setTexts(String tv1, String tv2, String tv3) {
        mTv1.setText(tv1);
        mTv2.setText(tv2);
        mTv3.setText(tv3);
        // Hides the third option and its divider when CheckUtil treats tv3 as null. Nothing here
        // makes them visible again, so a later call with a non-null tv3 still leaves them hidden.
        if (CheckUtil.isNull(tv3)) {
            mTv3.setVisibility(View.GONE);
            mVLine3.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * The content view is set after show(), because an AlertDialog installs its own layout when it
     * is first shown and that layout would replace a view set before.
     */
    public void show() {
        mDialog.show();
        // 刷新AlertDialog
        mDialog.setContentView(view);
    }

    public void dismiss() {
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Dismisses before the callback, so the sheet is already closing while the listener runs,
        // even if no listener is set.
        dismiss();
        if (mListener != null) {
            // Maps each view id to the index passed on, so tapping tv_2 delivers 1. Any other id
            // delivers nothing.
            switch (v.getId()) {
                case R.id.tv_cancel:
                    mListener.onClickCallback(-1);
                    break;
                case R.id.tv_1:
                    mListener.onClickCallback(0);
                    break;
                case R.id.tv_2:
                    mListener.onClickCallback(1);
                    break;
                case R.id.tv_3:
                    mListener.onClickCallback(2);
                    break;
                default:
                    break;
            }
        }
    }

    public SelectActionSheetDialog setListener(OnClickCallbackListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnClickCallbackListener {
        /**
         * @param position 被点击的位置
         */
        void onClickCallback(int position);
    }
}
