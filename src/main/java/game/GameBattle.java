/*
 * A battle state machine that runs inside the common gamestate field, with setState, update and
 * render keyed on BATTLESTATE_* values. Entering a state through setState rebuilds the panel list,
 * and for WIN, LOSE, EVO and ESCAPE it runs that state's action at once. Those actions may call
 * setState again. Messages queue in msgs, and sayThen holds the machine in BATTLESTATE_ACTION
 * until they are shown before it moves to nextState. A turn is the player's action, then after(0),
 * then the enemy's EXECUTE, then after(1). The end of a round applies the buffs and debuffs of
 * both sides.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAEffect2D;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwabase2d.CWADataManager;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 战斗界面（GAMESTATE_INIT_BATTLE / RUN_BATTLE）。敌人由 GameWorld.checkEnemy 选出（enemyId），
 * 玩家出战队伍中第一只能战斗的宠物。流程按 BATTLESTATE_*：开场特效，命令(BAT_*)，双方出手，
 * 回合结束时增益、异常生效，胜利得经验、升级、进化，失败或逃跑回到世界。
 * 命令、技能、道具、宠物和商店都是下方面板里两列的列表；消息排队显示在同一面板。
 */
public class GameBattle extends CWACommon implements CWAGlobal {
	private static GameBattle _battle = null;

	/** 战斗背景的图片id */
	private static final int BACKGROUND_IMG = 199;
	/** 每条消息显示的帧数（确定键跳过） */
	private static final int MSG_TIME = 15;
	/** 特效至少显示的帧数 */
	private static final int EFFECT_TIME = 8;
	/** 进化效果的帧数 */
	private static final short EVOLVE_TIME = 40;
	/** 特效类型(GamePet.initEffect)：20 + 技能的系 受击，27 增益，29 恢复 */
	private static final short EFFECT_HIT = 20, EFFECT_BUF = 27, EFFECT_HEAL = 29;
	/** 按 battleType 的开场特效：野外、BOSS、训练师 */
	private static final byte[] SCREEN_CHANGE = { CWAScreenChange.SCREEN_BATTLE_FIELD_OFF,
			CWAScreenChange.SCREEN_BATTLE_BOSS_OFF, CWAScreenChange.SCREEN_BATTLE_NPC_OFF };
	/** 宠物的位置和信息框：0 自己，1 敌人 */
	private static final short[][] PET_POS = { { 150, 240 }, { 470, 160 } };
	private static final short[][] INFO_POS = { { 340, 176 }, { 20, 14 } };
	/** 下方面板 */
	private static final int PANEL_Y = 260;
	/**
	 * The key codes are ORed into one mask, so every isKeyDown(KEY_OK) check accepts any of these
	 * keys.
	 */
	private static final int KEY_OK = KEY_FIRE | KEY_AFFIRM | KEY_NUM5;

	/** 参战宠物，下标即战斗中的序号：0 自己，1 敌人 */
	public GamePet[] gamePet;
	/** BATTLETYPE_*：0 野外，1 BOSS，2 训练师 */
	public byte battleType;
	public Image battleBackGround;
	/** 敌人的宠物表id (DataBase[0] 行) */
	public short[] enemyId;

	/** 特效参数：[0] 特效类型，之后为参数 (GamePet.setSpData；行 20-33 是宠物攻击的特效) */
	public static short[][] spEffect;
	/** [特效类型-20][动作][帧]：0 画在宠物下面，1 画在上面 */
	public static byte[][][] effectLayer;

	static {
		// 攻击时的透明闪烁：透明度 120，8 帧，每 2 帧一闪
		spEffect = new short[34][];
		// Rows 0 to 19 stay null; only rows 20 to 33 receive the flash parameters.
		for (int i = 20; i < spEffect.length; i++) {
			spEffect[i] = new short[] { CWAEffect2D.EFFECT_APHA, 120, 0, 8, 2 };
		}
		// 特效精灵 20-34 各 5 个动作 4 帧：动作 0-2 画在上面，3、4 画在下面
		effectLayer = new byte[15][5][4];
		for (int t = 0; t < 15; t++) {
			for (int a = 0; a < 3; a++) {
				for (int f = 0; f < 4; f++) {
					effectLayer[t][a][f] = 1;
				}
			}
		}
	}

