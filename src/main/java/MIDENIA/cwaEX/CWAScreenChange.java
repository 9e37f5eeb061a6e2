/*
 * Drives full-screen transition effects on the MIDP lcdui Graphics API through one shared instance
 * from getInstance. Callers start an effect with init(color, type), which puts OPEN/CLOSE into
 * screenOpen, MENU_CARTOON into screenMenu and every other type into screenType, then call
 * update() and render(g) each frame; both do nothing while all three slots are -1. The slots run
 * independently, but screenType effects share progress fields such as count, alpha_c, curFrame and
 * step, so only one of them can run at a time. When an effect finishes it sets isScreenOver (bars
 * set isScreenOpen), and several effects call release() to drop their pixel buffers. The starfield
 * (the six-argument init, drawStarBack, drawStar, drawStar1) and the point-centred ARGB mask
 * (initAphaArc, initSrc, drawAphaArc, drawSquare) are driven by their own calls rather than by
 * update().
 */
package MIDENIA.cwaEX;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWADataManager;

import RENBEVO.RENBEVOManager;

import game.GameBattle;
import game.GameEvent;
import game.GameUI;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * 转场动画
 * 1.ALPHA渐变
 * 2.圆转场
 * 3.大头转场
 * 4.黑屏播放
 * 5.闪白屏播放
 * 6.屏幕抖动
 * 7.战斗开始动画
 */
public class CWAScreenChange {
	/**
	 * Reassigned on every getInstance call together with _ui, so both point at whatever those
	 * singletons return at that moment.
	 */
	public static GameUI _gui;
	public static RENBEVOManager _ui;
	private static CWAScreenChange _screenchange;
	public static final byte SCREEN_ALPHA = 0;//ALPHA 渐变
	public static final byte SCREEN_ALPHA_ON = 1;//ALPHA 渐亮
	public static final byte SCREEN_ALPHA_OFF = 2;//ALPHA 渐灭
	public static final byte SCREEN_ROUND_OFF = 3;//圆扫描
	public static final byte SCREEN_GRID_OFF = 4;//格扫描消
	public static final byte SCREEN_GRID_ON = 5;//格扫描亮
	public static final byte SCREEN_BATTLE_FIELD_OFF = 6;//战斗场景消失
	public static final byte SCREEN_BATTLE_BOSS_OFF = 7;//战斗BOSS消失
	public static final byte SCREEN_BATTLE_NPC_OFF = 8;//战斗NPC消失
	public static final byte SCREEN_BLACK = 9;//黑屏
	public static final byte SCREEN_FLASH = 10;//闪白屏
	public static final byte SCREEN_SHAKE = 11;//屏幕抖动
	public static final byte SCREEN_OPEN = 12;//开屏
	public static final byte SCREEN_CLOSE = 13;//关屏
	public static final byte SCREEN_IMAGE_ALPHA_ON = 14;//图片ALPHA 渐亮
	public static final byte SCREEN_IMAGE_ALPHA_OFF = 15;//图片ALPHA 渐灭
	public static final byte SCREEN_STAR = 16;//星空
	public static final byte SCREEN_CIRCLE = 17;//动态转场
	public static final byte SCREEN_MENU_CARTOON = 18;//主界面小动画
	public static final byte SCREEN_SHUTTER_CLOSE = 19;
	public static final byte SCREEN_SHUTTER_OPEN = 20;

	/**
	 * -1 means no main effect; it holds one of the SCREEN_ values other than OPEN, CLOSE and
	 * MENU_CARTOON.
	 */
	public int screenType = -1;
	
	// 屏幕转场参数
	public int screenStar = -1;
	/**
	 * Separate slot for the SCREEN_OPEN/SCREEN_CLOSE black bars, so the bars can run on top of a
	 * screenType effect.
	 */
	public int screenOpen = -1;
	/**
	 * Separate slot for SCREEN_MENU_CARTOON; it shares count, curFrame, maxFrame and action with
	 * SCREEN_BATTLE_NPC_OFF, so the two must not run together.
	 */
	public int screenMenu = -1;
	
	// 普通转场参数
	public int count;
	/**
	 * Progress counter whose meaning depends on the effect: the number of fade steps for
	 * ALPHA_ON/OFF, a shrinking value measured in pixels for ROUND_OFF, and the alpha added so far
	 * for the image fades.
	 */
	public int alpha_c = 0;
	public int shadow_h_width = 20;
	/**
	 * Alpha change per frame. init sets 15 for ALPHA_ON/OFF and setImage overwrites it, so the
	 * last caller decides the speed.
	 */
	public int step = 5;
	public int fieldType;
	/**
	 * Normally an ARGB colour, but SCREEN_CIRCLE uses it as an index into cirArcColor, so it must
	 * then be 0 or 1.
	 */
	public int alphaColor = 0x88000000;
	/**
	 * Reused pixel buffer; its size depends on the effect (one strip for ALPHA, a quarter screen
	 * for ROUND_OFF, the whole screen for BATTLE_BOSS_OFF), and it is reallocated when the length
	 * no longer matches.
	 */
	public int[] alphaArray = null;
	public int[] alphaArray1 = null;
	public int[] temp_alphaArray = null;
	public int[] finalColor = null;
	
	// GRID 转场参数
	public int grid_width = 16;
	/**
	 * Width in pixels of the soft edge on each side of a grid cell's circle; with 4 the edge spans
	 * 9 pixels.
	 */
	public int grid_eclosion_width = 4;
	/**
	 * Grows by 15 per GRID frame; divided by grid_width it gives how many distance rings have
	 * started.
	 */
	public int grid_whole_spread_c = 0;
	/**
	 * One grid_width by grid_width ARGB tile per distance ring from the screen centre; null means
	 * that ring has not started yet.
	 */
	public int[][] grid_whole_color_plate = null;
	/**
	 * Per-ring edge position, incremented once per frame while the ring is animating; a ring is
	 * finished at r + grid_eclosion_width.
	 */
	public int[] grid_unit_spread_c = null;
	
	// 大头转场参数
	public int paint_num = 20;
	public int paint_method = 0;
	
	// 星星速度范围
	private static final int[][] PT = {{1, 3}, {1, 4}, {2, 5}, {2, 6}};
	/**
	 * Set when a screenType or menu effect ends; init clears it. Some effects set it but leave
	 * screenType running, so the final frame keeps being drawn.
	 */
	public boolean isScreenOver;
	
	//屏幕抖动
	private short[][] shakePos = {{-20, 20, 20, -20, -15, 15, -15, 15, -5, 5, -5, 5}, {-5, 5, 5, -5}, {-5, 10, -5}};
	private int imgX, imgY;
	private int shakeDir = 0;//0--x方向，1--y方向
	/**
	 * Row of shakePos to use. Each row sums to zero (for example -5+10-5), so after whole passes
	 * the camera ends where it started.
	 */
	private int shakeRate = 0;//抖动的频率
	private int shakeTime = 0;
	private int shakeCount = 0;
	
	//关屏
	public int countOpen;
	/**
	 * Set when the bars finish; for SCREEN_CLOSE the bars stay drawn at full height afterwards.
	 */
	public boolean isScreenOpen;
	/**
	 * Divisor for the bar heights in render, so it must not be zero once SCREEN_OPEN or
	 * SCREEN_CLOSE is active.
	 */
	private int screenNum = 0;
	/**
	 * Amount added to countOpen each update; the bars finish after about screenNum / screenStep
	 * updates.
	 */
	private int screenStep = 0;
	/**
	 * screen_h1 is the top bar's full height and screen_h2 the bottom bar's; screen_w is the width
	 * of both.
	 */
	private int screen_w, screen_h1, screen_h2;
	
	//闪白屏
	private int flashNum = 0;
	/**
	 * Divisor term in the flash pattern: 0 alternates white, black and nothing; 1 gives white,
	 * white, black; 2 or more gives white on every frame.
	 */
	private int flashStop = 0;
	
	//图片转场
	private Image aphaImg = null;
    /**
     * ARGB copy of the image used by the image fades and by the point mask; release() does not
     * clear it, but setAlphaType(-1) does.
     */
    private CWAImageARGB imagArgb = null;
    
    //ARC转场
    private int r = 0;
    /**
     * 0 grows the circle, 1 shrinks it, and any other value grows it for 10 frames and then
     * shrinks it for 10.
     */
    private int cirType = 0;
    private int centreX = 0;
    private int centreY = 0;
    /**
     * Chosen by alphaColor for SCREEN_CIRCLE; the values have no alpha byte and are only passed to
     * setColor.
     */
    private int[] cirArcColor = {0xffffff, 0x8b1704};
    //ALPHA 背景转场
    public byte alphaType = -1;
    private int alphaX;
    private int alphaY;
    /**
     * Position before the last setAlphaSrc call; expandSrc compares it with the current one to
     * decide whether to rebuild.
     */
    private int preAlphaX;//扩展alpha使用的
    private int preAlphaY;
    private int srcW;
    private int srcH;
    private int totalW;
    private int totalH;
    
