/*
 * Builds the world data: a tileset per scene, a bordered map and NPC list per room, the wild-pet
 * table and all world sprites. write() walks scenes and rooms in map-id order, so MAP_INDEX[s] + r
 * names both a room's files and its row in the pet table. Doors link each scene's rooms in a ring,
 * and only the village adds further NPCs and terrain. The sprite helpers at the end lay cells side
 * by side in one image with one module per cell and a copy of every frame 2 px higher for walking
 * steps.
 */
import java.io.*;
import java.util.*;

/**
 * WorldData: the data files of the world (see DataGen).
 *   map/map_ID.mid    every room of the 12 scenes, ID = GameWorld.getMapId(scene, room) 0..118:
 *                     40 x 30 tiles of 16 px, a wall round the edge; layer 0 the collision grid,
 *                     layer 1 the tiles (slice = collision value). Map 101 (scene 11 room 11) is
 *                     also the intro's (GameCG walks sprite 343 down its middle).
 *   mod/mod_M.mid     tileset M = scene M: 5 slices of image M (ground, wall, water, ice, sand)
 *   npc/npc_ID.mid    the NPC rows of room ID (GameNpc.init): 0 the door up to the next room,
 *                     1 the door down to the one before (rooms of a scene form a ring); the
 *                     village (scene 1) rooms 0..2 hold the rest: talkers, chests, an enemy, the
 *                     obstacles, platform, wind, laser and sand trap
 *   npc/pet.mid       row = map id: the wild pets of the room (table 0 ids), none = no encounters
 *   sprites           0 player (images 100, 107 outfits), 259 emotes, 337 shadow, 343 intro actor,
 *                     the NPC sprites below (image 200 + s)
 */
class WorldData extends DataGen {

	// GameWorld.getMapId and GameConsole.mapNum
	static final int[] MAP_INDEX = { 0, 2, 9, 17, 25, 38, 45, 47, 60, 67, 75, 90 };
	/**
	 * MAP_INDEX[s] is the sum of ROOMS before s (e.g. 9 = 2 + 7), so changing a room count means
	 * shifting every later start.
	 */
	static final int[] ROOMS = { 2, 7, 8, 8, 13, 7, 2, 13, 7, 8, 15, 29 };
	// room size in tiles; every console spawn (GameConsole.pos) is inside
	static final int W = 40, H = 30, T = 16;
	// collision values (CWAGlobal MAP_TILE_*)
	static final int GROUND = 0, WALL = 1, WATER = 2, ICE = 3, SAND = 4;
	// tile colours: ground of each scene (tileset = scene), then wall, water, ice, sand
	static final int[] GROUND_COLOUR = { 0x707070, 0x6CB04C, 0x5AA8A0, 0x7C9A3C, 0xB08A5A, 0x585868, 0x6A4A6A,
			0xA0B4D8, 0x9A8A60, 0xA88C6C, 0x5C6C48, 0xB89C78 };
	/**
	 * Entry 0 is never read, since slice 0 takes the scene's ground colour instead.
	 */
	static final int[] TILE_COLOUR = { 0, 0x404048, 0x2860C8, 0xC0ECF8, 0xE0CC90 };
	// element whose single and first forms live wild in a scene, -1 none (DataGen ELEMENT order)
	static final int[] SCENE_ELEMENT = { -1, 0, 2, 0, 1, 3, 4, 5, 6, -1, 4, -1 };

	// sprites (objectSpriteIndex rows; image 200 + s) and their colours
	static final int PLAYER = 0, EMOTE = 259, SHADOW = 337, INTRO = 343, TALKER = 10, TALKER2 = 11, DOOR = 90,
			CHEST = 91, ENEMY = 93, ROCK = 94, TREE = 95, GROW = 96, BLOCK = 97, LASER = 98, RAFT = 99, WIND = 100,
			TRAP = 101;

	// NPC talk strings (DataGen.strings 661..)
	static final int TALK = 661;

