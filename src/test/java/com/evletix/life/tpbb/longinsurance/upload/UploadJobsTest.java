package com.evletix.life.tpbb.longinsurance.upload;

import static com.evletix.life.tpbb.longinsurance.order.LiOrders.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;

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


    @Test
    public void shotPhotoIsUploadedAndNextReportsTheUploadComplete() throws Exception {
        login();
        List<String> events = new ArrayList<>();
        EventBus.getInstance().subscribe(e -> events.add(e.getTag()), new SubscriptionManager(), "upload_complete");
        JsonObject o = order(-2, 2);
        String person = "{realName:'李四',certiType:3,certiNo:'E12345678',birthday:'1985-05-05',gender:1,phone:'13800138001'}";
        o.add("holder", JsonParser.parseString(person));
        o.add("insured", JsonParser.parseString(person));
        String no = o.get("orderNo").getAsString();
        Activity a = open(Router.build("/longinsurance/upload/certi").withString("order_no", no));
        RecyclerView list = a.findViewById(R.id.rv_list);
        UiTestSupport.firstRow(list).itemView.findViewById(R.id.view_id_front).performClick();
        AppHost.run(300);
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "passport.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).callOnActivityResult(101, Activity.RESULT_OK, new Intent().putExtra("path", photo.getPath()));
        until(() -> remote(no).get("imageInfoPass").getAsBoolean());
        a.findViewById(R.id.tv_next).performClick();
        until(() -> events.contains("upload_complete"));
        assertEquals("[upload_complete]", events.toString());
        assertTrue(a.isFinishing());
    }
}
