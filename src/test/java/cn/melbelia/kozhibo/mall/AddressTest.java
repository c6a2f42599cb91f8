/*
 * Exercises the buyer's address book through the screens and checks each step against the server's
 * AddressStore. openAddresses signs up and logs in a buyer, then opens the list from the Mine tab.
 * add fills in and saves one address, driving the city picker through tapArea, and addresses reads
 * the buyer's stored list. One test adds, edits, makes an address the default and deletes one;
 * another moves the default to the second row; a third presses save with each field missing in
 * turn. Saves and deletes are confirmed by waiting for a toast newer than the count taken just
 * before the click.
 */
package cn.melbelia.kozhibo.mall;

import android.app.Activity;
import android.widget.AbsListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.HintDialog;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.AddAddressActivity;
import cn.melbelia.kozhibo.ui.tiaotiaoMine.MyAddressActivity;
import stubserver.StubServer;
import stubserver.model.Address;
import stubserver.model.AddressStore;

import static cn.melbelia.kozhibo.mall.MallSteps.click;
import static cn.melbelia.kozhibo.mall.MallSteps.clickText;
import static cn.melbelia.kozhibo.mall.MallSteps.next;
import static cn.melbelia.kozhibo.mall.MallSteps.row;
import static cn.melbelia.kozhibo.mall.MallSteps.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The buyer's addresses from the Mine tab: add (with the city picker), edit, make default, delete. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddressTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void addEditMakeDefaultAndDelete() {
        MyAddressActivity list = openAddresses();
        // The first address takes the picker's first region, while the second picks a province, a
        // city and a district in turn; both are then shown with the region joined to the street.
        add(list, "张三", "13900000000", null, "长安街1号");
        add(list, "李四", "13700000000", new String[]{"浙江省", "杭州市", "西湖区"}, "文三路1号");
        MallSteps.showing(list, "张三", "北京市东城区长安街1号", "李四", "浙江省杭州市西湖区文三路1号");
        // Together the rows must show the default label, the 设为默认 action, and the edit and delete
        // actions.
        assertTrue(screen(list).toString(), screen(list).containsAll(Arrays.asList("张三", "北京市东城区长安街1号",
                "默认地址", "李四", "13700000000", "浙江省杭州市西湖区文三路1号", "设为默认", "编辑", "删除")));

        // Edit 李四's address and make it the default.
        AbsListView rows = list.findViewById(R.id.listview);
        click(row(rows, "李四").findViewById(R.id.tv_my_address_edit));
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        // The edit screen opens already filled with the row's name, phone and street.
        assertTrue(screen(edit).containsAll(Arrays.asList("编辑地址", "李四", "13700000000", "文三路1号")));
        MallSteps.type(edit, R.id.et_address, "文三路2号");
        // The ll_address tap comes before saving, and the checks below expect the edited address
        // to come back as the default.
        click(edit.findViewById(R.id.ll_address));
        // Counting toasts first lets untilToast wait for a new 修改成功 instead of the earlier 添加成功.
        int toasts = MallSteps.toasts();
        click(edit.findViewById(R.id.right_btn));
        MallSteps.untilToast(toasts, "修改成功");
        assertEquals("修改成功", MallSteps.toast());
        assertTrue(edit.isFinishing());
        MallSteps.backTo(list);
        MallSteps.showing(list, "浙江省杭州市西湖区文三路2号");
        // These checks expect the store to list the default address first: after the edit, 李四 with
        // defAddr 1 comes before 张三 with 0.
        List<Address> held = addresses();
        assertEquals("李四", held.get(0).name);
        assertEquals("文三路2号", held.get(0).addr);
        assertEquals(1, held.get(0).defAddr);
        assertEquals(0, held.get(1).defAddr);

        // Delete 张三's, after confirming.
        android.app.Dialog confirm = Ui.tapForDialog(row(rows, "张三").findViewById(R.id.tv_my_address_delete), HintDialog.class);
        assertTrue(screen(confirm).containsAll(Arrays.asList("提示", "确定删除该地址吗？", "取消", "确定")));
        toasts = MallSteps.toasts();
        click(confirm.findViewById(R.id.tv_confirm));
        MallSteps.untilToast(toasts, "删除成功");
        // Waits for the row to disappear, since the list may refresh after the toast.
        Ui.until("张三's address gone from the list", () -> !screen(list).contains("张三"));
        assertEquals("删除成功", MallSteps.toast());
        assertEquals(1, addresses().size());
        assertTrue(screen(list).contains("浙江省杭州市西湖区文三路2号"));
        assertTrue(!screen(list).contains("张三"));
    }

    @Test
    public void setDefaultOnTheSecondRowMovesTheServersDefault() {
        MyAddressActivity list = openAddresses();
        add(list, "欧阳晓", "13900000000", null, "长安街1号");
        add(list, "马一鸣", "13700000000", null, "长安街2号");
        MallSteps.showing(list, "欧阳晓", "马一鸣");
        AbsListView rows = list.findViewById(R.id.listview);
        // The second row's 设为默认 button moves the default on the server, which then lists that
        // address first.
        click(row(rows, "马一鸣").findViewById(R.id.tv_my_address_default));
        Ui.until("the server's default moved", () -> "马一鸣".equals(addresses().get(0).name));
        // The rows' default labels swap: the new default reads 默认地址 and the old one reads 设为默认.
        Ui.until("the list shows it", () -> "默认地址".equals(text(row(rows, "马一鸣")))
                && "设为默认".equals(text(row(rows, "欧阳晓"))));
        assertEquals(0, addresses().get(1).defAddr);
    }

    private static String text(android.view.View row) {
        // Reads the row's default label, which tells whether that row is the default.
        return ((android.widget.TextView) row.findViewById(R.id.tv_my_address_default)).getText().toString();
    }

    @Test
    public void anEmptyFieldIsRefusedWithItsMessage() {
        MyAddressActivity list = openAddresses();
        click(list.findViewById(R.id.ll_add_address));
        AddAddressActivity add = next(list, AddAddressActivity.class);
        // Each save with a field missing shows that field's message, in the order name, phone,
        // region, street; each field is filled in only after its message has been checked.
        click(add.findViewById(R.id.right_btn));
        assertEquals("请填写收货人", MallSteps.toast());
        MallSteps.type(add, R.id.et_name, "张三");
        click(add.findViewById(R.id.right_btn));
        assertEquals("请填写收货人手机号", MallSteps.toast());
        MallSteps.type(add, R.id.et_phone, "13900000000");
        click(add.findViewById(R.id.right_btn));
        assertEquals("请选择收货地区", MallSteps.toast());
        // Confirming the picker without making a choice fills in the region, so only the street is
        // left missing.
        clickText(Ui.tapForDialog(add.findViewById(R.id.tv_area), android.app.Dialog.class).getWindow().getDecorView(), "确定");
        click(add.findViewById(R.id.right_btn));
        // Gives the screen time before the last toast, the street message, is read.
        Ui.settle(300);
        assertEquals("请填写详细地址", MallSteps.toast());
        // Nothing was stored, and the screen stayed open.
        assertTrue(addresses().isEmpty());
        assertTrue(!add.isFinishing());
    }

    /** Logs in, opens the Mine tab and its 收货地址 row. */
    private static MyAddressActivity openAddresses() {
        MallSteps.signUpBuyer();
        Activity main = Ui.logIn(MallSteps.PHONE, MallSteps.PASSWORD);
        click(main.findViewById(R.id.rb_main_mine));
        android.support.v4.app.FragmentManager fragments = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager();
        // The Mine tab is the fragment tagged main_tab_4; its view must exist before its address
        // row can be clicked.
        Ui.until("the Mine tab", () -> fragments.findFragmentByTag("main_tab_4") != null
                && fragments.findFragmentByTag("main_tab_4").getView() != null);
        click(fragments.findFragmentByTag("main_tab_4").getView().findViewById(R.id.ll_address));
        MyAddressActivity list = next(main, MyAddressActivity.class);
        MallSteps.showing(list, "管理收货地址", "新增收货地址");
        assertTrue(screen(list).containsAll(Arrays.asList("管理收货地址", "新增收货地址")));
        return list;
    }

    /** Adds an address through AddAddressActivity; area null takes the picker's first region (北京市东城区). */
    private static void add(MyAddressActivity list, String name, String phone, String[] area, String addr) {
        click(list.findViewById(R.id.ll_add_address));
        AddAddressActivity add = next(list, AddAddressActivity.class);
        MallSteps.type(add, R.id.et_name, name);
        MallSteps.type(add, R.id.et_phone, phone);
        android.view.View picker = Ui.tapForDialog(add.findViewById(R.id.tv_area), android.app.Dialog.class).getWindow().getDecorView();
        // A null area taps nothing, which leaves the picker's own first choice in place.
        for (String part : area == null ? new String[0] : area) {
            tapArea(picker, part);
        }
        clickText(picker, "确定");
        MallSteps.type(add, R.id.et_address, addr);
        int toasts = MallSteps.toasts();
        click(add.findViewById(R.id.right_btn));
        MallSteps.untilToast(toasts, "添加成功");
        assertEquals("添加成功", MallSteps.toast());
        MallSteps.backTo(list);
    }

    /** Chooses a row of the city picker's lists. */
    private static void tapArea(android.view.View picker, String name) {
        // Climbs from the matched label up to the row that is a direct child of the list.
        android.view.View hit = MallSteps.find(picker, name);
        while (!(hit.getParent() instanceof AbsListView)) {
            hit = (android.view.View) hit.getParent();
        }
        AbsListView l = (AbsListView) hit.getParent();
        // The adapter position is the first visible position plus the row's index among the list's
        // children: a first visible position of 5 and an index of 2 give position 7.
        int position = l.getFirstVisiblePosition() + l.indexOfChild(hit);
        l.performItemClick(hit, position, l.getItemIdAtPosition(position));
        // Lets the next list fill before the next part of the area is tapped.
        Ui.settle(200);
    }

    private static List<Address> addresses() {
        // Reads the buyer's stored list directly from the stub server's state.
        return AddressStore.of(StubServer.state()).list(MallSteps.buyer().id);
    }
}
