/*
 * Shows the user's song list from the server and returns the song names to the caller. The list is
 * fetched again on every onResume. The response replaces the contents of listSongData in place and
 * the adapter is notified. Both the right button and the back key build an ArrayList of names in
 * list order, put it under "SongList" with result code 1 and finish.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.api.MineApi;
import cn.melbelia.kozhibo.dto.SongDto;
import cn.melbelia.kozhibo.ui.mine.personaldata.adapter.SongListAdapter;

import com.library.activity.BasicActivity;
import com.library.http.CallBack;
import com.library.http.Http2;

import java.util.ArrayList;
import java.util.List;

public class PersonalDataSongActivity extends BasicActivity {

    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;

    @BindView(R.id.right_btn)
    Button rightBtn;

    @BindView(R.id.lv_activity_personaldata_song)
    ListView lvSong;

    @BindView(R.id.btn_activity_personaldata_song_add)
    Button btnAdd;

    private List<SongDto> listSongData;
    private SongListAdapter songListAdapter;

    private final String keySongList = "SongList";
    private final int RequestCode=1;

    private MineApi mineApi = Http2.http.createApi(MineApi.class);

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_song;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.can_song));
        rightBtn.setText(R.string.wancheng);
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setBackgroundColor(Color.TRANSPARENT);;

        // The adapter holds this list instance, so later updates must change its contents rather
        // than assign a new list.
        listSongData = new ArrayList<SongDto>();
        songListAdapter = new SongListAdapter(context, listSongData);
        lvSong.setAdapter(songListAdapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @OnClick({R.id.right_btn, R.id.btn_activity_personaldata_song_add})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
                Intent intent = new Intent();
                List<String> listSongName = new ArrayList<>();
                for (int i = 0; i < listSongData.size(); i++) {
                    listSongName.add(listSongData.get(i).getSongName());
                }
                // The cast holds because listSongName was created as an ArrayList.
                intent.putStringArrayListExtra(keySongList, (ArrayList<String>) listSongName);
                setResult(RequestCode, intent);
                finish();
                break;
            case R.id.btn_activity_personaldata_song_add:
                // Nothing is read back from this call; songs added elsewhere show up through the
                // onResume reload.
                startActivity(null, PersonalDataSongAddActivity.class);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the list is refreshed each time the screen comes back to the
        // front.
        mineApi.getSongList().enqueue(new CallBack<List<SongDto>>() {
            @Override
            public void success(List<SongDto> response) {
                listSongData.clear();
                listSongData.addAll(response);
                songListAdapter.notifyDataSetChanged();
            }

            @Override
            public void fail(int code, String message) {
                // On failure the previous list stays on screen and only the message is shown.
                showMessage(message);
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        List<String> listSongName = new ArrayList<>();
        for (int i = 0; i < listSongData.size(); i++) {
            listSongName.add(listSongData.get(i).getSongName());
        }
        intent.putStringArrayListExtra(keySongList, (ArrayList<String>) listSongName);
        setResult(RequestCode, intent);
        finish();
    }
}