    //战斗NPC动画
    int maxFrame = 0;
    /**
     * Tick index inside the current row of action, or the phase number (0 to 3) for
     * BATTLE_BOSS_OFF.
     */
    int curFrame = 0;
    
    //星空
    private byte starNum = 100;
    /**
     * Tiled across the screen by drawStarBack; null gives a black fill instead.
     */
    private Image bkImg = null;
	private int borderX = 0;
	private int borderY = 0;
	private byte dir = 0;
	/**
	 * One row per star: [0] image index, [1] x, [2] y, [3] speed in pixels per frame, [4] signed
	 * sideways drift used only by drawStar1.
	 */
	private int[][] star;
	/**
	 * The image chosen for a star is also used to index PT, so this array needs three or four
	 * entries for every pick to be in range in both.
	 */
	private Image[] starImg;
	
	/**
	 * When true, drawStarBack also draws the stars, right after the background.
	 */
	public boolean isBack = false;
	/**
	 * Records whether the last drawStarBack that got past its check drew the stars; drawStar uses
	 * it to keep running while screenStar is below 16.
	 */
	public boolean backRender = false;
    
    public static final byte DIR_UP = 0;
    public static final byte DIR_RUP = 1;
    public static final byte DIR_RIGHT = 2;
    public static final byte DIR_RDOWN = 3;
    public static final byte DIR_DOWN = 4;
    public static final byte DIR_LDOWN = 5;
    public static final byte DIR_LEFT = 6;
    public static final byte DIR_LUP = 7;
	
    /**
     * Per-step tick table: each row is one step, its length is how many updates that step lasts,
     * and its values go to the GameUI update calls.
     */
    private static short[][] action = null;
	/**
	 * Present only during the BATTLE_BOSS_OFF phases; update sets it back to null after phase 3.
	 */
	private CWAEffect2D effect;
	
	/**
	 * 获取引用
	 * @return CWAScreenChange对象引用
	 */
	public static CWAScreenChange getInstance(){
		if (null == _screenchange) {
			_screenchange = new CWAScreenChange();
		}
		// Done on every call, not only the first, because the instance methods use the static _ui
		// and _gui without further checks.
		_ui = RENBEVOManager.getInstance();
		_gui = GameUI.getInstance();
		return _screenchange;
	}
	
	/**
	 * Replaces the shared action table with the battle NPC script; it must run before
	 * SCREEN_BATTLE_NPC_OFF starts, because setCurFrame reads action[count].
	 */
	public static void loadBattleNpc(){
		action = null;
		InputStream is = CWATools.getInputStream("/data/script/battleNpc.mid");
		action = CWATools.getShort2DArray(is);
	}
	
	public static void clearBattleNpc(){
		action = null;
	}
	
	/**
	 * 绘制屏幕效果
	 * @param g 绘图对象
	 */
	public void render(Graphics g) {
		// The three switches below draw in a fixed order: menu cartoon, then the main effect, then
		// the bars, so the bars always end up on top.
		if (screenType == -1 && screenOpen == -1 && screenMenu == -1) return;
		switch (screenMenu) {
			case SCREEN_MENU_CARTOON:
				_ui.draw(g);
				// Ending returns early, so screenType and the bars are not drawn this frame.
				// action is shared with the NPC transition, so its data is loaded again here.
				if (count >= action.length) {
					count = 0;
					screenMenu = -1;
					isScreenOver = true;
					loadBattleNpc();
					_ui.close("/data/ui/menu1.ui");
					return;
				}
				break;
		}
		
		// Each case draws one frame and most store whether it has finished in isScreenOver; cases
		// without a draw method are advanced only by update().
		switch (screenType) {
			case SCREEN_ALPHA:
			case SCREEN_ALPHA_ON:
			case SCREEN_ALPHA_OFF:
				isScreenOver = drawScreenALPHA(g);
				break;
			case SCREEN_IMAGE_ALPHA_OFF:
			case SCREEN_IMAGE_ALPHA_ON:
				isScreenOver = drawAphaImg(g);
				break;
			case SCREEN_ROUND_OFF:
				isScreenOver = drawScreenChange(g);
				break;
			case SCREEN_GRID_OFF:
				// On the first frame after finishing, the whole screen is filled with the current
				// Graphics colour once and the slot is cleared.
				if (isScreenOver) {
					screenType = -1;
					g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
				} else {
					isScreenOver = drawScreenGRID(g);
				}
				break;
			case SCREEN_GRID_ON:
				// Once finished, GRID_ON stays in screenType but draws nothing, which leaves the
				// scene visible.
				if (!isScreenOver) {
					isScreenOver = drawScreenGRID(g);
				}
				break;
			case SCREEN_BATTLE_FIELD_OFF:
				if (isScreenOver) {
					screenType = -1;
					g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
				} else {
					isScreenOver = drawField(g);
				}
				break;
			case SCREEN_BLACK:
				g.setColor(alphaColor);
				g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
				break;
			case SCREEN_FLASH:
				// count goes from 0 to flashNum, so flashNum + 1 frames are drawn; update ends the
				// flash once count exceeds flashNum.
				if (count <= flashNum) {
					if ((count % 3) / (flashStop + 1) == 0) {
						g.setColor(0xffffff);
						g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
					} else if ((count % 3) / (flashStop + 1) == 1) {
						g.setColor(0);
						g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
					}
					count++;
				}	
				break;
			case SCREEN_BATTLE_BOSS_OFF:
				// The two striped masks slide in from the top and the bottom, 20 rows per frame;
				// for example, with a 320-pixel screen they meet after 16 frames. After that they
				// are drawn full-screen, and the boss effect is started once.
				if (count < CWACommon.getHeight()) {
					g.drawRGB(alphaArray, 0, CWACommon.getWidth(), 0, 0, CWACommon.getWidth(), count, true);
					g.drawRGB(temp_alphaArray, 0, CWACommon.getWidth(), 0, CWACommon.getHeight() - count, CWACommon.getWidth(), count, true);					
					count += 20;
				} else {
					g.drawRGB(alphaArray, 0, CWACommon.getWidth(), 0, 0, CWACommon.getWidth(), CWACommon.getHeight(), true);
					g.drawRGB(temp_alphaArray, 0, CWACommon.getWidth(), 0, 0, CWACommon.getWidth(), CWACommon.getHeight(), true);
					if (effect == null) {
						setCurFrame(0);
					}
				}
				if (effect != null) {
					effect.render(g, 0, 0);
				}
				break;
			case SCREEN_BATTLE_NPC_OFF:
				// The battle background is drawn from step 5 of the action table onwards; until
				// then only the UI is drawn.
				if (count >= 5) {
					g.drawImage(GameBattle.getInstance().battleBackGround, 0, 0, Graphics.TOP | Graphics.LEFT);
				}			
				_ui.draw(g);
				if (count >= action.length) {
					count = 0;
					screenType = -1;
					isScreenOver = true;
					_ui.close("/data/ui/npcEnemy.ui");
					return;
				}
				break;
			case SCREEN_STAR://星空
				break;
			case SCREEN_CIRCLE:
				// alphaColor selects between the two cirArcColor entries, and r is advanced by
				// update().
				g.setColor(cirArcColor[this.alphaColor]);
				fillArc(g, this.centreX, this.centreY, this.r);
				break;
			case SCREEN_SHUTTER_OPEN:
			case SCREEN_SHUTTER_CLOSE:
				isScreenOver = drawDark(g);
				break;
		}
		
		// Bar height is linear in countOpen; for example, with screenNum 10, screen_h1 40 and
		// countOpen 5, the top bar is 20 pixels tall while opening and 20 while closing.
		switch (screenOpen) {
			case SCREEN_OPEN:
				g.setColor(0);
				g.fillRect(0, 0, screen_w, screen_h1 - countOpen * screen_h1 / screenNum);
				g.fillRect(0, CWACommon.getHeight() - screen_h2 + countOpen * screen_h2 / screenNum, screen_w, screen_h2 - countOpen * screen_h2 / screenNum);
				break;
			case SCREEN_CLOSE:
				g.setColor(0);
				g.fillRect(0, 0, screen_w, countOpen * screen_h1 / screenNum);
				g.fillRect(0, CWACommon.getHeight() - countOpen * screen_h2 / screenNum, screen_w, countOpen * screen_h2 / screenNum);
				break;
		}
	}
	
