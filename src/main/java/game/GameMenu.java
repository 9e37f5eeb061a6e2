/*
 * Runs the title menu and its sub-screens. The sub-state in gamestate chooses how keys are handled
 * and what is drawn. In STATIC, keys and touches go to the RENBEVO list, whose callback only
 * stores the chosen command; update runs it after the list call returns. Settings changes the
 * volume, help and about page through wrapped text, and exit and delete ask for confirmation with
 * keys or two drawn buttons. Before leaving for a new game or a saved game, release always closes
 * the list.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwabase2d.CWARms;

import RENBEVO.RENBEVOCommandListener;
import RENBEVO.RENBEVOControl;
import RENBEVO.RENBEVORectangle;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 标题菜单（GAMESTATE_INIT_MENU / RUN_MENU），子状态 GAMEMENU_* 在 gamestate 中。
 * 主菜单是 RENBEVO 列表（有存档时打开带“继续游戏”的 menuSave.ui），其余画面在这里画。
 * MainCanvas 在 RUN_MENU 中按子状态把触屏变成按键：设置用表 12（左、右、确定），
 * 帮助和关于用表 11（左、右、返回），下面的按钮就画在那些位置。
 */
public class GameMenu extends CWACommon implements CWAGlobal, RENBEVOCommandListener {
	private static GameMenu _menu = null;

	public static final String UI_MENU = "/data/ui/menu.ui";
	public static final String UI_MENU_SAVE = "/data/ui/menuSave.ui";

	// 字符串
	private static final int STR_MENU = 527;
	private static final int STR_VOLUME = 534;
	private static final int STR_EXIT = 535;
	private static final int STR_DELETE = 536;
	private static final int STR_DELETED = 537;
	private static final int STR_VOLUME_TIP = 538;
	private static final int STR_PAGE = 539;
	private static final int STR_HELP = 540;
	private static final int STR_HELP_NUM = 7;
	private static final int STR_ABOUT = 560;
	private static final int STR_ABOUT_NUM = 3;
	private static final int STR_OK = 382;
	private static final int STR_BACK = 383;

	/** 设置的按钮：左、右、确定（触屏表 12） */
	private static final int[][] SET_BUTTON = { { 219, 137, 65, 73 }, { 376, 150, 65, 73 }, { 0, 299, 92, 61 } };
	/** 帮助和关于的按钮：上一页、下一页、返回（触屏表 11） */
	private static final int[][] PAGE_BUTTON = { { 264, 268, 56, 78 }, { 346, 283, 59, 57 }, { 545, 289, 95, 67 } };
	/** 确认框的按钮：确定、返回 */
	private static final int[][] CONFIRM_BUTTON = { { 190, 210, 110, 44 }, { 340, 210, 110, 44 } };
	/** 帮助和关于的文字区 */
	private static final int[] TEXT_AREA = { 60, 60, 520, 200 };

	private static final int BACK_COLOR = 0x183050;
	private static final int BUTTON_COLOR = 0x30507A;

	private String menuPath = null;
	private RENBEVOControl menu = null;
	/** 主菜单选中的命令：RENBEVO 回调之后才执行（执行时可能关闭菜单） */
	private String command = null;
	/**
	 * pageStr holds the text of the current help or about page and is replaced on every page turn.
	 */
	private String pageStr;
	/**
	 * Scroll position and end flags that CWATools.drawString uses. turnPage resets them so each
	 * page starts unscrolled.
	 */
	private int[] scrollPos = new int[2];
	private boolean[] isEnd = new boolean[2];

	public static GameMenu getInstance() {
		if (_menu == null) {
			_menu = new GameMenu();
		}
		return _menu;
	}

	/**
	 * 打开主菜单（有存档时带“继续游戏”），播放标题音乐
	 */
	public boolean init() {
		// Closing any list still open keeps a re-entry, such as after deleting the save, from
		// opening a second copy.
		release();
		// The list that has the continue entry opens only when the actor record exists in the
		// store.
		menuPath = GameManager.getInstance().rms.haveRecord(RMS_ACTOR) ? UI_MENU_SAVE : UI_MENU;
		menu = _ui.open(menuPath, GameUI.UI_SPRITE, false, this);
		// 播放器先建好：音量为 0 时 soundPlay 只记下音乐，调高音量时 setVolumeValuse 启动它
		GameManager.getInstance().media.initsndMusic(new byte[] { GameManager.MUSIC_MENU });
		GameManager.getInstance().media.soundPlay(GameManager.MUSIC_MENU, CWAMediaControl.MEDIA_BGM);
		setState(GAMEMENU_STATIC);
		return true;
	}

