/*
 * Shows a list of LiveRedPacketsDto entries in two row styles, chosen per entry by
 * getItemViewType. getView picks the style, then either reuses the holder in the convertView's tag
 * or inflates the matching layout and tags a new holder. It then fills that holder: type 0 rows
 * load the user avatar and a two-colour name line, and type 1 rows show the entry content as text.
 * getViewTypeCount tells the list that there are two styles.
 */
package cn.melbelia.kozhibo.ui.mine.earnings.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dto.LiveRedPacketsDto;

import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.List;

public class RedPacketListAdapter extends BaseAdapter {

    private Context context;
    private List<LiveRedPacketsDto> data;

    public RedPacketListAdapter(Context context, List<LiveRedPacketsDto> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give a count of zero, so the list then asks for no
        // rows.
        return data != null && !data.isEmpty() ? data.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so row 3 has id 3.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list hands back a recycled convertView only from rows of the same view type, so the
        // tag cast in each case matches the holder created in that case.
        int type = getItemViewType(position);
        LiveRedPacketsDto dto = data.get(position);
        switch (type) {
            case 0:
                ZBViewHolder zbViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_live_red_packet, null);
                    zbViewHolder = new ZBViewHolder(convertView);
                    convertView.setTag(zbViewHolder);
                } else {
                    zbViewHolder = (ZBViewHolder) convertView.getTag();
                }
                GlideUtil.loadAvatarPicture(dto.getUserAvatar(), zbViewHolder.imgHeader);
                // The user name is escaped so it cannot inject markup into the styled text
                zbViewHolder.tvText.setText(Html.fromHtml("<font color='#630f26'>"
                        + TextUtils.htmlEncode(String.valueOf(dto.getUserName()))
                        + "</font><font color='#f73e5c'>" + context.getString(R.string.fale_honbao) + "</font>"));
                break;
            case 1:
                HTViewHolder htViewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_dialog_red_packet, null);
                    htViewHolder = new HTViewHolder(convertView);
                    convertView.setTag(htViewHolder);
                } else {
                    htViewHolder = (HTViewHolder) convertView.getTag();
                }
                htViewHolder.tvName.setText(dto.getContent());
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        // An entry whose getType is 1 maps to view type 0, the avatar and name line. Any other
        // value, such as 2, maps to view type 1, the content text.
        return data.get(position).getType() == 1 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover both values getItemViewType returns, 0 and 1, so that rows of each style
        // are recycled only among themselves.
        return 2;
    }

    static class HTViewHolder {
        @BindView(R.id.tv_item_dialog_red_packet_name)
        TextView tvName;

        HTViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    static class ZBViewHolder {
        @BindView(R.id.img_item_dialog_live_red_packet_header)
        CircleImageView imgHeader;
        @BindView(R.id.tv_item_dialog_live_red_packet_text)
        TextView tvText;

        ZBViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
