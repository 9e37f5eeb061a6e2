// A working replacement of the MIDP Image on Android, holding an ARGB_8888 Bitmap.
package javax.microedition.lcdui;

import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.Util.AndroidUtil;

public class Image {

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** A mutable image, opaque white. */
	public static Image createImage(int width, int height) {
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** An immutable image decoded from PNG data; IllegalArgumentException on bad data. */
	public static Image createImage(byte[] data, int offset, int length) {
		Bitmap b = BitmapFactory.decodeByteArray(data, offset, length, options());
		if (b == null) throw new IllegalArgumentException("bad image data");
		return new Image(b);
	}

	/** An immutable image decoded from a classpath resource; IOException when missing or bad. */
	public static Image createImage(String name) throws IOException {
		InputStream in = AndroidUtil.getResourceAsStream(name);
		if (in == null) throw new IOException("no resource " + name);
		Bitmap b = BitmapFactory.decodeStream(in, null, options());
		if (b == null) throw new IOException("bad image " + name);
		return new Image(b);
	}

	/** An immutable image of the pixels; without processAlpha every pixel is opaque. */
	public static Image createRGBImage(int[] rgb, int width, int height, boolean processAlpha) {
		int[] px = rgb;
		if (!processAlpha) {
			px = new int[width * height];
			for (int i = 0; i < px.length; i++) px[i] = rgb[i] | 0xFF000000;
		}
		return new Image(Bitmap.createBitmap(px, 0, width, width, height, Bitmap.Config.ARGB_8888));
	}

	private static BitmapFactory.Options options() {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inPreferredConfig = Bitmap.Config.ARGB_8888;
		o.inScaled = false;
		return o;
	}

	/** A fresh Graphics each call: black, full clip. */
	public Graphics getGraphics() {
		return new Graphics(bitmap);
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Non-premultiplied ARGB, in Bitmap.getPixels' argument order. */
	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		bitmap.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}
}
