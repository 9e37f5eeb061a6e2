// A working replacement of the MIDP Font on Android: an Android Paint with a CJK-capable
// typeface of the machine when one is installed, else Typeface.DEFAULT.
package javax.microedition.lcdui;

import java.io.File;

import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Face and style are ignored. SMALL and MEDIUM are both 18 px, because the game measures text
 * with the small font and draws it with Graphics' default (medium) font; LARGE is 24 px.
 */
public class Font {

	public static final int FACE_SYSTEM = 0;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;
	public static final int SIZE_MEDIUM = 0;
	public static final int SIZE_LARGE = 16;

	private static final String[] CJK_FONTS = {
		"/usr/share/fonts/truetype/wqy/wqy-microhei.ttc",
		"/usr/share/fonts/truetype/wqy/wqy-zenhei.ttc",
		"/usr/share/fonts/opentype/noto/NotoSansCJK-Regular.ttc",
	};
	private static Typeface typeface;
	private static Font defaultFont;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final int height;
	final int ascent;

	private Font(int size) {
		paint.setTypeface(getTypeface());
		paint.setTextSize(size == SIZE_LARGE ? 24 : 18);
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		ascent = -fm.ascent;
		height = fm.descent - fm.ascent;
	}

	private static synchronized Typeface getTypeface() {
		if (typeface == null) {
			typeface = Typeface.DEFAULT;
			for (int i = 0; i < CJK_FONTS.length; i++) {
				if (new File(CJK_FONTS[i]).exists()) {
					typeface = Typeface.createFromFile(CJK_FONTS[i]);
					break;
				}
			}
		}
		return typeface;
	}

	/**
	 * Any size other than SIZE_LARGE gives the 18 px font and no argument is checked. This is
	 * unlike MIDP, which throws IllegalArgumentException for a face, style or size that is not
	 * defined.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(size);
	}

	static synchronized Font getDefaultFont() {
		if (defaultFont == null) defaultFont = new Font(SIZE_MEDIUM);
		return defaultFont;
	}

	public int getHeight() {
		return height;
	}

	public int stringWidth(String str) {
		return Math.round(paint.measureText(str));
	}

	public int substringWidth(String str, int offset, int len) {
		return Math.round(paint.measureText(str, offset, offset + len));
	}

	public int charsWidth(char[] ch, int offset, int length) {
		return Math.round(paint.measureText(ch, offset, length));
	}
}
