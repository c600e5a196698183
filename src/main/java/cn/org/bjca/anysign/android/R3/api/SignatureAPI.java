/*
 * Exposes the signing API as a thin facade. The constructor builds one SignatureR3Core from the
 * context, app id and licence. Every interface method then forwards its arguments unchanged to the
 * core method of the same name, returns whatever that method returns, and lets its exceptions
 * reach the caller. All session, template, evidence and listener state therefore lives in the
 * core, and so does any required call order; this class adds no checks, caching or threading of
 * its own.
 */
package cn.org.bjca.anysign.android.R3.api;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R3.api.Interface.SignatureAPIInterface;
import cn.org.bjca.anysign.android.R3.api.bean.BatchSignatureObj;
import cn.org.bjca.anysign.android.R3.api.bean.SignatureObj;
import cn.org.bjca.anysign.android.R3.api.bean.TemplateList;
import cn.org.bjca.anysign.android.R3.api.core.MediaObj;
import cn.org.bjca.anysign.android.R3.api.core.SignatureR3Core;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.plugin.PhotoObj;

public class SignatureAPI implements SignatureAPIInterface {

	/**
	 * The only delegate. It is assigned once in the constructor and never replaced, so setContext,
	 * reset and finalizeAPI all act on this same core instead of creating a new one.
	 */
	private SignatureR3Core R3Core;

	/**
	 * No argument is checked here: context, appId and licence go straight into the core's
	 * constructor, which does whatever validation they get.
	 */
	public SignatureAPI(Context context, String appId, String licence) {

		R3Core = new SignatureR3Core(context, appId, licence);

	}

	@Override
	public void showInputDialog(int contextId) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException,
			DocumentNotSpecifiedException {
		// The contextId is forwarded without any range check. The checked exceptions declared on
		// this and the other contextId methods come from the core and reach the caller unwrapped.
		R3Core.showInputDialog(contextId);
	}