	/**
	 * Starts a step of the active sequence. For BATTLE_BOSS_OFF, phase 0 creates the CWAEffect2D
	 * and phases 1 to 3 reinitialise that same object with new parameter arrays, so phase 0 must
	 * run first. For every other type it only reads the length of the current action row into
	 * maxFrame.
	 */
	public void setCurFrame(int curFrame) {
		this.curFrame = curFrame;
		switch (screenType) {
			case SCREEN_BATTLE_BOSS_OFF:
				// The sprite id comes from the data table entry of the first enemy in the current
				// battle.
				short spId = CWADataManager.DataBase[0][GameBattle.getInstance().getEnemyId(0)][CWAGlobal.DB_PET_SPRID];
				final short x = 318;
				final short y = 180;
				switch (curFrame) {
					case 0:
						final short[] initAction = new short[] {
								8, x, y, spId, 0, 1, 0, 4, 0, 
								2, 1, 8, 0, -16, 10, 0, 0 
							};
						effect = new CWAEffect2D();
						effect.init(initAction);
						effect.setScreen(true);
						effect.start();
						break;
					case 1:
						final short[] initAction2 = new short[] {
								17, x, y, spId, 0, 
								1, 100, 255, 255, 255, 
								12, 0, 1, 1, 9 
							};
						effect.init(initAction2);
						effect.start();
						break;
					case 2:
						final short[] initAction3 = new short[] {
								17, x, y, spId, 0, 
								1, 255, 255, 255, 255, 
								15, 0, 1, 1, 13 
							};
						effect.init(initAction3);
						effect.start();
						break;
					case 3:
						final short[] initAction4 = new short[] {
								9, x, y, spId, 0, 
								1, 160, 255, 255, 255, 
								0, 4, 1 
							};
						effect.init(initAction4);
						effect.start();
						break;
				}
				break;
			default:
				// Also used by SCREEN_MENU_CARTOON, which has a screenMenu slot but no screenType
				// case; this default branch handles it as long as screenType is not
				// BATTLE_BOSS_OFF.
				maxFrame = action[count].length;
				break;
		}
	}
	
	/**
	 * 更新屏幕效果
	 */
	public void update() {
		if (screenType == -1 && screenOpen == -1 && screenMenu == -1) return;
		switch (screenType) {
			case SCREEN_SHAKE:
				if (shakeDir == 0) {
					// The shake lasts one row length times shakeTime updates; for example, rate 1
					// with time 2 moves the camera 8 times. The camera type then goes back to 1.
					if (shakeCount >= shakePos[shakeRate].length * shakeTime) {
						screenType = -1;
						isScreenOver = true;
						shakeCount = 0;
						CWACamera.getInstance().type = 1;
						return;
					} else {
						// Offsets are relative moves taken from the row in a cycle, so the camera
						// drifts and then returns when the row sums to zero.
						CWACamera.getInstance().moveX(shakePos[shakeRate][shakeCount % shakePos[shakeRate].length]);
					}
					shakeCount++;
				} else {
					if (shakeCount >= shakePos[shakeRate].length * shakeTime) {
						screenType = -1;
						isScreenOver = true;
						shakeCount = 0;
						CWACamera.getInstance().type = 1;
						return;
					} else {
						CWACamera.getInstance().moveY(shakePos[shakeRate][shakeCount % shakePos[shakeRate].length]);
					}
					shakeCount++;
				}				
				break;
			case SCREEN_GRID_OFF:
			case SCREEN_GRID_ON:
				break;
			case SCREEN_FLASH:
				if (count > flashNum) {
					isScreenOver = true;
					screenType = -1;
					count = 0;
				}
				break;
			case SCREEN_BATTLE_BOSS_OFF:
				if (effect != null) {
					// A false return from effect.update() moves on to the next boss phase; after
					// phase 3 the whole effect ends and the effect object is dropped.
					if (!effect.update()) {
						curFrame++;
						if (curFrame >= 4) {
							isScreenOver = true;
							screenType = -1;
							count = 0;
							effect = null;
							return;
						}
						setCurFrame(curFrame);
					}		
				}
				break;
			case SCREEN_BATTLE_FIELD_OFF:
				break;
			case SCREEN_BATTLE_NPC_OFF:
				// Each update sends one tick value of the current row to GameUI; at the end of a
				// row count moves to the next row. The end itself is detected in render when count
				// reaches action.length.
				if (curFrame < maxFrame) {
					_gui.updateNpcEnemy(count ,action[count][curFrame]);
					curFrame++;
				} else {
					count++;
					if (count < action.length) {
						setCurFrame(0);
					}
				}
				_ui.update();
				break;
			case SCREEN_STAR:
			case SCREEN_STAR+2:
				break;
			case SCREEN_CIRCLE:
				count++;
				if (this.cirType == 0) {
					// Growing circle: isScreenOver is set once the radius exceeds the distance
					// from the centre to the bottom-right corner only; screenType stays
					// SCREEN_CIRCLE, so the circle keeps covering the screen.
					if ((CWACommon.getWidth() - centreX)*(CWACommon.getWidth() - centreX)+(CWACommon.getHeight() - centreY)*(CWACommon.getHeight() - centreY) < r*r) {
						count = 0;
						isScreenOver = true;
					}
					this.r += 10;
				}else if (this.cirType == 1){
					this.r -= 10;
					if (this.r <= 0) {
						count = 0;
						screenType = -1;
						isScreenOver = true;
					}
				}else {
					// Pulse: count 1 to 10 adds 100 in total to r, count 11 to 20 removes it
					// again, and count 21 ends the effect with r back at its starting value.
					if (count <= 10) {
						this.r += 10;
					}else if (count > 10 && count <= 20) {
						this.r -= 10;
					}else{
						count = 0;
						isScreenOver = true;
						screenType = -1;
					}
				}
				break;
		}
		
		switch (screenOpen) {
			case SCREEN_OPEN:
				// SCREEN_OPEN ends by itself and resets countOpen, while SCREEN_CLOSE below clamps
				// countOpen at screenNum and keeps its slot, so the bars stay until screenOpen is
				// changed.
				countOpen += screenStep;
				if (countOpen > screenNum) {
					countOpen = 0;
					isScreenOpen = true;
					screenOpen = -1;
				}
				break;
			case SCREEN_CLOSE:
				countOpen += screenStep;
				if (countOpen > screenNum) {
					countOpen = screenNum;
					isScreenOpen = true;
				}
				break;
		}
		
		switch (screenMenu) {
			case SCREEN_MENU_CARTOON:
				// Same stepping as the NPC transition but sends values to updateMenuCartoon;
				// render closes the menu UI when the rows run out.
				if (curFrame < maxFrame) {
					_gui.updateMenuCartoon(count ,action[count][curFrame]);
					curFrame++;
				} else {
					count++;
					if (count < action.length) {
						setCurFrame(0);
					}
				}
				_ui.update();
				break;
		}
	}
	
	/**
	 * 战斗结束动画
	 * @param g
	 * @return
	 */
	public boolean drawField(Graphics g) {
		boolean isDrawOver = false;
		// count grows by 30 per frame, so the wipe lasts about width / 30 frames and then fills
		// the screen with black.
		if (count >= CWACommon.getWidth()) {//绘制完毕
			g.setColor(0);
			g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
			isDrawOver = true;
		} else {
			switch (fieldType) {
				// Top half wipes in from the left and bottom half from the right; each leading
				// edge carries five stubs 15 pixels apart that are 12, 9, 6, 3 and 0 pixels wide.
				case 0:
					g.setColor(0);
					g.fillRect(0, 0, count, CWACommon.getHalfHeight());
					for (int i=1; i<6; i++) {
						g.fillRect(count + 15*i, 0, 15 - i*3, CWACommon.getHalfHeight());
					}
					g.fillRect(CWACommon.getWidth() - count, CWACommon.getHalfHeight(), count, CWACommon.getHalfHeight());
					for (int i=1; i<6; i++) {
						g.fillRect(CWACommon.getWidth() - count - 15*i, CWACommon.getHalfHeight(), 15 - i*3, CWACommon.getHalfHeight());
					}
					count += 30;
					break;
				// Rows 10 pixels high alternate direction; the first row comes from the right
				// because fill starts false.
				case 1:
					g.setColor(0);
					boolean fill = false;
					for (int i=0; i<CWACommon.getHeight(); i+=10) {
						if (fill) {
							g.fillRect(0, i, count, 10);
							fill = false;
						} else {
							g.fillRect(CWACommon.getWidth() - count, i, count, 10);
							fill = true;
						}
					}
					count += 30;
					break;
				// Columns 10 pixels wide alternate between growing up from the bottom and down
				// from the top, starting with the bottom.
				case 2:
					g.setColor(0);
					fill = false;
					for (int i=0; i<CWACommon.getWidth(); i+=10) {
						if (fill) {
							g.fillRect(i, 0, 10, count);
							fill = false;
						} else {
							g.fillRect(i, CWACommon.getHeight() - count, 10, count);
							fill = true;
						}
					}
					count += 30;
					break;
			}
		}
		return isDrawOver;
	}
	
