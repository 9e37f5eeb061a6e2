/*
 * Drives the title menu through the running canvas: keys and touches go through GameDriver, and
 * results are read from the menu and manager state and from pixels of the last painted frame. Each
 * setUp builds a fresh activity and a fresh store with no save. A test then enters a state with
 * enter(), which pauses the game first, so nothing updates while the state is changed. Pixel
 * checks compare exact ARGB values for selected and unselected entries, so changing the menu art
 * changes what these tests expect.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static game.GameDriver.frames;
import static game.GameDriver.key;

import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwabase2d.CWARms;

import android.os.Looper;

import com.calsaVia.wipay.PetKingActivity;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The title screens, driven through the running game's canvas. */
@RunWith(MidpTestRunner.class)
public class MenuTest implements CWAGlobal {

	/**
	 * ARGB values that entry() is compared against; the match must be exact.
	 */
	private static final int SELECTED = 0xFFFFD040, UNSELECTED = 0xFF30507A;

	private PetKingActivity activity;
	private GameManager mgr;
	private GameMenu menu;

	@Before
	public void setUp() throws Exception {
		activity = Robolectric.buildActivity(PetKingActivity.class).setup().get();
		mgr = GameManager.getInstance();
		menu = GameMenu.getInstance();
		setSave(false);
	}

	/** Stops the game (pause: no screen is updated), then sets the state. */
	private void enter(byte state) throws InterruptedException {
		// The two frames after pause let the loop stop updating; the three frames after setState
		// let the new state initialise and paint.
		mgr.pause();
		frames(2);
		mgr.setState(state);
		frames(3);
	}

	private void touch(int x, int y) throws InterruptedException {
		MainCanvas.getInstance().pointerPressed(x, y);
		// The pointer is held for two frames. No frames follow the release, so callers assert at
		// once or wait on their next call.
		frames(2);
		MainCanvas.getInstance().pointerReleased(x, y);
	}

	/** The fill of title entry i (MenuData: x 415, y 52 + i * 42). */
	private int entry(int i) {
		// Samples x 420, three pixels below the entry's top. For example, entry 3 is read at y =
		// 52 + 126 + 3 = 181.
		return MainCanvas.getInstance().getFrame().getPixel(420, 52 + i * 42 + 3);
	}

	/** Robolectric gives every test a new files dir: the store is made again there. */
	private void setSave(boolean save) {
		mgr.rms = new CWARms(GameManager.RMS_NAME, RMS_MAX);
		mgr.rms.setRecordID(RMS_ACTOR);
		if (save) {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			// A one-byte RMS_ACTOR record is enough for the menu to list "continue", which
			// deleteRemovesTheSave counts as a seventh entry.
			b.write(1);
			mgr.rms.save(b);
		} else {
			mgr.rms.removeRecord();
		}
	}

	@Test
	public void cartoonEndsIntoTheMenu() throws Exception {
		mgr.pause();
		frames(2);
		// The cartoon screen is prepared before the state is set. frames(5) then checks that it is
		// still playing before waiting up to 200 frames for the menu.
		CWAScreenChange.getInstance().init(0, CWAScreenChange.SCREEN_MENU_CARTOON);
		CWAScreenChange.getInstance().setMenuCartoon();
		mgr.setState(GAMESTATE_MENU_CARTOON);
		frames(5);
		assertEquals(GAMESTATE_MENU_CARTOON, mgr.getState());
		for (int i = 0; i < 200 && mgr.getState() != GAMESTATE_RUN_MENU; i++)
			frames(1);
		assertEquals(GAMESTATE_RUN_MENU, mgr.getState());
		assertEquals(GAMEMENU_STATIC, menu.gamestate);
		frames(2);
		assertEquals(SELECTED, entry(0));
	}

	@Test
	public void keyAndTouchMoveTheSelectionAndFireCommands() throws Exception {
		enter(GAMESTATE_INIT_MENU);
		// -2 moves the selection down one entry, from 0 to 1.
		key(-2);
		frames(2);
		assertEquals(UNSELECTED, entry(0));
		assertEquals(SELECTED, entry(1));
		key(-5);
		assertEquals(GAMEMENU_SETTING, menu.gamestate);
		// -6 leaves the settings screen before the touch.
		key(-6);
		// no save: new game, settings, help, about, exit, delete; a tap on "about" selects and fires it
		touch(500, 52 + 3 * 42 + 10);
		assertEquals(GAMEMENU_ABOUT, menu.gamestate);
		key(-7);
		frames(2);
		// Coming back keeps the selection where the tap put it.
		assertEquals(SELECTED, entry(3));
	}

