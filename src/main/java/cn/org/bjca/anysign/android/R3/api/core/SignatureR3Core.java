/*
 * Wraps a SignatureAPI and a SignPluginAPI in one object that gathers templates, signature and
 * comment areas, evidence and media for handwritten signing, then builds the upload request. A
 * caller constructs it, which clears the shared AnysignMemcacheR3 singleton and marks the object
 * ready. The caller then sets one template or a TemplateList, adds signature or comment objects,
 * opens input dialogs by context ID, and asks for the datagram once isReadyToUpload reports true.
 * Context IDs are routed by the ContextID predicates: single-input IDs become SignatureObj entries
 * and mass-input IDs become CommentObj entries. Batch mode, entered through setTemplates, keeps
 * the template list and sign rules in AnysignMemcacheR3, and the upload step reads them from there
 * and returns a list instead of a single string. setData and getAttachments work directly on the
 * AnySignMemcache singleton.
 */
package cn.org.bjca.anysign.android.R3.api.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.bean.BatchSignatureObj;
import cn.org.bjca.anysign.android.R3.api.bean.TemplateList;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.config.ActivityList;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.AnySignMemcache;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.ContextID;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.plugin.AudioObj;
import cn.org.bjca.anysign.android.api.plugin.CameraActivity;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;
import cn.org.bjca.anysign.android.api.plugin.SignPluginAPI;

import java.util.ArrayList;
import java.util.List;

public class SignatureR3Core {

	/**
	 * Set by setTemplates. It decides whether getUploadDataGram returns a batch list or a single
	 * request string.
	 */
	private boolean isBatchSignature = false;
	/**
	 * Guard checked by most public methods. It is true only after a constructor finishes, and
	 * reset() turns it off again; after that, guarded methods throw or return false or null until
	 * a new instance is built.
	 */
	private boolean isInitialized = false;
	private Context mContext;
	private String mAppName;

	private SignPluginAPI pluginCore;
	private SignatureAPI api;
	/**
	 * Supplied by addMediaObj. startMediaRecording reads its max_duration, so addMediaObj has to
	 * be called before recording starts.
	 */
	private MediaObj mediaObj;
	/**
	 * Supplied by addPhotoObj. takePicture returns false while this is null.
	 */
	private PhotoObj photoObj;
	/**
	 * Default channel used by the two-argument constructor. The three-argument constructor
	 * replaces it and rejects a null or empty value.
	 */
	private String mChannel = "999999";

	/**
	 * Static, so all instances share one adapter. Each setOnSignatureResultListener call replaces
	 * the adapter for every instance.
	 */
	private static OnSignatureResultListener miniCoreListener;

	private int animation_id = 0;
	/**
	 * Shared singleton that holds the batch state: app name, channel, template list, sign rules
	 * and Cid. Each constructor clears it.
	 */
	private AnysignMemcacheR3 memcacheR3;
	private cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener mListenerInternal;

	public void setDialogAnimation(int animation_id) {
		this.animation_id = animation_id;
	}

