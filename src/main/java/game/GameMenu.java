package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;

import javax.microedition.lcdui.Graphics;

/**
 * 标题菜单（GAMESTATE_INIT_MENU / RUN_MENU），子状态 GAMEMENU_* 在 gamestate 中
 * （MainCanvas 在 RUN_MENU 中按它选触屏表）。菜单列表由“标题画面”填写。
 */
public class GameMenu extends CWACommon implements CWAGlobal {
	private static GameMenu _menu = null;

	public static GameMenu getInstance() {
		if (_menu == null) {
			_menu = new GameMenu();
		}
		return _menu;
	}

	public boolean init() {
		setState(GAMEMENU_STATIC);
		return true;
	}

	public void update() {
		if (onListen) {
			getKey();
		}
	}

	public void render(Graphics g) {
	}

	public void setState(byte state) {
		prestate = gamestate;
		gamestate = state;
	}

	public void release() {
	}
}
