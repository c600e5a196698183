/*
 * Applies pixel filters to one Android Bitmap: grayscale, brightening, inversion, horizontal
 * median smoothing, edge detection and two Otsu-threshold binarizations, plus cutting a binarized
 * image into horizontal strips of white content. Each filter copies the current bitmap into the
 * shared pixels buffer and rewrites the buffer. It then recycles the old bitmap and stores a new
 * ARGB_8888 bitmap built from the buffer. So filters compose in call order, and a bitmap returned
 * by one call is recycled by the next. The buffer and width/height are fixed in the constructor,
 * so the held bitmap must keep those dimensions. Only the constructor and toGrayscale are public.
 */
package cn.org.bjca.anysign.android.api.plugin.pcore.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BitmapProcessor {
	private Bitmap bitmap;
	private int width;
	private int height;
	private int[] pixels;

	public BitmapProcessor(Bitmap bitmap) {
		this.bitmap = bitmap;
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		pixels = new int[width * height];
	}

	/**
	 * Row range of one strip found by splitIntoRows: start is the first row and end is one past
	 * the last, so end - start is the strip height.
	 */
	final class Segment {
		private BitmapProcessor owner;
		public int start;
		public int end;

		public Segment(int start, int end) {
			this.start = start;
			this.end = end;
		}
	}

	/**
	 * Otsu threshold for an int grey array read with the given stride. Each row's first width
	 * values are counted from index 0, then the next row is copied to the front, so the head of
	 * the array is overwritten and every value must lie in 0..255. At candidate i, class one holds
	 * the levels below i. Class means are int quotients, so 7/2 gives 3.
	 */
	private int histogramThreshold(int[] pixelValues, int width, int height, int stride) {
		int i, j;

		// 一维灰度直方图，灰度级[0,255]
		int[] histogram = new int[256];
		int offset = 0;
		for (i = 0; i < height; i++) {// 计算灰度直方图
			for (j = 0; j < width; j++) {
				histogram[pixelValues[j]]++;
			}
			offset += stride;

			// 将下一行复制到缓冲区开头
			System.arraycopy(pixelValues, offset, pixelValues, 0, width);
		}

		int n = 0; // 总的像素数目
		int sum = 0; // 总灰度
		for (i = 0; i < 256; i++) { // 计算总的像素数目和总灰度
			n += histogram[i];
			sum += i * histogram[i];
		}

		double max = 0;
		int threshold = 0;
		int n1 = 0; // 第一类（低于阈值）像素数目
		int sum1 = 0; // 第一类总灰度
		int n2; // 第二类像素数目
		int sum2; // 第二类总灰度
		for (i = 0; i < 256; i++) { // 计算遍历类间方差求取最大值
			n2 = n - n1;
			sum2 = sum - sum1;

			double m1 = 0;
			if (n1 > 0) {
				m1 = sum1 / n1;
			}

			double m2 = 0;
			if (n2 > 0) {
				m2 = sum2 / n2;
			}

			double variance = (double) n1 * n2 * (m1 - m2) * (m1 - m2);
			if (max < variance) { // 求最大值
				max = variance;
				threshold = i;
			}

			n1 += histogram[i];
			sum1 += i * histogram[i];
		}
		return threshold;
	}

	/**
	 * Returns the grey level that maximises between-class variance for a width*height
	 * unsigned-byte image. For each candidate i, levels 0..i form class one, summing p(j) into
	 * weight1 and j*p(j) into mean1, and the rest form class two. This costs 256*256 steps
	 * whatever the image size.
	 */
	private static int otsuThreshold(byte[] pixelValues, int width, int height) {
		int i = 0;
		int j = 0;

		// 一维灰度直方图，灰度级[0,255]
		int[] histogram = new int[256];
		float[] histogramProbability = new float[256];

		for (i = 0; i < height; i++) {// 计算灰度直方图
			for (j = 0; j < width; j++) {
				// Bytes are signed, so -56 is counted as level 200.
				histogram[pixelValues[i * width + j] < 0 ? pixelValues[i * width + j] + 256 : (int) pixelValues[i * width + j]]++;
			}
		}
		for (i = 0; i < 256; i++) { // 计算灰度分布密度
			histogramProbability[i] = (float) histogram[i] / (height * width);
		}

		// 迭代选取阈值T
		int threshold = 0;
		double variance = 0;
		double maxVariance = 0;
		double weight1 = 0;
		double weight2 = 0;
		double mean1 = 0;
		double mean2 = 0;
		for (i = 0; i < 256; i++) {
			weight1 = 0;
			weight2 = 0;
			mean1 = 0;
			mean2 = 0;

			for (j = 0; j < 256; j++) { // 分区
				if (j <= i) {
					weight1 += histogramProbability[j];
					double d = j * histogramProbability[j];
					Double.isNaN(d);
					mean1 += d;
				} else {
					double d = histogramProbability[j];
					Double.isNaN(d);
					weight2 += d;
					double d1 = j * histogramProbability[j];
					Double.isNaN(d1);
					mean2 += d1;
				}
			}
			// Class means are mean/weight. Example: half the pixels at 50 and half at 200 give
			// 0.5*0.5*150^2 = 5625 for every i from 50 to 199; the strict > keeps the first, so 50
			// is returned.
			variance = (float) (weight1 * weight2 * Math.pow(mean1 / weight1 - mean2 / weight2, 2));
			if (variance > maxVariance) {
				maxVariance = variance;
				threshold = i;
			}
		}
		return threshold;
	}

	/**
	 * Integer mean of the 3x3 block around table[y][x], where rows and cols give the table size
	 * and neighbours outside it count as 255. Example: the corner (0,0) of an all-zero table has
	 * five outside neighbours, giving 1275/9 = 141.
	 */
	private static int neighborhoodAverage(int[][] table, int y, int x, int rows, int cols) {
		int sum = table[y][x];
		if (y == 0) {
			sum += 255;
		} else {
			sum += table[y - 1][x];
		}
		if (y == 0 || x == 0) {
			sum += 255;
		} else {
			sum += table[y - 1][x - 1];
		}

		if (y == 0 || x == cols - 1) {
			sum += 255;
		} else {
			sum += table[y - 1][x + 1];
		}
		if (x == 0) {
			sum += 255;
		} else {
			sum += table[y][x - 1];
		}

		if (x == cols - 1) {
			sum += 255;
		} else {
			sum += table[y][x + 1];
		}

		if (y == rows - 1) {
			sum += 255;
		} else {
			sum += table[y + 1][x];
		}

		if (y == rows - 1 || x == 0) {
			sum += 255;
		} else {
			sum += table[y + 1][x - 1];
		}

		if (y == rows - 1 || x == cols - 1) {
			sum += 255;
		} else {
			sum += table[y + 1][x + 1];
		}
		return sum / 9;
	}

	/**
	 * Copies currentLine values from origin, starting at index from, into the start of dest.
	 */
	private static void copyInto(int[] dest, int from, int[] origin, int currentLine) {
		System.arraycopy(origin, from, dest, 0, currentLine);
	}

	/**
	 * Tallies each value into outValues by index, using the same shift-to-front row scheme as
	 * histogramThreshold, so it also overwrites the head of pixelValues; it always returns true.
	 */
	private boolean countValues(int[] pixelValues, int width, int height, int stride, int[] outValues) {
		int offset = 0;
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				outValues[pixelValues[j]]++;
			}
			offset += stride;

			System.arraycopy(pixelValues, offset, pixelValues, 0, width);
		}
		return true;
	}

	/**
	 * If the bitmap is already recycled, the field keeps that recycled instance rather than being
	 * cleared.
	 */
	private void recycleBitmap() {
		if (null == bitmap) {
			return;
		}
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

	/**
	 * Finds Otsu's level from luminance, but then thresholds red, green and blue separately
	 * against it and keeps alpha. So the output can hold any of eight colours: with level 100,
	 * (200, 40, 40) becomes (255, 0, 0).
	 */
	private Bitmap binarize() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		byte[] gray = new byte[pixels.length];
		int i = 0;
		for (; i < pixels.length; i++) {
			double r = Color.red(pixels[i]);
			double g = Color.green(pixels[i]);
			double b = Color.blue(pixels[i]);
			double e = r;
			double v = 0.299D;
			Double.isNaN(e);

			e *= v;
			v = g;
			double v1 = 0.587D;
			Double.isNaN(v);

			v *= v1;
			v1 = b;
			double v2 = 0.114D;
			Double.isNaN(v1);

			// The weights sum to 1, so grey is at most 255. Values above 127 are stored as
			// negative bytes.
			int grey = (int) (e + v + v1 * v2);
			gray[i] = ((byte) grey);
		}
		int averageGrey = otsuThreshold(gray, width, height);
		for (i = 0; i < width * height; i++) {
			int alpha = Color.alpha(pixels[i]);
			int red = Color.red(pixels[i]);
			int red1 = red > averageGrey ? 255 : 0;
			int green = Color.green(pixels[i]);
			int blue = Color.blue(pixels[i]);

			int green1 = green > averageGrey ? 255 : 0;
			int blue1 = blue > averageGrey ? 255 : 0;
			pixels[i] = (alpha << 24 | red1 << 16 | green1 << 8 | blue1);
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	private Bitmap getBitmap() {
		return bitmap;
	}

	/**
	 * Per channel, each interior pixel becomes the absolute difference to its right neighbour plus
	 * that to its lower neighbour, capped at 255: red 100 next to 180 on the right and 40 below
	 * gives 80 + 60 = 140. Working in place holds because both neighbours are written later in the
	 * scan. The outer border keeps its colours.
	 */
	private Bitmap detectEdges() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 1; i < height - 1; i++) {
			for (int j = 1; j < width - 1; j++) {
				int alpha = Color.alpha(pixels[i * width + j]);

				int rDiff = Math.abs(Color.red(pixels[i * width + (j + 1)]) - Color.red(pixels[i * width + j]));
				rDiff += Math.abs(Color.red(pixels[(i + 1) * width + j]) - Color.red(pixels[i * width + j]));

				int gDiff = Math.abs(Color.green(pixels[i * width + (j + 1)]) - Color.green(pixels[i * width + j]));
				gDiff += Math.abs(Color.green(pixels[(i + 1) * width + j]) - Color.green(pixels[i * width + j]));

				int bDiff = Math.abs(Color.blue(pixels[i * width + (j + 1)]) - Color.blue(pixels[i * width + j]));
				bDiff += Math.abs(Color.blue(pixels[(i + 1) * width + j]) - Color.blue(pixels[i * width + j]));

				if (rDiff > 255) {
					rDiff = 255;
				}
				if (gDiff > 255) {
					gDiff = 255;
				}
				if (bDiff > 255) {
					bDiff = 255;
				}
				pixels[i * width + j] = (alpha << 24 | rDiff << 16 | gDiff << 8 | bDiff);
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	private Bitmap invertColors() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < height; i++) {
			for (int j = 0; j < width; j++) {
				int alpha = Color.alpha(pixels[i * width + j]);
				int red = 255 - (Color.red(pixels[i * width + j]));
				int blue = 255 - (Color.blue(pixels[i * width + j]));
				int green = 255 - (Color.green(pixels[i * width + j]));
				pixels[i * width + j] = alpha << 24 | red << 16 | green << 8 | blue;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	/**
	 * Per channel, each interior pixel becomes the median of itself and its left and right
	 * neighbours, so 10, 50, 30 gives 30. The pass is in place, so the left value read is the one
	 * already written in this pass. The first and last rows and columns are left unchanged.
	 */
	private Bitmap medianFilter() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 1; i < height - 1; i++) {
			for (int j = 1; j < width - 1; j++) {
				int alpha = Color.alpha(pixels[i * width + j]);
				int red1 = Color.red(pixels[i * width + (j - 1)]);
				int red2 = Color.red(pixels[i * width + j]);
				int red3 = Color.red(pixels[i * width + (j + 1)]);
				if (red1 >= red2) {
					if (red2 >= red3) {
						red1 = red2;
					} else if (red1 >= red3) {
						red1 = red3;
					}
				} else if (red1 <= red3) {
					if (red2 <= red3) {
						red1 = red2;
					} else {
						red1 = red3;
					}
				}

				int green1 = Color.green(pixels[i * width + (j - 1)]);
				int green2 = Color.green(pixels[i * width + j]);
				int green3 = Color.green(pixels[i * width + (j + 1)]);
				if (green1 >= green2) {
					if (green2 >= green3) {
						green1 = green2;
					} else if (green1 >= green3) {
						green1 = green3;
					}
				} else if (green1 <= green3) {
					if (green2 <= green3) {
						green1 = green2;
					} else {
						green1 = green3;
					}
				}

				int blue1 = Color.blue(pixels[i * width + (j - 1)]);
				int blue2 = Color.blue(pixels[i * width + j]);
				int blue3 = Color.blue(pixels[i * width + (j + 1)]);
				if (blue1 >= blue2) {
					if (blue2 >= blue3) {
						blue1 = blue2;
					} else if (blue1 >= blue3) {
						blue1 = blue3;
					}
				} else if (blue1 <= blue3) {
					if (blue2 <= blue3) {
						blue1 = blue2;
					} else {
						blue1 = blue3;
					}
				}
				pixels[i * width + j] = alpha << 24 | red1 << 16 | green1 << 8 | blue1;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	/**
	 * Maps each channel c to (int)(1.1*c + 30), capped at 255, keeping alpha: 100 becomes 140,
	 * while 210 would give 261 and is capped.
	 */
	private Bitmap brighten() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < width * height; i++) {
			int alpha = Color.alpha(pixels[i]);
			int red = Color.red(pixels[i]);
			int green = Color.green(pixels[i]);
			int blue = Color.blue(pixels[i]);
			double e = red;
			double v = 1.1D;
			Double.isNaN(e);

			red = (int) (e * v + 30.0D);
			e = green;
			Double.isNaN(e);

			green = (int) (e * v + 30.0D);
			e = blue;
			Double.isNaN(e);

			blue = (int) (e * v + 30.0D);
			if (red >= 255) {
				red = 255;
			}
			if (green >= 255) {
				green = 255;
			}
			if (blue >= 255) {
				blue = 255;
			}
			pixels[i] = (alpha << 24 | red << 16 | green << 8 | blue);
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);

		return bitmap;
	}

	/**
	 * Expects a binarized image with white (-1) pixels as content. A strip starts two rows above
	 * the first row with white, or at row 0 if that is nearer, and ends two rows below the next
	 * row without any. Border rows and
	 * columns are not scanned, and a strip still open at the bottom is dropped. Each strip is
	 * scaled to double size, so 100x20 becomes 200x40.
	 */
	private ArrayList<Bitmap> splitIntoRows() {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		List<Segment> positions = new ArrayList<Segment>();
		int startPos = 0;
		boolean blankRowDect = false;
		// 0 while no strip is open and 1 while one is; it gates both the start test and the close
		// test.
		int blankRowCount = 0;

		for (int i = 1; i < height - 1; i++) {
			blankRowDect = true;
			for (int j = 1; j < width - 1; j++) {
				// the first row containing a white pixel starts a segment
				if (blankRowCount == 0 && bitmap.getPixel(j, i) == Color.WHITE) {
					startPos = Math.max(i - 2, 0);
					blankRowDect = false;
					blankRowCount = 1;
				} else if (bitmap.getPixel(j, i) == Color.WHITE) {
					blankRowDect = false;
				}
			}
			// a row without white pixels closes the segment
			if (blankRowDect && blankRowCount == 1) {
				// Because i stops at height - 2, end is at most height and the crop below stays
				// inside the bitmap. Example: white in rows 10 to 14 and none in row 15 give the
				// segment 8 to 17.
				positions.add(new Segment(startPos, i + 2));
				blankRowCount = 0;
			}
		}

		Iterator<Segment> i = positions.iterator();
		while (i.hasNext()) {
			Segment rect = i.next();
			Bitmap rowBitmap = Bitmap.createBitmap(bitmap, 0, rect.start, bitmap.getWidth(), rect.end - rect.start);
			bitmaps.add(Bitmap.createScaledBitmap(rowBitmap, rowBitmap.getWidth() << 1, rowBitmap.getHeight() << 1, true));
		}
		return bitmaps;
	}

	/**
	 * Gives a strict black-and-white image with alpha dropped. Pixels above the Otsu level become
	 * 0xFFFFFFFF, equal to the Color.WHITE that splitIntoRows looks for, and all others become
	 * opaque black.
	 */
	private Bitmap binarizeByLuminance() {
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		// 亮度 = (0.299*R + 0.587*G + 0.114*B)
		int p;
		int r, g, b;
		byte[] gray = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			r = Color.red(pixels[i]);
			g = Color.green(pixels[i]);
			b = Color.blue(pixels[i]);
			double e = r;
			double v = 0.299D;
			Double.isNaN(e);
			e *= v;
			v = g;
			double v1 = 0.587D;
			Double.isNaN(v);
			v *= v1;
			v1 = b;
			double v2 = 0.114D;
			Double.isNaN(v);
			p = (int) (e + v + v1 * v2);
			gray[i] = (byte) p;
		}
		int averageGrey = otsuThreshold(gray, width, height);
		for (int i = 0; i < pixels.length; i++) {
			// Restores the unsigned level before comparing, as otsuThreshold does.
			p = gray[i] < 0 ? gray[i] + 256 : gray[i];
			if (p > averageGrey) {
				pixels[i] = 0xFFFFFFFF;
			} else {
				pixels[i] = 0xFF000000;
			}
		}
		bitmap.recycle();
		bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
		return bitmap;
	}

	/**
	 * Draws the bitmap through a zero-saturation colour matrix onto a new ARGB_8888 bitmap of the
	 * same size, then recycles the source; unlike the other filters it does not use the pixels
	 * buffer.
	 */
	public final Bitmap toGrayscale() {
		int h = bitmap.getHeight();
		Bitmap bmpGrayscale = Bitmap.createBitmap(bitmap.getWidth(), h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmpGrayscale);
		Paint paint = new Paint();
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0.0f);
		ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
		paint.setColorFilter(f);
		c.drawBitmap(bitmap, 0.0f, 0.0f, paint);
		bitmap.recycle();
		bitmap = bmpGrayscale;
		return bitmap;
	}
}