	/**
	 * ALPHA 变化
	 * @param g 绘图对象
	 * @return 是否结束
	 */
	public boolean drawScreenALPHA(Graphics g) {
		int tempAlphaColor;
		boolean isDrawOver = false;
		int tempColor = alphaColor & 0xffffff;
		tempAlphaColor = 0;
		// With step 15, ALPHA_ON goes 255, 240, ... 0 at alpha_c 17; at 18 the value would be
		// negative, so alpha_c is set back to 17, the frame is drawn fully clear and the effect
		// ends. ALPHA_OFF rises in the same steps to 255.
		if (screenType == SCREEN_ALPHA) {
			tempAlphaColor = alphaColor;
		} else if (screenType == SCREEN_ALPHA_ON) {
			if (255 - alpha_c * step < 0) {
				alpha_c--;
				screenType = -1;
				isDrawOver = true;
			}
			int alpha = (255 - alpha_c * step) << 24;
			tempAlphaColor = tempColor | alpha;
		} else if (screenType == SCREEN_ALPHA_OFF) {
			if (alpha_c * step > 255) {
				alpha_c--;
				isDrawOver = true;
			}
			int alpha = (alpha_c * step) << 24;
			tempAlphaColor = tempColor | alpha;
		}
		
		//防止java.lang.OutOfMemoryError
		int n = paint_num;
		// The screen is covered by paint_num copies of one strip height/n + 1 rows tall; for
		// example, a 320-pixel height with n 20 gives 17 rows, and 20 strips cover 340 rows.
		int img_height = CWACommon.getHeight()/n + 1;
		int img_length = CWACommon.getWidth() * img_height;
		if (alphaArray == null || alphaArray.length != img_length) {
			alphaArray = new int[img_length];
		}
		// The strip is refilled only when its colour changes, which is checked through the first
		// pixel.
		if (alphaArray[0] != tempAlphaColor) {
			for (int i=0; i<alphaArray.length; i++) {
				alphaArray[i] = tempAlphaColor;
			}
		}
		
		for (int i=0; i<n; i++) {
			g.drawRGB(alphaArray, 0, CWACommon.getWidth(), 0, i*img_height, CWACommon.getWidth(), img_height, true);
		}

		if (isDrawOver) {
			release();
		}else{
			alpha_c++;
		}
		return isDrawOver;
	}
	
	public boolean drawAphaImg(Graphics g) {
		boolean isDrawOver = false;
		int alpha = 0;
		// OFF raises alpha by step per frame up to 255; ON lowers it from 255 to 0. Either way the
		// effect ends, clears screenType and releases buffers.
		if (screenType == SCREEN_IMAGE_ALPHA_OFF) {
			alpha = alpha_c;
			if (alpha >= 255) {
				alpha = 255;
				alpha_c = 255;
				isDrawOver = true;
			}
		} else if (screenType == SCREEN_IMAGE_ALPHA_ON) {
			alpha = 255 - alpha_c;
			if (alpha <= 0) {
				alpha = 0;
				screenType = -1;
				isDrawOver = true;
			}
		}
		if (imagArgb != null) {
			// imagArgb is replaced each frame by what CWAImageUtil.transparent returns, and the
			// image is drawn centred on (imgX, imgY).
			imagArgb = CWAImageUtil.transparent(imagArgb, alpha);
			g.drawRGB(imagArgb.argb, 0, imagArgb.w, imgX - (imagArgb.w >> 1), imgY - (imagArgb.h >> 1), imagArgb.w, imagArgb.h, true);
		}

		if (isDrawOver) {
			screenType = -1;
			release();
		}else{
			alpha_c += step;
		}
		return isDrawOver;
	}
	
	/**
	 * 图片ALPHA 变化
	 * @param g 绘图对象
	 * @return 是否结束
	 */
	public boolean drawAphaImage(Graphics g) {
		boolean isDrawOver = false;
		int tempColor;
		// Clears the alpha of every pixel in the first alpha_c rows, except pixels equal to 0 or
		// 0xffffff, advancing step rows per call. It edits imagArgb in place and always returns
		// false, so the caller decides when to stop.
		if (alpha_c >= imagArgb.h) {
			alpha_c = imagArgb.h;
		}
		for (int i = 0; i < alpha_c * imagArgb.w; i ++) {
			if (imagArgb.argb[i] != 0xffffff && imagArgb.argb[i] != 0) {
				tempColor = imagArgb.argb[i] & 0xffffff;
				imagArgb.argb[i] = tempColor;
			}
	    }
		g.drawRGB(imagArgb.argb, 0, imagArgb.w, imgX - (imagArgb.w >> 1), imgY - (imagArgb.h >> 1), imagArgb.w, imagArgb.h, true);
		alpha_c += step;

		if (isDrawOver) {
			release();
		}
		return isDrawOver;
	}
	
	/**
	 * GRID 变化
	 * @param g
	 */
	public boolean drawScreenGRID(Graphics g) {
		int tempColor = alphaColor & 0xffffff;
		int alpha = 0;
		int shadow_half_r = grid_eclosion_width;
		// With the default 4-pixel edge, the soft band spans 9 pixels and each pixel changes alpha
		// by 255/9 = 28.
		int alpha_step = 255 / (shadow_half_r * 2 + 1);
		
		int half_w = grid_width / 2;
		// Radius at which a cell's circle is complete; for grid_width 16, half_w is 8 and r is 13.
		int r = half_w * 200 / 120;// 近似距离
		int r2 = r * r;
		// For grid_width 16, spread values 0, 15, 30 and 45 give 1, 1, 2 and 3 active rings, so
		// about one new ring starts per frame after the second.
		int color_plate_num = (grid_whole_spread_c / grid_width) + 1;
		int a_w = CWACommon.getWidth() / grid_width; // 类似一个buffer屏幕
		int a_h = CWACommon.getHeight() / grid_width;
		int a_w_half = a_w / 2;
		int a_h_half = a_h / 2;

		int[] one_color_plate = new int[r];
		
		if (grid_whole_color_plate == null) {
			// Sized once from the distance between the centre cell and a corner cell, and kept
			// until release().
			grid_whole_color_plate = new int[CWATools.sqrt(a_w_half * a_w_half + a_h_half * a_h_half, 0)][];
		}	
		if (grid_unit_spread_c == null) {
			grid_unit_spread_c = new int[grid_whole_color_plate.length];
		}	
		if (color_plate_num > grid_whole_color_plate.length) {
			color_plate_num = grid_whole_color_plate.length;
		}
		
		for (int i=0; i<color_plate_num; i++) {
			if (grid_whole_color_plate[i] == null) {
				grid_whole_color_plate[i] = new int[grid_width*grid_width];
			}
			// A ring whose edge has passed r plus the soft band is finished and its tile is not
			// rebuilt.
			if (grid_unit_spread_c[i] >= r+shadow_half_r) {
				continue;
			} else {// 半径减去平铺距离
				// The edge position starts 4 pixels inside the tile centre and moves out by one
				// pixel per frame for this ring.
				int central_circle_pos = 0 - shadow_half_r + grid_unit_spread_c[i];// 渐变范围在中心左右
				
				for (int j=0; j<one_color_plate.length; j++) {
					int dis = j - central_circle_pos;
					if (dis > shadow_half_r) {
						alpha = screenType==SCREEN_GRID_OFF ? 0 : 0xff;
					} else if (dis < -shadow_half_r) {
						alpha = screenType==SCREEN_GRID_OFF ? 0xff : 0;
					} else {// 渐变区域(为了查表的仿真)
						if (screenType == SCREEN_GRID_OFF) {
							alpha = 0x7f - dis * alpha_step;
						} else if (screenType == SCREEN_GRID_ON) {
							alpha = 0x7f + dis * alpha_step;
						}
					}	
					one_color_plate[j] = (alpha<<24) | tempColor;
				}
				
				int temp_r = r - 1;// 必须为非0
				int temp_r_outer = central_circle_pos + shadow_half_r;
				int temp_r_inner = central_circle_pos - shadow_half_r;
				if (temp_r_inner < 0) {
					temp_r_inner = 0;
				}
				// Edge radii are turned into squared-distance limits by scaling with r2/(r-1), so
				// pixels are sorted by squared distance without taking a root.
				int outer_r2 = temp_r_outer*r2/temp_r;
				int inner_r2 = temp_r_inner*r2/temp_r;
				
				for (int k=0; k<grid_width; k++) {
					int temp1 = (k-half_w) * (k-half_w);
					int temp2 = k * grid_width;// 二维矩阵转一维数组
					for (int j=0; j<grid_width; j++) {
						int distance2 = temp1 + (j-half_w) * (j-half_w);// 得到距离^2
						// Distance from CWATools.sqrt indexes one_color_plate; in a 16-pixel tile
						// the largest squared distance is 128, which stays below r = 13.
						int temp3 = CWATools.sqrt(distance2, 1);// 查表得到距离
						if (distance2 > outer_r2) {
							grid_whole_color_plate[i][temp2 + j] = (screenType==SCREEN_GRID_OFF ? 0 : 0xff000000);
						} else if (distance2 < inner_r2) {
							grid_whole_color_plate[i][temp2 + j] = (screenType==SCREEN_GRID_OFF ? 0xff000000 : 0);
						} else {
							grid_whole_color_plate[i][temp2 + j] = one_color_plate[temp3];
						}
					}
				}
				grid_unit_spread_c[i] ++;
			}
		}

		boolean isDrawOver = true;
		
		g.setColor(tempColor);
		for (int i=0; i<a_h; i++) {
			int temp1 = (i-a_h_half) * (i-a_h_half);
			for (int j=0; j<a_w; j++) {
				// 得到距离^2
				int temp2 = temp1 + (j-a_w_half) * (j-a_w_half);
				// 查表得到距离
				temp2 = CWATools.sqrt(temp2, 1);
				// A cell shows its ring's tile: a ring that has not started is solid for GRID_ON
				// and empty for GRID_OFF, and a finished ring is the reverse. The effect ends once
				// no cell is mid-animation.
				if (grid_whole_color_plate[temp2] == null) {
					if (screenType == SCREEN_GRID_ON) {
						g.fillRect(grid_width*j, grid_width*i, grid_width, grid_width);
					}
				} else if (grid_unit_spread_c[temp2] >= r+shadow_half_r) {
					if (screenType == SCREEN_GRID_OFF) {
						g.fillRect(grid_width*j, grid_width*i, grid_width, grid_width);
					}
				} else {
					isDrawOver = false;
					g.drawRGB(grid_whole_color_plate[temp2], 0, grid_width, j*grid_width, i*grid_width, grid_width, grid_width, true);
				}
			}
		}

		if (isDrawOver) {
			release();
		} else {
			// Grows only while some cell is still animating; on the finishing frame all buffers
			// are dropped instead.
			grid_whole_spread_c += 15;
		}

		return isDrawOver;
	}
	