	@Test
	public void settingsChangeTheSoundLevel() throws Exception {
		// Starting from volume 0 makes the -4 press give exactly 1, and that press also starts the
		// menu music.
		mgr.setVolume(0);
		enter(GAMESTATE_INIT_MENU);
		key(-2);
		key(-5);
		assertEquals(GAMEMENU_SETTING, menu.gamestate);
		Player music = mgr.media.sndMusic[GameManager.MUSIC_MENU];
		key(-4);
		assertEquals(1, mgr.volume);
		assertEquals(1, mgr.media.getMediaCurLevel(CWAMediaControl.MEDIA_BGM));
		assertEquals(Player.STARTED, music.getState());
		touch(408, 186);    // ">" of touch table 12
		assertEquals(2, mgr.volume);
		touch(251, 173);    // "<"
		// The "<" tap and -3 each lower the volume by one, 2 → 1 → 0, and at 0 the music is no
		// longer started.
		key(-3);
		assertEquals(0, mgr.volume);
		assertTrue(music.getState() != Player.STARTED);
		touch(40, 320);     // OK
		assertEquals(GAMEMENU_STATIC, menu.gamestate);
	}

	/** The help text's area (GameMenu.TEXT_AREA) as painted. */
	private int[] text() {
		// 520 by 200 pixels read from (60, 60) with a stride of 520, so p holds the area row by
		// row.
		int[] p = new int[520 * 200];
		MainCanvas.getInstance().getFrame().getPixels(p, 0, 520, 60, 60, 520, 200);
		return p;
	}

	@Test
	public void helpPagesTurn() throws Exception {
		enter(GAMESTATE_INIT_MENU);
		key(-2);
		key(-2);
		key(-5);
		assertEquals(GAMEMENU_HELP, menu.gamestate);
		assertEquals(1, CWATools.curPage);
		// There must be more than one page, or turning the page could not be checked.
		assertTrue(CWATools.maxPage() > 1);
		frames(2);
		int[] first = text();
		key(-4);
		assertEquals(2, CWATools.curPage);
		assertFalse(Arrays.equals(first, text()));
		touch(290, 300);    // "<" of touch table 11
		assertEquals(1, CWATools.curPage);
		frames(2);
		// Page 1 painted again matches its first painting pixel for pixel.
		assertArrayEquals(first, text());
		key(-3);            // no page before the first
		assertEquals(1, CWATools.curPage);
		touch(590, 320);    // back
		assertEquals(GAMEMENU_STATIC, menu.gamestate);
	}

	@Test
	public void exitEndsTheGameLoop() throws Exception {
		enter(GAMESTATE_INIT_MENU);
		// There is no save, so the list has six entries; -1 wraps from 0 to 5 (delete), and again
		// to 4 (exit).
		key(-1);
		key(-1);
		key(-5);
		assertEquals(GAMEMENU_EXIT, menu.gamestate);
		key(-7);
		assertEquals(GAMEMENU_STATIC, menu.gamestate);
		// The first -5 opens the exit dialog again and the second confirms it.
		key(-5);
		key(-5);
		assertEquals(GAMESTATE_EXIT, mgr.getState());
		// Finishing is posted to the main looper, so it is idled up to 200 times, with 5 ms
		// sleeps, until isFinishing turns true.
		for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(5);
		}
		assertTrue(activity.isFinishing());
		// the loop has ended (destroyApp ran after it): start it again for the other tests
		mgr.setState(GAMESTATE_INIT_MENU);
		// The state is set before the new thread starts, so its loop begins at INIT_MENU and
		// reaches RUN_MENU within three frames.
		new Thread(MainCanvas.getInstance()).start();
		frames(3);
		assertEquals(GAMESTATE_RUN_MENU, mgr.getState());
	}

	@Test
	public void deleteRemovesTheSave() throws Exception {
		setSave(true);
		enter(GAMESTATE_INIT_MENU);
		// with a save the list has "continue": seven entries
		assertEquals(UNSELECTED, entry(6));
		// With seven entries, one -1 wraps from 0 to 6, the delete entry.
		key(-1);
		key(-5);
		assertEquals(GAMEMENU_DELET, menu.gamestate);
		touch(245, 232);    // OK
		assertFalse(mgr.rms.haveRecord(RMS_ACTOR));
		assertEquals(GAMEMENU_STATIC, menu.gamestate);
		frames(2);
		// The list is back to six entries, so nothing paints the unselected colour at entry 6.
		assertFalse(entry(6) == UNSELECTED);
	}

	@Test
	public void pauseStopsTheMusicAndAKeyResumes() throws Exception {
		enter(GAMESTATE_INIT_MENU);
		mgr.setVolume(1);
		Player music = mgr.media.sndMusic[GameManager.MUSIC_MENU];
		assertEquals(Player.STARTED, music.getState());
		// hideNotify sets GAMESTATE_PAUSE at once, before any frame is painted.
		MainCanvas.getInstance().hideNotify();
		assertEquals(GAMESTATE_PAUSE, mgr.getState());
		frames(2);
		assertTrue(music.getState() != Player.STARTED);
		// The paused frame is black at (10, 10).
		assertEquals(0xFF000000, MainCanvas.getInstance().getFrame().getPixel(10, 10));
		key(-5);
		frames(1);
		assertEquals(GAMESTATE_RUN_MENU, mgr.getState());
		assertEquals(Player.STARTED, music.getState());
		// The volume is set back to 0 at the end.
		mgr.setVolume(0);
	}
}
