/*
 * Lets the user pick a city or district inside a province that a calling screen passes in, and
 * hands the choice back as an activity result. openActivity packs the province and the current
 * city into a Bundle and starts this screen for a result with request code 1. onGetBundle reads
 * both values and fills listCity through addData's hard-coded table. It then shows the current
 * city only if it appears in that list. init hands the same listCity instance to a
 * LocationListAdapter. Tapping a row puts that entry under the "city" extra, sets RESULT_OK and
 * closes the screen.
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
import butterknife.ButterKnife;

import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.ui.mine.personaldata.adapter.LocationListAdapter;

import com.library.activity.BasicActivity;
import com.library.utils.StringUtil;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 更改用户信息--地点--城市
 */

public class PersonalDataLocationCityActivity extends BasicActivity {

    /**
     * Toolbar that init passes to setToolbar along with the select_position string as the title.
     */
    @BindView(R.id.title_toolbar)
    Toolbar titleToolbar;
    /**
     * Row for a current-position entry; onGetBundle sets it to GONE, so this screen never shows
     * it.
     */
    @BindView(R.id.rl_activity_personaldata_positioning)
    RelativeLayout rlPositioning;
    /**
     * Row that holds tvLocation, the label for the city already chosen.
     */
    @BindView(R.id.rl_activity_personaldata_location)
    RelativeLayout rlLocation;
    /**
     * Shows the current city when it matches a list entry, and the city just tapped before the
     * screen finishes.
     */
    @BindView(R.id.tv_activity_personaldata_location)
    TextView tvLocation;
    /**
     * List of the cities in listCity; its item position indexes straight into listCity in the
     * click handler.
     */
    @BindView(R.id.listview_activity_personaldata_location)
    NListView listviewLocation;


    /**
     * Province name from the incoming Bundle; it picks which branch of addData fills listCity.
     */
    private String province;
    /**
     * Starts as the city from the Bundle, then is overwritten with the tapped entry just before it
     * is returned.
     */
    private String city;

    /**
     * One list serves as both the adapter's data and the lookup for tapped positions. It must keep
     * the order addData gives it, or a tapped position would return the wrong city.
     */
    private List<String> listCity = new ArrayList<String>();

    /**
     * Reads "province" and "city" from the launch Bundle, hides the positioning row and builds the
     * city list. The current city is shown only when it exactly equals one of the listed names. A
     * city left from another province, or a misspelled one, leaves tvLocation as the layout sets
     * it.
     */
    @Override
    protected void onGetBundle(Bundle bundle) {
        //得到省份
        province = bundle.getString("province");
        // Bundle.getString gives null when the key is absent, so city can be null here; the
        // isEmpty check below guards the equals call.
        city = bundle.getString("city");
        //隐藏当前位置的布局
        rlPositioning.setVisibility(View.GONE);
        // addData only appends to listCity and never clears it. Calling it again on the same
        // instance would show every city twice.
        addData(province);

        // The match loop runs only when StringUtil.isEmpty reports a non-empty city. A missing or
        // empty city shows no preselection.
        if (!StringUtil.isEmpty(city)) {
            // The size is read once before the loop; the list does not change while the loop runs.
            int length = listCity.size();
            for (int i = 0; i < length; i++) {
                // Matching is exact and case-sensitive. A Bundle city of "广州市" with province "广东省"
                // matches the fourth entry and sets the label. "广州" without the suffix never
                // matches. The loop keeps scanning after a hit, and a duplicate entry would only
                // set the same text again.
                if (city.equals(listCity.get(i))) {
                    tvLocation.setText(city);
                }

            }
        }
    }

    @Override
    protected int getViewId() {
        // The layout has both the positioning row and the location row; this screen hides the
        // positioning row in onGetBundle.
        return R.layout.activity_personaldata_location;
    }

    /**
     * Sets up the toolbar and attaches the list adapter.
     */
    @Override
    protected void init() {
        // setToolbar receives the toolbar view and a localized title string.
        setToolbar(titleToolbar, getString(R.string.select_position));

        // The adapter gets the listCity field itself, the same instance addData appends to.
        LocationListAdapter adapter = new LocationListAdapter(context, listCity);
        listviewLocation.setAdapter(adapter);
    }

