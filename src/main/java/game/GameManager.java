/*
 * Top-level state machine that runs each frame. update dispatches on gamestate to the active
 * screen, and each INIT_* state switches to its RUN_* twin before calling that screen's init, so
 * init runs exactly once. render draws the matching screen. After every screen, GameUI and
 * CWAScreenChange are updated and drawn, so tips and transitions sit on top. setState only records
 * the state and retargets key input, and the real work happens on the next update. start must run
 * once before the loop, because init creates the media and rms objects that pause, setVolume and
 * the menus use.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWAImageManager;
import MIDENIA.cwabase2d.CWARms;
import MIDENIA.cwabase2d.CWASpDataManager;

import RENBEVO.RENBEVOManager;

import javax.microedition.lcdui.Graphics;

/**
 * 游戏总状态机（GAMESTATE_*）。每个状态组调用对应界面的 init/update/render，界面切换时用
 * setListener 把按键转给该界面。setState 只记下状态（门、流沙、控制台在界面 update 中调用），
 * 房间的重建等在下一次 update 中进行。CWAScreenChange 每帧在界面之后更新和绘制。
 */
public class GameManager extends CWACommon implements CWAGlobal {
	private static GameManager _mgr = null;

	/** 音乐 PATH + N + ".mid"，音效 PATH + N + ".amr" */
	public static final String SOUND_PATH = "/data/sound/";
	/** 音乐：0 标题，1 + sceneId 场景(12个)，13 战斗 */
	public static final int MUSIC_MENU = 0;
	public static final int MUSIC_SCENE = 1;
	public static final int MUSIC_BATTLE = 13;
	public static final int MUSIC_NUM = 14;
	/** 音效数目 */
	public static final int SOUND_NUM = 0;
	/** 存档名 */
	public static final String RMS_NAME = "gamesave";

	/** 音量等级 0-3 */
	public byte volume;
	public CWAMediaControl media;
	public CWARms rms;

	public static GameManager getInstance() {
		if (_mgr == null) {
			_mgr = new GameManager();
		}
		return _mgr;
	}

	/**
	 * 在游戏线程开始前调用：首次初始化，然后进入主界面小动画
	 */
	public void start() {
		init();
		// The title transition plays first. update leaves MENU_CARTOON for INIT_MENU only after
		// CWAScreenChange reports isScreenOver.
		CWAScreenChange.getInstance().init(0, CWAScreenChange.SCREEN_MENU_CARTOON);
		CWAScreenChange.getInstance().setMenuCartoon();
		setState(GAMESTATE_MENU_CARTOON);
	}

	/**
	 * 首次初始化：数据表、图片和精灵缓存（大小在最大id之上）、声音、存档
	 */
	public boolean init() {
		CWADataManager.init();
		// 玩家换装使用图片 100 和 107
		int imgNum = 108;
		int sprNum = CWADataManager.objectSpriteIndex.length;
		int i, j;
		for (i = 0; i < CWADataManager.modImageIndex.length; i++) {
			for (j = 0; CWADataManager.modImageIndex[i] != null && j < CWADataManager.modImageIndex[i].length; j++) {
				imgNum = Math.max(imgNum, CWADataManager.modImageIndex[i][j] + 1);
			}
		}
		// In each objectSpriteIndex row, column 0 is a sprite id and the later columns are image
		// ids. Null and empty rows are skipped. sprNum starts at the row count, so it never ends
		// below it.
		for (i = 0; i < CWADataManager.objectSpriteIndex.length; i++) {
			if (CWADataManager.objectSpriteIndex[i] == null || CWADataManager.objectSpriteIndex[i].length == 0) {
				continue;
			}
			sprNum = Math.max(sprNum, CWADataManager.objectSpriteIndex[i][0] + 1);
			for (j = 1; j < CWADataManager.objectSpriteIndex[i].length; j++) {
				imgNum = Math.max(imgNum, CWADataManager.objectSpriteIndex[i][j] + 1);
			}
		}
		CWAImageManager.init(imgNum);
		CWASpDataManager.init(sprNum);
		media = new CWAMediaControl(MUSIC_NUM, SOUND_NUM, CWAMediaControl.OTHER, SOUND_PATH);
		// volume starts from the level the media control reports, so the settings screen shows the
		// current level.
		volume = (byte) media.getMediaCurLevel(CWAMediaControl.MEDIA_BGM);
		rms = new CWARms(RMS_NAME, RMS_MAX);
		return true;
	}

