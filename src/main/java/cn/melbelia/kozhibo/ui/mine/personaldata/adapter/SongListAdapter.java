/*
 * Shows the user's songs as list rows, each with a name and a delete icon. newView builds a
 * ViewHolder, stores it as the row's tag and creates the MineApi client. holderView reads the tag
 * back, fills in the name and sets a delete handler. That handler calls the server and, on
 * success, removes the song from the shared data list and refreshes the list.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.EmptyDto;
import cn.melbelia.kozhibo.dto.SongDto;

import com.library.adapter.MyMBaseAdapter;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.List;

public class SongListAdapter extends MyMBaseAdapter<SongDto> {


    /**
     * Set in newView, so it is ready only once at least one row has been built; the delete handler
     * relies on that.
     */
    private MineApi mineApi;

    public SongListAdapter(Context context, List<SongDto> data) {
        super(context, data, R.layout.item_personaldatasong);
    }

    @Override
    protected void newView(View convertView, int position) {
        SongListAdapter.ViewHolder viewHolder = new SongListAdapter.ViewHolder(convertView);
        convertView.setTag(viewHolder);
        mineApi = Http2.http.createApi(MineApi.class);
    }

    @Override
    protected void holderView(View convertView, SongDto songData, int position) {
        // The cast assumes newView already tagged this convertView.
        SongListAdapter.ViewHolder viewHolder = (SongListAdapter.ViewHolder) convertView.getTag();
        viewHolder.tvSongname.setText(songData.getSongName());
        // Each bind replaces the previous listener, so a recycled row always deletes the song it
        // currently shows.
        viewHolder.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.showLoadingDialog();
                mineApi.deleteSong(songData.getId()).enqueue(new CallBack<EmptyDto>() {
                    @Override
                    public void success(EmptyDto response) {
                        context.dismissLoadingDialog();
                        // The song is removed only after the server confirms; on failure the row
                        // stays and the server message is shown.
                        data.remove(songData);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        context.showMessage(message);
                    }
                });
            }
        });
    }

    static class ViewHolder {
        @BindView(R.id.tv_item_personaldatasong_songname)
        TextView tvSongname;
        @BindView(R.id.img_item_personaldatasong_del)
        ImageView imgDel;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }


}
