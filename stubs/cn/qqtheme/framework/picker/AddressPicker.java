// Small working stand-in for AndroidPicker (cn.qqtheme.framework, not served by any registry), written
// from the app's calls: the address picker, a bottom dialog with a top bar (cancel, title, submit) over
// three lists side by side (provinces, cities of the chosen province, counties of the chosen city).
// Tapping a row chooses it (shown in the focus colour) and resets the lists to its right; submit
// reports the chosen three.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.qqtheme.framework.entity.Area;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

/**
 * Builds a bottom dialog with three side-by-side ListViews whose rows are chosen by tapping;
 * choose() stores the province, city and county indexes, resets those to its right, and refreshes
 * all three adapters, which read their rows through rowsOf from those indexes, while submit hands
 * the chosen three to the listener. AndroidPicker's own picker instead selects by scrolling wheel
 * views, which can wrap around from last row to first; these lists never wrap, so setCycleDisable
 * has no effect in this stub.
 */
public class AddressPicker {

    public interface OnAddressPickListener {
        /**
         * county is null when the chosen city has no counties.
         */
        void onAddressPicked(Province province, City city, County county);
    }

    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnAddressPickListener onAddressPickListener;

    private boolean hideProvince;
    private boolean hideCounty;
    private CharSequence titleText = "";
    private int textSize = 16;
    private int titleTextSize = 16;
    private int cancelTextSize = 16;
    private int submitTextSize = 16;
    private int textColorFocus = Color.parseColor("#0288CE");
    private int textColorNormal = Color.parseColor("#999999");
    private int titleTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private int lineColor = Color.parseColor("#EEEEEE");
    private int topLineColor = Color.parseColor("#DDDDDD");
    private boolean topLineVisible = true;

    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;

    private Dialog dialog;
    private AreaAdapter provinceAdapter;
    private AreaAdapter cityAdapter;
    private AreaAdapter countyAdapter;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setTitleText(int textRes) {
        this.titleText = activity.getString(textRes);
    }

    /**
     * Text size of the list rows, in sp.
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setTitleTextSize(int titleTextSize) {
        this.titleTextSize = titleTextSize;
    }

    public void setCancelTextSize(int cancelTextSize) {
        this.cancelTextSize = cancelTextSize;
    }

    public void setSubmitTextSize(int submitTextSize) {
        this.submitTextSize = submitTextSize;
    }

    /**
     * Colour of the lines between the rows.
     */
    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    /**
     * The lists here never wrap around from the last row to the first, so there is nothing to
     * turn off.
     */
    public void setCycleDisable(boolean cycleDisable) {
    }

    /**
     * Colour of the chosen row and of the other rows.
     */
    public void setTextColor(int textColorFocus, int textColorNormal) {
        this.textColorFocus = textColorFocus;
        this.textColorNormal = textColorNormal;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    /**
     * Colour of the line under the top bar.
     */
    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTopLineVisible(boolean topLineVisible) {
        this.topLineVisible = topLineVisible;
    }

    public void setOnAddressPickListener(OnAddressPickListener onAddressPickListener) {
        this.onAddressPickListener = onAddressPickListener;
    }

    public void show() {
        if (dialog == null) {
            dialog = makeDialog();
        }
        dialog.show();
    }

    private Dialog makeDialog() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancelView = makeText("取消", cancelTextSize, cancelTextColor);
        TextView titleView = makeText(titleText, titleTextSize, titleTextColor);
        titleView.setGravity(Gravity.CENTER);
        TextView submitView = makeText("确定", submitTextSize, submitTextColor);
        topBar.addView(cancelView);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submitView);
        root.addView(topBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        topLine.setVisibility(topLineVisible ? View.VISIBLE : View.GONE);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        LinearLayout lists = new LinearLayout(activity);
        lists.setOrientation(LinearLayout.HORIZONTAL);
        provinceAdapter = new AreaAdapter(0);
        cityAdapter = new AreaAdapter(1);
        countyAdapter = new AreaAdapter(2);
        lists.addView(makeList(provinceAdapter, hideProvince), listParams());
        lists.addView(makeList(cityAdapter, false), listParams());
        lists.addView(makeList(countyAdapter, hideCounty), listParams());
        root.addView(lists, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(220)));

        final Dialog picker = new Dialog(activity);
        picker.requestWindowFeature(Window.FEATURE_NO_TITLE);
        picker.setContentView(root);
        Window window = picker.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picker.dismiss();
                if (onAddressPickListener == null || provinces.isEmpty()) {
                    return;
                }
                Province province = provinces.get(provinceIndex);
                List<City> cities = province.getCities();
                City city = cities == null || cities.isEmpty() ? null : cities.get(cityIndex);
                List<County> counties = city == null ? null : city.getCounties();
                County county = counties == null || counties.isEmpty() ? null : counties.get(countyIndex);
                onAddressPickListener.onAddressPicked(province, city, county);
            }
        });
        return picker;
    }

    private TextView makeText(CharSequence text, int sizeSp, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setTextColor(color);
        view.setPadding(dp(16), 0, dp(16), 0);
        return view;
    }

    private ListView makeList(final AreaAdapter adapter, boolean hidden) {
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setDivider(new ColorDrawable(lineColor));
        list.setDividerHeight(1);
        list.setVisibility(hidden ? View.GONE : View.VISIBLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(adapter.level, position);
            }
        });
        return list;
    }

    private LinearLayout.LayoutParams listParams() {
        return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
    }

    /**
     * Chooses a row of one list; the lists to its right start again at their first row.
     */
    private void choose(int level, int position) {
        if (level == 0) {
            provinceIndex = position;
            cityIndex = 0;
            countyIndex = 0;
        } else if (level == 1) {
            cityIndex = position;
            countyIndex = 0;
        } else {
            countyIndex = position;
        }
        provinceAdapter.notifyDataSetChanged();
        cityAdapter.notifyDataSetChanged();
        countyAdapter.notifyDataSetChanged();
    }

    private List<? extends Area> rowsOf(int level) {
        if (provinces.isEmpty()) {
            return Collections.<Area>emptyList();
        }
        if (level == 0) {
            return provinces;
        }
        List<City> cities = provinces.get(provinceIndex).getCities();
        if (cities == null || cities.isEmpty()) {
            return Collections.<Area>emptyList();
        }
        if (level == 1) {
            return cities;
        }
        List<County> counties = cities.get(cityIndex).getCounties();
        return counties == null ? Collections.<Area>emptyList() : counties;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                activity.getResources().getDisplayMetrics());
    }

    /**
     * The rows of one list: 0 provinces, 1 cities, 2 counties.
     */
    private class AreaAdapter extends BaseAdapter {

        private final int level;

        AreaAdapter(int level) {
            this.level = level;
        }

        private int chosen() {
            return level == 0 ? provinceIndex : level == 1 ? cityIndex : countyIndex;
        }

        @Override
        public int getCount() {
            return rowsOf(level).size();
        }

        @Override
        public Area getItem(int position) {
            return rowsOf(level).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = (TextView) convertView;
            if (row == null) {
                row = new TextView(activity);
                row.setGravity(Gravity.CENTER);
                row.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                row.setSingleLine(true);
                row.setPadding(dp(4), dp(10), dp(4), dp(10));
            }
            row.setText(getItem(position).getName());
            row.setTextColor(position == chosen() ? textColorFocus : textColorNormal);
            return row;
        }
    }
}
