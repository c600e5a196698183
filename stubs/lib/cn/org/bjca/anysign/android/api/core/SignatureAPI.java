// Stand-in for the BJCA AnySign SDK's signature API.
// The "pad" is a plain dialog the signer draws on; confirming hands the drawn bitmap to the result
// listener, and genSignRequest packs the original content with the signatures the app added.
// setChannel, the SDK's channel licence check, always refuses.
package cn.org.bjca.anysign.android.api.core;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

public class SignatureAPI {
    public static final int RESULT_OK = 0, ERR_CHANNEL = 1001, ERR_CONTENT = 1002, ERR_NO_SIGNATURE = 1003;

    private final Context context;
    private OriginalContent content;
    private final Map<Integer, SignatureObj> signs = new LinkedHashMap<>();
    private final Map<Integer, CommentObj> comments = new LinkedHashMap<>();
    private final Map<Integer, Bitmap> signImages = new LinkedHashMap<>(), commentImages = new LinkedHashMap<>();
    private OnSignatureResultListener listener;
    private Dialog dialog;

    public SignatureAPI(Context context) {
        this.context = context;
    }

    public int setChannel(String channel) {
        return ERR_CHANNEL;
    }

    public int setOrigialContent(OriginalContent content) {
        if (content == null || content.content == null || content.content.length == 0) return ERR_CONTENT;
        this.content = content;
        return RESULT_OK;
    }

    public void addSignatureObj(SignatureObj obj) {
        signs.put(obj.index, obj);
        signImages.remove(obj.index);
    }

    public void addCommentObj(CommentObj obj) {
        comments.put(obj.index, obj);
        commentImages.remove(obj.index);
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.listener = listener;
    }

    /** Handwriting recognition settings; the recognition server is not reached by the stand-in. */
    public void startOCR(OCRCapture capture) {
    }

    public void startOCR(BJCAAnySignOCRCapture capture) {
    }

    public void showSignatureDialog(int index) {
        SignatureObj o = signs.get(index);
        if (o == null) return;
        SpannableString title = new SpannableString(o.title == null ? "" : o.title);
        if (o.titleSpanFromOffset >= 0 && o.titleSpanFromOffset < o.titleSpanToOffset && o.titleSpanToOffset <= title.length())
            title.setSpan(new ForegroundColorSpan(Color.RED), o.titleSpanFromOffset, o.titleSpanToOffset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        showPad(index, SignatureType.SIGN_TYPE_SIGN, title, o.single_width, o.single_height, o.penSize, signImages);
    }

    public void showCommentDialog(int index) {
        CommentObj o = comments.get(index);
        if (o == null) return;
        String text = o.commitment == null ? "" : o.commitment;
        int perLine = Math.max(1, o.mass_words_in_single_line);
        int rows = Math.max(1, (text.length() + perLine - 1) / perLine);
        showPad(index, SignatureType.SIGN_TYPE_COMMENT, text, o.mass_word_width * perLine, o.mass_word_height * rows, o.penSize, commentImages);
    }

    private void showPad(final int index, final SignatureType type, CharSequence title, final int width, final int height,
                         int penSize, final Map<Integer, Bitmap> images) {
        if (dialog != null) dialog.dismiss();
        final Dialog d = new Dialog(context);
        final PadView pad = new PadView(context, penSize <= 0 ? 6 : penSize);
        final boolean[] closed = {false};
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView tv = new TextView(context);
        tv.setText(title);
        root.addView(tv);
        root.addView(pad, new LinearLayout.LayoutParams(-1, 0, 1));
        LinearLayout bar = new LinearLayout(context);
        root.addView(bar);
        bar.addView(button("清除", v -> pad.clear()));
        bar.addView(button("取消", v -> {
            closed[0] = true;
            d.dismiss();
            if (listener != null) listener.onCancel(index, type);
        }));
        bar.addView(button("确定", v -> {
            if (pad.path.isEmpty()) return;
            Bitmap bmp = pad.render(width, height);
            images.put(index, bmp);
            closed[0] = true;
            d.dismiss();
            SignResult r = new SignResult();
            r.signIndex = index;
            r.resultCode = RESULT_OK;
            r.signType = type;
            r.signature = bmp;
            if (listener != null) listener.onSignResult(r);
        }));
        d.setContentView(root);
        d.setOnDismissListener(x -> {
            if (!closed[0] && listener != null) listener.onDismiss(index, type);
        });
        dialog = d;
        d.show();
    }

    private Button button(String text, View.OnClickListener l) {
        Button b = new Button(context);
        b.setText(text);
        b.setOnClickListener(l);
        return b;
    }

    public int isReadyToGen() {
        if (content == null) return ERR_CONTENT;
        if (signImages.isEmpty() && commentImages.isEmpty()) return ERR_NO_SIGNATURE;
        for (SignatureObj o : signs.values()) if (o.nessesary && !signImages.containsKey(o.index)) return ERR_NO_SIGNATURE;
        for (CommentObj o : comments.values()) if (o.nessesary && !commentImages.containsKey(o.index)) return ERR_NO_SIGNATURE;
        return RESULT_OK;
    }

    /** The signature packet (Base64 of its JSON), or null while isReadyToGen is not 0. */
    public Object genSignRequest() {
        if (isReadyToGen() != RESULT_OK) return null;
        JsonObject req = new JsonObject();
        req.addProperty("encAlg", AnySignBuild.Default_Cert_EncAlg);
        JsonObject doc = new JsonObject();
        doc.addProperty("type", content.type);
        doc.addProperty("businessId", content.businessId);
        doc.addProperty("docStyleTid", content.docStyleTid);
        doc.addProperty("data", Base64.encodeToString(content.content, Base64.NO_WRAP));
        req.add("content", doc);
        JsonArray list = new JsonArray();
        for (SignatureObj o : signs.values()) list.add(entry(o.index, o.Signer, o.SignRule, signImages.get(o.index)));
        for (CommentObj o : comments.values()) {
            JsonObject e = entry(o.index, o.Signer, o.SignRule, commentImages.get(o.index));
            e.addProperty("commitment", o.commitment);
            list.add(e);
        }
        req.add("signatures", list);
        return Base64.encodeToString(req.toString().getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    private JsonObject entry(int index, Signer signer, SignRule rule, Bitmap image) {
        JsonObject e = new JsonObject();
        e.addProperty("index", index);
        if (signer != null) {
            e.addProperty("name", signer.name);
            e.addProperty("certNo", signer.certNo);
            e.addProperty("cardType", String.valueOf(signer.cardType));
        }
        if (rule != null) e.add("rule", new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJsonTree(rule));
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
            e.addProperty("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        }
        return e;
    }

    public void finalizeAPI() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
        listener = null;
        content = null;
        signs.clear();
        comments.clear();
        signImages.clear();
        commentImages.clear();
    }

    /** The drawing surface: collects the strokes and renders them into the signature bitmap. */
    static class PadView extends View {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        PadView(Context c, int penSize) {
            super(c);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(penSize);
            paint.setColor(Color.BLACK);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getAction() == MotionEvent.ACTION_DOWN) path.moveTo(e.getX(), e.getY());
            else path.lineTo(e.getX(), e.getY());
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }

        void clear() {
            path.reset();
            invalidate();
        }

        Bitmap render(int width, int height) {
            int w = width > 0 ? width : Math.max(1, getWidth()), h = height > 0 ? height : Math.max(1, getHeight());
            Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bmp);
            if (getWidth() > 0 && getHeight() > 0) c.scale((float) w / getWidth(), (float) h / getHeight());
            c.drawPath(path, paint);
            return bmp;
        }
    }
}
