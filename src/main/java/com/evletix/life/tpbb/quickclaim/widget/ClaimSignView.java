/*
 * A vertical layout for the applicant's signature. Tapping the label or the image reports a sign
 * request to the listener, and the host then puts the signature bitmap and the date back in.
 * signed tracks whether an image is set, and recycle clears the image and frees its bitmap.
 * signParam is only held here for the host to read back.
 */
package com.evletix.life.tpbb.quickclaim.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evletix.life.tpbb.quickclaim.R;
import com.sdk.anysign.SignConfigParam;

/**
 * 申请人签名区: 点击签名, 显示签名图片与签署日期
 */
public class ClaimSignView extends LinearLayout implements View.OnClickListener {

    public interface OnSignClickListener {
        void onSignClick(View v, int type);
    }

    private final ImageView ivSign;
    private final TextView tvDate;
    private OnSignClickListener onSignClickListener;
    private SignConfigParam signParam;
    private boolean signed;

    public ClaimSignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_claim_sign, this, true);
        ivSign = (ImageView) findViewById(R.id.iv_applicant_sign);
        tvDate = (TextView) findViewById(R.id.tv_sign_date);
        findViewById(R.id.tv_applicant_sign).setOnClickListener(this);
        ivSign.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (onSignClickListener != null) {
            // The label and the image both report type 1, so the listener can tell them apart only
            // by the view it receives.
            onSignClickListener.onSignClick(v, 1);
        }
    }

    public void setOnSignClickListener(OnSignClickListener listener) {
        this.onSignClickListener = listener;
    }

    public boolean isSigned() {
        return signed;
    }

    public SignConfigParam getSignParam() {
        return signParam;
    }

    public void setSignParam(SignConfigParam signParam) {
        this.signParam = signParam;
    }

    public void setSignature(Bitmap bitmap) {
        ivSign.setImageBitmap(bitmap);
        // Passing null clears the image and marks the view unsigned.
        signed = bitmap != null;
    }

    public void setDate(String date) {
        tvDate.setText(date);
    }

    public void recycle() {
        Drawable drawable = ivSign.getDrawable();
        // The drawable is detached before its bitmap is recycled, so the ImageView never draws a
        // recycled bitmap.
        ivSign.setImageDrawable(null);
        signed = false;
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            ((BitmapDrawable) drawable).getBitmap().recycle();
        }
    }
}
