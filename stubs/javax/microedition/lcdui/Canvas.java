// A working replacement of the MIDP Canvas on Android: the game paints a 640x360 logical
// screen into an off-screen bitmap, and an Android View shows that bitmap scaled.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

/**
 * Owns its View rather than being one, so getWidth/getHeight give the logical screen from the
 * constructor on. Key, pointer and show/hide events come from CwaActivity.
 */
public abstract class Canvas {

	static final int WIDTH = 640;
	static final int HEIGHT = 360;

	private final Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private boolean repaintPending;
	private int frameCount;
	final View view;

	protected Canvas() {
		frame.eraseColor(0xFF000000);
		view = new View(CwaActivity.getInstance()) {
			protected void onDraw(android.graphics.Canvas c) {
				synchronized (frame) {
					c.drawBitmap(frame, null, new Rect(0, 0, getWidth(), getHeight()), null);
				}
			}
		};
	}

	public int getWidth() {
		return WIDTH;
	}

	public int getHeight() {
		return HEIGHT;
	}

	// The activity is always full screen.
	public void setFullScreenMode(boolean mode) {
	}

	/**
	 * Only marks a paint as pending: nothing is painted until the game calls serviceRepaints. This
	 * is unlike MIDP, where the system paints a requested repaint on its own.
	 */
	public final void repaint() {
		repaintPending = true;
	}

	/** Paints a pending repaint at once, with a fresh Graphics (black, full clip, default font). */
	public final void serviceRepaints() {
		if (!repaintPending) return;
		repaintPending = false;
		synchronized (frame) {
			paint(new Graphics(frame));
			frameCount++;
		}
		view.postInvalidate();
	}

	protected abstract void paint(Graphics g);

	/** A copy of the last painted frame (for the start program and tests). */
	public Bitmap getFrame() {
		synchronized (frame) {
			return frame.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	/** How many frames serviceRepaints has painted. */
	public int getFrameCount() {
		synchronized (frame) {
			return frameCount;
		}
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void hideNotify() {
	}

	protected void showNotify() {
	}
}
