/*
 * Caches parsed sprite data by index with a use count. getSpriteData loads a sprite file on the
 * first request and counts every request; removeSpriteData lowers the count, and the release
 * methods drop entries whose count has reached 0. init must run first to size the table.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWATools;

public class CWASpDataManager {

	// 静态存储
	private static CWASpriteStruct[] spData;

	// 静态存储空间大小
	private static int spDataSize;

	public static void init(int spdnum) {
		spDataSize = spdnum;
		spData = new CWASpriteStruct[spDataSize];
	}

	/**
	 * The file is read into a 20000-byte buffer, and five short arrays are read one after another
	 * through the shared position: modules, frames, actions, then two per-frame tables. Frames
	 * must be loaded before the tables, because its length sizes them.
	 */
	public static CWASpriteStruct getSpriteData(int index) {
		short[] tempShort;
		if (spData[index] == null) {
			spData[index] = new CWASpriteStruct();
			
			byte[] tempData = new byte[20000];
			int[] position = new int[1];
			CWATools.getStream(tempData, "/data/spr/spr_" + index
					+ "_all(r)", 0);
			spData[index].modules = CWATools.loadInfShort(tempData,
					spData[index].modules, position);
			spData[index].frames = CWATools.loadInfShort(tempData,
					spData[index].frames, position);
			spData[index].actions = CWATools.loadInfShort(tempData,
					spData[index].actions, position);
			tempShort = null;
			tempShort = CWATools
					.loadInfShort(tempData, tempShort, position);
			spData[index].beattData = formatData(tempShort,spData[index].beattData, spData[index].frames.length);
			
			tempShort = null;
			tempShort = CWATools
					.loadInfShort(tempData, tempShort, position);
			spData[index].attData = formatData(tempShort,spData[index].attData, spData[index].frames.length);
		}
		spData[index].count++;
		return spData[index];
	}
	
	/**
	 * Splits data into groups of five: the first short is a frame index, and the other four are
	 * appended to that frame's list. Example: {2, a, b, c, d} puts {a, b, c, d} in result[2].
	 * Frame indices must be below size; null data gives null.
	 */
	private static short[][] formatData(short[] data,short[][] des,int size){
		short[][] result;
		if(data != null){
			result = new short[size][];
			for (int i = 0; i < data.length / 5; i++) {
				result[data[i * 5]] = CWATools.arrayAppend(
						result[data[i * 5]], new short[] { data[i * 5 + 1],
								data[i * 5 + 2], data[i * 5 + 3],
								data[i * 5 + 4] });
			}
			return result;
		};
		return null;
	}

	/**
	 * Floors the count at 0 without freeing the entry.
	 */
	public static void removeSpriteData(int index) {
		spData[index].count--;
		if (spData[index].count <= 0) {
			spData[index].count = 0;
		}
	}

	/**
	 * Frees the entry only when its count is 0; true means it was removed.
	 */
	public static boolean releaseSpriteData(int index) {
		// 清除单独一项精灵资源
		boolean released = false;
		if (spData[index].count <= 0) {
			spData[index].count = 0;
			spData[index] = null;
			released = true;
		}
		return released;
	}

	public static void releaseSpriteData() {
		// 清除多项精灵资源
		for (int i = 0; i < spDataSize; i++) {
			if (spData[i] != null && spData[i].count <= 0) {
				spData[i] = null;
			}
		}
	}

	public static void clear() {
		// 清除全部spData
		for (int i = 0; i < spDataSize; i++) {
			spData[i] = null;
		}
	}

	public static void destroy() {
		// 清除全部SpData空间
		spData = null;
		spDataSize = 0;
	}
}
