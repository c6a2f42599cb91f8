/*
 * Bottom-anchored picker that lets the user choose a country calling code from a fixed list of
 * three. The constructor sets the content, binds views with ButterKnife, fills the picker and
 * installs a selection listener that keeps areaId in step with the picked entry. Confirm passes
 * the current areaId to the callback. Both confirm and cancel close the dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.widget.PickerScrollView;
import cn.melbelia.kozhibo.widget.Pickers;

import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectAreaDialog extends Dialog {
    @BindView(R.id.pickerscrlllview)
    PickerScrollView pickerscrlllview;
    private List<Pickers> list = new ArrayList<>();
    private String areaId;
    private Callback callback;

    public SelectAreaDialog(Context context) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_select_area);
        // Binding has to follow setContentView, since ButterKnife finds the bound views in the
        // content that is already set. initData must come after it because it uses
        // pickerscrlllview.
        ButterKnife.bind(this);
        initData();
        initListener();

    }



    private void initListener() {
        pickerscrlllview.setOnSelectListener(new PickerScrollView.onSelectListener() {
            @Override
            public void onSelect(Pickers pickers) {
                // Each scroll selection overwrites areaId, so confirm always reports the most
                // recent pick.
                areaId = pickers.getAreaId();
                LogUtil.e("pickerscrlllview", pickers.getAreaId());
            }
        });
    }

    /**
     * Each entry pairs a localized name plus the code as display text with the bare code as its
     * id. For example, the second entry shows the Hong Kong string followed by "+852" and has the
     * id "852".
     */
    private void initData() {
        Pickers pickers = new Pickers();
        pickers.setShowConetnt(getContext().getString(R.string.zhongguo)+"+86");
        pickers.setAreaId("86");
        list.add(pickers);

        pickers = new Pickers();
        pickers.setShowConetnt(getContext().getString(R.string.hongkong)+"+852");
        pickers.setAreaId("852");
        list.add(pickers);

        pickers = new Pickers();
        pickers.setShowConetnt(getContext().getString(R.string.malaixiya)+"+60");
        pickers.setAreaId("60");
        list.add(pickers);

        pickerscrlllview.setData(list);
        pickerscrlllview.setSelected(0);
        // With three entries, 3 / 2 = 1, so areaId starts as "852" until the user scrolls the
        // picker.
        areaId = list.get(list.size() / 2).getAreaId();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Stretches the window to the full screen width and keeps its current height. Doing this
        // in onStart applies it each time the dialog starts.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @OnClick({R.id.tv_cancel, R.id.tv_confirm})
    public void onViewClicked(View view) {
        // Only confirm reaches the callback; cancel just falls through to dismiss.
        switch (view.getId()) {
            case R.id.tv_confirm:
                if (callback != null) {
                    callback.callBack(areaId);
                }
                break;
        }
        dismiss();
    }

    public interface Callback {
        void callBack(String areaId);
    }
}
