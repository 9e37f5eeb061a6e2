/*
 * Plays whole battles and shop purchases through the live game loop rather than by calling battle
 * code directly. Each test starts a new game, waits for the village to run, then starts a field
 * battle by setting fields on the battle singleton and switching the manager's state. After that
 * it presses MIDP keys frame by frame through GameDriver. Assertions read the player, pet and
 * store singletons once the game is back in GAMESTATE_RUN_WORLD. Setup sets the frame rate to 5,
 * and restore() puts back 66 and clears the test payment flag, so no test leaves either behind.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static game.GameDriver.key;
import static game.GameDriver.waitFor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;

import com.wiyun.game.WiGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Battles and purchases, played through the running game from the village (one test a job). */
@RunWith(MidpTestRunner.class)
public class BattleTest implements CWAGlobal {

	/**
	 * The same MIDP codes that PlayScript maps to the d-pad centre, the right soft key, d-pad down
	 * and d-pad right; they are sent straight to the canvas.
	 */
	private static final int OK = -5, BACK = -7, DOWN = -2, RIGHT = -4;
	/** pets: 芽芽兽 (wood, the new game's pet) beats 泥丸兽 (land) */
	private static final short WOOD = 0, LAND = 16;

	private GameManager mgr;
	private GameBattle battle;
	private GamePlayer player;

	/** A new game in the village (the world paused while it is set up), frames made short. */
	@Before
	public void newGameInTheVillage() throws Exception {
		// Set before newGame, so the whole test, including the world's setup, runs at this rate.
		CWACommon.setFPS(5);
		GameDriver.newGame();
		mgr = GameManager.getInstance();
		player = GamePlayer.getInstance();
		// Setting INIT_WORLD makes the paused game build the village. If GAMESTATE_RUN_WORLD is
		// not reached within 3000 frames, waitFor fails the test.
		mgr.setState(GAMESTATE_INIT_WORLD);
		waitFor(GAMESTATE_RUN_WORLD);
		battle = GameBattle.getInstance();
	}

	@After
	public void restore() {
		CWACommon.setFPS(66);
		WiGame.setPaidForTest(false);
	}

	/** Starts a wild battle the way the console does and waits for the command menu. */
	private void fight(short enemy) throws InterruptedException {
		// release() runs before the battle fields are set, which matters when one test fights
		// twice, as escapeAndLosingReturnToTheWorld does.
		battle.release();
		battle.battleType = BATTLETYPE_FIELD;
		battle.enemyId = new short[] { enemy };
		mgr.setState(GAMESTATE_INIT_BATTLE);
		// Both conditions are needed: the manager must be running the battle and the battle must
		// show its command menu. Only then do the callers' key presses begin.
		waitFor(() -> mgr.getState() == GAMESTATE_RUN_BATTLE && battle.gamestate == BATTLESTATE_COMMAND);
	}

	private void backInTheWorld() throws InterruptedException {
		waitFor(GAMESTATE_RUN_WORLD);
	}

