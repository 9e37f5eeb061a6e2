/*
 * Tests the RENBEVO UI tree: table grid links and scrolling, select-manager paging, and touch
 * hit-tests and key rules on the title menu loaded from /data/ui/menu.ui. They also cover a table
 * put into that tree and dynamic contents. The class is its own RENBEVOCommandListener.
 * commandPerformed keeps the last event and touch arrays for the asserts to read, and tests set
 * them to null to prove that no command fired.
 */
package RENBEVO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import MIDENIA.CWACommon;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWAImageManager;
import MIDENIA.cwabase2d.CWASpDataManager;

import game.MidpTestRunner;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rules of the UI tree: grid links, select managers, touches and keys. */
@RunWith(MidpTestRunner.class)
public class RenbevoRulesTest implements RENBEVOCommandListener {

	/**
	 * These hold the arguments of the most recent commandPerformed call; null means nothing fired
	 * since the reset.
	 */
	private int[] event, touch;

	public void commandPerformed(int[] path, int[] event, int[] touch) {
		this.event = event;
		this.touch = touch;
	}

	/** 3 x 3 cells of 10 px with 2 px gaps, two rows shown, columns wrap, rows don't. */
	private static RENBEVOTable table() {
		RENBEVOTable t = new RENBEVOTable();
		t.SetWidthGrid(10);
		t.SetHeightGrid(10);
		t.SetGapColumn(2);
		t.SetGapRow(2);
		t.SetNoColumns(3);
		t.SetNoRows(3);
		t.SetNoColumnsShow(3);
		t.SetNoRowsShow(2);
		t.SetColumnLoop(1);
		t.SetRowLoop(0);
		// tableInfo is built last, after the counts, sizes and loop flags are set.
		t.tableInfo = t.InitTableInfo();
		return t;
	}

	@Test
	public void gridLinksAndWrap() {
		RENBEVOTable t = table();
		// Cells are numbered row by row as row * 3 + column, so cell 8 is row 2, column 2.
		assertEquals(8, t.tableInfo[0].GetLeft());      // wraps to the last cell
		assertEquals(3, t.tableInfo[2].GetRight());     // into the next row
		assertEquals(4, t.tableInfo[1].GetDown());
		assertEquals(0, t.tableInfo[0].GetUp());        // no row wrap: links to itself
		// Direction 0 from cell 0 cannot move, because rows do not wrap. Direction 2 wraps left to
		// cell 8. Only two rows show at a time, so row 2 appears once row 1 is at the top.
		assertFalse(t.NextSelectedGridIndex((byte) 0));
		assertTrue(t.NextSelectedGridIndex((byte) 2));
		assertEquals(8, t.GetSelectedGridIndex());
		assertEquals(1, t.GetFirstRowIndex());          // the table scrolled to show row 2
	}

	@Test
	public void selectManagerPagesAndLoops() {
		// With 5 entries and 3 shown, CurrentPos runs 1, 2, 3, 4 and then wraps to 0. StartPos
		// stays at 0 until 3 = 0 + 3 needs the window moved: first to 1, then to 2. It goes back
		// to 0 on the wrap.
		RENBEVOSelectManager m = new RENBEVOSelectManager(0);
		m.TotalCount = 5;
		m.ShowCount = 3;
		int[][] seen = new int[6][];
		for (int i = 0; i < 6; i++) {
			m.GoNext(1, null);
			seen[i] = new int[] { m.CurrentPos, m.StartPos };
		}
		assertArrayEquals(new int[][] { { 1, 0 }, { 2, 0 }, { 3, 1 }, { 4, 2 }, { 0, 0 }, { 1, 0 } }, seen);
		// GoBack(2) from 1 wraps to 4, and the window starts at 4 - 3 + 1 = 2.
		m.GoBack(2, null);
		assertEquals(4, m.CurrentPos);
		assertEquals(2, m.StartPos);
		m.LoopView = false;
		// With LoopView off, a step past the last entry stays at 4, and a step before the first
		// clamps to 0.
		m.GoNext(1, null);
		assertEquals(4, m.CurrentPos);
		m.GoBack(9, null);
		assertEquals(0, m.CurrentPos);
	}

	/** The title menu without a save (MenuData): six entries at x 415, y 52 + i * 42, 190 x 34. */
	private RENBEVOControl menu() {
		// This init runs only once per run, the same as loadData in the engine tests.
		if (CWADataManager.objectSpriteIndex == null) {
			CWADataManager.init();
			CWAImageManager.init(600);
			CWASpDataManager.init(400);
		}
		RENBEVOControl c = new RENBEVOControl(this);
		c.Load(new RENBEVOFonts(CWACommon.getFontSmall()));
		c.Load("/data/ui/menu.ui", 351, false);
		return c;
	}