	/** 出战宠物在队伍中的序号，-1 没有 */
	private int petIndex;
	/** 面板列表的内容(命令号、技能序号、道具id、宠物序号、购买项)和选择 */
	private Vector list = new Vector();
	private int listIndex, cmdIndex;
	/** 排队的消息，显示完进入 nextState */
	private Vector msgs = new Vector();
	private int msgTime;
	private byte nextState;
	/** 出手：攻击方(0/1)、步骤、技能、伤害结果 {伤害, 暴击, 异常} */
	private int actor, step, wait;
	private byte skillId;
	private int[] harm;
	/** 进化：队伍序号和效果 */
	private int evolveIndex;
	private CWAEffect2D evolveEffect;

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

	/**
	 * enemyId and battleType must be set before this runs. When no team pet can fight, gamePet[0]
	 * stays null, the enemy is built at LEVEL_MIN, and the INTO state ends the battle with a
	 * message.
	 */
	public boolean init() {
		GamePlayer player = GamePlayer.getInstance();
		gamePet = new GamePet[2];
		int level = GamePet.LEVEL_MIN;
		petIndex = firstPet();
		if (petIndex != -1) {
			setPet(petIndex);
			level = gamePet[0].getLevel();
		}
		// 敌人和出战宠物同级
		gamePet[1] = new GamePet();
		gamePet[1].init(enemyId[0], level, (short) -1, (byte) 0, (short) -1, (byte) 0);
		gamePet[1].getRandSkill();
		place(1);
		if (battleType == BATTLETYPE_FIELD) {
			player.setPokPetMapValue((byte) gamePet[1].getPetData((byte) 1), enemyId[0], PET_MAP_MEET);
		}
		battleBackGround = CWATools.createImage("/data/img/", "img_" + BACKGROUND_IMG);
		// setState(BATTLESTATE_INTO) comes last because setState clears the list and reads
		// gamestate.
		CWAScreenChange.getInstance().init(0, SCREEN_CHANGE[battleType]);
		msgs.removeAllElements();
		cmdIndex = 0;
		setState(BATTLESTATE_INTO);
		return true;
	}

	/** 队伍中第一只能战斗的宠物，-1 没有 */
	private int firstPet() {
		GamePlayer player = GamePlayer.getInstance();
		for (int i = 0; i < player.pokPetSize; i++) {
			if (player.pokPet[i].canBattle()) {
				return i;
			}
		}
		return -1;
	}

	private void setPet(int i) {
		petIndex = i;
		gamePet[0] = GamePlayer.getInstance().pokPet[i];
		place(0);
	}

	/**
	 * faceDir and setActorEnemy both get the battle index, so 0 is always the player's side and 1
	 * the enemy's.
	 */
	private void place(int i) {
		gamePet[i].setPosition(PET_POS[i][0], PET_POS[i][1]);
		gamePet[i].faceDir = (byte) i; // 敌人镜像，面向左
		gamePet[i].setActorEnemy(i);
		gamePet[i].start();
	}

	private String name(int i) {
		return STR(gamePet[i].getPetData(DB_PET_NAME));
	}

	private void say(String s) {
		msgs.addElement(s);
	}

	/** 显示排队的消息，然后进入 state */
	private void sayThen(byte state) {
		// With an empty queue the machine goes straight to state; otherwise ACTION shows each
		// message and then switches to nextState.
		nextState = state;
		msgTime = MSG_TIME;
		setState(msgs.size() == 0 ? state : BATTLESTATE_ACTION);
	}

