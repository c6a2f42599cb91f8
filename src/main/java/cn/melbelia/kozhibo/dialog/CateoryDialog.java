/*
 * Grid dialog for picking a dynamic label. The given list feeds a CateoryAdapter, and tapping a
 * cell hands that label to the onCheckClick listener and closes the dialog.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.DynamicLabelDto;
import cn.melbelia.kozhibo.ui.dynamic.adapter.CateoryAdapter;

import java.util.List;

public class CateoryDialog extends Dialog {
    @BindView(R.id.gridview)
    GridView gridview;
    /**
     * Kept alongside the adapter so a clicked grid position maps back to its label by the same
     * index.
     */
    private List<DynamicLabelDto> data;
    private CateoryAdapter adapter;
    private onCheckClick onCheckClick;

    public void setOnCheckClick(CateoryDialog.onCheckClick onCheckClick) {
        this.onCheckClick = onCheckClick;
    }

    public CateoryDialog(@NonNull Context context, List<DynamicLabelDto> data) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_dynamiccate);
        ButterKnife.bind(this);
        this.data = data;
        adapter = new CateoryAdapter(context, data);
        gridview.setAdapter(adapter);
        initLinster();
    }

    private void initLinster() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The listener is optional, and the dialog is dismissed either way.
                if (onCheckClick != null) {
                    onCheckClick.onClickBack(data.get(position));
                }
                dismiss();
            }
        });
    }

    /**
     * Receives the DynamicLabelDto at the tapped position.
     */
    public interface onCheckClick {

        void onClickBack(DynamicLabelDto dto);
    }
}