	static void write() throws IOException {
		for (int s = 0; s < 12; s++)
			tileset(s);
		// 90 + 29 = 119 rows, one per map id 0..118.
		int[][] pets = new int[MAP_INDEX[11] + ROOMS[11]][];
		for (int s = 0; s < 12; s++)
			for (int r = 0; r < ROOMS[s]; r++) {
				int map = MAP_INDEX[s] + r;
				int[][] grid = new int[W][H];
				for (int x = 0; x < W; x++)
					for (int y = 0; y < H; y++)
						grid[x][y] = x == 0 || y == 0 || x == W - 1 || y == H - 1 ? WALL : GROUND;
				List<int[]> rows = new ArrayList<int[]>();
				// Top door leads to the next room round the ring and lands on its door 1; for a
				// two-room scene both doors of room 0 lead to room 1.
				rows.add(door(320, 24, 0, s, (r + 1) % ROOMS[s], 1));
				// Adding ROOMS[s] before subtracting keeps the modulus non-negative when r is 0.
				rows.add(door(320, 456, 2, s, (r + ROOMS[s] - 1) % ROOMS[s], 0));
				// Village rows are appended after the two doors so those stay rows 0 and 1.
				if (s == 1)
					village(r, grid, rows);
				writeMap(map, s, grid);
				writeS16("npc/npc_" + map + ".mid", rows.toArray(new int[0][]));
				// Village room 0 gets an empty list; scenes with element -1 also get empty lists
				// from wildPets.
				pets[map] = s == 1 && r == 0 ? new int[0] : wildPets(SCENE_ELEMENT[s]);
			}
		writeS16("npc/pet.mid", pets);
		sprites();
	}

	/** The village: room 0 the town, room 1 the enemy and obstacles, room 2 water, ice and sand. */
	static void village(int r, int[][] grid, List<int[]> rows) {
		switch (r) {
		case 0:
			rows.add(npc(TALKER, 0, 256, 128, 1, 1, TALK));           // faces down
			rows.add(npc(TALKER2, 1, 448, 272, 1, 1, TALK + 1));      // faces right
			// Chests are written as full rows rather than through npc(), with actorType 3.
			rows.add(new int[] { 3, CHEST, 0, 96, 112, 1, 0, 1, 2, 17, });    // no key: the key (material 17)
			rows.add(new int[] { 3, CHEST, 0, 160, 112, 1, 1, 3, 0, 1 });     // locked: 3 balls (item 1)
			rows.add(npc(BLOCK, 0, 520, 200, 8, 1, 0));               // push
			rows.add(npc(ROCK, 0, 576, 112, 6, 1, 0));                // smash (badge 2)
			rows.add(npc(GROW, 0, 96, 352, 5, 1, 0));                 // grow (badge 5)
			rows.add(new int[] { 3, CHEST, 0, 32, 112, 1, 0, 3, 0, 3 });      // no key: 3 伤药 (item 3, a heal)
			for (int x = 20; x < 30; x++)                             // a wall to walk into
				grid[x][20] = WALL;
			break;
		case 1:
			rows.add(npc(TALKER, 2, 200, 400, 1, 1, TALK + 2));
			// enemies: ..., 12 battle kind (GameBattle.battleType: 0 field, 1 boss, 2 trainer)
			rows.add(new int[] { 2, ENEMY, 0, 480, 240, 1, 0, 1, 480, 240, 2, 2, 0 });
			rows.add(new int[] { 2, ENEMY, 0, 352, 96, 1, 0, 0, 352, 96, 0, 0, 2 });
			rows.add(new int[] { 2, ENEMY, 0, 448, 400, 1, 0, 0, 448, 400, 0, 0, 1 });
			rows.add(npc(TREE, 0, 160, 160, 7, 1, 0));                // chop (badge 1)
			rows.add(npc(LASER, 1, 72, 328, 14, 1, 0));               // beam to the right
			rows.add(npc(BLOCK, 0, 200, 296, 8, 1, 0));               // push into the beam
			rows.add(npc(WIND, 0, 560, 200, 12, 1, 0));               // blows up and down
			break;
		case 2:
			rows.add(npc(TALKER, 0, 120, 120, 1, 1, TALK + 3));
			// Tiles 12..27 by 6..9 cover pixels 192..447 by 96..159, so the raft at (208, 128)
			// sits inside the channel.
			for (int x = 12; x < 28; x++)                             // a channel across the room
				for (int y = 6; y < 10; y++)
					grid[x][y] = WATER;
			rows.add(npc(RAFT, 0, 208, 128, 9, 1, 0));                // left-right platform
			for (int x = 5; x < 13; x++)
				for (int y = 20; y < 23; y++)
					grid[x][y] = ICE;
			for (int x = 25; x < 31; x++)
				for (int y = 20; y < 23; y++)
					grid[x][y] = SAND;
			// The trap at (448, 360) lies on tile (28, 22), inside the sand block of tiles 25..30
			// by 20..22.
			rows.add(new int[] { 0, TRAP, 0, 448, 360, 1, 16, 2, 0, 1, 0, 0, 0 });
			break;
		}
	}