	public void update() {
		if (onListen) {
			getKey();
		}
		// The pets animate every frame whatever the state, which is why step 1 and step 2 of
		// execute can wait on their actions.
		for (int i = 0; i < gamePet.length; i++) {
			if (gamePet[i] != null) {
				gamePet[i].update();
			}
		}
		switch (gamestate) {
		case BATTLESTATE_INTO:
			if (CWAScreenChange.getInstance().isScreenOver) {
				if (petIndex == -1) {
					say(STR(376));
					sayThen(BATTLESTATE_ESCAPE);
				} else {
					say(STR(battleType == BATTLETYPE_NPC ? 381 : 366, name(1)));
					sayThen(BATTLESTATE_COMMAND);
				}
			}
			break;
		case BATTLESTATE_ACTION:
			// Each message stays for MSG_TIME frames, or for less if OK is pressed. The queue head
			// is removed, and the last removal moves the machine to nextState.
			if (--msgTime <= 0 || isKeyDown(KEY_OK)) {
				msgs.removeElementAt(0);
				msgTime = MSG_TIME;
				if (msgs.size() == 0) {
					setState(nextState);
				}
			}
			break;
		case BATTLESTATE_EXECUTE:
			execute();
			break;
		case BATTLESTATE_EVO:
			if (!evolveEffect.update()) {
				evolveDone();
			}
			break;
		case BATTLESTATE_SHOP:
			// When the purchase dialog is in SMS_STATE_INFO the break is skipped and control falls
			// into default, so the shop list takes the keys.
			if (getSmsState() != SMS_STATE_INFO) {
				// 购买对话框：确定购买，返回取消；成功后关闭时存档
				if (isKeyDown(KEY_OK) || isKeyDown(KEY_BACK)) {
					if (getSmsState() == SMS_STATE_SUCCESS) {
						setSmsState(SMS_STATE_CLOSE);
						paid();
					} else {
						updateSMS(isKeyDown(KEY_OK) ? 1 : 2);
					}
				}
				break;
			}
			// 没有对话框时和其他列表一样
		default:
			updateList();
			break;
		}
	}

	/** 面板列表：左右一格，上下一行(两列)，确定选择，返回回到命令 */
	private void updateList() {
		// The list is read as two columns. With n = 5 and listIndex 0, left gives 4, up gives (0 +
		// 10 - 2) % 5 = 3, and down from 4 gives (4 + 2) % 5 = 1.
		int n = list.size();
		if (n > 0) {
			if (isKeyDown(KEY_LEFT | KEY_NUM4)) {
				listIndex = (listIndex + n - 1) % n;
			} else if (isKeyDown(KEY_RIGHT | KEY_NUM6)) {
				listIndex = (listIndex + 1) % n;
			} else if (isKeyDown(KEY_UP | KEY_NUM2)) {
				listIndex = (listIndex + n * 2 - 2) % n;
			} else if (isKeyDown(KEY_DOWN | KEY_NUM8)) {
				listIndex = (listIndex + 2) % n;
			} else if (isKeyDown(KEY_OK)) {
				choose(((Integer) list.elementAt(listIndex)).intValue());
				return;
			}
		}
		// 宠物倒下时必须换上一只
		if (isKeyDown(KEY_BACK) && gamestate != BATTLESTATE_COMMAND && gamePet[0].canBattle()) {
			setState(BATTLESTATE_COMMAND);
		}
	}

	/**
	 * v is the stored list value for the current state: a command number, skill slot, item id,
	 * team index or shop entry.
	 */
	private void choose(int v) {
		GamePlayer player = GamePlayer.getInstance();
		GamePet pet = gamePet[0];
		switch (gamestate) {
		case BATTLESTATE_COMMAND:
			cmdIndex = listIndex;
			command(v);
			break;
		case BATTLESTATE_SKILLSLCT:
			if (pet.canUseSkill(v)) {
				act(0, pet.getSkill(v));
			} else {
				say(STR(375));
				sayThen(BATTLESTATE_SKILLSLCT);
			}
			break;
		case BATTLESTATE_PETCATCH:
			catchPet(v);
			break;
		case BATTLESTATE_ITEMSLCT:
			// -1 means the item can be used; any other code picks a refusal message at 570 + code,
			// and the player stays in the item list.
			int code = pet.canUseItem(v);
			if (code == -1) {
				say(STR(509, new String[] { name(0), STR(CWADataManager.DataBase[4][v][0]) }));
				pet.useItem(v);
				effect(pet, EFFECT_HEAL);
				after(0);
			} else {
				say(STR(570 + code));
				sayThen(BATTLESTATE_ITEMSLCT);
			}
			break;
		case BATTLESTATE_PETSLCT:
			// Choosing the current pet or one that cannot fight does nothing. A forced swap after
			// a faint returns to the commands without giving the enemy a turn, while a voluntary
			// swap uses up the turn through after(0).
			if (v != petIndex && player.pokPet[v].canBattle()) {
				boolean forced = !pet.canBattle();
				pet.stop();
				setPet(v);
				say(STR(512, name(0)));
				if (forced) {
					sayThen(BATTLESTATE_COMMAND);
				} else {
					after(0);
				}
			}
			break;
		case BATTLESTATE_SHOP:
			setSmsType((byte) v);
			setSmsState(SMS_STATE_READY);
			break;
		}
	}

