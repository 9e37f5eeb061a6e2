package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗界面（GAMESTATE_INIT_BATTLE / RUN_BATTLE）。敌人由 GameWorld.checkEnemy 选出（enemyId）。
 * 战斗流程（BATTLESTATE_*）由“战斗与购买”填写；在那之前进入战斗后直接回到世界。
 */
public class GameBattle extends CWACommon implements CWAGlobal {
	private static GameBattle _battle = null;

	/** 参战宠物，下标即战斗中的序号 */
	public GamePet[] gamePet;
	/** 0 野外 */
	public byte battleType;
	public Image battleBackGround;
	/** 敌人的宠物表id (DataBase[0] 行) */
	public short[] enemyId;

	/** 特效参数：[0] 特效类型，之后为参数 (GamePet.setSpData) */
	public static short[][] spEffect;
	/** [特效类型-20][动作][帧]：0 画在宠物下面，1 画在上面 */
	public static byte[][][] effectLayer;

	public static GameBattle getInstance() {
		if (_battle == null) {
			_battle = new GameBattle();
		}
		return _battle;
	}

	/** 第 i 个敌人的宠物表id */
	public short getEnemyId(int i) {
		return enemyId[i];
	}

	public boolean init() {
		return true;
	}

	public void update() {
		// 战斗流程尚未填写：回到世界
		GameManager.getInstance().setState(GAMESTATE_BACK_WORLD);
	}

	public void render(Graphics g) {
	}

	public void setState(byte state) {
		prestate = gamestate;
		gamestate = state;
	}

	/** 释放本次战斗，保留单例 */
	public void release() {
		gamePet = null;
		battleBackGround = null;
		enemyId = null;
	}
}
