package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwaEX.CWAWorld;
import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWAMap;

import com.calsaVia.wipay.BuildConfig;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 大地图：当前房间(sceneId, roomId)的地图、NPC、玩家、摄像机和 CWAWorld。
 * 构造时不建 NPC 和玩家（它们会调用 getInstance()）；init 按 getMapId(sceneId, roomId) 建房间，
 * release 释放房间但保留单例和 sceneId、roomId、doorId、playerX、playerY。
 * NPC 的状态、可视、方向、坐标按房间记在 npcMemory 中，再次进入房间时恢复（随存档保存）。
 */
public class GameWorld extends CWACommon implements CWAGlobal {
	private static GameWorld _world = null;

	/** 每个场景第一个房间的地图id (GameConsole.mapIndex) */
	private static final int[] MAP_INDEX = { 0, 2, 9, 17, 25, 38, 45, 47, 60, 67, 75, 90 };
	/** 玩家基本属性：步幅、绕行步幅、滑行速度 (GamePlayer baseProp 0..2) */
	private static final short[] PLAYER_PROP = { 4, 4, 8 };
	/** 进门后走出的距离 */
	private static final int DOOR_OUT = 32;

	/** npcMemory 每个NPC的字段：状态、可视、方向 (setNpcObject 的 field)，x、y，去掉特殊表情 */
	public static final int MEM_STATE = 0;
	public static final int MEM_VISIBLE = 1;
	public static final int MEM_DIR = 2;
	public static final int MEM_X = 3;
	public static final int MEM_Y = 4;
	public static final int MEM_SPBQ = 5;
	public static final int MEM_MAX = 6;
	/** npcMemory 中没有记录 */
	public static final short MEM_NONE = Short.MIN_VALUE;

	public short sceneId;
	public short roomId;
	/** 进入房间时所在的门(npc序号)，-1 用 playerX、playerY */
	public int doorId = -1;
	public short playerX;
	public short playerY;
	/** 不经门进入时的朝向 */
	public static byte faceDir;
	public static boolean isPlayer;

	public GameNpc[] npc = new GameNpc[0];
	/** 对话目标npc序号，-1 没有 */
	public static short collNpc = -1;
	/** 可视的门 */
	public Vector doorNpc = new Vector();
	public CWAMap map;
	public CWAWorld world;
	public GameEvent _event;
	/** 跟随的精灵，可为 null */
	public CWASprActor followSp = null;
	/** 对话气泡，存在时 target 不为 null */
	public CWASprActor bqSprActor = null;
	private CWASprActor bqCache = null;

	/** [地图id][npc序号][MEM_*] */
	public short[][][] npcMemory = new short[GameEvent.MAP_MAX][][];
	private boolean isBuilding = false;

	/** 本房间的野生宠物(宠物表id)，null = 不遇敌；数据由“新游戏与世界”加入 */
	public short[] petEnemy = null;
	/** 碰到的明雷敌人(npc序号)，-1 没有 */
	public int signEnemy = -1;
	public static int battleArea;

	// 进化队列：int[]{petId, nameIndex}
	public static Vector vectorEvole = null;
	public static byte[] evoleData = new byte[2];
	public static int tipEvole;
	public static boolean isEvoleTip;

	// 练级礼包：0 无，1 有宠物可学技能，2 没有
	public static int haveLearn;
	public static Vector<String> VectorIndex = null;
	public static Vector<GamePet> VectorlvUp = null;

	public static GameWorld getInstance() {
		if (_world == null) {
			_world = new GameWorld();
		}
		return _world;
	}

	private GameWorld() {
		map = CWAMap.getInstance();
		_event = GameEvent.getInstance();
		_gui = GameUI.getInstance();
	}

	public static int getMapId(int scene, int room) {
		return MAP_INDEX[scene] + room;
	}

	/**
	 * 新游戏：村庄(场景1)第一个房间，控制台的场景出生点
	 */
	public void newGame() {
		sceneId = 1;
		roomId = 0;
		doorId = -1;
		faceDir = 0;
		short[] pos = GameConsole.getInstance().pos;
		playerX = (short) (pos[sceneId * 2] - pos[sceneId * 2] % PLAYER_PROP[2]);
		playerY = (short) (pos[sceneId * 2 + 1] - pos[sceneId * 2 + 1] % PLAYER_PROP[2]);
	}

	/**
	 * 读档（GAMESTATE_LOADGAME）：由“新游戏与世界”填写
	 */
	public void loadGame() {
	}