	private void command(int cmd) {
		switch (cmd) {
		case BAT_SKILL:
			setState(BATTLESTATE_SKILLSLCT);
			break;
		case BAT_CATCH:
			if (battleType == BATTLETYPE_FIELD) {
				setState(BATTLESTATE_PETCATCH);
			} else {
				say(STR(570 + 6));
				sayThen(BATTLESTATE_COMMAND);
			}
			break;
		case BAT_ITEM:
			setState(BATTLESTATE_ITEMSLCT);
			break;
		case BAT_PET:
			setState(BATTLESTATE_PETSLCT);
			break;
		case BAT_SHOP:
			setState(BATTLESTATE_SHOP);
			break;
		case BAT_ESCAPE:
			// Escape always works in a field battle; otherwise only a message is shown and the
			// enemy still gets its turn.
			if (battleType == BATTLETYPE_FIELD) {
				say(STR(369));
				sayThen(BATTLESTATE_ESCAPE);
			} else {
				say(STR(370));
				after(0);
			}
			break;
		}
	}

	/**
	 * 投出捕兽球：必中球(0)一定成功，其他按球的几率(道具表 4 列 6)，敌人生命越少越容易；
	 * 捉到的宠物进队伍，满了进仓库
	 */
	private void catchPet(int ball) {
		GamePlayer player = GamePlayer.getInstance();
		GamePet e = gamePet[1];
		// The ball is spent before the roll, so a miss also costs it.
		player.removeItem(ball, 1, (byte) 0);
		int chance = CWADataManager.DataBase[4][ball][6];
		// With a ball chance of 30 and the enemy at 40% HP, the threshold is 30 + 70 * 60 / 100 =
		// 72, so the catch succeeds when getRandom(100) is below 72. At full HP the threshold is
		// the ball's own chance.
		if (ball == 0 || CWATools.getRandom(100) < chance + (100 - chance) * (100 - e.getHpPer()) / 100) {
			say(STR(367));
			e.setVisible(false);
			// A result of 0 sends the pet to the team; any other result stores it in the bank with
			// its current HP.
			if (player.canAddPet() == 0) {
				player.addPokPet(e.getPetId(), e.getLevel(), (short) -1, (byte) 0, e.getProp(PET_QU), (byte) 0,
						e.getSkillData());
			} else {
				player.addBankPet(e.getPetId(), e.getLevel(), (short) -1, (byte) 0, e.getProp(PET_QU), (byte) 0,
						e.getCurProp(PET_HP), 0, 0, e.getSkillData());
				say(STR(380));
			}
			sayThen(BATTLESTATE_ESCAPE);
		} else {
			say(STR(368));
			after(0);
		}
	}

	/** 出手：who 使用技能 id（敌人的在步骤 0 随机选） */
	private void act(int who, byte id) {
		actor = who;
		skillId = id;
		step = 0;
		setState(BATTLESTATE_EXECUTE);
	}

	/** 在宠物身上播放特效（动作 0），出手结束时去掉 */
	private void effect(GamePet p, short type) {
		p.initEffect(type, (byte) 0);
		p.effect.start();
	}

	/** 敌人随机选一个能用的技能，-1 没有 */
	private byte enemySkill() {
		GamePet e = gamePet[1];
		int[] use = new int[CANSKILL_MAX];
		int n = 0;
		for (int i = 0; i < e.canUseSkillNum(); i++) {
			if (e.canUseSkill(i)) {
				use[n++] = i;
			}
		}
		return n == 0 ? -1 : e.getSkill(use[CWATools.getRandom(n)]);
	}

