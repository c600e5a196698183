package com.app.base.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.view.Surface;

import com.common.library.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Camera helper class, used when initializing the camera
 */
public class CameraHelper {
	private static final int MIN_WIDTH = 800;
	private static final int MIN_HEIGHT = 600;

	private static CameraHelper instance;

	private CameraHelper() {
	}

	/**
	 * Created on first call and shared. It holds no per-camera state.
	 */
	public static CameraHelper getInstance() {
		if (instance == null) {
			instance = new CameraHelper();
			return instance;
		} else
			return instance;
	}

	public int getCameraOrientation(int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);
		return info.orientation;
	}

	public void setDisplayOrientation(Activity activity, int cameraId, Camera camera) {
		camera.setDisplayOrientation(computeDisplayOrientation(activity, cameraId));
	}

	/**
	 * Angle for setDisplayOrientation: the display rotation combined with the sensor mounting
	 * angle. The front camera is mirrored, so its sum is inverted. Examples: back sensor 90 with
	 * the display at 0 gives 90; front sensor 270 with the display at 90 gives (270+90)%360 = 0,
	 * which stays 0 after inversion.
	 */
	private int computeDisplayOrientation(Activity activity, int cameraId) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		Camera.getCameraInfo(cameraId, info);

		// rotation relative to base device orientation
		int relRotation = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
		switch (rotation) {
			case Surface.ROTATION_0:
				relRotation = 0;
				break;
			case Surface.ROTATION_90:
				relRotation = 90;
				break;
			case Surface.ROTATION_180:
				relRotation = 180;
				break;
			case Surface.ROTATION_270:
				relRotation = 270;
				break;
		}

		int rotAmount = 0;
		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			rotAmount = (info.orientation + relRotation) % 360;
			rotAmount = (360 - rotAmount) % 360;
		} else {
			// Adding 360 keeps the result non-negative. Example: sensor 0 with the display at 270
			// gives 90.
			rotAmount = (info.orientation - relRotation + 360) % 360;
		}

		return rotAmount;
	}

	public Bitmap applyCameraRotation(Activity activity, int cameraId, Bitmap bitmap) {
		int rotAmount = computeDisplayOrientation(activity, cameraId);

		return rotateBitmap(cameraId, rotAmount, bitmap);
	}

	public Bitmap applyDefaultRotation(Activity activity, int cameraId, Bitmap bitmap) {
		// cameraId is compared with a facing constant, so this assumes the id equals the facing
		// value.
		return rotateBitmap(cameraId, cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90, bitmap);
	}

	/**
	 * Returns a new bitmap. The input is not recycled here.
	 */
	public Bitmap rotateBitmap(int cameraId, int rotation, Bitmap bitmap) {
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * Scales the source bitmap to the destination size and then crops a
	 * rectangle from it.
	 * 
	 * @param srcRect
	 *            to crop from the scaled image
	 * @param source
	 *            image to crop from
	 * @param destSize
	 *            size to scale the source to before cropping
	 * @return scaled and cropped bitmap
	 */
	public static Bitmap cropBitmap(Rect srcRect, Bitmap source, Point destSize) {
		// Scaling recycles source when destSize is positive, so callers must not use source
		// afterwards. Width and height are clamped so the crop ends inside the scaled bitmap.
		int w = srcRect.right - srcRect.left;
		int h = srcRect.bottom - srcRect.top;
		Bitmap newBitmap = scaleBitmap(source, destSize.x, destSize.y);
		if (srcRect.top + h > newBitmap.getHeight()) {
			h = newBitmap.getHeight() - srcRect.top;
		}
		if (srcRect.left + w > newBitmap.getWidth()) {
			w = newBitmap.getWidth() - srcRect.left;
		}
		return Bitmap.createBitmap(newBitmap, srcRect.left, srcRect.top, w, h);
	}

	/**
	 * Scales original bitmap to specified size and recycles the original unless it is returned;
	 * returns the original unchanged if a size is not positive.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmapOrg, int newWidth, int newHeight) {
		if (newWidth <= 0 || newHeight <= 0) {
			return bitmapOrg;
		}
		int width = bitmapOrg.getWidth();
		int height = bitmapOrg.getHeight();

		// The axes scale independently, so a target with another aspect ratio stretches the image.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		// create a matrix for the manipulation
		Matrix matrix = new Matrix();
		// resize the bit map
		matrix.postScale(scaleWidth, scaleHeight);

		// recreate the new Bitmap
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
		if (resizedBitmap != bitmapOrg) {
			bitmapOrg.recycle();
		}
		return resizedBitmap;
	}

	/**
	 * Turns the flash on, if supported
	 * 
	 * @param camera
	 *            camera to set the flash mode on
	 */
	public void turnFlashOn(Camera camera) {
		if (null == camera) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (null == parameters) {
			return;
		}

		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		if (supportedFlashModes == null)
			return;

		if (Camera.Parameters.FLASH_MODE_ON.equals(parameters.getFlashMode()) == false) {
			if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_ON)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
				camera.setParameters(parameters);
			}

		}

	}

	/**
	 * Turns the flash to auto, if supported
	 * 
	 * @param camera
	 *            camera to set the flash mode on
	 */
	public void setFlashAuto(Camera camera) {
		if (null == camera) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (null == parameters) {
			return;
		}

		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		if (supportedFlashModes == null)
			return;

		if (Camera.Parameters.FLASH_MODE_AUTO.equals(parameters.getFlashMode()) == false) {

			if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_AUTO)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
				camera.setParameters(parameters);
			}

		}

	}

	public void setFlashOff(Camera camera) {
		if (null == camera) {
			return;
		}

		Camera.Parameters parameters = camera.getParameters();
		if (null == parameters) {
			return;
		}

		List<String> supportedFlashModes = parameters.getSupportedFlashModes();
		String flashMode = parameters.getFlashMode();
		if (supportedFlashModes == null)
			return;

		if (Camera.Parameters.FLASH_MODE_OFF.equals(flashMode) == false) {

			if (supportedFlashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
				parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				camera.setParameters(parameters);
			}

		}

	}

	/**
	 * Compare 2 sizes by width, used when sorting Camera.Size
	 */
	public class SizeComparator implements Comparator {

		public int compare(Object obj1, Object obj2) {
			return compareSizes((Camera.Size) obj1, (Camera.Size) obj2);
		}

		/**
		 * Orders by width only. Equal widths tie, and Collections.sort keeps their input order.
		 */
		public int compareSizes(Camera.Size lsize, Camera.Size rsize) {
			if (lsize.width == rsize.width) {
				return 0;
			} else if (lsize.width > rsize.width) {
				return 1;
			} else {
				return -1;
			}
		}
	}

	/**
	 * Sets a focus area at the point, where supported, and requests an auto
	 * focus
	 * 
	 * @return true if the auto focus was requested
	 */
	public boolean focusOnPoint(Point clickPoint, Camera.AutoFocusCallback autoFocusCallback, Camera camera) {

		if (camera == null) {
			return false;
		}

		Camera.Parameters parameters = null;
		try {
			parameters = camera.getParameters();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Focus areas need API 14 and a device reporting at least one area; otherwise a plain auto
		// focus runs.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (parameters.getMaxNumFocusAreas() <= 0) {
				return autoFocus(autoFocusCallback, camera);
			}

			List<Camera.Area> areas = new ArrayList<Camera.Area>();

			Camera.Size size = parameters.getPreviewSize();

			// Define a 300 x 300 area whose top left corner is the point
			final int ZONE_WIDTH = 300;
			final int ZONE_HEIGHT = 300;
			final int AREA_SIZE = 2000; // focus coordinates span -1000 to 1000

			// convert x and y preview coordinates to focus coordinates
			final int x = (int) ((clickPoint.x * 1f / ScreenUtils.getScreenWidth()) * AREA_SIZE - AREA_SIZE / 2);
			// The y divisor is the displayed preview height set by adjustPreviewLayout in
			// portrait: screen width times preview width over preview height. Example: width 1080
			// with preview 1920x1080 maps point (540, 960) to (0, 0).
			final int y = (int) ((clickPoint.y * 1f / (ScreenUtils.getScreenWidth() * size.width / size.height)) * AREA_SIZE - AREA_SIZE / 2);

			// The top-left corner is clamped to at most 700 so right and bottom stay within 1000
			// for the 300 area.
			int left = 0;
			int right = 0;
			int top = 0;
			int bottom = 0;

			// keep the area within the focus coordinates
			if (x < -AREA_SIZE / 2) {
				left = -AREA_SIZE / 2;
			} else if (x > 700) {
				left = 700;
			} else {
				left = x;
			}

			if (y < -AREA_SIZE / 2) {
				top = -AREA_SIZE / 2;
			} else if (y > 700) {
				top = 700;
			} else {
				top = y;
			}

			right = left + ZONE_WIDTH;
			bottom = top + ZONE_HEIGHT;
			areas.add(new Camera.Area(new Rect(left, top, right, bottom), 100));
			parameters.setFocusAreas(areas);

			// A rejected focus area is logged and auto focus still runs.
			try {
				camera.setParameters(parameters);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return autoFocus(autoFocusCallback, camera);
	}

	/**
	 * Requests a one time auto focus
	 * 
	 * @return true if the request did not fail
	 */
	public boolean autoFocus(Camera.AutoFocusCallback autoFocusCallback, Camera camera) {
		try {
			// Returning false means the callback will not be called.
			camera.autoFocus(autoFocusCallback);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Sorts the sizes by width and returns the first one that is at least
	 * 800 x 600, wider than the given width and close to 4:3.
	 */
	public Camera.Size findPictureSize(List<Camera.Size> sizes, int width) {
		// Sorts the caller's list in place. If no size qualifies, the widest size is returned.
		Collections.sort(sizes, new SizeComparator());

		int index = 0;
		for (Camera.Size s : sizes) {
			if (s.width >= MIN_WIDTH && s.height >= MIN_HEIGHT && s.width > width && isAspectRatio(s, 1.33f)) {
				break;
			}
			++index;
		}

		return sizes.get(Math.min(index, sizes.size() - 1));
	}

	/**
	 * Finds the picture size of at least 800 x 600 whose aspect ratio is
	 * closest to width / height.
	 */
	public Camera.Size findClosestPictureSize(List<Camera.Size> sizes, int height, int width) {

		// Takes height before width. Sorts the caller's list in place. If no size is at least
		// 800x600, the first after sorting (the narrowest) is returned, and an empty list throws.
		Collections.sort(sizes, new SizeComparator());

		double targetRatio = (double) width / (double) height;
		int selectedIndex = 0;
		double selectedRatio = Double.MAX_VALUE;
		int index = 0;
		for (Camera.Size s : sizes) {
			double sRatio = s.width / (double) s.height;
			if (s.width >= MIN_WIDTH && s.height >= MIN_HEIGHT) {
				if (Math.abs(sRatio - targetRatio) < selectedRatio) {

					selectedIndex = index;
					selectedRatio = Math.abs(sRatio - targetRatio);
				}
			}
			++index;
		}
		return sizes.get(selectedIndex);
	}

	/**
	 * Take a near guess as to whether the provided size is the desired aspect
	 * ratio.
	 */
	public boolean isAspectRatio(Camera.Size s, double ratio) {
		double sRatio = s.width / (double) s.height;
		// Example: for 1.33 it accepts ratios from 1.13 to 1.53, so 4:3 passes and 16:9 (1.78)
		// does not.
		double ERROR_TOLERANCE = 0.2;
		if (Math.abs(sRatio - ratio) <= ERROR_TOLERANCE) {
			return true;
		} else {
			return false;
		}
	}
}
