/*
 * Lists help-center questions, one row per HelpCenterDto, using the item_settingshelp layout
 * handed to the base adapter. newView stores a ViewHolder in the row's tag, and holderView reads
 * it back to show the DTO's question. holderView therefore needs newView to have run on the same
 * view first.
 */
package cn.melbelia.kozhibo.ui.mine.settings.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.HelpCenterDto;

import com.library.adapter.MyMBaseAdapter;

import java.util.List;

public class HelpListAdapter extends MyMBaseAdapter<HelpCenterDto> {

    static class ViewHolder {
        @BindView(R.id.tv_item_settingshelp_question)
        TextView tvQuestion;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public HelpListAdapter(Context context, List<HelpCenterDto> data) {
        super(context, data, R.layout.item_settingshelp);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder viewHolder = new ViewHolder(convertView);
        convertView.setTag(viewHolder);
    }

    @Override
    protected void holderView(View convertView, HelpCenterDto helpCenterDto, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.tvQuestion.setText(helpCenterDto.getQuestion());
    }

}
