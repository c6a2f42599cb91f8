/*
 * Bottom-sheet dialog that shows, as a grid of avatars, the users who rewarded one media item.
 * Each show displays the dialog and then requests page 1 of up to 100 reward records. The response
 * replaces the rewards list, sets the count label and refreshes the adapter, which reads that same
 * list. The grid's click handler indexes into the same list to open a UserDataDialog, and onStart
 * pins the window to the bottom at full screen width.
 */
package cn.melbelia.kozhibo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.tiaotiaoApi.HotApi;
import cn.melbelia.kozhibo.tiaotiaoDto.RewardDto;
import cn.melbelia.kozhibo.tiaotiaoDto.RewardRecordDto;
import cn.melbelia.kozhibo.util.ToastUtils;

import com.library.activity.BaseActivity;
import com.library.http.Http;
import com.library.http.RequestCallBack;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部打赏：everyone who rewarded the media mid, as avatars. The list is fetched each time the
 * dialog is shown; tapping an avatar opens that user's card.
 */
public class AllRewardDialog extends Dialog {

    /**
     * One page large enough for the whole list.
     */
    private static final int REWARD_PAGE_SIZE = 100;

    @BindView(R.id.tv_reward_count)
    TextView tvRewardCount;
    @BindView(R.id.gv_reward)
    GridView gvReward;

    /**
     * The constructor casts its Context to BaseActivity, so any other context throws
     * ClassCastException. The activity supplies the loading dialog, the schedulers and the
     * strings.
     */
    private BaseActivity context;
    private long mid;
    /**
     * Shared by the adapter and the click listener. Only the success callback replaces its
     * contents.
     */
    private List<RewardDto> rewards = new ArrayList<>();
    private RewardAdapter adapter;

    /**
     * @param mid    the media whose rewards are listed
     * @param userId the media's author (the records of a media are all rewards to its author, so
     *               the list needs no more than mid)
     */
    public AllRewardDialog(@NonNull Context context, long mid, long userId) {
        super(context, R.style.Dialog);
        this.context = (BaseActivity) context;
        this.mid = mid;
        setContentView(R.layout.dialog_all_reward);
        // Must come after setContentView so that the bound views exist.
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        adapter = new RewardAdapter();
        gvReward.setAdapter(adapter);
        gvReward.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes rewards directly, because that list is the adapter's only data.
                UserDataDialog userDataDialog = new UserDataDialog(AllRewardDialog.this.context,
                        rewards.get(position).getUserId());
                userDataDialog.show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_int_out_dialog_style);
        DisplayMetrics dm = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Uses the full screen width and leaves the height as the window's current attribute.
        window.setLayout(dm.widthPixels, window.getAttributes().height);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        // super.show runs first, so the dialog appears at once and a fresh fetch starts on every
        // show. Results arrive asynchronously.
        super.show();
        getRewardList();
    }

    private void getRewardList() {
        context.showLoadingDialog();
        // Always requests page 1 with a page size of 100, so at most the first 100 records
        // returned are shown.
        Http.http.createApi(HotApi.class)
                .getRewardList(mid, 1, REWARD_PAGE_SIZE)
                .compose(context.applySchedulers())
                .subscribe(new RequestCallBack<RewardRecordDto>() {
                    @Override
                    public void success(RewardRecordDto response) {
                        context.dismissLoadingDialog();
                        // Cleared before adding so repeated shows do not duplicate avatars. A null
                        // reward list leaves it empty, and the count then reads zero.
                        rewards.clear();
                        if (response.getRewardList() != null) {
                            rewards.addAll(response.getRewardList());
                        }
                        // The count is the number of records received, not a total from the
                        // server.
                        tvRewardCount.setText(String.format(context.getString(R.string.reward_count), rewards.size()));
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void fail(int errCode, String errStr) {
                        context.dismissLoadingDialog();
                        // On failure the previously loaded list stays on screen.
                        ToastUtils.showToast(context, errCode, errStr);
                    }
                });
    }

    private class RewardAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return rewards.size();
        }

        @Override
        public RewardDto getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, and only the avatar is bound; it is looked up on each call
                // without a holder.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_all_reward, parent, false);
            }
            CircleImageView ivAvatar = (CircleImageView) convertView.findViewById(R.id.iv_reward_avatar);
            GlideUtil.loadAvatarPicture(rewards.get(position).getAvatar(), ivAvatar);
            return convertView;
        }
    }
}