	/**
	 * These values match the transform constants of the MIDP Sprite class.
	 */
	static final byte TRANS_NONE            /* 0 */ = 0;						
	static final byte TRANS_ROT90           /* 5 */ = 5;					
	static final byte TRANS_ROT180          /* 3 */ = 3;				
	static final byte TRANS_ROT270          /* 6 */ = 6;					
	static final byte TRANS_MIRROR          /* 2 */ = 2;				
	static final byte TRANS_MIRROR_ROT90    /* 7 */ = 7;					
	static final byte TRANS_MIRROR_ROT180   /* 1 */ = 1;							
	static final byte TRANS_MIRROR_ROT270   /* 4 */ = 4;	
	/**
	 * Maps indices 1 to 7 to the transforms; index 0 keeps the default 0, which is TRANS_NONE.
	 */
	public static byte[] transforms = new byte[8];
	static {
		transforms[1] = TRANS_ROT90;
		transforms[2] = TRANS_ROT180;
		transforms[3] = TRANS_ROT270;
		transforms[4] = TRANS_MIRROR;
		transforms[5] = TRANS_MIRROR_ROT90;
		transforms[6] = TRANS_MIRROR_ROT180;
		transforms[7] = TRANS_MIRROR_ROT270;
	}
	
	/**
	 * Writes the transformed pixels of a width by height row-major image into dest_img and returns
	 * it. TRANS_NONE, the MIRROR_ROT90 and MIRROR_ROT270 cases and unknown values write nothing,
	 * so dest_img keeps its old contents.
	 */
	public static int[] rotate(int[] org_img, int[] dest_img, int width, int height, byte degree) {
		int temp1, temp2, temp3;
		
		// Pixel (row i, column j) goes to row j, column height-1-i of an image that is height
		// wide; for example, with width 2 and height 3, (0,0) goes to index 2. dest_img must then
		// be laid out height wide.
		if (degree == TRANS_ROT90) {// 逆时针旋转90度
			for (int i=0; i<height; i++) {
				temp2 = i*width;
				temp3 = -1 - i;
				for (int j=0, k=1; j<width; j++, k++) {
					dest_img[k*height + temp3] = org_img[temp2 + j];
				}
			}
		} else if (degree == TRANS_ROT180) {// 逆时针旋转180度
			// Full reversal: source index i*width+j goes to width*height-1 minus that index.
			temp3 = width*height - 1;
			for (int i=0; i<height; i++) {
				temp1 = i*width;
				temp2 = temp3 - i*width;
				for (int j=0; j<width; j++) {
					dest_img[temp2 - j] = org_img[temp1 + j];
				}
			}
		} else if (degree == TRANS_ROT270) {// 逆时针旋转270度
			// Pixel (row i, column j) goes to row width-1-j, column i of a height-wide image.
			temp1 = width - 1;
			for (int i=0; i<height; i++) {
				temp2 = temp1*height + i;
				temp3 = i*width;
				for (int j=0; j<width; j++) {
					dest_img[temp2 - j*height] = org_img[temp3 + j];
				}
			}
		} else if (degree == TRANS_NONE || degree == TRANS_MIRROR_ROT90) {// 不变
			
		} else if (degree == TRANS_MIRROR_ROT180) {// 关于X轴镜像
			// Row i is copied unchanged into row height-1-i, which flips the image vertically.
			temp3 = height - 1;
			for (int i=0; i<height; i++) {
				temp1 = i*width;
				temp2 = (temp3 - i)*width;
				for (int j=0; j<width; j++) {
					dest_img[temp2 + j] = org_img[temp1 + j];
				}
			}
		} else if (degree == TRANS_MIRROR_ROT270) {// 不变
			
		} else if (degree == TRANS_MIRROR) {// 关于Y轴镜像
			// Within each row, column j goes to column width-1-j, which flips the image
			// horizontally.
			temp1 = width - 1;
			for (int i=0; i<height; i++) {
				temp2 = i*width;
				temp3 = temp2 + temp1;
				for (int j=0; j<width; j++) {
					dest_img[temp3 - j] = org_img[temp2 + j];
				}
			}
		} else {// 不变
			
		}
		return dest_img;
	}
	
