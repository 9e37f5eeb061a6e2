/*
 * Writes the title-screen data through DataGen's writers: the growing-pet sprite and its image,
 * the cartoon UI, the two title menus and fourteen one-note MIDI files. write() calls sprite,
 * cartoon, menu twice and music in turn. Every UI file starts with root's header and full-screen
 * container and uses the shared item and string encoders, so a change to a field's width or order
 * there changes all three UI files at once. The menus repeat the cartoon's four pictures at their
 * end positions and add the entry list on the panel.
 */
import java.io.*;

/**
 * MenuData: the data files of the title screens (see DataGen).
 *   ui/menu1.ui       the menu cartoon: background, title (id 1), panel (id 2), pet (id 3, frames
 *                     38..48 of the UI sprite); GameUI.updateMenuCartoon moves and turns them
 *   ui/menu.ui        the title menu without a save: new game, settings, help, about, exit, delete
 *   ui/menuSave.ui    the same with "continue" (GameMenu opens it when a save exists)
 *   UI sprite 351 (data spr_351, image 551): frames 0..48 are the pet, 38..48 growing in;
 *                     action 0 plays 38..48
 *   sound/N.mid       N = 0..13 (GameManager MUSIC_*): tiny one-note MIDI files
 */
class MenuData extends DataGen {

	static final int BACK = 0x183050, TITLE = 0xC04020, PANEL = 0x2A4A70, PANEL_LINE = 0x80A0D0;
	// entries: selected yellow with dark text, unselected blue with light text
	static final int SEL_BACK = 0xFFD040, SEL_LINE = 0xFFFFFF, SEL_TEXT = 0x202020;
	static final int UNSEL_BACK = 0x30507A, UNSEL_TEXT = 0xE0E0E0;
	static final int PET = 0xFFE08020;

	// pet sizes of frames 38..48 (frames 0..37 are the last size)
	static final int[] PET_SIZE = { 8, 16, 26, 38, 50, 62, 74, 86, 92, 86, 80 };

	static void write() throws IOException {
		sprite();
		cartoon();
		// text holds offsets into chs from 527; the menu without a save skips offset 1, the
		// continue label, so the other labels use the same strings in both menus.
		menu("ui/menu.ui", new String[] { "new", "setting", "help", "about", "exit", "delete" }, new int[] { 0, 2, 3, 4, 5, 6 });
		menu("ui/menuSave.ui", new String[] { "new", "continue", "setting", "help", "about", "exit", "delete" },
				new int[] { 0, 1, 2, 3, 4, 5, 6 });
		for (int i = 0; i < 14; i++)
			music(i);
	}

	/** Image 551: the pet sizes side by side; one module each; frame f shows one of them. */
	static void sprite() throws IOException {
		// All sizes go in one row: w sums them (618) and h is the largest (92), so each oval sits
		// at the top of its column with zero pixels below it.
		int w = 0, h = 0;
		for (int s : PET_SIZE) {
			w += s;
			h = Math.max(h, s);
		}
		int[] px = new int[w * h];
		int[][] modules = new int[PET_SIZE.length][];
		int x = 0;
		for (int m = 0; m < PET_SIZE.length; m++) {
			int s = PET_SIZE[m];
			int[] oval = shape(s, s, PET, true);
			for (int y = 0; y < s; y++)
				System.arraycopy(oval, y * s, px, y * w + x, s);
			// Module m starts where the sizes before it end, e.g. module 2 at x 24, followed by
			// its y and square size within image 551.
			modules[m] = new int[] { 0, x, 0, s, s };
			x += s;
		}
		writeImage(551, w, h, px);
		int[][] frames = new int[49][];
		for (int f = 0; f < frames.length; f++) {
			// Frames 0..37 all show the last module (size 80) and frame 38 + m shows module m; the
			// offset -s/2, -s puts the oval's bottom centre on the anchor, so the pet grows upward
			// from one point.
			int m = f < 38 ? PET_SIZE.length - 1 : f - 38;
			frames[f] = new int[] { m, -PET_SIZE[m] / 2, -PET_SIZE[m], 0 };
		}
		// Action 0 is eleven pairs, each a 1 followed by a frame from 38 to 48 in order.
		int[] act = new int[22];
		for (int i = 0; i < 11; i++) {
			act[i * 2] = 1;
			act[i * 2 + 1] = 38 + i;
		}
		writeSprite(351, modules, frames, new int[][] { act }, null, null);
	}

	/** menu1.ui: the final title y is 40 + 20 (the cartoon's last offset), the panel slides in. */
	static void cartoon() throws IOException {
		DataOutputStream o = root("ui/menu1.ui");
		o.writeByte(0);                       // no key rules
		o.writeByte(0);                       // no managers
		o.writeShort(4);
		item(o, 4, 0, 0, 640, 360, "", BACK, -1, 0, -1);
		item(o, 1, 40, 40, 320, 48, "宠物冒险", TITLE, 0xFFE080, 0xFFFFFF, -1);
		item(o, 2, 400, 40, 220, 310, "", PANEL, PANEL_LINE, 0, -1);
		// A box with no fill or line holding the pet at frame 38, the smallest size; the menus
		// draw frame 48 instead.
		item(o, 3, 80, 130, 240, 200, "", -1, -1, 0, 38);
		o.close();
	}