    /**
     * Registers the only handler on this screen: a tap on a city row picks it and finishes.
     */
    @Override
    protected void initListener() {
        // The position passed to onItemClick is used directly as an index into listCity. It stays
        // valid only while the adapter and listCity hold the same entries in the same order.
        listviewLocation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //显示city
                city = listCity.get(position);
                // The label is updated just before finish(), so it shows only briefly.
                tvLocation.setText(city);
                // A bare Intent used only to carry the result extra back to the caller.
                Intent intent = new Intent();
                // The caller reads the pick under the key "city", the same key openActivity used
                // for the incoming value.
                intent.putExtra("city",city);
                // RESULT_OK reaches the caller only on this path. Leaving by back navigation sets
                // no result here.
                setResult(RESULT_OK,intent);
                // Closes the screen right after the result is set, so each tap returns exactly one
                // city.
                finish();

            }
        });
    }

    /**
     * Static entry point for other screens; the caller must be a BasicActivity because
     * startForResult is called on it.
     */
    public static void openActivity(BasicActivity context, String province, String city) {
        // The keys "province" and "city" must match the ones onGetBundle reads.
        Bundle bundle = new Bundle();
        // A province name that equals none of addData's literals gives an empty list.
        bundle.putString("province", province);
        // city may be null or empty; onGetBundle then shows no preselected entry.
        bundle.putString("city", city);
        // Request code 1 is what the calling activity will see with this screen's result.
        context.startForResult(bundle, 1, PersonalDataLocationCityActivity.class);
    }

    /**
     * Appends the entries for one province name to listCity in a fixed order; that order is the
     * row order in the list. At most one branch runs, picked by an exact string match on
     * provinceAA.
     */
    private void addData(String provinceAA) {


        // Each test is written literal.equals(provinceAA). A null provinceAA therefore fails every
        // branch without an exception and leaves listCity empty.
        if ("安徽省".equals(provinceAA)) {
            listCity.add("安庆市");
            listCity.add("蚌埠市");
            listCity.add("毫州市");
            listCity.add("巢湖市");
            listCity.add("滁州市");
            listCity.add("池州市");
            listCity.add("阜阳市");
            listCity.add("淮北市");
            listCity.add("合肥市");
            listCity.add("淮南市");
            listCity.add("黄山市");
            listCity.add("六安市");
            listCity.add("马鞍山");
            listCity.add("宿州市");
            listCity.add("铜陵市");
            listCity.add("芜湖市");
            listCity.add("宣城市");
        } else if ("澳门特别行政区".equals(provinceAA)) {
            listCity.add("大堂区");
            listCity.add("氹仔");
            listCity.add("风顺堂区");
            listCity.add("花地玛堂区");
            listCity.add("路环岛");
            listCity.add("圣安多尼堂区");
            listCity.add("望德堂区");
        } else if ("北京市".equals(provinceAA)) {
            listCity.add("昌平区");
            listCity.add("朝阳区");
            listCity.add("东城区");
            listCity.add("大兴区");
            listCity.add("房山区");
            listCity.add("丰台区");
            listCity.add("海淀区");
            listCity.add("怀柔区");
            listCity.add("门头沟区");
            listCity.add("密云区");
            listCity.add("平谷区");
            listCity.add("石景山区");
            listCity.add("顺义区");
            listCity.add("通州区");
            listCity.add("西城区");
            listCity.add("延庆区");
        } else if ("重庆市".equals(provinceAA)) {
            listCity.add("北碚区");
            listCity.add("巴南区");
            listCity.add("璧山区");
            listCity.add("城口区");
            listCity.add("长寿区");
            listCity.add("大渡口区");
            listCity.add("垫江区");
            listCity.add("大足区");
            listCity.add("丰都区");
            listCity.add("奉节区");
            listCity.add("涪陵区");
            listCity.add("合川区");
            listCity.add("江北区");
            listCity.add("江津区");
            listCity.add("九龙坡区");
            listCity.add("开县区");
            listCity.add("两江新区");
            listCity.add("梁平区");
            listCity.add("南岸区");
            listCity.add("南川区");
            listCity.add("彭水区");
            listCity.add("綦江区");
            listCity.add("黔江区");
            listCity.add("荣昌区");
            listCity.add("沙坪坝区");
            listCity.add("双桥区");
            listCity.add("石柱区");
            listCity.add("铜梁区");
            listCity.add("潼南区");
            listCity.add("武隆区");
            listCity.add("巫山区");
            listCity.add("万盛区");
            listCity.add("巫溪区");
            listCity.add("万州区");
            listCity.add("秀山区");
            listCity.add("渝北区");
            listCity.add("永川区");
            listCity.add("酉阳区");
            listCity.add("云阳区");
            listCity.add("渝中区");
            listCity.add("忠县区");
        } else if ("福建省".equals(provinceAA)) {
            listCity.add("福州市");
            listCity.add("龙岩市");
            listCity.add("宁德市");
            listCity.add("南平市");
            listCity.add("莆田市");
            listCity.add("泉州市");
            listCity.add("厦门市");
            listCity.add("三明市");
            listCity.add("漳州市");
        } else if ("甘肃省".equals(provinceAA)) {
            listCity.add("白银市");
            listCity.add("定西市");
            listCity.add("甘南市");
            listCity.add("金昌市");
            listCity.add("酒泉市");
            listCity.add("嘉峪关");
            listCity.add("陇南市");
            listCity.add("临夏市");
            listCity.add("兰州市");
            listCity.add("平凉市");
            listCity.add("庆阳市");
            listCity.add("天水市");
            listCity.add("武威市");
            listCity.add("张掖市");
        } else if ("广东省".equals(provinceAA)) {
            listCity.add("潮州市");
            listCity.add("东莞市");
            listCity.add("佛山市");
            listCity.add("广州市");
            listCity.add("河源市");
            listCity.add("惠州市");
            listCity.add("江门市");
            listCity.add("揭阳市");
            listCity.add("茂名市");
            listCity.add("梅州市");
            listCity.add("清远市");
            listCity.add("韶关市");
            listCity.add("汕头市");
            listCity.add("汕尾市");
            listCity.add("深圳市");
            listCity.add("云浮市");
            listCity.add("阳江市");
            listCity.add("珠海市");
            listCity.add("湛江市");
            listCity.add("肇庆市");
            listCity.add("中山市");
        } else if ("广西省".equals(provinceAA)) {
            listCity.add("北海市");
            listCity.add("百色市");
            listCity.add("崇左市");
            listCity.add("防城港");
            listCity.add("贵港市");
            listCity.add("桂林市");
            listCity.add("河池市");
            listCity.add("贺州市");
            listCity.add("来宾市");
            listCity.add("柳州市");
            listCity.add("南宁市");
            listCity.add("钦州市");
            listCity.add("梧州市");
            listCity.add("玉林市");
        } else if ("贵州省".equals(provinceAA)) {
            listCity.add("安顺市");
            listCity.add("毕节市");
            listCity.add("贵阳市");
            listCity.add("六盘水");
            listCity.add("黔东南");
            listCity.add("黔南市");
            listCity.add("黔西南");
            listCity.add("铜仁市");
            listCity.add("遵义市");
        } else if ("河北省".equals(provinceAA)) {
            listCity.add("保定市");
            listCity.add("承德市");
            listCity.add("沧州市");
            listCity.add("邯郸市");
            listCity.add("衡水市");
            listCity.add("廊坊市");
            listCity.add("秦皇岛");
            listCity.add("石家庄");
            listCity.add("唐山市");
            listCity.add("邢台市");
            listCity.add("张家口");
        } else if ("湖北省".equals(provinceAA)) {
            listCity.add("恩施市");
            listCity.add("鄂州市");
            listCity.add("黄冈市");
            listCity.add("黄石市");
            listCity.add("荆门市");
            listCity.add("荆州市");
            listCity.add("潜江市");
            listCity.add("神农架");
            listCity.add("十堰市");
            listCity.add("随州市");
            listCity.add("天门市");
            listCity.add("武汉市");
            listCity.add("孝感市");
            listCity.add("咸宁市");
            listCity.add("仙桃市");
            listCity.add("襄阳市");
            listCity.add("宜昌市");
        } else if ("黑龙江省".equals(provinceAA)) {
            listCity.add("大庆市");
            listCity.add("大兴安岭");
            listCity.add("哈尔滨");
            listCity.add("鹤岗市");
            listCity.add("黑河市");
            listCity.add("佳木斯");
            listCity.add("鸡西市");
            listCity.add("牡丹江");
            listCity.add("齐齐哈尔");
            listCity.add("七台河");
            listCity.add("绥化市");
            listCity.add("双鸭山");
            listCity.add("伊春市");
        } else if ("海南省".equals(provinceAA)) {
            listCity.add("白沙市");
            listCity.add("保亭市");
            listCity.add("昌江市");
            listCity.add("澄迈市");
            listCity.add("安定市");
            listCity.add("东方市");
            listCity.add("儋州市");
            listCity.add("海口市");
            listCity.add("乐东市");
            listCity.add("临高市");
            listCity.add("陵水市");
            listCity.add("琼海市");
            listCity.add("琼中市");
            listCity.add("三沙市");
            listCity.add("三亚市");
            listCity.add("屯昌市");
            listCity.add("文昌市");
            listCity.add("万宁市");
            listCity.add("五指山");
        } else if ("河南省".equals(provinceAA)) {
            listCity.add("安阳市");
            listCity.add("鹤壁市");
            listCity.add("济源市");
            listCity.add("焦作市");
            listCity.add("开封市");
            listCity.add("漯河市");
            listCity.add("洛阳市");
            listCity.add("南阳市");
            listCity.add("平顶山");
            listCity.add("濮阳市");
            listCity.add("三门峡");
            listCity.add("商丘市");
            listCity.add("许昌市");
            listCity.add("新乡市");
            listCity.add("信阳市");
            listCity.add("周口市");
            listCity.add("驻马店");
            // The last entry has no 市 suffix, unlike its neighbours. A stored value of "郑州市" would
            // not match it in onGetBundle.
            listCity.add("郑州");
        } else if ("湖南省".equals(provinceAA)) {
            listCity.add("常德市");
            listCity.add("长沙市");
            listCity.add("郴州市");
            listCity.add("怀化市");
            listCity.add("衡阳市");
            listCity.add("娄底市");
            listCity.add("邵阳市");
            listCity.add("湘潭市");
            listCity.add("湘西市");
            listCity.add("益阳市");
            listCity.add("岳阳市");
            listCity.add("永州市");
            listCity.add("张家界");
            listCity.add("株洲市");
        } else if ("吉林省".equals(provinceAA)) {
            listCity.add("白城市");
            listCity.add("白山市");
            listCity.add("长春市");
            listCity.add("吉林市");
            listCity.add("辽源市");
            listCity.add("西平市");
            listCity.add("松原市");
            listCity.add("通化市");
            listCity.add("延边市");
        } else if ("江苏省".equals(provinceAA)) {
            listCity.add("常州市");
            listCity.add("淮安市");
            listCity.add("连云港");
            listCity.add("南京市");
            listCity.add("南通市");
            listCity.add("宿迁市");
            listCity.add("苏州市");
            listCity.add("泰州市");
            listCity.add("无锡市");
            listCity.add("徐州市");
            listCity.add("盐城市");
            listCity.add("扬州市");
            listCity.add("镇江市");
        } else if ("江西省".equals(provinceAA)) {
            listCity.add("抚州市");
            listCity.add("赣州市");
            listCity.add("吉安市");
            listCity.add("景德镇");
            listCity.add("九江市");
            listCity.add("南昌市");
            listCity.add("萍乡市");
            listCity.add("上饶市");
            listCity.add("新余市");
            listCity.add("宜春市");
            listCity.add("鹰潭市");
        } else if ("辽宁省".equals(provinceAA)) {
            listCity.add("鞍山市");
            listCity.add("本溪市");
            listCity.add("朝阳市");
            listCity.add("丹东市");
            listCity.add("大连市");
            listCity.add("抚顺市");
            listCity.add("阜新市");
            listCity.add("葫芦岛");
            listCity.add("锦州市");
            listCity.add("辽阳市");
            listCity.add("盘锦市");
            listCity.add("沈阳市");
            listCity.add("铁岭市");
            // Same rule: the entry is "营口" with no suffix, and exact equality in onGetBundle
            // compares against this text.
            listCity.add("营口");
        } else if ("内蒙古自治区".equals(provinceAA)) {
            listCity.add("阿拉善");
            listCity.add("包头");
            listCity.add("巴彦淖尔");
            listCity.add("赤峰");
            listCity.add("鄂尔多斯");
            listCity.add("呼和浩特");
            listCity.add("呼伦贝尔");
            listCity.add("通辽");
            listCity.add("乌海");
            listCity.add("乌兰察布");
            listCity.add("兴安");
            listCity.add("锡林郭勒");
        } else if ("宁夏省".equals(provinceAA)) {
            listCity.add("固原市");
            listCity.add("石嘴山");
            listCity.add("吴忠市");
            listCity.add("银川市");
            listCity.add("中卫市");
        } else if ("青海省".equals(provinceAA)) {
            listCity.add("果洛市");
            listCity.add("海北市");
            listCity.add("海东市");
            listCity.add("海南市");
            listCity.add("黄南市");
            listCity.add("海西市");
            listCity.add("西宁市");
            listCity.add("玉树市");
        } else if ("四川省".equals(provinceAA)) {
            listCity.add("阿坝市");
            listCity.add("巴中市");
            listCity.add("成都市");
            listCity.add("德阳市");
            listCity.add("达州市");
            listCity.add("广安市");
            listCity.add("广元市");
            listCity.add("甘牧市");
            listCity.add("乐山市");
            listCity.add("凉山市");
            listCity.add("泸州市");
            listCity.add("眉山市");
            listCity.add("绵阳市");
            listCity.add("南充市");
            listCity.add("内江市");
            listCity.add("攀枝花");
            listCity.add("遂宁市");
            listCity.add("雅安市");
            listCity.add("宜宾市");
            listCity.add("自贡市");
            listCity.add("资阳市");
        } else if ("山东省".equals(provinceAA)) {
            listCity.add("滨州市");
            listCity.add("东营市");
            listCity.add("德州市");
            listCity.add("菏泽市");
            listCity.add("济南市");
            listCity.add("济宁市");
            listCity.add("聊城市");
            listCity.add("莱芜市");
            listCity.add("临沂市");
            listCity.add("青岛市");
            listCity.add("日照市");
            listCity.add("泰安市");
            listCity.add("潍坊市");
            listCity.add("威海市");
            listCity.add("烟台市");
            listCity.add("淄博市");
            listCity.add("枣庄市");
        } else if ("上海市".equals(provinceAA)) {
            listCity.add("宝山区");
            listCity.add("崇明区");
            listCity.add("长宁区");
            listCity.add("奉贤区");
            listCity.add("虹口区");
            listCity.add("黄浦区");
            listCity.add("静安区");
            listCity.add("嘉定区");
            listCity.add("金山区");
            listCity.add("卢湾区");
            listCity.add("闵行区");
            listCity.add("浦东新区");
            listCity.add("普陀区");
            listCity.add("青浦区");
            listCity.add("松江区");
            listCity.add("徐汇区");
            listCity.add("杨浦区");
            listCity.add("匣北区");
        } else if ("陕西省".equals(provinceAA)) {
            listCity.add("安康市");
            listCity.add("宝鸡市");
            listCity.add("汉中市");
            listCity.add("商洛市");
            listCity.add("铜川市");
            listCity.add("渭南市");
            listCity.add("西安市");
            listCity.add("咸阳市");
            listCity.add("延安市");
            listCity.add("榆林市");
        } else if ("山西省".equals(provinceAA)) {
            listCity.add("长治市");
            listCity.add("大同市");
            listCity.add("晋城市");
            listCity.add("晋中市");
            listCity.add("临汾市");
            listCity.add("吕梁市");
            listCity.add("朔州市");
            listCity.add("太原市");
            listCity.add("忻州市");
            listCity.add("运城市");
            listCity.add("阳泉市");
        } else if ("天津市".equals(provinceAA)) {
            listCity.add("北辰区");
            listCity.add("宝坻区");
            listCity.add("滨海新区");
            listCity.add("东丽区");
            listCity.add("河北区");
            listCity.add("河东区");
            listCity.add("和平区");
            listCity.add("红桥区");
            listCity.add("河西区");
            listCity.add("静海区");
            listCity.add("津南区");
            listCity.add("蓟县");
            listCity.add("宁海区");
            listCity.add("南开区");
            listCity.add("武清区");
            listCity.add("西青区");
        } else if ("台湾省".equals(provinceAA)) {
            listCity.add("高雄市");
            listCity.add("花莲县");
            listCity.add("基隆市");
            listCity.add("金门县");
            listCity.add("嘉义市");
            listCity.add("嘉义县");
            listCity.add("连江县");
            listCity.add("苗栗县");
            listCity.add("南投县");
            listCity.add("屏东县");
            listCity.add("澎湖县");
            listCity.add("台北市");
            listCity.add("台东县");
            listCity.add("台南市");
            listCity.add("桃园县");
            listCity.add("台中市");
            listCity.add("新北市");
            listCity.add("新竹市");
            listCity.add("新竹县");
            listCity.add("云林县");
            listCity.add("宜兰县");
            listCity.add("彰化县");
        } else if ("西藏自治区".equals(provinceAA)) {
            listCity.add("阿里");
            listCity.add("昌都");
            listCity.add("拉萨");
            listCity.add("林芝");
            listCity.add("那曲");
            listCity.add("日喀则");
            listCity.add("山南");
        } else if ("香港特别行政区".equals(provinceAA)) {
            listCity.add("北区");
            listCity.add("大埔区");
            listCity.add("东区");
            listCity.add("观塘区");
            listCity.add("黄大仙区");
            listCity.add("九龙城区");
            listCity.add("葵青区");
            listCity.add("离岛区");
            listCity.add("南区");
            listCity.add("荃湾区");
            listCity.add("深水埗区");
            listCity.add("沙田区");
            listCity.add("屯门区");
            listCity.add("湾仔区");
            listCity.add("西贡区");
            listCity.add("油尖旺区");
            listCity.add("元朗区");
            listCity.add("中西区");
        } else if ("新疆维吾尔自治区".equals(provinceAA)) {
            listCity.add("阿克苏");
            listCity.add("阿拉尔");
            listCity.add("阿勒泰");
            listCity.add("博尔塔拉");
            listCity.add("巴音郭楞");
            listCity.add("昌吉市");
            listCity.add("哈密市");
            listCity.add("和田市");
            listCity.add("克拉玛依");
            listCity.add("喀什市");
            listCity.add("克孜勒苏");
            listCity.add("石河子");
            listCity.add("塔城市");
            listCity.add("吐鲁番");
            listCity.add("图木舒克");
            listCity.add("五家渠");
            listCity.add("乌鲁木齐");
            listCity.add("伊犁");
        } else if ("云南省".equals(provinceAA)) {
            listCity.add("保山市");
            listCity.add("楚雄市");
            listCity.add("德宏");
            listCity.add("大理");
            listCity.add("迪庆");
            listCity.add("红河");
            listCity.add("昆明市");
            listCity.add("临沧市");
            listCity.add("丽江市");
            listCity.add("怒江市");
            listCity.add("普洱市");
            listCity.add("曲靖市");
            listCity.add("文山市");
            listCity.add("西双版纳");
            listCity.add("玉溪市");
            listCity.add("昭通市");
        } else if ("浙江省".equals(provinceAA)) {
            listCity.add("杭州市");
            listCity.add("湖州市");
            listCity.add("金华市");
            listCity.add("嘉兴市");
            listCity.add("丽水市");
            listCity.add("宁波市");
            listCity.add("衢州市");
            listCity.add("绍兴市");
            listCity.add("台州市");
            listCity.add("温州市");
            // Final entry of the table; nothing else runs in addData after the chosen branch.
            listCity.add("舟山市");
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must already be set up before ButterKnife can find the views by id. It runs
        // after super.onCreate, so the bound fields stay null until that call returns.
        super.onCreate(savedInstanceState);
        // Fills titleToolbar, rlPositioning, rlLocation, tvLocation and listviewLocation; code
        // that uses them before this line would see null.
        ButterKnife.bind(this);
    }
}
