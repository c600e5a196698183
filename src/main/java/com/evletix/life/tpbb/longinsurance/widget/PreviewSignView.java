/*
 * A constraint-layout widget for one signature slot. It shows a title, a name, a date, and either
 * a "tap to sign" text or the signature image. Taps on either child are passed to one
 * OnSignClickListener, along with a type constant. The signature comes from setSignature or
 * downloadSignature, which builds an image URL from the attached CaSignParam and the current
 * user's union id. Both paths end in setSignature(Bitmap, boolean), which owns the held bitmap,
 * switches which child is visible and decides what isSigned reports.
 */
package com.evletix.life.tpbb.longinsurance.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.base.account.AccountManager;
import com.app.base.image.ImageLoaderHelper;
import com.evletix.life.tpbb.longinsurance.R;
import com.evletix.life.tpbb.longinsurance.data.file.LongInsuranceConstants;
import com.evletix.life.tpbb.longinsurance.data.model.CaSignParam;
import com.common.library.image.loader.ImageCallback;
import com.common.library.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 签名控件
 */
public class PreviewSignView extends ConstraintLayout implements View.OnClickListener {
    private TextView tvTitle;//标题
    private TextView tvName;//姓名
    private TextView tvDate;// 日期
    private TextView tvSign;//文本：点此签名
    private ImageView ivSign;//图片：签名图片
    private View divider;//分割线
    /**
     * Identifies the signature to download; downloadSignature does nothing while this is null, so
     * it must be set first.
     */
    private CaSignParam mCaSignParam;
    /**
     * Owned by this view: it is recycled as soon as a replacement is passed to setSignature.
     */
    private Bitmap mSignature;//签名图
    private OnSignClickListener listener;

    /**
     * Passed to the listener when the text child is tapped; SIGN_CLICK_TYPE_IV marks a tap on the
     * image child.
     */
    public static final int SIGN_CLICK_TYPE_TV = 1;
    public static final int SIGN_CLICK_TYPE_IV = 2;
    /**
     * When true, isSigned reports true even without a signature bitmap.
     */
    private boolean mIsRiskReminder;//是否显示投保风险提示
    private CharSequence mDefaultSignText;
    private android.graphics.drawable.Drawable mDefaultSignBackground;



    public PreviewSignView(Context context) {
        this(context, null);
    }

