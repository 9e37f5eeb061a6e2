/*
 * Plays one short visual effect for an actor: init reads a short[] descriptor whose first value
 * picks the effect, builds the needed ARGB images, and keeps the rest of the descriptor in data as
 * per-frame state. Each frame, update advances counters in data, and on the last frame it calls
 * stop() and then release() and returns false. render draws the images with Graphics.drawRGB at
 * the actor position minus the view point, using offsets read from data. Type numbers that match
 * no named effect instead play a fixed sprite animation chosen through sprIndex. The expected
 * order is init, start, then update and render once per frame.
 */
package MIDENIA.cwaEX;

import MIDENIA.cwabase2d.CWAActor;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWASprite;

import javax.microedition.lcdui.Graphics;

/**
 * 特效动画管理类
 */
public class CWAEffect2D extends CWAActor {
	/**进化*/
	public static final byte EFFECT_EVOLVE = 0;
	/**贴图*/
	public static final byte EFFECT_TEX = 1;
	/**幻影*/
	public static final byte EFFECT_ILLUSION = 2;
	/**恐吓*/
	public static final byte EFFECT_SCARE = 3;
	/**支援*/
	public static final byte EFFECT_CONTORT = 4;
	/**波*/
	public static final byte EFFECT_WAVE = 5;
	/**鼓舞*/
	public static final byte EFFECT_MORALEUP = 6;
	/**震荡*/
	public static final byte EFFECT_SHOCK = 7;
	/**形变*/
	public static final byte EFFECT_SHAPE = 8;
	/**色变*/
	public static final byte EFFECT_COLOR = 9;
	/**透明*/
	public static final byte EFFECT_APHA = 10;
	/**拖影*/
	public static final byte EFFECT_SMEAR1 = 11;

	public static final byte EFFECT_SMEAR2 = 12;

	public static final byte EFFECT_SMEAR3 = 13;

	public static final byte EFFECT_SMEAR4 = 14;

	public static final byte EFFECT_COLOR1=15;//拖影颜色渐变

	public static final byte EFFECT_APHA1=16;//射月还原

	public static final byte EFFECT_COLOR3=17;//射月还原下去
	/**无效果*/
	public static final byte EFFECT_NO = -1;
	
	/**
	 * Images built by init. What each index holds depends on the type: usually index 0 is the
	 * plain sprite frame and the others are copies that are recoloured, made transparent, scaled
	 * or composited.
	 */
	private CWAImageARGB[] effectArgb;
	/**
	 * Per-frame state copied from the tail of the descriptor. For most types index 0 is the frame
	 * counter and index 1 the total, and the offset tables that render reads follow them.
	 */
	private short[] data;
	/**
	 * Shock only: these offsets centre the shrunk image horizontally and keep its bottom edge on
	 * the original frame's bottom edge.
	 */
	private int tw=0,th=0;

	/**中毒*/
	public static final byte TEX_POISONING = 0;
	/**恢复上*/
	public static final byte TEX_RECOVERYUP = 1;
	/**迷惑*/
	public static final byte TEX_AVIANIZE = 2;
	/**加强*/
	public static final byte TEX_INTENSIFY = 3;
	/**上*/
	public static final byte TEX_UP = 0;
	/**下*/
	public static final byte TEX_DOWN = 1;
	/**左*/
	public static final byte TEX_LEFT = 2;
	/**右*/
	public static final byte TEX_RIGHT = 3;
	/**
	 * Sprite ids for the fixed-animation path, indexed by type - 20, so types 20 to 34 map to
	 * these 15 entries (type 20 uses 262).
	 */
	private int[] sprIndex = { 262,263,264,265,266,267,268,299,300,301,304,306,307,308,309, };
	/**
	 * Used only by the fixed-animation (default) path in init, update, render and the frame
	 * checks.
	 */
	public CWASprite sprite = new CWASprite();
	
	/**
	 * Set from descriptor[0] in init and read by update and render to choose a branch; noEffect
	 * sets it to EFFECT_NO.
	 */
	public byte type;

