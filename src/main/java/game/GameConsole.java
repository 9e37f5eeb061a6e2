/*
 * Runs a debug console with three screens, chosen by gamestate: a main menu, a scene and room
 * picker, and a pet picker. update reads keys only while onListen is set and moves the selection
 * indices. Confirming a scene and room writes them, together with a start position, into the
 * shared GameWorld, releases it and asks GameManager for GAMESTATE_INIT_WORLD. Confirming on the
 * pet screen resets GameBattle and asks for GAMESTATE_INIT_BATTLE. render draws whichever screen
 * gamestate names, and setState records prestate before switching.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.cwabase2d.CWADataManager;

import javax.microedition.lcdui.Graphics;

public class GameConsole extends CWACommon implements CWAGlobal {
	private static GameConsole gc = null;

	/**
	 * Static toggle changed by either up or down on the third scene item; render shows it as 能遇敌
	 * or 不能遇敌.
	 */
	public static boolean openBattle = true;
	public StringBuffer keyContrl = null;
	public GameWorld gameWorld = GameWorld.getInstance();
	private GameBattle gameBattle = GameBattle.getInstance();
	private final int MAXSKILL = 10;
	/**
	 * Room count per scene, indexed by sceneIndex; roomIndex is kept below it, so scene 4, for
	 * example, allows rooms 0 to 12.
	 */
	private int[] mapNum = new int[] { 2, 7, 8, 8, 13, 7, 2, 13, 7, 8, 15, 29 };
	/**
	 * Running totals of mapNum, so each entry is the number of rooms in all earlier scenes. render
	 * adds 384 and roomIndex to reach the STR entry shown for a room; for example, scene 2 room 3
	 * gives 9 + 384 + 3 = 396.
	 */
	private int[] mapIndex = new int[] { 0, 2, 9, 17, 25, 38, 45, 47, 60, 67, 75, 90 };

	public byte index = 0;
	public byte srIndex = 0;
	public byte sceneIndex = 0;
	public byte roomIndex = 0;
	public byte petIndex = 0;
	private static final byte CONSOLE_MENU = 0x00;
	private static final byte CONSOLE_SCENE = 0x01;
	private static final byte CONSOLE_PET = 0x02;
	String[] menuItems = new String[] { "1: 场景控制", "2: 宠物控制" };
	String[] sceneItems = new String[] { "选择场景", "选择房间", "遇敌调试" };
	/**
	 * Start X, Y pairs, two per scene: scene 1 reads pos[2] and pos[3], which give (198, 198)
	 * before rounding.
	 */
	short[] pos = new short[] { 0, 0, 198, 198, 151, 55, 80, 63, 118, 118, 118,
			132, 112, 174, 160, 368, 136, 136, 230, 245, 167, 135, 168, 198 };
	String[] sceneName = new String[] { "CG场景", "村庄", "碧水", "原木", "粘土",
			"黑石", "黑龙神殿", "天界", "远古", "道馆", "神兽迷宫", "室内" };

	public static GameConsole getInstance() {
		if (gc == null) {
			gc = new GameConsole();
		}
		return gc;
	}

	public void update() {
		if (onListen) {
			getKey();
			switch (gamestate) {
			case CONSOLE_MENU:
				if (isKeyDown(KEY_UP | KEY_NUM2)) {
					// Clamps at 0 instead of wrapping.
					index = (byte) (index - 1 <= 0 ? 0 : index - 1);
				} else if (isKeyDown(KEY_DOWN | KEY_NUM8)) {
					index = (byte) (index + 1 > menuItems.length - 1 ? menuItems.length - 1 : index + 1);
				} else if (isKeyDown(KEY_AFFIRM | KEY_FIRE | KEY_NUM5)) {
					switch (index) {
					case 0:
						setState(CONSOLE_SCENE);
						break;
					case 1:
						setState(CONSOLE_PET);
						break;
					}
				}
				break;
			case CONSOLE_SCENE:
				if (isKeyDown(KEY_LEFT | KEY_NUM4)) {
					// Moving between the three columns resets the room to 0.
					roomIndex = 0;
					srIndex = (byte) (srIndex - 1 <= 0 ? 0 : srIndex - 1);
				} else if (isKeyDown(KEY_RIGHT | KEY_NUM6)) {
					roomIndex = 0;
					srIndex = (byte) (srIndex + 1 > (sceneItems.length - 1) ? (sceneItems.length - 1)
							: srIndex + 1);
				} else if (isKeyDown(KEY_UP | KEY_NUM2)) {
					if (srIndex == 0) {
						// A new scene keeps the room, or its own last room when it has fewer.
						sceneIndex = (byte) (sceneIndex - 1 <= 0 ? 0
								: sceneIndex - 1);
						roomIndex = (byte) Math.min(roomIndex, mapNum[sceneIndex] - 1);
					} else if (srIndex == 1) {
						roomIndex = (byte) (roomIndex - 1 <= 0 ? 0
								: roomIndex - 1);
					} else if (srIndex == 2) {
						openBattle = !openBattle;
					}
				} else if (isKeyDown(KEY_DOWN | KEY_NUM8)) {
					if (srIndex == 0) {
						sceneIndex = (byte) (sceneIndex + 1 > mapNum.length - 1 ? (mapNum.length - 1)
								: sceneIndex + 1);
						roomIndex = (byte) Math.min(roomIndex, mapNum[sceneIndex] - 1);
					} else if (srIndex == 1) {
						// Clamped to the last room of the current scene.
						roomIndex = (byte) (roomIndex + 1 > mapNum[sceneIndex] - 1 ? (mapNum[sceneIndex] - 1)
								: roomIndex + 1);
					} else if (srIndex == 2) {
						openBattle = !openBattle;
					}
				} else if (isKeyDown(KEY_AFFIRM | KEY_FIRE | KEY_NUM5)) {
					gameWorld.sceneId = sceneIndex;
					gameWorld.roomId = roomIndex;
					GameWorld.getInstance().doorId = -1;
					GameWorld.isPlayer = true;
					isHaveSms = false;
					// Each coordinate is rounded down to a multiple of the player's prop slot 2;
					// for example, 151 with a step of 16 gives 144. That prop must not be 0.
					gameWorld.playerX = (short) (pos[sceneIndex * 2] - (pos[sceneIndex * 2])
							% GamePlayer.getInstance().getProp((byte) 2));
					gameWorld.playerY = (short) (pos[sceneIndex * 2 + 1] - (pos[sceneIndex * 2 + 1])
							% GamePlayer.getInstance().getProp((byte) 2));
					// The world is released before the state change that initialises it again from
					// the new ids.
					gameWorld.release();
					GameManager.getInstance().setState(GAMESTATE_INIT_WORLD);
				} else if (isKeyDown(KEY_STAR) || isPointerDown(0, 0, 640, 10)) {
					GameManager.getInstance().setState(GAMESTATE_BACK_WORLD);
				}
				break;
			case CONSOLE_PET:
				// Stepping below 0 wraps to the last entry; stepping past the last entry wraps
				// to 0.
				if (isKeyDown(KEY_UP | KEY_NUM2)) {
					petIndex--;
					if (petIndex < 0)
						petIndex = (byte) (CWADataManager.DataBase[0].length - 1);
				} else if (isKeyDown(KEY_DOWN | KEY_NUM8)) {
					petIndex++;
					if (petIndex > (CWADataManager.DataBase[0].length - 1))
						petIndex = 0;
				} else if (isKeyDown(KEY_AFFIRM | KEY_FIRE | KEY_NUM5)) {
					// Battle state is reset and the world checks enemies before the battle is
					// initialised.
					gameBattle.release();
					gameWorld.checkEnemy();
					GameManager.getInstance().setState(GAMESTATE_INIT_BATTLE);
				}
				break;
			}
		}
	}

	public void render(Graphics g) {
		g.setColor(0XFFFFFF);
		// A white band 100 pixels tall at the top sits behind the text of every screen.
		g.fillRect(0, 0, getWidth(), 100);
		switch (gamestate) {
		case CONSOLE_MENU:
			g.setColor(0xff0000);
			g.drawString("控制台", getWidth() >> 1, 10, Graphics.HCENTER | Graphics.TOP);
			g.setColor(0);
			for (int i = 0; i < menuItems.length; i++) {
				if (index == i)
					g.setColor(0xff0000);
				else
					g.setColor(0);

				g.drawString(menuItems[i], 10, 30 + i * 20, Graphics.TOP | Graphics.LEFT);
			}
			break;
		case CONSOLE_SCENE:
			g.setColor(0xff0000);

			// The header is the menu item that was confirmed to enter this screen, because index
			// keeps its value.
			g.drawString(menuItems[index], getWidth() >> 1, 10, Graphics.HCENTER | Graphics.TOP);
			for (int i = 0; i < sceneItems.length; i++) {
				if (srIndex == i)
					g.setColor(0xff0000);
				else
					g.setColor(0);

				g.drawString(sceneItems[i], 30 + 80 * i, 30, Graphics.TOP | Graphics.LEFT);
			}
			g.setColor(0);
			g.drawString("场景: " + sceneIndex + "  " + sceneName[sceneIndex], 10,
					50, Graphics.TOP | Graphics.LEFT);
			g.drawString("房间: " + roomIndex + "  "
					+ STR(mapIndex[sceneIndex] + 384 + roomIndex), 10, 70, Graphics.TOP | Graphics.LEFT);

			if (openBattle)
				g.drawString("能遇敌", 120, 70, Graphics.TOP | Graphics.LEFT);
			else
				g.drawString("不能遇敌", 120, 70, Graphics.TOP | Graphics.LEFT);
			break;
		case CONSOLE_PET:
			g.setColor(0xff0000);
			g.drawString(menuItems[1], getWidth() >> 1, 10, Graphics.HCENTER | Graphics.TOP);
			g.drawString(
					"当前宠物: " + petIndex + " 名称: "
							+ STR(CWADataManager.DataBase[0][petIndex][0]),
					getWidth() >> 1, 30, Graphics.HCENTER | Graphics.TOP);

			break;
		default:
			break;
		}
	}

	public boolean init() {
		// Created once; later calls keep the existing buffer.
		if (keyContrl == null) {
			keyContrl = new StringBuffer();
		}
		return true;
	}

	public void release() {

	}

	public void setState(byte state) {
		prestate = gamestate;
		switch (state) {
		case CONSOLE_SCENE:
			// Only entering the scene screen copies the world's current scene and room into the
			// selectors, so editing starts from where the player already is.
			sceneIndex = (byte) gameWorld.sceneId;
			roomIndex = (byte) gameWorld.roomId;

			break;
		}
		gamestate = state;
	}

}
