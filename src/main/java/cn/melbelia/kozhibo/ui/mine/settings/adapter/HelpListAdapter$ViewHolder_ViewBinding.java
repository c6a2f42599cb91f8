/*
 * Binds the single question TextView of a help-list row into HelpListAdapter.ViewHolder and clears
 * it again on unbind.
 */
package cn.melbelia.kozhibo.ui.mine.settings.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.melbelia.kozhibo.R;

public class HelpListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HelpListAdapter.ViewHolder target;

  @UiThread
  public HelpListAdapter$ViewHolder_ViewBinding(HelpListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Throws if the row has no such TextView, so tvQuestion is never null after construction.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tv_item_settingshelp_question, "field 'tvQuestion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpListAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the field makes a repeated unbind throw instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvQuestion = null;
  }
}
