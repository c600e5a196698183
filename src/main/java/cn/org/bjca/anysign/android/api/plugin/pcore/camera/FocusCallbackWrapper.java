/*
 * Passes each autofocus result to the wrapped callback first, then calls Preview.access$3400 with
 * the held preview and false.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.hardware.Camera;

final class FocusCallbackWrapper implements Camera.AutoFocusCallback {
	private Preview preview;
	private Camera.AutoFocusCallback callback;

	FocusCallbackWrapper(Preview p, Camera.AutoFocusCallback cb) {
		preview = p;
		callback = cb;
	}

	@Override
	public final void onAutoFocus(boolean success, Camera camera) {
		callback.onAutoFocus(success, camera);
		Preview.access$3400(preview, false);
	}
}
