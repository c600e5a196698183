/*
 * Opens the push message list against the StandInServer back end. It checks that a known message
 * and an unrecognised one both render, and that opening the list leaves the unread count at zero.
 * It also checks that the prize message opens PushGoldElephantActivity and that a tap on that
 * page's content finishes it.
 */
package com.evletix.life.tpbb.longinsurance.msg;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.base.ui.Router;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.msg.detail.PushGoldElephantActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages: the paged list marks them read; the prize message opens the gold elephant page, a tap closes it. */
@RunWith(RobolectricTestRunner.class)
public class PushMsgJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    @Test
    public void listShowsTheMessagesMarksThemReadAndThePrizeOneOpensTheElephantPage() throws Exception {
        login();
        Activity list = open(Router.build("/push/msg/list"));
        // tapRow first waits for the list to show its rows, so the texts read next are already
        // laid out.
        tapRow(list, R.id.rv_list, 0);
        assertTrue(AppHost.texts(list).toString(), shows(list, "保费扣款成功") && shows(list, "[您收到一条未知消息，请升级最新版本查看!]"));
        Activity elephant = tapRow(list, R.id.rv_list, 1);
        assertTrue(String.valueOf(elephant), elephant instanceof PushGoldElephantActivity);
        // Read after the list has been shown, so the count reflects the messages that screen
        // marked read.
        assertTrue(call("tpbb/push-msg/count", null).getAsInt() == 0);
        elephant.findViewById(R.id.ll_content).performClick();
        assertTrue(elephant.isFinishing());
    }
}
