/*
 * Static tables loaded from resources: the game tables, the string table, the map-module image
 * index, the sprite image index and the textures. Every array stays null until init runs, so init
 * must be called before any reader uses these fields. Each later lookup is a plain array index
 * with no range check.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWATools;

/**
 * 数据管理：游戏表格、字符串、地图模块图片索引、精灵图片索引和纹理，首次初始化时由 init() 读入。
 * The files are made by tools/datagen/DataGen.java, which also tells what each table's columns hold.
 */
public class CWADataManager {

	// 表格 db_0..db_8：0宠物 1技能 2徽章 3护符和材料 4道具和捕兽球 5特殊道具 6增益 7异常 8技能等级上限
	public static short[][][] DataBase;

	// 字符串，index 0 为 ""
	public static String[] chs;

	// [模块id] = 图片id
	public static short[][] modImageIndex;

	// [精灵编号] = {精灵数据id, 图片id...}
	public static short[][] objectSpriteIndex;

	// 16x16 ARGB 纹理
	public static int[][] texData;

	/**
	 * Loads db_0.mid to db_8.mid in order, then the strings, the two indexes and the textures, all
	 * through CWATools stream helpers. Calling it again replaces every array.
	 */
	public static void init() {
		DataBase = new short[9][][];
		for (int i = 0; i < DataBase.length; i++) {
			DataBase[i] = CWATools.getShort2DArray(CWATools.getInputStream("/data/db/db_" + i + ".mid"));
		}
		// Only the first row of the two-dimensional string file is kept as the string table.
		chs = CWATools.get2DStrings(CWATools.getInputStream("/data/str/chs.mid"))[0];
		modImageIndex = CWATools.getShort2DArray(CWATools.getInputStream("/data/db/modImage.mid"));
		objectSpriteIndex = CWATools.getShort2DArray(CWATools.getInputStream("/data/db/objectSprite.mid"));
		texData = CWATools.getInt2DArray(CWATools.getInputStream("/data/db/texData.mid"));
	}

	/**
	 * An index outside any dimension throws ArrayIndexOutOfBoundsException. A row array shorter
	 * than col fails the same way.
	 */
	public static short getDataBase(byte table, short row, byte col) {
		return DataBase[table][row][col];
	}
}
