/*
 * Connects EditVideoActivity's layout views to its fields by looking each one up by id in a source
 * view. Clicks on the back icon, the next text, and the play and replay images go to the
 * activity's onViewClicked along with the clicked view. unbind clears the fields, removes the four
 * click listeners and may run only once. The views held in the numbered fields are exactly the
 * ones with listeners, kept so unbind can detach them.
 */
package cn.melbelia.kozhibo.ui.recordVideo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

import com.meicam.sdk.NvsLiveWindow;

public class EditVideoActivity_ViewBinding implements Unbinder {
  private EditVideoActivity target;

  /**
   * Holds the back icon so unbind can remove its listener. The three fields after it do the same
   * for next, play and replay.
   */
  private View view2131756020;

  private View view2131755855;

  private View view2131756022;

  private View view2131756023;

  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target) {
    // The window's decor view contains the whole content, so every id is searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditVideoActivity_ViewBinding(final EditVideoActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing, and castView then checks the type. The same
    // view both fills the field and gets the click handler.
    view = Utils.findRequiredView(source, R.id.iv_back2, "field 'iv_back' and method 'onViewClicked'");
    target.iv_back = Utils.castView(view, R.id.iv_back2, "field 'iv_back'", ImageView.class);
    view2131756020 = view;
    // ButterKnife's debouncing listener ignores a click that arrives too soon after another, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view2131755855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views without click handling are looked up and typed in one call and need nothing extra on
    // unbind.
    target.m_liveWindow = Utils.findRequiredViewAsType(source, R.id.live_window2, "field 'm_liveWindow'", NvsLiveWindow.class);
    view = Utils.findRequiredView(source, R.id.play_image, "field 'm_play_image' and method 'onViewClicked'");
    target.m_play_image = Utils.castView(view, R.id.play_image, "field 'm_play_image'", ImageView.class);
    view2131756022 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.replay_image, "field 'm_replay_image' and method 'onViewClicked'");
    target.m_replay_image = Utils.castView(view, R.id.replay_image, "field 'm_replay_image'", ImageView.class);
    view2131756023 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.m_sequence_view_linear_layout = Utils.findRequiredViewAsType(source, R.id.sequence_view_linear_layout, "field 'm_sequence_view_linear_layout'", LinearLayout.class);
    target.m_range_bar = Utils.findRequiredViewAsType(source, R.id.range_bar, "field 'm_range_bar'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llSpecilPage = Utils.findRequiredViewAsType(source, R.id.ll_specilPage, "field 'llSpecilPage'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVideoActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_back = null;
    target.tv_next = null;
    target.m_liveWindow = null;
    target.m_play_image = null;
    target.m_replay_image = null;
    target.m_sequence_view_linear_layout = null;
    target.m_range_bar = null;
    target.recyclerView = null;
    target.llSpecilPage = null;

    // Removing the listeners drops their references to the activity, so these views no longer call
    // into it after unbind.
    view2131756020.setOnClickListener(null);
    view2131756020 = null;
    view2131755855.setOnClickListener(null);
    view2131755855 = null;
    view2131756022.setOnClickListener(null);
    view2131756022 = null;
    view2131756023.setOnClickListener(null);
    view2131756023 = null;
  }
}
