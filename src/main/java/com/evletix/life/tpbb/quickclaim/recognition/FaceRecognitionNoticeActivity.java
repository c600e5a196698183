/*
 * Shows a notice screen before face capture, and its take-photo button routes to "/camera/test".
 * The screen listens on the event bus for "face_recognition_file_path" and finishes itself when
 * that tag arrives.
 */
package com.evletix.life.tpbb.quickclaim.recognition;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.quickclaim.R;
import com.common.library.event.EventBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@Route(path = "/quickclaim/recognition/face/notice")
public class FaceRecognitionNoticeActivity extends AppBaseActivity implements EventBus.EventCallback {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_face_recognition_notice;
    }

    @Override
    protected void initListener() {
        getView(R.id.tv_take_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getInstance().subscribe(this, disposables,
                "face_recognition_file_path");
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The analytics tracking call runs first, and then the base onClick handles shared
        // behaviour before this screen's own button check.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        super.onClick(v);
        if (v.getId() == R.id.tv_take_phone) {
            Router.build("/camera/test")
                    .navigation();
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // Events are dropped while the activity is finishing or when the event is null, so finish
        // is never called twice.
        if (isFinishing() || event == null) {
            return;
        }
        // the photo was taken, so the notice can close
        if (TextUtils.equals(event.getTag(),
                "face_recognition_file_path")) {
            finish();
        }
    }
}
