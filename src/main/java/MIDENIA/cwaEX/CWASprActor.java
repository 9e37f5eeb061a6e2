/*
 * Game actor that draws and animates through one CWASprite, forwarding action, image and colour
 * calls to it and adding direction-aware drawing and movement on top of the position, facing and
 * visibility kept by CWAActor. Drawing passes the sprite a transform code chosen by faceDir, with
 * separate codes for reflections, which appear only while isReflection is set. Movement steps
 * along a facing and drags an optional shadow actor to the same position. checkIsScreen sets the
 * on-screen flag by testing the sprite's getAttData() boxes against a screen-sized rectangle at
 * the map's top-left corner.
 */
package MIDENIA.cwaEX;

import MIDENIA.CWACommon;
import MIDENIA.CWATools;
import MIDENIA.cwabase2d.CWAActor;
import MIDENIA.cwabase2d.CWASprite;

import game.GameWorld;

import javax.microedition.lcdui.Graphics;

public class CWASprActor extends CWAActor {
	// UP DOWN RIGHT LEFT动作帧
	public static final byte FACEDIR_DOWN = 0;
	public static final byte FACEDIR_RIGHT = 1;
	public static final byte FACEDIR_UP = 2;
	public static final byte FACEDIR_LEFT = 3;

	/**
	 * Optional; move keeps it at this actor's position, and shadowStart and shadowStop drive it.
	 */
	public CWASprActor shadowActor = null;

	public boolean isClick = false;

	// 用于释放映射图片用
	public CWASprite sprite = new CWASprite();

	/** 倒影开关 */
	protected boolean isReflection;

	/**
	 * 得到动作帧的值
	 * 
	 * @return 动作帧的值
	 */
	public byte getAction() {
		return sprite.getAction();
	}

	public boolean initSprite(int sprtId, boolean imgIsMapping) {
		return sprite.initSprite(sprtId, imgIsMapping);
	}

	public void changeSprite(int sprtId, boolean imgIsMapping) {
		sprite.changeSprite(sprtId, imgIsMapping);
	}

	public void changeImage(int imgIdIndex, int imgId, boolean isRelease) {
		sprite.changeImage(imgIdIndex, imgId, isRelease);
	}

	public boolean setAction(byte actionType, byte loop, boolean reset) {
		return sprite.setAction(actionType, loop, reset);
	}

	public void setAction(byte actionType, byte loop, byte facedir) {
		sprite.setAction(actionType, loop);
		setActorDir(facedir);
	}

	public void setAnimeMode(byte mode) {
		sprite.setAnimeMode(mode);
	}

	public boolean updateAction() {
		// Hidden actors do not advance their animation and report false.
		if (!isVisible) {
			return false;
		}
		return sprite.updateAction();
	}

	public boolean isEndFrame() {
		return sprite.isEndFrame();
	}

	public void drawSprite(Graphics g, int x, int y) {
		if (!isVisible) {
			return;
		}
		// Positions are map coordinates minus the camera offset x, y; a left facing uses transform
		// code 1, every other facing 0.
		if (faceDir == FACEDIR_LEFT)
			sprite.drawSprite(g, actorX - x, actorY - y,
					(byte) 1);
		else
			sprite
					.drawSprite(g, actorX - x, actorY - y,
							(byte) 0);
	}

	public void renderBeattData(Graphics g, CWASprite sprite, int x, int y) {
		g.setColor(0x0000ff00);
		if (sprite.getbeattData() != null) {

			// Reads the data as groups of x, y, width, height and outlines each box in green
			// offset by x, y; with 9 values, 9 / 4 gives 2 boxes and the last value is ignored.
			for (int i = 0; i < sprite.getbeattData().length / 4; i++) {
				g.drawRect(sprite.getbeattData()[i * 4] + x, sprite
						.getbeattData()[i * 4 + 1]
						+ y, sprite.getbeattData()[i * 4 + 2], sprite
						.getbeattData()[i * 4 + 3]);

			}
		}

	}

	public void renderAttData(Graphics g, CWASprite sprite, int x, int y) {
		g.setColor(0x00ff0000);
		if (sprite.getAttData() != null) {

			// Same layout as renderBeattData, drawn in red for getAttData().
			for (int i = 0; i < sprite.getAttData().length / 4; i++) {
				g.drawRect(sprite.getAttData()[i * 4] + x, sprite.getAttData()[i * 4 + 1]
						+ y, sprite.getAttData()[i * 4 + 2],
						sprite.getAttData()[i * 4 + 3]);

			}
		}
	}

