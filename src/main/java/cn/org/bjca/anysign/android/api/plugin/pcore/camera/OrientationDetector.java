/*
 * Turns a stream of three-axis readings into direction events. Each axis keeps its last three
 * samples, and the averaged x or y must pass ±7 on three consecutive calls for the same direction
 * before the listener receives (rotation + code) % 4. Codes are 0 for y above 7, 1 for x below -7,
 * 2 for y below -7 and 3 for x above 7, tested in the order 3, 1, 0, 2. A direction equal to the
 * last one reported does not start a new sequence, and the starting value 153 matches no code.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

public final class OrientationDetector {
	private static int defaultValue;
	private static int valueOne;
	private static int valueTwo;
	private static int valueThree;
	private static int valueFour;
	private int lastDirection;
	private int direction;
	private int rotation;
	private float[] xHistory;
	private float[] yHistory;
	private float[] zHistory;
	private DirectionListener listener;
	private static final int STATE_IDLE = 1;

	private static final int STATE_TILTED = 2;
	private static final int STATE_RETURNING = 3;
	static {
		valueOne = 1;
		valueTwo = 2;
		valueThree = 3;
		valueFour = 4;
		neutralValue = 153;
		defaultValue = 0;
	}
	private int state;

	public interface DirectionListener {
		void onDirectionChanged(int direction);
	}

	/**
	 * The rotation is added to each code before taking it modulo 4, so rotation 1 with x above 7
	 * reports (1 + 3) % 4 = 0.
	 */
	public OrientationDetector(int rotation) {
		this.rotation = 0;
		this.lastDirection = neutralValue;
		this.state = STATE_IDLE;
		xHistory = new float[3];
		yHistory = new float[3];
		zHistory = new float[3];

		this.rotation = rotation;
	}

	private static float average(float[] a) {
		float sum = 0;
		for (int i = 0; i < a.length; i++) {
			sum += a[i];
		}
		return sum / a.length;
	}
	private void notifyDirection(int direction) {
		if (listener != null) {
			listener.onDirectionChanged(direction);
		}
	}

	/**
	 * Shifts the history right, dropping the oldest sample, and puts the newest at index 0.
	 */
	private static void pushSample(float[] a, float value) {
		for (int i = a.length - 1; i > 0; i--) {
			a[i] = a[i - 1];
		}
		a[0] = value;
	}

	/**
	 * Histories start as zeros, so a steady x of 9 averages 3, 6 and then 9: the state becomes
	 * tilted on the third call and the listener is told on the fifth. Any call that fails the
	 * chosen direction's test sends the state back to idle.
	 */
	public final void onSensorChanged(float x, float y, float z) {
		pushSample(xHistory, x);
		pushSample(yHistory, y);
		pushSample(zHistory, z);
		float avgX = average(xHistory);
		float avgY = average(yHistory);
		switch (state) {
			case STATE_IDLE :
				if (avgX > 7 && lastDirection != valueThree) {
					state = STATE_TILTED;
					direction = valueThree;
				} else if (avgX < -7 && lastDirection != valueOne) {
					state = STATE_TILTED;
					direction = valueOne;
				} else if (avgY > 7 && lastDirection != defaultValue) {
					state = STATE_TILTED;
					direction = defaultValue;
				} else if (avgY < -7 && lastDirection != valueTwo) {
					state = STATE_TILTED;
					direction = valueTwo;
				}
				break;
			case STATE_TILTED :
				if (avgX > 7 && direction == valueThree) {
					state = STATE_RETURNING;
				} else if (avgX < -7 && direction == valueOne) {
					state = STATE_RETURNING;
				} else if (avgY > 7 && direction == defaultValue) {
					state = STATE_RETURNING;
				} else if (avgY < -7 && direction == valueTwo) {
					state = STATE_RETURNING;
				} else {
					state = STATE_IDLE;
				}
				break;
			case STATE_RETURNING :
				if (avgX > 7 && direction == valueThree) {
					state = STATE_IDLE;
					notifyDirection((rotation + valueThree) % valueFour);
					lastDirection = valueThree;
				} else if (avgX < -7 && direction == valueOne) {
					state = STATE_IDLE;
					notifyDirection((rotation + valueOne) % valueFour);
					lastDirection = valueOne;
				} else if (avgY > 7 && direction == defaultValue) {
					state = STATE_IDLE;
					notifyDirection((rotation + defaultValue) % valueFour);
					lastDirection = defaultValue;
				} else if (avgY < -7 && direction == valueTwo) {
					state = STATE_IDLE;
					notifyDirection((rotation + valueTwo) % valueFour);
					lastDirection = valueTwo;
				} else {
					state = STATE_IDLE;
				}
				break;
			default :
		}
	}

	public final void setListener(DirectionListener listener) {
		this.listener = listener;
	}
	private static int neutralValue;
}
