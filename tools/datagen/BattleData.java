/*
 * Builds the battle data through the shared DataGen writers: seven tinted pet sprites, fifteen
 * effect sprites, the background image, the trainer-intro script and its one-banner UI file.
 * Sprite pixels are written as image 200 plus the sprite id, which is the image the default
 * objectSpriteIndex row {s, 200 + s} names. Pet and hit-effect tints come from COLOUR by element
 * index.
 */
import java.io.*;

/**
 * BattleData: the data files of battles (see DataGen): the pet battle sprites 344..350 (table 0
 * column 17, one per element), the effect sprites of CWAEffect2D (262..268, 299..301, 304,
 * 306..309), /data/script/battleNpc.mid and /data/ui/npcEnemy.ui (the trainer-battle intro) and
 * the battle background, image 199 (GameBattle.BACKGROUND_IMG).
 */
class BattleData extends DataGen {

	// element colours, in table 0 column 1 order (木 土 水 火 鬼 风 电)
	static final int[] COLOUR = { 0xFF3C9A3C, 0xFF9A6A3A, 0xFF3070D0, 0xFFD83828, 0xFF7A48A8, 0xFF58B8A0, 0xFFE0C020 };

	static void write() throws IOException {
		for (int e = 0; e < 7; e++)
			petSprite(344 + e, COLOUR[e]);
		// effects: 20..26 hit by element (its colour, lighter), 27 buff, 28 debuff, 29 heal, 30..34 spare
		int[] fx = { 262, 263, 264, 265, 266, 267, 268, 299, 300, 301, 304, 306, 307, 308, 309 };
		int[] fxColour = { 0xC0FFE040, 0xC0A040E0, 0xC080FF80, 0xC0FFFFFF, 0xC0FFFFFF, 0xC0FFFFFF, 0xC0FFFFFF, 0xC0FFFFFF };
		// The first seven effects lighten their element colour. Masking with 0xFEFEFE lets the
		// shift halve each channel without spilling a bit into the next, and adding 0x80 per
		// channel cannot carry. For example, 0xFF3C9A3C gives 0x1E4D1E and then 0xC09ECD9E.
		for (int i = 0; i < fx.length; i++)
			effectSprite(fx[i], i < 7 ? 0xC0808080 + ((COLOUR[i] & 0xFEFEFE) >> 1) : fxColour[i - 7]);
		background();
		// trainer intro: one value a frame, the banner's x offset; the background shows from row 5
		writeS16("script/battleNpc.mid", new int[][] { { -640, -560 }, { -480, -400 }, { -320, -240 }, { -160, -80 },
				{ 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } });
		npcEnemyUi();
	}

	/**
	 * A pet: an oval body and an eye that shows the facing (the enemy is drawn mirrored). Actions
	 * (GamePet.setState): 0 stand, 1 attack (lunge), 2 hurt (shake), 3 dead (unused), 4 enter.
	 */
	static void petSprite(int s, int colour) throws IOException {
		// The 80x56 image holds the 64x56 body at the left and a 10x10 white eye square at x
		// 64..73; every other pixel stays transparent.
		int[] px = new int[80 * 56];
		int[] body = shape(64, 56, colour, true);
		for (int y = 0; y < 56; y++)
			System.arraycopy(body, y * 64, px, y * 80, 64);
		for (int y = 0; y < 10; y++)
			for (int x = 64; x < 74; x++)
				px[y * 80 + x] = 0xFFFFFFFF;
		writeImage(200 + s, 80, 56, px);
		int[][] modules = { { 0, 0, 0, 64, 56 }, { 0, 64, 0, 10, 10 } };
		int[] dx = { 0, 0, 12, 24, -8, 0, 0 };
		int[] dy = { 0, -3, 0, 0, 0, -40, -20 };
		int[][] frames = new int[dx.length][];
		// Each frame has two parts of four values, so writeRows writes n = 2: the body centred on
		// x with its bottom at the feet, and the eye at x + 10. Frame 2 puts them at x -20 and x
		// 22.
		for (int f = 0; f < dx.length; f++)
			frames[f] = new int[] { 0, dx[f] - 32, dy[f] - 56, 0, 1, dx[f] + 10, dy[f] - 44, 0 };
		// The row index is the action number, and each pair is {delay, frame}. Attack runs frames
		// 0, 2, 3, 2, 0 and holds frame 3 longest; enter drops in through frames 5 and 6.
		int[][] actions = {
			{ 4, 0, 4, 1 },
			{ 1, 0, 1, 2, 2, 3, 1, 2, 1, 0 },
			{ 1, 4, 1, 0, 1, 4, 1, 0 },
			{ 1, 0 },
			{ 1, 5, 1, 6, 1, 0 },
		};
		writeSprite(s, modules, frames, actions, null, null);
	}