	/**
	 * Round 变化
	 * @param g 绘图对象
	 * @return 是否结束
	 */
	public boolean drawScreenChange(Graphics g) {
		int alpha = 0;
		int alphaW = CWACommon.getWidth();
		int alphaH = CWACommon.getHeight();
		int tempColor = alphaColor & 0xffffff;
		int shadow_half_r = shadow_h_width;
		// With the default 20-pixel edge, alpha changes by 6 per pixel across a 41-pixel band.
		int alpha_step = 255 / shadow_half_r / 2;
		
		int half_w = alphaW / 2;
		int half_h = alphaH / 2;
		// For a 240-pixel screen, half_w is 120 and r is 200, so finalColor has 200 entries and is
		// kept until release().
		int r = half_w * 200 / 120;// 近似距离
		int r2 = r * r;
		boolean isDrawOver = false;
		
		if (finalColor == null) {
			finalColor = new int[r];
		}
		
		int central_circle_pos = 0;// 渐变范围在中心左右
		// The ring edge moves out by 2 pixels for each unit alpha_c drops. Starting at 120 on a
		// 240-pixel screen, the first frame puts the edge at -20, so every quadrant pixel except
		// the centre is opaque. Each frame then opens the hole 20 pixels further.
		central_circle_pos = r + shadow_half_r - alpha_c*2;
		// The last frame is drawn once more with alpha_c lowered by one before the buffers are
		// released.
		if (alpha_c <= 0) {
			isDrawOver = true;
			central_circle_pos = r + shadow_half_r - --alpha_c*2;
		}
		
		//防止java.lang.OutOfMemoryError
		if (alphaArray == null || alphaArray.length != half_w*half_h) {
			alphaArray = new int[half_w*half_h];
		}
		if (temp_alphaArray == null || temp_alphaArray.length != half_w*half_h) {
			temp_alphaArray = new int[half_w*half_h];
		}
		
		// Pixels beyond the edge are opaque, pixels inside it are clear, and the band between
		// changes alpha linearly.
		for (int j=0; j<finalColor.length; j++) {
			int dis = j - central_circle_pos;
			if (dis > shadow_half_r) {
				alpha = 0xff;
			} else if (dis < -shadow_half_r) {
				alpha = 0;
			} else {// 渐变区域(为了查表的仿真)
				alpha = 0x7f + dis * alpha_step;
			}	
			finalColor[j] = (alpha<<24) | tempColor;
		}

		int temp_r = r - 1;// 必须为非0
		int temp_r_outer = central_circle_pos + shadow_half_r;
		int temp_r_inner = central_circle_pos - shadow_half_r;
		if (temp_r_inner < 0) {
			temp_r_inner = 0;
		}
		int outer_r2 = temp_r_outer*r2/temp_r;
		int inner_r2 = temp_r_inner*r2/temp_r;
		
		for (int k=0; k<half_h; k++) {
			int temp1 = k*k;
			int temp2 = k*half_w;
			for (int j=0; j<half_w; j++) {
				int temp3 = temp1 + j*j;// 得到距离^2
				if (temp3 > outer_r2) {
					alphaArray[temp2 + j] = 0xff000000;
				} else if (temp3 < inner_r2) {
					alphaArray[temp2 + j] = 0;
				} else {
					// Squared distance is mapped linearly onto 0..r-1 to pick the colour, which
					// avoids a square root per pixel.
					alphaArray[temp2 + j] = finalColor[temp_r*temp3/r2];
				}
			}
		}
		
		if (alphaArray != null) {
			// Only the bottom-right quadrant is computed; the other three are mirrored copies.
			// Each copy is drawn before the next rotate call overwrites temp_alphaArray, so the
			// order of these calls matters.
			g.drawRGB(alphaArray, 0, half_w, half_w, half_h, half_w, half_h, true);
			g.drawRGB(rotate(alphaArray, temp_alphaArray, half_w, half_h, TRANS_MIRROR), 0, half_w, 0, half_h, half_w, half_h, true);
			g.drawRGB(rotate(alphaArray, temp_alphaArray, half_w, half_h, TRANS_ROT180), 0, half_w, 0, 0, half_w, half_h, true);
			g.drawRGB(rotate(alphaArray, temp_alphaArray, half_w, half_h, TRANS_MIRROR_ROT180), 0, half_w, half_w, 0, half_w, half_h, true);
		}
		
		if (isDrawOver) {
			release();
		}else{
			alpha_c -= 10;
		}		
		return isDrawOver;
	}
	
	/**
	 * 初始化屏幕变化效果
	 * @param color ALPHA转场的颜色
	 */
	public void initScreen(int color) {
		// Prepares the round transition state with a 10-pixel edge but does not set screenType;
		// init(color, SCREEN_ROUND_OFF) instead uses a 20-pixel edge.
		alpha_c = CWACommon.getHalfWidth();
		shadow_h_width = 10;
		alphaColor = color;
		alphaArray = null;
		temp_alphaArray = null;
		finalColor = null;
	}
	
	/**
	 * Turning the mask off drops both its source buffer and its ARGB image.
	 */
	public void setAlphaType(byte alphaType){
		this.alphaType = alphaType;
		if(alphaType == -1){
			alphaArray1 = null;
			imagArgb = null;
		}
	}
	
	/**
	 * Stores the mask centre, the buffer size (totalW by totalH) and the window half-sizes;
	 * initSrc must then be called to build the image.
	 */
	public void initAphaArc(byte alphaType, int alphaX, int alphaY, int totalW, int totalH, int srcW, int srcH){
		this.alphaType = alphaType;
		setAlphaSrc(alphaX, alphaY);
		this.totalW = totalW;
		this.totalH = totalH;
		this.srcW = srcW;
		this.srcH = srcH;
	}
	
	/**
	 * 图片 ALPHA 变化
	 */
	public void initSrc() {
			if(alphaType == 0){
				for(int i=0; i<alphaArray1.length;i++){
					int tempx = i%totalW;
					int tempy = i/totalW;
					// Pixels within srcW of the centre by CWATools.distance lose their alpha; all
					// others become opaque black. alphaArray1 must hold totalW*totalH pixels and
					// imagArgb must exist.
					if(CWATools.distance(tempx, tempy, alphaX, alphaY) <= srcW){
						alphaArray1[i] = alphaArray1[i] & 0xffffff;
					}else{
						alphaArray1[i] = 0xff000000;
					}
				}
			}
			// For alphaType values other than 0, the buffer reaches imagArgb.init unchanged. After
			// a mask pass, pixels outside the circle have lost their RGB to opaque black, so later
			// passes work on black.
			imagArgb.init(alphaArray1, totalW, totalH);
	}
	
	/**
	 * preAlpha is updated only by setAlphaSrc, so after one move each call rebuilds the mask until
	 * setAlphaSrc is called again with the same position.
	 */
	public void expandSrc(){
		if(alphaArray1 != null && (preAlphaX != alphaX || preAlphaY != alphaY)){
			initSrc();
		}
	}
	
	public void setAlphaWH(int w, int h){
		srcW = w;
		srcH = h;
	}
	
	/**
	 * Keeps the previous position so expandSrc can detect a move.
	 */
	public void setAlphaSrc(int x, int y){
		preAlphaX = alphaX;
		preAlphaY = alphaY;
		alphaX = x;
		alphaY = y;
	}
	
	/**
	 * Draws the prepared mask image with its top-left corner at (x, y).
	 */
	public void drawAphaArc(Graphics g, int x, int y){
		if(alphaType == -1){
 			return;
		}else{
			g.drawRGB(imagArgb.argb, 0, imagArgb.w, x, y, imagArgb.w, imagArgb.h, true);
		}
	}	
	
	/**
	 * Covers everything around a 2*srcW by 2*srcH window centred on (alphaX - x, alphaY - y) with
	 * four black rectangles. For example, alphaX 100, alphaY 80, srcW 30, srcH 20 and zero offsets
	 * leave x 70..130 and y 60..100 open.
	 */
	public void drawSquare(Graphics g, int x, int y){
		g.setColor(0);
		g.fillRect(0, 0, totalW, alphaY-srcH-y);
		g.fillRect(0, alphaY-srcH-y, alphaX-srcW-x, srcH*2);
		g.fillRect(0, alphaY+srcH-y, totalW, totalH-(alphaY+srcH-y));
		g.fillRect(alphaX+srcW-x, alphaY-srcH-y, totalW-(alphaX+srcW-x), srcH*2);
	}
	
	/**
	 * 初始化屏幕变化效果
	 * @param color ALPHA转场的颜色
	 * @param type 屏幕变化效果类型
	 */
	public void init(int color, int type) {
		// alpha_c and isScreenOver are reset for every type, and count only for the types listed
		// below.
		alpha_c = 0;
		alphaColor = color;
		// The switch below reads screenType even when type went to another slot, so starting bars
		// or the menu cartoon repeats the setup of any screenType still active.
		if(type == SCREEN_OPEN || type == SCREEN_CLOSE){
			screenOpen = type;
			isScreenOpen = false;
		}else if(type == SCREEN_MENU_CARTOON){
			screenMenu = type;
		}else{
			screenType = type;
		}
		isScreenOver = false;
		switch (screenType) {
			case SCREEN_ALPHA:
				break;
			case SCREEN_ALPHA_ON:
			case SCREEN_ALPHA_OFF:
				step = 15; //画面渐亮/暗
				break;
			case SCREEN_IMAGE_ALPHA_OFF:
			case SCREEN_IMAGE_ALPHA_ON:
				break;
			case SCREEN_ROUND_OFF:
				alpha_c = CWACommon.getHalfWidth();
				shadow_h_width = 20;
				break;
			case SCREEN_GRID_OFF:
				grid_whole_spread_c = 0;
				break;
			case SCREEN_GRID_ON:
				grid_whole_spread_c = 0;
				break;
			case SCREEN_BATTLE_FIELD_OFF:
				count = 0;
				// fieldType picks one of the three wipe patterns in drawField.
				fieldType = CWATools.getRandom(2);
				break;
			case SCREEN_BATTLE_BOSS_OFF:
				count = 0;
				alphaArray = null;
				temp_alphaArray = null;
				alphaArray = new int[CWACommon.getWidth() * CWACommon.getHeight()];
				temp_alphaArray = new int[alphaArray.length];
				for(int i=0; i<alphaArray.length; i++){
					// Columns alternate in blocks of 10 pixels: x 0 to 9 get half-opaque black in
					// alphaArray and clear in temp_alphaArray, and x 10 to 19 the reverse, so the
					// two masks interleave.
					if(((i % CWACommon.getWidth()) / 10 % 2) == 0){
						alphaArray[i] = (alphaArray[i] & 0xffffff) | 0x88000000;
						temp_alphaArray[i] = temp_alphaArray[i] & 0xffffff;
					}else{
						temp_alphaArray[i] = (temp_alphaArray[i] & 0xffffff) | 0x88000000;
						alphaArray[i] = alphaArray[i] & 0xffffff;
					}
				}
				break;
			case SCREEN_BATTLE_NPC_OFF:
				count = 0;
				// The NPC UI is initialised before the first step is read, and action must already
				// hold the loaded script.
				_gui.initNpcEnemy(0);
				setCurFrame(0);
				break;
			case SCREEN_BLACK://黑屏
				break;
			case SCREEN_FLASH://闪白屏
				count = 0;
				break;
			case SCREEN_SHAKE://屏幕抖动
				break;
			case SCREEN_OPEN://开屏
				break;
			case SCREEN_CLOSE://关屏
				break;
			case SCREEN_CIRCLE:
				count = 0;
				break;
			case SCREEN_SHUTTER_CLOSE:
				closeShutter();
				break;
			case SCREEN_SHUTTER_OPEN:
				openShutter();
				break;
		}
	}
	