	/** 0 攻击动作，1 动作做完：伤害或增益，2 受击动作和特效做完 */
	private void execute() {
		// One step runs per frame while in EXECUTE. Step 0 starts the attack animation, step 1
		// waits for it to end and applies the result, and step 2 waits for the effects before
		// handing over to after.
		GamePet atk = gamePet[actor], def = gamePet[1 - actor];
		switch (step) {
		case 0:
			if (actor == 1) {
				skillId = enemySkill();
			}
			// An enemy with no usable skill (-1) loses its turn without animating.
			if (skillId == -1) {
				after(actor);
				return;
			}
			atk.useSkill(skillId, def);
			atk.setState(PETSTATE_ATK, (byte) -1, true);
			say(STR(509, new String[] { name(actor), STR(CWADataManager.DataBase[1][skillId][0]) }));
			step = 1;
			break;
		case 1:
			// Stays in step 1 until the attacker's action is no longer PETSTATE_ATK.
			if (atk.getAction() == PETSTATE_ATK) {
				break;
			}
			// The message announcing the skill is dropped here, so the result messages are shown
			// next.
			msgs.removeAllElements();
			harm = null;
			// Column 6 of the skill row chooses the case: -1 means a damaging skill, any other
			// value is the buff id applied to the attacker.
			int buf = CWADataManager.DataBase[1][skillId][6];
			if (buf != -1) {
				atk.addBuf((byte) buf, 1 - actor, skillId);
				effect(atk, EFFECT_BUF);
				say(STR(509, new String[] { name(actor), STR(CWADataManager.DataBase[6][buf][0]) }));
			} else {
				harm = atk.calHarm(def);
				def.hurt(harm[0]);
				def.setState(PETSTATE_HURT, (byte) -1, true);
				effect(def, (short) (EFFECT_HIT + CWADataManager.DataBase[1][skillId][1]));
				say(STR(510, new String[] { name(1 - actor), "" + harm[0] }));
				// harm[1] == 1 adds the critical-hit message. A type-advantage message is added
				// when isBane returns anything other than -1.
				if (harm[1] == 1) {
					say(STR(377));
				}
				if (atk.isBane(def) != -1) {
					say(STR(378 + atk.isBane(def)));
				}
			}
			wait = EFFECT_TIME;
			step = 2;
			break;
		case 2:
			// wait goes 7, 6 and so on down to 0, so step 2 takes at least EFFECT_TIME frames. A
			// damaging skill also waits until the defender leaves PETSTATE_HURT, while a buff only
			// waits for the timer.
			if (--wait > 0 || harm != null && def.getAction() == PETSTATE_HURT) {
				break;
			}
			atk.effect = null;
			def.effect = null;
			if (!def.canBattle()) {
				def.setState(PETSTATE_DEAD, (byte) -1, true);
				say(STR(511, name(1 - actor)));
			}
			after(actor);
			break;
		}
	}

	/**
	 * who 行动之后：分出胜负，或轮到敌人出手；敌人出手后回合结束，双方的增益、异常各生效一次
	 */
	private void after(int who) {
		// who == 1 closes the round: each pet still able to fight applies its buffs and debuffs
		// once, and this may knock it out before the win and loss checks.
		if (who == 1) {
			for (int i = 0; i < 2; i++) {
				if (gamePet[i].canBattle()) {
					turnEnd(i);
				}
			}
		}
		byte next = BATTLESTATE_COMMAND;
		// The enemy is checked first, so when both pets are down the battle counts as a win.
		if (!gamePet[1].canBattle()) {
			next = BATTLESTATE_WIN;
		} else if (!gamePet[0].canBattle()) {
			next = firstPet() == -1 ? BATTLESTATE_LOSE : BATTLESTATE_PETSLCT;
		} else if (who == 0) {
			// The enemy's skill is chosen later, in step 0 of execute, so skillId is not set here.
			actor = 1;
			step = 0;
			next = BATTLESTATE_EXECUTE;
		}
		sayThen(next);
	}

	private void turnEnd(int i) {
		GamePet p = gamePet[i];
		// Three slots each: bufType[0] holds buffs and bufType[1] holds debuffs, with -1 marking
		// an empty slot. The value is applied before the slot is updated.
		for (int k = 0; k < 3; k++) {
			byte id = p.bufType[0][k];
			if (id != -1) {
				p.bufVal(id);
				p.bufUpdate(id, k);
			}
			id = p.bufType[1][k];
			if (id != -1) {
				p.debufVal(id);
				p.debufUpdate(id, k);
			}
		}
		if (!p.canBattle()) {
			say(STR(511, name(i)));
		}
	}

