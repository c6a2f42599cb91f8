/*
 * Plays a single video whose URL and cover image are passed in the start bundle. openActivity
 * stores them under the keys "videoUrl" and "videoImage", and onGetBundle reads them back into
 * fields. init then builds a controller, loads the cover and starts playback, so it needs those
 * fields to be set already. The back image finishes the activity, and every onStop releases the
 * player through the shared manager.
 */
package cn.melbelia.kozhibo.ui.dynamic;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.utils.GlideUtil;
import com.xiao.nicevideoplayer.NiceVideoPlayer;
import com.xiao.nicevideoplayer.NiceVideoPlayerManager;
import com.xiao.nicevideoplayer.TxVideoPlayerController;
import com.xiao.nicevideoplayer.Video;

public class VideoActivity extends BasicActivity {

    NiceVideoPlayer mVideoPlayer;
    private String videoUrl;

    private TxVideoPlayerController mController;
    private String videoImage;
    ImageView iv_back;

    /**
     * The bundle keys here must match the ones onGetBundle reads, or videoUrl and videoImage stay
     * null.
     */
    public static void openActivity(BasicActivity context, String videoUrl, String videoUrlImg) {
        Bundle bundle = new Bundle();
        bundle.putString("videoUrl", videoUrl);
        bundle.putString("videoImage", videoUrlImg);
        context.startActivity(bundle, VideoActivity.class);
    }

    @Override
    protected void onGetBundle(Bundle bundle) {
        videoUrl = bundle.getString("videoUrl");
        videoImage = bundle.getString("videoImage");
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_video;
    }

    @Override
    protected void init() {
        mVideoPlayer = (NiceVideoPlayer) findViewById(R.id.nice_video_player);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        mController = new TxVideoPlayerController(this);
        // Only the URL is real data, so the controller gets an empty title and a length of 0.
        Video video = new Video("", 0L, "", videoUrl);
        mController.setTitle(video.getTitle());
        mController.setLenght(video.getLength());
        // The passed image serves as the player's cover
        GlideUtil.loadPicture(videoImage, mController.imageView());
        mVideoPlayer.setController(mController);
        mVideoPlayer.setUp(video.getVideoUrl(), null);
        // Playback begins as soon as init runs, with no user action.
        mVideoPlayer.start();
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    protected void initListener() {

    }
    @Override
    protected void onStop() {
        super.onStop();
        // Release goes through the manager's shared instance. start is only called from init, so
        // nothing here resumes playback after a stop.
        NiceVideoPlayerManager.instance().releaseNiceVideoPlayer();
    }
}