	public byte getState() {
		return gamestate;
	}

	/**
	 * 只记下状态和按键侦听，进入状态的工作在下一次 update 中进行
	 */
	public void setState(byte state) {
		// prestate keeps the outgoing state so that pause can return to it.
		prestate = gamestate;
		gamestate = state;
		// States without a screen (pause, title cartoon, load, exit) pass null to setListener.
		CWACommon screen = getScreen(state);
		if (screen != null) {
			// _gui and _ui are set again on every switch, so whichever screen receives keys draws
			// through the shared instances.
			screen._gui = GameUI.getInstance();
			screen._ui = RENBEVOManager.getInstance();
		}
		setListener(screen);
	}

	/** 各状态接收按键的界面 */
	private CWACommon getScreen(byte state) {
		switch (state) {
		case GAMESTATE_INIT_MENU:
		case GAMESTATE_RUN_MENU:
			return GameMenu.getInstance();
		case GAMESTATE_INIT_CG:
		case GAMESTATE_RUN_CG:
			return GameCG.getInstance();
		case GAMESTATE_INIT_WORLD:
		case GAMESTATE_BACK_WORLD:
		case GAMESTATE_RUN_WORLD:
			return GameWorld.getInstance();
		case GAMESTATE_INIT_BATTLE:
		case GAMESTATE_RUN_BATTLE:
			return GameBattle.getInstance();
		case GAMESTATE_INIT_CONSOLE:
		case GAMESTATE_RUN_CONSOLE:
			return GameConsole.getInstance();
		}
		return null;
	}

	/**
	 * 暂停（MainCanvas.hideNotify）：关声音，任意键回到暂停前的状态
	 */
	public void pause() {
		// Pausing twice would overwrite prestate with PAUSE and leave no state to return to.
		if (gamestate == GAMESTATE_PAUSE) {
			return;
		}
		media.soundHideNotify();
		setState(GAMESTATE_PAUSE);
		// Key and touch state are cleared so a press held at the moment of pausing does not resume
		// the game at once.
		keyStateDestroy();
		pointX = pointY = -1;
	}

	public void setVolume(int value) {
		volume = (byte) value;
		media.setVolumeValuse(volume);
	}

