/*
 * Exercises DialogList in a bare host activity. A tap on a row must report that row's item and
 * position to the item callback and dismiss the dialog. The list's frame, measured with unlimited
 * height, must stay within 60% of the screen height.
 */
package com.app.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.base.R;
import com.app.base.data.enums.CertificateType;
import com.app.base.ui.UiTestSupport;
import com.app.base.ui.dialog.dialoglist.DialogList;
import com.app.base.ui.dialog.dialoglist.SimpleCenterDialogListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogListTest {

    @Test
    public void tapReturnsTheChosenItemAndCloses() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        final List<CertificateType> types = CertificateType.getCertiTypeForRegister();
        // Holds the item and the position the callback received, since the anonymous callback can
        // only write into a final local array.
        final Object[] chosen = new Object[2];
        DialogList<CertificateType> dialog = new DialogList<>(host);
        dialog.setAdapter(new SimpleCenterDialogListAdapter<CertificateType>(types));
        dialog.showBottomCancel();
        dialog.setOnItemClickCallback(new DialogList.ItemClickCallback<CertificateType>() {
            @Override
            public void onItemClick(CertificateType item, int position) {
                chosen[0] = item;
                chosen[1] = position;
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.rv_list);
        // Rows exist only after the list is laid out, so firstRow drives layout before the second
        // row is tapped.
        UiTestSupport.firstRow(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(types.get(1), chosen[0]);
        assertEquals(1, chosen[1]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void listMeasuredWithoutAHeightLimitStaysWithinItsShareOfTheScreen() {
        Activity host = Robolectric.setupActivity(Activity.class);
        View content = LayoutInflater.from(host).inflate(R.layout.dialog_list, null);
        ViewGroup frame = (ViewGroup) content.findViewById(R.id.rv_list).getParent();
        // A 5000-pixel child makes the content far taller than any screen, so the frame must cap
        // its own height for the test to pass.
        frame.addView(new View(host), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5000));
        // Width is fixed at 1080 and height is UNSPECIFIED, the case in which nothing from the
        // parent limits the frame.
        frame.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int screenHeight = host.getResources().getDisplayMetrics().heightPixels;
        // The failure message shows the measured height against the screen height.
        assertTrue(frame.getMeasuredHeight() + " of " + screenHeight, frame.getMeasuredHeight() <= screenHeight * 0.6f);
    }
}
