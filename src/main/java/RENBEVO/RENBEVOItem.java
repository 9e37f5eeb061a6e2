/*
 * Type-1 leaf node that draws itself from a RENBEVOItemUIData. Render paints, in order, the back
 * fill, the picture placed by IFrameAlign, the one-pixel border and the text through
 * CWATools.drawString. The bound rectangle is refreshed from x, y, width and height on every
 * render. update advances both pictures only while playing. Release nulls uiData, so the item must
 * not be drawn afterwards.
 */
package RENBEVO;

import MIDENIA.CWACommon;
import MIDENIA.CWATools;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A leaf of the UI tree (type 1): back colour, picture, bound colour and text, in the selected
 * or the unselected look.
 */
public class RENBEVOItem implements CWAUIIBase {
	private int id = -1;
	private int parentId = -1;
	private int type = 1;
	private int x, y, width, height;
	private RENBEVOItemUIData uiData;
	private RENBEVOSelectManager controlManager;
	/**
	 * Reused by each Render to give RenderIFrame this item's box without allocating a new one.
	 */
	private RENBEVORectangle bound = new RENBEVORectangle();

	/**
	 * Passed through to CWATools.drawString together with fontLibrary and fontFramePattern; both
	 * stay at -1 until a loader sets them.
	 */
	public RENBEVOFonts font;
	public byte fontLibrary = -1;
	public byte fontFramePattern = -1;

	// 文字滚动位置和结束标记 (CWATools.drawString)
	private int[] scrollPos = new int[2];
	private boolean[] isEnd = new boolean[2];

	public RENBEVOItem() {
		// Starts with default data (empty text, no fills or borders) so Render works before
		// SetUiFrontData.
		uiData = new RENBEVOItemUIData();
	}

	/**
	 * Copies the current geometry, so a SetX or SetWidth call shows up on the next render.
	 */
	public void setBound() {
		bound.X = x;
		bound.Y = y;
		bound.Width = width;
		bound.Height = height;
	}

	public void Render(Graphics g, boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray) {
		setBound();
		int back = selected ? uiData.SelectedBackColor : uiData.UnSelectedBackColor;
		int line = selected ? uiData.SelectedBoundColor : uiData.UnSelectedBoundColor;
		int color = selected ? uiData.SelectedContentColor : uiData.UnSelectedContentColor;
		CWAUIIFrames frame = selected ? uiData.SelectedIFrame : uiData.UnSelectedIFrame;
		// -1 means no fill; the content colour has no such check and is always used for the text.
		if (back != -1) {
			g.setColor(back);
			g.fillRect(x, y, width, height);
		}
		if (frame != null)
			frame.RenderIFrame(g, bound, uiData.IFrameAlign);
		if (line != -1) {
			g.setColor(line);
			// width - 1 and height - 1 keep the one-pixel border inside the item's box, since
			// drawRect covers one extra pixel.
			g.drawRect(x, y, width - 1, height - 1);
		}
		// The small common font only supplies the line height and metrics; the text scroll state
		// lives in scrollPos and isEnd across frames.
		Font f = CWACommon.getFontSmall();
		CWATools.drawString(g, uiData.Content, color, x, y, f.getHeight(), width, height, f, uiData.AllowMultiLine,
				uiData.ContentAlign, scrollPos, 1, fontLibrary, font, fontFramePattern, isEnd);
	}

	public void update(boolean selected, boolean playing, CWAUIIBase root, int[] activeIdArray) {
		if (!playing)
			return;
		// Both pictures advance, not only the visible one, so they stay in step when the selection
		// changes.
		if (uiData.SelectedIFrame != null)
			uiData.SelectedIFrame.update();
		if (uiData.UnSelectedIFrame != null)
			uiData.UnSelectedIFrame.update();
	}

	public void Release() {
		if (uiData.SelectedIFrame != null)
			uiData.SelectedIFrame.release();
		if (uiData.UnSelectedIFrame != null)
			uiData.UnSelectedIFrame.release();
		uiData = null;
		controlManager = null;
		font = null;
	}

	public int GetId() {
		return id;
	}

	public void SetId(int id) {
		this.id = id;
	}

	public int GetParentId() {
		return parentId;
	}

	public void SetParentId(int parentId) {
		this.parentId = parentId;
	}

	public int GetType() {
		return type;
	}

	public void SetType(int uiType) {
		type = uiType;
	}

	public int GetX() {
		return x;
	}

	public void SetX(int x, CWAUIIBase root) {
		this.x = x;
	}

	public int GetY() {
		return y;
	}

	public void SetY(int y, CWAUIIBase root) {
		this.y = y;
	}

	public int GetWidth() {
		return width;
	}

	public void SetWidth(int Width, CWAUIIBase root) {
		width = Width;
	}

	public int GetHeight() {
		return height;
	}

	public void SetHeight(int Height, CWAUIIBase root) {
		height = Height;
	}

	public CWAUIIBase[] GetChildUI() {
		return null;
	}

	public RENBEVOItemUIData GetUiFrontData() {
		return uiData;
	}

	public void SetUiFrontData(RENBEVOItemUIData uiFrontData) {
		uiData = uiFrontData;
	}

	public RENBEVOSelectManager GetControlManager() {
		return controlManager;
	}

	public void SetControlManager(RENBEVOSelectManager controlManager) {
		this.controlManager = controlManager;
	}
}