	/** 胜利：出战宠物得到敌人下一级所需的经验，能升级就升级、学技能 */
	private void win() {
		GamePet p = gamePet[0];
		// The experience gained is the enemy's getNextLevelExp, not a value from the player's pet.
		int exp = gamePet[1].getNextLevelExp();
		int level = p.getLevel();
		int skills = p.canUseSkillNum();
		say(STR(371));
		say(STR(373, exp));
		p.addExp(exp);
		// Several levels may be gained at once, and each level may add a random skill. The new
		// skills are the slots from the old canUseSkillNum up to the new count.
		while (p.canUpLevel() && !p.isMaxLevel()) {
			p.addLevel();
			p.getRandSkill();
		}
		if (p.getLevel() > level) {
			say(STR(364, new String[] { name(0), "" + p.getLevel() }));
		}
		for (int i = skills; i < p.canUseSkillNum(); i++) {
			say(STR(365, new String[] { name(0), STR(CWADataManager.DataBase[1][p.getSkill(i)][0]) }));
		}
		sayThen(BATTLESTATE_EVO);
	}

	/** 进化队列(GameWorld.vectorEvole)的第一只：播放进化效果，没有了就结束战斗 */
	private void evolve() {
		GamePlayer player = GamePlayer.getInstance();
		Vector v = GameWorld.vectorEvole;
		evolveIndex = -1;
		// Queue entries whose pet id is not in the team are discarded until a match is found or
		// the queue is empty; an empty queue ends the battle through ESCAPE.
		while (v != null && v.size() > 0 && evolveIndex == -1) {
			for (int i = 0; i < player.pokPetSize && evolveIndex == -1; i++) {
				if (player.pokPet[i].getPetId() == ((int[]) v.elementAt(0))[0]) {
					evolveIndex = i;
				}
			}
			if (evolveIndex == -1) {
				v.removeElementAt(0);
			}
		}
		if (evolveIndex == -1) {
			setState(BATTLESTATE_ESCAPE);
			return;
		}
		GamePet p = player.pokPet[evolveIndex];
		// The pet is hidden while the full-screen effect morphs its sprite into the sprite of the
		// evolved form.
		p.setVisible(false);
		evolveEffect = new CWAEffect2D();
		evolveEffect.init(new short[] { CWAEffect2D.EFFECT_EVOLVE, 0, EVOLVE_TIME, PET_POS[0][0], PET_POS[0][1],
				(short) p.getPetData(DB_PET_SPRID), 0, 0,
				CWADataManager.DataBase[0][p.getPetData(DB_PET_EVOLVE)][DB_PET_SPRID], 0, 0 });
		evolveEffect.setScreen(true);
		evolveEffect.start();
		say(STR(362, STR(p.getPetData(DB_PET_NAME))));
	}

	/** 进化：换成下一形态，等级、经验、技能不变，记入图鉴 */
	private void evolveDone() {
		GamePlayer player = GamePlayer.getInstance();
		GamePet p = player.pokPet[evolveIndex];
		// Only id 0 of the base data is replaced, so the new GamePet keeps the other base values.
		int[] data = p.getBaseData();
		data[0] = p.getPetData(DB_PET_EVOLVE);
		GamePet next = new GamePet();
		next.init(data);
		player.pokPet[evolveIndex] = next;
		player.setPokPetMapValue((byte) next.getPetData((byte) 1), data[0], PET_MAP_SAVE);
		GameWorld.vectorEvole.removeElementAt(0);
		evolveEffect = null;
		p.stop();
		// If the evolved pet is the one in battle, gamePet[0] is pointed at the new object;
		// otherwise gamePet[0] stays as it is.
		if (evolveIndex == petIndex) {
			setPet(evolveIndex);
		}
		msgs.removeAllElements();
		say(STR(363, new String[] { STR(p.getPetData(DB_PET_NAME)), STR(next.getPetData(DB_PET_NAME)) }));
		// Returning to EVO runs evolve again for the next entry, which repeats until the queue is
		// used up and ESCAPE is reached.
		sayThen(BATTLESTATE_EVO);
	}

