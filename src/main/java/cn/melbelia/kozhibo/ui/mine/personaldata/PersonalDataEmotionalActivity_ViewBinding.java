/*
 * Connects a PersonalDataEmotionalActivity to the views of its window and routes clicks on nine
 * views (the right button and the eight state rows) to the activity's single onClick. The
 * constructor finds each view by resource id, casts it to the field's type, and stores it in the
 * activity's field. For each clickable view it also saves a private reference and attaches a
 * debouncing listener. unbind must come after the constructor and can run only once: it clears the
 * target, nulls all eighteen activity fields, then removes and drops the nine listeners.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class PersonalDataEmotionalActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; unbind treats a null value here as proof that the
   * bindings were already cleared.
   */
  private PersonalDataEmotionalActivity target;

  /**
   * Own references to the nine clickable views; unbind needs them to remove listeners after the
   * activity's fields have been nulled.
   */
  private View rightBtnView;
  private View rlSingleView;
  private View rlYuehuiView;
  private View rlLianaiView;
  private View rlShounuoView;
  private View rlWendingView;
  private View rlDinghunView;
  private View rlLihunView;
  private View rlChuguiView;

  @UiThread
  public PersonalDataEmotionalActivity_ViewBinding(PersonalDataEmotionalActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's layout is
    // found; the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PersonalDataEmotionalActivity_ViewBinding(final PersonalDataEmotionalActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the root, naming the field and method
    // from this text in the message.
    view = Utils.findRequiredView(source, R.id.right_btn, "field 'rightBtn' and method 'onClick'");
    // castView throws if the found view is not a Button, so the layout type and the field type
    // must agree.
    target.rightBtn = Utils.castView(view, R.id.right_btn, "field 'rightBtn'", Button.class);
    rightBtnView = view;
    // All nine listeners call the same onClick with the clicked view; the activity picks the
    // action by comparing its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The toolbar and the eight images are found and cast in one step and get no listener.
    target.titleToolbar = Utils.findRequiredViewAsType(source, R.id.title_toolbar, "field 'titleToolbar'", Toolbar.class);
    // Each image is bound before its row, but the order carries no meaning; every lookup is
    // independent.
    target.imgSingle = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_single, "field 'imgSingle'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_single, "field 'rlSingle' and method 'onClick'");
    target.rlSingle = Utils.castView(view, R.id.rl_activity_personaldata_emotional_single, "field 'rlSingle'", RelativeLayout.class);
    rlSingleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgYuehui = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_yuehui, "field 'imgYuehui'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_yuehui, "field 'rlYuehui' and method 'onClick'");
    target.rlYuehui = Utils.castView(view, R.id.rl_activity_personaldata_emotional_yuehui, "field 'rlYuehui'", RelativeLayout.class);
    rlYuehuiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLianai = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_lianai, "field 'imgLianai'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_lianai, "field 'rlLianai' and method 'onClick'");
    target.rlLianai = Utils.castView(view, R.id.rl_activity_personaldata_emotional_lianai, "field 'rlLianai'", RelativeLayout.class);
    rlLianaiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgShounuo = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_shounuo, "field 'imgShounuo'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_shounuo, "field 'rlShounuo' and method 'onClick'");
    target.rlShounuo = Utils.castView(view, R.id.rl_activity_personaldata_emotional_shounuo, "field 'rlShounuo'", RelativeLayout.class);
    rlShounuoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The image and row here use differently spelled ids; each lookup must match its own id in the
    // layout.
    target.imgWengding = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_wengding, "field 'imgWengding'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_wending, "field 'rlWending' and method 'onClick'");
    target.rlWending = Utils.castView(view, R.id.rl_activity_personaldata_emotional_wending, "field 'rlWending'", RelativeLayout.class);
    rlWendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgDinghun = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_dinghun, "field 'imgDinghun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_dinghun, "field 'rlDinghun' and method 'onClick'");
    target.rlDinghun = Utils.castView(view, R.id.rl_activity_personaldata_emotional_dinghun, "field 'rlDinghun'", RelativeLayout.class);
    rlDinghunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgLihun = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_lihun, "field 'imgLihun'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_lihun, "field 'rlLihun' and method 'onClick'");
    target.rlLihun = Utils.castView(view, R.id.rl_activity_personaldata_emotional_lihun, "field 'rlLihun'", RelativeLayout.class);
    rlLihunView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgChugui = Utils.findRequiredViewAsType(source, R.id.img_activity_personaldata_emotional_chugui, "field 'imgChugui'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_activity_personaldata_emotional_chugui, "field 'rlChugui' and method 'onClick'");
    target.rlChugui = Utils.castView(view, R.id.rl_activity_personaldata_emotional_chugui, "field 'rlChugui'", RelativeLayout.class);
    rlChuguiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataEmotionalActivity target = this.target;
    // A second unbind lands here because this.target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding drops its hold on the activity even though the
    // later steps still use the local copy.
    this.target = null;

    // Nulls every bound field, eight images, eight rows, the toolbar and the button, so the
    // activity no longer holds these views.
    target.rightBtn = null;
    target.titleToolbar = null;
    target.imgSingle = null;
    target.rlSingle = null;
    target.imgYuehui = null;
    target.rlYuehui = null;
    target.imgLianai = null;
    target.rlLianai = null;
    target.imgShounuo = null;
    target.rlShounuo = null;
    target.imgWengding = null;
    target.rlWending = null;
    target.imgDinghun = null;
    target.rlDinghun = null;
    target.imgLihun = null;
    target.rlLihun = null;
    target.imgChugui = null;
    target.rlChugui = null;

    // Each listener is removed through the saved view and the reference is dropped, so the views
    // no longer call back into the activity.
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
    rlSingleView.setOnClickListener(null);
    rlSingleView = null;
    rlYuehuiView.setOnClickListener(null);
    rlYuehuiView = null;
    rlLianaiView.setOnClickListener(null);
    rlLianaiView = null;
    rlShounuoView.setOnClickListener(null);
    rlShounuoView = null;
    rlWendingView.setOnClickListener(null);
    rlWendingView = null;
    rlDinghunView.setOnClickListener(null);
    rlDinghunView = null;
    rlLihunView.setOnClickListener(null);
    rlLihunView = null;
    rlChuguiView.setOnClickListener(null);
    rlChuguiView = null;
  }
}
