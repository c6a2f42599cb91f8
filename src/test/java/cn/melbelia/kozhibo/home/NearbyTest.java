/*
 * Checks the Nearby page, pager position 0, in two stages. Without location permission the
 * location fails and the page shows only the failure message and a retry button. After permission
 * is granted and a network location is fed through Robolectric's LocationManager shadow, the retry
 * lists the people nearby and the viewer's position reaches the stub server. Tapping someone not
 * on air then opens their home page, while tapping the anchor on air opens the live room.
 */
package cn.melbelia.kozhibo.home;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.melbelia.kozhibo.AppTestRunner;
import cn.melbelia.kozhibo.Backend;
import cn.melbelia.kozhibo.R;
import cn.melbelia.kozhibo.Ui;
import cn.melbelia.kozhibo.ui.MainActivity;
import cn.melbelia.kozhibo.ui.chat.BizLiveActivity;
import cn.melbelia.kozhibo.ui.home.PersonalHomePageActivity;
import stubserver.StubServer;
import stubserver.handlers.HomeHandler;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Nearby tab: located through the AMap stand-in, it lists the people around; a failed location says so. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NearbyTest {
    @Before
    public void setUp() {
        StubServer.reset();
    }

    @Test
    public void nearbyListsThePeopleAroundOnceLocated() {
        HomeData.anchorLive(1, "主播小美", "颜值", "", "30.2800", "120.1600");
        String neighbour = HomeData.user(2, "邻居小李");
        // The neighbour reports coordinates close to the device's, so the server has a position to
        // list them by.
        Backend.post(neighbour, "appuser/setLastAccessTime.json", "latitude", "30.2900", "longitude", "120.1700");
        HomeData.user(3, "观众小王");

        // no location permission yet: the location fails
        MainActivity main = HomeData.logIn(3);
        View near = Ui.waitFor("the 附近 page", () -> HomeData.page(main, 0));
        Ui.until("the location failure", () -> "定位失败，请检查定位权限".equals(ShadowToast.getTextOfLatestToast())
                && Ui.visibleTexts(near).contains("重新定位"));
        assertEquals("定位失败，请检查定位权限", ShadowToast.getTextOfLatestToast());
        // The list is exact: while the location fails, the page shows nothing but the message and
        // the retry.
        assertEquals(asList("定位失败，请检查定位权限", "重新定位"), Ui.visibleTexts(near));

        // the user allows it and retries; the device is by the West Lake
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(30.27);
        here.setLongitude(120.15);
        // A current timestamp gives the fix a fresh time.
        here.setTime(System.currentTimeMillis());
        // The provider has to be enabled for the simulated location to be delivered to listeners.
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(here);
        near.findViewById(R.id.noLoadBtn).performClick();
        Ui.until("the people nearby", () -> Ui.visibleTexts(near).containsAll(asList("主播小美", "直播中", "邻居小李"))
                && HomeHandler.position(StubServer.state(), HomeData.id(3)) != null);
        List<String> texts = Ui.visibleTexts(near);
        assertTrue(texts.toString(), texts.containsAll(asList("主播小美", "直播中", "邻居小李")));
        // Index 0 of the stored position is the latitude, compared with a tolerance of 1e-6.
        assertEquals(30.27, HomeHandler.position(StubServer.state(), HomeData.id(3))[0], 1e-6);

        // someone not on air: their page; the anchor on air: the room
        GridView grid = near.findViewById(R.id.gridview);
        View li = HomeData.row(grid, "邻居小李");
        grid.performItemClick(li, grid.indexOfChild(li), 0);
        // A user who is not on air opens PersonalHomePageActivity with their id in "uid".
        assertEquals(HomeData.id(2), HomeData.started(main, PersonalHomePageActivity.class).getLongExtra("uid", 0));
        View mei = HomeData.row(grid, "主播小美");
        grid.performItemClick(mei, grid.indexOfChild(mei), 0);
        // The anchor on air opens the room instead, with their id in "userId".
        assertEquals(HomeData.id(1), HomeData.started(main, BizLiveActivity.class).getLongExtra("userId", 0));
    }
}
