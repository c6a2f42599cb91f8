/*
 * Shows each string of the list as the text of one row, with no selection state and no click
 * handling. The row layout goes to the base adapter, holder() wraps each row view in the inner
 * ViewHolder, and its build fills in the text.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;

import com.library.adapter.BaseViewHolder;
import com.library.adapter.RecyclerAdapter;

import java.util.List;

/**
 * 滤镜名称列表（横向）。The filter dialogs declare a field of this type but list the server's
 * filters with NewFilterAdatpter2.
 */
public class NewFilterAdatpter extends RecyclerAdapter<String> {

    public NewFilterAdatpter(List<String> datas) {
        super(datas, R.layout.item_slect_filter);
    }

    @Override
    public BaseViewHolder holder(View view, int viewType) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseViewHolder<String> {
        @BindView(R.id.tv_filter)
        TextView tvFilter;

        ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void build(String object, int position) {
            // The text is set on every build, so a recycled row never keeps an earlier filter
            // name.
            tvFilter.setText(object);
        }
    }
}
