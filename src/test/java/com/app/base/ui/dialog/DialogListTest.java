package com.app.base.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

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
        UiTestSupport.firstRow(list);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(types.get(1), chosen[0]);
        assertEquals(1, chosen[1]);
        assertFalse(dialog.isShowing());
    }
}