	public void update() {
		switch (gamestate) {
		case GAMESTATE_PAUSE:
			getKey();
			// Any key or any touch resumes: sound is restored first, then prestate.
			if (isKeyDown(-1) || pointX != -1) {
				media.soundShowNotify();
				setState(prestate);
			}
			return;
		case GAMESTATE_MENU_CARTOON:
			if (CWAScreenChange.getInstance().isScreenOver) {
				setState(GAMESTATE_INIT_MENU);
			}
			break;
		case GAMESTATE_INIT_MENU:
			// Switching to the RUN state before init means the next frame goes to the RUN branch,
			// so init is not repeated.
			setState(GAMESTATE_RUN_MENU);
			GameMenu.getInstance().init();
			break;
		case GAMESTATE_RUN_MENU:
			GameMenu.getInstance().update();
			break;
		case GAMESTATE_INIT_CG:
			setState(GAMESTATE_RUN_CG);
			GameCG.getInstance().init();
			GameCG.getInstance().setState(CG_STATE1);
			break;
		case GAMESTATE_RUN_CG:
			updateCG();
			break;
		case GAMESTATE_LOADGAME:
			// loadGame fills sceneId, roomId and the player position. INIT_WORLD then rebuilds
			// that room on the next frame.
			setState(GAMESTATE_INIT_WORLD);
			GameWorld.getInstance().loadGame();
			break;
		case GAMESTATE_INIT_WORLD:
			setState(GAMESTATE_RUN_WORLD);
			// The old room's NPCs and world are released before init builds the new room.
			GameWorld.getInstance().release();
			GameWorld.getInstance().init();
			break;
		case GAMESTATE_BACK_WORLD:
			setState(GAMESTATE_RUN_WORLD);
			// Returning from battle or the console keeps the existing room and only restarts the
			// scene music.
			GameWorld.getInstance().playMusic();
			break;
		case GAMESTATE_RUN_WORLD:
			GameWorld.getInstance().update();
			break;
		case GAMESTATE_INIT_BATTLE:
			setState(GAMESTATE_RUN_BATTLE);
			media.soundPlay(MUSIC_BATTLE, CWAMediaControl.MEDIA_BGM);
			GameBattle.getInstance().init();
			break;
		case GAMESTATE_RUN_BATTLE:
			GameBattle.getInstance().update();
			break;
		case GAMESTATE_INIT_CONSOLE:
			setState(GAMESTATE_RUN_CONSOLE);
			GameConsole.getInstance().init();
			// The console always starts in its sub-state 0.
			GameConsole.getInstance().setState((byte) 0);
			break;
		case GAMESTATE_RUN_CONSOLE:
			GameConsole.getInstance().update();
			break;
		}
		// Pause returns above this point, so item tips and screen transitions are frozen while
		// paused.
		GameUI.getInstance().update();
		CWAScreenChange.getInstance().update();
	}

	/**
	 * 开场：1 关屏(黑边合上)，合上后 2 行走，走完 3 开屏，开完进入村庄
	 */
	private void updateCG() {
		// Each opening step waits on one flag. Steps 1 and 3 wait for
		// CWAScreenChange.isScreenOpen, and step 2 waits for cg.cgOver.
		GameCG cg = GameCG.getInstance();
		cg.update();
		switch (cg.gamestate) {
		case CG_STATE1:
			if (CWAScreenChange.getInstance().isScreenOpen) {
				cg.setState(CG_STATE2);
			}
			break;
		case CG_STATE2:
			if (cg.cgOver) {
				cg.setState(CG_STATE3);
			}
			break;
		case CG_STATE3:
			if (CWAScreenChange.getInstance().isScreenOpen) {
				cg.release();
				// newGame sets the fresh player, scene, room and start position before INIT_WORLD
				// builds the room from them.
				GameWorld.getInstance().newGame();
				setState(GAMESTATE_INIT_WORLD);
			}
			break;
		}
	}

	public void render(Graphics g) {
		switch (gamestate) {
		case GAMESTATE_PAUSE:
			// The pause screen returns early, so the GameUI overlay and transitions are not drawn
			// over it.
			g.setColor(0);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0xFFFFFF);
			g.drawString("暂停", getHalfWidth(), getHalfHeight() - getFontSmall().getHeight(),
					Graphics.HCENTER | Graphics.TOP);
			g.drawString("按任意键继续", getHalfWidth(), getHalfHeight() + 4, Graphics.HCENTER | Graphics.TOP);
			return;
		case GAMESTATE_RUN_MENU:
			GameMenu.getInstance().render(g);
			break;
		case GAMESTATE_RUN_CG:
			GameCG.getInstance().render(g);
			break;
		case GAMESTATE_RUN_WORLD:
			GameWorld.getInstance().render(g);
			break;
		case GAMESTATE_RUN_BATTLE:
			GameBattle.getInstance().render(g);
			break;
		case GAMESTATE_RUN_CONSOLE:
			// The world is drawn under the console, so the room stays visible behind it.
			GameWorld.getInstance().render(g);
			GameConsole.getInstance().render(g);
			break;
		}
		GameUI.getInstance().render(g);
		CWAScreenChange.getInstance().render(g);
	}

	public void release() {
		media.release();
	}
}
