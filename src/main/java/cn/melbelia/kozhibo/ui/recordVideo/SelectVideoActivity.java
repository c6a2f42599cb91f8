/*
 * Lists device videos from the media folder that holds the most videos, lets the user pick clips
 * with a combined length of at most 60 seconds, and then forwards the picked clip paths and a
 * rounded duration bucket to ShootPreViewActivity. MediaStoreHelper's callback fills mData for the
 * grid. Each grid tap updates three pieces of shared state together: selectPosition (grid
 * indexes), videos (the matching Photo objects, in tap order) and the running total videoTime. The
 * horizontal strip and the bottom time bar are then refreshed from that state, and the next
 * buttons read videos and videoTime.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.dialog.shootadapter.SelectVideoAdapter;
import cn.melbelia.kozhibo.dialog.shootadapter.SelelctChildVideoAdapter;
import cn.melbelia.kozhibo.tiaotiaoDto.MediaDirectory;
import cn.melbelia.kozhibo.tiaotiaoDto.Photo;
import cn.melbelia.kozhibo.util.tiaotiaoUtils.MediaStoreHelper;

import com.library.activity.BaseActivity;
import com.library.http.JsonUtil;
import com.library.utils.LogUtil;
import com.library.utils.StringUtil;
import com.library.widget.TipLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectVideoActivity extends BaseActivity {
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.gridview)
    GridView gridview;
    @BindView(R.id.right_btn)
    Button rightBtn;
    @BindView(R.id.tipLayout)
    TipLayout tipLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private SelectVideoAdapter mAdapter;
    private List<Photo> mData = new ArrayList<>();
    private SelelctChildVideoAdapter childVideoAdapter;
    /**
     * Selected clips in the order they were tapped. childVideoAdapter is built over this same
     * list, so it is only ever changed in place.
     */
    private List<Photo> videos = new ArrayList<>();
    /**
     * Grid indexes that run parallel to videos. They are copied into the grid adapter's own
     * selectPosition list so its highlights follow the selection.
     */
    private List<Integer> selectPosition = new ArrayList<>();

    /**
     * Sum of the selected clips' durations in milliseconds, with 60 * 1000 as the cap. It is
     * recomputed after every tap and read when the user moves on.
     */
    private long videoTime = 0;

    @Override
    protected void onGetBundle(Bundle bundle) {

    }

    @Override
    protected int getViewId() {
        return R.layout.activity_select_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setToolbar(titleToolbar, getString(R.string.all_video));
        rightBtn.setVisibility(View.VISIBLE);
        rightBtn.setText(R.string.next);
        rightBtn.setBackground(null);

        mAdapter = new SelectVideoAdapter(context, mData);
        gridview.setAdapter(mAdapter);

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        // Shares the videos list, so the clear/addAll rebuilds in the click handler show up after
        // notifyDataSetChanged.
        childVideoAdapter = new SelelctChildVideoAdapter(videos);
        recyclerView.setAdapter(childVideoAdapter);

        MediaStoreHelper.getVedioDirs(context, new MediaStoreHelper.MediaResultCallback() {
            @Override
            public void onResultCallback(List<MediaDirectory> dirs) {

                if (dirs != null && dirs.size() > 0) {
                    LogUtil.e("afdfdsfa", JsonUtil.toJson(dirs));
                    List<Integer> listSize = new ArrayList<>();
                    for (int i = 0; i < dirs.size(); i++) {
                        listSize.add(dirs.get(i).getPhotos().size());
                    }

                    // Keeps the first folder with the largest count: sizes [3, 7, 7] give maxSzie
                    // 7 and maxPosition 1.
                    int maxSzie = Collections.max(listSize);
                    int maxPosition = 0;
                    for (int i = 0; i < dirs.size(); i++) {
                        if (maxSzie == dirs.get(i).getPhotos().size()) {
                            maxPosition = i;
                            break;
                        }
                    }

                    LogUtil.e("DSfasdfdas", "maxSize=" + maxSzie);
                    LogUtil.e("DSfasdfdas", "maxPosition=" + maxPosition);

                    // mData is refilled in place rather than replaced, because mAdapter holds this
                    // list instance.
                    mData.clear();
                    mData.addAll(dirs.get(maxPosition).getPhotos());
                    mAdapter.notifyDataSetChanged();
                } else {
                    tipLayout.showEmpty();
                }

            }
        });
    }


    @Override
    protected void initListener() {
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                videoTime = 0;
                // For an unchecked item the test sums the current selection plus the tapped clip.
                // For an already checked item only the tapped clip's duration is counted, so a
                // deselect normally passes the cap test.
                boolean isCheckPPosition = mData.get(position).isCheck();
                if (isCheckPPosition == false) {
                    //如果总时长大于60秒，直接提示不可再选择。
                    for (int i = 0; i < videos.size(); i++) {
                        LogUtil.e("dfadfa", videos.get(i).getDuration());
                        videoTime += StringUtil.toLong(videos.get(i).getDuration());
                    }
                }
                videoTime += StringUtil.toLong(mData.get(position).getDuration());

                // Example: selected 40000 plus tapped 25000 gives 65000, which is over 60000. The
                // tap is refused, the item stays unchecked, and videoTime is restored to the
                // current selection total.
                if (videoTime > 60 * 1000) {
                    showMessage(getString(R.string.video_time_60));
                    videoTime = 0;
                    for (int i = 0; i < videos.size(); i++) {
                        videoTime += StringUtil.toLong(videos.get(i).getDuration());
                    }
                    return;
                }

                mData.get(position).setCheck(!mData.get(position).isCheck());

                boolean isCheck = mData.get(position).isCheck();

                // On deselect, both parallel lists are rebuilt without this index, and the
                // remaining picks keep their order. The Integer is unboxed, so the comparison is
                // by value.
                if (!isCheck) {
                    List<Photo> tempVideos = new ArrayList<>();
                    List<Integer> temp = new ArrayList<>();
                    for (int i = 0; i < selectPosition.size(); i++) {
                        if (selectPosition.get(i) != position) {
                            temp.add(selectPosition.get(i));
                            tempVideos.add(mData.get(selectPosition.get(i)));
                        }
                    }
                    selectPosition.clear();
                    selectPosition.addAll(temp);
                    videos.clear();
                    videos.addAll(tempVideos);
                } else {
                    selectPosition.add(position);
                    videos.add(mData.get(position));
                }
                // The adapter's list is refilled from selectPosition rather than given the same
                // list.
                mAdapter.selectPosition.clear();
                mAdapter.selectPosition.addAll(selectPosition);

                mAdapter.notifyDataSetChanged();
                childVideoAdapter.notifyDataSetChanged();

                // Recomputes from the final selection so the label and the next step see the true
                // total.
                videoTime = 0;
                for (int i = 0; i < videos.size(); i++) {
                    videoTime += StringUtil.toLong(videos.get(i).getDuration());
                }
                tvTime.setText(setTime(videoTime));

                // The bottom bar with the time and next button is shown only while at least one
                // clip is selected.
                if (videos.size() > 0) {
                    llBottom.setVisibility(View.VISIBLE);
                } else {
                    llBottom.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick({R.id.right_btn, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.right_btn:
            case R.id.tv_next:
                if(videos.size()==0){
                    showMessage(getString(R.string.no_video));
                }else {
                    // Rounds the total seconds up to a 15, 30 or 60 bucket, for example 42 s to
                    // 60, 20 s to 30 and 12 s to 15. Exactly 30 stays 30, and every other value,
                    // including 0, becomes 15.
                    int selectTime = (int) (videoTime/1000);

                    if(selectTime>30&&selectTime<=60){
                        selectTime = 60;
                    }else if(selectTime>15&&selectTime<=30){
                        selectTime = 30;
                    }else {
                        selectTime = 15;
                    }


                    ArrayList<String> clipPath = new ArrayList<>();
                    for (int i = 0; i < videos.size(); i++) {
                        clipPath.add(videos.get(i).getPath());
                    }

                    // Keys "videoTime", "clipPath" and "type" (1) are what ShootPreViewActivity
                    // receives.
                    Bundle bundle = new Bundle();
                    bundle.putInt("videoTime", selectTime);
                    bundle.putStringArrayList("clipPath", clipPath);
                    bundle.putInt("type",1);
                    startActivity(bundle, ShootPreViewActivity.class);
                }
                break;
        }
    }

    /**
     * Integer division truncates to whole seconds: 9500 shows (0:09), 45000 shows (0:45) and 60000
     * shows (1:00).
     */
    private String setTime(long time) {
        if (time / 1000 == 60) {
            return getString(R.string.video_time) + "（1:00）";
        } else if (time / 1000 < 10) {
            return getString(R.string.video_time) + "（0:0" + time / 1000 + "）";
        } else {
            return getString(R.string.video_time) + "（0:" + time / 1000 + "）";
        }

    }

}