	public void update() {
		// Input is ignored while this screen is not the key listener.
		if (!onListen) {
			return;
		}
		getKey();
		// 本帧的触屏（设置、帮助和关于的触屏已由 MainCanvas 变成按键）
		int x = pointX, y = pointY;
		pointX = pointY = -1;
		GameManager mgr = GameManager.getInstance();
		switch (gamestate) {
		case GAMEMENU_STATIC:
			// Keys are tried before touch. A touch reaches the list only on a frame with no menu
			// key pressed.
			if (isKeyDown(KEY_UP)) {
				_ui.keyPressed(0);
			} else if (isKeyDown(KEY_DOWN)) {
				_ui.keyPressed(1);
			} else if (isKeyDown(KEY_FIRE | KEY_AFFIRM)) {
				_ui.keyPressed(5);
			} else if (x != -1) {
				_ui.pointPress(x, y);
			}
			// The stored command runs here, after the list has returned, and is then cleared. If
			// two selections come in one frame, the later one wins.
			if (command != null) {
				runCommand(command);
				command = null;
			}
			break;
		case GAMEMENU_SETTING:
			// The volume stays between 0 and the media's maximum BGM level. At the maximum, right
			// does nothing.
			if (isKeyDown(KEY_LEFT) && mgr.volume > 0) {
				mgr.setVolume(mgr.volume - 1);
			} else if (isKeyDown(KEY_RIGHT) && mgr.volume < mgr.media.getMediaMaxLevel(CWAMediaControl.MEDIA_BGM)) {
				mgr.setVolume(mgr.volume + 1);
			} else if (isKeyDown(KEY_FIRE | KEY_AFFIRM | KEY_BACK)) {
				setState(GAMEMENU_STATIC);
			}
			break;
		case GAMEMENU_HELP:
		case GAMEMENU_ABOUT:
			// Pages count from 1. Left works only above page 1, right only below maxPage, and
			// turnPage loads the new page's text.
			if (isKeyDown(KEY_LEFT) && CWATools.curPage > 1) {
				CWATools.reducePage();
				turnPage();
			} else if (isKeyDown(KEY_RIGHT) && CWATools.curPage < CWATools.maxPage()) {
				CWATools.addPage();
				turnPage();
			} else if (isKeyDown(KEY_FIRE | KEY_AFFIRM | KEY_BACK)) {
				setState(GAMEMENU_STATIC);
			}
			break;
		case GAMEMENU_EXIT:
		case GAMEMENU_DELET:
			// x and y are -1 when there was no touch, so only a real touch inside a button counts.
			if (isKeyDown(KEY_FIRE | KEY_AFFIRM) || in(CONFIRM_BUTTON[0], x, y)) {
				if (gamestate == GAMEMENU_EXIT) {
					mgr.setState(GAMESTATE_EXIT);
				} else {
					// After the store is deleted, a new CWARms opens it again. init then reopens
					// the list and chooses the menu file from the new store's records.
					mgr.rms.delete();
					mgr.rms = new CWARms(GameManager.RMS_NAME, RMS_MAX);
					_gui.boxItemTips(STR(STR_DELETED));
					init();
				}
			} else if (isKeyDown(KEY_BACK) || in(CONFIRM_BUTTON[1], x, y)) {
				setState(GAMEMENU_STATIC);
			}
			break;
		}
	}

	private static boolean in(int[] r, int x, int y) {
		return new RENBEVORectangle(r[0], r[1], r[2], r[3]).Contains(x, y);
	}

	/**
	 * 主菜单的命令：确定键选中一项（event[2] 为 4），或点中一项（touch[0] 为容器id）
	 */
	public void commandPerformed(int[] path, int[] event, int[] touch) {
		// This only records the command. Running it here could close the list from inside its own
		// callback.
		if (event[2] == 4 || touch[0] != -1) {
			command = menu.GetRoot().UpDownManager.CurrentCmd();
		}
	}

	private void runCommand(String cmd) {
		if (cmd.equals("new")) {
			// New game and continue close the list because another screen takes over. Settings,
			// help and about keep it open, and render draws them over it.
			release();
			GameManager.getInstance().setState(GAMESTATE_INIT_CG);
		} else if (cmd.equals("continue")) {
			release();
			GameManager.getInstance().setState(GAMESTATE_LOADGAME);
		} else if (cmd.equals("setting")) {
			setState(GAMEMENU_SETTING);
		} else if (cmd.equals("help")) {
			initPage(STR_HELP, STR_HELP_NUM);
			setState(GAMEMENU_HELP);
		} else if (cmd.equals("about")) {
			initPage(STR_ABOUT, STR_ABOUT_NUM);
			setState(GAMEMENU_ABOUT);
		} else if (cmd.equals("exit")) {
			setState(GAMEMENU_EXIT);
		} else if (cmd.equals("delete")) {
			setState(GAMEMENU_DELET);
		}
	}

