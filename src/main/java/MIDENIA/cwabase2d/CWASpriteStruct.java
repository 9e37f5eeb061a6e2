/*
 * Plain data holder for one sprite's frames, actions, modules and per-frame box data.
 */
package MIDENIA.cwabase2d;

public class CWASpriteStruct {

	public short[][] frames;

	public short[][] actions;

	public short[] modules;

	public short[][] attData;

	public short[][] beattData;

	public int count;

	public boolean isSpeedSprint;
}
