/*
 * Starts a new game through GameDriver before each test and then checks the world. The checks
 * cover the intro, doors, a chest, a badge-gated obstacle, talking, a step encounter, continuing a
 * save and the console. The tests steer with the key codes CwaActivity produces (-1 up, -2 down,
 * -4 right, -5 fire, '#', '*') and by setting GameManager states. They then wait for a state or a
 * number of frames before asserting.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static game.GameDriver.frames;
import static game.GameDriver.hold;
import static game.GameDriver.key;
import static game.GameDriver.npc;
import static game.GameDriver.waitFor;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** New game, intro and the world, driven through the running game's canvas (WorldData's village). */
@RunWith(MidpTestRunner.class)
public class WorldTest implements CWAGlobal {

	private GameManager mgr;
	private GameWorld world;

	@Before
	public void setUp() throws Exception {
		GameDriver.newGame();
		mgr = GameManager.getInstance();
		world = GameWorld.getInstance();
		GameConsole.openBattle = true;
	}

	private GamePlayer player() {
		return GamePlayer.getInstance();
	}

	/** Builds village room r (through INIT_WORLD) with the player at (x, y) facing down. */
	private void place(int r, int x, int y) throws InterruptedException {
		// The manager is paused and two frames pass before GameDriver.place moves the player.
		// Setting INIT_WORLD then rebuilds the room, and waitFor holds the test until the world
		// runs again.
		mgr.pause();
		frames(2);
		GameDriver.place(r, x, y);
		mgr.setState(GAMESTATE_INIT_WORLD);
		waitFor(GAMESTATE_RUN_WORLD);
	}

	@Test
	public void introEndsInTheVillage() throws Exception {
		mgr.setState(GAMESTATE_INIT_CG);
		boolean cg = false;
		// The intro gets at most 600 frames to reach RUN_WORLD. The cg flag records that RUN_CG
		// was seen at least once, so an intro that skips the CG fails the test.
		for (int i = 0; i < 600 && mgr.getState() != GAMESTATE_RUN_WORLD; i++) {
			cg |= mgr.getState() == GAMESTATE_RUN_CG;
			frames(1);
		}
		assertTrue(cg);
		assertEquals(GAMESTATE_RUN_WORLD, mgr.getState());
		assertEquals(1, world.sceneId);
		assertEquals(0, world.roomId);
		assertEquals(1, player().pokPetSize);
		assertEquals(1, player().pokPet[0].canUseSkillNum());
	}

	@Test
	public void doorMovesThePlayerToTheNextRoomAtItsDoor() throws Exception {
		// door 0 at (320, 24) leads up to room 1, door 1 (320, 456): the player steps out 32 px above it
		place(0, 320, 80);
		// Up from y 80 walks to the door at y 24. The room change happens on the game thread, so
		// the test waits for RUN_WORLD again before reading roomId and the position.
		hold(-1, 10);
		waitFor(GAMESTATE_RUN_WORLD);
		assertEquals(1, world.roomId);
		assertEquals(1, world.doorId);
		assertEquals(320, player().actorX);
		assertEquals(456 - 32, player().actorY);
	}

	@Test
	public void chestGivesItsItemAndWithAFullStackKeepsIt() throws Exception {
		// chest 4 at (96, 112) holds the key (material 17); walk up to it
		place(0, 96, 160);
		GameNpc chest = world.npc[4];
		assertEquals(ACTOR_ITEM, chest.actorType);
		// Walking up from y 160 toward the chest at y 112 must make the chest the player's target,
		// or the fire presses below would hit nothing.
		hold(-1, 8);
		assertTrue(player().target == chest);
		// a full stack (the key is kept five uses a piece)
		player().addItem(KEY, 20, (byte) 2);
		int full = player().getItemNum(KEY, (byte) 2);
		// Fire with the stack full leaves the chest closed (state 0) and the key count unchanged.
		key(-5);
		assertEquals(0, chest.getRoleState());
		assertEquals(full, player().getItemNum(KEY, (byte) 2));
		// With the keys removed, fire opens the chest (state 1) and adds exactly one key, counted
		// as 5.
		player().removeItem(KEY, full, (byte) 2);
		key(-5);
		assertEquals(1, chest.getRoleState());
		assertEquals(5, player().getItemNum(KEY, (byte) 2));
	}

