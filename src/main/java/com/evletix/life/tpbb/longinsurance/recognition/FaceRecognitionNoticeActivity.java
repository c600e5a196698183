/*
 * Shows the face recognition notice; its take-photo button opens the camera screen in verification
 * mode and forwards its own "info" and "order_no" extras unchanged. It listens on the
 * "face_recognition" tag, which the camera screen posts when it is left with verification on, so
 * this screen closes together with it.
 */
package com.evletix.life.tpbb.longinsurance.recognition;

import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.Router;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.event.EventBus;

@Route(path = "/longinsurance/recognition/face_recognition")
public class FaceRecognitionNoticeActivity extends AppBaseActivity implements EventBus.EventCallback {

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_face_recognition_notice;
    }

    @Override
    protected void initListener() {
        getView(R.id.tv_take_phone).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        EventBus.getInstance().subscribe(this, disposables, "face_recognition");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_take_phone) {
            final Intent intent = getIntent();
            Router.build("/longinsurance/recognition/face_recognition_camera")
                    .withBoolean("need_verify", true)
                    .withParcelable("info", intent.<Parcelable>getParcelableExtra("info"))
                    .withString("order_no", intent.getStringExtra("order_no"))
                    .navigation();
        }
    }

    @Override
    public void onEvent(EventBus.Event event) {
        // The isFinishing check skips events that arrive while the screen is already closing, so
        // finish is not called twice.
        if (isFinishing() || event == null) {
            return;
        }
        if (TextUtils.equals(event.getTag(), "face_recognition")) {
            finish();
        }
    }
}