	// ///////////////////////////
	// 建房间
	// ///////////////////////////
	public boolean init() {
		int mapId = getMapId(sceneId, roomId);
		int i;
		map = CWAMap.getInstance();
		map.initMap(mapId);
		_event.initRoom(mapId);
		collNpc = -1;
		signEnemy = -1;
		doorNpc.removeAllElements();

		// NPC
		short[][] rows = CWATools.getShort2DArray(CWATools.getInputStream("/data/npc/npc_" + mapId + ".mid"));
		int num = (rows == null) ? 0 : rows.length;
		if (npcMemory[mapId] == null) {
			npcMemory[mapId] = new short[num][MEM_MAX];
			for (i = 0; i < num; i++) {
				for (int j = 0; j < MEM_MAX; j++) {
					npcMemory[mapId][i][j] = MEM_NONE;
				}
			}
		}
		GameNpc[] temp = new GameNpc[num];
		isBuilding = true;
		for (i = 0; i < num; i++) {
			temp[i] = new GameNpc();
			temp[i].init(rows[i], i);
		}
		isBuilding = false;
		npc = temp;
		for (i = 0; i < num; i++) {
			loadNpcMemory(npc[i], npcMemory[mapId][i]);
		}

		// 玩家
		GamePlayer player = GamePlayer.getInstance();
		player.init(new short[] { playerX, playerY, faceDir, PLAYER_PROP[0], PLAYER_PROP[1],
				PLAYER_PROP[2], PASSOMETERMIN, PASSOMETERMAX });
		if (doorId >= 0) {
			GameNpc door = npc[doorId];
			int x = door.actorX - door.actorX % player.getProp((byte) 2);
			int y = door.actorY - door.actorY % player.getProp((byte) 2);
			player.setPosition(x, y);
			player.shadowActor.setPosition(x, y);
			player.setState((byte) 0, door.playerDirection);
			player.moveDistance(DOOR_OUT);
		}
		player.start();
		if (GamePlayer.stepSand) {
			// 流沙：从出口门转出来
			GamePlayer.stepSand = false;
			player.setState((byte) 9, player.faceDir);
		}

		// 摄像机和世界
		CWACamera camera = CWACamera.getInstance();
		camera.setTargetCamera(player, getWidth(), getHeight(), true);
		world = new CWAWorld();
		world.setMap(map);
		world.setCamera(camera);
		world.addActor(player);
		for (i = 0; i < npc.length; i++) {
			world.addActor(npc[i]);
		}
		world.update();

		playMusic();
		return true;
	}

	/**
	 * 恢复记下的NPC状态
	 */
	private void loadNpcMemory(GameNpc n, short[] mem) {
		if (mem[MEM_VISIBLE] != MEM_NONE) {
			if (mem[MEM_VISIBLE] == 1) {
				n.setVisible(true);
			} else {
				n.stop();
			}
		}
		if (mem[MEM_DIR] != MEM_NONE) {
			n.setActorDir((byte) mem[MEM_DIR]);
		}
		if (mem[MEM_STATE] != MEM_NONE) {
			// 类型 1、18 的状态是 roleState * 3 + 方向
			if (n.actorType == 0 && (n.npcType == NPC_NPC || n.npcType == NPC_NOSHA)) {
				n.setState((byte) (mem[MEM_STATE] * 3));
			} else {
				n.setState((byte) mem[MEM_STATE]);
			}
		}
		if (mem[MEM_X] != MEM_NONE || mem[MEM_Y] != MEM_NONE) {
			n.setPosition(mem[MEM_X] != MEM_NONE ? mem[MEM_X] : n.actorX,
					mem[MEM_Y] != MEM_NONE ? mem[MEM_Y] : n.actorY);
		}
	}

	/** 场景音乐 */
	public void playMusic() {
		GameManager.getInstance().media.soundPlay(GameManager.MUSIC_SCENE + sceneId, CWAMediaControl.MEDIA_BGM);
	}

	/**
	 * field: 0 状态，1 可视，2 方向；keep 为 false 时只在这次进入有效（不记下）
	 */
	public void setNpcObject(int npcId, int field, int value, boolean keep) {
		if (isBuilding) {
			return;
		}
		npcMemory[getMapId(sceneId, roomId)][npcId][field] = keep ? (short) value : MEM_NONE;
	}

	/**
	 * axis: 0 x，1 y
	 */
	public void setNpcPos(int npcId, int axis, int value) {
		if (isBuilding) {
			return;
		}
		npcMemory[getMapId(sceneId, roomId)][npcId][MEM_X + axis] = (short) value;
	}

	// ///////////////////////////
	// 对话气泡
	// ///////////////////////////
	public void initBq(byte action, int x, int y, GameNpc target) {
		if (bqSprActor == null) {
			if (bqCache == null) {
				bqCache = new CWASprActor();
				bqCache.initSprite(259, false);
				bqCache.reCallImage();
			}
			bqSprActor = bqCache;
		}
		bqSprActor.setAction(action, (byte) -1, false);
		bqSprActor.setPosition(x, y);
		bqSprActor.setTarget(target);
		bqSprActor.start();
	}

