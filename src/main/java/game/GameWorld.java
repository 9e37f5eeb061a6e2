/*
 * Owns the walkable room and the save records. init builds the room for getMapId(sceneId, roomId).
 * It loads the map and event states, the wild-pet row and the NPC rows, builds the NPCs, replays
 * npcMemory onto them, places the player at a door or at a saved spot, connects the camera and
 * CWAWorld, and then plays music and saves. update runs input, the player, the NPCs and the world
 * each frame, and starts a battle when the step counter fires or a visible enemy is touched.
 * saveGame and loadGame use the same records in the same field order, so a field added to one must
 * be added to the other at the same position.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAMediaControl;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwaEX.CWAWorld;
import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWAMap;
import MIDENIA.cwabase2d.CWARms;

import com.calsaVia.wipay.BuildConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 大地图：当前房间(sceneId, roomId)的地图、NPC、玩家、摄像机和 CWAWorld。
 * 构造时不建 NPC 和玩家（它们会调用 getInstance()）；init 按 getMapId(sceneId, roomId) 建房间，
 * release 释放房间但保留单例和 sceneId、roomId、doorId、playerX、playerY。
 * NPC 的状态、可视、方向、坐标按房间记在 npcMemory 中，再次进入房间时恢复（随存档保存）。
 * 每帧：方向键或点屏行走，确定键对话(GAMEWORLD_DIALOG)、开宝箱、清除障碍，踩够步数遇敌；进入房间时存档。
 */
public class GameWorld extends CWACommon implements CWAGlobal {
	private static GameWorld _world = null;

	/** 每个场景第一个房间的地图id (GameConsole.mapIndex) */
	private static final int[] MAP_INDEX = { 0, 2, 9, 17, 25, 38, 45, 47, 60, 67, 75, 90 };
	/** 玩家基本属性：步幅、绕行步幅、滑行速度 (GamePlayer baseProp 0..2) */
	private static final short[] PLAYER_PROP = { 4, 4, 8 };
	/** 进门后走出的距离 */
	private static final int DOOR_OUT = 32;

	/** npcMemory 每个NPC的字段：状态、可视、方向 (setNpcObject 的 field)，x、y，特殊表情已去掉(1；removeSpBq 读它，没有代码写它) */
	public static final int MEM_STATE = 0;
	public static final int MEM_VISIBLE = 1;
	public static final int MEM_DIR = 2;
	public static final int MEM_X = 3;
	public static final int MEM_Y = 4;
	public static final int MEM_SPBQ = 5;
	public static final int MEM_MAX = 6;
	/** npcMemory 中没有记录 */
	public static final short MEM_NONE = Short.MIN_VALUE;

	/**
	 * sceneId indexes MAP_INDEX, and it also selects the scene music as MUSIC_SCENE + sceneId.
	 */
	public short sceneId;
	public short roomId;
	/** 进入房间时所在的门(npc序号)，-1 用 playerX、playerY */
	public int doorId = -1;
	public short playerX;
	public short playerY;
	/** 不经门进入时的朝向 */
	public static byte faceDir;
	public static boolean isPlayer;

	/**
	 * The array starts empty rather than null, so the NPC loops in update, render and release run
	 * zero times before the first init.
	 */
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
	/**
	 * While this is true, setNpcObject and setNpcPos ignore writes, so npcMemory stays as it was
	 * when the room was entered.
	 */
	private boolean isBuilding = false;