    public PreviewSignView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewSignView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_sign_layout, this, true);
        divider = findViewById(R.id.divider);
        tvTitle = findViewById(R.id.tv_title);
        tvName = findViewById(R.id.tv_name);
        tvDate = findViewById(R.id.tv_date);
        tvSign = findViewById(R.id.tv_sign);
        ivSign = findViewById(R.id.iv_sign);
        // The layout's original text and background are saved before anything changes them, so the
        // unsigned branch of setSignature can restore them.
        mDefaultSignText = tvSign.getText();
        mDefaultSignBackground = tvSign.getBackground();
        tvSign.setOnClickListener(this);
        ivSign.setOnClickListener(this);
        // Attributes are read after the child views are found, because setTitle and setName write
        // into them.
        initAttrs(attrs);
    }


    /**
     * Applies the optional title and name attributes; an attribute that is absent leaves the
     * layout's own text in place.
     */
    private void initAttrs(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }

        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.preview_sign_view);

        if (typeArray.hasValue(R.styleable.preview_sign_view_sign_view_left_title)) {
            setTitle(typeArray.getText(R.styleable.preview_sign_view_sign_view_left_title));
        }

        if (typeArray.hasValue(R.styleable.preview_sign_view_sign_view_left_name)) {
            setName(typeArray.getText(R.styleable.preview_sign_view_sign_view_left_name));
        }

        typeArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        tvSign.setEnabled(enabled);
        ivSign.setEnabled(enabled);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The click is reported to the analytics tracker before it is dispatched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        if (v.getId() == R.id.tv_sign) {
            if (listener != null) {
                listener.onSignClick(this, SIGN_CLICK_TYPE_TV);
            }
        } else if (v.getId() == R.id.iv_sign) {
            if (listener != null) {
                listener.onSignClick(this, SIGN_CLICK_TYPE_IV);
            }
        }
    }

    /**
     * 设置底部分割线可见性
     *
     * @param visibility
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    /**
     * 设置左侧顶部标题
     *
     * @param resId
     * @return
     */
    public PreviewSignView setTitle(int resId) {
        tvTitle.setText(resId);
        return this;
    }

    /**
     * 设置左侧顶部标题
     *
     * @param text
     * @return
     */
    public PreviewSignView setTitle(CharSequence text) {
        tvTitle.setText(text);
        return this;
    }

    /**
     * 设置左下部姓名
     *
     * @param resId
     * @return
     */
    public PreviewSignView setName(int resId) {
        tvName.setText(resId);
        return this;
    }


    public PreviewSignView setName(CharSequence text) {
        tvName.setText(text);
        return this;
    }

    /**
     * 设置未格式化的日期（yyyy-MM-dd）
     *
     * @param dateStr
     * @return
     */
    public PreviewSignView setDateWithoutFormat(String dateStr) {
        // Rewrites a yyyy-MM-dd string into the yyyy年MM月dd日 pattern and then displays it through
        // setDate.
        dateStr = DateUtils.reformatDate(dateStr, "yyyy-MM-dd", "yyyy年MM月dd日");
        setDate(dateStr);
        return this;
    }

    /**
     * 设置日期已格式化
     *
     * @param text
     * @return
     */
    public PreviewSignView setDate(CharSequence text) {
        tvDate.setText(text);
        return this;
    }

    /**
     * 获取日期（原始的格式带中文）
     *
     * @return
     */
    public CharSequence getDate() {
        return tvDate.getText();
    }

    public CharSequence getName() {
        CharSequence text = tvName.getText();
        // Drops only a trailing colon of a label such as "被保人的法定监护人:".
        int end = text.length();
        // Empty text is returned unchanged, since end is 0 and the character check is never
        // reached.
        return end > 0 && (text.charAt(end - 1) == ':' || text.charAt(end - 1) == '：') ? text.subSequence(0, end - 1) : text;
    }



    public PreviewSignView setCaSignParam(CaSignParam caSignParam) {
        mCaSignParam = caSignParam;
        return this;
    }

    public PreviewSignView setSignature(Bitmap bitmap) {
        return setSignature(bitmap, false);
    }
    /**
     * 设置签名图片
     *
     * @param bitmap
     * @return
     */
    public PreviewSignView setSignature(Bitmap bitmap, boolean isRiskReminder) {
        // The old bitmap is recycled before the new one is stored, so a caller must not keep
        // drawing a bitmap it has already handed in.
        if (mSignature != null && !mSignature.isRecycled()) {
            mSignature.recycle();
        }
        mSignature = bitmap;
        mIsRiskReminder = isRiskReminder;
        // Three cases. A live bitmap in normal mode shows the image, and the text is made
        // INVISIBLE so it keeps its layout space. Risk-reminder mode shows a selected completion
        // label. Anything else, such as a null or recycled bitmap, restores the unsigned text and
        // clears the date.
        if (!isRiskReminder && bitmap != null && !bitmap.isRecycled()) {
            ivSign.setImageBitmap(bitmap);
            ivSign.setVisibility(VISIBLE);
            tvSign.setVisibility(INVISIBLE);
        } else if (isRiskReminder) {
            tvSign.setVisibility(VISIBLE);
            ivSign.setVisibility(GONE);
            tvSign.setBackgroundResource(R.drawable.bg_selector_for_anti_money_laundering_state);
            tvSign.setSelected(true);
            tvSign.setText(R.string.long_insurance_upload_certi_complete);
        } else {
            tvSign.setVisibility(VISIBLE);
            ivSign.setVisibility(GONE);
            tvSign.setBackground(mDefaultSignBackground);
            tvSign.setSelected(false);
            tvSign.setText(mDefaultSignText);
            setDate("");
        }
        return this;
    }

    public void downloadSignature() {
        downloadSignature(false);
    }

    /**
     * When the flag is true, no network request is made and the view goes straight into the
     * reminder state. Otherwise the signed image is loaded asynchronously, and a failed load
     * leaves the current display as it was.
     */
    public void downloadSignature(boolean hasSignedRiskInformationAndTenMinutes) {
        if (mCaSignParam == null) {
            return;
        }
        mIsRiskReminder = hasSignedRiskInformationAndTenMinutes;
        if (!hasSignedRiskInformationAndTenMinutes) {
            /**
             * 查看已签字的签名图片
             */
            String caSignImageFullPath = LongInsuranceConstants.ApiPath.caSignImageFullPath
                    .replace("{unionId}", AccountManager.getUserInfo().getUnionid())
                    .replace("{orderNo}", mCaSignParam.getOrderNo())
                    .replace("{templateNo}", mCaSignParam.getTemplateNo())
                    .replace("{signNo}", mCaSignParam.getSignNo());
            // The callback routes through setSignature, so the bitmap it delivers replaces and
            // recycles any previous one.
            ImageLoaderHelper.getLoader().load(getContext(), caSignImageFullPath, false, new ImageCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    setSignature(bitmap, false);
                }

                @Override
                public void onFailure(Throwable error) {
                }
            });
        } else {
            setSignature(null, true);
        }

    }

    public PreviewSignView setOnSignClickListener(OnSignClickListener listener) {
        this.listener = listener;
        return this;
    }

    public CaSignParam getCaSignParam() {
        return mCaSignParam;
    }

    public Bitmap getSignature() {
        return mSignature;
    }

    /**
     * Reminder mode counts as signed. Otherwise the view is signed only while it holds a bitmap
     * that has not been recycled.
     */
    public boolean isSigned() {
        if (mIsRiskReminder) {
            return true;
        }

        return mSignature != null && !mSignature.isRecycled();
    }


    /**
     * Only the signature parameters are dropped, so later downloadSignature calls become no-ops;
     * the held bitmap and listener stay.
     */
    public void release() {
        mCaSignParam = null;
    }

    public interface OnSignClickListener {
        /**
         * 点击
         *
         * @param itemView
         * @param type
         */
        void onSignClick(View itemView, int type);
    }
}
