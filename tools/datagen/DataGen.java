/*
 * DataGen: makes the game's data files under src/main/resources/data/ (the /data/... paths the
 * code opens), with one class a part: MenuData (title screens), WorldData (rooms), BattleData
 * (battles). Run from the project root:
 *
 *     javac -d target/datagen tools/datagen/*.java && java -cp target/datagen DataGen
 *
 * Everything is big-endian (DataOutputStream), in the layouts of the readers that load it:
 *   tables()   /data/db/db_0..8.mid, modImage.mid, objectSprite.mid, texData.mid
 *              (CWATools.getShort2DArray / getInt2DArray, loaded by CWADataManager.init)
 *   strings()  /data/str/chs.mid (CWATools.get2DStrings, one row: CWADataManager.chs)
 *   writeImage(), writeSprite(): the shared writers of images and sprites.
 *
 * Ids kept in step with the tables here:
 *   images  0..99 tileset images (modImageIndex); 100 player, 107 player's second outfit;
 *           101..104 ride pets 1..4; 105, 106, 108..198 free; 199 the battle background;
 *           200+s the image of sprite s.
 *   sprites row s of objectSpriteIndex = {sprite data s, its images}; 344..350 pet battle
 *           sprites, one per element (table 0 column 17).
 *   strings see the S_* offsets and strings(): every index is given once (put() checks it).
 */
import java.io.*;
import java.util.*;

/**
 * The one public entry point. Its helpers (open, writeS16, writeImage, writeSprite, shape) are
 * also the ones BattleData draws on. Tables and strings share chs: every name or description
 * column holds an index that put() fills.
 */
public class DataGen {

	/**
	 * The path is relative, so it resolves against the working directory; run from anywhere but
	 * the project root, the files land elsewhere.
	 */
	static final String OUT = "src/main/resources/data/";

	public static void main(String[] args) throws IOException {
		// tables() must run before strings(), because strings() ends by setting every unfilled
		// index to "" and after that any put() throws. chs must also be complete before
		// writeStrings writes it.
		tables();
		strings();
		// chs is a String[], not a String[][], so varargs wraps it as one element and the file
		// holds a single row.
		writeStrings("str/chs.mid", chs);
		MenuData.write();
		WorldData.write();
		BattleData.write();
	}

	/*************************************** writers ***************************************/