	@Test
	public void touchHitTests() {
		RENBEVOControl c = menu();
		// y = 52 + 2 * 42 + 5 = 141 lies 5 px into entry 2, which starts at y 136.
		assertTrue(c.PointPress(500, 52 + 2 * 42 + 5, 0));
		assertArrayEquals(new int[] { 0, 2, 0, 5, 0 }, touch);
		assertEquals(2, event[0]);
		assertEquals("help", c.GetRoot().UpDownManager.CurrentCmd());
		touch = null;
		assertFalse(c.PointPress(100, 10, 0));          // nothing there
		assertNull(touch);
		assertFalse(c.PointPress(415 + 190, 52, 0));    // right edge is outside (half-open)
		// Three downs move the focus to entry 5. A touch on empty space must still fire nothing.
		c.KeyPressed(1);
		c.KeyPressed(1);
		c.KeyPressed(1);                                // the last entry
		touch = null;
		assertFalse(c.PointPress(100, 10, 0));          // still nothing there
		assertNull(touch);
		// a scrolled table: the touch counts from its first shown row
		RENBEVOTable t = table();
		// Selecting cell 8 scrolls the first shown row to 1, so (5, 5) in the top shown row is
		// cell 3.
		t.SetSelectedGridIndex(8);
		assertEquals(3, t.GetItemIndex(5, 5));
		assertEquals(-1, t.GetItemIndex(13, 5));        // in the gap
	}

	@Test
	public void keyRules() {
		RENBEVOControl c = menu();
		// event[0] is the new index and event[2] is the action: up gives 0, OK gives 4 and key 7
		// gives 5.
		c.KeyPressed(0);                                // up from the first wraps to the last
		assertArrayEquals(new int[] { 5, 0 }, new int[] { event[0], event[2] });
		c.KeyPressed(1);
		assertEquals(0, event[0]);
		c.KeyPressed(5);                                // OK on an item
		assertEquals(4, event[2]);
		assertEquals("new", c.GetRoot().UpDownManager.CurrentCmd());
		c.KeyPressed(7);                                // back at the top
		assertEquals(5, event[2]);
		assertEquals(5, touch.length);
		// own rules: down steps 2; with wrap 2 (rows of 3) the row's last goes back to its first
		c.GetRoot().SetKeyPressedRule(new byte[][] { { 1, 1, 2, -1 }, { 3, 1, 1, 2 } });
		c.KeyPressed(1);
		assertEquals(2, event[0]);
		c.KeyPressed(3);
		assertEquals(0, event[0]);
		event = null;
		c.KeyPressed(0);                                // no rule for up now
		assertNull(event);
	}

	@Test
	public void aTableInTheTreeTakesTouchesAndKeys() {
		RENBEVOControl c = menu();
		RENBEVOTable t = table();
		t.SetId(99);
		// The table hangs under the root in child slot 10, at (10, 200). The touch at (15, 205) is
		// 5 px into cell 0 and makes the table active.
		t.SetParentId(c.GetRoot().GetId());
		t.SetX(10, t);
		t.SetY(200, t);
		c.GetRoot().GetChildUI()[10] = t;
		assertTrue(c.PointPress(15, 205, 0));           // cell 0
		assertTrue(t.IsActive);
		c.KeyPressed(1);
		c.KeyPressed(0);
		assertEquals(0, event[2]);                      // up reports action 0
		assertEquals(0, t.GetSelectedGridIndex());
		// After -1 is ignored the selection stays at 0, so down goes to cell 3.
		t.SetSelectedGridIndex(-1);                     // no cell: ignored
		c.KeyPressed(1);
		assertEquals(3, t.GetSelectedGridIndex());
		t.SetRowMovePattern(1);                         // pages of two rows: the last holds row 2 only
		t.SetSelectedGridIndex(8);
		assertEquals(2, t.GetFirstRowIndex());
		t.Render(Image.createImage(640, 360).getGraphics(), false, false, c.GetRoot(), c._activeIdArray);
		// A touch on empty space clears the table's focus, and _activeIdArray[1] falls back to -1.
		assertFalse(c.PointPress(100, 10, 0));          // nothing there: the focus goes back to the root
		assertEquals(-1, c._activeIdArray[1]);
	}

	@Test
	public void dynamicContentsFillTheSlotsAndAScrolledListWraps() {
		RENBEVOControl c = menu();
		RENBEVOContainer root = c.GetRoot();
		RENBEVOSelectManager m = root.UpDownManager;
		// There are six entries. With StartPos 2, entry 0 sits in slot (0 - 2) mod 6 = 4. The
		// point 17 px into slot 4 must be drawn on, not left at the image's white.
		m.StartPos = 2;                                 // slot 4 shows entry 0
		Image img = Image.createImage(640, 360);
		m.RenderFromId(img.getGraphics(), m.ItemIdList[0], false, c._activeIdArray, false, root);
		int[] px = new int[1];
		img.getRGB(px, 0, 1, 500, 52 + 4 * 42 + 17, 1, 1);
		assertTrue(px[0] != 0xFFFFFFFF);
		m.StartPos = 0;

		// There are 6 slot ids but 7 contents. The String overload fills Content, while the
		// RENBEVOItemUIData overload sets the same front-data object on each slot.
		int[] ids = new int[6];
		String[] text = new String[7];
		RENBEVOItemUIData[] data = new RENBEVOItemUIData[7];
		for (int i = 0; i < 7; i++) {
			text[i] = "e" + i;
			data[i] = new RENBEVOItemUIData();
			if (i < 6)
				ids[i] = m.ItemIdList[i];
		}
		m.SetDynamicContents(ids, text, text, root);
		assertEquals("e0", c.GetRefFromId(ids[0]).GetUiFrontData().Content);
		m.SetDynamicContents(ids, data, text, root);
		assertTrue(c.GetRefFromId(ids[5]).GetUiFrontData() == data[5]);
		// Moving to entry 6 shifts the window by one, so the last slot now shows data[6].
		m.GoNext(6, root);                              // entry 6: the slots show entries 1..6
		assertTrue(c.GetRefFromId(ids[5]).GetUiFrontData() == data[6]);
	}
}
