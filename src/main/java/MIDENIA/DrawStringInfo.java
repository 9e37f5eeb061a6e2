/*
 * Holds data for drawing one string: a 50 by 5 colour table, widths and a position.
 */
package MIDENIA;

final class DrawStringInfo {
	/** 颜色数组 */
	public int colorData[][] = new int[50][5];
	/** 字宽,混合字平均宽度 */
	public int charW,totalWidth;
	/** 位置信息 */
	public int pos;
}
