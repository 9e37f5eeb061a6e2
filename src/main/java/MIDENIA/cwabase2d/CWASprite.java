/*
 * Loads one sprite's images and animation data through the image and sprite-data managers,
 * advances its current action frame by frame, measures frame bounds and draws each frame as
 * modules cut from the images. initSprite reads row spriteIndex of
 * CWADataManager.objectSpriteIndex: element 0 picks the sprite data and the remaining elements are
 * image ids, one per img slot. It then calls setCurFrame(0) so that delay and maxFrame are loaded.
 * After that, updateAction consumes one tick per call and drawSprite draws the current frame
 * through drawFrame and drawModule.
 */
package MIDENIA.cwabase2d;

import MIDENIA.CWAGlobal;
import MIDENIA.cwaEX.CWAImageUtil;

import game.GameEvent;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class CWASprite implements CWAGlobal {

	// module flag -> drawRegion transform, per sprite transform
	public static final int[] TRANSTODG = { 0, 5, 3, 6, 2, 4, 1, 7 };

	/**
	 * Used by drawFrame for sprite transform 1 and indexed by the module flag, so flags must stay
	 * within 0..7.
	 */
	public static final int[] TRANSTODG_R = { 2, 4, 1, 7, 0, 5, 3, 6 };

	/**
	 * Used by drawFrame for sprite transform 3, with the same indexing by module flag.
	 */
	public static final int[] TRANSTODG_DR = { 3, 6, 0, 5, 1, 7, 2, 4 };

	/**
	 * Used by drawFrame for sprite transform 4, with the same indexing by module flag.
	 */
	public static final int[] TRANSTODG_D = { 1, 7, 2, 4, 3, 6, 0, 5 };
	/**
	 * Set to null by the release, remove and change methods, so most other methods must not run
	 * until initSprite or changeSprite sets it again.
	 */
	private CWASpriteStruct sprData;
	/**
	 * Parallel to imgIndex; a slot whose id is -1 stays null.
	 */
	private Image[] img;
	public int sprIndex;
	protected int curFrame;
	protected byte action;
	/**
	 * A value >= 0 names the action to switch to when this one ends; otherwise it is ANIMATE_HOLD,
	 * ANIMATE_REPEAT or another value that stops on the end.
	 */
	private byte animeMode;
	private int[] imgIndex;
	protected int maxFrame;
	/**
	 * Ticks left on the current frame, loaded by setCurFrame and counted down by updateAction.
	 */
	private int delay;
	private int delayPos;
	/**
	 * Extra ticks spent on each frame after delay reaches 0; setCurFrame refills it from delayPos.
	 */
	private int delayPosCount;
	
	/**
	 * Last flag applied by colorSprite, which does nothing when it is called again with the same
	 * flag.
	 */
	public int color = 0;
	/**
	 * Example: a row {7, 3, -1} gives two slots, loads image 3 into img[0], leaves img[1] null and
	 * fetches sprite data 7. The method always returns true.
	 */
	public boolean initSprite(int spriteIndex, boolean needAtt) {

		imgIndex = new int[CWADataManager.objectSpriteIndex[spriteIndex].length - 1];
		img = new Image[CWADataManager.objectSpriteIndex[spriteIndex].length - 1];

		for (int i = 0; i < img.length; i++) {

			imgIndex[i] = CWADataManager.objectSpriteIndex[spriteIndex][i + 1];
			if (imgIndex[i] != -1) {

				img[i] = CWAImageManager.getImg(imgIndex[i]);
			}
		}

		this.sprIndex = spriteIndex;
		this.sprData = CWASpDataManager
				.getSpriteData(CWADataManager.objectSpriteIndex[spriteIndex][0]);
		// Picks the action record stride used everywhere below, ACTIONDATALENGTHSP when true and
		// ACTIONDATALENGTH otherwise.
		this.sprData.isSpeedSprint = needAtt;

		// Reloads delay and maxFrame for the action the sprite already holds; action itself is not
		// reset.
		setCurFrame(0);

		return true;
	}

	public void removeSprite() {

		for (int i = 0; i < imgIndex.length; i++) {

			img[i] = null;
			if (imgIndex[i] != -1)
				CWAImageManager.removeImg(imgIndex[i]);
		}

		imgIndex = null;
		sprData = null;

		// Reads objectSpriteIndex[sprIndex], so sprIndex must still name the row this sprite was
		// built from.
		CWASpDataManager.removeSpriteData(CWADataManager.objectSpriteIndex[sprIndex][0]);
	}

	public void releaseSprite() {
		// A null imgIndex marks an already released sprite, so repeated calls do nothing.
		if (imgIndex != null) {
			for (int i = 0; i < imgIndex.length; i++) {

				img[i] = null;
				if (imgIndex[i] != -1)
					CWAImageManager.releaseImg(imgIndex[i]);
			}

			imgIndex = null;
			sprData = null;

			CWASpDataManager.releaseSpriteData(CWADataManager.objectSpriteIndex[sprIndex][0]);
		}
	}

	/**
	 * Only the sprite data changes; images, action and curFrame stay, and delay and maxFrame keep
	 * their old values until setCurFrame runs again.
	 */
	public void changeSprite(int spriteIndex, boolean isRelease) {

		sprData = null;

		if (isRelease)
			CWASpDataManager.releaseSpriteData(CWADataManager.objectSpriteIndex[sprIndex][0]);
		else
			CWASpDataManager.removeSpriteData(CWADataManager.objectSpriteIndex[sprIndex][0]);

		sprIndex = spriteIndex;

		sprData = CWASpDataManager
				.getSpriteData(CWADataManager.objectSpriteIndex[spriteIndex][0]);
	}

	/**
	 * The old image in the slot is released or removed, unless its id was -1, before the new id is
	 * loaded into that slot.
	 */
	public void changeImage(int imgIdIndex, int imgId, boolean isRelease) {
		img[imgIdIndex] = null;
		if (imgIndex[imgIdIndex] != -1) {
			if (isRelease)
				CWAImageManager.releaseImg(imgIndex[imgIdIndex]);
			else
				CWAImageManager.removeImg(imgIndex[imgIdIndex]);
		}

		imgIndex[imgIdIndex] = imgId;
		img[imgIdIndex] = CWAImageManager.getImg(imgIndex[imgIdIndex]);
	}

	/**
	 * Replaces each image with a black-and-white copy only while GameEvent.isReCall is 1;
	 * otherwise nothing changes.
	 */
	public void reCallImage() {
		if (GameEvent.isReCall == 1)
			for (int i = 0; i < img.length; i++)
				img[i] = imgIndex[i] == -1 ? null : CWAImageUtil.blackWhite(CWAImageManager
						.getImg(imgIndex[i]));
	}

	/**
	 * When isReCall is 0, the release runs on the first pass only, because it clears imgIndex;
	 * initSprite then reloads the unmodified images at frame 0 with isSpeedSprint false.
	 */
	public void reCallImg() {

		for (int i = 0; i < img.length; i++)

			if (GameEvent.isReCall == 1)
				img[i] = imgIndex[i] == -1 ? null : CWAImageUtil.blackWhite(CWAImageManager
						.getImg(imgIndex[i]));
			else
				this.releaseSprite();

		if (GameEvent.isReCall == 0) {

			this.initSprite(this.sprIndex, false);
		}
	}

	/**
	 * Follows the same pattern as reCallImg: flag 1 swaps in transparent copies, and flag 0
	 * releases the sprite and rebuilds it through initSprite.
	 */
	public void aphaSprite(int aphaFlag) {

		for (int i = 0; i < img.length; i++)
			if (aphaFlag == 1)
				img[i] = imgIndex[i] == -1 ? null : CWAImageUtil.transparent(CWAImageManager
						.getImg(imgIndex[i]), 100);
			else
				this.releaseSprite();

		if (aphaFlag == 0) {

			this.initSprite(this.sprIndex, false);
		}
	}

	/**
	 * Flag 1 swaps in colour-changed copies, and flag 0 releases the sprite and reloads the plain
	 * images through initSprite.
	 */
	public void colorSprite(int colorFlag) {

		if (this.color != colorFlag) {
			this.color = colorFlag;
			for (int i = 0; i < img.length; i++)
				if (colorFlag == 1) {

					img[i] = imgIndex[i] == -1 ? null : CWAImageUtil.changeColor(CWAImageManager
							.getImg(imgIndex[i]), 100, 120, 0, 0);

				}

				else
					this.releaseSprite();

			if (colorFlag == 0) {

				this.initSprite(this.sprIndex, false);
			}

		}
	}

	/**
	 * With the same id and forceSet false, the running frame and its counters are kept; otherwise
	 * the action restarts at frame 0. The mode is stored in either case, and the method always
	 * returns true.
	 */
	public boolean setAction(byte id, byte mode, boolean forceSet) {

		if (action == id && !forceSet)
			action = id;
		else {

			action = id;
			setCurFrame(0);
		}

		animeMode = mode;

		return true;
	}

	/**
	 * Does not reset curFrame or reload delay, so curFrame must already be valid for the new
	 * action.
	 */
	public void setAction(byte id, byte mode) {

		action = id;
		animeMode = mode;
	}

	public void setAnimeMode(byte mode) {

		animeMode = mode;
	}

	/**
	 * Slot 0 of each frame record is its delay and maxFrame is the record count. If the stride is
	 * 2, a record {3, 5, 0, 6} gives maxFrame 2 and a delay of 3, which is stored as 2 because one
	 * tick is consumed here. Without sprite data or actions, only curFrame changes.
	 */
	public void setCurFrame(int frame) {

		curFrame = frame;

		if (sprData != null) {

			if (sprData.actions != null) {
				if (sprData.isSpeedSprint) {

					delay = sprData.actions[action][curFrame * ACTIONDATALENGTHSP];

					maxFrame = sprData.actions[action].length / ACTIONDATALENGTHSP;
				} else {

					delay = sprData.actions[action][curFrame * ACTIONDATALENGTH];

					maxFrame = sprData.actions[action].length / ACTIONDATALENGTH;
				}

				delayPosCount = this.delayPos;
				if (delay > 0) {
					delay--;
				} else {

					if (delayPosCount > 0) {
						delayPosCount--;
					}

				}
			}
		}

	}

	/**
	 * Sets the extra ticks for every frame, because setCurFrame restores the counter from delayPos
	 * on each frame.
	 */
	public void setdelayPos(int delayPos) {

		this.delayPos = delayPos;
		delayPosCount = delayPos;
	}

	/**
	 * Each call spends one tick, from delay first, then from delayPosCount, and only then
	 * advances. With delayPos 0 and a raw delay of 3, the frame stays current for three calls. It
	 * returns true only on the call that runs past the last frame. Any mode that matches none of
	 * the branches leaves curFrame at maxFrame.
	 */
	public boolean updateAction() {

		boolean isEnd = false;

		if (delay > 0) {

			delay--;
		}

		else if (delayPosCount > 0) {
			delayPosCount--;
		}

		else {

			curFrame++;

			if (curFrame >= maxFrame)
				do {

					if (animeMode >= 0) {
						// switch to the follow-up action
						setAction(animeMode, ANIMATE_REPEAT, true);

						isEnd = true;
					} else if (animeMode == ANIMATE_HOLD) {
						// hold on the last frame
						curFrame--;
						setCurFrame(curFrame);

						isEnd = true;
					} else if (animeMode == ANIMATE_REPEAT) {
						// loop from the first frame
						setCurFrame(0);

						isEnd = true;
					}

					else {
						isEnd = true;
					}
				} while (false);
			else {
				setCurFrame(curFrame);
			}
		}

		return isEnd;
	}

	/**
	 * Also true once curFrame has gone past the last frame.
	 */
	public boolean isEndFrame() {

		if (curFrame >= maxFrame - 1)
			return true;

		return false;
	}

	public int delay() {

		return delay;
	}

	/**
	 * Also true for a frame whose delay is 0 from the start.
	 */
	public boolean isEnddelay() {

		if (delay == 0)
			return true;

		return false;
	}

	public boolean isCheckFrame(int whichFrame) {

		if (curFrame == whichFrame)
			return true;

		return false;
	}

	public byte getAction() {

		return action;
	}

	public int getCurFrame() {

		return curFrame;
	}

	/**
	 * Merges the boxes of every frame in the action into one {x, y, width, height} box. Example:
	 * {0, 0, 10, 10} and {-5, 2, 10, 4} give {-5, 0, 15, 10}. It returns null for an out-of-range
	 * action or for any exception, including a null first box.
	 */
	public int[] getActionImgWH(int action, byte trans) {
		int minX = 0;
		int minY = 0;
		int maxX = 0;
		int maxY = 0;
		int[] box = null;
		try {

			if (action >= 0 && action < sprData.actions.length) {

				box = getFrameImgWH(sprData.actions[action][1], trans);

				minX = box[0];
				maxX = box[0] + box[2];
				minY = box[1];
				maxY = box[1] + box[3];

				if (sprData.isSpeedSprint)
					for (int j = 1; j != sprData.actions[action].length / ACTIONDATALENGTHSP; j++) {

						box = getFrameImgWH(sprData.actions[action][1 + j * ACTIONDATALENGTHSP],
								trans);

						if (box != null) {

							if (minX > box[0])
								minX = box[0];
							if (maxX < box[0] + box[2])
								maxX = box[0] + box[2];
							if (minY > box[1])
								minY = box[1];
							if (maxY < box[1] + box[3])
								maxY = box[1] + box[3];
						}
					}
				else
					for (int j = 1; j != sprData.actions[action].length / ACTIONDATALENGTH; j++) {

						box = getFrameImgWH(sprData.actions[action][1 + j * ACTIONDATALENGTH],
								trans);

						if (box != null) {

							if (minX > box[0])
								minX = box[0];
							if (maxX < box[0] + box[2])
								maxX = box[0] + box[2];
							if (minY > box[1])
								minY = box[1];
							if (maxY < box[1] + box[3])
								maxY = box[1] + box[3];
						}
					}

				return new int[] { minX, minY, maxX - minX, maxY - minY };
			}
		} catch (Exception ex) {

			return null;
		}

		return null;
	}

	/**
	 * Module records hold id, x offset, y offset and flag. minx and miny are the smallest offsets,
	 * and width and height are the farthest module edge measured from them. Example: modules at x
	 * 0 and x 4, each 10 wide, give minx 0 and width 14. Transforms 1, 3 and 4 only move the
	 * origin to the mirrored edge, here -4 - 10 = -14, and other values keep the plain origin. An
	 * empty frame returns null.
	 */
	public int[] getFrameImgWH(int frame, byte trans) {

		if (sprData.frames[frame].length > 0) {

			int id = sprData.frames[frame][0];
			int minx = sprData.frames[frame][1];
			int miny = sprData.frames[frame][2];

			for (int i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH) {

				id = sprData.frames[frame][i];

				if (sprData.frames[frame][i + 1] < minx)
					minx = sprData.frames[frame][i + 1];
				if (sprData.frames[frame][i + 2] < miny)
					miny = sprData.frames[frame][i + 2];
			}

			int[] wh = new int[2];
			int width = 0;
			int height = 0;
			int i = 0;

			// Seeds width and height from the first module before the loop takes the maximum.
			wh = getModuleWH(i, id, frame, minx, miny, wh);

			width = wh[0];
			height = wh[1];

			for (i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH) {

				id = sprData.frames[frame][i];

				wh = getModuleWH(i, id, frame, minx, miny, wh);

				if (wh[0] > width)
					width = wh[0];
				if (wh[1] > height)
					height = wh[1];

			}

			int xxo = 0;
			int yyo = 0;
			switch (trans) {
			case 0:
				break;
			case 1: // mirrored horizontally
				id = sprData.frames[frame][0];

				if (sprData.frames[frame][3] % 2 == 1) {
					minx = -sprData.frames[frame][1] - sprData.modules[id * MODULEDATALENGTH + 4];
				} else {
					minx = -sprData.frames[frame][1] - sprData.modules[id * MODULEDATALENGTH + 3];
				}

				for (i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH) {

					id = sprData.frames[frame][i];

					if (sprData.frames[frame][i + 3] % 2 == 1) {
						xxo = -sprData.frames[frame][i + 1]
								- sprData.modules[id * MODULEDATALENGTH + 4];
						if (xxo < minx)
							minx = xxo;
					} else {
						xxo = -sprData.frames[frame][i + 1]
								- sprData.modules[id * MODULEDATALENGTH + 3];
						if (xxo < minx)
							minx = xxo;
					}

				}

				break;
			case 3: // mirrored on both axes
				id = sprData.frames[frame][0];

				if (sprData.frames[frame][3] % 2 == 1) {
					minx = -sprData.frames[frame][1] - sprData.modules[id * MODULEDATALENGTH + 4];
					miny = -sprData.frames[frame][2] - sprData.modules[id * MODULEDATALENGTH + 3];
				} else {
					minx = -sprData.frames[frame][1] - sprData.modules[id * MODULEDATALENGTH + 3];
					miny = -sprData.frames[frame][2] - sprData.modules[id * MODULEDATALENGTH + 4];
				}

				for (i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH) {

					id = sprData.frames[frame][i];

					if (sprData.frames[frame][i + 3] % 2 == 1) {
						xxo = -sprData.frames[frame][i + 1]
								- sprData.modules[id * MODULEDATALENGTH + 4];
						if (xxo < minx)
							minx = xxo;
						yyo = -sprData.frames[frame][i + 2]
								- sprData.modules[id * MODULEDATALENGTH + 3];
						if (yyo < miny)
							miny = yyo;
					} else {
						xxo = -sprData.frames[frame][i + 1]
								- sprData.modules[id * MODULEDATALENGTH + 3];
						if (xxo < minx)
							minx = xxo;
						yyo = -sprData.frames[frame][i + 2]
								- sprData.modules[id * MODULEDATALENGTH + 4];
						if (yyo < miny)
							miny = yyo;
					}

				}
				break;
			case 4: // mirrored vertically
				id = sprData.frames[frame][0];

				if (sprData.frames[frame][3] % 2 == 1) {
					miny = -sprData.frames[frame][2] - sprData.modules[id * MODULEDATALENGTH + 3];
				} else {
					miny = -sprData.frames[frame][2] - sprData.modules[id * MODULEDATALENGTH + 4];
				}

				for (i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH) {

					id = sprData.frames[frame][i];

					if (sprData.frames[frame][i + 3] % 2 == 1) {

						yyo = -sprData.frames[frame][i + 2]
								- sprData.modules[id * MODULEDATALENGTH + 3];
						if (yyo < miny)
							miny = yyo;
					} else {

						yyo = -sprData.frames[frame][i + 2]
								- sprData.modules[id * MODULEDATALENGTH + 4];
						if (yyo < miny)
							miny = yyo;
					}

				}
				break;
			}
			return new int[] { minx, miny, width, height };
		}
		
		return null;
	}

	/**
	 * Writes into and returns the array passed in. An odd flag swaps the module's width (slot 3)
	 * and height (slot 4), because the module is drawn turned.
	 */
	private int[] getModuleWH(int u, int id, int frame, int minx, int miny,
			int[] wh) {
		if (sprData.frames[frame][u + 3] % 2 == 1) {

			wh[1] = sprData.frames[frame][u + 2] - miny
					+ sprData.modules[id * MODULEDATALENGTH + 3];
			wh[0] = sprData.frames[frame][u + 1] - minx
					+ sprData.modules[id * MODULEDATALENGTH + 4];
		} else {

			wh[0] = sprData.frames[frame][u + 1] - minx
					+ sprData.modules[id * MODULEDATALENGTH + 3];
			wh[1] = sprData.frames[frame][u + 2] - miny
					+ sprData.modules[id * MODULEDATALENGTH + 4];
		}
		return wh;

	}

	/**
	 * The anchor is Graphics.TOP | Graphics.LEFT. Exceptions are swallowed, so a bad action or
	 * frame index draws nothing.
	 */
	public void drawSprite(Graphics g, int x, int y, byte trans) {

		// Slot 1 of the frame record holds the frame id, after the delay in slot 0.
		if (sprData.isSpeedSprint) {
			try {
				drawFrame(g, sprData.actions[action][curFrame * ACTIONDATALENGTHSP + 1], x, y,
						trans, Graphics.TOP | Graphics.LEFT);

			} catch (Exception e) {
			}
		} else

			try {
				drawFrame(g, sprData.actions[action][curFrame * ACTIONDATALENGTH + 1], x, y,
						trans, Graphics.TOP | Graphics.LEFT);
			} catch (Exception e) {
			}

	}

	/**
	 * Mirroring places a module at x - offset - size, so that its far edge meets the mirrored
	 * offset. Example: with x 100, offset 4 and width 10 under transform 1, the module is drawn at
	 * 86 and its right edge lands at 96. Transform values other than 0, 1, 3 and 4 draw nothing.
	 */
	public void drawFrame(Graphics g, int frame, int x, int y, byte trans,
			int anchor) {

		if (sprData.frames[frame].length > 0)

			switch (trans) {
			case 0:

				for (int i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH)
					drawModule(g, sprData.frames[frame][i],
							x + sprData.frames[frame][i + 1],
							y + sprData.frames[frame][i + 2],
							TRANSTODG[sprData.frames[frame][i + 3]], anchor);
				break;

			case 1:

				for (int i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH)

					if (sprData.frames[frame][i + 3] % 2 == 1) {
						drawModule(g, sprData.frames[frame][i], x
								- sprData.frames[frame][i + 1]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 4],
								y + sprData.frames[frame][i + 2],
								TRANSTODG_R[sprData.frames[frame][i + 3]],
								anchor);
					} else {

						drawModule(g, sprData.frames[frame][i], x
								- sprData.frames[frame][i + 1]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 3],
								y + sprData.frames[frame][i + 2],
								TRANSTODG_R[sprData.frames[frame][i + 3]],
								anchor);
					}

				break;

			case 3:

				for (int i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH)

					if (sprData.frames[frame][i + 3] % 2 == 1) {

						drawModule(g, sprData.frames[frame][i], x
								- sprData.frames[frame][i + 1]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 4],
								y
										- sprData.frames[frame][i + 2]
										- sprData.modules[sprData.frames[frame][i]
												* MODULEDATALENGTH + 3],
								TRANSTODG_DR[sprData.frames[frame][i + 3]],
								anchor);
					} else {

						drawModule(g, sprData.frames[frame][i], x
								- sprData.frames[frame][i + 1]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 3],
								y
										- sprData.frames[frame][i + 2]
										- sprData.modules[sprData.frames[frame][i]
												* MODULEDATALENGTH + 4],
								TRANSTODG_DR[sprData.frames[frame][i + 3]],
								anchor);
					}

				break;

			case 4:

				for (int i = 0; i < sprData.frames[frame].length; i += FRAMEDATALENGTH)

					if (sprData.frames[frame][i + 3] % 2 == 1) {

						drawModule(g, sprData.frames[frame][i], x
								+ sprData.frames[frame][i + 1], y
								- sprData.frames[frame][i + 2]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 3],
								TRANSTODG_D[sprData.frames[frame][i + 3]],
								anchor);
					} else {

						drawModule(g, sprData.frames[frame][i], x
								+ sprData.frames[frame][i + 1], y
								- sprData.frames[frame][i + 2]
								- sprData.modules[sprData.frames[frame][i] * MODULEDATALENGTH
										+ 4],
								TRANSTODG_D[sprData.frames[frame][i + 3]],
								anchor);
					}

				break;
			}
	}

	public void drawModule(Graphics g, int id, int x, int y, int trans,
			int anchor) {

		// Module slot 0 indexes img, slots 1-2 give the source position and slots 3-4 give the
		// size.
		g.drawRegion(img[sprData.modules[id * MODULEDATALENGTH]],
				sprData.modules[id * MODULEDATALENGTH + 1], sprData.modules[id * MODULEDATALENGTH + 2],
				sprData.modules[id * MODULEDATALENGTH + 3], sprData.modules[id * MODULEDATALENGTH + 4],
				trans, x, y, anchor);
	}

	/**
	 * True when there is no sprite data or no attData.
	 */
	public boolean isNoAttData() {
		if (sprData == null || sprData.attData == null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the attData entry for the current frame id; sprData must be non-null, which
	 * isNoAttData checks.
	 */
	public short[] getAttData() 
	{
		if (sprData.attData == null) return null;
		if(sprData.isSpeedSprint)
		return sprData.attData[sprData.actions[action][curFrame * ACTIONDATALENGTHSP + 1]];

		else

			return sprData.attData[sprData.actions[action][curFrame * ACTIONDATALENGTH + 1]];
	}

	/**
	 * Looks up beattData the same way getAttData looks up attData, by the current frame id.
	 */
	public short[] getbeattData()
	{
		if (sprData.beattData == null) return null;
		if(sprData.isSpeedSprint)
		return sprData.beattData[sprData.actions[action][curFrame * ACTIONDATALENGTHSP + 1]];

		else
		return sprData.beattData[sprData.actions[action][curFrame * ACTIONDATALENGTH + 1]];
	}

}
