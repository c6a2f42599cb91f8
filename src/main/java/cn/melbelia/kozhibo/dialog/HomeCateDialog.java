/*
 * Dialog holding a grid of live categories, built from the list the caller passes in. Tapping an
 * item marks it as the adapter's current position, hands that category to the OnCheckClick
 * listener if one is set, and then dismisses.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveTypeDto;
import cn.melbelia.kozhibo.ui.home.adapter.HomeLiveCateAdapter;

import java.util.List;

public class HomeCateDialog extends Dialog {

    @BindView(R.id.gridview)
    GridView gridview;

    private OnCheckClick onCheckClick;

    private HomeLiveCateAdapter adapter;
    private List<LiveTypeDto> data;

    public HomeCateDialog(Context context, List<LiveTypeDto> list) {
        super(context, R.style.Dialog);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dialog_homecate);
        ButterKnife.bind(this);
        // The same list is kept as data and handed to the adapter, so a grid position maps
        // straight to a list index in the click handler.
        data = list;
        adapter = new HomeLiveCateAdapter(context, list);
        gridview.setAdapter(adapter);
        initListener();
    }

    private void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight is stored on the adapter before dismiss, so showing this same
                // instance again shows the last choice marked.
                adapter.current_position = position;
                adapter.notifyDataSetChanged();
                if(onCheckClick != null)
                    onCheckClick.onClickBack(data.get(position));
                dismiss();
            }
        });
    }

    /**
     * Lets the host redraw the grid from outside, for example after it edits the category list it
     * supplied.
     */
    public void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    public void setOnCheckClick(OnCheckClick onCheckClick) {
        this.onCheckClick = onCheckClick;
    }

    public interface OnCheckClick{
        void onClickBack(LiveTypeDto liveType);
    }
}