	/** 购买成功之后：存档；练级礼包之后，列出的宠物学会技能 */
	private void paid() {
		GameWorld.getInstance().saveGame();
		// When haveLearn is 1, every pet in VectorlvUp may gain skills, and the messages are
		// queued before the machine returns to the shop list.
		if (GameWorld.haveLearn == 1) {
			for (int i = 0; i < GameWorld.VectorlvUp.size(); i++) {
				GamePet p = GameWorld.VectorlvUp.elementAt(i);
				int n = p.canUseSkillNum();
				p.getRandSkill();
				for (int k = n; k < p.canUseSkillNum(); k++) {
					say(STR(365, new String[] { STR(p.getPetData(DB_PET_NAME)),
							STR(CWADataManager.DataBase[1][p.getSkill(k)][0]) }));
				}
			}
			GameWorld.haveLearn = 0;
			sayThen(BATTLESTATE_SHOP);
		}
	}

	/** 结束战斗：去掉队伍的增益和异常，回到世界 */
	private void end() {
		GamePlayer player = GamePlayer.getInstance();
		// Clears buffs and debuffs on every team pet, fainted ones included, before the battle
		// data is released.
		for (int i = 0; i < player.pokPetSize; i++) {
			player.pokPet[i].removeAllbuf();
			player.pokPet[i].removeAllDebuf();
		}
		release();
		GameManager.getInstance().setState(GAMESTATE_BACK_WORLD);
	}

	public void render(Graphics g) {
		if (gamestate == BATTLESTATE_INTO) {
			// 开场特效盖在世界上
			GameWorld.getInstance().render(g);
			return;
		}
		g.setFont(getFontSmall());
		g.drawImage(battleBackGround, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < gamePet.length; i++) {
			if (gamePet[i] != null) {
				gamePet[i].render(g);
				drawInfo(g, i);
			}
		}
		if (evolveEffect != null) {
			evolveEffect.render(g, 0, 0);
		}
		g.setColor(0x202040);
		g.fillRect(0, PANEL_Y, getWidth(), getHeight() - PANEL_Y);
		g.setColor(0xFFFFFF);
		g.drawLine(0, PANEL_Y, getWidth(), PANEL_Y);
		// While messages are queued, the panel shows only the head message and the list stays
		// hidden.
		if (msgs.size() > 0) {
			g.drawString((String) msgs.elementAt(0), 16, PANEL_Y + 10, Graphics.TOP | Graphics.LEFT);
			return;
		}
		// 列表：两列三行一页，最下一行是选中项的说明
		int page = listIndex / 6 * 6;
		for (int i = page; i < list.size() && i < page + 6; i++) {
			int x = 8 + (i % 2) * 316, y = PANEL_Y + 6 + (i - page) / 2 * 24;
			if (i == listIndex) {
				g.setColor(0x3060C0);
				g.fillRect(x, y, 308, 23);
				g.setColor(0xFFFF00);
			} else {
				g.setColor(0xC0C0C0);
			}
			g.drawString(label(((Integer) list.elementAt(i)).intValue(), false), x + 8, y + 1, Graphics.TOP | Graphics.LEFT);
		}
		if (list.size() > 0) {
			g.setColor(0x80C0FF);
			g.drawString(label(((Integer) list.elementAt(listIndex)).intValue(), true), 16, PANEL_Y + 78,
					Graphics.TOP | Graphics.LEFT);
		}
	}

	/** 列表项的文字，或(desc)它的说明 */
	private String label(int v, boolean desc) {
		GamePlayer player = GamePlayer.getInstance();
		// Each state reads v differently. The command state falls through to the default return,
		// which uses STR(503 + v). In the shop, the name and the description are STR(517 + v) and
		// STR(522 + v).
		switch (gamestate) {
		case BATTLESTATE_SKILLSLCT:
			byte id = gamePet[0].getSkill(v);
			return desc ? STR(CWADataManager.DataBase[1][id][2]) : STR(CWADataManager.DataBase[1][id][0]) + " "
					+ gamePet[0].skillPro[v] + "/" + CWADataManager.DataBase[1][id][5];
		case BATTLESTATE_PETCATCH:
		case BATTLESTATE_ITEMSLCT:
			return desc ? STR(CWADataManager.DataBase[4][v][2]) : STR(CWADataManager.DataBase[4][v][0]) + " x"
					+ player.getItemNum(v, (byte) 0);
		case BATTLESTATE_PETSLCT:
			GamePet p = player.pokPet[v];
			return desc ? "" : STR(p.getPetData(DB_PET_NAME)) + " Lv" + p.getLevel() + " " + p.getCurProp(PET_HP)
					+ "/" + p.getProp(PET_HP);
		case BATTLESTATE_SHOP:
			return STR((desc ? 522 : 517) + v);
		}
		return desc ? "" : STR(503 + v);
	}

