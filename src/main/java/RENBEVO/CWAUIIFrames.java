/*
 * Wraps one CWASprite for a UI picture. Type must be set before setSprite, because setSprite and
 * setIndex only start an action when Type is not 1. setIndex may come before setSprite: the index
 * is stored and is applied when the sprite is created. Until setSprite runs, RenderIFrame and
 * update do nothing.
 */
package RENBEVO;

import MIDENIA.cwabase2d.CWASprite;

import javax.microedition.lcdui.Graphics;

/**
 * A picture of the UI sprite: Type 1 draws frame `index` still, any other Type plays action
 * `index` (play type 0 loops, 1 plays once and holds the last frame).
 */
public class CWAUIIFrames {
	public byte Type;
	private short index;
	/**
	 * Sprite play mode passed to setAction: -1 when the play type is 0, -2 when it is 1.
	 */
	private byte mode = -1;
	private CWASprite sprite;

	public void setIndex(short index) {
		this.index = index;
		// Restarts the action without the reset flag (false), whereas setSprite passes true.
		if (sprite != null && Type != 1)
			sprite.setAction((byte) index, mode, false);
	}

	public void setSprite(int spriteIndex, boolean isSpeed, byte playType) {
		mode = (playType == 1) ? (byte) -2 : (byte) -1;
		sprite = new CWASprite();
		sprite.initSprite(spriteIndex, isSpeed);
		if (Type != 1)
			sprite.setAction((byte) index, mode, true);
	}

	/**
	 * The box of the frame (or of all frames of the action) is placed in rect by align, the
	 * same 3x3 grid as the text: 0 top-left, 4 centre, 8 bottom-right.
	 */
	public void RenderIFrame(Graphics g, RENBEVORectangle rect, int align) {
		if (sprite == null)
			return;
		// box[0] and box[1] are subtracted as the picture's offset and box[2] and box[3] are used
		// as its width and height. A null box draws nothing.
		int[] box = (Type == 1) ? sprite.getFrameImgWH(index, (byte) 0) : sprite.getActionImgWH(index, (byte) 0);
		if (box == null)
			return;
		// For align 4 with rect.X = 10, rect.Width = 100 and box {0, 0, 40, 40}, x = 10 + 60 * 1 /
		// 2 = 40, which centres the picture. For align 0, x = 10.
		int x = rect.X - box[0] + (rect.Width - box[2]) * (align % 3) / 2;
		int y = rect.Y - box[1] + (rect.Height - box[3]) * (align / 3) / 2;
		if (Type == 1)
			sprite.drawFrame(g, index, x, y, (byte) 0, Graphics.TOP | Graphics.LEFT);
		else
			sprite.drawSprite(g, x, y, (byte) 0);
	}

	public void update() {
		if (sprite != null && Type != 1)
			sprite.updateAction();
	}

	public void release() {
		if (sprite != null)
			sprite.releaseSprite();
		// Set to null even when it was already null, so calling release twice does nothing the
		// second time.
		sprite = null;
	}
}
