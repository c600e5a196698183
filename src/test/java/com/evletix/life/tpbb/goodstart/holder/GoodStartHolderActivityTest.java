/*
 * Checks the holder screen's phone rule and its save. A 10-digit phone is rejected with a toast
 * and the field is cleared. An 11-digit phone then lets next save the order, which is read back as
 * JSON to confirm the holder's name and that the insured took the typed phone.
 */
package com.evletix.life.tpbb.goodstart.holder;

import android.widget.EditText;

import com.app.base.data.model.InsuredInfo;
import com.evletix.life.tpbb.goodstart.R;
import com.evletix.life.tpbb.goodstart.model.GoodStartOrderDetailInfo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.evletix.life.tpbb.goodstart.GsTestSupport.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GoodStartHolderActivityTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    @Test
    public void rejectsBadPhoneThenSavesHolderAsInsured() throws Exception {
        GoodStartOrderDetailInfo order = newOrder();
        order.setHolder(new Gson().fromJson(HOLDER, InsuredInfo.class));
        GoodStartHolderActivity screen = Robolectric.buildActivity(GoodStartHolderActivity.class, detail(GoodStartHolderActivity.class, order)).setup().get();
        EditText phone = screen.findViewById(R.id.et_holder_phone);
        // Ten digits, one short of the eleven the rule needs.
        phone.setText("1380013800");
        screen.findViewById(R.id.tv_next).performClick();
        assertEquals("手机号必须为11位全数字", latestToast());
        // The screen empties the field on rejection, so the next setText starts from blank.
        assertEquals("", phone.getText().toString());

        phone.setText("13800138000");
        screen.findViewById(R.id.tv_next).performClick();
        // Blocks until the order is saved with an "insured" entry, then returns the saved JSON for
        // the two checks below.
        JsonObject saved = waitForSaved(order, "insured");
        assertEquals("张三", saved.getAsJsonObject("holder").get("realName").getAsString());
        assertEquals("13800138000", saved.getAsJsonObject("insured").get("phone").getAsString());
    }
}