	@Override
	public boolean startMediaRecording(int contextId, boolean isFromKeyboardPlugin) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
		// The boolean is the core's own result, returned unchanged; this wrapper never turns a
		// false into an exception or the reverse.
		return R3Core.startMediaRecording(contextId, isFromKeyboardPlugin);
	}

	@Override
	public boolean stopMediaRecording(int contextId) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
		return R3Core.stopMediaRecording(contextId);
	}

	@Override
	public boolean takePicture(int contextId) throws BadFormatException, WrongContextIdException, ApiNotInitializedException {
		return R3Core.takePicture(contextId);
	}

	@Override
	public boolean takePictureEvidence(int contextId, PhotoObj photoObj, int photoType, BioType bioType, boolean isCommit) throws BadFormatException, WrongContextIdException, ApiNotInitializedException,
			DocumentNotSpecifiedException {
		return R3Core.takePictureEvidence(contextId, photoObj, photoType, bioType, isCommit);
	}

	@Override
	public Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException {
		// The declared return type is Object, so callers must know the concrete type the core
		// produces and cast it themselves.
		return R3Core.getUploadDataGram();
	}

	@Override
	public Bitmap getSignatureBitmap(int contextId) {
		return R3Core.getSignatureBitmap(contextId);
	}

	@Override
	public SparseArray<String> getAttachments() {
		return R3Core.getAttachments();
	}

	@Override
	public boolean isReadyToUpload() {
		return R3Core.isReadyToUpload();
	}

	@Override
	public void setOnSignatureResultListener(OnSignatureResultListener resultListner) {
		// The listener is handed to the core; this class keeps no reference to it.
		R3Core.setOnSignatureResultListener(resultListner);
	}

	@Override
	public void setRecordStatusListener(OnRecordStatusListener recordStatusListener) {
		R3Core.setRecordStatusListener(recordStatusListener);
	}

	@Override
	public void setDialogAnimation(int anim_resource_id) {
		R3Core.setDialogAnimation(anim_resource_id);
	}

	@Override
	public void setData(int contextId, Object data) throws WrongContextIdException {
		R3Core.setData(contextId, data);
	}

	@Override
	public void setEvidence(int contextId, int evidenceId, BioType bioType, byte[] data, boolean isCommit, int subType) throws WrongContextIdException {
		R3Core.setEvidence(contextId, evidenceId, bioType, data, isCommit, subType);
	}

	@Override
	public void setTemplate(int contextId, byte[] bytes, String storageState) throws WrongContextIdException, DataFormErrorException, RuntimeException {
		// This overload takes no app id. The four-argument form below passes one explicitly to the
		// core's matching overload.
		R3Core.setTemplate(contextId, bytes, storageState);
	}

	@Override
	public void setTemplate(int contextId, byte[] bytes, String storageState, String AppId) throws WrongContextIdException, DataFormErrorException, RuntimeException {
		// AppId goes to the core as given; this wrapper does not compare it with the appId passed
		// to the constructor.
		R3Core.setTemplate(contextId, bytes, storageState, AppId);
	}

	@Override
	public void setTemplates(TemplateList templates) throws DataFormErrorException, RuntimeException {
		R3Core.setTemplates(templates);
	}

	@Override
	public boolean setBusinessSessionID(String businessSessionId, String templateId) {
		// No exception is declared here or for the other session-id methods below, so the returned
		// boolean is the caller's only sign of success.
		return R3Core.setBusinessSessionID(businessSessionId, templateId);
	}

	@Override
	public boolean restoreBusiness(String businessSessionId, String templateId) {
		return R3Core.restoreBusiness(businessSessionId, templateId);
	}

	@Override
	public boolean deleteBusinessSession(String businessSessionId) {
		return R3Core.deleteBusinessSession(businessSessionId);
	}

	@Override
	public boolean deleteBusinessSessionWithSub(String businessSessionId) {
		return R3Core.deleteBusinessSessionWithSub(businessSessionId);
	}

	@Override
	public void addSignatureObj(int signatureId, SignRule signRule, String signer, int width, int height) throws WrongContextIdException, BadFormatException, RuntimeException {
		// Width and height reach the core only through this overload; the three-argument form
		// below leaves sizing to the core.
		R3Core.addSignatureObj(signatureId, signRule, signer, width, height);
	}

	@Override
	public void addSignatureObj(int signatureId, SignRule signRule, String signer) throws WrongContextIdException, BadFormatException, RuntimeException {
		R3Core.addSignatureObj(signatureId, signRule, signer);
	}

	@Override
	public void addSignatureObj(SignatureObj obj) throws WrongContextIdException, BadFormatException, RuntimeException {
		R3Core.addSignatureObj(obj);
	}

	@Override
	public void addBatchSignatureObj(BatchSignatureObj obj) throws WrongContextIdException, BadFormatException, RuntimeException {
		R3Core.addBatchSignatureObj(obj);
	}

	@Override
	public void addDataObj(DataObj dataObj) throws WrongContextIdException, RuntimeException {
		R3Core.addDataObj(dataObj);
	}

	@Override
	public void addMediaObj(MediaObj mediaObj) throws WrongContextIdException, BadFormatException, RuntimeException {
		R3Core.addMediaObj(mediaObj);
	}

	@Override
	public void addPhotoObj(PhotoObj photoObj) throws WrongContextIdException, BadFormatException {
		R3Core.addPhotoObj(photoObj);
	}

	@Override
	public void addChachetObj(CachetObj cachetObj) {
		R3Core.addChachetObj(cachetObj);
	}

	@Override
	public void reset() {
		R3Core.reset();
	}

	@Override
	public void commit() {
		R3Core.commit();
	}

	/**
	 * Passes the new Context to the existing core; the core built in the constructor is kept, not
	 * rebuilt with this context.
	 */
	@Override
	public void setContext(Context context) {
		R3Core.setContext(context);
	}

	@Override
	public void deleteData(int index) {
		R3Core.deleteData(index);
	}

	@Override
	public boolean hasBufferedRecord(String businessSessionId) {
		return R3Core.hasBufferedRecord(businessSessionId);
	}

	/**
	 * Afterwards the field still refers to the same core. This wrapper neither clears it nor
	 * blocks later calls, so any such guard is the core's job.
	 */
	@Override
	public void finalizeAPI() {
		R3Core.finalizeAPI();
	}

	@Override
	public String getAPIVersion() {
		return R3Core.getAPIVersion();
	}

}