	/**
	 * Builds both engines on the given context and applies the default channel, then clears
	 * AnysignMemcacheR3. Because that store is a singleton, constructing another core wipes batch
	 * state left by an earlier one. appName is not checked; setTemplates only copies it into the
	 * store.
	 */
	public SignatureR3Core(Context context, String appName)throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException(
					"Argument context must not be null.");
		}
		this.mContext = context;
		this.mAppName = appName;

		 api = new SignatureAPI(context);

		pluginCore = new SignPluginAPI(context);

		// The channel can only be applied after the SignatureAPI exists, so this follows its
		// creation.
		api.setChannel(mChannel);
		memcacheR3 = AnysignMemcacheR3.getInstance();
		memcacheR3.clearAll();
		isInitialized = true;
	}

	/**
	 * Same sequence as the two-argument constructor, but the caller's channel replaces the
	 * default. A null or empty channel is rejected before any engine is created.
	 */
	public SignatureR3Core(Context context, String appName, String channel)
			throws IllegalArgumentException {
		if (context == null) {
			throw new IllegalArgumentException(
					"Argument context must not be null.");
		}
		if (channel == null || channel.length() == 0) {
			throw new IllegalArgumentException(
					"Argument channel must not be null or empty.");
		}
		this.mContext = context;
		this.mAppName = appName;
		this.mChannel = channel;

		 api = new SignatureAPI(context);

		pluginCore = new SignPluginAPI(context);

		api.setChannel(this.mChannel);

		memcacheR3 = AnysignMemcacheR3.getInstance();
		memcacheR3.clearAll();
		isInitialized = true;
	}

	/**
	 * Registers a single template and returns the api's code unchanged. Null or empty data or
	 * businessId is rejected before the api is called. It does not clear isBatchSignature, so a
	 * core already switched to batch mode by setTemplates stays in it.
	 */
	public int setTemplate(int context_id,
						   byte[] templateData, String businessId)
			throws WrongContextIdException, DataFormErrorException,
			RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		if (templateData == null || templateData.length == 0 || businessId==null || businessId.length()==0) {
			throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");
		}

		return api.setOrigialContent(new OriginalContent(context_id,
				templateData, businessId));
	}

	/**
	 * Applies the same checks as the three-argument form. protect_word is passed to
	 * OriginalContent without any check, so null reaches it unchanged.
	 */
	public int setTemplate(int context_id,
						   byte[] templateData, String businessId, String protect_word)
			throws WrongContextIdException, DataFormErrorException,
			RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		if (templateData == null || templateData.length == 0 || businessId==null || businessId.length()==0) {
			throw new DataFormErrorException("contentUtf8 or businessId can not be null or empty.");
		}

		return api.setOrigialContent(new OriginalContent(context_id, templateData, businessId, protect_word));

	}

	/**
	 * Enters batch mode: the whole list, the app name and the channel go into AnysignMemcacheR3,
	 * while only the template at index 0 goes to the api as current content. For a list of three
	 * templates, the api sees template 0, and getUploadDataGram later builds from the stored list.
	 */
	public int setTemplates(TemplateList templateList)
			throws DataFormErrorException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		if (templateList == null || templateList.getSize() == 0) {
			throw new DataFormErrorException(
					"parameter TemplateList can't be null or empty.");
		}

		// The flag is set before the api call, so batch mode stays on even when the api returns a
		// nonzero code.
		isBatchSignature = true;
		memcacheR3.setAppName(mAppName);
		memcacheR3.setChannel(mChannel);
		memcacheR3.setTemplateLists(templateList);
		return api.setOrigialContent(templateList.getTemplateAt(0));
	}

	/**
	 * Add a signature spec, which defines a signature area.
	 *
	 * @return error code,if success return 0
	 * @throws WrongContextIdException
	 * @throws BadFormatException
	 * @throws RuntimeException
	 */
	public int addSignatureObj(int context_id, SignRule signRule, String title,
							   int titleSpanFromOffset, int titleSpanToOffset)
			throws WrongContextIdException, BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		// Every area added here gets the same fixed Signer, with a hard-coded name and
		// identity-card number. The caller cannot supply a signer.
		Signer signer = new Signer("李明", "111111111111111111",
				Signer.SignerCardType.TYPE_IDENTITY_CARD);

		// No ContextID check is made in this overload; context_id goes into the SignatureObj as
		// given.
		SignatureObj signatureObj = new SignatureObj(context_id, signRule,
				signer);
		signatureObj.title = title;
		signatureObj.titleSpanFromOffset = titleSpanFromOffset;
		signatureObj.titleSpanToOffset = titleSpanToOffset;

		return api.addSignatureObj(signatureObj);
	}

	/**
	 * Adds a comment (mass-input) area only, and title becomes the CommentObj commitment.
	 * Single-input and other IDs are not added; the method returns 31000406 instead of throwing.
	 */
	public int addSignatureObj(int context_id, SignRule signRule, String title)
			throws WrongContextIdException, BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		if (ContextID.isMassInput(context_id)) {
			Signer signer = new Signer("李明", "111111111111111111",
					Signer.SignerCardType.TYPE_IDENTITY_CARD);

			CommentObj commentObj_feed_back = new CommentObj(context_id,
					signRule, signer);
			commentObj_feed_back.commitment = title;
			return api.addCommentObj(commentObj_feed_back);
		}
		return 31000406;
	}

	/**
	 * Add a signature spec, which defines a signature area.
	 *
	 * @return error code,if success return 0
	 * @throws WrongContextIdException
	 * @throws BadFormatException
	 * @throws RuntimeException
	 */
	public int addSignatureObj(cn.org.bjca.anysign.android.R3.api.bean.SignatureObj object)
			throws WrongContextIdException, BadFormatException, RuntimeException {

		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		// Single-input is tested first, so an ID for which isSingleInput is true never reaches the
		// comment branch.
		if (ContextID.isSingleInput(object.Cid)) {
			Signer signer = new Signer("李明", "111111111111111111",
					Signer.SignerCardType.TYPE_IDENTITY_CARD);

			SignatureObj signatureObj = new SignatureObj(object.Cid, object.SignRule_2, signer);
			signatureObj.title = object.title;
			signatureObj.titleSpanFromOffset = object.titleSpanFromOffset;
			signatureObj.titleSpanToOffset = object.titleSpanToOffset;
			signatureObj.antialias = object.antialias;
			signatureObj.IsTSS = object.IsTSS;
			signatureObj.penColor = object.penColor;
			signatureObj.single_dialog_height = object.single_dialog_height;
			signatureObj.single_dialog_width = object.single_dialog_width;
			signatureObj.single_height = object.single_height;
			signatureObj.single_width = object.single_width;
			signatureObj.nessesary = object.nessesary;
			return api.addSignatureObj(signatureObj);

		} else if (ContextID.isMassInput(object.Cid)) {
			Signer signer = new Signer("李明", "111111111111111111",
					Signer.SignerCardType.TYPE_IDENTITY_CARD);

			CommentObj commentObj_feed_back = new CommentObj(object.Cid,	object.SignRule_2, signer);

			commentObj_feed_back.antialias = object.antialias;
			commentObj_feed_back.commitment = object.commitment;
			commentObj_feed_back.IsTSS = object.IsTSS;

			// Translates this package's MassInputType into the api's CommentInputType. A value
			// that matches none of the three leaves mass_dlg_type at the CommentObj default.
			if (object.mass_dlg_type == MassInputType.Scrollable) {
				commentObj_feed_back.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.Scrollable;
			} else if (object.mass_dlg_type == MassInputType.Normal) {
				commentObj_feed_back.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.Normal;
			} else if (object.mass_dlg_type == MassInputType.WhiteBoard) {
				commentObj_feed_back.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.WhiteBoard;
			}

			commentObj_feed_back.mass_word_height = object.mass_word_height;
			commentObj_feed_back.mass_word_width = object.mass_word_width;
			commentObj_feed_back.mass_words_in_single_line = object.mass_words_in_single_line;
			commentObj_feed_back.nessesary = object.nessesary;
			commentObj_feed_back.penColor = object.penColor;

			return api.addCommentObj(commentObj_feed_back);
		}

		// IDs that are neither single- nor mass-input are not registered and get 31000406, whereas
		// addBatchSignatureObj throws for such IDs.
		return 31000406;
	}

	/**
	 * Registers one area whose positions come from several SignRules. The full rule list and the
	 * Cid go to AnysignMemcacheR3 for batch generation, while only rule 0 builds the object handed
	 * to the api.
	 */
	public int addBatchSignatureObj(BatchSignatureObj object)
			throws WrongContextIdException, BadFormatException,
			RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}
		if (object != null) {
			// A null or empty rule list is rejected with the same message as a null object.
			if (object.getmSignRules() == null
					|| object.getmSignRules().size() == 0) {
				throw new RuntimeException("BatchSignatureObj is null.");
			}
			// The memcache is written before the Cid is validated, so a rejected Cid still leaves
			// these rules and that Cid stored when the exception is thrown.
			memcacheR3.setmSignRules(object.getmSignRules());
			memcacheR3.setCid(object.Cid);
			if (ContextID.isSingleInput(object.Cid)) {

				Signer signer = new Signer("李明", "111111111111111111",
						Signer.SignerCardType.TYPE_IDENTITY_CARD);

				SignatureObj signatureObj = new SignatureObj(object.Cid,
						object.getmSignRules().get(0), signer);
				signatureObj.single_width = object.single_width;
				signatureObj.single_height = object.single_height;
				signatureObj.single_dialog_width = object.single_dialog_width;
				signatureObj.single_dialog_height = object.single_dialog_height;
				signatureObj.penColor = object.penColor;
				signatureObj.IsTSS = object.IsTSS;
				signatureObj.antialias = object.antialias;
				signatureObj.titleSpanToOffset = object.titleSpanToOffset;
				signatureObj.titleSpanFromOffset = object.titleSpanFromOffset;
				signatureObj.nessesary = object.nessesary;

				return api.addSignatureObj(signatureObj);
			} else if (ContextID.isMassInput(object.Cid)) {
				// Comment areas require a non-empty commitment, which is checked before any object
				// is built.
				if (object.commitment == null
						|| object.commitment.length() == 0) {
					throw new BadFormatException(
							"could not add multi-sign object, please set commitment first.");
				}

				Signer signer = new Signer("李明", "111111111111111111",
						Signer.SignerCardType.TYPE_IDENTITY_CARD);
				CommentObj commentObj = new CommentObj(object.Cid,
						object.getmSignRules().get(0), signer);

				commentObj.antialias = object.antialias;
				commentObj.commitment = object.commitment;
				commentObj.IsTSS = object.IsTSS;

				if (object.mass_dlg_type == MassInputType.Scrollable) {
					commentObj.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.Scrollable;
				} else if (object.mass_dlg_type == MassInputType.Normal) {
					commentObj.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.Normal;
				} else if (object.mass_dlg_type == MassInputType.WhiteBoard) {
					commentObj.mass_dlg_type = cn.org.bjca.anysign.android.api.core.domain.CommentInputType.WhiteBoard;
				}

				commentObj.mass_word_height = object.mass_word_height;
				commentObj.mass_word_width = object.mass_word_width;
				commentObj.mass_words_in_single_line = object.mass_words_in_single_line;
				commentObj.nessesary = object.nessesary;
				commentObj.penColor = object.penColor;

				return api.addCommentObj(commentObj);

			} else {
				// Any Cid that is neither single- nor mass-input ends here with an exception
				// rather than a return code.
				throw new WrongContextIdException(
						String.format(
								"obj.context_id=%d is illigal, expect value ∈ [20,39] or [200,399]",
								object.Cid));
			}
		} else {
			throw new RuntimeException("BatchSignatureObj is null.");
		}
	}

	/**
	 * 添加证据或附件
	 *
	 * @param context_id 自定义context_id
	 * @param att_id     附件id
	 * @param type       证据类型 【现场录像、录音等】
	 * @param strData    证据数据
	 * @param is_att     是否添加为附件
	 * @return
	 */
	public int setEvidence(int context_id, int att_id, BioType type,
						   byte[] strData, boolean is_att, int plat_type)
			throws WrongContextIdException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		DataType dataType = null;

		// Maps the evidence kind to a media format: both identity-card photos become IMAGE_PNG,
		// both video kinds MEDIA_MP4, and both sound kinds MEDIA_WAVE.
		switch (type) {
			case PHOTO_SIGNER_IDENTITY_CARD_FRONT:
				dataType = DataType.IMAGE_PNG;
				break;
			case PHOTO_SIGNER_IDENTITY_CARD_BACK:
				dataType = DataType.IMAGE_PNG;
				break;
			case VIDEO_SIGNER_ACTIVE:
				dataType = DataType.MEDIA_MP4;
				break;
			case VIDEO_SIGNER_ACTIVE_OTHER:
				dataType = DataType.MEDIA_MP4;
				break;
			case SOUND_SIGNER_RETELL:
				dataType = DataType.MEDIA_WAVE;
				break;
			case SOUND_SIGNER_OTHER:
				dataType = DataType.MEDIA_WAVE;
				break;
		}

		// With is_att set, the data becomes a picture attachment keyed by att_id, and context_id
		// is not passed on. Otherwise it is added as evidence under context_id.
		if (is_att) {
			return api.addPicAttach(att_id, strData, dataType);
		} else {
			return api.addEvidence(context_id, att_id, strData, dataType);
		}
	}

	public void addDataObj(cn.org.bjca.anysign.android.api.core.DataObj data)
			throws WrongContextIdException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}
	}

	/**
	 * 添加媒体对象
	 *
	 * @param media
	 * @throws WrongContextIdException
	 * @throws BadFormatException
	 * @throws RuntimeException
	 */
	public void addMediaObj(MediaObj media) throws WrongContextIdException,
			BadFormatException, RuntimeException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}
		// Only the reference is kept here; startMediaRecording reads its max_duration later.
		this.mediaObj = media;
	}

	/**
	 * 添加拍照对象
	 *
	 * @param photo
	 * @throws WrongContextIdException
	 * @throws BadFormatException
	 */
	public void addPhotoObj(PhotoObj photo) throws WrongContextIdException,
			BadFormatException {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}
		this.photoObj = photo;
	}

	public void addChachetObj(CachetObj cachetObj) {
		if (!isInitialized) {
			throw new RuntimeException(
					"api is not initialized.Please initialize the construction method.");
		}

		// Passes the cachet object straight to the api after the initialization guard.
		api.addChachetObj(cachetObj);
	}

	public void commit() {

	}

	public void deleteData(int context_id) {

	}

	/**
	 * 设置签字完毕的监听
	 *
	 * @param mListener
	 */
	protected void setOnSignatureResultListenerInternal(
			cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener mListener) {
		this.mListenerInternal = mListener;
	}

	/**
	 * 设置签名结果、取消和关闭对话框的监听
	 *
	 * @param listener
	 */
	public void setOnSignatureResultListener(
			final cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener listener) {
		// Adapts the R3 listener to the core api's interface. A SignResult is unpacked into its
		// signIndex and signature, and cancel or dismiss pass only the context ID, dropping the
		// SignatureType. The listener is captured without a null check, so a null argument fails
		// only when the first callback fires.
		miniCoreListener = new OnSignatureResultListener() {
			@Override
			public void onSignResult(SignResult result) {
				listener.onSignatureResult(result.signIndex, result.signature);
			}

			@Override
			public void onCancel(int context_id, SignatureType signatureType) {
				listener.onDialogCancel(context_id);
			}

			@Override
			public void onDismiss(int context_id, SignatureType signatureType) {
				listener.onDialogDismiss(context_id);
			}
		};

		// Until this registration runs, the api has no result listener from this class.
		api.setOnSignatureResultListener(miniCoreListener);
	}

	public void setRecordStatusListener(OnRecordStatusListener listener) {
		// Recording status events come from the plugin, not from the SignatureAPI.
		pluginCore.setOnRecordStatusListener(listener);
	}

	/**
	 * 手写签名
	 *
	 * @param context_id 自定义context_id, 签名或批注
	 * @throws DocumentNotSpecifiedException
	 */
	public int showInputDialog(int context_id) throws ConfigNotFoundException,
			BadFormatException, ApiNotInitializedException,
			WrongContextIdException, DocumentNotSpecifiedException {

		if (!isInitialized) {
			throw new ApiNotInitializedException(
					"api is not initialized.Please initialize the construction method.");
		}

		// Mass-input is tested before single-input. An ID that matches neither gets 31000406 and
		// no dialog opens.
		if (ContextID.isMassInput(context_id)) {
			return api.showCommentDialog(context_id);
		} else if (ContextID.isSingleInput(context_id)) {
			return api.showSignatureDialog(context_id);
		}
		return 31000406;
	}

	/**
	 * 启动录音
	 *
	 * @param context_id 自定义context_id
	 * @param is_att     证据或附件
	 * @return
	 * @throws BadFormatException
	 * @throws WrongContextIdException
	 */
	public boolean startMediaRecording(int context_id, boolean is_att)
			throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException {
		if (!isInitialized) {
			throw new ApiNotInitializedException(
					"api is not initialized.Please initialize the construction method.");
		}
		// RECORD_AUDIO has to be declared; without it a BadFormatException is thrown rather than a
		// false return.
		if (PermissionList.hasPermission("android.permission.RECORD_AUDIO")) {
			// The recording length limit comes from the MediaObj given to addMediaObj, and the
			// audio UI is always shown. The method returns true only when the plugin reports 0.
			int maxDuration = this.mediaObj.max_duration;
			AudioObj audioObj = new AudioObj();
			audioObj.setMaxDuration(maxDuration);
			audioObj.setShowAudioUI(true);
			return pluginCore.startAudioRecording(audioObj) == 0;
		} else {
			throw new BadFormatException(
					"Permission denied, please add android.permission.RECORD_AUDIO in AndroidManifest.xml.");
		}
	}

	/**
	 * 停止录音
	 *
	 * @param context_id
	 * @return
	 * @throws BadFormatException
	 * @throws WrongContextIdException
	 */
	public boolean stopMediaRecording(int context_id)
			throws BadFormatException, ApiNotInitializedException,
			WrongContextIdException {
		if (!isInitialized) {
			throw new ApiNotInitializedException(
					"api is not initialized.Please initialize the construction method.");
		}
		// Plugin status 0 maps to true; any other status maps to false.
		return pluginCore.stopAudioRecording() == 0;
	}

	/**
	 * 拍照接口
	 *
	 * @param context_id 自定义context_id
	 * @return
	 * @throws BadFormatException
	 * @throws WrongContextIdException
	 */
	public boolean takePicture(int context_id) throws BadFormatException,
			WrongContextIdException, ApiNotInitializedException {
		// Unlike the other media methods, this one does not test isInitialized. It only needs a
		// PhotoObj from addPhotoObj, and returns true only when the plugin reports 0.
		if (photoObj != null) {
			return pluginCore.takePicture(photoObj) == 0;
		} else {
			return false;
		}
	}

	public boolean takePictureEvidence(int context_id, PhotoObj photo,
									   int obj_id, BioType type, boolean is_att) throws BadFormatException,
			WrongContextIdException, ApiNotInitializedException,
			DocumentNotSpecifiedException {
		if (!isInitialized) {
			throw new ApiNotInitializedException(
					"api is not initialized.Please initialize the construction method.");
		}
		// The checks run in order: Activity context, CAMERA permission, then CameraActivity
		// declared in the manifest. The first check that fails throws a BadFormatException.
		if (!(mContext instanceof Activity)) {
			throw new BadFormatException(
					"Context is not instance of Activity, can not take picture.");
		}
		if (!PermissionList.hasPermission("android.permission.CAMERA")) {
			throw new BadFormatException(
					"Permission denied, please add android.permission.CAMERA in AndroidManifest.xml.");
		}
		if (!ActivityList.hasActivity(CameraActivity.class.getName())) {
			throw new BadFormatException(
					String.format(
							"CameraActivity not found, please add <activity>%s</activity> in AndroidManifest.xml.",
							CameraActivity.class.getName()));
		}

		return false;
	}

	public boolean isReadyToUpload() {
		if(!isInitialized){
			return false;
		}
		// Returns false before construction or after reset. Otherwise it returns true only when
		// the api reports 0 from isReadyToGen.
		return api.isReadyToGen() == 0;
	}

	/**
	 * 获取上传数据报文
	 *
	 * @return
	 * @throws SignatureNotGeneratedException
	 * @throws ConfigNotFoundException
	 * @throws BadFormatException
	 */
	public Object getUploadDataGram()
			throws SignatureNotGeneratedException, ConfigNotFoundException,
			BadFormatException {

		if (!isInitialized) {
			throw new SignatureNotGeneratedException(
					"SignatureAPI is not initialized or is not configurated correctly");
		}

		// The result type depends on the mode. After setTemplates it is an ArrayList<String> built
		// from the memcache state; otherwise it is a single String, so callers have to check the
		// runtime type.
		if(isBatchSignature){
			return (ArrayList<String>)api.getBatchSignRequest(memcacheR3);
		}else{
			return(String)api.genSignRequest();
		}
	}

	/**
	 * 获取签名位图
	 *
	 * @param context_id 自定义context_id
	 * @return
	 */
	public Bitmap getSignatureBitmap(int context_id) {

		if (!isInitialized) {
			return null;
		}
		// Single-input IDs read the signature bitmap and mass-input IDs read the comment bitmap.
		// Other IDs, or an uninitialized core, give null.
		if (ContextID.isSingleInput(context_id)) {
			return api.getSignatureBitmap(context_id);
		} else if (ContextID.isMassInput(context_id)) {
			return api.getCommentBitmap(context_id);
		}
		return null;
	}

	/**
	 * 获取拍照图片等附件
	 *
	 * @return
	 */
	public SparseArray<String> getAttachments() {
		if (!isInitialized) {
			return null;
		}

		try {
			SparseArray<String> attachments = new SparseArray<String>();
			List<cn.org.bjca.anysign.android.api.core.DataObj> datas = AnySignMemcache
					.getInstance().getDatas();
			// Scans every DataObj in the shared AnySignMemcache and keeps only attachment IDs,
			// keyed by Cid. SparseArray.put overwrites, so when two entries share a Cid the later
			// one wins. An empty store yields an empty array, while any exception is printed and
			// null is returned.
			for (cn.org.bjca.anysign.android.api.core.DataObj datt : datas) {
				// 附件类型
				if (ContextID.isAttachment(datt.getCid())) {
					attachments.put(datt.getCid(), datt.getData());
				}
			}
			return attachments;

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * bind data from app
	 *
	 * @param context_id
	 * @param data       format:Bitmap, String or byte[]
	 */
	public void setData(int context_id, Object data)
			throws WrongContextIdException {
		// A Bitmap is accepted only for a mass-input ID and replaces the image of the first
		// CommentObj with that Cid. A Bitmap for any other ID falls through to the last branch and
		// is reported as unsupported. This method makes no isInitialized check.
		if (data instanceof Bitmap && ContextID.isMassInput(context_id)) {
			List<CommentObj> commentObjs = AnySignMemcache.getInstance()
					.getCommentObjs();
			for (CommentObj obj : commentObjs) {
				if (obj.getCid() == context_id) {
					if (data instanceof Bitmap) {
						obj.setSignature((Bitmap) data);
					}
					return;
				}
			}
			throw new WrongContextIdException(
					"context_id not found in config:" + context_id);
		} else if (data instanceof String) {
			List<cn.org.bjca.anysign.android.api.core.DataObj> datas = AnySignMemcache
					.getInstance().getDatas();
			for (cn.org.bjca.anysign.android.api.core.DataObj obj : datas) {
				if (obj.getCid() == context_id) {

					// Template and primary-evidence IDs are refused only once a matching entry is
					// found; an ID with no entry still gets the not-found message.
					if (ContextID.isTemplateTypeID(context_id)
							|| ContextID.isPriEvidence(context_id)) {
						throw new WrongContextIdException(String.format(
								"context_id: %d could not be modified.",
								context_id));
					}
					try {
						// A String is stored as Base64 of its UTF-8 bytes with no line breaks:
						// "ab" is the bytes 0x61 0x62 and is stored as "YWI=". If encoding fails,
						// the error is printed, the entry is left as it was, and the method still
						// returns normally.
						obj.setData(Base64.encodeToString(
								((String) data).getBytes("utf-8"),
								Base64.NO_WRAP));
					} catch (Exception e) {
						e.printStackTrace();
					}

					return;
				}
			}
			throw new WrongContextIdException(
					"context_id not found in config:" + context_id);

		} else if (data instanceof byte[]) {
			List<cn.org.bjca.anysign.android.api.core.DataObj> datas = AnySignMemcache
					.getInstance().getDatas();
			for (cn.org.bjca.anysign.android.api.core.DataObj obj : datas) {
				if (obj.getCid() == context_id) {

					if (ContextID.isTemplateTypeID(context_id)
							|| ContextID.isPriEvidence(context_id)) {
						throw new WrongContextIdException(String.format(
								"context_id: %d could not be modified.",
								context_id));
					}

					// Raw bytes are Base64-encoded without line wrapping, so three bytes give four
					// characters.
					obj.setData(Base64.encodeToString((byte[]) data,
							Base64.NO_WRAP));

					return;
				}
			}
			throw new WrongContextIdException(
					"context_id not found in config:" + context_id);
		} else {
			// A null argument lands here and is reported as "null" instead of causing a
			// NullPointerException.
			throw new WrongContextIdException("data class:"
					+ (data == null ? "null" : data.getClass().toString()
					+ ", not supported."));
		}
	}

	public void setContext(Context applicationContext) {
		// Only the SignatureAPI receives the new context; mContext and the plugin keep the
		// constructor's context.
		api.setContext(applicationContext);
	}

	/**
	 * 以session_id保存缓存数据
	 *
	 * @param session_id
	 * @param keyStr
	 * @return
	 */
	public boolean setBusinessSessionID(String session_id, String keyStr) {
		// This and the other session methods turn the api's status code into a boolean that is
		// true only for 0.
		return api.saveCacheDataWithSessionId(session_id, keyStr) == 0;
	}

	/**
	 * 恢复数据
	 *
	 * @param session_id
	 * @param keyStr
	 */
	public boolean restoreBusiness(String session_id, String keyStr) {
		return api.readCacheDataWithSessionId(session_id, keyStr) == 0;
	}

	/**
	 * 删除session_id数据缓存
	 *
	 * @param session_id
	 */
	public boolean deleteBusinessSession(String session_id) {
		return api.deleteCacheDataWithSessionId(session_id) == 0;
	}

	/**
	 * 删除以session_id为前缀的数据缓存
	 *
	 * @param session_id
	 */
	public boolean deleteBusinessSessionWithSub(String session_id) {
		return api.deleteCacheDataWithSubSessionId(session_id) == 0;
	}

	/**
	 * 重置所有数据
	 */
	public void reset() {
		// Only this method clears isInitialized. After it, guarded methods throw until a new
		// instance is constructed, whereas finalizeAPI resets the api but leaves the flag set.
		isInitialized = false;
		api.resetAPI();
	}

	/**
	 * 判断使用该seesion_id缓存是否存在
	 *
	 * @param session_id
	 * @return
	 */
	public boolean hasBufferedRecord(String session_id) {
		// Asks the api directly, with no initialization guard.
		return api.hasBufferedRecord(session_id);
	}

	public void finalizeAPI() {
		api.resetAPI();
	}

	public String getAPIVersion() {
		return api.getAPIVersion();
	}
}
