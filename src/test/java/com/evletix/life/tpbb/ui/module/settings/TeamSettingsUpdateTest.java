/*
 * Checks the team and relation chain screens, the settings screen and the My tab rows, and the app
 * update prompt, under Robolectric against StandInServer. Update behaviour is steered through the
 * static AppRoutes.LATEST_VERSION. publish raises versionCode to 2 with a given updateType, and
 * the @After hook restores 1 and 0 so that later tests see no update. systemIntent steps the main
 * looper until the app fires a matching intent at the system, which is how the install request
 * after a download is caught.
 */
package com.evletix.life.tpbb.ui.module.settings;

import static com.evletix.life.tpbb.UiSteps.lastToast;
import static com.evletix.life.tpbb.UiSteps.pick;
import static com.evletix.life.tpbb.UiSteps.shown;
import static com.evletix.life.tpbb.UiSteps.tap;
import static com.evletix.life.tpbb.UiSteps.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.app.base.constants.AppConfig;
import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.R;
import com.evletix.life.tpbb.UiSteps;
import com.evletix.life.tpbb.ui.module.withdraw.MoneyJobsTest;
import com.common.library.utils.cache.CacheDirs;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;

import standin.AppRoutes;
import standin.StandInServer;

/** Issue 8: team and circle, settings and the My tab's rows, and the update check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class TeamSettingsUpdateTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Runs after every test because LATEST_VERSION is shared. Without it, a published version
     * would prompt in every later launch.
     */
    @After
    public void noUpdate() {
        AppRoutes.LATEST_VERSION.addProperty("versionCode", 1);
        AppRoutes.LATEST_VERSION.addProperty("updateType", 0);
    }

    private static void publish(int updateType) {
        AppRoutes.LATEST_VERSION.addProperty("versionCode", 2);
        AppRoutes.LATEST_VERSION.addProperty("updateType", updateType);
    }

    private static String shownTexts(Activity a) {
        return AppHost.texts(a).toString();
    }

    @Test
    public void teamListsMembersAndOpensTheirRelationChain() {
        UiSteps.loginAs(1001);
        Activity team = AppHost.route("/ui/my/team", 2000);
        // User 1001's team is expected to hold one member, whose row opens layer 1 of the relation
        // chain.
        assertEquals("1", text(team, R.id.tv_num_of_team));
        assertTrue(shownTexts(team), shownTexts(team).contains("普通"));
        Activity circle = pick(team, R.id.rv_list, 0, 2000);
        assertEquals("第1层关系", text(circle, R.id.tv_index));
        assertTrue(shownTexts(circle), shownTexts(circle).contains("姓名：李普通"));
    }

    @Test
    public void aLongChainMarksTheSecondToLastRowAsMaybeKnown() {
        UiSteps.loginAs(1001);
        // The chain for id 1012 has at least four rows. Each label is read only when it is
        // visible.
        Router.build("/ui/my/team/circle").withInt("id", 1012).navigation();
        Activity circle = AppHost.run(2000);
        String[] labels = new String[4];
        for (int i = 0; i < 4; i++) {
            // Hidden labels count as empty strings, so the expected array shows only the last two
            // rows labelled: the second-to-last as maybe known, the last as my team.
            TextView tv = MoneyJobsTest.row(circle, i).findViewById(R.id.tv_relation);
            labels[i] = tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
        }
        assertEquals("[, , 可能认识的人, 我的团队]", Arrays.toString(labels));
    }

    @Test
    public void someoneOutsideTheTeamShowsTheNotAContactLayout() {
        UiSteps.loginAs(1001);
        // Id 1003 is outside the team, so the not-a-contact text shows and the layer index is
        // hidden.
        Router.build("/ui/my/team/circle").withInt("id", 1003).navigation();
        Activity circle = AppHost.run(2000);
        assertTrue(shownTexts(circle), shownTexts(circle).contains("对方不是您的联系人"));
        assertFalse(circle.findViewById(R.id.tv_index).isShown());
    }

    @Test
    public void settingsShowsCacheAndVersionClearsAndOpensAbout() throws Exception {
        AppHost.launch(5000);
        Activity settings = AppHost.route("/ui/module/my/settings", 1500);
        assertEquals("V1.0.0", text(settings, R.id.widget_update));
        // Clearing asks for confirmation, and tv_pos confirms it.
        tap(settings, R.id.widget_clear_cache, 300);
        tap(settings, R.id.tv_pos, 1500);
        assertEquals("缓存已清除", lastToast());
        Activity about = tap(settings, R.id.widget_about, 1000);
        assertEquals("AboutUsActivity", about.getClass().getSimpleName());
        about.finish();
        AppHost.run(300);
        // The debug row opens TestActivity only in a test build. Comparing with
        // AppConfig.isTestBuild lets the assertion hold in either build.
        assertEquals(AppConfig.isTestBuild, tap(settings, R.id.debug_activity, 1000).getClass().getSimpleName().equals("TestActivity"));
    }

    @Test
    public void clearingTheCacheFromMyReportsWhatIsLeft() throws Exception {
        UiSteps.loginAs(1002);
        Activity main = AppHost.launch(5000);
        tap(main, R.id.tab_my, 1500);
        // A 4096-byte file is written under image_manager_disk_cache in the internal cache after
        // the My tab is open, and clearing must delete it.
        File junk = new File(CacheDirs.getInstance(main).internalCacheDir, "image_manager_disk_cache/a.0");
        junk.getParentFile().mkdirs();
        Files.write(junk.toPath(), new byte[4096]);
        tap(main, R.id.view_clear_cache, 300);
        tap(main, R.id.tv_pos, 2000);
        assertFalse(junk.exists());
        assertEquals("缓存已清除", lastToast());
    }

    /** Runs the app until it asks the system to open something no activity here handles. */
    private static Intent systemIntent(String action, long millis) throws InterruptedException {
        // Each pass advances the main looper by 25 ms and sleeps 25 ms of real time, so work off
        // the main thread can finish. The first matching intent is returned without being
        // consumed; null is returned when time runs out.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(25)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && action.equals(next.getAction())) return next;
        }
        return null;
    }

    @Test
    public void mainOffersANewerVersionAndDownloadsItAfterTheMobileDataPrompt() throws Exception {
        // Published before launch, so the startup check finds the optional update.
        publish(1);
        Activity main = AppHost.launch(5000);
        assertTrue(shownTexts(main), shownTexts(main).contains("发现新版本") && shownTexts(main).contains("以后再说"));
        // Confirming shows the mobile data reminder first; its confirm starts the download.
        tap(main, R.id.tv_pos, 1000);
        assertTrue(shownTexts(main), shownTexts(main).contains("流量提醒"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_pos).performClick();
        Intent install = systemIntent(Intent.ACTION_VIEW, 5000);
        assertNotNull(install);
        // The install intent must carry the APK MIME type and a content URI from the app's update
        // file provider.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("com.evletix.life.tpbb.update_file_provider", install.getData().getAuthority());
        assertTrue(shownTexts(main), shownTexts(main).contains("下载完成，等待安装"));
    }

    @Test
    public void aForcedUpdateHasOneButtonThatCannotBeCancelled() {
        publish(2);
        Activity main = AppHost.launch(5000);
        assertTrue(shownTexts(main), shownTexts(main).contains("发现新版本（需更新）"));
        assertTrue(shown(main, R.id.tv_single) && !shownTexts(main).contains("以后再说"));
        // The forced dialog must not be cancelable.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        tap(main, R.id.tv_single, 1000);
        assertTrue(shownTexts(main), shownTexts(main).contains("流量提醒"));
    }

    @Test
    public void manualCheckFromMyOnWifiOffersTheUpdateAndSettingsSaysNoneWhenNone() {
        // A connected Wi-Fi network is made active before launch, so confirming the update later
        // downloads without the mobile data reminder.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity main = AppHost.launch(5000);
        Activity settings = AppHost.route("/ui/module/my/settings", 1500);
        // With nothing published, the check from settings only toasts that the version is current.
        tap(settings, R.id.widget_update, 2000);
        assertEquals("已是最新版本", lastToast());
        settings.finish();
        // Finishing settings and running 500 ms brings the main screen back to the top, where the
        // My tab is opened.
        tap(AppHost.run(500), R.id.tab_my, 1500);
        // Published only after launch, so the startup check found nothing and the prompt can come
        // only from the manual check row.
        publish(1);
        tap(main, R.id.view_check_update, 2000);
        assertTrue(shownTexts(main), shownTexts(main).contains("发现新版本"));
        tap(main, R.id.tv_pos, 3000);
        assertTrue(shownTexts(main), shownTexts(main).contains("下载完成，等待安装"));
    }
}