	/** 本房间的野生宠物(宠物表id)，null = 不遇敌；/data/npc/pet.mid 每行一个房间(地图id) */
	public short[] petEnemy = null;
	/**
	 * pet.mid is read once and shared by every room. Its row mapId lists that room's wild pets.
	 */
	private static short[][] petRows = null;
	/** 本房间的NPC数据行 */
	private short[][] npcRows = new short[0][];
	/** 方向键行走中（松开即停）；点屏行走走到目标点 */
	private boolean keyWalk = false;
	/** 对话框的文字 (GAMEWORLD_DIALOG) */
	private String talk = null;
	private int[] scrollPos = new int[2];
	private boolean[] isEnd = new boolean[2];
	/**
	 * The buffer is shared by record and save. Each record call replaces it, so every save must
	 * follow its own record before the next one begins.
	 */
	private ByteArrayOutputStream buf;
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
		// For example, scene 1 room 0 gives map 2, and scene 2 room 3 gives 12. No range is
		// checked, so the room must be valid for its scene.
		return MAP_INDEX[scene] + room;
	}

	/**
	 * 新游戏：新的玩家和第一只宠物，清空NPC记录和事件；村庄(场景1)第一个房间，控制台的场景出生点
	 */
	public void newGame() {
		GamePlayer.getInstance().delete();
		GamePlayer player = GamePlayer.getInstance();
		// A new game always starts with pet 0 at LEVEL_MIN and a random skill.
		player.addPokPet(0, GamePet.LEVEL_MIN, (short) -1, (byte) 0, (short) -1, (byte) -1, new int[] { 0 });
		player.pokPet[0].getRandSkill();
		// Fresh tables replace the old ones. GameEvent.roomEvent keeps its old copies until init
		// calls initRoom.
		npcMemory = new short[GameEvent.MAP_MAX][][];
		_event.eventState = new byte[GameEvent.MAP_MAX][GameEvent.EVENT_MAX];
		// 有了宠物之后野外才会遇敌
		GameEvent.mainQuestIndex = 1;
		sceneId = 1;
		roomId = 0;
		doorId = -1;
		faceDir = 0;
		short[] pos = GameConsole.getInstance().pos;
		// The start position is rounded down to a multiple of the slide speed (8) so the player is
		// aligned to the step grid. For example, 123 becomes 120.
		playerX = (short) (pos[sceneId * 2] - pos[sceneId * 2] % PLAYER_PROP[2]);
		playerY = (short) (pos[sceneId * 2 + 1] - pos[sceneId * 2 + 1] % PLAYER_PROP[2]);
	}

	// ///////////////////////////
	// 存档：CWAGlobal 的 RMS_* 记录，进入房间时写入
	// ///////////////////////////
	public void saveGame() {
		GamePlayer p = GamePlayer.getInstance();
		int i;
		try {
			// Each block of fields is written to its own RMS record: a fresh buffer from record,
			// then save with the record id.
			DataOutputStream out = record();
			out.writeShort(sceneId);
			out.writeShort(roomId);
			out.writeInt(doorId);
			out.writeShort(p.actorX);
			out.writeShort(p.actorY);
			out.writeByte(p.faceDir);
			out.writeInt(p.rideIndex);
			out.writeByte(p.isReloading);
			// Rows are written raw, with no lengths. loadGame reads into arrays that already
			// exist, so the array sizes must match between save and load.
			writeBytes(out, p.pokBadge);
			writeBytes(out, p.pokPetMap);
			writeBytes(out, p.pokPetType);
			writeBytes(out, new byte[][] { p.pokPetNum, p.pokRidePet, p.pokHavePet });
			for (i = 0; i < p.taskItem.length; i++) {
				out.writeBoolean(p.taskItem[i]);
			}
			out.writeByte(p.pokPetTypeNum);
			out.writeByte(p.pokPetGodz);
			out.writeByte(p.pokPetRare);
			out.writeByte(p.hatchPetNum);
			for (i = 0; i < p.hatchPet.length; i++) {
				out.writeShort(p.hatchPet[i]);
			}
			save(RMS_ACTOR);

			out = record();
			for (i = 0; i < npcMemory.length; i++) {
				// -1 marks a room that was never entered. Otherwise the NPC count comes first,
				// then MEM_MAX shorts for each NPC.
				out.writeShort(npcMemory[i] == null ? -1 : npcMemory[i].length);
				for (int j = 0; npcMemory[i] != null && j < npcMemory[i].length; j++) {
					for (int k = 0; k < MEM_MAX; k++) {
						out.writeShort(npcMemory[i][j][k]);
					}
				}
			}
			save(RMS_WORLD);

			out = record();
			writeBytes(out, _event.eventState);
			out.writeInt(GameEvent.mainQuestIndex);
			save(RMS_EVENT);

			out = record();
			out.writeBoolean(isSMSCheck);
			save(RMS_SMS);

			out = record();
			// cntSms is written raw, and loading reads back exactly its length with readFully.
			out.write(cntSms);
			save(RMS_CNTSMS);

			out = record();
			out.writeInt(p.getGold());
			out.writeInt(p.getBadge());
			save(RMS_GOLD);

			out = record();
			out.writeShort(p.pokPetSize);
			// The pet count comes first, then each pet's base data with a length prefix.
			for (i = 0; i < p.pokPetSize; i++) {
				writeInts(out, p.pokPet[i].getBaseData());
			}
			writeVector(out, p.pokPetBank);
			save(RMS_POKPET);

			out = record();
			writeVector(out, p.pokConsumable);
			writeVector(out, p.pokAmulet);
			writeVector(out, p.pokMaterial);
			writeVector(out, p.pokSpecial);
			save(RMS_CONITEM);

			out = record();
			writeVector(out, p.pokBall);
			save(RMS_PETBALL);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读档（GAMESTATE_LOADGAME）：新的玩家读入存档，之后 INIT_WORLD 重建存档时的房间
	 */
	public void loadGame() {
		GamePlayer.getInstance().delete();
		GamePlayer p = GamePlayer.getInstance();
		int i;
		try {
			DataInputStream in = read(RMS_ACTOR);
			sceneId = in.readShort();
			roomId = in.readShort();
			doorId = in.readInt();
			// The saved player position is loaded into playerX and playerY, and init places the
			// player there when doorId is -1.
			playerX = in.readShort();
			playerY = in.readShort();
			faceDir = in.readByte();
			p.rideIndex = in.readInt();
			p.isReloading = in.readByte();
			readBytes(in, p.pokBadge);
			readBytes(in, p.pokPetMap);
			readBytes(in, p.pokPetType);
			readBytes(in, new byte[][] { p.pokPetNum, p.pokRidePet, p.pokHavePet });
			for (i = 0; i < p.taskItem.length; i++) {
				p.taskItem[i] = in.readBoolean();
			}
			p.pokPetTypeNum = in.readByte();
			p.pokPetGodz = in.readByte();
			p.pokPetRare = in.readByte();
			p.hatchPetNum = in.readByte();
			for (i = 0; i < p.hatchPet.length; i++) {
				p.hatchPet[i] = in.readShort();
			}

			in = read(RMS_WORLD);
			for (i = 0; i < npcMemory.length; i++) {
				int n = in.readShort();
				// A stored -1 becomes null, so init fills that room with MEM_NONE the next time it
				// is entered.
				npcMemory[i] = n == -1 ? null : new short[n][MEM_MAX];
				for (int j = 0; j < n; j++) {
					for (int k = 0; k < MEM_MAX; k++) {
						npcMemory[i][j][k] = in.readShort();
					}
				}
			}

			in = read(RMS_EVENT);
			readBytes(in, _event.eventState);
			GameEvent.mainQuestIndex = in.readInt();

			isSMSCheck = read(RMS_SMS).readBoolean();
			read(RMS_CNTSMS).readFully(cntSms);

			in = read(RMS_GOLD);
			p.setGold(in.readInt());
			p.setBadge(in.readInt());

			in = read(RMS_POKPET);
			int n = in.readShort();
			for (i = 0; i < n; i++) {
				// Pets fill slots from 0 upward, and pokPetSize grows by one for each pet read.
				p.pokPet[i] = new GamePet();
				p.pokPet[i].init(readInts(in));
				p.pokPetSize++;
			}
			readVector(in, p.pokPetBank);

			in = read(RMS_CONITEM);
			readVector(in, p.pokConsumable);
			readVector(in, p.pokAmulet);
			readVector(in, p.pokMaterial);
			readVector(in, p.pokSpecial);

			readVector(read(RMS_PETBALL), p.pokBall);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private DataOutputStream record() {
		buf = new ByteArrayOutputStream();
		return new DataOutputStream(buf);
	}

	private void save(int id) {
		CWARms rms = GameManager.getInstance().rms;
		rms.setRecordID(id);
		rms.save(buf);
	}

	private DataInputStream read(int id) {
		// The whole record is read into memory and handed out as a fresh stream for each id.
		return new DataInputStream(new ByteArrayInputStream(GameManager.getInstance().rms.getRecords(id)));
	}

	private static void writeBytes(DataOutputStream out, byte[][] rows) throws IOException {
		for (int i = 0; i < rows.length; i++) {
			out.write(rows[i]);
		}
	}

	private static void readBytes(DataInputStream in, byte[][] rows) throws IOException {
		for (int i = 0; i < rows.length; i++) {
			in.readFully(rows[i]);
		}
	}

	private static void writeInts(DataOutputStream out, int[] a) throws IOException {
		// The length is written as a short, so one array can hold at most 32767 ints.
		out.writeShort(a.length);
		for (int i = 0; i < a.length; i++) {
			out.writeInt(a[i]);
		}
	}

	private static int[] readInts(DataInputStream in) throws IOException {
		int[] a = new int[in.readShort()];
		for (int i = 0; i < a.length; i++) {
			a[i] = in.readInt();
		}
		return a;
	}

	/** 元素都是 int[] 的 Vector（物品、仓库宠物） */
	private static void writeVector(DataOutputStream out, Vector v) throws IOException {
		out.writeShort(v.size());
		for (int i = 0; i < v.size(); i++) {
			writeInts(out, (int[]) v.elementAt(i));
		}
	}

	private static void readVector(DataInputStream in, Vector v) throws IOException {
		// The vector is cleared first, so loading replaces its contents rather than appending to
		// them.
		v.removeAllElements();
		int n = in.readShort();
		for (int i = 0; i < n; i++) {
			v.addElement(readInts(in));
		}
	}

	// ///////////////////////////
	// 建房间
	// ///////////////////////////
	public boolean init() {
		int mapId = getMapId(sceneId, roomId);
		int i;
		map = CWAMap.getInstance();
		map.initMap(mapId);
		// This room's event states are ready before any NPC is built.
		_event.initRoom(mapId);
		collNpc = -1;
		signEnemy = -1;
		doorNpc.removeAllElements();

		// NPC
		if (petRows == null) {
			// The file is loaded on the first init only.
			petRows = CWATools.getShort2DArray(CWATools.getInputStream("/data/npc/pet.mid"));
		}
		petEnemy = petRows[mapId];
		short[][] rows = CWATools.getShort2DArray(CWATools.getInputStream("/data/npc/npc_" + mapId + ".mid"));
		npcRows = rows;
		int num = rows.length;
		// On the first entry, every field is MEM_NONE, so loadNpcMemory leaves the data-file
		// defaults alone.
		if (npcMemory[mapId] == null) {
			npcMemory[mapId] = new short[num][MEM_MAX];
			for (i = 0; i < num; i++) {
				for (int j = 0; j < MEM_MAX; j++) {
					npcMemory[mapId][i][j] = MEM_NONE;
				}
			}
		}
		// npc keeps its previous array until every NPC is built, and then the finished set
		// replaces it.
		GameNpc[] temp = new GameNpc[num];
		isBuilding = true;
		for (i = 0; i < num; i++) {
			temp[i] = new GameNpc();
			temp[i].init(rows[i], i);
		}
		isBuilding = false;
		npc = temp;
		for (i = 0; i < num; i++) {
			// The recorded memory is applied after all NPCs exist. Only NPCs that are visible
			// afterwards are started.
			loadNpcMemory(npc[i], npcMemory[mapId][i]);
			if (npc[i].isVisible()) {
				npc[i].start();
			}
		}

		// 玩家
		GamePlayer player = GamePlayer.getInstance();
		// The order is: position, facing, stride, detour stride, slide speed, and the step-counter
		// limits.
		player.init(new short[] { playerX, playerY, faceDir, PLAYER_PROP[0], PLAYER_PROP[1],
				PLAYER_PROP[2], PASSOMETERMIN, PASSOMETERMAX });
		// On a door entry, the player is placed on the door, rounded down to the slide speed,
		// turned to the door's playerDirection, and moved 32 pixels out. With speed 8, a door at x
		// 100 puts the player at 96.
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
		// 还没有行走方向：站在门上（流沙转出）时门不会马上把人送走
		player.afterDir = -1;
		player.openPassometer();
		keyWalk = false;
		setState(GAMEWORLD_RUN);
		// The sand flag is cleared at once, so only this entry uses state 9.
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
		// One update before the first render puts the camera and actors in place.
		world.update();

		playMusic();
		// The game is saved on every room entry, including the rebuild that follows loadGame.
		saveGame();
		return true;
	}

	/**
	 * 恢复记下的NPC状态
	 */
	private void loadNpcMemory(GameNpc n, short[] mem) {
		// Fields that hold MEM_NONE are skipped, so the NPC keeps whatever its data row gave it.
		if (mem[MEM_VISIBLE] != MEM_NONE) {
			// A recorded 1 shows the NPC. Any other recorded value stops it.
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
				// For these NPCs the stored value is a role state. Multiplying by 3 gives the
				// state with direction 0, so a stored 2 becomes 6.
				n.setState((byte) (mem[MEM_STATE] * 3));
			} else {
				n.setState((byte) mem[MEM_STATE]);
			}
		}
		// Either axis can be recorded alone. The axis without a record keeps the NPC's current
		// coordinate.
		if (mem[MEM_X] != MEM_NONE || mem[MEM_Y] != MEM_NONE) {
			n.setPosition(mem[MEM_X] != MEM_NONE ? mem[MEM_X] : n.actorX,
					mem[MEM_Y] != MEM_NONE ? mem[MEM_Y] : n.actorY);
		}
	}

	/** 场景音乐 */
	public void playMusic() {
		// Scene 1 plays music 2. Music ids 1 to 12 cover the scenes, and 13 is the battle music.
		GameManager.getInstance().media.soundPlay(GameManager.MUSIC_SCENE + sceneId, CWAMediaControl.MEDIA_BGM);
	}

	/**
	 * field: 0 状态，1 可视，2 方向；keep 为 false 时只在这次进入有效（不记下）
	 */
	public void setNpcObject(int npcId, int field, int value, boolean keep) {
		if (isBuilding) {
			return;
		}
		// When keep is false, MEM_NONE is written, so the next entry falls back to the data
		// default instead of a stale value.
		npcMemory[getMapId(sceneId, roomId)][npcId][field] = keep ? (short) value : MEM_NONE;
	}

	/**
	 * axis: 0 x，1 y
	 */
	public void setNpcPos(int npcId, int axis, int value) {
		if (isBuilding) {
			return;
		}
		// Positions are always kept. An axis of 0 writes MEM_X and 1 writes MEM_Y.
		npcMemory[getMapId(sceneId, roomId)][npcId][MEM_X + axis] = (short) value;
	}

	// ///////////////////////////
	// 对话气泡
	// ///////////////////////////
	public void initBq(byte action, int x, int y, GameNpc target) {
		// One bubble sprite (sprite 259) is built on first use and reused afterwards. bqSprActor
		// is null while no bubble is shown.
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
	 * why: 0 释放房间，1 没有对话目标，2 NPC走远，3 NPC不可见或走远
	 */
	public void removeBq(int why) {
		if (bqSprActor == null) {
			return;
		}
		// The bubble is stopped and its target cleared. bqCache keeps the sprite for the next
		// initBq.
		bqSprActor.stop();
		bqSprActor.setTarget(null);
		bqSprActor = null;
	}

	/**
	 * 该NPC的特殊表情是否已去掉
	 */
	public boolean removeSpBq(int npcId) {
		// Only a recorded 1 counts. MEM_NONE or any other value means the expression is still
		// shown.
		return npcMemory[getMapId(sceneId, roomId)][npcId][MEM_SPBQ] == 1;
	}

	// ///////////////////////////
	// 遇敌
	// ///////////////////////////
	/**
	 * 碰到明雷敌人：只开始一次战斗，敌人在这次进入中消失
	 */
	public void checkSignEnemy(int npcIndex) {
		// signEnemy is reset only in init, so at most one visible-enemy battle starts per room
		// entry, and the touched enemy stays gone until the room is re-entered.
		if (signEnemy != -1) {
			return;
		}
		signEnemy = npcIndex;
		npc[npcIndex].stop();
		GameBattle.getInstance().release();
		checkEnemy();
		// 敌人行的第 12 列：战斗种类（野外、BOSS、训练师）
		GameBattle.getInstance().battleType = (byte) npcRows[npcIndex][12];
		GameManager.getInstance().setState(GAMESTATE_INIT_BATTLE);
	}

	/**
	 * 显示/隐藏本房间数据中不可视的明雷敌人（碰过的除外）
	 */
	public void showSignEnemy(boolean show) {
		for (int i = 0; i < npc.length; i++) {
			// Only enemies whose data row column 5 is 0 are affected. The enemy already fought
			// stays hidden.
			if (npc[i].actorType == ACTOR_ENEMY && npcRows[i][5] == 0 && i != signEnemy) {
				npc[i].setVisible(show);
			}
		}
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
		// When called from the console, the console's chosen pet is used. If neither branch
		// applies, enemyId keeps its previous value.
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
		GamePlayer player = GamePlayer.getInstance();
		if (onListen) {
			getKey();
			// The console key works only in debug builds. It leaves the world frame at once.
			if (BuildConfig.DEBUG && isKeyDown(KEY_POUND)) { // 控制台
				GameManager.getInstance().setState(GAMESTATE_INIT_CONSOLE);
				return;
			}
			if (gamestate == GAMEWORLD_DIALOG) {
				// 确定或点屏关闭对话框
				if (isKeyDown(KEY_AFFIRM | KEY_FIRE | KEY_NUM5) || pointX != -1) {
					pointX = pointY = -1;
					setState(GAMEWORLD_RUN);
					player.gamePause();
				}
				return;
			}
			keyWorld(player);
		}
		player.update();
		// Only in the walking states 1 and 2 is the current facing copied to afterDir for the door
		// check.
		if (player.getRoleState() == 1 || player.getRoleState() == 2) {
			// 门按玩家行走的方向判断能否通过
			player.afterDir = player.faceDir;
		}
		for (int i = 0; i < npc.length; i++) {
			npc[i].update();
			// Enemies with AI are steered toward the player's position every frame.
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
		// The battle starts only while the manager is still in RUN_WORLD, so a state change made
		// earlier in this frame is not overwritten by a random battle.
		if (player.isBattle() && GameManager.getInstance().getState() == GAMESTATE_RUN_WORLD) {
			// 踩够步数：暗雷遇敌
			player.passometer = player.getPassometer();
			GameBattle.getInstance().release();
			checkEnemy();
			GameManager.getInstance().setState(GAMESTATE_INIT_BATTLE);
		}
	}

	/**
	 * 方向键：朝该方向走向地图边缘，松开即停；点屏：走向点到的位置 (checkCollTitle)；
	 * 确定键：和对话目标说话，或者打开宝箱、清除障碍
	 */
	private void keyWorld(GamePlayer player) {
		byte state = player.getRoleState();
		// Speed is the stride, and it converts pixels to grid steps for collision paths.
		int speed = player.getCurProp((byte) 0);
		byte dir = -1;
		if (isKeyDown(KEY_DOWN | KEY_NUM8) || isKeyHold(KEY_DOWN | KEY_NUM8)) {
			dir = 0;
		} else if (isKeyDown(KEY_RIGHT | KEY_NUM6) || isKeyHold(KEY_RIGHT | KEY_NUM6)) {
			dir = 1;
		} else if (isKeyDown(KEY_UP | KEY_NUM2) || isKeyHold(KEY_UP | KEY_NUM2)) {
			dir = 2;
		} else if (isKeyDown(KEY_LEFT | KEY_NUM4) || isKeyHold(KEY_LEFT | KEY_NUM4)) {
			dir = 3;
		}
		// In roles above 3 input is ignored, though dir has already been read.
		if (state > 3) {
			return;
		}
		if (dir != -1) {
			// The target is the map edge in the pressed direction, converted to steps. For
			// example, right on a 640-wide map with stride 4 aims at step 160.
			int x = dir == 1 ? map.mapW : dir == 3 ? 0 : player.actorX;
			int y = dir == 0 ? map.mapH : dir == 2 ? 0 : player.actorY;
			player.checkCollTitle(player.actorX, player.actorY, x / speed, y / speed);
			// Walking is restarted only when it starts, resumes from standing, or changes
			// direction, so holding a key does not restart the animation every frame.
			if (!keyWalk || state == 0 || state == 3 || player.faceDir != dir) {
				player.setState((byte) 1, dir);
			}
			keyWalk = true;
		} else if (keyWalk) {
			keyWalk = false;
			// Releasing the key ends a walk: state 2 goes to 3 and state 1 goes to 0.
			if (state == 1 || state == 2) {
				player.setState(state == 2 ? (byte) 3 : (byte) 0, player.faceDir);
			}
		} else if (pointX != -1) {
			// The touch is turned from screen coordinates into map coordinates with the map's
			// screen offset and scroll position.
			int x = pointX - map.offX + map.leftTopX;
			int y = pointY - map.offY + map.leftTopY;
			pointX = pointY = -1;
			int[] log = map.getMapLogTile(x, y, speed);
			// 人物每帧走两步(移动一步再向目标靠近一步)：目标与人物相差奇数步时才能正好走到拐角
			if ((log[0] - player.actorX / speed) % 2 == 0) {
				log[0]++;
			}
			if ((log[1] - player.actorY / speed) % 2 == 0) {
				log[1]++;
			}
			if (player.checkCollTitle(player.actorX, player.actorY, log[0], log[1])) {
				x -= player.actorX;
				y -= player.actorY;
				// The facing follows the larger axis of the offset. An offset of x 30 and y -10
				// faces direction 1.
				player.setState((byte) 1, (byte) (Math.abs(x) > Math.abs(y) ? (x > 0 ? 1 : 3) : (y > 0 ? 0 : 2)));
			}
		} else if (isKeyDown(KEY_AFFIRM | KEY_FIRE | KEY_NUM5) && (state == 0 || state == 3)) {
			// The fire key checks in this order: talk to the dialog target if it has a speech
			// string, then open an item target, otherwise clear the target obstacle.
			if (collNpc != -1 && npc[collNpc].speakName != 0) {
				talk = STR(npc[collNpc].speakName);
				// The role state is kept, so the player can return to it when the dialog closes.
				player.preRoleState = state;
				setState(GAMEWORLD_DIALOG);
			} else if (player.target instanceof GameNpc && ((GameNpc) player.target).actorType == ACTOR_ITEM) {
				player.itemTarget();
			} else {
				player.bombTarget();
			}
		}
	}

	public void render(Graphics g) {
		int x = map.leftTopX;
		int y = map.leftTopY;
		// The whole map buffer is cleared with the back colour before the world is drawn into it.
		map.mg.setColor(getBackColor());
		map.mg.fillRect(0, 0, map.mapBuffer.getWidth(), map.mapBuffer.getHeight());
		world.render(map.mg);
		int i;
		for (i = 0; i < npc.length; i++) {
			// Lasers are drawn after the world, so they appear over the actors.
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
		// The screen is cleared to black, then the buffer is drawn at the map offset. Any area the
		// map does not cover stays black.
		g.setColor(0);
		g.fillRect(0, 0, getWidth(), getHeight());
		g.drawImage(map.mapBuffer, map.offX, map.offY, Graphics.TOP | Graphics.LEFT);
		if (gamestate == GAMEWORLD_DIALOG) {
			drawDialog(g);
		}
	}

	/** 对话框：屏幕下方，文字按宽度折行 */
	private void drawDialog(Graphics g) {
		Font f = getFontSmall();
		int w = getWidth() - 40;
		// The dialog box is three text lines tall plus 16 pixels of padding, and sits 10 pixels
		// above the bottom edge.
		int h = f.getHeight() * 3 + 16;
		int y = getHeight() - h - 10;
		g.setColor(0x202040);
		g.fillRect(20, y, w, h);
		g.setColor(0xFFFFFF);
		g.drawRect(20, y, w - 1, h - 1);
		CWATools.drawString(g, talk, 0xFFFFFF, 28, y + 8, f.getHeight(), w - 16, h - 16, f, true, 0, scrollPos, 0,
				(byte) -1, null, (byte) -1, isEnd);
	}

	public void setState(byte state) {
		prestate = gamestate;
		gamestate = state;
	}

	/**
	 * 释放房间，保留单例和 sceneId、roomId、doorId、playerX、playerY
	 */
	public void release() {
		// world is null after this, so init must run again before the next update or render.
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