	@Test
	public void obstacleOpensWithItsBadgeAndStaysOpen() throws Exception {
		// the grow obstacle (type 5) at (96, 352) opens with badge 5 (it is kept for the room)
		place(0, 96, 296);
		GameNpc grow = npc(NPC_GROW);
		// Down from y 296 reaches the obstacle at y 352. Fire without the badge must leave it at
		// state 0.
		hold(-2, 8);
		key(-5);
		assertEquals(0, grow.getRoleState());
		player().setPokBadgeValue((byte) 5, (byte) 0, (byte) 2);
		hold(-2, 2);
		key(-5);
		// Ten frames let the opening finish; state 2 is the open state the next lines expect.
		frames(10);
		assertEquals(2, grow.getRoleState());
		// Rebuilding the same room at another spot checks that the open state survived the
		// rebuild.
		place(0, 200, 200);
		assertEquals(2, npc(NPC_GROW).getRoleState());
	}

	@Test
	public void talkingShowsTheText() throws Exception {
		// the talker at (256, 128); its text is string 661
		place(0, 256, 184);
		// Up is held until GameWorld.collNpc stops being -1, at most 20 frames, so the player ends
		// up touching the talker before release.
		MainCanvas.getInstance().keyPressed(-1);
		for (int i = 0; i < 20 && GameWorld.collNpc == -1; i++)
			frames(1);
		MainCanvas.getInstance().keyReleased(-1);
		frames(2);
		assertEquals(TALKER, world.npc[GameWorld.collNpc].speakName);
		key(-5);
		assertEquals(GAMEWORLD_DIALOG, world.gamestate);
		frames(2);
		// The pixel at (30, 340), low in the 640x360 frame, must be opaque 0xFF202040 while the
		// dialog is shown; this is how the test checks the dialog was painted.
		assertEquals(0xFF202040, MainCanvas.getInstance().getFrame().getPixel(30, 340));
		assertTrue(CWACommon.STR(TALKER).length() > 0);
		// A second fire closes the dialog and returns the world to GAMEWORLD_RUN.
		key(-5);
		assertEquals(GAMEWORLD_RUN, world.gamestate);
	}

	/**
	 * Used both as the talker's speakName and as the string index given to CWACommon.STR.
	 */
	private static final int TALKER = 661;

	@Test
	public void stepEncounterAsksForABattle() throws Exception {
		// village room 1 has wild pets; the next step is the last one
		place(1, 320, 96);
		// Clearing enemyId means a value found later came from this step; if no battle is asked
		// for, enemyId[0] throws and the test fails.
		GameBattle.getInstance().enemyId = null;
		// A passometer of 1 makes the next step trigger the encounter. Afterwards the passometer
		// must have been refilled to at least PASSOMETERMIN.
		player().passometer = 1;
		hold(-2, 3);
		frames(5);
		short[] pets = world.petEnemy;
		boolean found = false;
		// The enemy asked for must be one of the room's wild pets in world.petEnemy.
		for (int i = 0; i < pets.length; i++)
			found |= pets[i] == GameBattle.getInstance().enemyId[0];
		assertTrue(found);
		assertTrue(player().passometer >= PASSOMETERMIN);
	}

	@Test
	public void saveThenContinuePutsThePlayerBackInThatRoom() throws Exception {
		place(2, 120, 200);
		int gold = player().getGold();
		// No explicit save is made here. The test relies on the state place left behind (room 2 at
		// (120, 200), this gold) being what GAMESTATE_LOADGAME restores.
		mgr.pause();
		frames(2);
		// Gold and scene are changed after that point, so finding the old gold and scene 1 again
		// proves they came from the saved data.
		player().addGold(500);
		world.sceneId = 5;
		mgr.setState(GAMESTATE_LOADGAME);
		waitFor(GAMESTATE_RUN_WORLD);
		assertEquals(1, world.sceneId);
		assertEquals(2, world.roomId);
		assertEquals(120, player().actorX);
		assertEquals(200, player().actorY);
		assertEquals(gold, player().getGold());
		assertEquals(1, player().pokPetSize);
	}

	@Test
	public void consoleJumpsToASceneAndRoom() throws Exception {
		place(0, 200, 200);
		// '#' opens the console.
		key('#');
		assertEquals(GAMESTATE_RUN_CONSOLE, mgr.getState());
		// This sequence of pad keys and fire picks scene 3, room 1 in the console; changing the
		// console's menu order changes where it lands.
		key(-1);
		key(-5);
		key(-2);
		key(-2);
		key(-4);
		key(-2);
		key(-5);
		waitFor(GAMESTATE_RUN_WORLD);
		assertEquals(3, world.sceneId);
		assertEquals(1, world.roomId);
		// Reopening the console and leaving through fire and '*' must return to the world without
		// changing the scene.
		key('#');
		key(-5);
		key('*');
		waitFor(GAMESTATE_RUN_WORLD);
		assertEquals(3, world.sceneId);
	}
}
