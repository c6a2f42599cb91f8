/*
 * Picks a province and city for the profile, either from the device location or from a fixed
 * province list followed by a city screen. init fills the list, attaches its adapter and starts a
 * location lookup whose callback writes province and city and shows them in tvPositioning. Tapping
 * a province or the current-selection row calls PersonalDataLocationCityActivity.openActivity. A
 * RESULT_OK result then sends back the province shown in tvLocation and the returned city with
 * result code 1. Tapping the located row returns the located values directly, or retries location
 * while it still shows the no-location text.
 */
package cn.melbelia.kozhibo.ui.mine.personaldata;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.mine.personaldata.adapter.LocationListAdapter;
import cn.melbelia.kozhibo.util.AMapLocationUtil;

import com.library.activity.BasicActivity;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class PersonalDataLocationActivity extends BasicActivity {
    //定位的省
    private String province;
    //定位的市
    private String city;
    //选择的市
    private String sCity;
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    @BindView(R.id.tv_activity_personaldata_positioning)
    TextView tvPositioning;
    @BindView(R.id.rl_activity_personaldata_positioning)
    RelativeLayout rlPositioning;
    @BindView(R.id.listview_activity_personaldata_location)
    NListView listviewLocation;
    @BindView(R.id.rl_activity_personaldata_location)
    RelativeLayout rlLocation;
    @BindView(R.id.tv_activity_personaldata_location)
    TextView tvLocation;
    //回调码
    private final int RequestCode = 1;
    //列表数据
    private List<String> listProvince = new ArrayList<>();

    @Override
    protected void onGetBundle(Bundle bundle) {
        //获取选择的省市
        province = bundle.getString("province");
        city = bundle.getString("city");
        // Only a non-empty province replaces the text in tvLocation. onClick compares that text
        // with the no_select string to decide whether the selection row may open the city list.
        if (!StringUtil.isEmpty(province)) {
            tvLocation.setText(province);
        }
        // sCity keeps the incoming city. The selection row passes it to the city screen even after
        // the location callback has overwritten city.
        if (!StringUtil.isEmpty(city)) {
            sCity = city;
        }
    }

    @Override
    protected int getViewId() {
        return R.layout.activity_personaldata_location;
    }

    @Override
    protected void init() {
        setToolbar(titleToolbar, getString(R.string.select_position));
        addData();
        // The adapter is given listProvince itself, so addData must run first or the list shows no
        // rows.
        LocationListAdapter adapter = new LocationListAdapter(context, listProvince);
        listviewLocation.setAdapter(adapter);
        // The lookup result arrives in locationCallback, which overwrites province and city on
        // success.
        new AMapLocationUtil(context, locationCallback).start();
    }

    @Override
    protected void initListener() {
        listviewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The position indexes listProvince, the same list the adapter shows. The city
                // passed on is the located or incoming one, not sCity.
                province = listProvince.get(position);
                tvLocation.setText(province);
                //打开二级列表
                PersonalDataLocationCityActivity.openActivity(context, province, city);
            }
        });
    }

    /**
     * On success, province and city take the located values, and a tap on the located row returns
     * them. On failure only a message is shown and tvPositioning keeps its text.
     */
    private AMapLocationUtil.LocationCallback locationCallback = new AMapLocationUtil.LocationCallback() {
        @Override
        public void onLocationCallback(AMapLocationUtil locationUtil, boolean isSuccess) {
            if (isSuccess) {
                province = locationUtil.getProvince();
                city = locationUtil.getCity();
                tvPositioning.setText(province + "·" + city);
            } else {
                showMessage(getString(R.string.location_fail));
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code is ignored and the screen stays open. Province is read back from
        // tvLocation, which a list click or the selection row has set, and city from the returned
        // extra named city.
        if (resultCode == RESULT_OK) {
            province = tvLocation.getText().toString();
            city = data.getStringExtra("city");
            Intent intent = new Intent();
            intent.putExtra("province", province);
            intent.putExtra("city", city);
            setResult(RequestCode, intent);
            finish();
        }
    }

    //点击事件
    @OnClick({R.id.rl_activity_personaldata_positioning,
            R.id.rl_activity_personaldata_location})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_activity_personaldata_positioning:
                // While the row still shows the no_loca text, a tap starts a new lookup instead of
                // returning. Any other text returns the current province and city with result code
                // 1 and closes.
                if (getString(R.string.no_loca).equals(tvPositioning.getText().toString().trim())) {
                    //重新定位
                    new AMapLocationUtil(context, locationCallback).start();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    setResult(RequestCode, intent);
                    finish();
                }
                break;
            case R.id.rl_activity_personaldata_location:
                // The row opens the city list only when tvLocation no longer shows the no_select
                // text, passing the province shown there and sCity.
                if (!getString(R.string.no_select).equals(tvLocation.getText())) {
                    province = tvLocation.getText().toString();
                    //打开二级列表
                    PersonalDataLocationCityActivity.openActivity(context, province, sCity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fixed order of the 34 entries in the list. List clicks index into it by position, so
     * inserting or reordering entries changes which name a row returns.
     */
    private void addData() {
        listProvince.add("安徽省");
        listProvince.add("澳门特别行政区");
        listProvince.add("北京市");
        listProvince.add("重庆市");
        listProvince.add("福建省");
        listProvince.add("甘肃省");
        listProvince.add("广东省");
        listProvince.add("广西省");
        listProvince.add("贵州省");
        listProvince.add("河北省");
        listProvince.add("湖北省");
        listProvince.add("黑龙江省");
        listProvince.add("海南省");
        listProvince.add("河南省");
        listProvince.add("湖南省");
        listProvince.add("吉林省");
        listProvince.add("江苏省");
        listProvince.add("江西省");
        listProvince.add("辽宁省");
        listProvince.add("内蒙古自治区");
        listProvince.add("宁夏省");
        listProvince.add("青海省");
        listProvince.add("四川省");
        listProvince.add("山东省");
        listProvince.add("上海市");
        listProvince.add("陕西省");
        listProvince.add("山西省");
        listProvince.add("天津市");
        listProvince.add("台湾省");
        listProvince.add("西藏自治区");
        listProvince.add("香港特别行政区");
        listProvince.add("新疆维吾尔自治区");
        listProvince.add("云南省");
        listProvince.add("浙江省");
    }
}
