// The Activity that hosts the MIDlet on Android: it starts game.GameMIDLet and passes keys,
// touches, pause and resume to the shown Canvas.
package javax.microedition.lcdui;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import game.GameMIDLet;

public class CwaActivity extends Activity {

	private static CwaActivity instance;

	private Canvas canvas;

	/** The last created activity. Not final: PetKingActivity hides it with its own. */
	public static CwaActivity getInstance() {
		return instance;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		new GameMIDLet().startApp();
	}

	/** Shows the canvas's view as the content view; call on the UI thread. */
	public void setCanvas(Canvas c) {
		canvas = c;
		// The canvas outlives an activity (MainCanvas keeps it in a static).
		if (c.view.getParent() != null) ((ViewGroup) c.view.getParent()).removeView(c.view);
		setContentView(c.view);
	}

	/** The MIDP key code of an Android key, 0 for keys the game doesn't know. */
	private static int midpKey(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_MENU:
		case KeyEvent.KEYCODE_SOFT_LEFT: return -6;
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_SOFT_RIGHT: return -7;
		case KeyEvent.KEYCODE_STAR: return '*';
		case KeyEvent.KEYCODE_POUND: return '#';
		}
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
			return '0' + keyCode - KeyEvent.KEYCODE_0;
		return 0;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int k = midpKey(keyCode);
		if (k == 0) return super.onKeyDown(keyCode, event);
		if (event.getRepeatCount() == 0) canvas.keyPressed(k);
		return true;
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int k = midpKey(keyCode);
		if (k == 0) return super.onKeyUp(keyCode, event);
		canvas.keyReleased(k);
		return true;
	}

	/** Touches in view pixels become pointer events in the 640x360 logical screen. */
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) (event.getX() * Canvas.WIDTH / canvas.view.getWidth());
		int y = (int) (event.getY() * Canvas.HEIGHT / canvas.view.getHeight());
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			canvas.pointerPressed(x, y);
			break;
		case MotionEvent.ACTION_MOVE:
			canvas.pointerDragged(x, y);
			break;
		case MotionEvent.ACTION_UP:
			canvas.pointerReleased(x, y);
			break;
		}
		return true;
	}

	protected void onPause() {
		super.onPause();
		canvas.hideNotify();
	}

	protected void onResume() {
		super.onResume();
		canvas.showNotify();
	}
}