	/** An NPC row (actorType 0): 7 layer, 8 emote, 9 collides, 10 start frame, 11/12 auto-speak. */
	static int[] npc(int sprite, int state, int x, int y, int type, int coll, int talk) {
		// Fields 0..6 are actorType, sprite, state, x, y, a 1 and type; layer is always 1 and
		// emote and start frame 0.
		return new int[] { 0, sprite, state, x, y, 1, type, 1, 0, coll, 0, 0, talk };
	}

	/** A door row (actorType 1, npcType 1): 7 player direction, 8 scene, 9 room, 10 door there. */
	static int[] door(int x, int y, int face, int scene, int room, int door) {
		return new int[] { 1, DOOR, 0, x, y, 1, 1, face, scene, room, door };
	}

	/** The first and single forms (not rare or divine) of an element (DataGen PETS), none for -1. */
	static int[] wildPets(int e) {
		List<Integer> ids = new ArrayList<Integer>();
		// Each PETS[e] entry is a ">"-separated group, and id steps by the group's size so it
		// always points at a group's first form: a group "a>b>c" at id 10 adds 10 and the next
		// starts at 13. For e -1 id starts at 0 to avoid DEX[-1], and the loop never runs.
		for (int g = 0, id = e < 0 ? 0 : DEX[e]; e >= 0 && g < PETS[e].length; id += PETS[e][g++].split(">").length)
			if (!PETS[e][g].startsWith("*") && !PETS[e][g].startsWith("!"))
				ids.add(id);
		int[] r = new int[ids.size()];
		for (int i = 0; i < r.length; i++)
			r[i] = ids.get(i);
		return r;
	}

	static void tileset(int s) throws IOException {
		int[] px = new int[5 * T * T];
		for (int k = 0; k < 5; k++) {
			// Forces full alpha onto the RGB table colours.
			int c = 0xFF000000 | (k == 0 ? GROUND_COLOUR[s] : TILE_COLOUR[k]);
			for (int y = 0; y < T; y++)
				for (int x = 0; x < T; x++)
					px[y * 5 * T + k * T + x] = x == 0 || y == 0 ? darker(c) : c;
		}
		// Image s holds five 16-px slices in a row, 80 x 16.
		writeImage(s, 5 * T, T, px);
		DataOutputStream out = open("mod/mod_" + s + ".mid");
		out.writeShort(5);
		for (int k = 0; k < 5; k++) {
			out.writeByte(0);
			// Module k covers slice k, so a tile's module equals its collision value.
			out.writeShort(k * T);
			out.writeShort(0);
			out.writeShort(T);
			out.writeShort(T);
		}
		out.close();
	}

