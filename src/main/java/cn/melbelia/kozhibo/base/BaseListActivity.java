/*
 * Base screen for paged lists. It binds a toolbar, a refresh layout and a list view, turning
 * pull-down into a reload of page 1 and pull-up into a request for the next page. Subclasses
 * supply the adapter and loadData, then call onLoad with the size of each page they receive, which
 * stops the spinner and switches paging on or off.
 */
package cn.melbelia.kozhibo.base;

import android.support.v7.widget.Toolbar;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.melbelia.kozhibo.R;

import com.library.activity.BasicActivity;
import com.library.widget.refreshlayout.RefreshLayout;
import com.library.widget.refreshlayout.RefreshLayoutDirection;

public abstract class BaseListActivity extends BasicActivity {


  public RefreshLayout refreshLayout;
  protected ListView listView;
  protected Toolbar titleToll;
  /**
   * Page counter starting at 1; pull-down resets it to 1 and pull-up increments it before loadData
   * runs.
   */
  protected int page = 1;

  @Override
  protected int getViewId() {
    return R.layout.activity_baselist;
  }

  @Override
  protected void init() {
    titleToll = (Toolbar) findViewById(R.id.title_toolbar);
    setToolbar(titleToll);
    refreshLayout = (RefreshLayout) findViewById(R.id.ref_layout_baselist);
    refreshLayout.setColorSchemeResources(R.color.main_color);
    refreshLayout.setOnRefreshListener(new RefreshLayout.OnRefreshListener() {
      @Override
      public void onPullDownToRefresh() {
        page = 1;
        loadData(page);
      }

      @Override
      public void onPullUpToRefresh() {
        page++;
        loadData(page);
      }
    });
    listView = (ListView) findViewById(R.id.list_baselist);
    // getAdapter is called once here, so a subclass must have its adapter ready by the time init
    // runs.
    listView.setAdapter(getAdapter());
  }


  public void onLoad(int size) {
    if (refreshLayout != null) {
      if (refreshLayout.isRefreshing()) {
        refreshLayout.setRefreshing(false);
      }
      // A page with fewer than 10 items is treated as the last one, so pull-up is disabled; for
      // example, size 7 leaves only TOP and size 10 keeps BOTH.
      if (size < 10) {
        refreshLayout.setDirection(RefreshLayoutDirection.TOP);
      } else {
        refreshLayout.setDirection(RefreshLayoutDirection.BOTH);
      }
    }
  }

  public abstract ListAdapter getAdapter();

  public abstract void loadData(int page);
}
