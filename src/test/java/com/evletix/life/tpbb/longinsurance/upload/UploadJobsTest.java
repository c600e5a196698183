package com.evletix.life.tpbb.longinsurance.upload;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.app.base.ui.Router;
import com.app.base.ui.UiTestSupport;
import com.common.library.event.EventBus;
import com.common.library.rx.SubscriptionManager;
import com.evletix.life.tpbb.AppHost;
import com.evletix.life.tpbb.longinsurance.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Certificate photos: a slot is shot with the camera, queued and uploaded; next reports the upload complete. */
@RunWith(RobolectricTestRunner.class)
public class UploadJobsTest {
    @org.junit.BeforeClass
    public static void backEnd() throws Exception {
        standin.StandInServer.start();
    }


    /**
     * Writes a blank 640x480 JPEG into the app's cache directory; reusing a name overwrites the
     * earlier file.
     */
    private static File photo(String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return photo;
    }

    /** An order whose holder (also the insured) has the given certificate type; returns the upload screen. */
    private static Activity upload(JsonObject o, int certiType) throws Exception {
        // The same JSON is used for holder and insured, so both carry the certificate type passed
        // in (3 and 12 in the tests below).
        String person = "{realName:'李四',certiType:" + certiType + ",certiNo:'E12345678',birthday:'1985-05-05',gender:1,phone:'13800138001'}";
        o.add("holder", JsonParser.parseString(person));
        o.add("insured", JsonParser.parseString(person));
        return open(Router.build("/longinsurance/upload/certi").withString("order_no", o.get("orderNo").getAsString()));
    }

    private static void tapSlot(Activity a, int slotId) throws Exception {
        // The slots live in the first row of rv_list. Running the app for 300 ms afterwards lets
        // the click's effects settle before a result is delivered.
        UiTestSupport.firstRow((RecyclerView) a.findViewById(R.id.rv_list)).itemView.findViewById(slotId).performClick();
        AppHost.run(300);
    }

    /**
     * Reads the first imageInfo entry of the order, takes its imageInfoList element at index slot
     * and returns its upload flag. Any failure, such as a missing element or a failed call,
     * becomes an unchecked IllegalStateException, so the method can be used inside until's lambda.
     */
    private static boolean uploaded(String orderNo, int slot) {
        try {
            return call("longinsurance/image/imageInfo", "{orderNo:'" + orderNo + "'}").getAsJsonArray().get(0).getAsJsonObject()
                    .getAsJsonArray("imageInfoList").get(slot).getAsJsonObject().get("upload").getAsBoolean();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void shotPhotoIsUploadedAndNextReportsTheUploadComplete() throws Exception {
        login();
        List<String> events = new ArrayList<>();
        EventBus.getInstance().subscribe(e -> events.add(e.getTag()), new SubscriptionManager(), "upload_complete");
        JsonObject o = order(-2, 2);
        String no = o.get("orderNo").getAsString();
        Activity a = upload(o, 3);
        RecyclerView list = a.findViewById(R.id.rv_list);
        // The default picture's height is taken before any shot, so it can later be compared with
        // the photo's tile.
        int picture = UiTestSupport.firstRow(list).itemView.findViewById(R.id.iv_id_default).getHeight();
        tapSlot(a, R.id.view_id_front);
        // The camera's answer is delivered straight to the upload screen with a path extra; no
        // camera screen is started.
        shadowOf(a).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("path", photo("passport.jpg").getPath()));
        // Waits until the remote order reports its image information as passed.
        until(() -> remote(no).get("imageInfoPass").getAsBoolean());
        // the taken photo shows in the tile at the default picture's size, not its own
        until(() -> ((ImageView) a.findViewById(R.id.iv_photo)).getDrawable() != null);
        assertEquals(picture, UiTestSupport.firstRow(list).itemView.findViewById(R.id.iv_photo).getHeight());
        a.findViewById(R.id.tv_next).performClick();
        until(() -> events.contains("upload_complete"));
        // Comparing the whole list as a string proves exactly one upload_complete event arrived,
        // not just at least one.
        assertEquals("[upload_complete]", events.toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void deleteInThePreviewActsOnTheShownPhotoNotTheEmptySlotBeforeIt() throws Exception {
        login();
        JsonObject o = order(-2, 2);
        String no = o.get("orderNo").getAsString();
        Activity a = upload(o, 12);
        tapSlot(a, R.id.view_id_back);
        shadowOf(a).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("path", photo("book.jpg").getPath()));
        // The back slot's photo is tracked at index 1 of imageInfoList; waiting until it is
        // uploaded means the server side is in place before the preview is opened.
        until(() -> uploaded(no, 1));
        tapSlot(a, R.id.view_id_back);
        Activity preview = AppHost.top();
        // "1/1" shows that the preview counts only the one photo, although the front slot before
        // it is empty.
        assertTrue(shows(preview, "1/1"));
        preview.findViewById(R.id.tv_preview_delete).performClick();
        // The delete is confirmed through the latest dialog's positive button.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.app.base.R.id.tv_pos).performClick();
        // Forwards the preview's result code and intent to the upload screen, as the system would
        // when the preview finishes.
        shadowOf(a).callOnActivityResult(900, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        until(() -> !uploaded(no, 1));
        // Index 1 was cleared by the delete and index 0 is still empty, so nothing but the shown
        // photo was touched.
        assertTrue(!uploaded(no, 1) && !uploaded(no, 0));
    }
}
