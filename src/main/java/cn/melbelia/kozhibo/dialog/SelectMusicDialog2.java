/*
 * Shows a bottom dialog where the user browses a paged music library by category, previews a
 * track, picks a start offset and gets that choice back. The constructor binds the views, creates
 * the shared static MediaPlayer if needed and requests the categories. A successful category load
 * triggers the first library page. Tab clicks, pull-to-refresh and load-more all reload through
 * musicLib using pageNumber and cataId. A grid tap prepares either the downloaded mp3 or the
 * stream URL, and onPrepared starts playback and sizes the seek bar. On dismiss, the offset, song
 * name and singer go to the callback and playback pauses.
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

public class SelectMusicDialog2 extends Dialog {


    private String TAG = "SelectMusicDialog";

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;


    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //Tab
    private MusicTabAdapter musicTabAdapter;
    /**
     * Index 0 is a blank MusicCatagoryDto added by musicCatagory ahead of the server categories,
     * so tab position n shows response item n-1.
     */
    private List<MusicCatagoryDto> mTabData = new ArrayList<>();
    //Data
    private SelectMusicAdapter mAdapter;
    /**
     * After every page-1 load, index 0 is a blank MusiclibDto that stands for "no music", so
     * server items start at grid position 1.
     */
    private List<MusiclibDto> mData = new ArrayList<>();

    private BaseActivity context;
    private MallApi mallApi;
    /**
     * This is the 1-based page that musicLib requests. Load-more increments it, refresh and tab
     * changes reset it to 1, and a failed load-more rolls it back.
     */
    private int pageNumber = 1;
    private int pageSize = 20;
    private CallBack callBack;
    /**
     * Holds the start offset in milliseconds, set from the seek bar progress. It is reset to 0
     * when a new track is prepared and is reported to the callback on dismiss.
     */
    private long startTime;
    /**
     * Stays null until a tab is clicked, so the first library request is sent without a category
     * filter.
     */
    private String cataId;
    /**
     * This static flag is true only while a real track (grid position above 0) is selected. It is
     * cleared for entry 0, on a data-source error and on every page-1 reload.
     */
    public static boolean isUseMusic = false;
    /**
     * Set true only in onPrepared and cleared before each new data source. It keeps
     * onStopTrackingTouch from seeking or starting a player that is not prepared yet.
     */
    private boolean isPrepared;
    /**
     * onLoad sets this when a page comes back with zero items. Load-more then just shows a toast
     * and stops the indicators without requesting again.
     */
    private boolean isNoMoreData;

    @BindView(R.id.tv_use)
    TextView tvUse;
    @BindView(R.id.seekbar)
    SeekBar seekbar;
    @BindView(R.id.ll_music)
    LinearLayout llMusic;
    @BindView(R.id.iv_image)
    SelectableRoundedImageView ivImage;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;


    /**
     * This static player is shared by every instance of the dialog. It is created lazily in the
     * constructor and freed only by release(), and each new dialog registers its own prepared
     * listener on it.
     */
    public static MediaPlayer mediaPlayer;

    public SelectMusicDialog2(Context context) {
        super(context, R.style.Dialog2);
        setContentView(R.layout.dialog_select_music);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // The cast throws ClassCastException unless the context is a BaseActivity. The dialog
        // needs applySchedulers and the loading-dialog methods from it.
        this.context = (BaseActivity) context;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }

        mallApi = Http.http.createApi(MallApi.class);
        //Tab
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        musicTabAdapter = new MusicTabAdapter(mTabData);
        recyclerView.setAdapter(musicTabAdapter);
        //Data
        mAdapter = new SelectMusicAdapter(context, mData);
        gridview.setAdapter(mAdapter);
        // The library list is not loaded here. musicCatagory's success callback loads it, so the
        // first page follows the category response.
        musicCatagory();
        initListener();
    }


    private void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reloading page 1 makes musicLib's success clear the list, reinsert the
                // placeholder and stop any preview.
                pageNumber = 1;
                musicLib();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (isNoMoreData) {
                    Toast.makeText(context, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                    // Both indicators are finished so the spinner does not stay visible when no
                    // request is made.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                    return;
                }
                pageNumber++;
                musicLib();
            }
        });

        musicTabAdapter.setListener(new MusicTabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tapping the tab that is already selected does nothing, so the list is not
                // reloaded.
                if (musicTabAdapter.current_position != position) {
                    musicTabAdapter.current_position = position;
                    musicTabAdapter.notifyDataSetChanged();
                    // cataId must be set before musicLib so the request is filtered. The preview
                    // panel is hidden because the page-1 response resets the selection to entry 0.
                    cataId = mTabData.get(position).getId();
                    llMusic.setVisibility(View.GONE);
                    pageNumber = 1;
                    musicLib();
                }
            }
        });
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long l) {
                // Tapping the item that is already selected is ignored, so its preview does not
                // restart.
                if (mAdapter.current_position != position) {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                    mAdapter.current_position = position;
                    mAdapter.notifyDataSetChanged();
                    // position 0 is the "no music" entry; others play the local file if present, else stream it
                    if (position == 0) {
                        llMusic.setVisibility(View.GONE);
                        isUseMusic = false;

                    } else {
                        isUseMusic = true;
                        llMusic.setVisibility(View.VISIBLE);
                        tvName.setText(mData.get(position).getSongName());
                        GlideUtil.loadPicture(mData.get(position).getImg(), ivImage);
                        try {
                            // reset returns the player to the idle state, where setDataSource is
                            // allowed. It also drops any previous track before isPrepared is
                            // cleared.
                            mediaPlayer.reset();
                            isPrepared = false;
                            // The file name is musicDir + songName + "（" + singer + "）.mp3" with
                            // full-width parentheses, the same name onViewClicked downloads to.
                            // For song "A" by "B" the suffix is "A（B）.mp3".
                            File mp3File = new File(FileUtils.getMusicDir() + mData.get(position).getSongName() + "（" + mData.get(position).getSinger() + "）.mp3");
                            // A local file is used only if it exists and its canonical path stays
                            // inside the music directory. Otherwise the song URL is streamed.
                            if (mp3File.exists() && isInMusicDir(mp3File)) {
                                mediaPlayer.setDataSource(mp3File.getAbsolutePath());
                                LogUtil.e("fasdfadfa", mp3File.getAbsolutePath());
                            } else {
                                mediaPlayer.setDataSource(mData.get(position).getSongUrl());
                            }
                            // Preparing is asynchronous, and playback begins in the
                            // OnPreparedListener. Until then, seek-bar releases are ignored.
                            mediaPlayer.prepareAsync();
                            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                            seekbar.setProgress(0);
                            startTime = 0;
                            tvStart.setText("0:00开始");
                        } catch (IOException e) {
                            e.printStackTrace();
                            isUseMusic = false;
                            llMusic.setVisibility(View.GONE);
                            mAdapter.current_position = 0;
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                //开始播放
                mp.start();
                // The duration is in milliseconds and is formatted by getTimeFromInt. For example,
                // 185000 becomes "3:05".
                tvEnd.setText(getTimeFromInt(mp.getDuration() + ""));
                // Because the max equals the duration, seek bar progress is a position in
                // milliseconds and can go straight to seekTo and startTime.
                seekbar.setMax(mp.getDuration());
                LogUtil.e("MediaManger", "onPrepared起作用");
            }
        });
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // This also fires for programmatic changes such as setProgress(0), so startTime
                // always follows the bar.
                startTime = progress;
                tvStart.setText(getTimeFromInt(progress + "") + context.getString(R.string.start));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                LogUtil.e("Sfddfa", "onStartTrackingTouch");
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                LogUtil.e("Sfddfa", "onStopTrackingTouch");
                // Before preparation finishes, dragging only records startTime and the label and
                // does not move playback.
                if (!isPrepared) {
                    return;
                }
                mediaPlayer.seekTo(seekBar.getProgress());
                mediaPlayer.start();
            }
        });


        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callBack != null) {
                    // With an empty list there is no selection to report. With entry 0 selected,
                    // the blank placeholder's fields are reported.
                    if (mData.size() == 0) return;
                    //如果0 返回各种空
                    callBack.callBack(startTime, mData.get(mAdapter.current_position).getSongName(), mData.get(mAdapter.current_position).getSinger());
                }
                // The player is paused, not released, because the static instance is reused by
                // later dialogs. Only release() frees it.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        });
    }

    /**
     * Nulling the field after release makes the next constructor create a new player. The null
     * check keeps a second call from touching a released or missing player.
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
     * Formats a millisecond count given as a string into "m:ss". Null, empty or non-positive input
     * gives "0:00", and non-numeric text throws NumberFormatException. For example, 65000 ms is 65
     * s, which gives 1 minute and 5 seconds, so "1:05". Minutes are not capped, so 3600000 gives
     * "60:00".
     */
    public static String getTimeFromInt(String duration) {
        int time;
        String vedioTime = "0:00";
        if (duration != null && !"".equals(duration)) {
            time = Integer.parseInt(duration);
            if (time <= 0) {
                vedioTime = "0:00";
            } else {
                int secondnd = time / 1000 / 60;
                int million = time / 1000 % 60;
                String f = String.valueOf(secondnd);
                vedioTime = f + ":" + (million >= 10 ? String.valueOf(million) : ("0" + String.valueOf(million)));
            }
        }
        return vedioTime;
    }

    private void musicCatagory() {

        // On success the tab list is replaced with the placeholder plus the response, and the
        // first library page is loaded. On failure nothing happens, so no library page is
        // requested.
        mallApi.musicCatagory()
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<MusicCatagoryDto>>() {
                    @Override
                    public void success(List<MusicCatagoryDto> response) {
                        mTabData.clear();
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
        // cataId is sent only when CheckUtil.isNull rejects it as empty. Without it, the library
        // request is not filtered by category.
        if (!CheckUtil.isNull(cataId)) {
            params.put("cataId", cataId);
        }
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        context.showLoadingDialog();
        mallApi.musiclib(params)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<List<MusiclibDto>>() {
                    @Override
                    public void success(List<MusiclibDto> response) {
                        context.dismissLoadingDialog();
                        // Page 1 replaces the list instead of appending. It reinserts the "no
                        // music" entry, selects it, pauses any preview and hides the panel.
                        if (pageNumber == 1) {
                            mData.clear();
                            MusiclibDto dto = new MusiclibDto();
                            mData.add(dto);
                            mAdapter.current_position = 0;
                            if (mediaPlayer.isPlaying()) {
                                mediaPlayer.pause();
                            }
                            isUseMusic = false;
                            llMusic.setVisibility(View.GONE);
                        }
                        mData.addAll(response);
                        mAdapter.notifyDataSetChanged();
                        // A page of size 0 marks the end of data for load-more. Any other size,
                        // including a short last page, keeps load-more enabled.
                        onLoad(response.size());
                    }

                    @Override
                    public void fail(int errCode, String message) {
                        context.dismissLoadingDialog();
                        context.showMessage(message);
                        // Rolling back lets the next load-more retry the same page. Passing -1 to
                        // onLoad keeps isNoMoreData false.
                        if (pageNumber > 1) {
                            pageNumber--;
                        }
                        onLoad(-1);
                    }
                });


    }


    /**
     * Stops both refresh indicators and sets isNoMoreData only when size is exactly 0. Nothing
     * happens if the layout is not bound.
     */
    private void onLoad(int size) {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (size == 0) {
                isNoMoreData = true;
            } else {
                isNoMoreData = false;
            }
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window spans the full screen width and keeps its current height. The transparent
        // background lets the layout's own background show at the bottom edge.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @OnClick({R.id.tv_use})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_use:
                // The same file name as the preview is rebuilt here. A path outside the music
                // directory shows a download-failure message. An existing file dismisses at once.
                // Otherwise the mp3 is downloaded, and the dialog is dismissed only on success, so
                // a failure leaves it open for another try.
                int position = mAdapter.current_position;
                LogUtil.e("asdfjlasdfla", FileUtils.getMusicDir());
                File mp3File = new File(FileUtils.getMusicDir() + mData.get(position).getSongName() + "（" + mData.get(position).getSinger() + "）.mp3");
                if (!isInMusicDir(mp3File)) {
                    context.showMessage(mData.get(position).getSongName() + context.getString(R.string.download_fail));
                } else if (mp3File.exists()) {
                    LogUtil.e(TAG, "该音乐已存在");
                    dismiss();
                } else {
                    context.showMessage(context.getString(R.string.download_music));
                    String  url= mData.get(position).getSongUrl();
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
                            context.showMessage(mData.get(position).getSongName() +context.getString(R.string.download_fail));
                            LogUtil.e(TAG, "下载失败");
                        }
                    });
                }


                break;
        }
    }


    /**
     * Canonical paths resolve ".." segments and symlinks. The base is compared with a trailing
     * separator so a sibling directory whose name only starts with the base name does not match.
     * An IOException returns false, so the file is treated as outside.
     */
    private static boolean isInMusicDir(File file) {
        try {
            String base = new File(FileUtils.getMusicDir()).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Called on dismiss with the offset in milliseconds and the selected entry's song name and
     * singer.
     */
    public interface CallBack {
        void callBack(long startTime, String songName, String singer);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }


}
