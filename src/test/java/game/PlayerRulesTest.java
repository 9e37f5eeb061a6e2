/*
 * Runs GameWorld itself on the test thread: newGame leaves the game thread paused, room() places
 * the player and rebuilds the world, and walk() holds a world key across a number of update()
 * calls. Results are read from the tile under the player through CWAMap, from role states, and
 * from NPC positions. Rebuilding the same room checks that a moved NPC keeps its place.
 * GameConsole.openBattle is false during each test and set back to true afterwards.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static game.GameDriver.npc;

import MIDENIA.CWAGlobal;
import MIDENIA.cwabase2d.CWAMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The rules the player and NPC code rests on (tiles, platforms, push blocks), in the village
 * rooms of WorldData. The game thread is paused; the test builds rooms and runs GameWorld frames
 * itself, walking with the world's keys.
 */
@RunWith(MidpTestRunner.class)
public class PlayerRulesTest implements CWAGlobal {

	private GameWorld world;
	private GamePlayer player;

	@Before
	public void setUp() throws Exception {
		GameDriver.newGame();
		world = GameWorld.getInstance();
		GameConsole.openBattle = false;
	}

	@After
	public void tearDown() {
		GameConsole.openBattle = true;
	}

	/** Builds village room r with the player at (x, y) facing down. */
	private void room(int r, int x, int y) {
		GameDriver.place(r, x, y);
		// release and then init rebuild the room from the values place() set; onListen(true) runs
		// before any keys are sent.
		world.release();
		world.init();
		world.onListen(true);
		// The player is read again after each rebuild.
		player = GamePlayer.getInstance();
	}

	/** Holds a direction key (MIDP code) for n world frames, then lets go. */
	private void walk(int key, int n) {
		world.keyPressed(key);
		for (int i = 0; i < n; i++)
			world.update();
		world.keyReleased(key);
		// One more update after release lets the world act on it.
		world.update();
	}

	private int tile(int x, int y) {
		return CWAMap.getInstance().getMapTile(0, x, y);
	}

	@Test
	public void wallsStopWaterNeedsBadge3IceSlides() {
		// room 0: a wall row at tiles y 20 (y 320..335), x 20..29
		room(0, 400, 400);
		walk(-1, 20);
		// Role state is 0 once the player stands still by the wall.
		assertEquals(0, player.getRoleState());
		assertTrue(player.actorY - 8 >= 320 - 8 && player.actorY - 8 <= 340);
		assertEquals(MAP_TILE_GROUND, tile(player.actorX, player.actorY));
		int y = player.actorY;
		walk(-1, 5);
		// Five more frames of pressing up do not move the player: the wall holds.
		assertEquals(y, player.actorY);

		// room 2: water at tiles x 12..27, y 6..9; from below it stops at the bank
		room(2, 400, 240);
		walk(-1, 20);
		// Water rows 6 to 9 end at pixel y 9 * 16 + 15 = 159, so the player stayed below the
		// water.
		assertTrue(player.actorY > 159);
		// With BADGE_WATER at 2, the same up key now takes the player onto water in four frames:
		// role state is 2 while the key is held and 3 after release.
		player.setPokBadgeValue(BADGE_WATER, (byte) 0, (byte) 2);
		world.keyPressed(-1);
		for (int i = 0; i < 4; i++)
			world.update();
		assertEquals(MAP_TILE_WATER, tile(player.actorX, player.actorY));
		assertEquals(2, player.getRoleState());
		world.keyReleased(-1);
		world.update();
		assertEquals(3, player.getRoleState());

		// ice at tiles x 5..12, y 20..22: stepping onto it slides on to its far side
		room(2, 40, 344);
		world.keyPressed(-4);
		// Updates for up to 20 frames until the player is both in role state 6 and on an ice tile.
		for (int i = 0; i < 20 && (player.getRoleState() != 6 || tile(player.actorX, player.actorY) != MAP_TILE_ICE); i++)
			world.update();
		world.keyReleased(-4);
		assertEquals(6, player.getRoleState());
		for (int i = 0; i < 40 && player.getRoleState() == 6; i++)
			world.update();
		assertEquals(0, player.getRoleState());
		// 13 * 16 = 208 is the first pixel past ice column 12, so the slide ended past the ice.
		assertTrue(player.actorX >= 13 * 16);
	}

	@Test
	public void platformCarriesThePlayerOverTheWaterAndStaysThere() {
		// the raft (type 9) at (208, 128) on the channel x 192..447; board it from the left bank
		room(2, 160, 128);
		GameNpc raft = npc(NPC_STAND_RL);
		walk(-4, 4);
		// Updates for up to 200 frames until the player is in state 0 and no longer standing on
		// the raft.
		for (int i = 0; i < 200 && (player.getRoleState() != 0 || raft.isStandPlayer != 0); i++)
			world.update();
		assertEquals(0, player.getRoleState());
		assertEquals(MAP_TILE_GROUND, tile(player.actorX, player.actorY));
		// 448 is the first pixel past the end of the channel at 447.
		assertTrue(player.actorX >= 448);
		assertTrue(raft.actorX > 400);
		int x = raft.actorX;
		// The same room is rebuilt, and the raft must still be where the crossing left it.
		room(2, 160, 128);
		assertEquals(x, npc(NPC_STAND_RL).actorX);
	}

	@Test
	public void pushBlockMovesTwoStepsAndKeepsItsPlace() {
		// room 0: the block at (520, 200); push it right from its left
		room(0, 496, 200);
		GameNpc block = npc(NPC_PUSH);
		world.keyPressed(-4);
		// Pushes for up to 10 frames, stopping once the block's role state leaves 0.
		for (int i = 0; i < 10 && block.getRoleState() == 0; i++)
			world.update();
		world.keyReleased(-4);
		for (int i = 0; i < 5; i++)
			world.update();
		// The block has moved 16 pixels, from 520 to 536, and its y is unchanged.
		assertEquals(536, block.actorX);
		assertEquals(200, block.actorY);
		// The room is rebuilt with the player away from the block, which must keep the x the push
		// gave it.
		room(0, 200, 200);
		assertEquals(536, npc(NPC_PUSH).actorX);
	}
}
