/*
 * Runs an Android handwritten-signature screen in one of two modes and hands the result to a
 * BJCAAnySignOnConfirmListener. The constructor copies the signature request into a dialog
 * attribute object and derives the per-word box and the view sizes from screen metrics.
 * showSignatureDialog then builds one of two layouts, and getMySingleView returns it: a landscape
 * single canvas for commitments under five characters, or a portrait word-by-word layout
 * otherwise. Strokes live in a SignCanvasView. In word mode each word is shrunk into a fixed box
 * and posted to signatureHandler, and confirm merges per-page point strings with x shifted by one
 * page width. confirm and cancel finish the static host Activity given to setMyActivity, which
 * must be set first, and then release the canvas.
 */
package cn.org.bjca.anysign.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.config.BJCAAnySignConfigManager;
import cn.org.bjca.anysign.core.UI.SignCanvasView;
import cn.org.bjca.anysign.core.UI.SignEditText;
import cn.org.bjca.anysign.core.UI.SignImageSpan;
import cn.org.bjca.anysign.core.UI.Interface.BJCAAnySignISingleInputApi;
import cn.org.bjca.anysign.core.UI.Interface.SignDrawingPresenter;
import cn.org.bjca.anysign.core.UI.Interface.SignViewInterface;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignDialogAttribute;
import cn.org.bjca.anysign.core.domain.BJCAAnySignSignInputType;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the signature API and the view callbacks. The layout builders pass this instance
 * to InputChangeListener, InputClickListener, CanvasChangeListener, ButtonTouchListener and
 * RowTouchListener, so those listeners call back into it.
 */