	/**
	 * why: 1 没有对话目标，2 NPC走远，3 NPC不可见或走远
	 */
	public void removeBq(int why) {
		if (bqSprActor == null) {
			return;
		}
		bqSprActor.stop();
		bqSprActor.setTarget(null);
		bqSprActor = null;
	}

	/**
	 * 该NPC的特殊表情是否已去掉
	 */
	public boolean removeSpBq(int npcId) {
		return npcMemory[getMapId(sceneId, roomId)][npcId][MEM_SPBQ] == 1;
	}

	// ///////////////////////////
	// 遇敌
	// ///////////////////////////
	/**
	 * 碰到明雷敌人：只开始一次战斗，敌人在这次进入中消失
	 */
	public void checkSignEnemy(int npcIndex) {
		if (signEnemy != -1) {
			return;
		}
		signEnemy = npcIndex;
		npc[npcIndex].stop();
		GameBattle.getInstance().release();
		checkEnemy();
		GameManager.getInstance().setState(GAMESTATE_INIT_BATTLE);
	}

	/**
	 * 显示/隐藏明雷敌人：由“新游戏与世界”填写
	 */
	public void showSignEnemy(boolean show) {
	}

	/** 本房间是否会遇敌 */
	public boolean havePetEnemy() {
		return GameConsole.openBattle && petEnemy != null && petEnemy.length > 0;
	}

	/**
	 * 选出下一场战斗的敌人：来自控制台时用控制台选的宠物，否则从本房间的野生宠物中随机
	 */
	public void checkEnemy() {
		GameBattle battle = GameBattle.getInstance();
		battle.battleType = 0;
		if (GameManager.getInstance().getState() == GAMESTATE_RUN_CONSOLE) {
			battle.enemyId = new short[] { GameConsole.getInstance().petIndex };
		} else if (petEnemy != null && petEnemy.length > 0) {
			battle.enemyId = new short[] { petEnemy[CWATools.getRandom(petEnemy.length)] };
		}
	}

	// ///////////////////////////
	// 每帧
	// ///////////////////////////
	public void update() {
		if (onListen) {
			getKey();
			if (BuildConfig.DEBUG && isKeyDown(1 << 11)) { // '#' 控制台
				GameManager.getInstance().setState(GAMESTATE_INIT_CONSOLE);
				return;
			}
		}
		GamePlayer player = GamePlayer.getInstance();
		player.update();
		for (int i = 0; i < npc.length; i++) {
			npc[i].update();
			if (npc[i].actorType == ACTOR_ENEMY && npc[i].isAI) {
				npc[i].updateEnemy(player.actorX, player.actorY, false);
			}
			if (npc[i].bqSprite != null) {
				npc[i].bqSprite.updateAction();
			}
			if (npc[i].tipSprite != null) {
				npc[i].tipSprite.updateAction();
			}
		}
		if (bqSprActor != null) {
			bqSprActor.updateAction();
		}
		world.update();
	}

	public void render(Graphics g) {
		int x = map.leftTopX;
		int y = map.leftTopY;
		map.mg.setColor(getBackColor());
		map.mg.fillRect(0, 0, map.mapBuffer.getWidth(), map.mapBuffer.getHeight());
		world.render(map.mg);
		int i;
		for (i = 0; i < npc.length; i++) {
			if (npc[i].actorType == ACTOR_NPC && npc[i].npcType == NPC_LASER && npc[i].isVisible()) {
				npc[i].renderLaser(map.mg, x, y);
			}
		}
		// 表情、提示、任务标记、对话气泡画在最上面
		for (i = 0; i < npc.length; i++) {
			if (npc[i].bqSprite != null) {
				npc[i].bqSprite.drawSprite(map.mg, x, y);
			}
			if (npc[i].tipSprite != null) {
				npc[i].tipSprite.drawSprite(map.mg, x, y);
			}
		}
		if (GameEvent.taskVector != null) {
			for (i = 0; i < GameEvent.taskVector.size(); i++) {
				((CWASprActor) GameEvent.taskVector.elementAt(i)).drawSprite(map.mg, x, y);
			}
		}
		if (bqSprActor != null) {
			bqSprActor.drawSprite(map.mg, x, y);
		}
		g.drawImage(map.mapBuffer, map.offX, map.offY, Graphics.TOP | Graphics.LEFT);
	}

	public void setState(byte state) {
		prestate = gamestate;
		gamestate = state;
	}

	/**
	 * 释放房间，保留单例和 sceneId、roomId、doorId、playerX、playerY
	 */
	public void release() {
		if (world == null) {
			return;
		}
		removeBq(0);
		for (int i = 0; i < npc.length; i++) {
			npc[i].release();
		}
		npc = new GameNpc[0];
		doorNpc.removeAllElements();
		collNpc = -1;
		world = null;
	}
}