	/**
	 * 绘制倒影效果
	 * 
	 * @param g
	 *            画笔对象
	 * @param cameraX
	 *            地图X轴坐标
	 * @param cameraY
	 *            地图Y轴坐标
	 */
	public void drawReflection(Graphics g, int cameraX, int cameraY) {
		// 如果不需要倒影
		if (!isReflection) {
			// 直接返回
			return;
		}
		// Reflections use code 3 for a left facing and 4 otherwise, in place of the 1 and 0 of
		// drawSprite.
		if (faceDir == FACEDIR_LEFT)
			sprite.drawSprite(g, actorX - cameraX, actorY - cameraY,
					(byte) 3);
		else
			sprite.drawSprite(g, actorX - cameraX, actorY - cameraY,
					(byte) 4);
	}

	/**
	 * 开始动画并显示
	 */
	public void start() {
		setAction(true);
		setVisible(true);
		setScreen(true);
	}

	/** 活动停止，不显示 */
	public void stop() {
		// The shadow actor is not stopped here; shadowStop has to be called separately, as
		// shadowStart is for start.
		setAction(false);
		setVisible(false);
		setScreen(false);
	}

	/** 影子开始 */
	public void shadowStart() {
		if (shadowActor != null) {
			shadowActor.start();
		}
	}

	/** 影子停止 */
	public void shadowStop() {
		if (shadowActor != null) {
			shadowActor.stop();
		}
	}
	
	/** 设置此角色是否有倒影
	 * 
	 * @param re
	 */
	public void setReflection(boolean re){
		isReflection = re;
	}
	public boolean isReflection(){
		return isReflection;
	}
	/**
	 * Steps by speed along the current faceDir; an unknown facing leaves the actor in place but
	 * still moves the shadow onto it.
	 */
	public void move(int speed) {
		switch (faceDir) {
		case FACEDIR_DOWN:
			moveY(speed);
			break;
		case FACEDIR_RIGHT:
			moveX(speed);
			break;
		case FACEDIR_UP:
			moveY(-speed);
			break;
		case FACEDIR_LEFT:
			moveX(-speed);
			break;
		}
		if (shadowActor != null) {
			shadowActor.setPosition(actorX, actorY);
		}
	}

	/**
	 * 角色移动
	 * 
	 * @param facedir
	 *            方向
	 * @param speed
	 *            移动速度
	 */
	public void move(int facedir, int speed) {
		// Uses the given direction without changing faceDir, so drawing keeps the old facing.
		switch (facedir) {
		case FACEDIR_DOWN:
			moveY(speed);
			break;
		case FACEDIR_RIGHT:
			moveX(speed);
			break;
		case FACEDIR_UP:
			moveY(-speed);
			break;
		case FACEDIR_LEFT:
			moveX(-speed);
			break;
		}
		if (shadowActor != null) {
			shadowActor.setPosition(actorX, actorY);
		}
	}


	/**
	 * 检测是否屏幕显示
	 */
	public void checkIsScreen() {
		// When isNoAttData holds, the actor counts as on screen without a bounds test. Otherwise the
		// screen rectangle starts at the map's top-left corner.
		if (sprite.isNoAttData()) {
			setScreen(true);
			return;
		}

		// 调用碰撞算法，查看当前角色是否在屏幕显示范围内
		if (CWATools.isCollides(GameWorld.getInstance().map.leftTopX, GameWorld.getInstance().map.leftTopY, CWACommon
				.getWidth(), CWACommon.getHeight(), actorX, actorY, sprite
				.getAttData())) {
			setScreen(true);
		} else {
			setScreen(false);
		}
	}
	
	/**
	 * 重新回调图片
	 */
	public void reCallImage() {
		sprite.reCallImage();
	}
	
    /**
     *显示透明图片
     * @param apha
     */
    public void aphaImg(int apha) {
    	sprite.aphaSprite(apha);
    }
    
    /**
     *显示颜色图片(水陆,灰冰)
     * @param color
     */
    public void colorImg(int color) {
    	sprite.colorSprite(color);
    }
    
    /**
     * 是否显示颜色
     * @return
     */
    public boolean isColor() {
    	// Only a color value of exactly 1 counts as coloured.
    	if (sprite.color == 1) {
    		return true;
    	} else {
    		return false;
    	}
    }

}
