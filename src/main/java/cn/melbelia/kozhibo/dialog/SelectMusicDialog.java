/*
 * Lets the user browse music by category, preview a track and pick it with a start offset, shown
 * as a full-width dialog anchored to the bottom of the screen. The constructor loads the
 * categories, and that success loads the first page of tracks. Category taps, pull-to-refresh and
 * load-more all go through musicLib using the shared pageNumber and cataId. A grid tap plays the
 * track on one static MediaPlayer, from the downloaded file if there is one, else from its URL.
 * The "use" button downloads the track if needed, and on dismiss the CallBack gets the choice,
 * start time and song name.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.MusicTabAdapter;
import cn.melbelia.kozhibo.dialog.shootadapter.SelectMusicAdapter;
import cn.melbelia.kozhibo.tiaotiaoApi.MallApi;
import cn.melbelia.kozhibo.tiaotiaoDto.MusicCatagoryDto;
import cn.melbelia.kozhibo.tiaotiaoDto.MusiclibDto;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.DownLoadUtil;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.FileUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.CheckUtil;
import com.library.utils.GlideUtil;
import com.library.utils.LogUtil;
import com.library.widget.SelectableRoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectMusicDialog extends Dialog {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.iv_image)
    SelectableRoundedImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    private BaseActivity context;
    private MusicTabAdapter musicTabAdapter;
    private SelectMusicAdapter mAdapter;
    private String TAG = "SelectMusicDialog";
    private List<MusicCatagoryDto> mTabData = new ArrayList<>();
    private List<MusiclibDto> mData = new ArrayList<>();
    /**
     * One-based page index; set to 1 for a fresh list, bumped by load-more and stepped back when a
     * later page fails.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private MallApi mallApi = Http.http.createApi(MallApi.class);
    /**
     * Set true only by the use button and cleared by every grid selection change, so it reports
     * whether the last action was a confirmed choice.
     */
    private boolean isUseMusic = false;
    /**
     * False from reset() until onPrepared, so seek gestures before then are ignored instead of
     * calling seekTo on an unprepared player.
     */
    private boolean isPrepared;
    /**
     * Milliseconds, because the seek bar's max is set to the track duration in ms and every
     * progress change is copied here.
     */
    private long startTime;
    /**
     * Set by onLoad when a page comes back empty; a failed request passes -1, which clears it so
     * load-more can be retried.
     */
    private boolean isNoMoreData;
    /**
     * Category filter for musicLib; when CheckUtil.isNull says it is empty, no cataId is sent.
     */
    private String cataId;
    /**
     * Static, so all dialog instances share one player; each constructor replaces its prepared
     * listener, so the most recently built dialog gets onPrepared, and release() clears it so the
     * next constructor builds a fresh one.
     */
    public static MediaPlayer mediaPlayer;

    public SelectMusicDialog(Context context) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_select_music);
        // Must run after setContentView, since the bound views only exist once the layout is
        // inflated.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // The caller must pass a BaseActivity; the dialog uses its loading dialog, message display
        // and request scheduler.
        this.context = (BaseActivity) context;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        musicTabAdapter = new MusicTabAdapter(mTabData);
        recyclerView.setAdapter(musicTabAdapter);
        mAdapter = new SelectMusicAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        // Only the category request is started here; the track list loads from its success
        // callback.
        musicCatagory();
        initListener();
    }

    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNumber = 1;
                musicLib();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Stops both spinners so the load-more gesture does not stay stuck after the
                // toast.
                if (isNoMoreData) {//判断是都有更多数据
                    Toast.makeText(context, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    refreshlayout.finishRefresh();
                    refreshlayout.finishLoadMore();
                } else {
                    pageNumber++;
                    musicLib();
                }
            }
        });
        musicTabAdapter.setListener(new MusicTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // Re-tapping the selected tab does nothing, so the current list is not reloaded.
                if (musicTabAdapter.current_position != position) {
                    llMusic.setVisibility(View.GONE);
                    musicTabAdapter.current_position = position;
                    musicTabAdapter.notifyDataSetChanged();
                    // The first tab is the blank placeholder added in musicCatagory, so choosing
                    // it sets cataId from that empty entry.
                    cataId = mTabData.get(position).getId();
                    pageNumber = 1;
                    musicLib();
                }
            }
        });

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // Index 0 in mData is the blank entry musicLib inserts on page 1, so choosing it
                // hides the player panel instead of playing anything.
                if (mAdapter.current_position != position) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mAdapter.current_position = position;
                    mAdapter.notifyDataSetChanged();
                    isUseMusic = false;
                    if (position == 0) {
                        llMusic.setVisibility(View.GONE);
                        isUseMusic = false;
                    } else {
                        llMusic.setVisibility(View.VISIBLE);
                        tvName.setText(mData.get(position).getSongName());
                        GlideUtil.loadPicture(mData.get(position).getImg(), ivImage);
                        try {
                            // reset() returns the player to idle so a new data source can be set
                            // while a previous track may be loaded.
                            mediaPlayer.reset();
                            isPrepared = false;
                            // Prefer the already downloaded file over streaming
                            File mp3File = getMusicFile(mData.get(position).getSongName() + "（" + mData.get(position).getSinger() + "）.mp3");
                            if (mp3File != null && mp3File.exists()) {
                                mediaPlayer.setDataSource(mp3File.getAbsolutePath());
                                LogUtil.e("fasdfadfa", mp3File.getAbsolutePath());
                            } else {
                                mediaPlayer.setDataSource(mData.get(position).getSongUrl());
                            }

                            mediaPlayer.prepareAsync();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            seekbar.setProgress(0);
                            startTime = 0;
                            tvStart.setText("0:00" + context.getString(R.string.start));

                        } catch (IOException e) {
                            e.printStackTrace();
                            llMusic.setVisibility(View.GONE);
                            context.showMessage(mData.get(position).getSongName() + context.getString(R.string.download_fail));
                        }
                    }
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {//准备完毕回调
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Playback begins only here, after the asynchronous prepare finishes, and the seek
                // bar range becomes the duration in milliseconds.
                isPrepared = true;
                mp.start();
                tvEnd.setText(getTimeFromInt(mp.getDuration() + ""));
                seekbar.setMax(mp.getDuration());
                LogUtil.e("MediaManger", "onPrepared起作用");
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for setProgress(0) alike, so startTime always mirrors
                // the bar.
                startTime = progress;
                tvStart.setText(getTimeFromInt(progress + "") + context.getString(R.string.start));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!isPrepared) {
                    return;
                }
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callBack != null) {
                    if (mData.size() == 0) {
                        return;
                    }
                    // Reports the song at the selected grid position; when that is the blank entry
                    // at index 0, its song name is whatever the empty placeholder holds.
                    callBack.callBack(isUseMusic, startTime, mData.get(mAdapter.current_position).getSongName());

                }
                // Pausing keeps the shared player from playing on after the dialog closes.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });
    }


    /**
     * Joins the name to the music directory by plain string concatenation and returns the file
     * only when its canonical path stays inside that directory; otherwise, or when
     * canonicalization throws, it returns null, which callers treat as a failure.
     */
    private static File getMusicFile(String fileName) {
        String dir = FileUtils.getMusicDir();
        File file = new File(dir + fileName);
        try {
            String base = new File(dir).getCanonicalPath();
            // The trailing separator stops a sibling folder with the same prefix from passing; for
            // example, "/x/music2/a.mp3" does not start with "/x/music/".
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            if (file.getCanonicalPath().startsWith(base)) {
                return file;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Pauses if needed, frees the native player and nulls the static field, so the next dialog
     * construction makes a new one.
     */
    public static void release() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 从毫秒数据转化为时间
     *
     * @param duration 毫秒
     * @return vedioTime
     */
    public static String getTimeFromInt(String duration) {
        // Converts milliseconds to m:ss, for example "125000" gives 125 seconds, so 2 minutes and
        // 5 seconds, which becomes "2:05"; null, empty or non-positive input gives "0:00", and
        // non-numeric text throws NumberFormatException from parseInt.
        String vedioTime = "0:00";
        if (duration != null && !"".equals(duration)) {
            int time = Integer.parseInt(duration);
            if (time <= 0) {
                vedioTime = "0:00";
            } else {
                // secondnd holds whole minutes and million the leftover seconds, padded to two
                // digits below 10.
                int secondnd = time / 1000 / 60;
                int million = time / 1000 % 60;
                String f = String.valueOf(secondnd);
                vedioTime = f + ":" + (million >= 10 ? String.valueOf(million) : "0" + String.valueOf(million));
            }
        }
        return vedioTime;
    }


    private void musicCatagory() {
        mallApi.musicCatagory()
                .compose(context.<List<MusicCatagoryDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<MusicCatagoryDto>>() {
                    @Override
                    public void success(List<MusicCatagoryDto> response) {
                        mTabData.clear();
                        // A blank category at index 0 serves as the first tab ahead of the
                        // server's categories.
                        MusicCatagoryDto catagoryDto = new MusicCatagoryDto();
                        mTabData.add(catagoryDto);
                        mTabData.addAll(response);
                        musicTabAdapter.notifyDataSetChanged();
                        musicLib();
                    }

                    @Override
                    public void fail(int errCode, String message) {

                    }
                });
    }

    private void musicLib() {
        Map<String, Object> params = new HashMap<>();
        if (!CheckUtil.isNull(cataId)) {
            params.put("cataId", cataId);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        context.showLoadingDialog();
        mallApi.musiclib(params)
                .compose(context.<List<MusiclibDto>>applySchedulers())
                .subscribe(new RequestCallBack<List<MusiclibDto>>() {
                    @Override
                    public void success(List<MusiclibDto> response) {
                        context.dismissLoadingDialog();
                        // Page 1 replaces the list and puts a blank "no music" entry at index 0,
                        // moving the selection back to it; later pages are appended after the
                        // existing items.
                        if (pageNumber == 1) {
                            mData.clear();
                            MusiclibDto dto = new MusiclibDto();
                            mData.add(dto);
                            mAdapter.current_position = 0;
                        }
                        mData.addAll(response);

                        mAdapter.notifyDataSetChanged();
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showMessage(message);
                        // Undoes the load-more increment so the next attempt asks for the same
                        // page again.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        onLoad(-1);
                    }
                });


    }

    private void onLoad(int size) {
        // Guards against the callback arriving when the bound view is null.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (size == 0) {
            isNoMoreData = true;
        } else {
            isNoMoreData = false;
        }

    }


    @Override
    protected void onStart() {
        super.onStart();

        // Done in onStart so the window exists: full screen width, the height kept from the
        // layout, and a fully transparent background (ColorDrawable(0)).
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_use:
                // Set before the download starts, so it stays true even when the download then
                // fails and the dialog stays open.
                isUseMusic = true;
                // Captured here so the download callbacks name the track that was selected at the
                // moment of the click.
                int position = mAdapter.current_position;
                LogUtil.e("asdfjlasdfla", FileUtils.getMusicDir());
                File mp3File = getMusicFile(mData.get(position).getSongName() + "（" + mData.get(position).getSinger() + "）.mp3");
                // Three outcomes: a name that resolves outside the music directory is reported as
                // failed, an existing file closes the dialog at once, and any other track is
                // downloaded first and closes the dialog only on success.
                if (mp3File == null) {
                    context.showMessage(mData.get(position).getSongName() + context.getString(R.string.download_fail));
                    LogUtil.e(TAG, "下载失败");
                } else if (mp3File.exists()) {
                    LogUtil.e(TAG, "该音乐已存在");
                    dismiss();
                } else {
                    context.showMessage(context.getString(R.string.download_music));
                    String url = mData.get(position).getSongUrl();
                    DownLoadUtil.downloadMp3(url, mData.get(position).getSongName() + "（" + mData.get(position).getSinger() + "）.mp3", new DownLoadUtil.Callback() {
                        @Override
                        public void onSuccess(File file) {
                            LogUtil.e(TAG, file.getAbsolutePath());
                            LogUtil.e(TAG, mData.get(position).getSongName() + "下载成功");

                            context.showMessage(mData.get(position).getSongName() + context.getString(R.string.download_success));
                            dismiss();
                        }

                        @Override
                        public void onFail() {

                            context.showMessage(mData.get(position).getSongName() + context.getString(R.string.download_fail));
                            LogUtil.e(TAG, "下载失败");
                        }
                    });
                }


                break;
        }
    }

    /**
     * Optional; when it is null, dismissal only pauses playback.
     */
    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        /**
         * startTime is in milliseconds, taken from the seek bar position.
         */
        void callBack(boolean isUseMusic, long startTime, String songName);
    }
}
