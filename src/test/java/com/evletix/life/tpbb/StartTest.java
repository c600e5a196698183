package com.evletix.life.tpbb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.evletix.life.tpbb.UiSteps.shown;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import com.app.base.account.AccountManager;
import com.evletix.life.tpbb.ui.module.main.MainActivity;
import com.tmall.ultraviewpager.UltraViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import standin.StandInServer;

/** The start: launcher, splash, main with the tab set for the user, and the deep link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class StartTest {

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }


    @Test
    public void loggedOutStartShowsHomeTabsBannersAndRecommendedProducts() {
        Activity main = AppHost.launch(6000);
        assertTrue(main instanceof MainActivity);
        // shown looks each id up in the newest showing dialog that has it, else on the activity.
        assertTrue(shown(main, R.id.tab_home) && shown(main, R.id.tab_products) && shown(main, R.id.tab_my));
        assertTrue(!shown(main, R.id.tab_good_start) && !shown(main, R.id.tab_order_list));
        // The home fragment is found by its tag home, and the banner pager is searched from its
        // root view.
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("home");
        UltraViewPager banners = home.getView().getRootView().findViewById(R.id.vp_pager);
        // The banner count and product names come from the data the server returns.
        assertEquals(2, banners.getAdapter().getCount());
        List<String> texts = AppHost.texts(main);
        assertTrue(texts.toString(), texts.contains("安心医疗保险") && texts.contains("守护重疾保险"));
    }

    @Test
    public void seniorStartShowsTheSeniorTabs() {
        // The login is stored before launch, so the start path already sees user 1001.
        UiSteps.loginAs(1001);
        Activity main = AppHost.launch(6000);
        assertTrue(shown(main, R.id.tab_good_start) && shown(main, R.id.tab_order_list) && shown(main, R.id.tab_my));
        assertTrue(!shown(main, R.id.tab_home) && !shown(main, R.id.tab_products));
        assertTrue(AppHost.texts(main).toString(), AppHost.texts(main).contains("金福年金"));
    }

    @Test
    public void deepLinkLogsInByTokenAndOpensTheOrderList() {
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("tpbb://app/longinsurance/orderlist?token=token-senior&proposalid=P1&pagetype=1"));
        // start clears AppHost's stack, so the link opens the first activity; the 8000 ms run lets
        // the token login and the later screens follow.
        Activity top = AppHost.start(link, 8000);
        // The real name comes from the account that the link's token logged in.
        assertEquals("张高级", AccountManager.getRealName());
        assertEquals("LongInsuranceOrderListActivity", top.getClass().getSimpleName());
    }
}
