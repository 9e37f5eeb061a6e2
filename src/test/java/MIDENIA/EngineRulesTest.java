/*
 * JUnit tests run under MidpTestRunner that pin down engine behaviour the screens rely on: text
 * wrapping and clip restore, array helpers, camera movement, sprite image counting, the record
 * store, A* auto-walk, image filters, effect release, media playback and the star transition. The
 * image, data and sprite-data managers are static and shared by every test. Tests that need game
 * data call loadData first. A test that changes a shared row puts it back in a finally block, so
 * later tests see the same data.
 */
package MIDENIA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWAImageManager;
import MIDENIA.cwabase2d.CWAMap;
import MIDENIA.cwabase2d.CWARms;
import MIDENIA.cwabase2d.CWASpDataManager;
import MIDENIA.cwabase2d.CWASprite;
import MIDENIA.cwaEX.CWAAStar;
import MIDENIA.cwaEX.CWAEffect2D;
import MIDENIA.cwaEX.CWAImageARGB;
import MIDENIA.cwaEX.CWAImageUtil;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwaEX.CWASprActor;

import game.MidpTestRunner;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The engine's rules that the screens rest on: text, arrays, moving, images and the store. */
@RunWith(MidpTestRunner.class)
public class EngineRulesTest {

	@Test
	public void textKeepsAtMostFiftyLinesAndDrawingGivesTheClipBack() {
		// The line height passed to getText and drawString is taken from this font, so the line
		// layout and the font always agree.
		Font f = Font.getFont(0, 0, 8);
		// Builds "1#n2#n...#n60", which is sixty lines split by "#n". Only the first 50 are kept,
		// and the 50th keeps its own "#n".
		StringBuffer text = new StringBuffer("1");
		for (int i = 2; i <= 60; i++)
			text.append("#n").append(i);
		CWATools.getText(text.toString(), f.getHeight(), 500, f, true, (byte) -1, null);
		assertEquals(50, CWATools.lineArray.length);
		assertEquals("50#n", CWATools.lineArray[49]);

		Graphics g = Image.createImage(640, 360).getGraphics();
		// drawString gets a 100 x 40 box at (10, 10). The checks below need the clip to be back to
		// the full 640 x 360 afterwards, or later drawing on the same Graphics would be cut off.
		CWATools.drawString(g, "ab#ncd", 0xFFFFFF, 10, 10, f.getHeight(), 100, 40, f, true, 0, new int[2], 0,
				(byte) -1, null, (byte) -1, new boolean[2]);
		assertEquals(640, g.getClipWidth());
		assertEquals(360, g.getClipHeight());
	}

	@Test
	public void insertShiftsTheRestAndSplitIgnoresOuterSpaces() {
		// The -1 at the end is the slot the insert shifts into. Putting 9 at index 2 moves 3 and 4
		// right by one, and the array length does not change.
		int[] a = { 1, 2, 3, 4, -1 };
		CWATools.InsertArray(a, 2, 9);
		assertArrayEquals(new int[] { 1, 2, 9, 3, 4 }, a);

		assertArrayEquals(new String[] { "1", "2", "3" }, CWATools.split(" 1,2,3 ", ','));
		// getByteArray reads the same comma form as split, and the leading space is dropped before
		// parsing.
		assertArrayEquals(new byte[] { 1, 2, 3 }, CWATools.getByteArray(" 1,2,3"));
	}

	@Test
	public void atSpeedOneTheCameraReachesAPointOffTheAxes() {
		CWACamera camera = new CWACamera();
		// Passing true places the camera at (0, 0) at once. With speed 1 and false, it then has to
		// walk to (3, 4), which is on neither axis. The loop is capped at 20 updates, so a camera
		// that never arrives fails the test instead of hanging it.
		camera.setCommonCamera(0, 0, 640, 360, true);
		camera.setSpeed(1);
		camera.setCommonCamera(3, 4, 640, 360, false);
		for (int i = 0; i < 20 && !camera.isArrive(); i++)
			camera.update();
		assertTrue(camera.isArrive());
		assertEquals(3, camera.actorX);
		assertEquals(4, camera.actorY);
	}

