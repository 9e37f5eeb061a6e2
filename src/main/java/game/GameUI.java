/*
 * A shared overlay layer that every screen reaches through the singleton. It holds an SMS prompt
 * box and a timed item tip, which GameManager draws after the active screen, and two RENBEVO
 * animations whose controls are moved by values supplied from outside. When each animation opens,
 * it records its controls' starting positions. The update methods add each row's value to those
 * bases, so the values are offsets, not absolute positions. The item tip lasts TIP_TIME frames,
 * and update counts it down.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.cwabase2d.CWADataManager;

import RENBEVO.CWAUIIBase;
import RENBEVO.RENBEVOControl;
import RENBEVO.RENBEVOManager;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 公用界面：短信(购买)对话框、物品提示、主界面小动画(menu1.ui)和训练师战斗开场(npcEnemy.ui)。
 * 构造时不能调用 CWAScreenChange.getInstance()（它会调用 GameUI.getInstance()）。
 */
public class GameUI implements CWAGlobal {
	private static GameUI _gui = null;

	/** .ui 文件使用的界面精灵（objectSpriteIndex 行） */
	public static final int UI_SPRITE = 351;
	public static final String UI_MENU_CARTOON = "/data/ui/menu1.ui";
	public static final String UI_NPC_ENEMY = "/data/ui/npcEnemy.ui";

	/**
	 * menu1.ui 中动画使用的控件id：CWAScreenChange.setMenuCartoon 的第 0-25 行是标题(1)的 y 偏移，
	 * 第 26 行是面板(2)的 x 偏移，第 27 行起是动画(3)的帧号。
	 */
	private static final int CARTOON_TITLE = 1;
	private static final int CARTOON_PANEL = 2;
	private static final int CARTOON_FRAME = 3;
	private static final int CARTOON_PANEL_ROW = 26;

	/** 物品提示显示的帧数 */
	private static final int TIP_TIME = 30;

	private RENBEVOControl cartoon = null;
	private int titleY, panelX;

	private String smsTip = null;
	private String itemTip = null;
	private int itemTipTime = 0;

	public static GameUI getInstance() {
		if (_gui == null) {
			_gui = new GameUI();
		}
		return _gui;
	}

	// ///////////////// 短信对话框 /////////////////
	public void initSmsTip() {
		// An empty string still shows a box, because render only checks for null.
		smsTip = "";
	}

	public void setSmsTip(String str) {
		smsTip = str;
	}

	public void closeSmsTip() {
		smsTip = null;
	}

	// ///////////////// 物品提示 /////////////////
	public void closeItemTips() {
		itemTip = null;
		itemTipTime = 0;
	}

	public void boxItemTips(String str) {
		// A new tip replaces any tip on screen and restarts the full 30-frame timer.
		itemTip = str;
		itemTipTime = TIP_TIME;
	}

	public void boxItemTips(String str, short count) {
		boxItemTips(str + " x" + count);
	}

	/** 背包已满 */
	public void boxTips() {
		boxItemTips("背包已满");
	}

	/** 没有钥匙 */
	public void boxKeyTips() {
		// The name of the needed item comes from the data table entry for KEY.
		boxItemTips("需要" + CWACommon.STR(CWADataManager.DataBase[3][KEY][0]));
	}

	// ///////////////// 主界面小动画 /////////////////
	public void initMenuCartoon() {
		cartoon = RENBEVOManager.getInstance().open(UI_MENU_CARTOON, UI_SPRITE, false, null);
		CWAUIIBase ui = cartoon.GetRefFromId(CARTOON_TITLE);
		// The base positions are taken once at open, so repeated updates do not add up.
		titleY = ui.GetY();
		ui = cartoon.GetRefFromId(CARTOON_PANEL);
		panelX = ui.GetX();
	}