	/** Byte coordinates; layer 0 the collision grid, layer 1 the tile grid (slice = value). */
	static void writeMap(int id, int mod, int[][] grid) throws IOException {
		DataOutputStream out = open("map/map_" + id + ".mid");
		// Header: a 1, the tileset, width, height and tile size, then the layer count 2.
		out.writeByte(1);
		out.writeByte(mod);
		out.writeByte(W);
		out.writeByte(H);
		out.writeByte(T);
		out.writeByte(2);
		for (int layer = 0; layer < 2; layer++) {
			out.writeByte(layer);
			out.writeByte(layer);
			// Every cell is written, 1200 per layer, rather than only non-ground ones.
			out.writeShort(W * H);
			for (int x = 0; x < W; x++)
				for (int y = 0; y < H; y++) {
					// Coordinates are single bytes, so values from 256 up would wrap.
					out.writeByte(x);
					out.writeByte(y);
					// Both layers write the same grid value: collision in layer 0, slice in layer
					// 1.
					out.writeShort(grid[x][y]);
				}
		}
		out.close();
	}

	/*************************************** sprites ***************************************/

	static void sprites() throws IOException {
		// player: actions 0..12 = state * 3 + facing (0 down, 1 right, 2 up; left is right mirrored)
		// (a talker's body box reaches 16 px in front of it: the player talks from there)
		int[] me = { -7, -7, 14, 14 }, talker = { -8, -12, 16, 28 };
		// The player gets 13 actions, 0..12; actions 0..2 stand and the rest walk.
		person(PLAYER, 100, 0xFFE03030, 13, me);
		person(-1, 107, 0xFF3050E0, 0, me);
		// INTRO has one action, which person turns into a walk.
		person(INTRO, 200 + INTRO, 0xFFF0F0F0, 1, me);
		person(TALKER, 200 + TALKER, 0xFF2090E0, 6, talker);
		person(TALKER2, 200 + TALKER2, 0xFFE08020, 6, talker);

		// shadow: action 0 large (ride pet 3), 1 normal
		int[][] sh = { shape(28, 10, 0x60000000, true), pad(shape(18, 8, 0x60000000, true), 18, 8, 28, 10) };
		// oy -5 centres the 10-px-tall shadow vertically on the feet.
		sprite(SHADOW, 28, 10, -5, sh, new int[][] { { 9, 0 }, { 9, 1 } }, null, null);

		// emotes: 0..13; 7 the tip "!" over an obstacle, 13 the talk bubble "..."
		int[][] emote = new int[14][];
		int[][] act = new int[14][];
		for (int k = 0; k < 14; k++) {
			emote[k] = shape(16, 16, k == 7 ? 0xFFFFE040 : 0xFFFFFFFF, true);
			if (k == 7) {
				fill(emote[k], 16, 7, 3, 2, 7, 0xFF202020);
				fill(emote[k], 16, 7, 11, 2, 2, 0xFF202020);
			} else if (k == 13) {
				for (int d = 0; d < 3; d++)
					fill(emote[k], 16, 3 + d * 4, 7, 2, 2, 0xFF202020);
			} else
				fill(emote[k], 16, 5, 5, 6, 6, 0xFF000000 | hue(k));
			// Frame 14 + k is cell k drawn 2 px higher, so each emote alternates between two
			// heights.
			act[k] = new int[] { 4, k, 4, 14 + k };
		}
		sprite(EMOTE, 16, 16, -16, emote, act, null, null);

		// door: 0 closed, 1 opening, 2 open, 3 closing; the attack box is where it takes the player
		int[][] door = { shape(32, 16, 0xFF8B5A2B, false), shape(32, 16, 0xFF6B4020, false) };
		fill(door[1], 32, 4, 2, 24, 14, 0xFF201008);
		// Opening and closing alternate the two cells; closed and open hold one.
		sprite(DOOR, 32, 16, -16, door, new int[][] { { 9, 0 }, { 2, 0, 2, 1 }, { 9, 1 }, { 2, 1, 2, 0 } },
				new int[] { -16, -16, 32, 16 }, new int[] { -16, -16, 32, 16 });

		// chest: 0 closed, 1 open
		int[][] chest = { shape(20, 16, 0xFFE0B020, false), shape(20, 16, 0xFFE0B020, false) };
		fill(chest[0], 20, 0, 6, 20, 2, 0xFF805010);
		fill(chest[1], 20, 2, 2, 16, 8, 0xFF402808);
		sprite(CHEST, 20, 16, -16, chest, new int[][] { { 9, 0 }, { 9, 1 } }, new int[] { -10, -14, 20, 14 }, null);

		sprite(ENEMY, 20, 20, -20, new int[][] { shape(20, 20, 0xFF9030C0, true) }, new int[][] { { 4, 0, 4, 1 } },
				new int[] { -10, -14, 20, 14 }, new int[] { -10, -20, 20, 20 });

		// obstacles: 0 standing, 1 breaking (plays once), 2 gone (a flat remnant)
		obstacle(ROCK, 0xFF8A8A90, true);
		obstacle(TREE, 0xFF1E6A28, true);
		obstacle(GROW, 0xFFB040A0, false);
		sprite(BLOCK, 16, 16, -16, new int[][] { shape(16, 16, 0xFFC8A060, false) }, new int[][] { { 9, 0 } },
				new int[] { -8, -15, 15, 15 }, null);

		// laser: actions 0..3 = the beam's direction (down, right, up, left)
		int[][] laser = new int[4][];
		for (int d = 0; d < 4; d++) {
			laser[d] = shape(16, 16, 0xFF902020, false);
			// Pairs give the green mark's corner per direction: down (6, 12) at the bottom edge,
			// right (12, 6), up (6, 0), left (0, 6).
			int[] at = { 6, 12, 12, 6, 6, 0, 0, 6 };
			fill(laser[d], 16, at[d * 2], at[d * 2 + 1], 4, 4, 0xFF40FF40);
		}
		sprite(LASER, 16, 16, -16, laser, new int[][] { { 9, 0 }, { 9, 1 }, { 9, 2 }, { 9, 3 } },
				new int[] { -8, -15, 15, 15 }, new int[] { -8, -16, 16, 16 });

		// platform (a raft on water): 0 still, 1 and 2 moving
		int[] raft = shape(32, 16, 0xFFA07840, false);
		// Darker 1-px vertical lines every 8 px.
		for (int x = 0; x < 32; x += 8)
			fill(raft, 32, x, 0, 1, 16, 0xFF604020);
		// oy -8 centres the 16-px raft vertically on its position; all three actions hold the one
		// still frame.
		sprite(RAFT, 32, 16, -8, new int[][] { raft }, new int[][] { { 9, 0 }, { 9, 0 }, { 9, 0 } },
				new int[] { -16, -8, 32, 16 }, null);

		// wind: a gust going up and down
		sprite(WIND, 24, 24, -24, new int[][] { shape(24, 24, 0xA080E0F0, true) }, new int[][] { { 9, 0 } },
				new int[] { -12, -20, 24, 20 }, new int[] { -12, -24, 24, 24 });

		// sand trap: a pit on the ground
		int[] pit = shape(32, 24, 0xFFB07030, true);
		fill(pit, 32, 12, 9, 8, 6, 0xFF603010);
		sprite(TRAP, 32, 24, -12, new int[][] { pit }, new int[][] { { 9, 0 } }, new int[] { -12, -8, 24, 16 },
				null);
	}