@SuppressLint({ "ClickableViewAccessibility", "RtlHardcoded" })
public class BJCAAnySignBjcaSingleInputApiNew implements BJCAAnySignISingleInputApi,
		SignViewInterface {

	private static final int SMALL_HINT_TEXT_SIZE = 200;
	private static final int MAX_STROCK_COUNT = 1000;
	private static final int MODE_NORMAL = 1;
	// The what value for messages that carry a fitted word bitmap to signatureHandler, sent from
	// updateCommitmentText.
	private static final int MSG_APPEND_CHAR = 10;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	private static final int MODE_FOUR = 4;
	private static final int MODE_FIVE = 5;
	private static final int MODE_SIX = 6;
	private static final int MODE_SUPER_FOUR = 4;
	// Minimum view height in fit units; adjustViewDip converts it with getFitPxSize and raises
	// viewHeightPx to at least that many pixels.
	private static final int DEFAULT_MIN_HEIGHT = 100;
	private static final int SIGN_AREA_WIDTH_DP = 164;
	private static final int SIGN_AREA_HEIGHT_DP = 41;

	// Starts as Normal and is first taken from the request in initFromArguments.
	// showSignatureDialog overwrites it from the commitment length. confirm, getMySingleView and
	// scaleSignature all branch on it.
	private BJCAAnySignSignInputType signInputType = BJCAAnySignSignInputType.Normal;

	BJCAAnySignOnConfirmListener confirmListener;

	Context context;

	private BJCAAnySignConfigManager configManager;

	ProgressDialog progressDialog;

	// Full screen width in pixels, set by adjustViewDip. It sets the width of the hint overlay and
	// is the x shift per page when confirm merges point strings.
	private int adaptiveSignWidth;

	// Sixty percent of screen height, set by adjustViewDip; used for the word-mode sign panel
	// frame and the hint text view.
	private int adaptiveSignHeight;

	SignCanvasView signatureView;

	// Screen size as computed by adjustViewDip, with the height raised to the fitted minimum when
	// smaller; most row sizes in the layout builders come from these.
	private int viewWidthPx;
	private int viewHeightPx;

	private int fitSignWidth;
	private int fitSignHeight;

	// Pen size in fit units, converted to pixel fields by adjustViewDip; the small-device word
	// layout then multiplies the pixel values by a device scale.
	private int penSizeDp = 50;
	private int penSizeDpHeight = 50;

	private int penSizePx;
	private int penSizePxHeight;

	private int lineHeight;
	// Height of the word-input row in the word-mode layout: 18% of screen height on devices under
	// seven inches, 11% on larger ones.
	private int buttonHeight;

	private LinearLayout normalLayout;

	private LinearLayout superSignLayout;
	BJCAAnySignSignatureObj signatureObj;

	// Word images that superSignScaleSignature places side by side; that method needs at least one
	// entry.
	private List<Bitmap> signBitmaps = new ArrayList<Bitmap>();

	// Holds the written words as image spans. updateCommitmentText reads its cursor and text
	// length as four characters per word, and scaleSignature stitches its spans into one image.
	SignEditText inputEditText;

	// Becomes true only at the end of confirm, after the listener has run and the host Activity
	// was finished.
	public boolean isConfirmed = false;

	// Target box for a single written word, built from mass_word_width and mass_word_height;
	// cropSignatureBitmap and fitSignatureToBox shrink captured bitmaps to fit inside it.
	private SignDrawingPresenter signBoxSize;

	// Text the signer writes word by word; the character at the current word index is shown as a
	// large faint hint behind the canvas.
	CharSequence commitmentText;

	String signText;

	private BJCAAnySignSignDialogAttribute dialogAttribute;

	private int titleWidth;

	private TextView titleTextView;

	TextView hintTextView;

	private float signWidth;

	private float signHeight;

	// Relative size of the highlighted title span. It is static, so each layout build overwrites
	// it for every instance.
	private static float titleScale = 1.5f;

	Thread workerThread;

	// When true, the next updateCommitmentText call does not post a word at a space position;
	// every call resets it to false.
	boolean skipNextSpace;

	// Static, so all instances share one host. finishActivity finishes and clears it, so
	// setMyActivity must be called again before a later confirm or cancel.
	static private Activity hostActivity;

	// Placeholder until a word-mode layout sets it to the commitment's real length.
	int commitmentLength = 40;

	boolean pendingRefresh = false;

	// Stroke points per page as newline-separated lines of four comma fields. The list index is
	// the page number that confirm uses to shift x.
	List<String> pointStrings = new ArrayList<String>();
	// Collects the shifted pages in confirm. confirm never clears it, so a second confirm appends
	// to the pages merged the first time.
	private List<String> mergedPointStrings = new ArrayList<String>();

	// Each handler is built with this instance; signatureHandler receives the MSG_APPEND_CHAR
	// messages that updateCommitmentText posts.
	Handler signatureHandler = new BankAccountContract(this);
	Handler textHandler = new SignPresenterImpl(this);
	Handler charHandler = new SignContract(this);

	// Screen dimensions cached by adjustViewDip from the config manager.
	private int screenWidthPixels;

	private int screenHeightPixels;

	private int extraBottomMenuWidth;

	private int extraBottomMenuHeight;

	// paras is expected to be a BJCAAnySignSignatureObj. Any other object leaves default
	// attributes and a null signatureObj, and the word-mode layout dereferences signatureObj.
	public BJCAAnySignBjcaSingleInputApiNew(Context ctx, Object paras) {
		initFromArguments(ctx, paras);
	}

	// The order matters here. configManager must exist before the word width is computed, and
	// dialogAttribute must be filled before signBoxSize and adjustViewDip read it.
	@SuppressWarnings("deprecation")
	private void initFromArguments(Context ctx, Object paras) {
		context = ctx;

		if (paras instanceof BJCAAnySignSignatureObj)
			signInputType = ((BJCAAnySignSignatureObj) paras).sign_dlg_type;

		configManager = BJCAAnySignConfigManager.getInstance(ctx);
		configManager.checkNeedReConfig();

		dialogAttribute = new BJCAAnySignSignDialogAttribute();

		if (paras instanceof BJCAAnySignSignatureObj) {
			signatureObj = (BJCAAnySignSignatureObj) paras;

			dialogAttribute.antialias = signatureObj.antialias;
			dialogAttribute.penColor = signatureObj.penColor;
			dialogAttribute.penSize = signatureObj.penSize;
			dialogAttribute.single_height = signatureObj.single_height;
			dialogAttribute.single_width = signatureObj.single_width;
			dialogAttribute.title = signatureObj.title;
			dialogAttribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
			dialogAttribute.commitment = signatureObj.signName;

			// Row width available for words. With a clear button beside the input row it is 84% of
			// screen width on small devices and 87.57% on others; without one it is the full
			// width.
			int width = 0;
			if (signatureObj.isShowDeleteBtn) {
				if (configManager.isBelow7InchDevice()) {
					width = (int) (configManager.getScreenWidthPixals() * 0.8400);
				} else {
					width = (int) (configManager.getScreenWidthPixals() * 0.8757);
				}
			} else {
				width = configManager.getScreenWidthPixals();
			}
			// each word box gets an equal share of the row, leaving 3.5px per word as spacing
			int width1 = (width - (int) (signatureObj.signName.length() * 3.5))
					/ signatureObj.signName.length();
			// The result is capped at 10% of screen height and also used as the height, so word
			// boxes are square. Example: 1080x1920, small device, clear button: 907 px available;
			// 4 words give (907 - 14) / 4 = 223, capped to 192. An empty signName divides by zero.
			width = Math.min(width1,
					(int) (configManager.getScreenHeightPixals() * 0.10));

			dialogAttribute.mass_word_width = width;
			dialogAttribute.mass_word_height = width;
		}

		// Single-mode output box in pixels. scaleSignature and superSignScaleSignature multiply it
		// by their scale to get the target size.
		signWidth = configManager.dipToPixel(dialogAttribute.single_width);
		signHeight = configManager.dipToPixel(dialogAttribute.single_height);

		configManager.getFlexablePxSize(SIGN_AREA_WIDTH_DP);
		configManager.getFlexablePxSize(SIGN_AREA_HEIGHT_DP);
		// Built after the word size is known, so every word captured later is fitted to the same
		// box.
		signBoxSize = new SignDrawingPresenter(dialogAttribute.mass_word_width,
				dialogAttribute.mass_word_height,
				dialogAttribute.mass_words_in_single_line);

		// Runs last because it needs configManager and sets the view sizes that the layout
		// builders read.
		adjustViewDip();

	}

	// Repeats the attribute copy and word-box sizing of initFromArguments. It leaves
	// signInputType, signBoxSize and the view sizes untouched, and configManager must already be
	// set.
	private void loadDialogAttribute(Object paras) {

		dialogAttribute = new BJCAAnySignSignDialogAttribute();

		if (paras instanceof BJCAAnySignSignatureObj) {
			signatureObj = (BJCAAnySignSignatureObj) paras;

			dialogAttribute.antialias = signatureObj.antialias;
			dialogAttribute.penColor = signatureObj.penColor;
			dialogAttribute.penSize = signatureObj.penSize;
			dialogAttribute.single_height = signatureObj.single_height;
			dialogAttribute.single_width = signatureObj.single_width;
			dialogAttribute.title = signatureObj.title;
			dialogAttribute.titleSpanFromOffset = signatureObj.titleSpanFromOffset;
			dialogAttribute.titleSpanToOffset = signatureObj.titleSpanToOffset;
			dialogAttribute.commitment = signatureObj.signName;

			int width = 0;
			if (signatureObj.isShowDeleteBtn) {
				if (configManager.isBelow7InchDevice()) {
					width = (int) (configManager.getScreenWidthPixals() * 0.8400);
				} else {
					width = (int) (configManager.getScreenWidthPixals() * 0.8757);
				}
			} else {
				width = configManager.getScreenWidthPixals();
			}
			int width1 = (width - (int) (signatureObj.signName.length() * 3.5))
					/ signatureObj.signName.length();
			width = Math.min(width1,
					(int) (configManager.getScreenHeightPixals() * 0.10));

			dialogAttribute.mass_word_width = width;
			dialogAttribute.mass_word_height = width;
		}
	}

	// Stores the Activity in a static field shared by every instance; finishActivity needs it.
	public static void setMyActivity(Activity activity) {
		hostActivity = activity;
	}

	// Scales each given span's bitmap to the canvas image size and passes both to the canvas; a
	// null span passes null in its place. Each span drawable must be a BitmapDrawable or the cast
	// throws ClassCastException.
	private void setSignatureImages(final SignImageSpan signatureImage1,
			final SignImageSpan signatureImage2) {

		Bitmap firstScaledBitmap = null;
		Bitmap secondScaledBitmap = null;

		if (signatureImage1 != null) {
			firstScaledBitmap = Bitmap.createScaledBitmap(
					((BitmapDrawable) signatureImage1.getDrawable()).getBitmap(),
					signatureView.imageWidth, signatureView.imageHeight, true);
		}

		if (signatureImage2 != null) {
			secondScaledBitmap = Bitmap.createScaledBitmap(
					((BitmapDrawable) signatureImage2.getDrawable()).getBitmap(),
					signatureView.imageWidth, signatureView.imageHeight, true);
		}

		signatureView.setImages(firstScaledBitmap, secondScaledBitmap);

	}

	// Takes the whole canvas bitmap and resets the canvas. It then shrinks the bitmap into
	// signBoxSize, keeping the aspect ratio and never enlarging. Returns null when the fetch
	// throws or yields null.
	protected final Bitmap cropSignatureBitmap() {

		Bitmap signBmp = null;
		SignDrawingPresenter sd = signBoxSize;
		try {
			signBmp = signatureView.getSignBitmap();
		} catch (Throwable e) {
			return null;
		}

		// Reset right after the fetch, so the next word starts on a blank canvas even when the
		// bitmap is then returned unscaled.
		signatureView.reset();

		if (signBmp == null)
			return null;

		float width = signBmp.getWidth();

		float height = signBmp.getHeight();

		Bitmap signBmp1 = null;

		// Compares the box aspect with the bitmap aspect. sd.width and sd.height are integral
		// (Rect takes them), so the left side is an integer quotient. When the box is relatively
		// wider, height limits the fit.
		if (sd.width / sd.height >= width / height) {
			// A bitmap already shorter than the box is returned as is and not recycled.
			if (height < sd.height)
				return signBmp;

			Rect src = new Rect(0, 0, signBmp.getWidth(), signBmp.getHeight());
			// Height becomes the box height, and the width shrinks by the same factor.
			Rect dest = new Rect(0, 0, (int) (sd.height / height * width), sd.height);
			signBmp1 = Bitmap.createBitmap(dest.width(), dest.height(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(signBmp1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(signBmp, src, dest, paint);
			// The unscaled bitmap is recycled once copied, so only the returned bitmap stays
			// usable.
			signBmp.recycle();
		} else {
			// Width limits the fit here. Example: box 100x100 and bitmap 300x150 give 1 >= 2
			// false, so the output is 100 wide and 100 / 300 * 150 = 50 high.
			if (width < sd.width)
				return signBmp;

			Rect src = new Rect(0, 0, signBmp.getWidth(), signBmp.getHeight());
			Rect dest = new Rect(0, 0, sd.width, (int) (sd.width / width * height));
			signBmp1 = Bitmap.createBitmap(dest.width(), dest.height(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(signBmp1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(signBmp, src, dest, paint);
			signBmp.recycle();
		}

		return signBmp1;
	}

	// Same shrink-to-box logic as cropSignatureBitmap, applied to the canvas's current word
	// bitmap. updateCommitmentText uses it to capture a word before posting it.
	private Bitmap fitSignatureToBox() {

		Bitmap signBmp = null;
		SignDrawingPresenter sd = signBoxSize;
		try {
			signBmp = signatureView.getWordBitmap();
		} catch (Throwable e) {
			return null;
		}

		signatureView.reset();

		if (signBmp == null)
			return null;

		float width = signBmp.getWidth();

		float height = signBmp.getHeight();

		Bitmap signBmp1 = null;

		if (sd.width / sd.height >= width / height) {
			if (height < sd.height)
				return signBmp;

			Rect src = new Rect(0, 0, signBmp.getWidth(), signBmp.getHeight());
			Rect dest = new Rect(0, 0, (int) (sd.height / height * width), sd.height);
			signBmp1 = Bitmap.createBitmap(dest.width(), dest.height(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(signBmp1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(signBmp, src, dest, paint);
			signBmp.recycle();
		} else {
			if (width < sd.width)
				return signBmp;

			Rect src = new Rect(0, 0, signBmp.getWidth(), signBmp.getHeight());
			Rect dest = new Rect(0, 0, sd.width, (int) (sd.width / width * height));
			signBmp1 = Bitmap.createBitmap(dest.width(), dest.height(),
					Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(signBmp1);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
			canvas.drawBitmap(signBmp, src, dest, paint);
			signBmp.recycle();
		}

		return signBmp1;
	}

	// Finishes the static host, clears it and releases the canvas. hostActivity must be set, or
	// the first line throws NullPointerException; a second call without a new setMyActivity fails
	// the same way.
	final void finishActivity() {
		hostActivity.finish();
		hostActivity = null;

		finalizeAPI();
	}

	// Builds the portrait word layout into superSignLayout, top to bottom: cancel/confirm bar,
	// title, divider, word-input row with an optional clear button, a 1x1 focus sink, the sign
	// panel with the hint drawn under the canvas, and a grey filler. Needs a non-null signatureObj
	// and a non-empty commitment, and must follow adjustViewDip.
	@SuppressWarnings("deprecation")
	private void buildSuperSignLayout() {

		// Title sizes of zero or below are normalized to -1.
		if (signatureObj.titleSize <= 0)
			signatureObj.titleSize = -1;

		int inputWidth;
		float hintTextSize;
		int signCanvasHeight;
		int topBarHeight;
		int buttonFontSize;
		int signPanelHeight;
		int labelFontSize;
		int buttonMargin;
		int titlePadding;
		if (configManager.isBelow7InchDevice()) {
			// Example: screen width 1080 gives 1080 * 0.9 / 600 = 1.62. The pen pixel sizes are
			// multiplied again every time this branch runs.
			float deviceScale = (float) (configManager.getScreenWidthPixals() * 0.90 / 600.0);

			penSizePxHeight = (int) (penSizePxHeight * deviceScale);
			penSizePx = (int) (penSizePx * deviceScale);
			titleScale = 1.5f;
			buttonFontSize = configManager.getFitPxSize(17);
			signCanvasHeight = (int) (configManager.getScreenHeightPixals() * 0.5337);
			inputWidth = (int) (configManager.getScreenWidthPixals() * 0.84);
			topBarHeight = (int) (viewHeightPx * 0.08);
			signPanelHeight = (int) (configManager.getScreenHeightPixals() * 0.5337);

			buttonMargin = configManager
					.getFitPxSize((int) (viewWidthPx * 0.02));
			titlePadding = (int) (viewHeightPx * 0.02);
			hintTextSize = 200.0f;
			labelFontSize = configManager.getFitPxSize(14);
		} else {
			titleScale = 1.2f;
			buttonFontSize = configManager.getFitPxSize(16);
			signCanvasHeight = (int) (configManager.getScreenHeightPixals() * 0.65);
			inputWidth = (int) (configManager.getScreenWidthPixals() * 0.8757);
			topBarHeight = (int) (viewHeightPx * 0.065);
			signPanelHeight = (int) (configManager.getScreenHeightPixals() * 0.65);

			buttonMargin = configManager
					.getFitPxSize((int) (viewWidthPx * 0.02));
			titlePadding = (int) (viewHeightPx * 0.02);

			hintTextSize = 400.0f;
			labelFontSize = configManager.getFitPxSize(11);
		}

		superSignLayout = new LinearLayout(context);
		LinearLayout.LayoutParams superSignLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		superSignLayout.setLayoutParams(superSignLayoutLP);
		superSignLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		superSignLayout.setOrientation(LinearLayout.VERTICAL);
		superSignLayout.setBackgroundColor(Color.WHITE);

		FrameLayout signPanelFrame = new FrameLayout(context);
		// Later, addView with an explicit width and height installs new params on this frame, so
		// its final size comes from that call.
		FrameLayout.LayoutParams mainPanelLayout = new FrameLayout.LayoutParams(
				viewWidthPx, adaptiveSignHeight);
		mainPanelLayout.topMargin = 15;

		signPanelFrame.setPadding(15, 0, 15, 0);
		signPanelFrame.setLayoutParams(mainPanelLayout);

		RelativeLayout innerLayout = new RelativeLayout(context);
		innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		innerLayout.setGravity(Gravity.RIGHT);

		// invisible 1x1 field that takes the initial focus
		EditText imeReceiverEditText = new EditText(context);
		imeReceiverEditText.setFocusable(true);
		imeReceiverEditText.setFocusableInTouchMode(true);
		imeReceiverEditText
				.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
		// With TYPE_NULL this field takes focus without raising a text keyboard.
		// Holding focus here keeps it off inputEditText.
		imeReceiverEditText.setInputType(InputType.TYPE_NULL);
		imeReceiverEditText.requestFocus();

		RelativeLayout signOverlayLayout = new RelativeLayout(context);

		signOverlayLayout.setLayoutParams(new ViewGroup.LayoutParams(
				adaptiveSignWidth, signPanelHeight));
		signOverlayLayout.setBackgroundDrawable(configManager
				.getSuperSignAcrossMiBackground());

		hintTextView = new TextView(context);
		hintTextView.setLayoutParams(new ViewGroup.LayoutParams(
				adaptiveSignWidth, adaptiveSignHeight));
		hintTextView.setTextSize(hintTextSize);
		hintTextView.setGravity(Gravity.CENTER);
		hintTextView.setTextColor(Color.parseColor("#5b7b7e80"));

		try {
			signatureView = new SignCanvasView(context, configManager,
					viewWidthPx, signCanvasHeight, true, MODE_THREE,
					dialogAttribute.antialias);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}

		signatureView.setPenColor(dialogAttribute.penColor);
		signatureView.setPenSize(dialogAttribute.penSize);

		// The faint hint character appears only when isShowBgText is set; the overlay and its
		// background drawable are added either way.
		if (signatureObj.isShowBgText)
			signOverlayLayout.addView(hintTextView);
		innerLayout.addView(signOverlayLayout);

		signPanelFrame.addView(innerLayout);
		// Added after the overlay, so the canvas is drawn on top of the hint inside the frame.
		signPanelFrame.addView(signatureView);

		RelativeLayout rightControlsPanel1;
		rightControlsPanel1 = new RelativeLayout(context);

		rightControlsPanel1
				.setLayoutParams(new RelativeLayout.LayoutParams(
						-1, (int) (configManager.getScreenHeightPixals() * 0.15)));

		ImageButton clearSignBtn = new ImageButton(context);
		RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
				(int) (configManager.getScreenWidthPixals() * 0.16),
				ViewGroup.LayoutParams.MATCH_PARENT);

		buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);

		clearSignBtn.setLayoutParams(buttonLayout);

		clearSignBtn
				.setBackgroundDrawable(configManager.isBelow7InchDevice() ? configManager
						.getSuperSignDeleteSigned() : configManager
						.getSuperSignDeleteSquareSigned());

		inputEditText = new SignEditText(context);
		inputEditText.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		inputEditText.setBackgroundColor(Color.WHITE);

		// keep the soft keyboard from showing when the field gets focus
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			inputEditText.setInputType(InputType.TYPE_NULL);
		} else {
			try {
				Method method = EditText.class.getMethod(
						"setShowSoftInputOnFocus", new Class[] { Boolean.TYPE });

				method.setAccessible(true);
				method.invoke(inputEditText, new Object[] { Boolean.valueOf(false) });
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		inputEditText.setHorizontallyScrolling(false);
		inputEditText.setLongClickable(false);
		inputEditText.setGravity(Gravity.CENTER_VERTICAL);

		// These listeners get this instance so that edits and taps in the word row can reach
		// updateCommitmentText and the rest of the API.
		inputEditText.setOnInputChangeListener(new InputChangeListener(this));
		inputEditText.setOnClickListener(new InputClickListener(this));

		// With a clear button, the field is narrowed to inputWidth and made non-focusable so the
		// button fits beside it; otherwise it spans the whole row.
		if (this.signatureObj.isShowDeleteBtn) {
			inputEditText.setLayoutParams(new ViewGroup.LayoutParams(
					inputWidth, buttonHeight));

			inputEditText.setFocusable(false);

			rightControlsPanel1.addView(inputEditText);
			rightControlsPanel1.addView(clearSignBtn);
		} else {
			inputEditText.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));
			rightControlsPanel1.addView(inputEditText);
		}
		InputMethodManager imm = (InputMethodManager) (context
				.getSystemService(Context.INPUT_METHOD_SERVICE));
		// Flag value 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 2);

		titleTextView = new TextView(context);
		titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
				this.titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
		titleTextView.setGravity(Gravity.CENTER);
		titleTextView
				.setPadding(0, titlePadding, 0, titlePadding);

		titleTextView.setTextSize(configManager.getFitPxSize(17));
		titleTextView.setTextColor(signatureObj.titleColor);
		titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		if (signatureObj.title != null) {
			String text1 = signatureObj.title;
			SpannableString textDescription2 = new SpannableString(text1);

			// Highlights the inclusive span [from, to]; the +1 turns it into the exclusive end
			// that setSpan expects.
			if (hasValidTitleSpan(dialogAttribute)) {
				textDescription2.setSpan(new RelativeSizeSpan(titleScale),
						dialogAttribute.titleSpanFromOffset,
						dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int titlecolor_arg1 = Color.parseColor("#008CE6");
				textDescription2.setSpan(new ForegroundColorSpan(
						titlecolor_arg1), dialogAttribute.titleSpanFromOffset,
						dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				textDescription2.setSpan(new StyleSpan(Typeface.BOLD),
						dialogAttribute.titleSpanFromOffset,
						dialogAttribute.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			titleTextView.setText(textDescription2);
		}

		// Sets commitmentLength from the real commitment and shows its first character as the
		// starting hint; an empty commitment throws here.
		commitmentText = dialogAttribute.commitment;
		commitmentLength = commitmentText.length();
		hintTextView.setText(commitmentText.subSequence(0, 1));

		// Lets the canvas report stroke changes back to this instance.
		signatureView.setOnChangeListener(new CanvasChangeListener(this));

		LinearLayout signatureInputPanel = new LinearLayout(context);
		signatureInputPanel.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		signatureInputPanel
				.setOrientation(LinearLayout.HORIZONTAL);
		signatureInputPanel
				.setGravity(Gravity.CENTER_VERTICAL);

		View dividerLine = new View(context);
		dividerLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		dividerLine.setBackgroundColor(Color.parseColor("#d4d4d4"));

		TextView signTextView = new TextView(context);
		signTextView.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		signTextView.setText("手写签名");
		signTextView.setGravity(Gravity.CENTER_VERTICAL);
		signTextView.setTextSize(labelFontSize);
		signTextView.setTextColor(Color.parseColor("#666666"));
		signTextView.setPadding(
				configManager.getFitPxSize(10),
				0,
				configManager.getFitPxSize(10),
				0);
		Drawable signTextViewImg = configManager.getSuperSignPen();

		signTextViewImg.setBounds(0, 0, 44, 44);
		signTextView.setCompoundDrawables(signTextViewImg, null, null, null);
		signTextView.setCompoundDrawablePadding(10);

		signatureInputPanel.addView(dividerLine);
		Button confirmBtn = new Button(context);
		Button cancelBtn = new Button(context);

		RelativeLayout.LayoutParams confirmButtonLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		confirmButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		confirmButtonLayout.setMargins(0, 0, buttonMargin, 0);

		RelativeLayout.LayoutParams cancelButtonLayout = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		cancelButtonLayout.setMargins(buttonMargin, 0, 0, 0);

		confirmBtn.setLayoutParams(confirmButtonLayout);
		cancelBtn.setLayoutParams(cancelButtonLayout);
		confirmBtn.setText("确认");
		confirmBtn.setTextColor(Color.parseColor("#008CE6"));
		confirmBtn.setTextSize(buttonFontSize);
		confirmBtn.setBackgroundColor(Color.TRANSPARENT);

		cancelBtn.setText("取消");
		cancelBtn.setTextColor(Color.parseColor("#FF5454"));
		cancelBtn.setTextSize(buttonFontSize);
		cancelBtn.setBackgroundColor(Color.TRANSPARENT);

		RelativeLayout buttonContainerLayout1 = new RelativeLayout(context);
		buttonContainerLayout1
				.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonContainerLayout1.setBackgroundColor(Color.parseColor("#F5F5F5"));
		buttonContainerLayout1.addView(cancelBtn);
		buttonContainerLayout1.addView(confirmBtn);

		RelativeLayout buttonContainerLayout2 = new RelativeLayout(context);
		buttonContainerLayout2
				.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		buttonContainerLayout2.setBackgroundColor(Color.parseColor("#F5F5F5"));

		// Children stack vertically in this order. Each addView with explicit sizes replaces any
		// params set earlier on that child.
		superSignLayout.addView(buttonContainerLayout1, viewWidthPx,
				topBarHeight);

		superSignLayout.addView(titleTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		superSignLayout.addView(signatureInputPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		superSignLayout.addView(rightControlsPanel1, viewWidthPx,
				this.buttonHeight);
		superSignLayout.addView(imeReceiverEditText);
		superSignLayout.addView(signPanelFrame, viewWidthPx,
				signPanelHeight);
		superSignLayout.addView(buttonContainerLayout2, viewWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
		// A single touch listener serves confirm, cancel and clear and receives all three buttons.
		ButtonTouchListener touchListener = new ButtonTouchListener(this,
				confirmBtn, cancelBtn, clearSignBtn);

		confirmBtn.setOnTouchListener(touchListener);
		cancelBtn.setOnTouchListener(touchListener);
		clearSignBtn.setOnTouchListener(touchListener);
	}

	// Accepts an inclusive range inside the title with to at least 1, so from = to = 0 is
	// rejected. Example: a 10-character title with offsets 2 and 4 highlights indices 2 to 4.
	// title must be non-null; callers check it first.
	private static boolean hasValidTitleSpan(
			BJCAAnySignSignDialogAttribute dialogAttribute) {
		return (dialogAttribute.titleSpanFromOffset >= 0)
				&& (dialogAttribute.titleSpanFromOffset <= dialogAttribute.titleSpanToOffset)
				&& (dialogAttribute.titleSpanToOffset < dialogAttribute.title
						.length()) && (dialogAttribute.titleSpanToOffset > 0);
	}

	// Builds the landscape single-canvas layout into normalLayout: a cancel/confirm bar, a white
	// panel with an optional title over the canvas, and a bottom bar with the clear button. Canvas
	// construction failures are rethrown to the caller. Sizes come from viewWidthPx and
	// viewHeightPx, so adjustViewDip must run first.
	@TargetApi(16)
	private void buildNormalLayout() throws Throwable {

		BJCAAnySignConfigManager config = configManager;
		BJCAAnySignSignDialogAttribute attributes = dialogAttribute;

		Context context = this.context;

		int width = viewWidthPx;

		int titlePadding;
		int titleHeight;
		int buttonMargin;
		int topBarHeight;
		float buttonFontSize;

		int signCanvasHeight;
		int signAreaHeight;

		// Small devices give the canvas 72% of view height and a taller top bar; larger ones give
		// it 82.03%.
		if (configManager.isBelow7InchDevice()) {
			signCanvasHeight = (int) (viewHeightPx * 0.72);
			titleScale = 1.3f;

			titlePadding = configManager
					.getFitPxSize((int) (viewHeightPx * 0.05));
			titleHeight = config.getFitPxSize(14);

			buttonFontSize = config.getFitPxSize(20);

			buttonMargin = config.getFitPxSize((int) (viewWidthPx * 0.0322));
			topBarHeight = (int) (viewHeightPx * 0.1173);
			signAreaHeight = (int) (viewHeightPx * 0.72);

		} else {
			signCanvasHeight = (int) (viewHeightPx * 0.8203);
			titleScale = 1.2f;

			titlePadding = configManager
					.getFitPxSize((int) (viewHeightPx * 0.01));
			titleHeight = config.getFitPxSize(11);
			buttonFontSize = config.getFitPxSize(16);

			buttonMargin = config.getFitPxSize((int) (viewWidthPx * 0.02));
			topBarHeight = (int) (viewHeightPx * 0.0833);
			signAreaHeight = (int) (viewHeightPx * 0.8203);

		}

		FrameLayout normalSignPanelLayout = new FrameLayout(context);

		FrameLayout.LayoutParams normalSignPanelLP = new FrameLayout.LayoutParams(
				width, viewHeightPx);
		normalSignPanelLayout.setLayoutParams(normalSignPanelLP);
		normalSignPanelLayout.setPadding(0, 0, 0, config.getFitPxSize(20));
		normalSignPanelLayout.setBackgroundColor(Color.WHITE);

		RelativeLayout signContainer = new RelativeLayout(context);
		FrameLayout.LayoutParams signContainerLP = new FrameLayout.LayoutParams(
				width, viewHeightPx);

		signContainer.setLayoutParams(signContainerLP);

		normalLayout = new LinearLayout(context);
		LinearLayout.LayoutParams normalLayoutLP = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		normalLayout.setLayoutParams(normalLayoutLP);
		normalLayout.setOrientation(LinearLayout.VERTICAL);

		if (attributes.title != null) {
			TextView signTitle = new TextView(context);
			signTitle.setPadding(0, titlePadding, 0, 0);
			signTitle.setTextSize(titleHeight);
			// Overrides the size set just above, so the title text size is always
			// getFitPxSize(18).
			signTitle.setTextSize(config.getFitPxSize(18));
			ViewGroup.LayoutParams signTitleLP = new ViewGroup.LayoutParams(
					viewWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
			signTitle.setLayoutParams(signTitleLP);
			signTitle.setGravity(Gravity.CENTER);

			signTitle.setTextColor(Color.parseColor("#9C9C9C"));

			String title = attributes.title;
			SpannableString sp = new SpannableString(title);
			// Same highlight as the word layout: enlarged, blue and bold over the inclusive offset
			// range.
			if (hasValidTitleSpan(attributes)) {

				sp.setSpan(new RelativeSizeSpan(titleScale),
						attributes.titleSpanFromOffset,
						attributes.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				int titlecolor_arg1 = Color.parseColor("#008CE6");
				sp.setSpan(new ForegroundColorSpan(titlecolor_arg1),
						attributes.titleSpanFromOffset,
						attributes.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				sp.setSpan(new StyleSpan(Typeface.BOLD),
						attributes.titleSpanFromOffset,
						attributes.titleSpanToOffset + 1,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}

			signTitle.setText(sp);

			normalSignPanelLayout.addView(signTitle);
		}

		try {
			signatureView = new SignCanvasView(context, configManager, width,
					signCanvasHeight, true, MODE_NORMAL, attributes.antialias);
		} catch (Throwable ex) {
			throw ex;
		}
		signatureView.setPenColor(attributes.penColor);
		signatureView.setPenSize(dialogAttribute.penSize);

		normalSignPanelLayout.addView(signContainer);
		normalSignPanelLayout.addView(signatureView);

		TextView confirmBtn = new TextView(context);
		TextView cancelBtn = new TextView(context);
		ImageButton clearBtn = new ImageButton(context);

		RelativeLayout.LayoutParams confirmBtnLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		confirmBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
		confirmBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		confirmBtnLP.setMargins(0, 0, buttonMargin, 0);

		// The clear icon takes 1.87% x 3.33% of the view and sits centered in a 7% x 10% frame,
		// which receives touches as well.
		RelativeLayout.LayoutParams ClearBtnLP = new RelativeLayout.LayoutParams(
				(int) (viewWidthPx * 0.0187), (int) (viewHeightPx * 0.0333));
		ClearBtnLP.addRule(RelativeLayout.CENTER_IN_PARENT);

		RelativeLayout.LayoutParams cancelBtnLP = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		cancelBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
		cancelBtnLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		cancelBtnLP.setMargins(buttonMargin, 0, 0, 0);

		confirmBtn.setLayoutParams(confirmBtnLP);
		clearBtn.setLayoutParams(ClearBtnLP);
		cancelBtn.setLayoutParams(cancelBtnLP);

		RelativeLayout buttonPanelView = new RelativeLayout(context);
		buttonPanelView
				.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		buttonPanelView.setBackgroundColor(Color.parseColor("#F5F5F5"));
		buttonPanelView.addView(confirmBtn);
		buttonPanelView.addView(cancelBtn);

		confirmBtn.setText("确认");
		confirmBtn.setTextColor(Color.parseColor("#008CE6"));
		cancelBtn.setText("取消");
		cancelBtn.setTextColor(Color.parseColor("#FF5454"));
		clearBtn.setBackground(config.getRowClearBtn());

		confirmBtn.setTextSize(buttonFontSize);

		cancelBtn.setTextSize(buttonFontSize);

		RelativeLayout bottomButtonPanelView = new RelativeLayout(context);
		bottomButtonPanelView
				.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		bottomButtonPanelView.setBackgroundColor(Color.parseColor("#F5F5F5"));

		// larger touch area around the clear button
		RelativeLayout clearBtnFrame = new RelativeLayout(this.context);
		RelativeLayout.LayoutParams clearBtnFrameLP = new RelativeLayout.LayoutParams(
				(int) (viewWidthPx * 0.07), (int) (viewHeightPx * 0.1));
		clearBtnFrameLP.addRule(RelativeLayout.CENTER_VERTICAL);
		clearBtnFrameLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		clearBtnFrameLP.setMargins(0, 0, buttonMargin, 0);
		clearBtnFrame.setLayoutParams(clearBtnFrameLP);
		clearBtnFrame.addView(clearBtn);
		bottomButtonPanelView.addView(clearBtnFrame);

		// Both the frame and the icon get this listener, so a touch on either reaches it.
		RowTouchListener rowTouchlistener = new RowTouchListener(this,
				confirmBtn, context, clearBtnFrame, clearBtn, cancelBtn);

		confirmBtn.setOnTouchListener(rowTouchlistener);
		cancelBtn.setOnTouchListener(rowTouchlistener);
		clearBtnFrame.setOnTouchListener(rowTouchlistener);
		clearBtn.setOnTouchListener(rowTouchlistener);

		// Top bar, sign panel, then the bottom bar, which fills the remaining height.
		normalLayout.addView(buttonPanelView, viewWidthPx, topBarHeight);
		normalLayout.addView(normalSignPanelLayout, viewWidthPx,
				signAreaHeight);
		normalLayout.addView(bottomButtonPanelView, viewWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);
	}

	// Maps display rotation to degrees and subtracts 90, so results run from -90 to 180:
	// ROTATION_0 gives -90, ROTATION_90 gives 0 and ROTATION_270 gives 180.
	public int getDeviceDegree() {
		int degree = 0;
		switch (((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
				.getRotation()) {
		case Surface.ROTATION_0:
			degree = 0;
			break;

		case Surface.ROTATION_90:
			degree = 90;
			break;

		case Surface.ROTATION_180:
			degree = 180;
			break;

		case Surface.ROTATION_270:
			degree = 270;
			break;
		}
		degree -= 90;
		return degree;
	}

	// Derives every view size from the config manager's screen metrics; the display width is used
	// only for titleWidth. Example: a 1080x1920 small device gives titleWidth 972 (display width
	// 1080), adaptive size 1080x1152 and buttonHeight 345.
	@SuppressWarnings("deprecation")
	@Override
	public void adjustViewDip() {
		int widthSize;
		int heightSize;

		WindowManager windowManager = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE));

		BJCAAnySignConfigManager cfg = configManager;

		int width = windowManager.getDefaultDisplay().getWidth();
		windowManager.getDefaultDisplay().getHeight();

		screenWidthPixels = cfg.getScreenWidthPixals();
		screenHeightPixels = cfg.getScreenHeightPixals();

		widthSize = screenWidthPixels;
		heightSize = screenHeightPixels;

		this.titleWidth = (int) (width * 0.9000);
		this.adaptiveSignWidth = screenWidthPixels;

		this.adaptiveSignHeight = (int) (screenHeightPixels * 0.6);

		if (configManager.isBelow7InchDevice())
			this.buttonHeight = (int) (screenHeightPixels * 0.1800);
		else
			this.buttonHeight = (int) (screenHeightPixels * 0.1100);

		// minWidth and minHeight equal the screen size, so the two min steps leave the size
		// unchanged; only the fitted minimum below can change the height.
		int minWidth = widthSize;
		int minHeight = heightSize;

		widthSize = Math.min(screenWidthPixels, minWidth);
		heightSize = screenHeightPixels;
		heightSize = (heightSize < minHeight) ? heightSize : minHeight;

		int minFitHeight = cfg.getFitPxSize(DEFAULT_MIN_HEIGHT);
		heightSize = (heightSize < minFitHeight) ? minFitHeight : heightSize;

		// Pixel pen sizes are recomputed here from the fit-unit values, which undoes any device
		// scaling applied by an earlier layout build.
		penSizePx = cfg.getFitPxSize(penSizeDp);
		penSizePxHeight = cfg.getFitPxSize(penSizeDpHeight);

		this.viewWidthPx = widthSize;
		this.viewHeightPx = heightSize;

	}

	// Returns a new filtered bitmap rotated by angle degrees. createBitmap sizes it to the rotated
	// bounds, so 90 swaps width and height.
	public Bitmap rotaingImageView(int angle, Bitmap bitmap) {

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);

		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, true);
	}

	// Moves the hint to the commitment character at the current word index. Cursor and text length
	// are divided by 4, so four edit-text characters count as one word: cursor 8 means word 2.
	// Once the word count equals the commitment length, the hint is cleared and nothing is posted.
	protected final void updateCommitmentText() {

		int cur = this.inputEditText.getCursorPosition() / 4;
		int input = this.inputEditText.getSignText().length() / 4;

		if (input == this.commitmentText.length()) {
			this.hintTextView.setText("");
			return;
		}

		// A cursor past the end of the commitment leaves the hint unchanged.
		if ((cur >= 0) && (cur < this.commitmentText.length())) {
			// At a space position, the current canvas word is fitted and posted to
			// signatureHandler, with a null bitmap if nothing was captured. skipNextSpace
			// suppresses this for one call.
			if ((this.commitmentText.subSequence(cur, cur + 1).equals(" "))
					&& (!this.skipNextSpace)) {
				Bitmap bitmap = fitSignatureToBox();

				Message message = this.signatureHandler.obtainMessage();
				message.what = MSG_APPEND_CHAR;
				message.obj = bitmap;
				this.signatureHandler.sendMessage(message);
			}
			this.hintTextView.setText(this.commitmentText.subSequence(cur,
					cur + 1));
		}
		// Cleared on every path except the early return when all words are written.
		this.skipNextSpace = false;
	}

	// Finishes the host before calling onCancel, so setMyActivity must have been called.
	@Override
	public void cancel() {
		finishActivity();
		if (confirmListener != null)
			confirmListener.onCancel();
	}

	@Override
	public void clearDrawing() {
		if (signatureView != null)
			signatureView.clear();
	}

	@Override
	public void confirm() {
		if (signInputType == BJCAAnySignSignInputType.SuperSign) {
			if (pointStrings != null && pointStrings.size() > 0) {
				for (int i = 0; i < pointStrings.size(); i++) {
					String str = pointStrings.get(i);
					// Empty pages are skipped but still count toward i, so later pages keep their
					// shift.
					if (!"".equals(str)) {
						String xPoints = "";
						if (i != 0) {
							// shift the x coordinates of later pages by one page width
							String[] strings1 = str.split("\n");
							StringBuffer stringBuffer = new StringBuffer();
							for (String string : strings1) {
								// Keeps only four comma fields. A line with fewer than four throws
								// ArrayIndexOutOfBoundsException, and a non-integer x throws
								// NumberFormatException.
								String[] strs = string.split(",");
								int newX = (Integer.parseInt(strs[0]) + adaptiveSignWidth
										* i);
								strs[0] = newX + "";
								stringBuffer
										.append(new StringBuffer(newX + ","
												+ strs[1] + "," + strs[2] + ","
												+ strs[3] + "\n"));
							}
							xPoints = stringBuffer.toString();
							mergedPointStrings.add(xPoints);
						} else {
							mergedPointStrings.add(str);
						}
					}
				}
			}
			// Pages are consumed here. The merged list keeps them, so the joined string below also
			// includes pages from any earlier confirm.
			pointStrings.clear();

			StringBuilder stringBuilder = new StringBuilder();
			for (String str : mergedPointStrings) {
				stringBuilder.append(str);
			}

			if (signatureObj != null) {
				signatureObj.pointStrackString = stringBuilder.toString();
			}

		} else {
			if (signatureObj != null) {
				// The single canvas already holds every stroke, so its point string is used as is.
				signatureObj.pointStrackString = signatureView.getPointString();
			}
		}

		// The listener runs before finishActivity, while the host and the canvas still exist.
		if (this.confirmListener != null)
			this.confirmListener.onConfirm();

		finishActivity();
		this.isConfirmed = true;
	}

	@Override
	public void destroy() {

	}

	@Override
	public void dismiss() {
		// Only notifies the listener; the host and the canvas stay as they are.
		if (this.confirmListener != null)
			this.confirmListener.onDismiss();
	}

	// Releases and drops the canvas. Afterwards isDrawn returns false and clearDrawing does
	// nothing, while methods that use signatureView without a check, such as getOrignalSignature,
	// throw NullPointerException.
	public void finalizeAPI() {
		if (signatureView != null) {
			signatureView.release();
			signatureView = null;
		}
	}

	@Override
	public View getDoodleView() {
		return null;
	}

	@Override
	public View getMySingleView() {
		// Returns the root built by showSignatureDialog for the current mode; before that it is
		// null.
		if (signInputType == BJCAAnySignSignInputType.SuperSign)
			return superSignLayout;
		else
			return normalLayout;
	}

	@Override
	public Bitmap getOrignalSignature() throws Throwable {
		// Full-size canvas signature with no fitting to the output box.
		return signatureView.getSignature(null);
	}

	@Override
	public boolean isDrawn() {
		if (signatureView != null)
			return signatureView.hasDrawn;
		else
			return false;
	}

	// In word mode, stitches the word images from the edit text into rows of
	// mass_words_in_single_line words. In single mode, shrinks the canvas signature into
	// signWidth*scale by signHeight*scale, keeping the aspect ratio and never enlarging.
	@Override
	public Bitmap scaleSignature(float scale) throws Throwable {
		if (signInputType == BJCAAnySignSignInputType.SuperSign) {
			Editable editable = this.inputEditText.getEditableText();
			int length = editable.length();

			SignImageSpan[] spans = (SignImageSpan[]) editable
					.getSpans(0, length, SignImageSpan.class);

			// order the word images by their position in the text
			for (int j = 0; j < spans.length; j++) {
				// Each pass swaps any later span with a smaller position into slot j, so after the
				// loops the spans are in ascending position order.
				for (int k = j; k < spans.length; k++) {
					if (spans[k].position >= spans[j].position)
						continue;

					SignImageSpan span = spans[j];
					spans[j] = spans[k];
					spans[k] = span;
				}
			}

			int rowHeight = 0;
			int offsetY = 0;
			int offsetX = 0;
			Bitmap mergedBitmap = null;
			Paint paint = new Paint(Paint.DITHER_FLAG);
			// Passed through short. A value of zero makes the modulo below throw
			// ArithmeticException once a second span is reached.
			int wordsPerLine = (short) this.dialogAttribute.mass_words_in_single_line;

			for (int index = 0; index < spans.length; index++) {
				// The first span's bitmap itself starts the image and sets the row height; no
				// spans at all returns null.
				if (mergedBitmap == null) {
					mergedBitmap = ((BitmapDrawable) spans[index]
							.getDrawable()).getBitmap();

					if (mergedBitmap != null) {
						rowHeight = mergedBitmap.getHeight();

						continue;
					} else {
						return null;
					}
				}
				Bitmap wordBitmap = ((BitmapDrawable) spans[index]
						.getDrawable()).getBitmap();

				// Every wordsPerLine-th word starts a row below. Example with 3 per line and 50x50
				// words: words 0 to 2 make 150x50, word 3 grows it to 150x100 at (0,50), and words
				// 4 and 5 go to (50,50) and (100,50).
				if (index % wordsPerLine == 0) {
					// start a new row below the current image
					Bitmap newBitmap = Bitmap.createBitmap(
							mergedBitmap.getWidth(), mergedBitmap.getHeight()
									+ rowHeight,
							Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas();

					canvas.setBitmap(newBitmap);

					canvas.drawBitmap(mergedBitmap, 0.0F, 0.0F, paint);
					canvas.drawBitmap(wordBitmap, 0.0F,
							mergedBitmap.getHeight() + 0, paint);

					offsetY += rowHeight;

					mergedBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888,
							true);

					offsetX = wordBitmap.getWidth();
				} else {
					// Rows after the first draw into the width set by the first row; the image
					// grows no wider.
					if (offsetY != 0) {
						Bitmap newBitmap = mergedBitmap.copy(
								Bitmap.Config.ARGB_8888, true);
						Canvas canvas = new Canvas();

						canvas.setBitmap(newBitmap);

						canvas.drawBitmap(wordBitmap, offsetX, offsetY, paint);
						offsetX += wordBitmap.getWidth();

						mergedBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888,
								false);

						continue;
					} else {
						// On the first row, each word widens the image by its own width.
						Bitmap newBitmap = Bitmap.createBitmap(
								mergedBitmap.getWidth()
										+ wordBitmap.getWidth(),
								mergedBitmap.getHeight(),
								Bitmap.Config.ARGB_8888);
						Canvas canvas = new Canvas();

						canvas.setBitmap(newBitmap);

						canvas.drawBitmap(mergedBitmap, 0.0F, 0.0F,
								paint);
						canvas.drawBitmap(wordBitmap, mergedBitmap.getWidth()
								+ 0, offsetY, paint);

						wordBitmap.getWidth();

						mergedBitmap = newBitmap.copy(Bitmap.Config.ARGB_8888,
								false);

						continue;
					}
				}

			}

			return mergedBitmap;
		} else {
			Bitmap signBmp = null;
			try {
				signBmp = signatureView.getSignature(null);
			} catch (Throwable e) {
				throw e;
			}

			float width = signBmp.getWidth();

			float height = signBmp.getHeight();

			Matrix matrix = new Matrix();

			float scaleW = this.signWidth * scale;
			float scaleH = this.signHeight * scale;

			// Same fit rule as the word box. Example: target 300x150 and bitmap 900x300: 2 > 3 is
			// false, 900 >= 300, so the scale is 1/3 and the output is 300x100.
			if (scaleW / scaleH > width / height) {
				if (height < scaleH)
					return signBmp;

				matrix.postScale(scaleH / height, scaleH / height);

			} else {
				if (width < scaleW)
					return signBmp;

				matrix.postScale(scaleW / width, scaleW / width);
			}

			return Bitmap.createBitmap(signBmp, 0, 0, (int) width,
					(int) height, matrix, true);
		}
	}

	@Override
	public void setAnimation(int animation) {

	}

	@Override
	public void setOnConfirmListener(BJCAAnySignOnConfirmListener listener) {
		this.confirmListener = listener;
	}

	// Chooses the mode from the commitment length and builds that layout inline, with the same
	// hierarchy as buildNormalLayout or buildSuperSignLayout. context must be an Activity: its
	// window is set fullscreen and orientation forced to landscape for Normal and portrait for
	// SuperSign. Call getMySingleView afterwards for the root.
	@SuppressWarnings("deprecation")
	@Override
	public void showSignatureDialog() throws Throwable {
		// Under five characters uses the single canvas, five or more uses word-by-word entry; this
		// replaces any type taken from the request.
		if (this.dialogAttribute.commitment.length() < 5) {
			signInputType = BJCAAnySignSignInputType.Normal;
		} else {
			signInputType = BJCAAnySignSignInputType.SuperSign;
		}

		if (BJCAAnySignSignInputType.Normal == signInputType) {
			((Activity) context).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

			BJCAAnySignConfigManager config = configManager;

			BJCAAnySignSignDialogAttribute attributes = dialogAttribute;

			Context context = this.context;

			int width = viewWidthPx;

			int titlePadding;
			int titleHeight;
			int buttonFontSize;

			int buttonMargin;
			int topBarHeight;

			int signCanvasHeight;
			int signAreaHeight;

			if (configManager.isBelow7InchDevice()) {
				titleScale = 1.3f;

				titlePadding = configManager
						.getFitPxSize((int) (viewHeightPx * 0.05));
				titleHeight = config.getFitPxSize(14);

				buttonFontSize = config.getFitPxSize(20);

				buttonMargin = config.getFitPxSize((int) (viewWidthPx * 0.0322));

				signAreaHeight = (int) (viewHeightPx * 0.72);
				// The canvas and the panel share the same height: 72% of view height on small
				// devices, 82.03% on others.
				signCanvasHeight = (int) (viewHeightPx * 0.72);
				topBarHeight = (int) (viewHeightPx * 0.1173);

			} else {
				signCanvasHeight = (int) (viewHeightPx * 0.8203);
				titleScale = 1.2f;

				titlePadding = configManager
						.getFitPxSize((int) (viewHeightPx * 0.01));
				titleHeight = config.getFitPxSize(11);
				buttonFontSize = config.getFitPxSize(16);

				buttonMargin = config.getFitPxSize((int) (viewWidthPx * 0.02));

				signAreaHeight = (int) (viewHeightPx * 0.8203);
				topBarHeight = (int) (viewHeightPx * 0.0833);
			}

			FrameLayout normalSignPanelLayout = new FrameLayout(context);

			FrameLayout.LayoutParams normalSignPanelLP = new FrameLayout.LayoutParams(
					width, viewHeightPx);
			normalSignPanelLayout.setLayoutParams(normalSignPanelLP);

			normalSignPanelLayout.setPadding(0, 0, 0,
					config.getFitPxSize(20));
			normalSignPanelLayout.setBackgroundColor(Color.WHITE);

			RelativeLayout signContainer = new RelativeLayout(context);
			FrameLayout.LayoutParams signContainerLP = new FrameLayout.LayoutParams(
					width, viewHeightPx);

			signContainer.setLayoutParams(signContainerLP);

			normalLayout = new LinearLayout(context);
			LinearLayout.LayoutParams normalLayoutLP = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			normalLayout.setLayoutParams(normalLayoutLP);
			normalLayout.setOrientation(LinearLayout.VERTICAL);

			if (attributes.title != null) {
				TextView signTitle = new TextView(context);
				signTitle.setPadding(0, titlePadding, 0, 0);
				signTitle.setTextSize(titleHeight);
				signTitle.setTextSize(config.getFitPxSize(18));
				ViewGroup.LayoutParams signTitleLP = new ViewGroup.LayoutParams(
						viewWidthPx, ViewGroup.LayoutParams.WRAP_CONTENT);
				signTitle.setLayoutParams(signTitleLP);
				signTitle.setGravity(Gravity.CENTER);

				signTitle.setTextColor(Color.parseColor("#9C9C9C"));

				String title = attributes.title;
				SpannableString sp = new SpannableString(title);
				if (hasValidTitleSpan(attributes)) {
					sp.setSpan(new RelativeSizeSpan(titleScale),
							attributes.titleSpanFromOffset,
							attributes.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int titlecolor_arg1 = Color.parseColor("#008CE6");

					sp.setSpan(new ForegroundColorSpan(titlecolor_arg1),
							attributes.titleSpanFromOffset,
							attributes.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					sp.setSpan(new StyleSpan(Typeface.BOLD),
							attributes.titleSpanFromOffset,
							attributes.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				}

				signTitle.setText(sp);

				normalSignPanelLayout.addView(signTitle);
			}

			try {
				signatureView = new SignCanvasView(context, configManager, width,
						signCanvasHeight, true, MODE_NORMAL, attributes.antialias);
			} catch (Throwable ex) {
				throw ex;
			}
			signatureView.setPenColor(attributes.penColor);
			signatureView.setPenSize(dialogAttribute.penSize);

			normalSignPanelLayout.addView(signContainer);
			normalSignPanelLayout.addView(signatureView);

			TextView confirmBtn = new TextView(context);
			TextView cancelBtn = new TextView(context);
			ImageButton clearBtn = new ImageButton(context);

			RelativeLayout.LayoutParams confirmBtnLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			confirmBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
			confirmBtnLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			confirmBtnLP.setMargins(0, 0, buttonMargin, 0);

			RelativeLayout.LayoutParams ClearBtnLP = new RelativeLayout.LayoutParams(
					(int) (viewWidthPx * 0.0187),
					(int) (viewHeightPx * 0.0333));
			ClearBtnLP.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout.LayoutParams cancelBtnLP = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			cancelBtnLP.addRule(RelativeLayout.CENTER_VERTICAL);
			cancelBtnLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			cancelBtnLP.setMargins(buttonMargin, 0, 0, 0);

			confirmBtn.setLayoutParams(confirmBtnLP);
			clearBtn.setLayoutParams(ClearBtnLP);
			cancelBtn.setLayoutParams(cancelBtnLP);

			RelativeLayout buttonPanelView = new RelativeLayout(context);
			buttonPanelView
					.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			buttonPanelView.setBackgroundColor(Color.parseColor("#F5F5F5"));
			buttonPanelView.addView(confirmBtn);
			buttonPanelView.addView(cancelBtn);

			confirmBtn.setText("确认");
			confirmBtn.setTextColor(Color.parseColor("#008CE6"));
			cancelBtn.setText("取消");
			cancelBtn.setTextColor(Color.parseColor("#FF5454"));
			clearBtn.setBackground(config.getRowClearBtn());

			confirmBtn.setTextSize(buttonFontSize);

			cancelBtn.setTextSize(buttonFontSize);

			RelativeLayout bottomButtonPanelView = new RelativeLayout(context);
			bottomButtonPanelView
					.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			bottomButtonPanelView.setBackgroundColor(Color.parseColor("#F5F5F5"));

			// larger touch area around the clear button
			RelativeLayout clearBtnFrame = new RelativeLayout(this.context);
			RelativeLayout.LayoutParams clearBtnFrameLP = new RelativeLayout.LayoutParams(
					(int) (viewWidthPx * 0.07), (int) (viewHeightPx * 0.1));
			clearBtnFrameLP.addRule(RelativeLayout.CENTER_VERTICAL);
			clearBtnFrameLP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			clearBtnFrameLP.setMargins(0, 0, buttonMargin, 0);
			clearBtnFrame.setLayoutParams(clearBtnFrameLP);
			clearBtnFrame.addView(clearBtn);
			bottomButtonPanelView.addView(clearBtnFrame);

			RowTouchListener rowTouchlistener = new RowTouchListener(this,
					confirmBtn, context, clearBtnFrame, clearBtn, cancelBtn);

			confirmBtn.setOnTouchListener(rowTouchlistener);
			cancelBtn.setOnTouchListener(rowTouchlistener);
			clearBtnFrame.setOnTouchListener(rowTouchlistener);
			clearBtn.setOnTouchListener(rowTouchlistener);

			// Top bar, sign panel, then the bottom bar, which fills the rest of the height.
			normalLayout.addView(buttonPanelView, viewWidthPx, topBarHeight);
			normalLayout.addView(normalSignPanelLayout, viewWidthPx,
					signAreaHeight);
			normalLayout.addView(bottomButtonPanelView, viewWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);

		} else if (BJCAAnySignSignInputType.SuperSign == signInputType) {
			((Activity) context).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			((Activity) context)
					.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			// Word mode dereferences signatureObj, so the request passed to the constructor must
			// have been a BJCAAnySignSignatureObj.
			if (signatureObj.titleSize <= 0)
				signatureObj.titleSize = -1;

			int inputWidth;
			int topBarHeight;
			int buttonMargin;
			int titlePadding;
			float hintTextSize;
			int labelFontSize;
			int signCanvasHeight;
			int buttonFontSize;
			int signPanelHeight;
			if (configManager.isBelow7InchDevice()) {
				// Example: screen width 1080 gives 1.62. The pixel pen sizes are multiplied each
				// time this branch runs, until adjustViewDip recomputes them.
				float deviceScale = (float) (configManager.getScreenWidthPixals() * 0.90 / 600.0);

				penSizePxHeight = (int) (penSizePxHeight * deviceScale);
				penSizePx = (int) (penSizePx * deviceScale);
				titleScale = 1.5f;
				buttonFontSize = configManager.getFitPxSize(17);
				signCanvasHeight = (int) (configManager.getScreenHeightPixals() * 0.5337);
				inputWidth = (int) (configManager.getScreenWidthPixals() * 0.84);
				topBarHeight = (int) (viewHeightPx * 0.08);
				signPanelHeight = (int) (configManager.getScreenHeightPixals() * 0.5337);

				buttonMargin = configManager
						.getFitPxSize((int) (viewWidthPx * 0.02));
				titlePadding = (int) (viewHeightPx * 0.02);
				hintTextSize = 200.0f;
				labelFontSize = configManager.getFitPxSize(14);
			} else {
				titleScale = 1.2f;
				buttonFontSize = configManager.getFitPxSize(16);
				signCanvasHeight = (int) (configManager.getScreenHeightPixals() * 0.65);
				inputWidth = (int) (configManager.getScreenWidthPixals() * 0.8757);
				topBarHeight = (int) (viewHeightPx * 0.065);
				signPanelHeight = (int) (configManager.getScreenHeightPixals() * 0.65);

				buttonMargin = configManager
						.getFitPxSize((int) (viewWidthPx * 0.02));
				titlePadding = (int) (viewHeightPx * 0.02);

				hintTextSize = 400.0f;
				labelFontSize = configManager.getFitPxSize(11);
			}

			superSignLayout = new LinearLayout(context);
			LinearLayout.LayoutParams superSignLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			superSignLayout.setLayoutParams(superSignLayoutLP);
			superSignLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			superSignLayout.setOrientation(LinearLayout.VERTICAL);
			superSignLayout.setBackgroundColor(Color.WHITE);

			FrameLayout signPanelFrame = new FrameLayout(context);
			FrameLayout.LayoutParams mainPanelLayout = new FrameLayout.LayoutParams(
					viewWidthPx, adaptiveSignHeight);
			mainPanelLayout.topMargin = 15;

			signPanelFrame.setPadding(15, 0, 15, 0);
			signPanelFrame.setLayoutParams(mainPanelLayout);

			RelativeLayout innerLayout = new RelativeLayout(context);
			innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			innerLayout.setGravity(Gravity.RIGHT);

			// invisible 1x1 field that takes the initial focus
			EditText imeReceiverEditText = new EditText(context);
			imeReceiverEditText.setFocusable(true);
			imeReceiverEditText.setFocusableInTouchMode(true);
			imeReceiverEditText
					.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
			imeReceiverEditText.setInputType(InputType.TYPE_NULL);
			imeReceiverEditText.requestFocus();

			RelativeLayout signOverlayLayout = new RelativeLayout(context);
			signOverlayLayout.setLayoutParams(new ViewGroup.LayoutParams(
					adaptiveSignWidth, signPanelHeight));
			signOverlayLayout.setBackgroundDrawable(configManager
					.getSuperSignAcrossMiBackground());

			hintTextView = new TextView(context);
			hintTextView.setLayoutParams(new ViewGroup.LayoutParams(
					adaptiveSignWidth, adaptiveSignHeight));
			hintTextView.setTextSize(hintTextSize);
			hintTextView.setGravity(Gravity.CENTER);
			hintTextView.setTextColor(Color.parseColor("#5b7b7e80"));

			try {
				signatureView = new SignCanvasView(context, configManager,
						viewWidthPx, signCanvasHeight, true, MODE_THREE,
						dialogAttribute.antialias);
			} catch (Throwable ex) {
				ex.printStackTrace();
			}

			signatureView.setPenColor(dialogAttribute.penColor);
			signatureView.setPenSize(dialogAttribute.penSize);

			// The hint character appears only when isShowBgText is set; the panel's background
			// drawable is there either way.
			if (signatureObj.isShowBgText)
				signOverlayLayout.addView(hintTextView);
			innerLayout.addView(signOverlayLayout);

			signPanelFrame.addView(innerLayout);
			// Added after the overlay, so strokes are drawn over the faint hint character.
			signPanelFrame.addView(signatureView);

			RelativeLayout rightControlsPanel1;
			rightControlsPanel1 = new RelativeLayout(context);

			rightControlsPanel1
					.setLayoutParams(new RelativeLayout.LayoutParams(
							-1, (int) (configManager.getScreenHeightPixals() * 0.15)));

			ImageButton clearSignBtn = new ImageButton(context);
			RelativeLayout.LayoutParams buttonLayout = new RelativeLayout.LayoutParams(
					(int) (configManager.getScreenWidthPixals() * 0.16),
					ViewGroup.LayoutParams.MATCH_PARENT);

			buttonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			buttonLayout.addRule(RelativeLayout.CENTER_VERTICAL);

			clearSignBtn.setLayoutParams(buttonLayout);

			Drawable deleteIcon = configManager.isBelow7InchDevice() ? configManager
					.getSuperSignDeleteSigned() : configManager
					.getSuperSignDeleteSquareSigned();

			clearSignBtn.setBackgroundDrawable(deleteIcon);

			inputEditText = new SignEditText(context);
			inputEditText
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_FLAG_MULTI_LINE);

			inputEditText.setBackgroundColor(Color.WHITE);

			// keep the soft keyboard from showing when the field gets focus
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				inputEditText.setInputType(InputType.TYPE_NULL);
			} else {
				try {
					Method method = EditText.class.getMethod(
							"setShowSoftInputOnFocus",
							new Class[] { Boolean.TYPE });
					method.setAccessible(true);
					method.invoke(inputEditText, new Object[] { Boolean.valueOf(false) });
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			inputEditText.setHorizontallyScrolling(false);
			inputEditText.setLongClickable(false);
			inputEditText.setGravity(Gravity.CENTER_VERTICAL);
			inputEditText.setOnInputChangeListener(new InputChangeListener(this));
			inputEditText.setOnClickListener(new InputClickListener(this));

			// A clear button narrows the word row to inputWidth and makes the field non-focusable.
			if (this.signatureObj.isShowDeleteBtn) {
				inputEditText.setLayoutParams(new ViewGroup.LayoutParams(
						inputWidth, buttonHeight));
				inputEditText.setFocusable(false);
				rightControlsPanel1.addView(inputEditText);
				rightControlsPanel1.addView(clearSignBtn);
			} else {
				inputEditText.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight));
				rightControlsPanel1.addView(inputEditText);
			}
			InputMethodManager imm = (InputMethodManager) (context
					.getSystemService(Context.INPUT_METHOD_SERVICE));
			imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 2);

			titleTextView = new TextView(context);
			titleTextView.setLayoutParams(new ViewGroup.LayoutParams(
					titleWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
			titleTextView.setGravity(Gravity.CENTER);
			titleTextView.setPadding(0, titlePadding, 0, titlePadding);
			titleTextView
					.setTextSize(configManager.getFitPxSize(17));
			titleTextView.setTextColor(signatureObj.titleColor);
			titleTextView.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

			if (signatureObj.title != null) {
				String text1 = signatureObj.title;
				SpannableString textDescription2 = new SpannableString(text1);
				if (hasValidTitleSpan(dialogAttribute)) {
					textDescription2.setSpan(
							new RelativeSizeSpan(titleScale),
							dialogAttribute.titleSpanFromOffset,
							dialogAttribute.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					int titlecolor_arg1 = Color.parseColor("#008CE6");
					textDescription2.setSpan(new ForegroundColorSpan(
							titlecolor_arg1),
							dialogAttribute.titleSpanFromOffset,
							dialogAttribute.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					textDescription2.setSpan(new StyleSpan(Typeface.BOLD),
							dialogAttribute.titleSpanFromOffset,
							dialogAttribute.titleSpanToOffset + 1,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				titleTextView.setText(textDescription2);
			}

			// The commitment has at least five characters in this branch, so its first character
			// always exists for the starting hint.
			commitmentText = dialogAttribute.commitment;
			commitmentLength = commitmentText.length();
			hintTextView.setText(commitmentText.subSequence(0, 1));
			signatureView.setOnChangeListener(new CanvasChangeListener(this));

			LinearLayout signatureInputPanel = new LinearLayout(context);
			signatureInputPanel.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			signatureInputPanel
					.setOrientation(LinearLayout.HORIZONTAL);
			signatureInputPanel
					.setGravity(Gravity.CENTER_VERTICAL);

			View dividerLine = new View(context);
			dividerLine.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			dividerLine.setBackgroundColor(Color.parseColor("#d4d4d4"));

			TextView signTextView = new TextView(context);
			signTextView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			signTextView.setText("手写签名");
			signTextView.setGravity(Gravity.CENTER_VERTICAL);
			signTextView.setTextSize(labelFontSize);
			signTextView.setTextColor(Color.parseColor("#666666"));
			signTextView.setPadding(
					configManager.getFitPxSize(10),
					0,
					configManager.getFitPxSize(10),
					0);
			Drawable signTextViewImg = configManager.getSuperSignPen();
			signTextViewImg.setBounds(0, 0, 44, 44);
			signTextView.setCompoundDrawables(signTextViewImg, null, null, null);
			signTextView.setCompoundDrawablePadding(10);

			signatureInputPanel.addView(dividerLine);

			Button confirmBtn = new Button(context);
			Button cancelBtn = new Button(context);
			RelativeLayout.LayoutParams confirmButtonLayout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			confirmButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			confirmButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			confirmButtonLayout.setMargins(0, 0, buttonMargin, 0);

			RelativeLayout.LayoutParams cancelButtonLayout = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			cancelButtonLayout.addRule(RelativeLayout.CENTER_VERTICAL);
			cancelButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			cancelButtonLayout.setMargins(buttonMargin, 0, 0, 0);

			confirmBtn.setLayoutParams(confirmButtonLayout);
			cancelBtn.setLayoutParams(cancelButtonLayout);
			confirmBtn.setText("确认");
			confirmBtn.setTextColor(Color.parseColor("#008CE6"));
			confirmBtn.setTextSize(buttonFontSize);
			confirmBtn.setBackgroundColor(Color.TRANSPARENT);

			cancelBtn.setText("取消");
			cancelBtn.setTextColor(Color.parseColor("#FF5454"));
			cancelBtn.setTextSize(buttonFontSize);
			cancelBtn.setBackgroundColor(Color.TRANSPARENT);

			RelativeLayout buttonContainerLayout1 = new RelativeLayout(context);
			buttonContainerLayout1
					.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			buttonContainerLayout1.setBackgroundColor(Color.parseColor("#F5F5F5"));
			buttonContainerLayout1.addView(cancelBtn);
			buttonContainerLayout1.addView(confirmBtn);

			RelativeLayout buttonContainerLayout2 = new RelativeLayout(context);
			buttonContainerLayout2
					.setLayoutParams(new android.widget.RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			buttonContainerLayout2.setBackgroundColor(Color.parseColor("#F5F5F5"));

			// Children stack vertically in this order, and the explicit sizes here replace the
			// params set on each child above.
			superSignLayout.addView(buttonContainerLayout1, viewWidthPx,
					topBarHeight);
			superSignLayout.addView(titleTextView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			superSignLayout.addView(signatureInputPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			superSignLayout.addView(rightControlsPanel1, viewWidthPx,
					buttonHeight);
			superSignLayout.addView(imeReceiverEditText);
			superSignLayout.addView(signPanelFrame, viewWidthPx,
					signPanelHeight);
			superSignLayout.addView(buttonContainerLayout2, viewWidthPx, ViewGroup.LayoutParams.MATCH_PARENT);

			ButtonTouchListener touchListener = new ButtonTouchListener(this,
					confirmBtn, cancelBtn, clearSignBtn);

			confirmBtn.setOnTouchListener(touchListener);
			cancelBtn.setOnTouchListener(touchListener);
			clearSignBtn.setOnTouchListener(touchListener);
		}
	}

	// Places signBitmaps side by side, stepping by the first bitmap's width and using its height.
	// It then shrinks the strip into signWidth*scale by signHeight*scale without enlarging. An
	// empty list throws IndexOutOfBoundsException.
	@Override
	public Bitmap superSignScaleSignature(float scale) throws Throwable {
		Bitmap mergedBitmap = null;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		int count = this.signBitmaps.size();
		int i = 0;
		mergedBitmap = Bitmap.createBitmap(
				count * this.signBitmaps.get(0).getWidth(),
				this.signBitmaps.get(0).getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(mergedBitmap);
		int offsetX = 0;
		while (i < count) {
			canvas.drawBitmap(this.signBitmaps.get(i), offsetX, 0.0F, paint);
			offsetX += this.signBitmaps.get(0).getWidth();
			i++;
		}
		float width = mergedBitmap.getWidth();

		float height = mergedBitmap.getHeight();

		Matrix matrix = new Matrix();

		float scaleW = this.signWidth * scale;
		float scaleH = this.signHeight * scale;
		// Example: three 200x200 words and a 300x100 target make a 600x200 strip; 3 > 3 is false
		// and 600 >= 300, so the scale is 0.5 and the output is 300x100.
		if (scaleW / scaleH > width / height) {
			if (height < scaleH)
				return mergedBitmap;

			matrix.postScale(scaleH / height, scaleH / height);
		} else {
			if (width < scaleW)
				return mergedBitmap;

			matrix.postScale(scaleW / width, scaleW / width);
		}

		mergedBitmap = Bitmap.createBitmap(mergedBitmap, 0, 0, (int) width,
				(int) height, matrix, true);
		return mergedBitmap;
	}

}