	/**
	 * Call together with init(color, SCREEN_SHAKE); shakeRate must be 0, 1 or 2 to index shakePos,
	 * and camera type 3 stays set until the shake ends.
	 */
	public void setShakeParam(int shakeDir, int shakeRate, int shakeTime){
		CWACamera.getInstance().type = 3;
		this.shakeDir = shakeDir;
		this.shakeRate = shakeRate;
		this.shakeTime = shakeTime;
	}
	
	/**
	 * Call before or right after init with SCREEN_OPEN or SCREEN_CLOSE; it resets countOpen to 0.
	 */
	public void setBlackScreen(int screenNum, int screenStep, int screen_w, int screen_h1, int screen_h2){
		countOpen = 0;
		this.screenNum = screenNum;
		this.screenStep = screenStep;
		this.screen_w = screen_w;
		this.screen_h1 = screen_h1;
		this.screen_h2 = screen_h2;
	}
	
	/**
	 * Call before init(color, SCREEN_FLASH); the flash then lasts flashNum + 1 drawn frames.
	 */
	public void setFlashScreen(int flashNum, int flashStop){
		this.flashNum = flashNum;
		this.flashStop = flashStop;
	}
	
	/**
	 * Call before init(color, SCREEN_CIRCLE); r is the starting radius that update grows or
	 * shrinks by 10 per frame.
	 */
	public void setArc(int cirType, int centerX, int centerY, int r){
		this.cirType = cirType;
		centreX = centerX;
		centreY = centerY;
		this.r = r;
	}
	
	/**
	 * Loads the image into imagArgb for the image fades; when GameEvent.isReCall is 1, the image
	 * is first passed through CWAImageUtil.blackWhite. step also overwrites the shared fade speed.
	 */
	public void setImage(String name, int imgX, int imgY, int step){
		if(GameEvent.isReCall == 1){
			aphaImg = CWATools.createImage("/data/tex/",name);
			aphaImg = CWAImageUtil.blackWhite(aphaImg);
		}else{
			aphaImg = CWATools.createImage("/data/tex/",name);
		}
		imagArgb = new CWAImageARGB();		
		imagArgb = CWAImageUtil.getImageARGB(aphaImg, imagArgb);
		this.imgX = imgX;
		this.imgY = imgY;
		this.step = step;
	}
	
	public void setMenuCartoon(){
		count = 0;
		// Replaces the shared table with 29 built-in rows: 20 of them contain only 20, and the
		// last three hold longer tick sequences. Because this overwrites action, render reloads
		// the battle NPC script when the cartoon ends.
		action = new short[][]{
			{7},
			{8},
			{10},
			{12},
			{16},
			{18},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{20},
			{200,200,100,100,50,50,0,0},
			{38,38,39,39,40,40,41,41,42,42},
			{43,43,44,44,45,45,46,46,47,47,48},
		};
		_gui.initMenuCartoon();
		setCurFrame(0);
	}
	
	/**
	 * 清除所有防止内存泄露
	 */
	public void release() {
		// Drops only the effect buffers; imagArgb, alphaArray1, the star arrays and the boss
		// effect keep their references.
		alphaArray = null;
		temp_alphaArray = null;
		finalColor = null;
		grid_whole_color_plate = null;
		grid_unit_spread_c = null;
		aphaImg = null;
	}
	
	
	/**
	 * 星空转场
	 * @param borderX 图片相对于初始点的位移
	 * @param borderY 图片相对于初始点的位移
	 * @param starNum 星星的数目
	 * @param dir 星星飘动的方向
	 * @param imgName 飘动的图片名字
	 */
	public void init(int borderX, int borderY, byte starNum, byte dir, Image bkImg, String[] imgName){
		// borderX doubles as the on/off value for stars: below 16 nothing is set up and
		// drawStarBack draws nothing. While a growing circle (cirType 0) is active the call
		// returns at once; otherwise it clears screenType.
		screenStar = borderX;
		if (screenType == SCREEN_CIRCLE && cirType == 0) {
			return;
		}
		screenType = -1;
		if (screenStar < 16) {
			return;
		}
		this.starNum = starNum;
		this.borderX = borderX;
		this.borderY = borderY;
		this.dir = dir;
		this.bkImg = bkImg;
		
		starImg = null;
		starImg = new Image[imgName.length];
		for (int i=0; i<imgName.length; i++) {
			starImg[i] = CWATools.createImage("/data/tex/", imgName[i]);
		}
		
		// Every star starts at a random position across the whole screen.
		star = new int[starNum][5];
		for (int i=0; i<starNum; i++) {
			_gainStar(i, false);
		}
	}
	
	/**
	 * 产生一颗星
	 * @param i 星星的顺序
	 */
	private void _gainStar(int i, boolean rebirth) {
		// ran below 3 picks the last image, below 15 the second-to-last, below 50 the
		// third-to-last, and otherwise image 0.
		int ran = CWATools.getRandom(100);
		if (ran < 3) {
			star[i][0] = starImg.length-1;
		} else if (ran < 15) {
			star[i][0] = starImg.length-2;
		} else if (ran < 50) {
			star[i][0] = starImg.length-3;
		} else {
			star[i][0] = 0;
		}
		star[i][1] = CWATools.getRandom(CWACommon.getWidth());
		star[i][2] = CWATools.getRandom(CWACommon.getHeight());
		// Speed is drawn from the image's PT range {min, max} as getRandom(max - min) + min; for
		// example, image 2 uses {2, 5}, giving getRandom(3) + 2.
		star[i][3] = CWATools.getRandom(PT[star[i][0]][1]-PT[star[i][0]][0]) + PT[star[i][0]][0];
		star[i][4] = CWATools.getSignedRandom(2);

	}
	
	//打雪
	private void _gainStar1(int i, boolean rebirth) {
		// Snow variant: stars are placed only below borderY, and image 0 and image 1 keep extra
		// margins of up to 40 and 20 pixels.
		int ran = CWATools.getRandom(100);
		if (ran < 5) {
			star[i][0] = starImg.length-1;
		} else if (ran < 15) {
			star[i][0] = starImg.length-2;
		} else if (ran < 50) {
			star[i][0] = starImg.length-3;
		} else {
			star[i][0] = 0;
		}
		star[i][1] = CWATools.getRandom(CWACommon.getWidth());
		// For image 0, x between 101 and 179 allows the full height under borderY; elsewhere the
		// bottom 40 pixels are left out.
		if (star[i][0] == 0) {
			if (star[i][1] > 100 && star[i][1] < 180) {
				star[i][2] = borderY + CWATools.getRandom(CWACommon.getHeight()-borderY);
			} else {
				star[i][2] = borderY + CWATools.getRandom(CWACommon.getHeight()-borderY-40);
			}
		} else if (star[i][0] == 1) {
			star[i][2] = (borderY+20) + CWATools.getRandom(CWACommon.getHeight()-borderY-20);
		} else {
			star[i][2] = borderY + CWATools.getRandom(CWACommon.getHeight()-borderY);
		}
		// Unlike _gainStar, the PT pair is used here as getRandom(first) + second; for example,
		// image 0 gets getRandom(1) + 3.
		star[i][3] = CWATools.getRandom(PT[star[i][0]][0]) + PT[star[i][0]][1];
		star[i][4] = CWATools.getSignedRandom(2);

	}
	