	/************************************************************************* 
	 * 描述：初始化效果数据
	 * @param data 数据数组 
	 ************************************************************************/
	public void init(short[] data) {
		// For most image types the descriptor begins with type, x, y, sprite id, frame and facing.
		// The type-specific fields start at index 6.
		type = (byte) data[0];
		switch (type) {
		case EFFECT_SMEAR1:
		case EFFECT_SMEAR4:
			// Smear1/4 layout: [6] is the image count n, then n-1 groups of four parameters start
			// at index 7, and the state tail follows them. For example, with n=3 the groups fill
			// 7..14 and this.data takes the descriptor from index 15 on.
			this.data = new short[data.length-7-(data[6]-1)*4];
			faceDir = (byte)data[5];
			System.arraycopy(data, 7+(data[6]-1)*4, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[data[6]];
			CWASprite sptemp=new CWASprite();
			// The temporary sprite exists only to extract one frame into effectArgb[0]. It is
			// removed at the end of the case, so only the ARGB copies stay alive.
			sptemp.initSprite(data[3], false);
			int[] wh=sptemp.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(sptemp,data[4],wh, (byte)data[5], effectArgb[0]);
			// Smear1 recolours each copy with all four values of its group. Smear4 passes only the
			// first two values of each group to reLightContrast. Index 0 keeps the plain frame in
			// both.
			if (data[0]==EFFECT_SMEAR1) {
				for (int i = 1; i < effectArgb.length; i++) {
					effectArgb[i]=effectArgb[0].copy();
					effectArgb[i]=CWAImageUtil.changeColor(effectArgb[i],data[7+(i-1)*4],
							data[7+(i-1)*4+1],data[7+(i-1)*4+2],data[7+(i-1)*4+3]);
				}
			}
			else {
				for (int i = 1; i < effectArgb.length; i++) {
					effectArgb[i]=effectArgb[0].copy();
					effectArgb[i]=CWAImageUtil.reLightContrast(effectArgb[i],data[7+(i-1)*4],
							data[7+(i-1)*4+1]);
				}
			}
			sptemp.removeSprite();
			sptemp=null;
			wh=null;
			break;
			case EFFECT_SMEAR2:
				faceDir = (byte)data[5];
				// Smear2 layout: [6] is the image count, transparency levels start at [7], and the
				// state tail starts at 9. With the two images render draws, the levels sit at 7
				// and 8.
				this.data = new short[data.length-9];
				System.arraycopy(data, 9, this.data, 0, this.data.length);
				setPosition(data[1], data[2]);
				effectArgb = new CWAImageARGB[data[6]];
				CWASprite sptemp1=new CWASprite();
				sptemp1.initSprite(data[3], false);
				int[] wh1=sptemp1.getFrameImgWH(data[4],(byte)data[5]);
				effectArgb[0]=new CWAImageARGB();
				effectArgb[0]=CWAImageUtil.getFrameImg(sptemp1,data[4],wh1, (byte)data[5], effectArgb[0]);
				for (int i = 1; i < effectArgb.length; i++) {
					effectArgb[i]=effectArgb[0].copy();
				}
				for (int i = 0; i < effectArgb.length; i++) {
					// Unlike smear1, index 0 is also made transparent here, so every drawn image
					// gets its own level data[7+i].
					effectArgb[i]=CWAImageUtil.transparent(effectArgb[i],data[i+7]);
				}
				sptemp1.removeSprite();
				sptemp1=null;
				wh1=null;
				break;
				case EFFECT_SMEAR3:
					faceDir = (byte)data[5];
					// Smear3 layout: [6] is the image count n, the n transparency levels fill
					// 7..6+n, and the state tail starts right after them at 7+n.
					this.data = new short[data.length-7-data[6]];
					System.arraycopy(data, 7+data[6], this.data, 0, this.data.length);
					setPosition(data[1], data[2]);
					effectArgb = new CWAImageARGB[data[6]];
					CWASprite sptemp2=new CWASprite();
					sptemp2.initSprite(data[3], false);
					int[] wh2=sptemp2.getFrameImgWH(data[4],(byte)data[5]);
					effectArgb[0]=new CWAImageARGB();
					effectArgb[0]=CWAImageUtil.getFrameImg(sptemp2,data[4],wh2, (byte)data[5], effectArgb[0]);
					for (int i = 1; i < effectArgb.length; i++) {
						effectArgb[i]=effectArgb[0].copy();
						
					}
					for (int i = 0; i < effectArgb.length; i++) {
						effectArgb[i]=CWAImageUtil.transparent(effectArgb[i],data[i+7]);
					}
					sptemp2.removeSprite();
					sptemp2=null;
					wh2=null;
					break;
					
		case EFFECT_COLOR1://拖影颜色渐变
				faceDir = (byte)data[5];
				// Same header and colour groups as smear1, but render draws only one image per
				// step, chosen by an index stored in the offset table.
				this.data = new short[data.length-7-(data[6]-1)*4];
				System.arraycopy(data, 7+(data[6]-1)*4, this.data, 0, this.data.length);
				setPosition(data[1], data[2]);
				effectArgb = new CWAImageARGB[data[6]];
				CWASprite sprtemp=new CWASprite();
				sprtemp.initSprite(data[3], false);
				int[] whr=sprtemp.getFrameImgWH(data[4],(byte)data[5]);
				effectArgb[0]=new CWAImageARGB();
				effectArgb[0]=CWAImageUtil.getFrameImg(sprtemp,data[4],whr, (byte)data[5], effectArgb[0]);
				for (int i = 1; i < effectArgb.length; i++) {
					effectArgb[i]=effectArgb[0].copy();
					effectArgb[i]=CWAImageUtil.changeColor(effectArgb[i],data[7+(i-1)*4],
							data[7+(i-1)*4+1],data[7+(i-1)*4+2],data[7+(i-1)*4+3]);
				}
				sprtemp.removeSprite();
				sprtemp=null;
				whr=null;
						break;
		case EFFECT_APHA1://射月还原
			// State tail from index 6: [0] is the frame counter, [1] is replaced just below, and
			// [2] is the number of horizontal segments.
			this.data = new short[data.length-6];
			faceDir = (byte)data[5];
			System.arraycopy(data, 6, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb =new CWAImageARGB[1];
			CWASprite spr=new CWASprite();
			spr.initSprite(data[3], false);
			int[] wh5=spr.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(spr,data[4],wh5, (byte)data[5], effectArgb[0]);//取出整份图片存入数组
			// data[1] becomes the segment height, for example 60 / 3 = 20. update then stops once
			// the counter reaches this height, so render's row range never goes past the image.
			this.data[1]=(short)(effectArgb[0].h/this.data[2]);//按分段数算出每段的高度
			spr.removeSprite();
			spr=null;
			break;
			case EFFECT_COLOR3: //s射月还原下去
				// Colour3 layout: [6..9] are the recolour values, [10] is the scale applied to the
				// base frame, and the state tail starts at 11. The overlay is a recoloured copy of
				// the already scaled frame.
				this.data = new short[data.length-11];
				faceDir = (byte)data[5];
				System.arraycopy(data, 11, this.data, 0, this.data.length);
				setPosition(data[1], data[2]);
				effectArgb = new CWAImageARGB[2];
				CWASprite sprt=new CWASprite();
				sprt.initSprite(data[3], false);
				int[] wh6=sprt.getFrameImgWH(data[4],(byte)data[5]);
				effectArgb[0]=new CWAImageARGB();
				effectArgb[0]=CWAImageUtil.getFrameImg(sprt,data[4],wh6, (byte)data[5], effectArgb[0]);
				// Scaling happens before the copy, so both images share the same size and drawing
				// offset.
				effectArgb[0] = CWAImageUtil.scale(effectArgb[0], 	data[10]);
				effectArgb[1] = effectArgb[0].copy();
				effectArgb[1]=CWAImageUtil.changeColor(effectArgb[1],data[6],data[7],data[8],data[9]);
				sprt.removeSprite();
				sprt=null;
				wh6=null;
					break;
		case EFFECT_COLOR:
			// Colour layout: [6..9] are the recolour values and the tail starts at 10. The overlay
			// is also passed through reLightContrast(1, 50) after recolouring.
			this.data = new short[data.length-10];
			faceDir = (byte)data[5];
			System.arraycopy(data, 10, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[2];
			CWASprite sprtp=new CWASprite();
			sprtp.initSprite(data[3], false);
			int[] wh7=sprtp.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(sprtp,data[4],wh7, (byte)data[5], effectArgb[0]);
			effectArgb[1] = effectArgb[0].copy();
			effectArgb[1]=CWAImageUtil.changeColor(effectArgb[1],data[6],data[7],data[8],data[9]);
			effectArgb[1] = CWAImageUtil.reLightContrast(effectArgb[1], 1, 50);
			sprtp.removeSprite();
			sprtp=null;
			wh7=null;
			break;
		case EFFECT_APHA:
			// Alpha layout: [6] is the overlay's transparency level and the tail starts at 7.
			this.data = new short[data.length-7];
			faceDir = (byte)data[5];
			System.arraycopy(data, 7, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[2];
			CWASprite sptp=new CWASprite();
			sptp.initSprite(data[3], false);
			int[] wh8=sptp.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(sptp,data[4],wh8, (byte)data[5], effectArgb[0]);
			effectArgb[1] = effectArgb[0].copy();
			effectArgb[1] = CWAImageUtil.transparent(effectArgb[1], data[6]);
			sptp.removeSprite();
			sptp=null;
			wh8=null;
			break;
		case EFFECT_SHAPE:
			// Shape state: [0] is the counter, [1] the total frames, [2] the current stage
			// (1-based), [3] the stage count, and [4] the mode. Stage s uses the scale, dx and dy
			// at (s-1)*3+5.
			this.data = new short[data.length-6];
			faceDir = (byte)data[5];
			System.arraycopy(data, 6, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[2];
			CWASprite sp=new CWASprite();
			sp.initSprite(data[3], false);
			int[] wh3=sp.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(sp,data[4],wh3, (byte)data[5], effectArgb[0]);
			sp.removeSprite();
			sp=null;
			wh3=null;
			effectArgb[1] = effectArgb[0].copy();
			// In mode 1 the first stage's transform is applied here, so the first render already
			// shows it. In other modes effectArgb[1] starts as a plain copy.
			if (this.data[4] == 1) {
				effectArgb[1] = CWAImageUtil.scale(effectArgb[1], this.data[(this.data[2] - 1) * 3 + 5]);
				effectArgb[1] = CWAImageUtil.reLightContrast(effectArgb[1], 1, 50);
				effectArgb[1].x += this.data[(this.data[2] - 1) * 3 + 6];
				effectArgb[1].y += this.data[(this.data[2] - 1) * 3 + 7];
			}
			break;
		case EFFECT_SHOCK:
			// Shock state: [0] is the counter, [1] the total, and [2] the blink half-period.
			// Descriptor 9..12 give width and height ratios as numerator/denominator pairs.
			this.data = new short[data.length-6];
			faceDir = (byte)data[5];
			System.arraycopy(data, 6, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[2];
			CWASprite s=new CWASprite();
			s.initSprite(data[3], false);
			int[] wh4=s.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(s,data[4],wh4, (byte)data[5], effectArgb[0]);
			effectArgb[1] = effectArgb[0].copy();
			// Example: a 40x60 frame with ratios 3/4 and 1/2 gives w=30 and h=30, so tw=5 and
			// th=30. The small image is centred and its bottom is aligned with the frame's bottom.
			int w = wh4[2] * data[9] / data[10];
			int h = wh4[3] * data[11] / data[12];
			tw = (wh4[2] - w) / 2;
			th = (wh4[3] - h);
			effectArgb[1] = CWAImageUtil.reSize(effectArgb[1],w, h);
			s.removeSprite();
			s=null;
			wh4=null;
			break;
		case EFFECT_TEX:
			// Texture state: [0] is the counter, [1] the total, [2] the texture index into
			// CWADataManager.texData, [3] the mode byte passed to texture2D, and [4] the scroll
			// direction (TEX_UP..TEX_RIGHT).
			this.data = new short[data.length - 6];
			faceDir = (byte) data[5];
			System.arraycopy(data, 6, this.data, 0, this.data.length);
			setPosition(data[1], data[2]);
			effectArgb = new CWAImageARGB[3];
			CWASprite sstem=new CWASprite();
			sstem.initSprite(data[3], false);
			int[] wh9=sstem.getFrameImgWH(data[4],(byte)data[5]);
			effectArgb[0]=new CWAImageARGB();
			effectArgb[0]=CWAImageUtil.getFrameImg(sstem,data[4],wh9, (byte)data[5], effectArgb[0]);
			sstem.removeSprite();
			sstem=null;
			wh9=null;
			effectArgb[1] = new CWAImageARGB();
			// The texture is built at 16x16. update's left and right scrolls use h*i as the row
			// start, which equals w*i only because this image is square.
			effectArgb[1].init(CWADataManager.texData[this.data[2]],16, 16);
			effectArgb[2] = effectArgb[0].copy();
			break;
		// These types set up nothing in init, update only keeps them running, and render draws
		// nothing. They end only through an outside stop().
		case EFFECT_WAVE:
		case EFFECT_MORALEUP:
			break;
		case EFFECT_CONTORT:
 		case EFFECT_ILLUSION:
			break;
		case EFFECT_SCARE:
			break;
 		case EFFECT_EVOLVE:
			// Evolve keeps only descriptor 0..2: [1] is the frame counter and [2] the total.
			// Position comes from [3],[4], and the two forms are read as sprite id, frame and
			// facing triples at 5..7 and 8..10.
			this.data = new short[3];
			System.arraycopy(data, 0, this.data, 0, this.data.length);
			setPosition(data[3], data[4]);
			effectArgb = new CWAImageARGB[3];
			CWASprite tempSprite=new CWASprite();
			// One temporary sprite is reused: initSprite loads form i and removeSprite frees it
			// before the next pass.
			for (int i = 0; i < 2; i++) {
				tempSprite.initSprite(data[i * 3 + 5], false);
				int[] whk=tempSprite.getFrameImgWH(data[i * 3 + 6],(byte) data[i * 3 + 7]);
				effectArgb[i]=new CWAImageARGB();
				effectArgb[i]=CWAImageUtil.getFrameImg(tempSprite, data[i * 3 + 6], whk,(byte) data[i * 3 + 7], effectArgb[i]);
				tempSprite.removeSprite();
				whk=null;
			}
			// Index 2 is the working image that update rebuilds every frame from form 0 or form 1,
			// and it is the only one render draws.
			effectArgb[2] = effectArgb[0].copy();
			break;
		default:
			// 播放固定动画
			faceDir = (byte) data[2];
			// type - 20 must land in 0..14, since sprIndex has 15 entries.
			sprite.initSprite(sprIndex[type - 20], false);
			sprite.setAction((byte) data[1], (byte) 0, true);
			break;
		}
	}
	/************************************************************************* 
	 * 描述：释放资源
	 ************************************************************************/
	public void release() {
		// Each image's own buffers are released before the references are dropped. update calls
		// this only after stop(), so render, which is skipped while invisible, does not touch the
		// nulled arrays.
		if (effectArgb != null) {
			
			for (int i = 0; i < effectArgb.length; i++) {
				effectArgb[i].release();
				effectArgb[i] = null;
			}

			effectArgb = null;
		}
		if (data != null) {
			data = null;
		}

	}
	/************************************************************************* 
	 * 描述：开始
	 ************************************************************************/
	public void start() {
		// update runs only while isAction is true and render only while isVisible and isScreen
		// are, so an initialised effect shows nothing until start is called.
		setAction(true);
		setVisible(true);
	}
	/************************************************************************* 
	 * 描述：结束
	 ************************************************************************/
	public void stop() {
		// Also called by update on the last frame, just before release().
		setAction(false);
		setVisible(false);
	}
	/************************************************************************* 
	 * 描述：无效果
	 ************************************************************************/
	public void noEffect() {
		// EFFECT_NO matches no case in update or render, so both fall through to the fixed sprite
		// path.
		type = EFFECT_NO;
	}
	/************************************************************************* 
	 * 描述：指定效果是否已结束
	 * @param type 效果类型 
	 ************************************************************************/
	public boolean isEnd(byte type) {
		// True only when the given type is the current one and playback has stopped, for example
		// after update ran out of frames for that type.
		return this.type == type && !isAction;
	}
	/************************************************************************* 
	 * 描述：指定效果是否正在播放
	 * @param type 效果类型
	 ************************************************************************/
	public boolean isAction(byte type) {
		// True only while the given type is current and update is still active.
		return this.type == type && isAction;
	}
	
	/**
	 * Meaningful only for the fixed-animation path, since only that path drives sprite.
	 */
	public boolean isEndFrame() {
		return sprite.isEndFrame();
	}

	/************************************************************************* 
	 * 描述：检查精灵帧fr
	 * @param fr帧 
	 ************************************************************************/
	public boolean isCheckFrame(int fr) {
		// Delegates to the sprite, so it reflects only the fixed-animation path.
		return sprite.isCheckFrame(fr);
	}
	/************************************************************************* 
	 * 描述：更新效果
	 ************************************************************************/
	public boolean update() {
		// Returns false both when not playing and on the frame an effect finishes. It returns true
		// for every other active frame, including the no-op types.
		if (!isAction) {
			return false;
		}
		switch (type) {
		case EFFECT_ILLUSION:
			break;
		case EFFECT_EVOLVE: // 进化效果
			// The frame range is split into fifths. For example, with data[2]=50, frames 0-9 flash
			// form 0, 10-39 alternate between the forms, and 40-50 flash form 1. Odd frames use
			// the stronger scale and contrast, even frames the milder one.
			if (data[1] < data[2] / 5) {
				effectArgb[2] = effectArgb[0].copy();
				if (data[1] % 2 == 1) {
					effectArgb[2] = CWAImageUtil.scale(effectArgb[2], 6);
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 5, 1); 
				} else {
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 2, 1);
				}
			} else if (data[1] < data[2] * 4 / 5) {
				// In the middle phase the form switches every two frames: counter mod 4 equal to 1
				// or 2 shows form 0, and 0 or 3 shows form 1.
				if (data[1] % 4 == 1 || data[1] % 4 == 2) {
					effectArgb[2] = effectArgb[0].copy();
				} else {
					effectArgb[2] = effectArgb[1].copy();
				}
				if (data[1] % 2 == 1) {
					effectArgb[2] = CWAImageUtil.scale(effectArgb[2], 8);
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 8, 1); 
				} else {
					effectArgb[2] = CWAImageUtil.scale(effectArgb[2], 4);
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 4, 1);
				}
			} else {
				effectArgb[2] = effectArgb[1].copy();
				if (data[1] % 2 == 1) {
					effectArgb[2] = CWAImageUtil.scale(effectArgb[2], 6);
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 5, 1); 
				} else {
					effectArgb[2] = CWAImageUtil.reLightContrast(effectArgb[2], 2, 1);
				}
			}
			// 结束
			if (data[1] < data[2]) {
				// The final frame, data[1]==data[2], is still drawn before stopping, so update
				// runs data[2]+1 times in all.
				data[1]++;
			}  else {
				stop();
				release();
				return false;
			}
			break;
		case EFFECT_TEX: // 贴图效果
			// The texture scrolls 4 pixels per frame with wrap-around: the 4 rows or columns that
			// leave one edge are saved in temp and written back at the opposite edge. The loops
			// assume both sides are at least 4 pixels.
			int[] temp = null;
			switch (data[4]) {
			case 0:
				// 上
					temp = new int[4];
					// Up: for each column, save the top 4 rows, shift every row up by 4, then
					// write the saved rows into the bottom 4.
					for (int i = 0; i < effectArgb[1].w; i++) {
						for (int j = 0; j < 4; j++) {
							temp[j] = effectArgb[1].argb[effectArgb[1].w * j + i];
						}
						for (int j = 0; j < effectArgb[1].h - 4; j++) {
							effectArgb[1].argb[effectArgb[1].w * j + i] = effectArgb[1].argb[effectArgb[1].w * (j + 4)
																	+ i];
						}
						for (int j = 0; j < 4; j++) {
							effectArgb[1].argb[(effectArgb[1].h + j - 4) * effectArgb[1].w + i] = temp[j];
						}
					}
					break;
			case 1:
				// 下
					temp = new int[4];
					// Down: save the bottom 4 rows and copy from the bottom upward, so no source
					// row is overwritten before it is read, then put the saved rows on top.
					for (int i = 0; i < effectArgb[1].w; i++) {
						for (int j = 0; j < 4; j++) {
							temp[j] = effectArgb[1].argb[(effectArgb[1].h - 4 + j) * effectArgb[1].w + i];
						}
						for (int j = effectArgb[1].h - 1; j > 3; j--) {
							effectArgb[1].argb[effectArgb[1].w * j + i] = effectArgb[1].argb[effectArgb[1].w
																	* (j - 4) + i];
						}
						for (int j = 0; j < 4; j++) {
							effectArgb[1].argb[effectArgb[1].w * j + i] = temp[j];
						}
					}
					break;
			case 2:
				// 左
					temp = new int[4];
					// Left: for each row, save the first 4 pixels, shift the row left by 4, and
					// write the saved pixels at the right end.
					for (int i = 0; i < effectArgb[1].h; i++) {
						for (int j = 0; j < 4; j++) {
							temp[j] = effectArgb[1].argb[effectArgb[1].h * i + j];
						}
						for (int j = 0; j < effectArgb[1].w - 4; j++) {
							effectArgb[1].argb[effectArgb[1].h * i + j] = effectArgb[1].argb[effectArgb[1].h * i + j
																	+ 4];
						}
						for (int j = 0; j < 4; j++) {
							effectArgb[1].argb[effectArgb[1].h * i + j + effectArgb[1].w - 4] = temp[j];
						}
					}
					break;
			case 3:
				// 右
					temp = new int[4];
					// Right: save the last 4 pixels and copy right to left, so every source pixel
					// is read before it is overwritten, then put the saved pixels at the start.
					for (int i = 0; i < effectArgb[1].h; i++) {
						for (int j = 0; j < 4; j++) {
							temp[j] = effectArgb[1].argb[effectArgb[1].h * i + (effectArgb[1].w - 4) + j];
						}
						for (int j = effectArgb[1].w - 1; j > 3; j--) {
							effectArgb[1].argb[effectArgb[1].h * i + j] = effectArgb[1].argb[effectArgb[1].h * i
																	+ j - 4];
						}
						for (int j = 0; j < 4; j++) {
							effectArgb[1].argb[effectArgb[1].h * i + j] = temp[j];
						}
					}
					break;
			default:
				break;
			}
			// The composite is rebuilt from the untouched frame each time, so the texture is not
			// applied again on top of the previous frame's result.
			effectArgb[2] = effectArgb[0].copy();
			effectArgb[2] = CWAImageUtil.texture2D(effectArgb[2], effectArgb[1], (byte) data[3]);
			// 结束
			if (data[0] < data[1]) {
				// As in the other counters, the frame where data[0] equals data[1] ends the effect
				// instead of drawing another step.
				data[0]++;
			} else {
				stop();
				release();
				return false;
			}
			break;
		case EFFECT_CONTORT: // 支援效果
			break;
		case EFFECT_SCARE: // 恐吓效果
			break;
		case EFFECT_APHA: // 隐身效果
		case EFFECT_COLOR: //变色效果
		case EFFECT_COLOR3:
		case EFFECT_APHA1:
			// These types only count frames. Their visual change comes from render blinking or
			// cutting rows based on data[0].
			if (data[0] < data[1]) {
				data[0]++;
			}  else {
				stop();
				release();
				return false;
			}
			break;
		case EFFECT_SHAPE: // 形变效果
			// Stage s lasts until frame data[1]/data[3]*s; the division floors first. Example:
			// with 30 frames and 3 stages, stage 1 covers frames 0-9. At frame 10 the stage moves
			// to 2 with no transform, and the effect ends at frame 30, so the stage index used for
			// the transform never exceeds data[3].
			if (data[0] < data[1] / data[3] * data[2]) {
				if (data[4] == 1) {
					effectArgb[1] = effectArgb[0].copy();
				}
				// Outside mode 1 the transform is applied to the previous result, so scaling
				// compounds and the x and y offsets add up every frame. In mode 1 the image is
				// rebuilt from the original first.
				effectArgb[1] = CWAImageUtil.scale(effectArgb[1],data[(data[2] - 1) * 3 + 5]);
				effectArgb[1] = CWAImageUtil.reLightContrast(effectArgb[1], 1, 50);
				effectArgb[1].x += data[(data[2] - 1) * 3 + 6];
				effectArgb[1].y += data[(data[2] - 1) * 3 + 7];
			} else {
				// The frame that advances the stage repeats the last drawn image, with no new
				// transform.
				data[2]++;
			}
			// 结束
			if (data[0] < data[1]) {
				data[0]++;
			} else {
				stop();
				release();
				return false;
			}
			break;
		case EFFECT_SHOCK: // 震荡效果 0震荡 1震荡总帧数  2频率
			// Render alternates between the original and the shrunk image every data[2] frames
			// until the counter reaches data[1].
			if (data[0] < data[1]) {
				data[0]++;
			}  else {
				stop();
				release();
				return false;
			}
			break;
		case EFFECT_WAVE:
			break;
		case EFFECT_MORALEUP:
			break;

		case EFFECT_SMEAR2:
		case EFFECT_SMEAR3:
		case EFFECT_SMEAR1://拖影效果
		case EFFECT_SMEAR4:
		case EFFECT_COLOR1:
			// Each step lasts data[3]+1 calls. For example, with data[3]=2 and data[1]=4, the
			// effect runs 4 steps of 3 calls each, 12 calls in all, and render takes its offsets
			// from step data[0].
			if (data[2] < data[3]) {
				data[2]++;
			}else {
				data[2] =0;
				data[0]++;
				// The step counter is reset before stopping so that it never reaches the
				// out-of-range step data[1] in the offset tables.
				if(data[0]>=data[1]) {
					data[0] =0;
				    stop();
				    release();
				    return false;
				}
			}
			break;
		default:
			// Also reached for EFFECT_NO after noEffect.
			sprite.updateAction();
			break;
		}
		return true;
	}
	/************************************************************************* 
	 * 描述：渲染效果
	 * @param g 画笔
	 * @param vx视点
	 * @param vy视点
	 ************************************************************************/
	public void render(Graphics g, int vx, int vy) {
		// Both flags must be set: stop() clears visibility, so a finished effect draws nothing.
		if (isVisible && isScreen) {
		switch (type) {
		case EFFECT_SMEAR1:
		case EFFECT_SMEAR4:
			g.setColor(0xff00ff);
			// Starts at 1, so only the recoloured or contrast-changed copies are drawn, never the
			// plain frame at index 0.
			for (int i = 1; i < effectArgb.length; i++) {
				
				if (faceDir == 1) {
					// Each step has n-1 (x, y) pairs starting at index 4. For example, with n=3 at
					// step 2 the base is 2*2*2+4=12: image 1 reads 12,13 and image 2 reads 14,15.
					// Facing 1 mirrors the x offset by subtracting it.
					g.drawRGB(effectArgb[i].argb,0, effectArgb[i].w, actorX - vx + effectArgb[i].x - data[data[0] * (effectArgb.length - 1) * 2 + 4
					                                                                                         + (i - 1) * 2], actorY - vy + effectArgb[i].y + 
					                                                                                         data[data[0] * (effectArgb.length - 1) * 2 + 4 + (i - 1) * 2 + 1],
							effectArgb[i].w, effectArgb[i].h, true);
				} else { 
					g.drawRGB(effectArgb[i].argb,0, effectArgb[i].w, actorX - vx + effectArgb[i].x + data[data[0] * (effectArgb.length - 1)* 2 + 4 
					                                                                     + (i - 1) * 2], actorY - vy + effectArgb[i].y + 
					                                                                     data[data[0] * (effectArgb.length - 1) * 2 + 4 + (i - 1) * 2 + 1],
							effectArgb[i].w, effectArgb[i].h, true);
				}
			}
			break;
		case EFFECT_SMEAR3: // 拖影效果
			for (int i = 0; i < effectArgb.length; i++) {
				if (faceDir == 1) {
					// Each step has n (x, y) pairs, one per image including index 0. For example,
					// with n=2 at step 3, image 0 reads 16,17 and image 1 reads 18,19.
					g.drawRGB(effectArgb[i].argb,0, effectArgb[i].w,actorX - vx + effectArgb[i].x - data[data[0] * effectArgb.length * 2 + 4 + i * 2],
							actorY - vy  + effectArgb[i].y + data[data[0] * effectArgb.length * 2 + 4 + i * 2 + 1],
							effectArgb[i].w, effectArgb[i].h, true);
				} else { 
					g.drawRGB(effectArgb[i].argb,0, effectArgb[i].w, actorX - vx + effectArgb[i].x + data[data[0] * effectArgb.length* 2 + 4 
					                                                                     + i * 2], actorY - vy + effectArgb[i].y + 
					                                                                     data[data[0] * effectArgb.length * 2 + 4 + i * 2 + 1],
							effectArgb[i].w, effectArgb[i].h, true);
				}
			}
			break;
		case EFFECT_SMEAR2: // 拖影效果
			if (faceDir == 1) {
				// The table holds data[1] pairs for image 0, then data[1] more pairs for image 1
				// relative to image 0. Image 1's x adds both offsets, and its y is image 0's y
				// minus its own. For example, with data[1]=5 at step 2, image 0 reads 8,9 and
				// image 1 reads 18,19.
				g.drawRGB(effectArgb[1].argb, 0,effectArgb[1].w, actorX - vx + effectArgb[1].x -(data[data[1] * 2 + 4 + data[0] * 2] + data[data[0] * 2 + 4]), 
						actorY - vy+ effectArgb[1].y - data[data[1] * 2 + 4 + data[0] * 2 + 1] + data[data[0] * 2 + 4 + 1], effectArgb[1].w, effectArgb[1].h,true);
				// Image 0 is drawn second, so it sits on top of image 1.
				g.drawRGB(effectArgb[0].argb, 0,effectArgb[0].w, actorX - vx + effectArgb[0].x - data[data[0] * 2 + 4], 
						actorY - vy+ effectArgb[0].y + data[data[0] * 2 + 4 + 1], effectArgb[0].w, effectArgb[0].h,true);
			} else { 
				g.drawRGB(effectArgb[1].argb, 0,effectArgb[1].w, actorX - vx + effectArgb[1].x + data[data[1] * 2 + 4 + data[0]* 2] + data[data[0] * 2 + 4], 
						actorY - vy+ effectArgb[1].y - data[data[1] * 2 + 4 + data[0] * 2 + 1] + data[data[0] * 2 + 4 + 1], effectArgb[1].w, effectArgb[1].h,true);
				g.drawRGB(effectArgb[0].argb, 0,effectArgb[0].w, actorX - vx + effectArgb[0].x + data[data[0] * 2 + 4],
						actorY - vy+ effectArgb[0].y + data[data[0] * 2 + 4 + 1], effectArgb[0].w, effectArgb[0].h,true);
			}
			break;
		case EFFECT_COLOR1:
			// 每帧3项：图片索引、x偏移、y偏移
			int id = data[0] * 3 + 4;
			if (faceDir == 1) {
				g.drawRGB(effectArgb[data[id]].argb,0, effectArgb[data[id]].w,actorX - vx + effectArgb[data[id]].x 
						- data[id + 1],actorY - vy + effectArgb[data[id]].y + data[id + 2], effectArgb[data[id]].w, effectArgb[data[id]].h, true);
			} else { 
				g.drawRGB(effectArgb[data[id]].argb,0, effectArgb[data[id]].w,
						actorX - vx + effectArgb[data[id]].x + data[id + 1],
						actorY - vy + effectArgb[data[id]].y + data[id + 2], 
						effectArgb[data[id]].w, effectArgb[data[id]].h, true);
			}				
			break;
				case EFFECT_APHA1:  //射月还原
					// The top data[0] rows of every segment have their alpha cleared. Because
					// data[0] rises by one per update and the changes stay in the image, each
					// segment fades from its top row down. For example, with segment height 20 at
					// frame 5, rows 0-4, 20-24 and 40-44 are hidden.
					for(int i = 0;i<data[2];i++)
					for (int k = 0; k < effectArgb[0].w*data[0]; k++) {
						// Pixels equal to 0 or to 0xffffff are left as they are. Every other pixel
						// keeps its colour with alpha 0, so drawRGB with alpha processing skips
						// it.
						if ( effectArgb[0].argb[data[1]*i*effectArgb[0].w+k]!=0xffffff&& effectArgb[0].argb[data[1]*i*effectArgb[0].w+k]!=0x0) {
							effectArgb[0].argb[data[1]*i*effectArgb[0].w+k] = effectArgb[0].argb[data[1]*i*effectArgb[0].w+k]&0xffffff;
						}
					}
					g.drawRGB( effectArgb[0].argb,0, effectArgb[0].w, actorX - vx+ effectArgb[0].x,
							actorY - vy+ effectArgb[0].y, effectArgb[0].w, effectArgb[0].h, true);
				break;
						case EFFECT_COLOR3: //射月还原下去
							g.drawRGB( effectArgb[0].argb,0, effectArgb[0].w, actorX - vx+ effectArgb[0].x,
									actorY - vy+ effectArgb[0].y+data[3], effectArgb[0].w, effectArgb[0].h, true);
							// The overlay blinks with period 2*data[2] frames. For example, with
							// data[2]=3 it is shown on frames 0-2, hidden on 3-5, and so on. Both
							// images are shifted down by data[3].
							if (data[0] / data[2] % 2 == 0) {
								g.drawRGB( effectArgb[1].argb,0, effectArgb[1].w, actorX - vx+ effectArgb[1].x,
										actorY - vy+ effectArgb[1].y+data[3], effectArgb[1].w, effectArgb[1].h, true);
							}
							break;
		case EFFECT_APHA: // 隐身效果 10
		case EFFECT_COLOR: //变色效果 9
			g.drawRGB( effectArgb[0].argb,0, effectArgb[0].w, actorX - vx+ effectArgb[0].x,
					actorY - vy+ effectArgb[0].y, effectArgb[0].w, effectArgb[0].h, true);
			// The base image is always drawn, and the altered copy is laid over it on alternating
			// blocks of data[2] frames.
			if (data[0] / data[2] % 2 == 0) {
				g.drawRGB( effectArgb[1].argb,0, effectArgb[1].w, actorX - vx+ effectArgb[1].x,
						actorY - vy+ effectArgb[1].y, effectArgb[1].w, effectArgb[1].h, true);
			}
			break;
		case EFFECT_SHAPE: // 形变效果
			// Only the transformed copy is drawn. Its x and y already include the stage offsets
			// added by init or update.
			g.drawRGB( effectArgb[1].argb,0, effectArgb[1].w, actorX - vx+ effectArgb[1].x,
					actorY - vy+ effectArgb[1].y, effectArgb[1].w, effectArgb[1].h, true);
			break;
		case EFFECT_SHOCK: // 震荡效果
			// Even blocks of data[2] frames show the shrunk image, placed using the original
			// frame's position plus tw and th. Odd blocks show the original.
			if (data[0] / data[2] % 2 == 0) {
				g.drawRGB( effectArgb[1].argb,0, effectArgb[1].w, actorX - vx+ effectArgb[0].x + tw,
						actorY -vy+ effectArgb[0].y + th, effectArgb[1].w, effectArgb[1].h, true);
			} else {
				g.drawRGB( effectArgb[0].argb,0, effectArgb[0].w, actorX - vx+ effectArgb[0].x,
						actorY - vy+ effectArgb[0].y, effectArgb[0].w, effectArgb[0].h, true);
			}
			break;
		case EFFECT_ILLUSION: // 幻影效果
		case EFFECT_SCARE: // 恐吓效果
		case EFFECT_CONTORT: // 支援效果
		case EFFECT_WAVE:
			break;
				case EFFECT_MORALEUP: // 鼓舞效果
			
			
			break;
		case EFFECT_TEX: // 贴图效果
		case EFFECT_EVOLVE: // 进化效果
			// Both types show only the working image that update rebuilds each frame.
			g.drawRGB( effectArgb[2].argb,0, effectArgb[2].w,actorX - vx+ effectArgb[2].x,
					actorY - vy+ effectArgb[2].y, effectArgb[2].w, effectArgb[2].h,true);
			break;
		default:
			// The sprite receives actorX and actorY without the view-point subtraction used by the
			// image paths.
			sprite.drawSprite(g, actorX, actorY, faceDir);
			break;
		}
		}
	}
}