	static DataOutputStream open(String path) throws IOException {
		File f = new File(OUT + path);
		// mkdirs creates any missing folders, so a first run needs no tree. The stream is
		// buffered, so every caller must close it or the tail of the file is lost.
		f.getParentFile().mkdirs();
		return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(f)));
	}

	/** getShort2DArray: s16 row count, each row s16 n + n x s16. */
	static void writeS16(String path, int[][] rows) throws IOException {
		DataOutputStream out = open(path);
		out.writeShort(rows.length);
		for (int[] r : rows) {
			out.writeShort(r.length);
			for (int v : r) {
				// A value outside -32768..32767 would be cut to its low 16 bits, so it is refused;
				// 40000 casts to -25536 and throws. Row counts and row lengths go through
				// writeShort unchecked.
				if (v != (short) v)
					throw new IllegalArgumentException(path + ": " + v + " is not a short");
				out.writeShort(v);
			}
		}
		out.close();
	}

	/** getInt2DArray: as writeS16 with s32 values. */
	static void writeS32(String path, int[][] rows) throws IOException {
		DataOutputStream out = open(path);
		out.writeShort(rows.length);
		for (int[] r : rows) {
			out.writeShort(r.length);
			// No range check is needed here; texData's opaque colours, such as 0xFF2E8B2E, exceed
			// a short, which is why it uses this writer.
			for (int v : r)
				out.writeInt(v);
		}
		out.close();
	}

	/** get2DStrings: s16 rows, each s16 n, each string s8 length (<=127) + UTF-16 units. */
	static void writeStrings(String path, String[]... rows) throws IOException {
		DataOutputStream out = open(path);
		out.writeShort(rows.length);
		for (String[] r : rows) {
			out.writeShort(r.length);
			for (int i = 0; i < r.length; i++) {
				// A null entry is written as an empty string: a zero length byte and no units.
				String s = r[i] == null ? "" : r[i];
				// The length byte counts UTF-16 units, not bytes, and 127 is the most a signed
				// byte holds.
				if (s.length() > 127)
					throw new IllegalArgumentException(path + " [" + i + "] is longer than 127");
				out.writeByte(s.length());
				out.writeChars(s);
			}
		}
		out.close();
	}

	/**
	 * /data/img/img_ID.mid: a PNG stripped as CWATools.readPngToByte rebuilds it: s32 width,
	 * s32 height, u8 bit depth 8, u8 colour type 6, s32 IDAT length + the zlib stream of the
	 * RGBA rows (filter 0).
	 */
	static void writeImage(int id, int w, int h, int[] argb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			// Each row starts with PNG filter type 0, then RGBA bytes. write keeps only the low 8
			// bits of its int, so the shifts pick red, green, blue and then alpha out of ARGB.
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = argb[y * w + x];
				raw.write(c >> 16);
				raw.write(c >> 8);
				raw.write(c);
				raw.write(c >>> 24);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		// A DeflaterOutputStream on the default Deflater emits the zlib format, header and
		// checksum included, which is what an IDAT carries.
		java.util.zip.DeflaterOutputStream d = new java.util.zip.DeflaterOutputStream(z);
		raw.writeTo(d);
		d.close();
		DataOutputStream out = open("img/img_" + id + ".mid");
		out.writeInt(w);
		out.writeInt(h);
		out.writeByte(8);
		out.writeByte(6);
		// The IDAT length is the compressed size. The raw size is h rows of 1 + 4w bytes, which is
		// 1 + 4 x 80 = 321 per row for a pet sprite.
		out.writeInt(z.size());
		z.writeTo(out);
		out.close();
	}

	/** Pixels of one solid shape on a transparent ground: a rectangle, or an ellipse when oval. */
	static int[] shape(int w, int h, int argb, boolean oval) {
		int[] px = new int[w * h];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				// dx and dy are the pixel centre's offset from the middle as a fraction of the
				// size, so both lie in -0.5..0.5. The test keeps the pixels inside the ellipse
				// that touches all four edges; for w = 4, x = 0 gives dx = -0.375. Pixels outside
				// stay 0, fully transparent.
				double dx = (x + 0.5) / w - 0.5, dy = (y + 0.5) / h - 0.5;
				if (!oval || dx * dx + dy * dy <= 0.25)
					px[y * w + x] = argb;
			}
		return px;
	}

	/**
	 * /data/spr/spr_ID_all(r), all s16 (CWASpDataManager.getSpriteData): modules (count, width 5,
	 * {image slot, sx, sy, w, h} each), frames (count, width 4, each: n + n x {module, x, y,
	 * transform}, offsets from the feet), actions (count, width 2, each: n + n x {delay, frame}),
	 * body boxes and attack boxes (count, width 5, {frame, x, y, w, h} each; none = count 0).
	 */
	static void writeSprite(int id, int[][] modules, int[][] frames, int[][] actions,
			int[][] body, int[][] attack) throws IOException {
		DataOutputStream out = open("spr/spr_" + id + "_all(r)");
		writeFlat(out, modules, 5);
		writeRows(out, frames, 4);
		writeRows(out, actions, 2);
		writeFlat(out, body, 5);
		writeFlat(out, attack, 5);
		// out.size() counts the bytes written so far, so the whole sprite is measured before
		// close; a sprite over 20000 bytes is refused.
		if (out.size() > 20000)
			throw new IllegalArgumentException("sprite " + id + " is over 20000 bytes");
		out.close();
	}

	static void writeFlat(DataOutputStream out, int[][] rows, int width) throws IOException {
		// A null table is written as count 0 with the width still present, which is how
		// BattleData's sprites pass their body and attack boxes. Each row must hold exactly width
		// values; nothing checks this, and the count alone says how many rows follow.
		out.writeShort(rows == null ? 0 : rows.length);
		out.writeShort(width);
		for (int i = 0; rows != null && i < rows.length; i++)
			for (int v : rows[i])
				out.writeShort(v);
	}

	static void writeRows(DataOutputStream out, int[][] rows, int width) throws IOException {
		out.writeShort(rows.length);
		out.writeShort(width);
		for (int[] r : rows) {
			// Each row gets its own entry count, its length divided by width: an 8-value frame
			// gives 2 parts and a 10-value action gives 5 steps. Rows must be whole multiples of
			// width, because the division drops any remainder while every value is still written.
			out.writeShort(r.length / width);
			for (int v : r)
				out.writeShort(v);
		}
	}

	/*************************************** strings ***************************************/

	static final int STR_COUNT = 700;
	/**
	 * Every table's name and description columns hold indices into this array, and it is written
	 * as the single row of str/chs.mid.
	 */
	static String[] chs = new String[STR_COUNT];

	// String blocks (index = offset + row). See strings() for the whole map.
	static final int S_PET = 1, S_SKILL = 101, S_SKILL_DESC = 171, S_BUF = 241, S_DEBUF = 257,
			S_BADGE = 268, S_BADGE_DESC = 276, S_ITEM3 = 284, S_ITEM3_DESC = 304, S_ITEM4 = 324,
			S_ITEM4_DESC = 336, S_SPECIAL = 348, S_TIP = 359, S_ROOM = 384, S_BUF_DESC = 634,
			S_DEBUF_DESC = 650;

	/** Puts a string at a free index and returns the index (a table's name column). */
	static int put(int i, String s) {
		// Each index may be given only once; a second put, even with the same text, throws. This
		// catches a block that grows into the next one: a 71st skill name would reach 171, the
		// first skill description.
		if (chs[i] != null)
			throw new IllegalStateException("string " + i + " given twice");
		chs[i] = s;
		// Returning the index lets a table row place put(...) straight into its name column.
		return i;
	}

	static void puts(int i, String... s) {
		// Fills consecutive indices from i on: puts(514, a, b, c) fills 514, 515 and 516.
		for (int k = 0; k < s.length; k++)
			put(i + k, s[k]);
	}

	/*************************************** tables ****************************************/

	// Element names in GamePet.baneStr order; the element is also the dex category (GamePlayer
	// pokPetMapArray {0,16,32,48,64,76,88}), so pets of element e are ids DEX[e]..DEX[e+1]-1.
	static final String[] ELEMENT = { "木", "土", "水", "火", "鬼", "风", "电" };
	/**
	 * The closing 100 is an end marker, so DEX[e + 1] bounds the last element too. pets() throws
	 * unless each element's groups add up to its span exactly, for example 16 for element 0 with 3
	 * + 3 + 3 + 2 + 2 + 1 + 1 + 1.
	 */
	static final int[] DEX = { 0, 16, 32, 48, 64, 76, 88, 100 };

	// Pets per element, in id order: "a>b>c" is an evolution chain, "*" rare, "!" divine.
	static final String[][] PETS = {
		{ "芽芽兽>藤叶兽>古树兽", "花苞鼠>花冠鼠>繁花鼠", "松果球>松针猬>松林猬", "青竹蛇>翠竹蟒", "蘑菇仔>蘑菇王", "草笛鸟", "*灵芝鹿", "!森林神兽" },
		{ "泥丸兽>岩甲兽>山岳兽", "沙鼹鼠>钻地鼹>地心鼹", "石子龟>石盾龟>石城龟", "陶土犬>陶土獒", "沙丘蝎>沙暴蝎", "砂石蜥", "*琥珀犀", "!大地神兽" },
		{ "水滴兽>浪花兽>海潮兽", "泡泡鱼>浪里鱼>深海鱼王", "河虾仔>铁钳虾>巨钳虾", "水母灯>水母伞", "冰凌兔>霜雪兔", "雨蛙", "*珍珠蚌", "!海洋神兽" },
		{ "火苗兽>烈焰兽>炎魔兽", "火狐崽>赤焰狐>九尾焰狐", "炭球鼠>火炭鼠>熔岩鼠", "火花雀>火焰鹰", "灯芯虫>火萤虫", "火山蜥", "*赤炎鸟", "!火焰神兽" },
		{ "小幽灵>幽影兽>冥影兽", "灯笼魂>鬼火灯>冥火灯", "骨头犬>骷髅犬", "纸人偶>怨念偶", "*夜魅猫", "!幽冥神兽" },
		{ "小旋风>疾风兽>飓风兽", "绒毛鸟>羽翼鸟>天翔鹰", "蒲公英>飞絮精", "风铃蝶>风暴蝶", "*云豹", "!苍穹神兽" },
		{ "电球兽>雷电兽>雷霆兽", "电鳗仔>电鳗>雷鳗王", "磁石怪>磁暴怪", "闪电羊>雷云羊", "*雷角鹿", "!雷神兽" },
	};

	// Per element: HP c5, c6; attack c8, c9; defence c11, c12; crit c14, c15 (GamePet.init).
	static final int[][] PET_BASE = {
		{ 48, 9, 9, 3, 5, 14, 3, 2 }, { 42, 8, 9, 3, 7, 18, 2, 2 }, { 45, 8, 10, 3, 6, 15, 3, 2 },
		{ 40, 7, 12, 3, 5, 13, 4, 3 }, { 38, 7, 11, 3, 5, 14, 6, 4 }, { 38, 7, 11, 3, 4, 13, 6, 4 },
		{ 40, 7, 12, 3, 4, 13, 5, 3 },
	};

	// Evolution material per element: item 12 + index in table 3 (17, index 5, is the key).
	static final int[] PET_STONE = { 0, 1, 2, 3, 4, 6, 7 };

	// Skill-level caps (table 8): row = pet type, column = GamePet.getSkillLevel() 0..4.
	// Types: 0 first form, 1 middle form or single, 2 last form, 3 rare, 4 divine.
	static final int[][] SKILL_CAP = {
		{ 0, 1, 1, 2, 2 }, { 0, 1, 2, 2, 3 }, { 0, 1, 2, 3, 4 }, { 1, 2, 3, 4, 4 }, { 2, 3, 4, 4, 4 },
	};

	static int[][] pets() {
		// Rows are indexed by pet id; the count checks below make the seven spans cover 0..99 with
		// no gap, so every row is filled.
		int[][] rows = new int[100][];
		for (int e = 0; e < 7; e++) {
			int id = DEX[e];
			for (String group : PETS[e]) {
				// The leading mark gives rarity 2 for divine and 1 for rare, and it is stripped
				// before the chain is split on '>'.
				int rarity = group.startsWith("!") ? 2 : group.startsWith("*") ? 1 : 0;
				String[] forms = group.replaceAll("[!*]", "").split(">");
				for (int f = 0; f < forms.length; f++) {
					// grade: stat bonus step; single pets count as a middle form
					int last = forms.length - 1;
					// A three-form chain gets grade 0, 1, 2 and type 0, 1, 2; a two-form chain
					// gets 0 then 2, skipping the middle; a single pet gets 1; rare gets grade 2
					// and type 3; divine gets grade 3 and type 4. Chain stars follow the grade
					// ({1,3}, {2,4}, {3,5}), and all other stars are fixed.
					int grade = rarity == 2 ? 3 : rarity == 1 ? 2 : forms.length == 1 ? 1 : f == last ? 2 : f;
					int type = rarity == 2 ? 4 : rarity == 1 ? 3 : forms.length == 1 ? 1 : f == last ? 2 : f;
					int[] star = rarity == 2 ? new int[] { 5, 5 } : rarity == 1 ? new int[] { 3, 5 }
							: forms.length == 1 ? new int[] { 1, 4 } : new int[] { 1 + grade, 3 + grade };
					int[] b = PET_BASE[e];
					// The forms of a chain take consecutive ids, so the next form is id + 1. The
					// last form gets -1 and no material; the first evolution costs 1 stone and the
					// second 3.
					boolean next = f < last;
					rows[id] = new int[] {
						put(S_PET + id, forms[f]), e, f,                    // 0 name, 1 element, 2 got by: 0 catch, 1/2 evolution (EVOLE_LEVEL[c2-1])
						star[0], star[1],                                   // 3/4 lowest/highest star
						b[0], b[1], 15 * grade,                             // 5-7 HP
						b[2], b[3], 4 * grade,                              // 8-10 attack
						b[4], b[5], 3 * grade,                              // 11-13 defence
						b[6], b[7], grade,                                  // 14-16 crit (prop 4)
						344 + e, type,                                      // 17 battle sprite, 18 pet type (table 8)
						next ? id + 1 : -1, next ? PET_STONE[e] : 0, next ? (f == 0 ? 1 : 3) : 0, // 19 next form or -1, 20/21 material (item 12 + c20) and count
						rarity };                                           // 22 rarity
					// id keeps counting across groups, so each element's pets fill its DEX span in
					// PETS order.
					id++;
				}
			}
			// A miscount in PETS fails here instead of shifting every later element's ids.
			if (id != DEX[e + 1])
				throw new IllegalStateException("element " + e + " has " + (id - DEX[e]) + " pets");
		}
		return rows;
	}

	// Buffs (table 6): name, description, turns, value 1, value 2 (GamePet.addBuf/bufVal).
	static final Object[][] BUFS = {
		{ "蓄力", "防御提升，回合结束时追加伤害", 3, 20, 50 },
		{ "狂暴", "防御下降，造成的伤害提升", 3, 20, 30 },
		{ "坚壁", "防御提升", 3, 30, 0 },
		{ "回复", "每回合恢复生命", 3, 10, 0 },
		{ "硬化", "每回合防御提升", 3, 0, 0 },
		{ "反弹", "受到攻击时有几率反弹伤害", 3, 50, 0 },
		{ "护盾", "受到攻击时有几率减半伤害", 3, 50, 50 },
		{ "专注", "暴击率提升", 3, 0, 0 },
		{ "强攻", "伤害提升，技能多消耗能量", 3, 30, 0 },
		{ "凶猛", "暴击率提升，防御下降", 3, 50, 20 },
		{ "攻击提升", "攻击提升", 3, 25, 0 },
		{ "复制", "复制对手的增益状态", 1, 0, 0 },
		{ "节能", "使用技能不消耗能量", 3, 0, 0 },
		{ "净化", "恢复生命并解除异常状态", 1, 20, 0 },
		{ "免疫", "不受异常状态影响", 3, 0, 0 },
		{ "怨念", "积蓄力量", 3, 10, 0 },
	};

	// Debuffs (table 7): name, description, turns (GamePet.addDebuf/debufVal).
	static final Object[][] DEBUFS = {
		{ "中毒", "每回合受到伤害", 3 },
		{ "冰冻", "被冻住，无法行动", 2 },
		{ "麻痹", "身体麻痹，无法行动", 1 },
		{ "诅咒", "最后一回合受到伤害", 3 },
		{ "混乱", "有几率攻击失误", 2 },
		{ "破绽", "暴击率下降", 3 },
		{ "虚弱", "造成的伤害下降", 3 },
		{ "破甲", "防御下降", 3 },
		{ "睡眠", "陷入睡眠，无法行动", 2 },
		{ "恐惧", "有几率无法行动", 2 },
		{ "封印", "无法使用技能", 2 },
	};

	// Skills (table 1), id = element * 10 + k: name, damage %, buff, debuff, parameter (column 8).
	// How GamePet.calHarm uses column 8: divisor for 1 and 7; debuff chance % for 2, 8, 22, 28,
	// 41, 47; damage % against a poisoned (3, 9) or frozen (23, 29) target; 150-or-more minus
	// own HP % for 53, 59. Skills not in calHarm's list (damage 0 here) are buff skills.
	static final Object[][] SKILLS = {
		{ "藤鞭", 100, -1, -1, 0 }, { "毒刺", 80, -1, 0, 4 }, { "催眠花粉", 60, -1, 8, 40 }, { "毒爆", 100, -1, -1, 200 },
		{ "光合作用", 0, 3, -1, 0 }, { "清新芳香", 0, 13, -1, 0 }, { "飞叶快刀", 140, -1, -1, 0 }, { "剧毒藤", 110, -1, 0, 3 },
		{ "睡眠种子", 90, -1, 8, 60 }, { "腐蚀毒液", 130, -1, -1, 260 },
		{ "冲撞", 100, -1, -1, 0 }, { "飞沙", 90, -1, 6, 20 }, { "落石", 120, -1, -1, 0 }, { "泥巴攻击", 90, -1, 5, 30 },
		{ "坚守", 0, 2, -1, 0 }, { "岩石护甲", 0, 4, -1, 15 }, { "地裂", 150, -1, -1, 0 }, { "沙尘暴", 110, -1, 7, 20 },
		{ "山崩", 170, -1, -1, 0 }, { "大地震动", 200, -1, -1, 0 },
		{ "水枪", 100, -1, -1, 0 }, { "水之护盾", 0, 6, -1, 0 }, { "冰冻光线", 80, -1, 1, 30 }, { "冰锥", 100, -1, -1, 220 },
		{ "清流守护", 0, 14, -1, 0 }, { "冥想", 0, 12, -1, 0 }, { "水炮", 150, -1, -1, 0 }, { "镜面水幕", 0, 5, -1, 0 },
		{ "暴风雪", 110, -1, 1, 50 }, { "冰山撞击", 140, -1, -1, 280 },
		{ "火花", 100, -1, -1, 0 }, { "火焰拳", 110, -1, -1, 0 }, { "喷火", 120, -1, -1, 0 }, { "烈焰冲锋", 130, -1, 7, 15 },
		{ "燃烧斗志", 0, 10, -1, 0 }, { "狂热", 0, 1, -1, 0 }, { "火焰漩涡", 150, -1, -1, 0 }, { "爆炎", 160, -1, -1, 0 },
		{ "烈焰风暴", 180, -1, -1, 0 }, { "炎爆", 210, -1, -1, 0 },
		{ "暗影球", 100, -1, 3, 100 }, { "鬼火", 80, -1, 4, 40 }, { "复制术", 0, 11, -1, 0 }, { "驱散之影", 100, -1, -1, 0 },
		{ "凝神", 0, 7, -1, 50 }, { "怨念积蓄", 0, 15, -1, 0 }, { "暗影爪", 150, -1, -1, 0 }, { "恐惧之眼", 100, -1, 9, 50 },
		{ "灵魂燃烧", 0, 8, -1, 0 }, { "灵魂驱散", 160, -1, -1, 0 },
		{ "疾风", 100, -1, -1, 0 }, { "风刃", 110, -1, -1, 0 }, { "燕返", 120, -1, -1, 0 }, { "背水一击", 100, -1, -1, 150 },
		{ "空气斩", 130, -1, -1, 0 }, { "真空波", 130, -1, 6, 25 }, { "暴风", 150, -1, -1, 0 }, { "龙卷风", 160, -1, -1, 0 },
		{ "风暴之翼", 180, -1, -1, 0 }, { "绝境之风", 100, -1, -1, 200 },
		{ "电击", 100, -1, -1, 0 }, { "电光", 110, -1, -1, 0 }, { "充能", 0, 9, -1, 0 }, { "雷击", 130, -1, -1, 0 },
		{ "蓄电", 0, 0, -1, 0 }, { "电能激发", 0, 10, -1, 0 }, { "雷电球", 150, -1, -1, 0 }, { "电磁护体", 0, 14, -1, 0 },
		{ "落雷", 180, -1, 2, 0 }, { "雷霆万钧", 210, -1, -1, 0 },
	};
	/**
	 * Both arrays are indexed by a skill's place within its element (id % 10): skill 16 needs
	 * level 3 and has 10 energy.
	 */
	static final int[] SKILL_LEVEL = { 0, 0, 1, 1, 2, 2, 3, 3, 4, 4 };
	static final int[] SKILL_ENERGY = { 20, 15, 15, 12, 10, 10, 10, 8, 8, 5 };

	static int[][] skills() {
		int[][] rows = new int[70][];
		for (int id = 0; id < 70; id++) {
			Object[] s = SKILLS[id];
			// The casts assume each SKILLS row is {String, Integer x 4}; any other type throws
			// ClassCastException.
			int dmg = (Integer) s[1], buf = (Integer) s[2], debuf = (Integer) s[3], p = (Integer) s[4];
			String el = ELEMENT[id / 10] + "系";
			String d;
			// A skill with a buff is described by the buff's name and text, whatever its damage or
			// parameter; only the other skills are described as attacks.
			if (buf != -1)
				d = el + "辅助，使自己获得“" + BUFS[buf][0] + "”：" + BUFS[buf][1] + "。";
			else {
				d = el + "攻击，威力" + dmg + "%";
				// These ids follow the calHarm list noted above SKILLS, so moving a skill to
				// another id changes its description as well.
				if (id == 1 || id == 7)
					d += "，并追加伤害";
				if (id == 3 || id == 9)
					d += "，对中毒的对手威力" + p + "%";
				if (id == 23 || id == 29)
					d += "，对冰冻的对手威力" + p + "%";
				if (id == 43 || id == 49)
					d += "，并驱散对手的增益状态";
				if (id == 53 || id == 59)
					d += "，自身生命越低威力越大";
				// Only the six chance skills state the parameter as a percentage: id 2 reads
				// 木系攻击，威力60%，有40%几率使对手睡眠。 while id 1 gets a plain ，使对手中毒 after its extra-damage
				// clause.
				if (debuf != -1)
					d += (id == 2 || id == 8 || id == 22 || id == 28 || id == 41 || id == 47 ? "，有" + p + "%几率" : "，")
							+ "使对手" + DEBUFS[debuf][0];
				d += "。";
			}
			// Name and description are both put here, so a skill's description index is always
			// S_SKILL_DESC + id.
			rows[id] = new int[] { put(S_SKILL + id, (String) s[0]), id / 10, put(S_SKILL_DESC + id, d), dmg,
					SKILL_LEVEL[id % 10], SKILL_ENERGY[id % 10], buf, debuf, p };
		}
		return rows;
	}

	/**
	 * Every table except texData goes through writeS16, so each value, colours and ids included,
	 * must fit a short.
	 */
	static void tables() throws IOException {
		// 0 pets: see pets()
		writeS16("db/db_0.mid", pets());
		// 1 skills: 0 name, 1 element, 2 description, 3 damage %, 4 skill level needed (table 8),
		//   5 max energy (uses), 6 buff it gives (table 6) or -1, 7 debuff or -1, 8 parameter
		writeS16("db/db_1.mid", skills());

		// 2 badges (CWAGlobal BADGE_*): 0 name, 1 icon, 2 description, 3 second description,
		//   4 how to get, 5/6 parameters: [0][5] light window (radius = c5/2), [1][6] HP +%,
		//   [2][6] defence +%, [3][5] damage +% in battleArea 2, [4][5] defence +%, [6][5] damage +%
		String[][] badge = {
			{ "火焰徽章", "照亮黑暗的地方" }, { "森林徽章", "宠物生命提升，可以砍倒树木" }, { "大地徽章", "宠物防御提升，可以击碎岩石" },
			{ "流水徽章", "可以在水上行走" }, { "疾风徽章", "宠物防御提升" }, { "幽魂徽章", "可以清除挡路的障碍" },
			{ "雷电徽章", "宠物伤害提升，异常状态时间减半" }, { "黄金徽章", "冠军的证明" } };
		int[][] badgeParam = { { 240, 0 }, { 0, 10 }, { 0, 10 }, { 20, 0 }, { 10, 0 }, { 0, 0 }, { 10, 0 }, { 0, 0 } };
		int[][] badges = new int[8][];
		// Columns 3 and 4 are always 0, which points them at chs index 0.
		for (int i = 0; i < 8; i++)
			badges[i] = new int[] { put(S_BADGE + i, badge[i][0]), i, put(S_BADGE_DESC + i, badge[i][1]), 0, 0,
					badgeParam[i][0], badgeParam[i][1] };
		writeS16("db/db_2.mid", badges);

		// 3 amulets 0..11 and materials 12..19 (17 the key): 0 name, 1 icon, 2 description,
		//   3 price, 4 currency (0 gold, else badges), 5/6 amulet effect (GamePet.getAttack,
		//   addDebuf, calHarm): [0] attack +c6% at HP <= c5%, [1] attack +c5%, [2] defence +c5%
		//   when attacked, [3] resists debuffs by c5%, [4] crit +c5
		Object[][] item3 = {
			{ "石头护符", "生命低于30%时攻击提升50%", 500, 0, 30, 50 }, { "海螺护符", "攻击提升15%", 500, 0, 15, 0 },
			{ "贝壳护符", "受到攻击时防御提升20%", 500, 0, 20, 0 }, { "乌鸦护符", "抵抗异常状态", 500, 0, 30, 0 },
			{ "龙骨护符", "暴击率提升", 500, 0, 15, 0 }, { "蜜蜂护符", "收藏用的护符", 200, 0, 0, 0 },
			{ "螃蟹护符", "收藏用的护符", 200, 0, 0, 0 }, { "骨头护符", "收藏用的护符", 200, 0, 0, 0 },
			{ "卷云护符", "收藏用的护符", 200, 0, 0, 0 }, { "鱼形护符", "收藏用的护符", 200, 0, 0, 0 },
			{ "树叶护符", "收藏用的护符", 200, 0, 0, 0 }, { "雷达护符", "收藏用的护符", 200, 0, 0, 0 },
			{ "翠绿石", "木系宠物进化的材料", 300, 0, 0, 0 }, { "大地石", "土系宠物进化的材料", 300, 0, 0, 0 },
			{ "流水石", "水系宠物进化的材料", 300, 0, 0, 0 }, { "火焰石", "火系宠物进化的材料", 300, 0, 0, 0 },
			{ "幽魂石", "鬼系宠物进化的材料", 300, 0, 0, 0 }, { "钥匙", "可以打开上锁的宝箱", 100, 0, 0, 0 },
			{ "疾风石", "风系宠物进化的材料", 300, 0, 0, 0 }, { "雷电石", "电系宠物进化的材料", 300, 0, 0, 0 },
		};
		writeS16("db/db_3.mid", items(item3, S_ITEM3, S_ITEM3_DESC));

		// 4 consumables and balls: 0 name, 1 icon, 2 description, 3 price, 4 currency (0 gold and
		//   sellable, else badges), 5 kind (0 ball, 1 heal, 2 energy, 3 both, 4 revive, 5 cure,
		//   6 excite), 6 heal % or energy (balls: catch chance %), 7 flat heal, 8 energy.
		//   0 is the sure-catch ball (CWACommon SMS_BALL).
		Object[][] item4 = {
			{ "必中球", "一定能捕获野生宠物", 5, 1, 0, 100, 0, 0 },
			{ "捕兽球", "捕捉野生宠物，对手生命越低越容易成功", 100, 0, 0, 30, 0, 0 },
			{ "高级捕兽球", "比捕兽球更容易捕捉成功", 300, 0, 0, 50, 0, 0 },
			{ "伤药", "恢复宠物30%的生命", 50, 0, 1, 30, 20, 0 },
			{ "好伤药", "恢复宠物60%的生命", 150, 0, 1, 60, 50, 0 },
			{ "能量饮料", "恢复技能能量5点", 80, 0, 2, 5, 0, 0 },
			{ "能量药剂", "恢复技能能量10点", 200, 0, 2, 10, 0, 0 },
			{ "全能药", "恢复全部生命和10点能量", 500, 0, 3, 100, 0, 10 },
			{ "清醒药", "解除所有异常状态", 100, 0, 5, 0, 0, 0 },
			{ "兴奋药水", "让宠物进入兴奋状态", 200, 0, 6, 0, 0, 0 },
			{ "复活草", "复活倒下的宠物并恢复25%的生命", 300, 0, 4, 25, 10, 0 },
			{ "复活药", "复活倒下的宠物并恢复50%的生命和5点能量", 600, 0, 4, 50, 20, 5 },
		};
		writeS16("db/db_4.mid", items(item4, S_ITEM4, S_ITEM4_DESC));

		// 5 special items (CWAGlobal POK_SPE_*; no code reads this table): 0 name, 1 icon, 2 0
		String[] special = { "宠物蛋", "疾跑坐骑", "隐踪坐骑", "飞行坐骑", "冲撞坐骑", "地图", "徽章盒", "灵巧药剂",
				"力量药剂", "体力药剂", "传送石" };
		int[][] specials = new int[special.length][];
		// The icon is the row index, and column 2 is always 0.
		for (int i = 0; i < special.length; i++)
			specials[i] = new int[] { put(S_SPECIAL + i, special[i]), i, 0 };
		writeS16("db/db_5.mid", specials);

		// 6 buffs, 7 debuffs: 0 name, 1 description, 2 turns, 3/4 values
		int[][] bufs = new int[BUFS.length][];
		// Descriptions go to S_BUF_DESC, far from the names at S_BUF, because the name blocks
		// 241..267 leave no room between them.
		for (int i = 0; i < BUFS.length; i++)
			bufs[i] = new int[] { put(S_BUF + i, (String) BUFS[i][0]), put(S_BUF_DESC + i, (String) BUFS[i][1]),
					(Integer) BUFS[i][2], (Integer) BUFS[i][3], (Integer) BUFS[i][4] };
		writeS16("db/db_6.mid", bufs);
		int[][] debufs = new int[DEBUFS.length][];
		// Debuffs have no values, so columns 3 and 4 are 0 and the row still has five columns like
		// a buff row.
		for (int i = 0; i < DEBUFS.length; i++)
			debufs[i] = new int[] { put(S_DEBUF + i, (String) DEBUFS[i][0]), put(S_DEBUF_DESC + i, (String) DEBUFS[i][1]),
					(Integer) DEBUFS[i][2], 0, 0 };
		writeS16("db/db_7.mid", debufs);

		// 8 skill-level caps
		writeS16("db/db_8.mid", SKILL_CAP);

		// modImageIndex: row = tileset (mod) id, values = its image ids (0..99 kept for tilesets)
		int[][] mod = new int[12][];
		// Tileset m uses image m alone, for the 12 tilesets 0..11.
		for (int m = 0; m < mod.length; m++)
			mod[m] = new int[] { m };
		writeS16("db/modImage.mid", mod);

		// objectSpriteIndex: row = sprite index: {sprite data id, image of slot 0, slot 1, ...}
		int[][] spr = new int[352][];
		// By default sprite s draws image 200 + s, the id the sprite writers use for their pixels;
		// sprites 344..350 fall inside these 352 rows.
		for (int s = 0; s < spr.length; s++)
			spr[s] = new int[] { s, 200 + s };
		spr[0] = new int[] { 0, 100 };                           // player (outfits 100 / 107)
		// Ride pets have two image slots: slot 0 is the pet's image 101..104 and slot 1 is the
		// player's image 100.
		for (int s = 1; s <= 4; s++)
			spr[s] = new int[] { s, 100 + s, 100 };              // ride pet + player
		writeS16("db/objectSprite.mid", spr);

		// texData: 16x16 ARGB textures for CWAEffect2D EFFECT_TEX, one per element
		int[][] tex = new int[7][256];
		int[][] col = { { 0x2E8B2E, 0x8FD14F }, { 0x8B5A2B, 0xC89B5E }, { 0x1E5AC8, 0x7EC8F0 },
				{ 0xC81E1E, 0xFFB428 }, { 0x5A2878, 0xB48CDC }, { 0x78B4A0, 0xE6F5F0 }, { 0xC8A000, 0xFFF56E } };
		// This draws diagonal stripes four pixels wide in the two colours, and odd textures slope
		// the other way. The + 32 keeps the sum positive when y is subtracted (x - y is at least
		// -15), because a negative % would give a -1 column index. For t = 1, x = 0, y = 5: 27 / 4
		// = 6, which is even, so the first colour is picked. Alpha is forced opaque.
		for (int t = 0; t < tex.length; t++)
			for (int y = 0; y < 16; y++)
				for (int x = 0; x < 16; x++)
					tex[t][y * 16 + x] = 0xFF000000 | col[t][((x + y * (t % 2 == 0 ? 1 : -1) + 32) / 4) % 2];
		// Written as s32 because opaque colours do not fit a short.
		writeS32("db/texData.mid", tex);
	}

	/** Item rows: {name, description, price, currency, values...} -> {name, icon, description, ...}. */
	static int[][] items(Object[][] src, int nameAt, int descAt) {
		int[][] rows = new int[src.length][];
		for (int i = 0; i < src.length; i++) {
			// Each output row is one longer: the icon, set to the row index, is inserted at column
			// 1. Row 0 of table 3, {name, text, 500, 0, 30, 50}, becomes {name index, 0, text
			// index, 500, 0, 30, 50}, and every value after the text must be an Integer.
			rows[i] = new int[src[i].length + 1];
			rows[i][0] = put(nameAt + i, (String) src[i][0]);
			rows[i][1] = i;
			rows[i][2] = put(descAt + i, (String) src[i][1]);
			for (int k = 2; k < src[i].length; k++)
				rows[i][k + 1] = (Integer) src[i][k];
		}
		return rows;
	}

	/*
	 * String map (chs; index 0 is ""):
	 *     1..100 pet names        101..170 skill names     171..240 skill descriptions
	 *   241..256 buff names     257..267 debuff names      268..275 badges, 276..283 their text
	 *   284..303 table 3 names  304..323 their text        324..335 table 4 names, 336..347 text
	 *   348..358 special items  359..383 tips              384..502 room names (384 + map id)
	 *   503..512 battle         513 purchase confirm (%s %s), 514..516 purchase progress
	 *   517..521 paid items (CWACommon SMS_* order), 522..526 their text
	 *   527..539 title menu     540..559 help pages        560..569 about
	 *   570..578 item refusals (570 + GamePet.canUseItem code)
	 *   579..632 free (menus, dialogs)   633 genuine-copy check reward
	 *   634..649 buff text      650..660 debuff text       661..699 free (NPC talk)
	 */
	static void strings() {
		// Index 0 is taken first, so no block may start at 0.
		put(0, "");

		puts(S_TIP, "背包已满", "需要钥匙才能打开", "游戏已保存", "%s可以进化了", "%s进化成了%s", "%s升到了%s级",
				"%s学会了%s", "野生的%s出现了", "捕获成功！", "捕获失败", "逃跑成功", "逃跑失败", "战斗胜利", "战斗失败",
				"获得经验%s", "获得金币%s", "能量不足", "没有可以出战的宠物", "暴击！", "效果拔群！", "效果不佳",
				"宠物已满，送往仓库", "训练师向你发起挑战", "确定", "返回");
		// battle (GameBattle): the BAT_* commands, then its messages
		puts(503, "技能", "捕捉", "道具", "宠物", "商店", "逃跑", "%s使用了%s", "%s受到%s点伤害", "%s倒下了", "去吧，%s！");

		// rooms: 384 + GameWorld.getMapId(scene, room); scenes as in GameConsole.sceneName
		String[] scene = { "序幕", "村庄", "碧水", "原木", "粘土", "黑石", "黑龙神殿", "天界", "远古", "道馆", "神兽迷宫", "室内" };
		// The room counts sum to 119, which fills 384..502.
		int[] rooms = { 2, 7, 8, 8, 13, 7, 2, 13, 7, 8, 15, 29 };
		int map = 0;
		// map keeps counting across scenes while r restarts at 1 in each, so scene 0 holds map ids
		// 0..1 and scene 1's seven rooms take 2..8.
		for (int s = 0; s < scene.length; s++)
			for (int r = 1; r <= rooms[s]; r++)
				put(S_ROOM + map++, scene[s] + "·" + number(r));

		// purchases (CWACommon.setSmsState; PetKingActivity's five paid items)
		put(513, "本次购买需确认%s次，已确认%s次。按确定键购买，按返回键取消。");
		puts(514, "正在连接计费服务", "正在提交购买请求", "正在等待购买结果");
		puts(517, "正版验证", "必中球", "一万金币", "练级礼包", "十枚徽章");
		puts(522, "验证正版，获得金币、道具和徽章，并开启后续内容。", "必定能捕获野生宠物的捕兽球。", "立即获得10000金币。",
				"携带的宠物各升5级（最高50级），已满50级的宠物可以进化。", "立即获得10枚徽章。");
		put(633, "，正版验证完成，获得2000金币、5个捕兽球、5个好伤药、2个复活药和5枚徽章。");

		// title menu, help and about
		puts(527, "新游戏", "继续游戏", "设置", "帮助", "关于", "退出", "删除存档", "音量：%s", "确定退出游戏吗？",
				"确定删除存档吗？删除后无法恢复。", "存档已删除", "按左右键调节音量", "第%s页/共%s页");
		puts(540, "【操作】方向键行走，确定键对话、调查和确认，返回键取消。也可以点击屏幕行走。",
				"【宠物】在野外行走会遇到野生宠物。战斗中可以使用技能和道具，或投出捕兽球捕捉宠物，必中球一定能捕捉成功。",
				"【属性】宠物分为木、土、水、火、鬼、风、电七系。木克土，土克水，水克火，火克木；风克电，电克鬼，鬼克风。",
				"【成长】战斗胜利获得经验，升级后能力提升，还能学会新技能。等级够高并带有进化材料时，宠物可以进化。",
				"【道具】宝箱里有道具和材料，上锁的宝箱需要钥匙。商店可以买卖道具，护符可以给宠物装备。",
				"【徽章】在道馆获胜可以得到徽章。徽章能让宠物更强，也能打开新的道路。",
				"【存档】进入新的房间时游戏自动保存。在标题菜单选择继续游戏，从存档处开始。");
		puts(560, "一款收集和培养宠物的角色扮演游戏。", "在各地冒险，收集一百种宠物，挑战各地的道馆。", "画面为简单的占位图形。");
		// GamePet.canUseItem: -1 usable, else 1..8
		puts(571, "宠物没有倒下，不能使用", "生命已满", "能量已满", "没有异常状态", "已经处于兴奋状态", "这里不能使用",
				"生命和能量都已满", "宠物已经倒下");
		// NPC talk (WorldData.TALK + n, NPC row column 12): the village's talkers
		puts(661, "欢迎来到村庄！从上面的门可以走到下一个地方。",
				"宝箱里有钥匙，用钥匙可以打开上锁的宝箱。那块石头可以推动。",
				"前面有野生宠物出没。石头可以推进光线里挡住它。",
				"木筏可以载你过河。那边的沙坑会把人卷走，小心！");

		// Every index never put becomes "", so all 700 entries are written and none stays null;
		// from here on put() throws for every index.
		for (int i = 0; i < chs.length; i++)
			if (chs[i] == null)
				chs[i] = "";
	}

	/**
	 * Chinese numerals for 0..99 only, since each digit indexes a ten-character string: 15 gives
	 * 十五 with no leading 一, 20 gives 二十, and 29 gives 二十九.
	 */
	static String number(int n) {
		String d = "零一二三四五六七八九";
		if (n < 10)
			return "" + d.charAt(n);
		return (n >= 20 ? "" + d.charAt(n / 10) : "") + "十" + (n % 10 == 0 ? "" : "" + d.charAt(n % 10));
	}
}
