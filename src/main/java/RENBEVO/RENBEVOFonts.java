/*
 * A thin wrapper around one device Font. The stringHeight, stringLength and substringWidth
 * measurements come from that font, while drawString only sets the colour and draws with whatever
 * font the Graphics currently has. Layout therefore matches only when both fonts are the same.
 */
package RENBEVO;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The font library of the UI: here one device font that measures the text, which is drawn
 * with the Graphics' font (the stubs give both the same size).
 */
public class RENBEVOFonts {
	private Font font;

	public RENBEVOFonts(Font font) {
		this.font = font;
	}

	public void drawString(String str, int x, int y, int anchor, int color, Graphics g) {
		// The colour is set on g and left there, so later drawing on the same Graphics inherits
		// it.
		g.setColor(color);
		g.drawString(str, x, y, anchor);
	}

	public int stringHeight() {
		return font.getHeight();
	}

	public int stringLength(String str) {
		return font.stringWidth(str);
	}

	public int substringWidth(String str, int offset, int len) {
		return font.substringWidth(str, offset, len);
	}
}
