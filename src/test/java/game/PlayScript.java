/*
 * Runs the game outside the unit tests: main turns its arguments into system properties and runs
 * only play through JUnitCore, so that the MidpTestRunner sandbox applies. It exits with 0 or 1.
 * play reads the script one step at a time. Mapped keys are sent through the activity's
 * dispatchKeyEvent, and touches through MotionEvents scaled to the content view. After each step
 * it waits on the canvas frame count, then writes the frame as a PNG and prints the state. Reading
 * stops early once the game state drops to 1 or below.
 */
package game;

import static org.robolectric.Shadows.shadowOf;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.calsaVia.wipay.PetKingActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;

/**
 * The start program: PetKingActivity in Robolectric, driven by a script of one step a line:
 * "key CODE" (a MIDP key code, pressed and released), "touch X Y" (pressed and released at
 * logical coordinates), "wait N" (N frames); blank lines and lines starting with # are skipped.
 * After the start and after each step it writes the 640x360 frame as NNN.png into the output
 * folder and prints GameManager's state.
 * Usage: PlayScript SCRIPT [OUTDIR] (or -Dscript=... -Dout=...; OUTDIR defaults to "frames").
 */
@RunWith(MidpTestRunner.class)
public class PlayScript {

	// MIDP key codes and the Android keys CwaActivity maps to them
	private static final int[][] KEYS = {
		{ -1, KeyEvent.KEYCODE_DPAD_UP }, { -2, KeyEvent.KEYCODE_DPAD_DOWN },
		{ -3, KeyEvent.KEYCODE_DPAD_LEFT }, { -4, KeyEvent.KEYCODE_DPAD_RIGHT },
		{ -5, KeyEvent.KEYCODE_DPAD_CENTER }, { -6, KeyEvent.KEYCODE_SOFT_LEFT },
		{ -7, KeyEvent.KEYCODE_SOFT_RIGHT }, { '*', KeyEvent.KEYCODE_STAR },
		{ '#', KeyEvent.KEYCODE_POUND },
	};

	public static void main(String[] args) {
		if (args.length > 0) System.setProperty("script", args[0]);
		if (args.length > 1) System.setProperty("out", args[1]);
		// Request.method limits the run to play, with the runner named in @RunWith.
		Result r = new JUnitCore().run(Request.method(PlayScript.class, "play"));
		// The traces are printed before exiting, since System.exit would cut off any later output.
		for (Failure f : r.getFailures()) System.out.println(f.getTrace());
		System.exit(r.wasSuccessful() ? 0 : 1);
	}

	private PetKingActivity activity;
	private MainCanvas canvas;

	@Test
	public void play() throws Exception {
		File out = new File(System.getProperty("out", "frames"));
		out.mkdirs();
		BufferedReader in = new BufferedReader(new FileReader(System.getProperty("script")));
		activity = Robolectric.buildActivity(PetKingActivity.class).setup().get();
		canvas = MainCanvas.getInstance();
		waitFrames(1);
		int step = 0;
		report(out, step, "start");
		String line;
		// Stops at the end of the script, or as soon as the game has ended; any remaining lines
		// are not read.
		while ((line = in.readLine()) != null && !ended()) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#")) continue;
			// A step missing its numbers throws ArrayIndexOutOfBoundsException, and a non-number
			// throws NumberFormatException; either ends play as a failure.
			String[] w = line.split("\\s+");
			if (w[0].equals("key")) {
				key(Integer.parseInt(w[1]));
			} else if (w[0].equals("touch")) {
				touch(Integer.parseInt(w[1]), Integer.parseInt(w[2]));
			} else if (w[0].equals("wait")) {
				waitFrames(Integer.parseInt(w[1]));
			} else {
				throw new IllegalArgumentException("unknown step: " + line);
			}
			// Only steps that run are counted, so the files are numbered 000 for the start and
			// then 001, 002 and so on.
			report(out, ++step, line);
		}
		in.close();
		// the game thread's destroyApp finishes the activity on the main looper
		for (int i = 0; i < 200 && ended() && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		if (ended()) System.out.println("the game ended; activity finishing: " + activity.isFinishing());
	}

	private boolean ended() {
		// A state of 1 or below counts as ended, the same threshold at which GameDriver.frames
		// stops.
		return GameManager.getInstance().getState() <= 1;
	}

	/** Through the activity for the keys it maps, else straight to the canvas. */
	private void key(int code) throws InterruptedException {
		int androidKey = 0;
		// The whole table is scanned and the last match wins. Codes that are neither in the table
		// nor digits stay at 0 and go straight to the canvas.
		for (int i = 0; i < KEYS.length; i++) if (KEYS[i][0] == code) androidKey = KEYS[i][1];
		// Digits '0' to '9' (48 to 57) become KEYCODE_0 plus the offset; for example, '7' gives
		// KEYCODE_7.
		if (code >= '0' && code <= '9') androidKey = KeyEvent.KEYCODE_0 + code - '0';
		if (androidKey != 0) activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, androidKey));
		else canvas.keyPressed(code);
		waitFrames(1);
		if (androidKey != 0) activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, androidKey));
		else canvas.keyReleased(code);
		waitFrames(1);
	}

	/** Logical coordinates to view pixels (the centre of the logical pixel), through the activity. */
	private void touch(int x, int y) throws InterruptedException {
		View v = activity.findViewById(android.R.id.content);
		// Aims at the centre of the logical pixel. For example, with a 640-wide canvas in a
		// 1280-wide view, x 100 gives 100.5 * 1280 / 640 = 201.
		float vx = (x + 0.5f) * v.getWidth() / canvas.getWidth();
		float vy = (y + 0.5f) * v.getHeight() / canvas.getHeight();
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, vx, vy, 0));
		waitFrames(1);
		// The up event comes 50 ms after the down in event time, at the same point.
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, vx, vy, 0));
		waitFrames(1);
	}

	/** Waits until the game thread has painted n more frames (or ended), running the main looper. */
	private void waitFrames(int n) throws InterruptedException {
		int target = canvas.getFrameCount() + n;
		// Allows ten seconds per frame asked for, and stops early once the game has ended.
		long deadline = System.currentTimeMillis() + 10000L * n;
		while (canvas.getFrameCount() < target && !ended() && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void report(File out, int step, String what) throws Exception {
		// Numbers are padded to three digits; for example, step 7 writes 007.png.
		File f = new File(out, String.format("%03d.png", step));
		FileOutputStream o = new FileOutputStream(f);
		canvas.getFrame().compress(Bitmap.CompressFormat.PNG, 100, o);
		o.close();
		// The step text is padded to 16 characters so the state column lines up.
		System.out.println(String.format("%03d %-16s state %d  -> %s", step, what,
				GameManager.getInstance().getState(), f.getPath()));
	}
}
