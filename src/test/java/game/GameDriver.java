/*
 * Static helpers that let tests on the test thread drive the game thread under MidpTestRunner.
 * frames() counts frames painted by MainCanvas and idles Robolectric's main looper while it waits,
 * so anything the game posts to the UI thread still runs. waitFor, hold and key are all built on
 * frames(), so every input passes through the real game loop. newGame and place only set up
 * singletons; their effect shows when the game next builds a world.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import MIDENIA.CWAGlobal;
import MIDENIA.cwabase2d.CWARms;

import android.os.Looper;

import com.calsaVia.wipay.PetKingActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the tests share to drive the running game (call from a MidpTestRunner test). */
class GameDriver implements CWAGlobal {

	/** Waits until the game thread has painted n more frames (or the game ended), running the main looper. */
	static void frames(int n) throws InterruptedException {
		MainCanvas c = MainCanvas.getInstance();
		// The target is relative to the current count, so frames(1) always means one more frame,
		// whatever has been painted before.
		int target = c.getFrameCount() + n;
		// Allows ten seconds per frame asked for; for example, frames(3) gives up after 30
		// seconds. The loop also stops once the state drops to 1 or below, so a game that has
		// ended does not hold it up.
		long end = System.currentTimeMillis() + 10000L * n;
		while (c.getFrameCount() < target && GameManager.getInstance().getState() > 1
				&& System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(1);
		}
		// One more idle after the loop, for work posted while the last frame was painted.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Checks for at most 3000 frames; the final assertTrue then fails with "waited too long".
		for (int i = 0; i < 3000 && !done.getAsBoolean(); i++)
			frames(1);
		assertTrue("waited too long", done.getAsBoolean());
	}

	static void waitFor(byte state) throws InterruptedException {
		// The same 3000-frame limit; assertEquals then reports the state that was reached instead.
		for (int i = 0; i < 3000 && GameManager.getInstance().getState() != state; i++)
			frames(1);
		assertEquals(state, GameManager.getInstance().getState());
	}

	/** Presses a key to the canvas for n frames, then lets go and waits two frames. */
	static void hold(int code, int n) throws InterruptedException {
		// The key stays down for n painted frames, so the game loop sees it on at least one
		// update. The two frames after release separate it from the next press.
		MainCanvas.getInstance().keyPressed(code);
		frames(n);
		MainCanvas.getInstance().keyReleased(code);
		frames(2);
	}

	/**
	 * Each code is held for one frame, in the order given; for example, key(DOWN, OK) takes about
	 * six frames.
	 */
	static void key(int... codes) throws InterruptedException {
		for (int code : codes)
			hold(code, 1);
	}

	/**
	 * Starts the activity, lets the menu cartoon end (it runs whatever the state), pauses the
	 * game and starts a new game; the store is made again in the test's new files dir.
	 */
	static void newGame() throws InterruptedException {
		Robolectric.buildActivity(PetKingActivity.class).setup();
		GameManager mgr = GameManager.getInstance();
		waitFor(() -> mgr.getState() != GAMESTATE_MENU_CARTOON);
		// Pausing and then letting two frames pass stops world updates before the store is
		// replaced and a new game is started.
		mgr.pause();
		frames(2);
		mgr.rms = new CWARms(GameManager.RMS_NAME, RMS_MAX);
		GameWorld.getInstance().newGame();
	}

	/** Where the next village room r is built: the player at (x, y) facing down. */
	static void place(int r, int x, int y) {
		GameWorld world = GameWorld.getInstance();
		// These fields are only read when the world is next built; the callers' release and init
		// do that.
		world.sceneId = 1;
		world.roomId = (short) r;
		world.doorId = -1;
		world.playerX = (short) x;
		world.playerY = (short) y;
		GameWorld.faceDir = 0;
	}

	static GameNpc npc(int type) {
		GameWorld world = GameWorld.getInstance();
		// Returns the first NPC that matches, and throws AssertionError if there is none.
		for (int i = 0; i < world.npc.length; i++)
			if (world.npc[i].actorType == ACTOR_NPC && world.npc[i].npcType == type)
				return world.npc[i];
		throw new AssertionError("no NPC of type " + type);
	}
}