	/**
	 * A person: cells 0..2 face down, right and up (a light mark where the face is). Actions 0..2
	 * stand, then groups of three walk (two frames, the second a step up), for n actions in all.
	 * s -1 writes only the image (the second outfit).
	 */
	static void person(int s, int img, int colour, int n, int[] body) throws IOException {
		int[][] cells = new int[3][];
		// Face mark corners per cell: down (6, 16), right (11, 8), up (6, 2).
		int[] mark = { 6, 16, 11, 8, 6, 2 };
		for (int d = 0; d < 3; d++) {
			cells[d] = shape(16, 24, colour, false);
			fill(cells[d], 16, 0, 0, 16, 2, darker(colour));
			fill(cells[d], 16, mark[d * 2], mark[d * 2 + 1], 4, 4, 0xFFFFFFFF);
		}
		if (s == -1) {
			writeImage(img, 48, 24, join(cells, 16, 24));
			return;
		}
		int[][] act = new int[n][];
		for (int a = 0; a < n; a++)
			act[a] = a < 3 ? new int[] { 9, a } : new int[] { 2, a % 3, 2, 3 + a % 3 };
		if (s == INTRO)
			act[0] = new int[] { 2, 0, 2, 3 };
		spriteImage(s, img, 16, 24, -24, cells, act, body, new int[] { -8, -24, 16, 24 });
	}