	private static void loadData() {
		// objectSpriteIndex stays null until the first init, so the managers are set up only once
		// per run, with capacities 600 and 400.
		if (CWADataManager.objectSpriteIndex == null) {
			CWADataManager.init();
			CWAImageManager.init(600);
			CWASpDataManager.init(400);
		}
	}

	@Test
	public void anEmptyImageSlotOfASpriteHoldsAndGivesBackNoImage() {
		loadData();
		short[] row = CWADataManager.objectSpriteIndex[300];
		// Row 300 is swapped for one with a -1 entry. The sprite then holds no image for it, and
		// releasing it must not free image 0.
		CWADataManager.objectSpriteIndex[300] = new short[] { 300, 500, -1 };
		try {
			// releaseImg is called until it returns true, so image 0 starts with no holders before
			// the single getImg below.
			while (!CWAImageManager.releaseImg(0))
				;
			Image held = CWAImageManager.getImg(0);
			CWASprite sprite = new CWASprite();
			sprite.initSprite(300, false);
			sprite.releaseSprite();
			assertSame(held, CWAImageManager.getImg(0));
		} finally {
			CWADataManager.objectSpriteIndex[300] = row;
		}
	}

	@Test
	public void aFailedWriteOrReadOfTheStoreIsReported() {
		// The store has 2 records. Record 1 lies inside it and is written. Record 5 lies outside
		// it: save and haveRecord report false, and getRecords gives an empty array instead of
		// null.
		CWARms rms = new CWARms("engine", 2);
		rms.setRecordID(1);
		assertTrue(rms.save(new ByteArrayOutputStream()));
		assertTrue(rms.haveRecord(1));
		rms.setRecordID(5);
		assertFalse(rms.save(new ByteArrayOutputStream()));
		assertFalse(rms.haveRecord(5));
		assertEquals(0, rms.getRecords(5).length);
	}

	@Test
	public void theAutoWalkTakesAShortestPath() {
		String grid = ".#...." + "......" + "E....." + "...S.." + ".....#";    // '#' blocks the way
		// The grid is 6 columns by 5 rows. Each '#' becomes 0 (blocked) and every other cell
		// becomes -1.
		byte[] map = new byte[grid.length()];
		for (int i = 0; i < map.length; i++)
			map[i] = (byte) (grid.charAt(i) == '#' ? 0 : -1);
		CWASprActor hero = new CWASprActor();
		// 3 * 16 + 8 = 56 is the centre of cell (3, 3), the S. The target (8, 40) is the centre of
		// the E at (0, 2).
		hero.setPosition(3 * 16 + 8, 3 * 16 + 8);
		CWAAStar aStar = CWAAStar.getInstance();
		CWAMap view = CWAMap.getInstance();
		aStar.setMap(map, 6, 5, (byte) 16, (byte) 16, view.leftTopX, view.leftTopY, hero);
		aStar.initAStar(8, 2 * 16 + 8);
		int steps = 0;
		while (steps < 20 && aStar.heroAutoWalk(16))
			steps++;
		// Four steps are 3 columns left plus 1 row up; steps is capped at 20 in case the walk
		// never ends.
		assertEquals(4, steps);
		assertEquals(8, hero.getActorX());
		assertEquals(2 * 16 + 8, hero.getActorY());
	}

	@Test
	public void imageFiltersKeepTheColourEachChannelAndTheOffset() {
		Image src = Image.createRGBImage(new int[] { 0xff0000ff, 0 }, 2, 1, true);
		int[] px = CWATools.getPixels(CWAImageUtil.changeColor(src, 255, 120, 0, 0));    // red, brightened
		assertEquals(0xffaa3232, px[0]);
		// The transparent second pixel must stay at alpha 0 after the filter.
		assertEquals(0, px[1] >>> 24);

		CWAImageARGB white = new CWAImageARGB();
		white.init(new int[] { 0xffffffff }, 1, 1);
		// copy() is passed here so that white is still white for the crayon call below.
		assertEquals(0xffffffff, CWAImageUtil.neonLight(white.copy()).argb[0]);    // edges capped at 255
		assertEquals(0xff000000, CWAImageUtil.crayon(white).argb[0]);

		CWAImageARGB img = new CWAImageARGB();
		img.init(new int[8], 4, 2);
		img.x = 4;
		img.y = 2;
		// The offsets follow the size change. Width 4 to 2 turns x 4 into 2, and height 2 to 4
		// turns y 2 into 4.
		CWAImageUtil.reSize(img, 2, 4);
		assertEquals(2, img.x);
		assertEquals(4, img.y);
	}