	/** The title menu: the cartoon's last picture and a list of entries on the panel (Recipe 2). */
	static void menu(String path, String[] cmd, int[] text) throws IOException {
		int n = cmd.length;
		DataOutputStream o = root(path);
		o.writeByte(0);                       // default key rules
		o.writeByte(1);
		o.writeByte(0);                       // up/down
		o.writeByte(1);                       // wraps
		o.writeShort(n);
		o.writeShort(n);
		o.writeByte(0);
		o.writeByte(0);
		for (int i = 0; i < n; i++) {
			// Command ids run 1..n in list order, and the entry items below use the same ids, so
			// entry i and cmd[i] share an id.
			o.writeShort(i + 1);
			string(o, cmd[i]);
		}
		o.writeShort(n);                      // a touch row a slot: selects the entry and reports
		for (int i = 0; i < n; i++) {
			// Each touch row starts with 19 + i and a 1, then the entry's rectangle, the same one
			// the entry item below is drawn at, and a 5.
			o.writeShort(19 + i);
			o.writeShort(1);
			int[] r = { 415, entryY(i), 190, 34, 5 };
			for (int v : r)
				o.writeShort(v);
		}
		// Four pictures plus one item per entry; this count must equal the items written after it.
		o.writeShort(4 + n);
		item(o, 10, 0, 0, 640, 360, "", BACK, -1, 0, -1);
		// Ids 10..13 keep these pictures apart from the entry ids 1..n.
		item(o, 11, 40, 60, 320, 48, "宠物冒险", TITLE, 0xFFE080, 0xFFFFFF, -1);
		item(o, 12, 400, 40, 220, 310, "", PANEL, PANEL_LINE, 0, -1);
		item(o, 13, 80, 130, 240, 200, "", -1, -1, 0, 48);
		for (int i = 0; i < n; i++) {
			o.writeByte(1);
			o.writeShort(i + 1);
			o.writeShort(415);
			o.writeShort(entryY(i));
			o.writeShort(190);
			o.writeShort(34);
			string(o, chs[527 + text[i]]);
			o.writeByte(4);
			o.writeByte(4);
			o.writeByte(0);
			// Selected look first, then unselected, in the same field order as the two looks
			// item() writes.
			o.writeInt(SEL_BACK);
			o.writeInt(SEL_LINE);
			o.writeInt(SEL_TEXT);
			o.writeShort(-1);
			o.writeByte(1);
			o.writeInt(UNSEL_BACK);
			o.writeInt(-1);
			o.writeInt(UNSEL_TEXT);
			o.writeShort(-1);
			o.writeByte(1);
			o.writeByte(0);
			o.writeByte(-1);
			o.writeByte(-1);
		}
		o.close();
	}

	static int entryY(int i) {
		// Entries step 42 px from y 52; with seven entries the last (i 6) spans 304..338, inside
		// the panel's 40..350.
		return 52 + i * 42;
	}

	/** Header and a full-screen root container, id 0. */
	static DataOutputStream root(String path) throws IOException {
		DataOutputStream o = open(path);
		o.writeShort(0);
		o.writeShort(0);
		o.writeByte(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(0);
		o.writeShort(640);
		o.writeShort(360);
		return o;
	}

	/** An unlisted item: the same look selected or not; frame = still frame of the UI sprite or -1. */
	static void item(DataOutputStream o, int id, int x, int y, int w, int h, String text, int back, int line,
			int color, int frame) throws IOException {
		o.writeByte(1);
		o.writeShort(id);
		o.writeShort(x);
		o.writeShort(y);
		o.writeShort(w);
		o.writeShort(h);
		string(o, text);
		o.writeByte(4);
		o.writeByte(4);
		o.writeByte(0);
		for (int k = 0; k < 2; k++) {
			o.writeInt(back);
			o.writeInt(line);
			o.writeInt(color);
			o.writeShort(frame);
			o.writeByte(1);
		}
		o.writeByte(0);
		o.writeByte(-1);
		o.writeByte(-1);
	}

	static void string(DataOutputStream o, String s) throws IOException {
		// The length prefix counts bytes, two per UTF-16 char: "new" writes 6 and then six bytes;
		// the empty string writes only 0.
		o.writeShort(s.length() * 2);
		o.writeChars(s);
	}

	/** A standard MIDI file, format 0: one note (pitch by n) and the end of the track. */
	static void music(int n) throws IOException {
		DataOutputStream o = open("sound/" + n + ".mid");
		// Standard header: chunk length 6, format 0, one track, 96 ticks per quarter note.
		o.writeBytes("MThd");
		o.writeInt(6);
		o.writeShort(0);
		o.writeShort(1);
		o.writeShort(96);
		// Delta 0 note-on at pitch 60 + n (73 for n 13), delta 96 note-off, then delta 0 and the
		// end-of-track meta event; the track length is taken from this array.
		byte[] track = { 0, (byte) 0x90, (byte) (60 + n), 64, 96, (byte) 0x80, (byte) (60 + n), 64, 0, (byte) 0xFF, 0x2F, 0 };
		o.writeBytes("MTrk");
		o.writeInt(track.length);
		o.write(track);
		o.close();
	}
}
