/*
 * Builds a rounded, semi-transparent banner in code that shows one gift at a time. showGift fills
 * in the views, slides the banner in from half a screen width to the left, pops the count, and
 * schedules hideRunnable after SHOW_MILLIS. hideRunnable fades the banner out, hides it, clears
 * showing and reports index to animListener. The showing flag, read through isShowing, tells a
 * container whether the banner is free for the next gift.
 */
package com.lib.txlive.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lib.txlive.widget.bean.GiftBean;
import com.library.utils.GlideUtil;
import com.library.widget.CircleImageView;

/**
 * 一条礼物横幅：头像、昵称、礼物名、礼物图和数量。从左侧滑入，停留后淡出，结束时通知 GiftAnimListener
 */
public class GiftItemLayout extends LinearLayout {
    /**
     * 横幅停留时间
     */
    private static final long SHOW_MILLIS = 2500;
    /**
     * Duration in milliseconds of the slide-in, the count pop and the fade-out.
     */
    private static final long ANIM_MILLIS = 300;

    private CircleImageView ivAvatar;
    private TextView tvUserName;
    private TextView tvGiftName;
    private ImageView ivGift;
    private TextView tvGiftCount;

    private GiftAnimListener animListener;
    private int index;
    /**
     * Set at the start of showGift and cleared only when the fade ends, so the banner counts as
     * busy through the slide, the stay and the fade.
     */
    private boolean showing;

    /**
     * Kept as a single instance so that removeCallbacks in showGift and onDetachedFromWindow
     * cancels exactly the pending post.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            animate().alpha(0f).setDuration(ANIM_MILLIS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    setVisibility(INVISIBLE);
                    // Cleared before the listener call, because the listener may start the next
                    // gift on this same banner at once. Clearing it afterwards would mark that new
                    // gift as free.
                    showing = false;
                    if (animListener != null) {
                        animListener.giftAnimEnd(index);
                    }
                }
            });
        }
    };

    public GiftItemLayout(Context context) {
        this(context, null);
    }

    public GiftItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Pads 4dp on every side except 12dp on the right.
        int pad = dp(4);
        setPadding(pad, pad, dp(12), pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.parseColor("#80000000"));
        bg.setCornerRadius(dp(24));
        setBackgroundDrawable(bg);

        ivAvatar = new CircleImageView(context);
        addView(ivAvatar, new LayoutParams(dp(36), dp(36)));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        tvUserName = text(context, 13, Color.WHITE);
        tvGiftName = text(context, 11, Color.parseColor("#FFD54F"));
        texts.addView(tvUserName);
        texts.addView(tvGiftName);
        LayoutParams textsLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textsLp.leftMargin = dp(6);
        addView(texts, textsLp);

        ivGift = new ImageView(context);
        LayoutParams giftLp = new LayoutParams(dp(40), dp(40));
        giftLp.leftMargin = dp(6);
        addView(ivGift, giftLp);

        tvGiftCount = text(context, 20, Color.parseColor("#FFB300"));
        LayoutParams countLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countLp.leftMargin = dp(6);
        addView(tvGiftCount, countLp);

        // Stays hidden until the first showGift.
        setVisibility(INVISIBLE);
    }

    public void setGiftAnimListener(GiftAnimListener animListener) {
        this.animListener = animListener;
    }

    /**
     * 回调 giftAnimEnd 时带回的序号
     */
    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isShowing() {
        return showing;
    }

    public void showGift(GiftBean bean) {
        showing = true;
        // Drops a hide that is still pending, so an earlier timer cannot fade out the new gift
        // early.
        removeCallbacks(hideRunnable);
        tvUserName.setText(bean.getUserName());
        tvGiftName.setText(bean.getGiftName());
        // For example, group 3 shows as "x3".
        tvGiftCount.setText("x" + bean.getGroup());
        GlideUtil.loadAvatarPicture(bean.getUserAvatar(), ivAvatar);
        GlideUtil.loadPicture(bean.getGiftImage(), ivGift);

        // Stops a running slide or fade. A cancelled ViewPropertyAnimator does not run its end
        // action, so an old fade cannot hide the banner or call the listener mid-show.
        animate().cancel();
        // Restores full opacity after a previous fade.
        setAlpha(1f);
        // With a width of 1080px the banner starts at -540px and slides to 0.
        setTranslationX(-getResources().getDisplayMetrics().widthPixels / 2f);
        setVisibility(VISIBLE);
        animate().translationX(0f).setDuration(ANIM_MILLIS).withEndAction(new Runnable() {
            @Override
            public void run() {
                // The count starts at 1.6 times its size and shrinks back to normal only after the
                // slide has finished.
                tvGiftCount.setScaleX(1.6f);
                tvGiftCount.setScaleY(1.6f);
                tvGiftCount.animate().scaleX(1f).scaleY(1f).setDuration(ANIM_MILLIS);
            }
        });
        // The timer starts when showGift is called, so the 2500ms includes the 300ms slide. The
        // fade begins at 2.5s and ends at about 2.8s.
        postDelayed(hideRunnable, SHOW_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending hide so no fade is started on a detached view.
        removeCallbacks(hideRunnable);
        super.onDetachedFromWindow();
    }

    private TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        tv.setSingleLine(true);
        return tv;
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel. For example, 4dp at density 2.75 gives 11 + 0.5 = 11.5,
        // which truncates to 11px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
