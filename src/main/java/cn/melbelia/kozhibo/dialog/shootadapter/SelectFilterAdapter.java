/*
 * List adapter over plain strings for a filter picker. newView builds a ViewHolder for a row and
 * stores it as the row's tag, and holderView reads that tag back to set the text. holderView also
 * colours a row red when its position equals current_position and white otherwise. There is no
 * click handling here, so the owner must set current_position and refresh the list.
 */
package cn.melbelia.kozhibo.dialog.shootadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;

import com.library.adapter.MBaseAdapter;

import java.util.List;

public class SelectFilterAdapter extends MBaseAdapter<String> {

    class ViewHolder {
        @BindView(R.id.tv_filter)
        TextView tvFilter;

        ViewHolder(View view) {
            // Fills tvFilter from the row's tv_filter child through ButterKnife.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Index of the highlighted row, 0 by default, so the first filter starts red.
     */
    public int current_position;

    public SelectFilterAdapter(Context context, List<String> object) {
        super(context, object, R.layout.item_slect_filter);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        // holderView casts this tag back to ViewHolder, so newView must have run on a row view
        // before holderView is called for it.
        convertView.setTag(holder);
    }

    @Override
    protected void holderView(View convertView, String itemObject, int position) {
        final ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvFilter.setText(itemObject);

        // With current_position 1, row 1 is red and rows 0, 2 and later are white.
        if (position == current_position) {
            holder.tvFilter.setTextColor(Color.parseColor("#df3234"));
        } else {
            holder.tvFilter.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