	public void drawStarBack(Graphics g) {
		if (screenStar < 16) {
			return;
		}
		if (bkImg == null) {
			g.setColor(0);
			g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
		} else {
			int w = bkImg.getWidth();
			// Integer division means a partial tile at the right edge is not drawn.
			for (int i=0; i<CWACommon.getWidth()/w; i++) {
				g.drawImage(bkImg, i*w, 0, Graphics.TOP | Graphics.LEFT);
			}
		}
		backRender = false;
		// Drawing the stars here and setting backRender lets a later drawStar in the same frame
		// keep working even after screenStar drops below 16.
		if (isBack) {
			drawStar(g);
			backRender = true;
		}
	}
	
	/**
	 * 绘出
	 * @param g Graphics
	 */
	public void drawStar(Graphics g) {
		if (screenStar < 16) {
			if (backRender) {
				
			} else {
				return;
			}		
		}

		for (int i=0; i<starNum; i++) {
			if (star[i][1] < CWACommon.getWidth() && star[i][2] < CWACommon.getHeight()) {
				g.drawImage(starImg[star[i][0]], star[i][1], star[i][2], Graphics.TOP | Graphics.LEFT);
			}
			
			// Each call both draws the stars and moves them by their speed in the current
			// direction, so calling it twice in a frame doubles their speed.
			switch (dir) {
				case DIR_UP:		// 上								
					star[i][2] -= star[i][3];
					break;
				case DIR_RUP:		// 右上					
					star[i][1] += star[i][3];
					star[i][2] -= star[i][3];
					break;
				case DIR_RIGHT:		// 右				
					star[i][1] += star[i][3];
					break;
				case DIR_RDOWN:		// 右下						
					star[i][1] += star[i][3];
					star[i][2] += star[i][3];
					break;
				case DIR_DOWN:		// 下					
					star[i][2] += star[i][3];
					break;
				case DIR_LDOWN:		// 左下							
					star[i][1] -= star[i][3];
					star[i][2] += star[i][3];
					break;
				case DIR_LEFT:		// 左								
					star[i][1] -= star[i][3];
					break;
				case DIR_LUP:		// 左上								
					star[i][1] -= star[i][3];
					star[i][2] -= star[i][3];
					break;
				default:
					break;
			}
			
			// 出界简单处理
			if (star[i][1] < borderX-starImg[star[i][0]].getWidth() || star[i][2] < borderY-starImg[star[i][0]].getHeight()
					|| star[i][1] >= CWACommon.getWidth() || star[i][2] >= CWACommon.getHeight()) {
				// Stars that leave the screen are reborn at a random position anywhere on the
				// screen, not at the edge they came from.
				_gainStar(i, true);
			}
		}
	}
	
	public void drawStar1(Graphics g) {
		if (screenStar < 17) {
			return;
		}
		
		// Clears to black first, so it replaces drawStarBack and needs screenStar of at least 17.
		g.setColor(0);
		g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
		for (int i=0; i<starNum; i++) {
			if (star[i][1] < CWACommon.getWidth() && star[i][2] < CWACommon.getHeight()) {
				g.drawImage(starImg[star[i][0]], star[i][1], star[i][2], Graphics.TOP | Graphics.LEFT);
			}
			
			// Sideways drift applies every frame; the speed only moves stars in the DIR_RUP
			// direction.
			star[i][1] += star[i][4];
			switch (dir) {
				case DIR_RUP:		// 右上					
					star[i][1] += star[i][3];
					star[i][2] -= star[i][3];
					break;
				default:
					break;
			}
			
			// 出界简单处理
			if (star[i][0] == 0){
				// Margins match those used by _gainStar1 at birth; no star is reborn at the bottom
				// edge, and stars with image index 3 have no rebirth check here.
				if (star[i][1] < borderX-starImg[star[i][0]].getWidth() || star[i][2] < borderY-40-starImg[star[i][0]].getHeight()
						|| star[i][1] >= CWACommon.getWidth()) {
					_gainStar1(i, true);
				}
			} else if (star[i][0] == 1){
				if (star[i][1] < borderX-starImg[star[i][0]].getWidth() || star[i][2] < borderY-20-starImg[star[i][0]].getHeight()
						|| star[i][1] >= CWACommon.getWidth()) {
					_gainStar1(i, true);
				}
			} else if (star[i][0] == 2){
				if (star[i][1] < borderX-starImg[star[i][0]].getWidth() || star[i][2] < borderY-starImg[star[i][0]].getHeight()
						|| star[i][1] >= CWACommon.getWidth()) {
					_gainStar1(i, true);
				}
			}
		}
	}
		
	/**
	 * Fills a full circle of radius r centred on (x, y).
	 */
	public void fillArc(Graphics g, int x, int y, int r){
		g.fillArc(x-r, y-r, 2*r, 2*r, 0, 360);
	}
	
	/////////////////////////////////////////////////////////////////
	//黑屏百叶窗效果
	//[0--tileWidth, 1-tileHeight, 2-type, 3-dir, 4-k, ]
	private static int[] screenDarkArg = new int[5]; 
	/**
	 * Number of 20-pixel tile columns; any remainder of the width is not covered by drawDark
	 * tiles.
	 */
	private static int tileWidth = 0;
	/**
	 * Sets up the shutter: 20-pixel tiles, the row count rounded up (320 pixels gives 16 rows),
	 * type -1 to close or 1 to open, a pattern from CWATools.getRandom(0, 7), and progress 0.
	 */
	private void setScreenDark(int type){
		screenDarkArg[0] = 20;
		tileWidth = CWACommon.getWidth() / screenDarkArg[0];
		screenDarkArg[1] = (CWACommon.getHeight() - 1) / screenDarkArg[0] + 1;
		screenDarkArg[2] = type;
		// Pattern 0 runs by row, 1 by row from the bottom, 2 and 3 by column, and 4 to 7 along
		// diagonals.
		screenDarkArg[3] = CWATools.getRandom(0, 7);
		screenDarkArg[4] = 0;
		isScreenOver = false;
	}
	
	private void closeShutter(){
		setScreenDark(-1);
	}
	
	private void openShutter(){
		setScreenDark(1);
	}
	
	/**
	 * For each tile, draws a square of side a centred in the tile. Closing starts a at 0 and grows
	 * it as progress passes the tile's position; opening starts at 20 and shrinks it.
	 */
	public boolean drawDark(Graphics g){
		boolean flag = false;
		int a;
		g.setColor(alphaColor);
		a = 0;
		for (int i = 0; i < tileWidth; i++) 
			for (int j = 0; j < screenDarkArg[1]; j++) {
				// The base is 0 when closing and 20 when opening; the pattern term below shifts it
				// by the distance from the progress value, multiplied by the type's sign.
				switch (screenDarkArg[2]) {
				case -1: a = 0; break;
				case  1: a = screenDarkArg[0]; break;
				}
				switch (screenDarkArg[3]) {
				// Closing with pattern 0 at progress 10 gives side 10 in row 0, side 5 in row 5
				// and nothing from row 10 down.
				case 0: 
					a += (j - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 1: 
					a += (screenDarkArg[1] - j - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 2: 
					a += (i - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 3: 
					a += (8 - i - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 4: 
					a += ((i + j >> 1) - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 5: 
					a += ((8 - i + j >> 1) - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 6: 
					a += ((screenDarkArg[1] + i - j >> 1) - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				case 7: 
					a += ((8 - i + screenDarkArg[1] - j >> 1) - screenDarkArg[4]) * screenDarkArg[2];
					if (a < 0) { a = 0; break; }
					if (a > screenDarkArg[0]) a = screenDarkArg[0];
					break;
				}
				// The offset (20 - a) >> 1 centres the square; for example, a = 10 is drawn 5
				// pixels into the tile.
				g.fillRect(screenDarkArg[0] * i + (screenDarkArg[0] - a >> 1), 
						   screenDarkArg[0] * j + (screenDarkArg[0] - a >> 1), a, a);
			}
		// Progress grows by 2 per frame, so the shutter finishes on its 21st frame.
		screenDarkArg[4] += 2;
		if (screenDarkArg[4] > 40){
			if(screenType == SCREEN_SHUTTER_OPEN) screenType = -1;
			// A closing shutter keeps its screenType, so from then on each frame also fills the
			// whole screen in alphaColor.
			if(screenType == SCREEN_SHUTTER_CLOSE) g.fillRect(0, 0, CWACommon.getWidth(), CWACommon.getHeight());
			flag = true;
		}
		return flag;
	}
}
