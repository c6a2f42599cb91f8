/*
 * Tests the profile screen and its editor screens against the stub server. Each editor is opened
 * from the profile screen with open, driven by typing and clicks, and closed with its right
 * button. back then hands the editor's result to the profile screen, shows waits for the label,
 * and assertSaved waits for the server's User field. Accounts come from MineSteps.signUp, or from
 * register where a sex type must be set. Screens outside the app, the image picker and the crop,
 * get their answers by hand through receiveResult.
 */
package cn.melbelia.kozhibo.mine;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.function.Supplier;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.dialog.SelectImageDialog;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataAttributeActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataEmotionalActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataIamActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataIdentityActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataLocationActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataLocationCityActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataLookingforActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataNameActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataProfessionActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataRoleActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSexActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSexTypeActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSignatureActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSongActivity;
import cn.melbelia.kozhibo.ui.mine.personaldata.PersonalDataSongAddActivity;
import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stubserver.StubServer;
import stubserver.User;

import static cn.melbelia.kozhibo.mine.MineSteps.back;
import static cn.melbelia.kozhibo.mine.MineSteps.click;
import static cn.melbelia.kozhibo.mine.MineSteps.open;
import static cn.melbelia.kozhibo.mine.MineSteps.shows;
import static cn.melbelia.kozhibo.mine.MineSteps.text;
import static cn.melbelia.kozhibo.mine.MineSteps.type;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile screen from the Mine tab and its editors; each change shows on the profile screen on
 * return and is held by the server. Then the name's length and blocked-word checks.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalDataTest {
    @Before
    public void setUp() {
        // Empties the stub server, so phone 13800150001 is free for each test's new account.
        StubServer.reset();
    }

    /**
     * Taps the edit icon on the Mine tab and builds the profile screen that tap started.
     */
    private static PersonalDataActivity profile(MainActivity main) {
        return MineSteps.fromMine(main, R.id.img_fragment_mine_main_edit, PersonalDataActivity.class);
    }

    @Test
    public void editsNameSexSignatureBirthdayJobAndIdentity() {
        MineSteps.signUp(1, "小明");
        // assertSaved re-reads fields of this same User object, so these checks rely on the server
        // changing that object as each edit arrives.
        User me = MineSteps.user(1);
        PersonalDataActivity data = profile(MineSteps.mineTab(1));
        // A new account shows 未填写 for sex and 0 for age.
        assertTrue(MineSteps.texts(data).containsAll(asList("个人资料", "昵称", "小明", "性别", "未填写", "年龄", "0")));

        PersonalDataNameActivity name = open(data, R.id.rl_activity_personaldata_main_name, PersonalDataNameActivity.class);
        // The name editor opens filled with the current nickname.
        assertEquals("小明", text(name, R.id.edit_activity_personaldata_name));
        type(name, R.id.edit_activity_personaldata_name, "小明同学");
        click(name, R.id.right_btn);
        // The order matters: back waits for the editor to finish and delivers its result, and only
        // then can the profile label change, which shows waits for.
        back(data, name);
        shows(data, R.id.tv_activity_personaldata_main_name, "小明同学");
        assertEquals("小明同学", text(data, R.id.tv_activity_personaldata_main_name));
        assertSaved("小明同学", () -> me.nickName);

        PersonalDataSexActivity sex = open(data, R.id.rl_activity_personaldata_main_sex, PersonalDataSexActivity.class);
        click(sex, R.id.rl_activity_personaldata_sex_woman);
        click(sex, R.id.right_btn);
        back(data, sex);
        shows(data, R.id.tv_activity_personaldata_main_sex, "女");
        assertEquals("女", text(data, R.id.tv_activity_personaldata_main_sex));
        // The server stores the sex as a number; choosing 女 is expected to store 2.
        assertSaved(2, () -> me.sex);

        PersonalDataSignatureActivity signature = open(data, R.id.rl_activity_personaldata_main_signature,
                PersonalDataSignatureActivity.class);
        type(signature, R.id.edit_activity_personaldata_signature, "喜欢旅行");
        // The counter counts characters: 喜欢旅行 is four characters, shown as 4/1000.
        assertEquals("4/1000", text(signature, R.id.tv_activity_personaldata_signature_textlength));
        click(signature, R.id.right_btn);
        back(data, signature);
        shows(data, R.id.tv_activity_personaldata_main_signature, "喜欢旅行");
        assertEquals("喜欢旅行", text(data, R.id.tv_activity_personaldata_main_signature));
        assertSaved("喜欢旅行", () -> me.signature);

        // the birthday picker starts on 1990-01-01; the age comes back from the server
        tap(Ui.tapForDialog(data.findViewById(R.id.rl_activity_personaldata_main_birthday), Dialog.class), "完成");
        // The expected age is the current year minus 1990; with a birthday of 1 January that
        // equals the full age on any day of the year.
        shows(data, R.id.tv_activity_personaldata_main_age, String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990));
        shows(data, R.id.tv_activity_personaldata_main_birthday, "1990-01-01");
        assertEquals("1990-01-01", text(data, R.id.tv_activity_personaldata_main_birthday));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 1990),
                text(data, R.id.tv_activity_personaldata_main_age));
        // The server keeps the birthday as the same yyyy-MM-dd text the label shows.
        assertSaved("1990-01-01", () -> me.birth);

        PersonalDataProfessionActivity job = open(data, R.id.rl_activity_personaldata_main_profession,
                PersonalDataProfessionActivity.class);
        type(job, R.id.edit_activity_personaldata_profession, "设计师");
        click(job, R.id.right_btn);
        back(data, job);
        shows(data, R.id.tv_activity_personaldata_main_profession, "设计师");
        assertEquals("设计师", text(data, R.id.tv_activity_personaldata_main_profession));
        assertSaved("设计师", () -> me.occupation);

        PersonalDataIdentityActivity identity = open(data, R.id.rl_activity_personaldata_main_identity,
                PersonalDataIdentityActivity.class);
        type(identity, R.id.edit_activity_personaldata_identity, "大学生");
        click(identity, R.id.right_btn);
        back(data, identity);
        shows(data, R.id.tv_activity_personaldata_main_identity, "大学生");
        assertEquals("大学生", text(data, R.id.tv_activity_personaldata_main_identity));
        assertSaved("大学生", () -> me.identity);
    }

    @Test
    public void changesAvatarLocationAndSongs() throws Exception {
        MineSteps.signUp(1, "小明");
        User me = MineSteps.user(1);
        PersonalDataActivity data = profile(MineSteps.mineTab(1));

        // avatar: picked from the album, cropped, uploaded, then saved
        File photo = new File(data.getCacheDir(), "me.png");
        // The source path is relative to the working directory, so the test must run from the
        // module folder that holds src/main/res.
        Files.copy(new File("src/main/res/mipmap/icon_female.png").toPath(), photo.toPath());
        // Taps the avatar, then the dialog's photo button, which starts the image picker for a
        // result.
        Ui.tapForDialog(data.findViewById(R.id.iv_avart), SelectImageDialog.class).findViewById(R.id.btn_dialog_mine_header_photo).performClick();
        // The picker's request intent is needed so receiveResult answers that request.
        ShadowActivity.IntentForResult picker = startedForResult(data, MultiImageSelectorActivity.class.getName());
        ArrayList<String> picked = new ArrayList<>(asList(photo.getAbsolutePath()));
        // Answers the picker with RESULT_OK and the one path under EXTRA_RESULT, as the picker
        // would return a selection.
        shadowOf(data).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, picked));
        // The crop is looked up by its action name.
        ShadowActivity.IntentForResult crop = startedForResult(data, "com.android.camera.action.CROP");
        // The crop request names its output file in EXTRA_OUTPUT; the test copies the photo there
        // itself, as the crop app would, before answering with an empty intent.
        Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(photo.toPath(), new File(out.getPath()).toPath());
        shadowOf(data).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The saved avatar must start with the system property app.files.base; null is checked
        // first because startsWith on null would throw.
        Ui.until("the avatar saved", () -> me.avatar != null && me.avatar.startsWith(System.getProperty("app.files.base")));
        assertTrue(me.avatar, me.avatar.startsWith(System.getProperty("app.files.base")));
        // A fresh login fetches getUserInfo, so the avatar is checked as the server returns it to
        // a session, not only in its record.
        assertEquals(me.avatar, Backend.post(Backend.login("86" + MineSteps.phone(1), MineSteps.PASSWORD),
                "appuser/getUserInfo.json").getAsJsonObject("data").get("avatar").getAsString());

        // location: this device may not locate; a province, then a city from the lists
        PersonalDataLocationActivity where = open(data, R.id.rl_activity_personaldata_main_location,
                PersonalDataLocationActivity.class);
        // The location screen tries to locate first; the test waits for the failure toast, then
        // picks the province and city from the lists.
        Ui.until("the location failure", () -> "定位失败".equals(MineSteps.toast()));
        assertEquals("定位失败", MineSteps.toast());
        // pick waits for 浙江省 in the list, taps it and builds the city screen it starts.
        PersonalDataLocationCityActivity city = pick(where, "浙江省", PersonalDataLocationCityActivity.class);
        // With expected null, pick taps 杭州市 and builds no further screen.
        pick(city, "杭州市", null);
        // Results go back one level at a time: the city screen's to the province screen, then the
        // province screen's to the profile.
        back(where, city);
        back(data, where);
        // The label joins province and city with a middle dot.
        shows(data, R.id.tv_activity_personaldata_main_location, "浙江省·杭州市");
        assertEquals("浙江省·杭州市", text(data, R.id.tv_activity_personaldata_main_location));
        assertSaved(asList("浙江省", "杭州市"), () -> asList(me.province, me.city));

        // songs: two added, the first deleted again
        data.findViewById(R.id.rl_activity_personaldata_main_song).performClick();
        // The songs screen is built with its controller kept, instead of through open, so its
        // lifecycle can be stepped while the add screen is on top.
        Intent songsIntent = Ui.started(data, PersonalDataSongActivity.class);
        ActivityController<PersonalDataSongActivity> songsScreen =
                Robolectric.buildActivity(PersonalDataSongActivity.class, songsIntent).setup();
        PersonalDataSongActivity songs = songsScreen.get();
        AdapterView<?> list = songs.findViewById(R.id.lv_activity_personaldata_song);
        for (String song : asList("青花瓷", "稻香", "晴天")) {
            PersonalDataSongAddActivity add = open(songs, R.id.btn_activity_personaldata_song_add,
                    PersonalDataSongAddActivity.class);
            // The songs screen is paused and stopped while the add screen is up, then restarted,
            // started and resumed after it finishes, the path Android takes back to a covered
            // screen; the list is expected to show the new song only after that.
            songsScreen.pause().stop();
            type(add, R.id.edit_activity_personaldata_song_add, song);
            click(add, R.id.right_btn);
            // Saving closes the add screen; the wait makes sure it finished before the songs
            // screen is brought back.
            Ui.until("the song added", add::isFinishing);
            assertTrue(add.isFinishing());
            songsScreen.restart().start().resume();
            Ui.until("the songs listing " + song, () -> Ui.visibleTexts(list).contains(song));
        }
        assertEquals(3, list.getChildCount());
        // Deletes row 0, 青花瓷, the first one added; the rows keep the order the songs were added
        // in.
        click(list.getChildAt(0).findViewById(R.id.img_item_personaldatasong_del));
        Ui.until("the song deleted", () -> list.getChildCount() == 2);
        assertEquals(asList("稻香", "晴天"), Ui.visibleTexts(list));
        // The right button closes the songs screen with its result, which back hands to the
        // profile screen.
        click(songs, R.id.right_btn);
        back(data, songs);
        shows(data, R.id.tv_activity_personaldata_main_song_first, "稻香");
        shows(data, R.id.tv_activity_personaldata_main_song_second, "晴天");
        assertEquals(asList("稻香", "晴天"), asList(text(data, R.id.tv_activity_personaldata_main_song_first),
                text(data, R.id.tv_activity_personaldata_main_song_second)));
        // The server's songs are read through values(), whose order must be 稻香 then 晴天 for the
        // lists to be equal.
        assertSaved(asList("稻香", "晴天"), () -> new ArrayList<>(me.songs.values()));
    }

    @Test
    public void sexTypeIsChosenOnceThenItsRowsAreEdited() {
        // an account whose sex type is not chosen yet: it leaves the complete-profile screen and starts the app again
        register("小明", "0");
        // logIn's return is not used, as for this account it is not the main screen; a
        // MainActivity is built afresh under the same logged-in session.
        Ui.logIn(MineSteps.phone(1), MineSteps.PASSWORD);
        MainActivity main = MineSteps.mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        User me = MineSteps.user(1);
        PersonalDataActivity data = profile(main);

        PersonalDataSexTypeActivity sexType = open(data, R.id.rl_activity_personaldata_main_sextype,
                PersonalDataSexTypeActivity.class);
        click(sexType, R.id.rl_activity_personaldata_sextype_gay);
        // The sex type is saved only after confirming the HintDialog that warns it cannot be
        // changed later.
        MineSteps.confirm(sexType.findViewById(R.id.right_btn), "保存后将不能修改，确定保存吗？");
        back(data, sexType);
        // Choosing 男男 also sets the sex to 男; the server is expected to store sexType 2 and sex 1.
        shows(data, R.id.tv_activity_personaldata_main_type, "男男");
        shows(data, R.id.tv_activity_personaldata_main_sex, "男");
        assertEquals(asList("男男", "男"), asList(text(data, R.id.tv_activity_personaldata_main_type),
                text(data, R.id.tv_activity_personaldata_main_sex)));
        assertSaved(asList(2, 1), () -> asList(me.sexType, me.sex));
        // neither the sex type nor the sex can be changed any more
        click(data, R.id.rl_activity_personaldata_main_sextype);
        click(data, R.id.rl_activity_personaldata_main_sex);
        // Both rows are tapped before checking; startedScreen drains every start, so a screen
        // started by either tap would fail this.
        assertNull(MineSteps.startedScreen(data));

        PersonalDataIamActivity iam = open(data, R.id.rl_activity_personaldata_main_iam, PersonalDataIamActivity.class);
        // One radio choice for body type and two check boxes for features.
        click(iam, R.id.radioBtn_activity_personaldata_iam_jirou);
        click(iam, R.id.cheBox_activity_personaldata_iam_yangguang);
        click(iam, R.id.cheBox_activity_personaldata_iam_nuannan);
        click(iam, R.id.right_btn);
        back(data, iam);
        // The profile rows show the body type and the first feature; the server holds both
        // features joined by a comma.
        shows(data, R.id.tv_activity_personaldata_main_iam_first, "肌肉");
        shows(data, R.id.tv_activity_personaldata_main_iam_second, "阳光");
        assertEquals(asList("肌肉", "阳光"), asList(text(data, R.id.tv_activity_personaldata_main_iam_first),
                text(data, R.id.tv_activity_personaldata_main_iam_second)));
        assertSaved(asList("肌肉", "阳光,暖男"), () -> asList(me.myBodyType, me.myFeature));

        PersonalDataLookingforActivity wanted = open(data, R.id.rl_activity_personaldata_main_lookingfor,
                PersonalDataLookingforActivity.class);
        click(wanted, R.id.radioBtn_activity_personaldata_lookingfor_xiong);
        click(wanted, R.id.cheBox_activity_personaldata_lookingfor_yuehui);
        click(wanted, R.id.cheBox_activity_personaldata_lookingfor_dashu);
        click(wanted, R.id.right_btn);
        back(data, wanted);
        // The two rows show the wanted body type and the wantTo value 求约会; 大叔 is held in
        // favouriteFeature and is not checked on screen.
        shows(data, R.id.tv_activity_personaldata_main_lookingfor_first, "熊");
        shows(data, R.id.tv_activity_personaldata_main_lookingfor_second, "求约会");
        assertEquals(asList("熊", "求约会"), asList(text(data, R.id.tv_activity_personaldata_main_lookingfor_first),
                text(data, R.id.tv_activity_personaldata_main_lookingfor_second)));
        assertSaved(asList("熊", "求约会", "大叔"), () -> asList(me.favouriteBodyType, me.wantTo, me.favouriteFeature));

        PersonalDataRoleActivity role = open(data, R.id.rl_activity_personaldata_main_role, PersonalDataRoleActivity.class);
        click(role, R.id.rl_activity_personaldata_role_05);
        click(role, R.id.right_btn);
        back(data, role);
        // The role is stored and shown as the text 0.5.
        shows(data, R.id.tv_activity_personaldata_main_role, "0.5");
        assertEquals("0.5", text(data, R.id.tv_activity_personaldata_main_role));
        assertSaved("0.5", () -> me.myRole);
    }

    @Test
    public void womanWithWomanEditsEmotionalStateAndAttribute() {
        // Sex type "3" is expected to show as 女女 with the sex 女 without any choice on the profile
        // screen.
        register("小红", "3");
        User me = MineSteps.user(1);
        PersonalDataActivity data = profile(MineSteps.mineTab(1));
        assertEquals(asList("女女", "女"), asList(text(data, R.id.tv_activity_personaldata_main_type),
                text(data, R.id.tv_activity_personaldata_main_sex)));

        PersonalDataEmotionalActivity emotional = open(data, R.id.rl_activity_personaldata_main_emotional,
                PersonalDataEmotionalActivity.class);
        click(emotional, R.id.rl_activity_personaldata_emotional_lianai);
        click(emotional, R.id.right_btn);
        back(data, emotional);
        shows(data, R.id.tv_activity_personaldata_main_emotional, "恋爱中");
        assertEquals("恋爱中", text(data, R.id.tv_activity_personaldata_main_emotional));
        // Choosing 恋爱中 is expected to store emotionalState 3.
        assertSaved(3, () -> me.emotionalState);

        PersonalDataAttributeActivity attribute = open(data, R.id.rl_activity_personaldata_main_attribute,
                PersonalDataAttributeActivity.class);
        click(attribute, R.id.rl_activity_personaldata_emotional_t);
        click(attribute, R.id.right_btn);
        back(data, attribute);
        shows(data, R.id.tv_activity_personaldata_main_attribute, "T");
        assertEquals("T", text(data, R.id.tv_activity_personaldata_main_attribute));
        assertSaved("T", () -> me.myAttribute);
    }

    @Test
    public void nameOutside2To16CharactersIsRefused() {
        MineSteps.signUp(1, "小明");
        PersonalDataActivity data = profile(MineSteps.mineTab(1));
        PersonalDataNameActivity name = open(data, R.id.rl_activity_personaldata_main_name, PersonalDataNameActivity.class);
        // 明 is one character, below the 2 to 16 range.
        type(name, R.id.edit_activity_personaldata_name, "明");
        click(name, R.id.right_btn);
        Ui.until("the refusal", () -> "昵称长度为2-16个字符".equals(MineSteps.toast()));
        assertEquals("昵称长度为2-16个字符", MineSteps.toast());
        // After a refusal the name screen stays open and the server keeps the old nickname.
        assertFalse(name.isFinishing());
        assertEquals("小明", MineSteps.user(1).nickName);
    }

    @Test
    public void nameWithBlockedWordIsRefused() {
        MineSteps.signUp(1, "小明");
        PersonalDataActivity data = profile(MineSteps.mineTab(1));
        PersonalDataNameActivity name = open(data, R.id.rl_activity_personaldata_main_name, PersonalDataNameActivity.class);
        // The refusal names the matched word 赌博 found inside 赌博达人.
        type(name, R.id.edit_activity_personaldata_name, "赌博达人");
        click(name, R.id.right_btn);
        Ui.until("the refusal", () -> "包含敏感词：“赌博”".equals(MineSteps.toast()));
        assertEquals("包含敏感词：“赌博”", MineSteps.toast());
        assertFalse(name.isFinishing());
        assertEquals("小明", MineSteps.user(1).nickName);
    }

    /** Signs 13800150001 up through the SMS sign-up with the nickname and sex type (0: not chosen yet). */
    private static void register(String nickName, String sexType) {
        // The server keys phones with the 86 prefix, as signUp and user do.
        String phone = "86" + MineSteps.phone(1);
        // No session is passed: these requests are made before any account exists.
        Backend.post(null, "authuser/sendCaptcha.json", "phone", phone);
        // The captcha is read from the stub server's smsOutbox for this phone; the three requests
        // run in order send, check, register.
        Backend.post(null, "authuser/checkCaptcha.json", "phone", phone, "captcha", StubServer.state().smsOutbox.get(phone));
        Backend.post(null, "authuser/register.json", "phone", phone, "password", MineSteps.PASSWORD, "nickName", nickName,
                "sexType", sexType);
    }

    /** The latest screen started for a result whose class or action is the given name. */
    private static ShadowActivity.IntentForResult startedForResult(Activity a, String name) {
        // The loop drains the whole for-result queue and keeps the last match; earlier starts with
        // other names are dropped.
        ShadowActivity.IntentForResult found = null;
        for (ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult(); i != null;
                i = shadowOf(a).getNextStartedActivityForResult()) {
            // Matches the action for intents that have one, or the component's class name; &&
            // binds tighter than ||, so a null component is never dereferenced.
            if (name.equals(i.intent.getAction())
                    || i.intent.getComponent() != null && name.equals(i.intent.getComponent().getClassName())) {
                found = i;
            }
        }
        // Fails with the name instead of returning null, so the caller can use intent directly.
        assertTrue("nothing started for a result: " + name, found != null);
        return found;
    }

    /** Taps the shown text inside the dialog. */
    private static void tap(Dialog dialog, String label) {
        // Searches the dialog's whole view tree from its decor view.
        View v = find(dialog.getWindow().getDecorView(), label);
        assertTrue("no " + label, v != null);
        v.performClick();
    }

    private static View find(View root, String label) {
        // Exact text match; a Button is a TextView, so button labels match too.
        if (root instanceof android.widget.TextView && label.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            // Depth first, children in index order; the first match found is returned.
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), label);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Taps the row of the location list that shows the name; opens the screen it starts (if any). */
    private static <T extends Activity> T pick(Activity a, String name, Class<T> expected) {
        AdapterView<?> list = a.findViewById(R.id.listview_activity_personaldata_location);
        // Waits until the list has rows and one of them shows the name, since the lists fill
        // asynchronously.
        Ui.until("the list showing " + name, () -> list.getChildCount() > 0 && Ui.visibleTexts(list).contains(name));
        // The name is found in the adapter's items, but the click goes to the child view at the
        // same index, so the row must be among the attached children.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                // With expected null no screen is built and null is returned.
                return expected == null ? null : MineSteps.next(a, expected);
            }
        }
        // Fails with the name when no adapter item equals it.
        throw new AssertionError("no " + name);
    }

    /** The server's value, once it holds the expected one (a screen shows a change before its answer lands). */
    private static void assertSaved(Object expected, Supplier<Object> onServer) {
        // Polls until equals holds; for lists equals compares element by element, so the order of
        // the expected values matters.
        Ui.until("the server to hold " + expected, () -> expected.equals(onServer.get()));
        // Repeats the check after the wait so a timeout reports expected and actual values.
        assertEquals(expected, onServer.get());
    }
}
