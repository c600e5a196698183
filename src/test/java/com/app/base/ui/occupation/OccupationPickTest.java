/*
 * Opens the two occupation pickers through their routes with a type extra and checks what a pick
 * posts on the EventBus under that tag. The most-used list posts after one tap and the full tree
 * after three levels of taps, and both screens then finish. The tree test also checks the stored
 * tree version and that a second opening shows rows.
 */
package com.app.base.ui.occupation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.base.R;
import com.app.base.data.model.event.OccupationEvent;
import com.app.base.ui.Router;
import com.app.base.ui.UiTestSupport;
import com.app.base.ui.occupation.all.LongInsuranceOccupationAllActivity;
import com.app.base.ui.occupation.common.LongInsuranceCommonOccupationActivity;
import com.app.base.util.AppPreferences;
import com.common.library.event.EventBus;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class OccupationPickTest {
    /**
     * Passed as the route's type extra and used as the tag that listen subscribes under.
     */
    private static final String TAG = "occupation_changed_holder";

    @BeforeClass
    public static void server() throws Exception {
        StandInServer.start();
    }

    /**
     * Subscribes under TAG and returns the live list that the callback appends event contents to.
     */
    private static List<OccupationEvent> listen() {
        final List<OccupationEvent> got = new ArrayList<>();
        EventBus.getInstance().subscribe(new EventBus.EventCallback<OccupationEvent>() {
            @Override
            public void onEvent(EventBus.Event<OccupationEvent> event) {
                got.add(event.getContent());
            }
        }, null, TAG);
        return got;
    }

    @Test
    public void mostUsedPickPostsEventUnderCallersTagAndCloses() throws Exception {
        List<OccupationEvent> got = listen();
        // route navigates and returns the started intent, which buildActivity uses so the activity
        // sees the type extra.
        Activity screen = Robolectric.buildActivity(LongInsuranceCommonOccupationActivity.class,
                UiTestSupport.route(Router.build("/base/occupation/common").withString("type", TAG))).setup().get();
        RecyclerView.ViewHolder row = UiTestSupport.firstRow((RecyclerView) screen.findViewById(R.id.rv_list));
        // A row shows the level-3 name followed by the level-1 and level-2 names and the code in
        // parentheses, as the event fields below confirm.
        assertEquals("内勤人员 (一般职业-机关团体公司,0101001)", ((TextView) row.itemView.findViewById(R.id.tv_text)).getText().toString());
        row.itemView.performClick();
        // Idling lets the posted event reach the subscriber before the count is checked.
        UiTestSupport.idle();
        assertEquals(1, got.size());
        assertEquals("0101001", got.get(0).getCode());
        assertEquals("内勤人员", got.get(0).getName3());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void treePickDrillsThreeLevelsAndKeepsTheVersionedCache() throws Exception {
        List<OccupationEvent> got = listen();
        Activity screen = Robolectric.buildActivity(LongInsuranceOccupationAllActivity.class,
                UiTestSupport.route(Router.build("/base/occupation/all").withString("type", TAG))).setup().get();
        RecyclerView list = screen.findViewById(R.id.rv_list);
        // Each tap replaces the list with the next level, so the first row is fetched afresh each
        // time.
        UiTestSupport.firstRow(list).itemView.performClick();      // 01 一般职业
        UiTestSupport.firstRow(list).itemView.performClick();      // 0101 机关团体公司
        UiTestSupport.firstRow(list).itemView.performClick();      // 0101001 内勤人员
        UiTestSupport.idle();
        assertEquals(1, got.size());
        assertEquals("一般职业", got.get(0).getName1());
        assertEquals("机关团体公司", got.get(0).getName2());
        assertEquals("0101001", got.get(0).getCode());
        assertTrue(screen.isFinishing());
        // The version saved with the tree after the first load must be 1.
        assertEquals(1, AppPreferences.UserPreferences.getOccupationAllVersion());

        // Same version again: the tree comes from the disk cache.
        Activity again = Robolectric.buildActivity(LongInsuranceOccupationAllActivity.class,
                UiTestSupport.route(Router.build("/base/occupation/all").withString("type", TAG))).setup().get();
        RecyclerView.ViewHolder row = UiTestSupport.firstRow((RecyclerView) again.findViewById(R.id.rv_list));
        // At the top level a row shows code and name run together, unlike the level-3 rows of the
        // most-used list.
        assertEquals("01一般职业", ((TextView) row.itemView.findViewById(R.id.tv_text)).getText().toString());
    }
}
