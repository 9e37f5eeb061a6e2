package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import android.graphics.Bitmap;

import com.android.Util.AndroidUtil;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The MIDP rules of stubs/ that the game rests on. */
@RunWith(MidpTestRunner.class)
public class PlatformTest {

	private static final int WHITE = 0xFFFFFFFF;

	private static int[] pixels(Image img) {
		int[] p = new int[img.getWidth() * img.getHeight()];
		img.getRGB(p, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
		return p;
	}

	private static int pixel(Image img, int x, int y) {
		return pixels(img)[y * img.getWidth() + x];
	}

	/** {left, top, right, bottom} of the non-white pixels, or null. */
	private static int[] ink(Image img) {
		int[] p = pixels(img);
		int w = img.getWidth();
		int[] box = null;
		for (int i = 0; i < p.length; i++) {
			if (p[i] == WHITE) continue;
			int x = i % w, y = i / w;
			if (box == null) box = new int[] { x, y, x, y };
			box[0] = Math.min(box[0], x);
			box[1] = Math.min(box[1], y);
			box[2] = Math.max(box[2], x);
			box[3] = Math.max(box[3], y);
		}
		return box;
	}

	@Test
	public void drawRegionTransformsAndAnchors() {
		// a 5x4 image of distinct pixels; the region is its 3x2 block at (1,1)
		int[] src = new int[20];
		for (int i = 0; i < src.length; i++) src[i] = 0xFF000000 | (i + 1) * 10;
		Image img = Image.createRGBImage(src, 5, 4, true);
		// where region pixel (u,v) lands, per transform: NONE, MIRROR_ROT180, MIRROR, ROT180,
		// MIRROR_ROT270, ROT90, ROT270, MIRROR_ROT90 (w=3, h=2)
		for (int t = 0; t < 8; t++) {
			Image dst = Image.createImage(8, 8);
			dst.getGraphics().drawRegion(img, 1, 1, 3, 2, t, 2, 2, Graphics.TOP | Graphics.LEFT);
			for (int u = 0; u < 3; u++) {
				for (int v = 0; v < 2; v++) {
					int[][] at = { { u, v }, { u, 1 - v }, { 2 - u, v }, { 2 - u, 1 - v },
							{ v, u }, { 1 - v, u }, { v, 2 - u }, { 1 - v, 2 - u } };
					assertEquals("transform " + t, src[(1 + v) * 5 + 1 + u],
							pixel(dst, 2 + at[t][0], 2 + at[t][1]));
				}
			}
			int[] box = ink(dst);
			assertArrayEquals("transform " + t, new int[] { 2, 2, t < 4 ? 4 : 3, t < 4 ? 3 : 4 }, box);
		}
		// the anchor places the transformed box: ROT90 is 2 wide, 3 high
		Image dst = Image.createImage(12, 12);
		dst.getGraphics().drawRegion(img, 1, 1, 3, 2, 5, 10, 10, Graphics.BOTTOM | Graphics.RIGHT);
		assertArrayEquals(new int[] { 8, 7, 9, 9 }, ink(dst));
		dst = Image.createImage(12, 12);
		dst.getGraphics().drawRegion(img, 1, 1, 3, 2, 0, 6, 6, Graphics.HCENTER | Graphics.VCENTER);
		assertArrayEquals(new int[] { 5, 5, 7, 6 }, ink(dst));
		dst = Image.createImage(12, 12);
		dst.getGraphics().drawImage(img, 6, 6, 0);
		assertArrayEquals(new int[] { 6, 6, 10, 9 }, ink(dst));
	}

	@Test
	public void drawStringAnchors() {
		Font f = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		String s = "宠物Ag";
		int w = f.stringWidth(s), h = f.getHeight();
		assertTrue(w > 20 && h > 10);
		assertEquals(w, f.charsWidth(s.toCharArray(), 0, s.length()));

		Image img = Image.createImage(200, 80);
		img.getGraphics().drawString(s, 20, 30, Graphics.TOP | Graphics.LEFT);
		int[] box = ink(img);
		assertTrue(box[0] >= 20 && box[0] < 24);
		assertTrue(box[1] >= 30 && box[3] < 30 + h);

		img = Image.createImage(200, 80);
		img.getGraphics().drawString(s, 150, 60, Graphics.BOTTOM | Graphics.RIGHT);
		box = ink(img);
		assertTrue(box[2] < 150 && box[2] >= 146);
		assertTrue(box[3] < 60 && box[1] >= 60 - h);

		img = Image.createImage(200, 80);
		img.getGraphics().drawString(s, 100, 10, Graphics.TOP | Graphics.HCENTER);
		box = ink(img);
		assertTrue(Math.abs((box[0] + box[2]) / 2 - 100) <= 3);
	}

	@Test
	public void drawRGBBlendsAlphaAndClips() {
		int[] half = { 0x80000000, 0x80000000, 0x80000000, 0x80000000 };
		Image img = Image.createImage(4, 4);
		Graphics g = img.getGraphics();
		g.drawRGB(half, 0, 2, -1, -1, 2, 2, true);
		assertTrue(Math.abs((pixel(img, 0, 0) & 0xFF) - 0x7F) <= 1);
		assertEquals(WHITE, pixel(img, 1, 1));
		g.clipRect(0, 0, 3, 3);
		g.drawRGB(half, 0, 2, 2, 2, 2, 2, false);
		assertEquals(0xFF000000, pixel(img, 2, 2));
		assertEquals(WHITE, pixel(img, 3, 3));
		assertEquals(WHITE, pixel(img, 3, 2));
	}

	@Test
	public void clipIntersectsAndShapes() {
		Image img = Image.createImage(10, 10);
		Graphics g = img.getGraphics();
		g.clipRect(2, 2, 6, 6);
		g.clipRect(4, 0, 10, 5);
		g.setColor(0x12FF0000);
		g.fillRect(0, 0, 10, 10);
		assertArrayEquals(new int[] { 4, 2, 7, 4 }, ink(img));
		assertEquals(0xFFFF0000, pixel(img, 4, 2));
		g.setClip(0, 0, 10, 10);
		g.fillRect(0, 0, 10, 10);
		assertEquals(0xFFFF0000, pixel(img, 0, 9));

		img = Image.createImage(10, 10);
		img.getGraphics().drawRect(2, 2, 3, 4);
		assertArrayEquals(new int[] { 2, 2, 5, 6 }, ink(img));
		assertEquals(WHITE, pixel(img, 3, 3));

		// MIDP arcs: 0 degrees at 3 o'clock, counter-clockwise: 0..90 is the upper right
		img = Image.createImage(20, 20);
		img.getGraphics().fillArc(0, 0, 20, 20, 0, 90);
		assertEquals(0xFF000000, pixel(img, 14, 5));
		assertEquals(WHITE, pixel(img, 5, 5));
		assertEquals(WHITE, pixel(img, 14, 14));
	}

	@Test
	public void imagesRoundTrip() {
		Image m = Image.createImage(3, 2);
		assertArrayEquals(new int[] { WHITE, WHITE, WHITE, WHITE, WHITE, WHITE }, pixels(m));
		// every getGraphics is fresh: black, full clip
		Graphics g = m.getGraphics();
		g.setColor(0xFF0000);
		g.clipRect(0, 0, 1, 1);
		m.getGraphics().fillRect(0, 0, 3, 2);
		assertEquals(0xFF000000, pixel(m, 2, 1));

		int[] px = { 0xFF112233, 0x00000000, 0x80FF0000, 0x7F00FF00 };
		Image rgb = Image.createRGBImage(px, 2, 2, true);
		assertArrayEquals(px, pixels(rgb));
		int[] part = new int[6];
		rgb.getRGB(part, 1, 2, 1, 0, 1, 2);
		assertArrayEquals(new int[] { 0, 0x00000000, 0, 0x7F00FF00, 0, 0 }, part);
		assertArrayEquals(new int[] { 0xFF112233, 0xFF000000, 0xFFFF0000, 0xFF00FF00 },
				pixels(Image.createRGBImage(px, 2, 2, false)));

		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(px, 2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] data = new byte[png.size() + 3];
		System.arraycopy(png.toByteArray(), 0, data, 3, png.size());
		assertArrayEquals(px, pixels(Image.createImage(data, 3, png.size())));
		try {
			Image.createImage(new byte[] { 1, 2, 3, 4 }, 0, 4);
			fail();
		} catch (IllegalArgumentException e) {
		}
	}

	@Test
	public void recordStoreKeepsIdsCopiesAndData() throws RecordStoreException {
		RecordStore rs = RecordStore.openRecordStore("save", true);
		assertEquals(1, rs.addRecord(new byte[] { 9, 1, 2 }, 1, 2));
		assertEquals(2, rs.addRecord(new byte[] { 3 }, 0, 1));
		rs.deleteRecord(2);
		assertEquals(3, rs.addRecord(new byte[] { 4 }, 0, 1));
		rs.getRecord(1)[0] = 7;
		assertArrayEquals(new byte[] { 1, 2 }, rs.getRecord(1));
		rs.setRecord(3, new byte[] { 5, 6 }, 0, 2);
		rs.closeRecordStore();

		rs = RecordStore.openRecordStore("save", false);
		assertEquals(2, rs.getNumRecords());
		assertArrayEquals(new byte[] { 5, 6 }, rs.getRecord(3));
		try {
			rs.getRecord(2);
			fail();
		} catch (RecordStoreException e) {
		}
		rs.closeRecordStore();

		RecordStore.deleteRecordStore("save");
		try {
			RecordStore.openRecordStore("save", false);
			fail();
		} catch (RecordStoreException e) {
		}
		rs = RecordStore.openRecordStore("save", true);
		assertEquals(1, rs.addRecord(new byte[] { 1 }, 0, 1));
		rs.closeRecordStore();
	}

	@Test
	public void silentPlayerKeepsStates() throws IOException {
		Player p = Manager.createPlayer("/robolectric.properties", "audio/midi");
		assertEquals(Player.UNREALIZED, p.getState());
		VolumeControl vc = (VolumeControl) p.getControl("VolumeControl");
		assertEquals(60, vc.setLevel(60));
		p.prefetch();
		assertEquals(Player.PREFETCHED, p.getState());
		p.setLoopCount(-1);
		p.start();
		p.prefetch();
		assertEquals(Player.STARTED, p.getState());
		p.stop();
		assertEquals(Player.PREFETCHED, p.getState());
		p.deallocate();
		assertEquals(Player.REALIZED, p.getState());
		p.close();
		assertEquals(Player.CLOSED, p.getState());
		assertEquals(60, ((VolumeControl) p.getControl("VolumeControl")).getLevel());
		try {
			Manager.createPlayer("/data/none.mid", "audio/midi");
			fail();
		} catch (IOException e) {
		}
	}

	@Test
	public void resourcesAreReadWholeOrNull() throws IOException {
		assertNull(AndroidUtil.getResourceAsStream("/data/none.bin"));
		InputStream in = AndroidUtil.getResourceAsStream("/robolectric.properties");
		byte[] b = new byte[in.available()];
		assertEquals(b.length, in.read(b));
		assertTrue(new String(b, "UTF-8").contains("sdk=35"));
	}
}