	@Test
	public void aWildBattleWonWithSkillsGivesExpAndALevelAndTheEvolutionThatIsDue() throws Exception {
		// Assuming the new pet starts at LEVEL_MIN, this leaves it one level short of its first
		// evolution level, so a single level gained from the win is enough to trigger the
		// evolution.
		player.pokPet[0].addLevel(GamePet.EVOLE_LEVEL[0] - 1 - GamePet.LEVEL_MIN);
		fight(LAND);
		// On every frame the battle shows the command or skill menu, this presses OK, so it keeps
		// choosing the first command and then the first skill until the world runs again. key
		// throws a checked InterruptedException, which the lambda cannot throw, so it is wrapped.
		waitFor(() -> {
			try {
				if (battle.gamestate == BATTLESTATE_COMMAND || battle.gamestate == BATTLESTATE_SKILLSLCT) {
					key(OK);
				}
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return mgr.getState() == GAMESTATE_RUN_WORLD;
		});
		// level 12: 芽芽兽 becomes 藤叶兽
		GamePet pet = player.pokPet[0];
		assertTrue(pet.canBattle());
		assertEquals(GamePet.EVOLE_LEVEL[0], pet.getLevel());
		// WOOD + 1 is the id the pet must have after its first evolution.
		assertEquals(WOOD + 1, pet.getPetId());
		// An empty vectorEvole shows the evolution was carried out, not left waiting.
		assertEquals(0, GameWorld.vectorEvole.size());
		assertEquals(1, player.pokPetSize);
	}

	@Test
	public void theSureCatchBallAddsThePet() throws Exception {
		// One of item 0, which is the ball that the keys on the next line choose.
		player.addItem(0, 1, (byte) 0);
		fight(LAND);
		key(RIGHT, OK, OK); // 捕捉, the sure-catch ball
		backInTheWorld();
		assertEquals(2, player.pokPetSize);
		assertEquals(LAND, player.pokPet[1].getPetId());
		assertEquals(2, player.getPokPetMapValue((byte) 1, LAND));
		// The only ball has been used up.
		assertEquals(0, player.getItemNum(0, (byte) 0));
	}

	@Test
	public void escapeAndLosingReturnToTheWorld() throws Exception {
		fight(LAND);
		key(DOWN, DOWN, RIGHT, OK); // 逃跑
		backInTheWorld();
		assertEquals(1, player.pokPetSize);

		GamePet pet = player.pokPet[0];
		// Current prop 1 is used as hit points here, as in anItemHeals; with only 1 left, the
		// enemy's first answer ends the fight.
		pet.setCurProp((byte) 1, (short) 1);
		fight(WOOD);
		key(OK, OK); // the first skill; the enemy answers and the last pet falls
		backInTheWorld();
		assertTrue(!pet.canBattle());
	}

	@Test
	public void anItemHeals() throws Exception {
		GamePet pet = player.pokPet[0];
		pet.setCurProp((byte) 1, (short) 10);
		player.addItem(3, 1, (byte) 0); // 伤药: 30% and 20
		fight(LAND);
		key(DOWN, OK, OK);
		// The heal is 30% of maximum hit points plus 20, in integer arithmetic. For example, with
		// a maximum of 40: 10 + 40 * 30 / 100 + 20 = 42.
		assertEquals(10 + pet.getProp((byte) 1) * 30 / 100 + 20, pet.getCurProp((byte) 1));
		assertEquals(0, player.getItemNum(3, (byte) 0));
		// The enemy takes its turn before the command menu comes back, so the menu is awaited
		// before the next keys are sent.
		waitFor(() -> battle.gamestate == BATTLESTATE_COMMAND);
		key(DOWN, RIGHT, OK); // from 道具 to 逃跑
		backInTheWorld();
	}

	@Test
	public void switchingPets() throws Exception {
		player.addPokPet(32, 5, (short) -1, (byte) 0, (short) 1, (byte) 0, new int[] { 1, 20, 20 });
		fight(LAND);
		key(DOWN, RIGHT, OK, RIGHT, OK); // 宠物, the second one
		// The player's active slot now holds the same object as the second party pet, not a copy.
		assertSame(player.pokPet[1], battle.gamePet[0]);
		waitFor(() -> battle.gamestate == BATTLESTATE_COMMAND);
		key(DOWN, OK); // from 宠物 to 逃跑
		backInTheWorld();
	}

	/** 商店, 一万金币, buy: the dialog ends in state; OK closes it; back to the commands, escape. */
	private void buyGold(byte result) throws InterruptedException {
		fight(LAND);
		key(DOWN, DOWN, OK, DOWN, OK);
		assertEquals(CWACommon.SMS_STATE_READY, battle.getSmsState());
		key(OK);
		// The result arrives over several frames, so waitFor polls each frame until the expected
		// SMS state appears.
		waitFor(() -> battle.getSmsState() == result);
		key(OK);
		assertEquals(CWACommon.SMS_STATE_INFO, battle.getSmsState());
		// BACK closes the shop; RIGHT then OK then picks escape from the command menu.
		key(BACK, RIGHT, OK);
		backInTheWorld();
	}

	@Test
	public void anUnpaidPurchaseGivesNoReward() throws Exception {
		int gold = player.getGold();
		buyGold(CWACommon.SMS_STATE_FAILURE);
		assertEquals(gold, player.getGold());
	}

	@Test
	public void aPaidPurchaseGivesItsRewardAndSaves() throws Exception {
		int gold = player.getGold();
		WiGame.setPaidForTest(true);
		buyGold(CWACommon.SMS_STATE_SUCCESS);
		assertEquals(gold + 10000, player.getGold());
		// The RMS_GOLD record starts with the gold as a big-endian int, which is the order
		// DataInputStream.readInt reads.
		byte[] saved = mgr.rms.getRecords(RMS_GOLD);
		assertEquals(gold + 10000, new DataInputStream(new ByteArrayInputStream(saved)).readInt());
	}
}