	/** An effect: a burst growing in four frames, the same for each of its five actions. */
	static void effectSprite(int s, int colour) throws IOException {
		int[] size = { 16, 28, 40, 52 };
		// The bursts sit side by side: 16 + 28 + 40 + 52 = 136 wide, at x 0, 16, 44 and 84.
		int[] px = new int[136 * 52];
		int[][] modules = new int[4][];
		int x = 0;
		for (int i = 0; i < 4; i++) {
			int[] c = shape(size[i], size[i], colour, true);
			for (int y = 0; y < size[i]; y++)
				System.arraycopy(c, y * size[i], px, y * 136 + x, size[i]);
			modules[i] = new int[] { 0, x, 0, size[i], size[i] };
			x += size[i];
		}
		writeImage(200 + s, 136, 52, px);
		int[][] frames = new int[4][];
		// Each burst is centred 28 above the feet: size 52 gives {3, -26, -54, 0}.
		for (int i = 0; i < 4; i++)
			frames[i] = new int[] { i, -size[i] / 2, -28 - size[i] / 2, 0 };
		int[] burst = { 1, 0, 1, 1, 1, 2, 1, 3 };
		writeSprite(s, modules, frames, new int[][] { burst, burst, burst, burst, burst }, null, null);
	}

	/** The battle background: sky, ground and the two places the pets stand on. */
	static void background() throws IOException {
		int[] px = new int[640 * 360];
		// i / 640 is the row, so rows 0..149 are sky.
		for (int i = 0; i < px.length; i++)
			px[i] = i / 640 < 150 ? 0xFF9CC8E8 : 0xFF7CB060;
		int[][] spot = { { 90, 226 }, { 410, 146 } };
		int[] oval = shape(120, 30, 0xFF5A8A44, true);
		// Only non-zero oval pixels are copied; each spot plus its 120x30 size must stay inside
		// 640x360.
		for (int[] p : spot)
			for (int y = 0; y < 30; y++)
				for (int x = 0; x < 120; x++)
					if (oval[y * 120 + x] != 0)
						px[(p[1] + y) * 640 + p[0] + x] = oval[y * 120 + x];
		writeImage(199, 640, 360, px);
	}

	/** npcEnemy.ui: one banner (id 1) that battleNpc.mid slides in (GameUI.updateNpcEnemy). */
	static void npcEnemyUi() throws IOException {
		DataOutputStream out = open("ui/npcEnemy.ui");
		out.writeShort(0);
		out.writeShort(0);
		out.writeByte(0);                                   // root container, id 0
		for (int v : new int[] { 0, 0, 0, 640, 360 })
			out.writeShort(v);
		out.writeByte(0);                                   // default key rules
		out.writeByte(0);                                   // no manager
		out.writeShort(1);                                  // one child
		out.writeByte(1);                                   // item, id 1
		for (int v : new int[] { 1, 0, 140, 640, 80 })
			out.writeShort(v);
		String text = "训练师向你发起挑战";
		// Unlike writeStrings, this length is a short that counts bytes, two per UTF-16 unit.
		out.writeShort(text.length() * 2);
		out.writeChars(text);
		out.writeByte(4);                                   // text centred
		out.writeByte(4);
		out.writeByte(0);
		for (int c : new int[] { 0x802020, 0xFFFFFF, 0xFFFFFF })
			out.writeInt(c);
		out.writeShort(-1);
		out.writeByte(0);
		for (int c : new int[] { 0x802020, 0xFFFFFF, 0xFFFFFF })
			out.writeInt(c);
		out.writeShort(-1);
		out.writeByte(0);
		out.writeByte(0);                                   // play type
		out.writeByte(-1);                                  // device font
		out.writeByte(-1);
		out.close();
	}
}