	@Test
	public void aFadingSmearGivesBackItsSprite() {
		loadData();
		int image = CWADataManager.objectSpriteIndex[351][1];
		// The image starts with no holders, so one getImg and one release bring it back to zero.
		// That works only if the smear effect kept no hold of its own.
		while (!CWAImageManager.releaseImg(image))
			;
		new CWAEffect2D().init(new short[] { CWAEffect2D.EFFECT_SMEAR3, 0, 0, 351, 0, 0, 2, 100, 200 });
		CWAImageManager.getImg(image);
		assertTrue(CWAImageManager.releaseImg(image));
	}

	@Test
	public void onlyTheCurrentMusicPlaysAndAnEffectPlaysAgain() throws Exception {
		CWAMediaControl media = new CWAMediaControl(20, 2, CWAMediaControl.S40, "/data/sound/");
		// The music list includes 15, which has no file, and loading it must not throw.
		media.initsndMusic(new byte[] { 0, 1, 15 });            // there is no 15.mid
		media.sndEffect[0] = Manager.createPlayer("/data/sound/0.mid", "audio/amr");
		media.sndEffect[1] = Manager.createPlayer("/data/sound/0.mid", "audio/amr");
		media.setVolumeValuse((byte) 2);
		// In S40 mode, the BGM 0, the SFX 1 and then soundRun leave only music 0 started. Neither
		// music 1 nor effect 0 is running.
		media.soundPlay(0, CWAMediaControl.MEDIA_BGM);
		media.soundPlay(1, CWAMediaControl.MEDIA_SFX);
		media.soundRun();                                       // S40: music 0 goes on
		media.setVolumeValuse((byte) 3);
		assertEquals(Player.STARTED, media.sndMusic[0].getState());
		assertTrue(media.sndMusic[1].getState() != Player.STARTED);
		assertTrue(media.sndEffect[0].getState() != Player.STARTED);

		media.sndEffect[1].stop();                              // the effect came to its end
		// An effect that has stopped starts again on the next soundPlay.
		media.soundPlay(1, CWAMediaControl.MEDIA_SFX);
		assertEquals(Player.STARTED, media.sndEffect[1].getState());
		media.soundPlay(CWAMediaControl.MUSIC_STOP, CWAMediaControl.MEDIA_BGM);    // a volume change after a stop
		media.setVolumeValuse((byte) 1);                        // reaches music 0 and throws no index error
	}

	@Test
	public void starsThatLeaveTheScreenComeBack() {
		CWACommon.setScreen((short) 640, (short) 360);
		CWAScreenChange screen = CWAScreenChange.getInstance();
		// The screen size is set before init, so the stars are laid out over 640 x 360.
		screen.init(16, 16, (byte) 10, CWAScreenChange.DIR_RIGHT, null, new String[] { "star", "star", "star" });
		Image frame = Image.createImage(640, 360);
		Graphics g = frame.getGraphics();
		// 700 frames move the stars past the screen edges. The frame is then cleared and drawn
		// once more. Any lit pixel shows that stars came back onto the screen.
		for (int i = 0; i < 700; i++)
			screen.drawStar(g);
		g.setColor(0);
		g.fillRect(0, 0, 640, 360);
		screen.drawStar(g);
		screen.screenStar = -1;
		int[] px = CWATools.getPixels(frame);
		int lit = 0;
		for (int i = 0; i < px.length; i++)
			if ((px[i] & 0xffffff) != 0)
				lit++;
		assertTrue(lit > 0);
	}
}
