/*
 * Shows the songs requested in a room and lets the viewer pick one after confirming its gold cost.
 * It works like the anchor tab but loads by roomId through getGuestSongs and reuses the
 * fragment_anchor_song layout. init reads roomId from the arguments, shares mData with the adapter
 * and starts the fetch; initListener relies on mAdapter already existing. A confirmed tap calls
 * chooseLiveSong, which on success broadcasts the song under action_choose_song and finishes the
 * host activity.
 */
package cn.melbelia.kozhibo.ui.live;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.LiveApi;
import cn.melbelia.kozhibo.dto.GuestSongDto;
import cn.melbelia.kozhibo.ui.live.adapter.AudienceSongAdapter;

import com.library.activity.BasicFragment;
import com.library.dialog.HintDialog;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

public class AudienceSongFragment extends BasicFragment {
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    private AudienceSongAdapter mAdapter;
    private List<GuestSongDto> mData;
    /**
     * One LiveApi proxy per fragment object, created from the shared Http2.http client at
     * construction.
     */
    private LiveApi liveApi = Http2.http.createApi(LiveApi.class);

    /**
     * roomId travels in the arguments Bundle so it is still there if the system recreates the
     * fragment.
     */
    public static AudienceSongFragment newInstance(long roomId) {
        AudienceSongFragment fragment = new AudienceSongFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private long roomId;

    @Override
    protected int getViewId() {
        return R.layout.fragment_anchor_song;
    }

    @Override
    protected void init() {
        // A missing key falls back to 0, which is then used for both the list request and the
        // choose request.
        roomId = getArguments().getLong("roomId", 0);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(manager);
        // mData is the very list the adapter renders, so later updates must change it in place.
        mData = new ArrayList<GuestSongDto>();
        mAdapter = new AudienceSongAdapter(mData);
        recyclerview.setAdapter(mAdapter);
        initData();
    }

    private void initData() {
        context.showLoadingDialog();
        // Unlike the anchor tab, the list is requested by room rather than by user.
        liveApi.getGuestSongs(roomId).enqueue(new CallBack<List<GuestSongDto>>() {
            @Override
            public void success(List<GuestSongDto> response) {
                context.dismissLoadingDialog();
                // clear then addAll keeps the list object shared with mAdapter;
                // notifyDataSetChanged redraws every row.
                mData.clear();
                mData.addAll(response);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message) {
                context.dismissLoadingDialog();
                showMessage(message);
            }
        });
    }

    @Override
    protected void initListener() {
        mAdapter.setListener(new AudienceSongAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The prompt joins R.string.queding_xiaohao, the song's gold value and
                // R.string.kubi_to_sing; buttons are cancel first, then confirm.
                HintDialog dialog = new HintDialog(context,
                        getString(R.string.queding_xiaohao) + mData.get(position).getGold() + getString(R.string.kubi_to_sing),
                        new String[]{getString(R.string.cancle), getString(R.string.queding)});
                dialog.setCallback(new HintDialog.Callback() {
                    @Override
                    public void callback() {
                        // position was captured at the tap, so it indexes mData as it stood then.
                        chooseLiveSong(position);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                dialog.show();
            }
        });
    }

    private void chooseLiveSong(final int position) {
        context.showLoadingDialog();
        liveApi.chooseLiveSong(roomId, mData.get(position).getId()).enqueue(
                new CallBack<String>() {
                    @Override
                    public void success(String response) {
                        context.dismissLoadingDialog();
                        Intent intent = new Intent("action_choose_song");
                        GuestSongDto guestSongDto = mData.get(position);
                        // The reply string is stored as the song's total gold before sending,
                        // changing the same object held in mData.
                        guestSongDto.setTotalGold(response);
                        intent.putExtra("GuestSongDto", guestSongDto);
                        // Any receiver registered for action_choose_song gets the song under the
                        // extra key GuestSongDto; finishing the activity then closes the whole
                        // picker, not just this tab.
                        context.sendBroadcast(intent);
                        getActivity().finish();
                    }

                    @Override
                    public void fail(int code, String message) {
                        context.dismissLoadingDialog();
                        showMessage(message);
                    }
                }
        );
    }

}
