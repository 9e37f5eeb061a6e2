package MIDENIA;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWAImageManager;
import MIDENIA.cwabase2d.CWARms;
import MIDENIA.cwabase2d.CWASpDataManager;
import MIDENIA.cwabase2d.CWASprite;

import game.MidpTestRunner;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The engine's rules that the screens rest on: text, arrays, moving, images and the store. */
@RunWith(MidpTestRunner.class)
public class EngineRulesTest {

	@Test
	public void textKeepsAtMostFiftyLinesAndDrawingGivesTheClipBack() {
		Font f = Font.getFont(0, 0, 8);
		StringBuffer text = new StringBuffer("1");
		for (int i = 2; i <= 60; i++)
			text.append("#n").append(i);
		CWATools.getText(text.toString(), f.getHeight(), 500, f, true, (byte) -1, null);
		assertEquals(50, CWATools.lineArray.length);
		assertEquals("50#n", CWATools.lineArray[49]);

		Graphics g = Image.createImage(640, 360).getGraphics();
		CWATools.drawString(g, "ab#ncd", 0xFFFFFF, 10, 10, f.getHeight(), 100, 40, f, true, 0, new int[2], 0,
				(byte) -1, null, (byte) -1, new boolean[2]);
		assertEquals(640, g.getClipWidth());
		assertEquals(360, g.getClipHeight());
	}

	@Test
	public void insertShiftsTheRestAndSplitIgnoresOuterSpaces() {
		int[] a = { 1, 2, 3, 4, -1 };
		CWATools.InsertArray(a, 2, 9);
		assertArrayEquals(new int[] { 1, 2, 9, 3, 4 }, a);

		assertArrayEquals(new String[] { "1", "2", "3" }, CWATools.split(" 1,2,3 ", ','));
		assertArrayEquals(new byte[] { 1, 2, 3 }, CWATools.getByteArray(" 1,2,3"));
	}

	@Test
	public void atSpeedOneTheCameraReachesAPointOffTheAxes() {
		CWACamera camera = new CWACamera();
		camera.setCommonCamera(0, 0, 640, 360, true);
		camera.setSpeed(1);
		camera.setCommonCamera(3, 4, 640, 360, false);
		for (int i = 0; i < 20 && !camera.isArrive(); i++)
			camera.update();
		assertTrue(camera.isArrive());
		assertEquals(3, camera.actorX);
		assertEquals(4, camera.actorY);
	}

	@Test
	public void anEmptyImageSlotOfASpriteHoldsAndGivesBackNoImage() {
		if (CWADataManager.objectSpriteIndex == null) {
			CWADataManager.init();
			CWAImageManager.init(600);
			CWASpDataManager.init(400);
		}
		short[] row = CWADataManager.objectSpriteIndex[300];
		CWADataManager.objectSpriteIndex[300] = new short[] { 300, 500, -1 };
		try {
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
		CWARms rms = new CWARms("engine", 2);
		rms.setRecordID(1);
		assertTrue(rms.save(new ByteArrayOutputStream()));
		assertTrue(rms.haveRecord(1));
		rms.setRecordID(5);
		assertFalse(rms.save(new ByteArrayOutputStream()));
		assertFalse(rms.haveRecord(5));
		assertEquals(0, rms.getRecords(5).length);
	}
}