	static void obstacle(int s, int colour, boolean oval) throws IOException {
		// Cell 2 starts as zero pixels, so only the darker remnant drawn below shows.
		int[][] cells = { shape(24, 24, colour, oval), shape(24, 24, colour, oval), shape(24, 24, 0, false) };
		fill(cells[1], 24, 0, 10, 24, 4, 0xFFFFFFFF);
		fill(cells[2], 24, 2, 18, 20, 6, darker(colour));
		// The breaking action plays standing, crack, standing once.
		sprite(s, 24, 24, -24, cells, new int[][] { { 9, 0 }, { 2, 0, 2, 1, 2, 0 }, { 9, 2 } },
				new int[] { -10, -14, 20, 14 }, null);
	}

	static void sprite(int s, int w, int h, int oy, int[][] cells, int[][] actions, int[] body, int[] att)
			throws IOException {
		spriteImage(s, 200 + s, w, h, oy, cells, actions, body, att);
	}

	/**
	 * Image img holds the cells side by side; module k is cell k; frame k draws it at (-w/2, oy)
	 * from the feet and frame n + k 2 px higher (a step). Every frame has the same body and
	 * attack box ({x, y, w, h} from the feet; null for none).
	 */
	static void spriteImage(int s, int img, int w, int h, int oy, int[][] cells, int[][] actions, int[] body,
			int[] att) throws IOException {
		int n = cells.length;
		// All cells are joined into one image n * w wide.
		writeImage(img, n * w, h, join(cells, w, h));
		int[][] modules = new int[n][];
		int[][] frames = new int[2 * n][];
		for (int k = 0; k < n; k++) {
			modules[k] = new int[] { 0, k * w, 0, w, h };
			// Offset (-w/2, oy) is from the feet; oy -h puts the cell's bottom centre on them.
			frames[k] = new int[] { k, -w / 2, oy, 0 };
			frames[n + k] = new int[] { k, -w / 2, oy - 2, 0 };
		}
		// Boxes cover all 2n frames, the raised copies included.
		writeSprite(s, modules, frames, actions, boxes(body, 2 * n), boxes(att, 2 * n));
	}

	static int[][] boxes(int[] box, int frames) {
		if (box == null)
			return null;
		int[][] r = new int[frames][];
		for (int f = 0; f < frames; f++)
			r[f] = new int[] { f, box[0], box[1], box[2], box[3] };
		return r;
	}

	static int[] join(int[][] cells, int w, int h) {
		int[] px = new int[cells.length * w * h];
		for (int k = 0; k < cells.length; k++)
			for (int y = 0; y < h; y++)
				System.arraycopy(cells[k], y * w, px, y * cells.length * w + k * w, w);
		return px;
	}

	static int[] pad(int[] px, int w, int h, int nw, int nh) {
		int[] r = new int[nw * nh];
		for (int y = 0; y < h; y++)
			System.arraycopy(px, y * w, r, (y + (nh - h) / 2) * nw + (nw - w) / 2, w);
		return r;
	}

	static void fill(int[] px, int w, int x0, int y0, int fw, int fh, int argb) {
		for (int y = y0; y < y0 + fh; y++)
			for (int x = x0; x < x0 + fw; x++)
				px[y * w + x] = argb;
	}

	static int darker(int c) {
		// Halves each colour channel and keeps alpha; the 0x7F mask drops the bit each byte
		// receives from the byte above, e.g. 0xFF6CB04C becomes 0xFF365826.
		return (c & 0xFF000000) | ((c >> 1) & 0x7F7F7F);
	}

	static int hue(int k) {
		int[] c = { 0xE04040, 0xE0A040, 0xC0C040, 0x40C040, 0x40C0C0, 0x4060E0, 0xA040E0 };
		// k wraps round the seven colours, so emotes 0 and 7 would share one (7 uses its own
		// look).
		return c[k % c.length];
	}
}