	/** 名字、等级、生命条、增益和异常 */
	private void drawInfo(Graphics g, int i) {
		GamePet p = gamePet[i];
		int x = INFO_POS[i][0], y = INFO_POS[i][1];
		g.setColor(0x202040);
		g.fillRect(x, y, 280, 72);
		g.setColor(0xFFFFFF);
		g.drawRect(x, y, 279, 71);
		g.drawString(name(i) + " Lv" + p.getLevel(), x + 8, y + 2, Graphics.TOP | Graphics.LEFT);
		g.drawString(p.getCurProp(PET_HP) + "/" + p.getProp(PET_HP), x + 176, y + 24, Graphics.TOP | Graphics.LEFT);
		g.setColor(0x404040);
		g.fillRect(x + 8, y + 32, 160, 8);
		g.setColor(p.getHpPer() > 25 ? 0x40D040 : 0xE04040);
		// The bar is 160 pixels at full HP; at 50% it is 80 pixels. It turns red at 25% and below.
		g.fillRect(x + 8, y + 32, 160 * p.getHpPer() / 100, 8);
		String s = "";
		for (int k = 0; k < 3; k++) {
			if (p.bufType[0][k] != -1) {
				s += STR(CWADataManager.DataBase[DB_BUF][p.bufType[0][k]][0]) + " ";
			}
			if (p.bufType[1][k] != -1) {
				s += STR(CWADataManager.DataBase[DB_DEBUF][p.bufType[1][k]][0]) + " ";
			}
		}
		g.setColor(0xFFC080);
		g.drawString(s, x + 8, y + 46, Graphics.TOP | Graphics.LEFT);
	}

	public void setState(byte state) {
		// Every state change empties the list and resets the cursor. Only the command state
		// restores cmdIndex, so the last chosen command stays highlighted.
		prestate = gamestate;
		gamestate = state;
		list.removeAllElements();
		listIndex = 0;
		GamePlayer player = GamePlayer.getInstance();
		int i, n = 0;
		switch (state) {
		case BATTLESTATE_COMMAND:
			n = 6;
			listIndex = cmdIndex;
			break;
		case BATTLESTATE_SKILLSLCT:
			n = gamePet[0].canUseSkillNum();
			break;
		case BATTLESTATE_PETSLCT:
			n = player.pokPetSize;
			break;
		case BATTLESTATE_SHOP:
			n = 5;
			break;
		case BATTLESTATE_PETCATCH:
		case BATTLESTATE_ITEMSLCT:
			// Each element is {item id, count}; only items with a count above 0 are listed, and
			// their ids become the list values.
			Vector v = state == BATTLESTATE_PETCATCH ? player.pokBall : player.pokConsumable;
			for (i = 0; i < v.size(); i++) {
				if (((int[]) v.elementAt(i))[1] > 0) {
					list.addElement(Integer.valueOf(((int[]) v.elementAt(i))[0]));
				}
			}
			break;
		case BATTLESTATE_WIN:
			// These branches may call setState again through sayThen. The inner call rebuilds the
			// list, and because n stays 0 here the outer call adds nothing after it.
			win();
			break;
		case BATTLESTATE_LOSE:
			say(STR(372));
			sayThen(BATTLESTATE_ESCAPE);
			break;
		case BATTLESTATE_EVO:
			evolve();
			break;
		case BATTLESTATE_ESCAPE:
			// 离开战斗：逃跑、捕获、失败、胜利之后
			end();
			break;
		}
		for (i = 0; i < n; i++) {
			list.addElement(Integer.valueOf(i));
		}
	}

	/** 释放本次战斗，保留单例 */
	public void release() {
		// The pets are stopped and the references dropped, but the player's team pets stay owned
		// by GamePlayer; the singleton stays ready for the next init.
		for (int i = 0; gamePet != null && i < gamePet.length; i++) {
			if (gamePet[i] != null) {
				gamePet[i].stop();
			}
		}
		gamePet = null;
		battleBackGround = null;
		enemyId = null;
		evolveEffect = null;
		msgs.removeAllElements();
	}
}