	public void updateMenuCartoon(int row, short value) {
		CWAUIIBase ui;
		// Rows below 26 move the title vertically, row 26 moves the panel horizontally, and every
		// later row sets the animation frame.
		if (row < CARTOON_PANEL_ROW) {
			ui = cartoon.GetRefFromId(CARTOON_TITLE);
			ui.SetY(titleY + value, cartoon.GetRoot());
		} else if (row == CARTOON_PANEL_ROW) {
			ui = cartoon.GetRefFromId(CARTOON_PANEL);
			ui.SetX(panelX + value, cartoon.GetRoot());
		} else {
			ui = cartoon.GetRefFromId(CARTOON_FRAME);
			// The frame changes only when the control has an unselected-frame image.
			if (ui.GetUiFrontData().UnSelectedIFrame != null) {
				ui.GetUiFrontData().UnSelectedIFrame.setIndex(value);
			}
		}
	}

	// ///////////////// 训练师战斗开场 /////////////////
	/** npcEnemy.ui 中的横幅控件id */
	private static final int NPC_BANNER = 1;
	private RENBEVOControl npcEnemy = null;
	private int bannerX;

	public void initNpcEnemy(int step) {
		npcEnemy = RENBEVOManager.getInstance().open(UI_NPC_ENEMY, UI_SPRITE, false, null);
		bannerX = npcEnemy.GetRefFromId(NPC_BANNER).GetX();
	}

	/**
	 * battleNpc.mid 第 step 行的一个值：横幅的 x 偏移（从第 5 行起战斗背景显示在它下面）
	 */
	public void updateNpcEnemy(int step, short value) {
		// The banner is placed at its opening x plus the offset. A value of 0 puts it back where
		// it started.
		npcEnemy.GetRefFromId(NPC_BANNER).SetX(bannerX + value, npcEnemy.GetRoot());
	}

	// ///////////////// 每帧 /////////////////
	public void update() {
		if (itemTipTime > 0) {
			itemTipTime--;
			// The tip is cleared on the frame its count reaches zero, which is 30 update calls
			// after boxItemTips.
			if (itemTipTime == 0) {
				itemTip = null;
			}
		}
	}

	public void render(Graphics g) {
		if (itemTip != null) {
			drawBox(g, itemTip, CWACommon.getHeight() - 60);
		}
		if (smsTip != null) {
			// The SMS box is drawn last so it covers the item tip. Passing -1 centres it
			// vertically.
			drawBox(g, smsTip, -1);
		}
	}

	/**
	 * 文字框：宽为屏幕的 2/3，文字按宽度折行；y 为 -1 时垂直居中
	 */
	private void drawBox(Graphics g, String str, int y) {
		Font f = CWACommon.getFontSmall();
		// The box is two thirds of the screen wide and centred. On a 640-pixel screen it is 426
		// wide and starts at x 107.
		int w = CWACommon.getWidth() * 2 / 3;
		int x = (CWACommon.getWidth() - w) / 2;
		int fh = f.getHeight();
		// 折行
		Vector lines = new Vector();
		int start = 0;
		// A line ends at the end of the string, at a newline, or when the next character would
		// pass w - 16, which leaves 8 pixels of padding on each side. After a newline the next
		// line starts past it, so the newline is never drawn.
		for (int i = 1; i <= str.length(); i++) {
			if (i == str.length() || str.charAt(i) == '\n'
					|| f.stringWidth(str.substring(start, i + 1)) > w - 16) {
				lines.addElement(str.substring(start, i));
				start = (i < str.length() && str.charAt(i) == '\n') ? i + 1 : i;
			}
		}
		// The box is one font height per line plus 16 for the padding. Two lines in a 20-pixel
		// font make a 56-pixel box.
		int h = lines.size() * fh + 16;
		if (y == -1) {
			y = (CWACommon.getHeight() - h) / 2;
		}
		g.setColor(0x202040);
		g.fillRect(x, y, w, h);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, w - 1, h - 1);
		for (int i = 0; i < lines.size(); i++) {
			g.drawString((String) lines.elementAt(i), CWACommon.getWidth() >> 1, y + 8 + i * fh,
					Graphics.HCENTER | Graphics.TOP);
		}
	}
}
