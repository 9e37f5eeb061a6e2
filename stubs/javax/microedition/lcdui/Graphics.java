// A working replacement of the MIDP Graphics on Android, drawing through an
// android.graphics.Canvas into a Bitmap (the screen's frame or a mutable Image).
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The clip is kept here and applied with save/restore, so clipRect intersects with it and
 * setClip replaces it. No antialiasing and no bitmap filtering, except for text.
 */
public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;
	public static final int BASELINE = 64;

	// drawRegion transforms as dx = a*u + b*v + c, dy = d*u + e*v + f, rows {a, b, c, d, e, f},
	// (u, v) relative to the region; c and f: 0 none, 1 the region's w, 2 its h.
	private static final int[][] TRANSFORMS = {
		{ 1, 0, 0, 0, 1, 0 },   // TRANS_NONE
		{ 1, 0, 0, 0, -1, 2 },  // TRANS_MIRROR_ROT180
		{ -1, 0, 1, 0, 1, 0 },  // TRANS_MIRROR
		{ -1, 0, 1, 0, -1, 2 }, // TRANS_ROT180
		{ 0, 1, 0, 1, 0, 0 },   // TRANS_MIRROR_ROT270
		{ 0, -1, 2, 1, 0, 0 },  // TRANS_ROT90
		{ 0, 1, 0, -1, 0, 1 },  // TRANS_ROT270
		{ 0, -1, 2, -1, 0, 1 }, // TRANS_MIRROR_ROT90
	};

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private Paint textPaint;
	private Font font;
	private int color;
	private final Matrix matrix = new Matrix();
	private final float[] values = new float[9];
	private int clipX, clipY, clipW, clipH;

	Graphics(Bitmap bitmap) {
		canvas = new android.graphics.Canvas(bitmap);
		paint.setAntiAlias(false);
		paint.setFilterBitmap(false);
		setFont(Font.getDefaultFont());
		setColor(0);
		setClip(0, 0, bitmap.getWidth(), bitmap.getHeight());
	}

	/** The top byte is ignored: colours are always opaque. */
	public void setColor(int rgb) {
		color = 0xFF000000 | rgb;
		paint.setColor(color);
		textPaint.setColor(color);
	}

	public void setColor(int red, int green, int blue) {
		setColor((red << 16) | (green << 8) | blue);
	}

	public void setFont(Font f) {
		font = f;
		textPaint = new Paint(f.paint);
		textPaint.setColor(color);
	}

	public int getClipX() {
		return clipX;
	}

	public int getClipY() {
		return clipY;
	}

	public int getClipWidth() {
		return clipW;
	}

	public int getClipHeight() {
		return clipH;
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipW = w;
		clipH = h;
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void clipRect(int x, int y, int w, int h) {
		int x1 = Math.max(clipX, x);
		int y1 = Math.max(clipY, y);
		int x2 = Math.min(clipX + clipW, x + w);
		int y2 = Math.min(clipY + clipH, y + h);
		setClip(x1, y1, Math.max(0, x2 - x1), Math.max(0, y2 - y1));
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w <= 0 || h <= 0) return;
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	/** Covers w+1 by h+1 pixels, as in MIDP. */
	public void drawRect(int x, int y, int w, int h) {
		if (w < 0 || h < 0) return;
		fillRect(x, y, w + 1, 1);
		fillRect(x, y + h, w + 1, 1);
		fillRect(x, y, 1, h + 1);
		fillRect(x + w, y, 1, h + 1);
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(0);
		canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
		canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
	}

	/** MIDP angles: degrees, 0 at 3 o'clock, counter-clockwise (Android's sweep is clockwise). */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	/**
	 * A BASELINE anchor is taken as TOP here and the anchor is not checked. This is unlike MIDP,
	 * which throws IllegalArgumentException for an anchor not legal for images, such as BASELINE.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, anchorX(x, img.bitmap.getWidth(), anchor),
				anchorY(y, img.bitmap.getHeight(), 0, anchor), paint);
	}

	/**
	 * Neither transform nor region is checked: a transform outside 0..7 throws
	 * ArrayIndexOutOfBoundsException, and a region past the image's edge draws only the part
	 * inside it. This is unlike MIDP, which throws IllegalArgumentException for both.
	 */
	public void drawRegion(Image src, int xSrc, int ySrc, int w, int h, int transform,
			int xDest, int yDest, int anchor) {
		int[] t = TRANSFORMS[transform];
		int dw = transform >= 4 ? h : w;
		int dh = transform >= 4 ? w : h;
		int ax = anchorX(xDest, dw, anchor);
		int ay = anchorY(yDest, dh, 0, anchor);
		// dest = M * (src - region origin) + offset + anchored origin
		values[0] = t[0];
		values[1] = t[1];
		values[2] = ax + (t[2] == 1 ? w : t[2] == 2 ? h : 0) - t[0] * xSrc - t[1] * ySrc;
		values[3] = t[3];
		values[4] = t[4];
		values[5] = ay + (t[5] == 1 ? w : t[5] == 2 ? h : 0) - t[3] * xSrc - t[4] * ySrc;
		values[6] = 0;
		values[7] = 0;
		values[8] = 1;
		matrix.setValues(values);
		canvas.save();
		canvas.clipRect(ax, ay, ax + dw, ay + dh);
		canvas.drawBitmap(src.bitmap, matrix, paint);
		canvas.restore();
	}

	/** Blends alpha when processAlpha is set (else pixels are opaque); clips silently. */
	public void drawRGB(int[] rgbData, int offset, int scanlength, int x, int y, int w, int h,
			boolean processAlpha) {
		if (w <= 0 || h <= 0) return; // MIDP draws nothing; Android throws
		canvas.drawBitmap(rgbData, offset, scanlength, x, y, w, h, processAlpha, paint);
	}

	/**
	 * A VCENTER anchor centres text on the font height here and no anchor is checked. This is
	 * unlike MIDP, which throws IllegalArgumentException for VCENTER with text.
	 */
	public void drawString(String str, int x, int y, int anchor) {
		int w = Math.round(textPaint.measureText(str));
		int top = anchorY(y, font.getHeight(), font.ascent, anchor);
		canvas.drawText(str, anchorX(x, w, anchor), top + font.ascent, textPaint);
	}

	private static int anchorX(int x, int w, int anchor) {
		if ((anchor & HCENTER) != 0) return x - w / 2;
		if ((anchor & RIGHT) != 0) return x - w;
		return x;
	}

	private static int anchorY(int y, int h, int baseline, int anchor) {
		if ((anchor & VCENTER) != 0) return y - h / 2;
		if ((anchor & BOTTOM) != 0) return y - h;
		if ((anchor & BASELINE) != 0) return y - baseline;
		return y;
	}
}