	/**
	 * 分页文字：字符串 start 起 num 段，每段另起一行
	 */
	private void initPage(int start, int num) {
		// The segments are joined with the "#n" marker so that each one starts a new line. For
		// example, help joins string ids 540 to 546.
		String str = STR(start);
		for (int i = 1; i < num; i++) {
			str += "#n" + STR(start + i);
		}
		Font f = getFontSmall();
		// The text is wrapped to the text area width of 520.
		CWATools.getText(str, f.getHeight(), TEXT_AREA[2], f, true, (byte) -1, null);
		// 行距与 drawString 一致：字高加 1
		CWATools.heGap = 1;
		// PageLine splits the wrapped lines into pages by the text area height of 200.
		CWATools.PageLine(TEXT_AREA[3]);
		turnPage();
	}

	private void turnPage() {
		pageStr = CWATools.getPageStr(CWATools.curPage);
		scrollPos[0] = scrollPos[1] = 0;
	}

	public void render(Graphics g) {
		// The list is drawn first, and every sub-screen is drawn over it. In STATIC only the list
		// appears.
		_ui.draw(g);
		Font f = getFontSmall();
		g.setFont(f);
		switch (gamestate) {
		case GAMEMENU_SETTING:
			drawScreen(g, STR(STR_MENU + 2));
			g.drawString(STR(STR_VOLUME, GameManager.getInstance().volume), 330, 170, Graphics.HCENTER | Graphics.TOP);
			g.drawString(STR(STR_VOLUME_TIP), getHalfWidth(), 250, Graphics.HCENTER | Graphics.TOP);
			drawButton(g, SET_BUTTON[0], "<");
			drawButton(g, SET_BUTTON[1], ">");
			drawButton(g, SET_BUTTON[2], STR(STR_OK));
			break;
		case GAMEMENU_HELP:
		case GAMEMENU_ABOUT:
			// The title id depends on the numeric values of GAMEMENU_HELP and GAMEMENU_ABOUT, so
			// changing those constants changes which title is shown.
			drawScreen(g, STR(STR_MENU + gamestate + 1));
			CWATools.drawString(g, pageStr, 0xFFFFFF, TEXT_AREA[0], TEXT_AREA[1], f.getHeight(), TEXT_AREA[2],
					TEXT_AREA[3], f, true, 0, scrollPos, 0, (byte) -1, null, (byte) -1, isEnd);
			g.setColor(0xFFFFFF);
			// The page label reads current page of maxPage and is right-aligned at x 600.
			g.drawString(STR(STR_PAGE, new int[] { CWATools.curPage, CWATools.maxPage() }), 600, 20,
					Graphics.RIGHT | Graphics.TOP);
			drawButton(g, PAGE_BUTTON[0], "<");
			drawButton(g, PAGE_BUTTON[1], ">");
			drawButton(g, PAGE_BUTTON[2], STR(STR_BACK));
			break;
		case GAMEMENU_EXIT:
		case GAMEMENU_DELET:
			g.setColor(BACK_COLOR);
			g.fillRect(120, 110, 400, 170);
			g.setColor(0xFFFFFF);
			// Width and height are reduced by 1 so the outline sits on the last pixel of the
			// filled box.
			g.drawRect(120, 110, 399, 169);
			g.drawString(STR(gamestate == GAMEMENU_EXIT ? STR_EXIT : STR_DELETE), getHalfWidth(), 140,
					Graphics.HCENTER | Graphics.TOP);
			drawButton(g, CONFIRM_BUTTON[0], STR(STR_OK));
			drawButton(g, CONFIRM_BUTTON[1], STR(STR_BACK));
			break;
		}
	}

	/** 设置、帮助、关于：整屏底色和标题 */
	private void drawScreen(Graphics g, String title) {
		g.setColor(BACK_COLOR);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0xFFFFFF);
		g.drawString(title, getHalfWidth(), 20, Graphics.HCENTER | Graphics.TOP);
	}

	private void drawButton(Graphics g, int[] r, String str) {
		g.setColor(BUTTON_COLOR);
		g.fillRect(r[0], r[1], r[2], r[3]);
		g.setColor(0xFFFFFF);
		g.drawRect(r[0], r[1], r[2] - 1, r[3] - 1);
		// The label is centred horizontally, and vertically by (height - font height) / 2. For a
		// 73-pixel button and a 20-pixel font, it starts 26 pixels down.
		g.drawString(str, r[0] + r[2] / 2, r[1] + (r[3] - getFontSmall().getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);
	}

	/**
	 * Only the menu's own sub-state changes here, and the game state is not touched.
	 */
	public void setState(byte state) {
		prestate = gamestate;
		gamestate = state;
	}

	/** 关闭主菜单 */
	public void release() {
		// release can safely be called again: once menuPath is null, nothing is closed.
		if (menuPath != null) {
			_ui.close(menuPath);
			menuPath = null;
			menu = null;
		}
	}
}
