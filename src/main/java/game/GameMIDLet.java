/*
 * Connects the game to the hosting activity. startApp builds the canvas and installs it, and
 * destroyApp finishes the activity. Both post their work through runOnUiThread, so they can be
 * called from a thread other than the UI thread.
 */
package game;

import javax.microedition.lcdui.CwaActivity;

/**
 * The game's MIDlet, started by CwaActivity.onCreate. It builds MainCanvas (which starts the
 * game thread) and shows it; destroyApp finishes the activity.
 */
public class GameMIDLet {

	public void startApp() {
		final MainCanvas c = MainCanvas.getCanvas(this);
		final CwaActivity a = CwaActivity.getInstance();
		a.runOnUiThread(new Runnable() {
			public void run() {
				a.setCanvas(c);
			}
		});
	}

	/** Called by the game thread when the loop ends: finishes the activity (never System.exit). */
	public void destroyApp(boolean unconditional) {
		final CwaActivity a = CwaActivity.getInstance();
		a.runOnUiThread(new Runnable() {
			public void run() {
				a.finish();
			}
		});
	}
}
