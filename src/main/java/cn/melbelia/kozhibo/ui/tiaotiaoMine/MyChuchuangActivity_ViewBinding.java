/*
 * Looks up MyChuchuangActivity's frame layout, two radio buttons and radio group in a view tree,
 * assigns them to its fields, and sets them back to null on unbind.
 */
package cn.melbelia.kozhibo.ui.tiaotiaoMine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class MyChuchuangActivity_ViewBinding implements Unbinder {
  private MyChuchuangActivity target;

  @UiThread
  public MyChuchuangActivity_ViewBinding(MyChuchuangActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyChuchuangActivity_ViewBinding(MyChuchuangActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing or the view has the wrong type, binding throws
    // instead of leaving a field null.
    target.fragment = Utils.findRequiredViewAsType(source, R.id.fragment, "field 'fragment'", FrameLayout.class);
    target.rbManager = Utils.findRequiredViewAsType(source, R.id.rb_manager, "field 'rbManager'", RadioButton.class);
    target.rbProfit = Utils.findRequiredViewAsType(source, R.id.rb_profit, "field 'rbProfit'", RadioButton.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyChuchuangActivity target = this.target;
    // A second unbind finds target already null and throws, so unbinding works only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragment = null;
    target.rbManager = null;
    target.rbProfit = null;
    target.radioGroup = null;
  }
}
