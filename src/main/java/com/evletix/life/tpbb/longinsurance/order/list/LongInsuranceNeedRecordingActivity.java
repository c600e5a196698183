/*
 * Shows a QR code built from the "code" intent extra, or a two-part styled explanation when that
 * extra is missing or empty. The layout comes from getContentViewResId, and initData chooses which
 * of the two views to fill, leaving the other untouched.
 */
package com.evletix.life.tpbb.longinsurance.order.list;

import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.base.ui.base.AppBaseActivity;
import com.evletix.life.tpbb.longinsurance.R;
import com.common.library.utils.DensityUtils;
import com.common.library.utils.SpanUtils;
import com.google.zxing.EncodeHintType;

import net.glxn.qrgen.android.QRCode;

@Route(path = "/longinsurance/order/list/need/recording")
public class LongInsuranceNeedRecordingActivity extends AppBaseActivity {
    @Override
    protected void initData() {
        super.initData();
        String code = getIntent().getStringExtra("code");
        if (!TextUtils.isEmpty(code)) {
            // The same pixel value is used for width and height, so the generated QR bitmap is
            // square.
            int width = DensityUtils.dp2px(200.0F);
            // ZXing's MARGIN hint of 1 shrinks the quiet zone around the code to one module
            // instead of the library default.
            Bitmap mBitmap = QRCode.from(code).withSize(width, width)
                    .withHint(EncodeHintType.MARGIN, 1).bitmap();
            ((ImageView) getView(R.id.iv_qr_code)).setImageBitmap(mBitmap);
        } else {
            ((TextView) getView(R.id.tv_desc)).setText(new SpanUtils().appendLine(getString(R.string.long_insurance_need_recording_qr_no_desc1))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_second)).setBold()
                    .setFontSize(18, true)
                    .append(getString(R.string.long_insurance_need_recording_qr_no_desc2))
                    .setForegroundColor(ContextCompat.getColor(this, R.color.default_text_third))
                    .setFontSize(16, true)
                    .setLeadingMargin(DensityUtils.dp2px(35.0F), 0)
                    .create());
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.long_insurance_activity_need_recording;
    }
}
