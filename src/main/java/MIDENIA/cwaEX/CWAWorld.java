/*
 * Holds one map, one camera and a list of sprite actors, and drives them once per frame. update
 * moves the camera, points the map window at it and then advances each actor's action and its
 * shadow's action. render reads map.leftTopX and map.leftTopY as the scroll offset for every
 * actor, so update must have run at least once before render. Actors are kept in the order
 * addActor received them. That order breaks ties when two actors on the same layer share a y.
 */
package MIDENIA.cwaEX;

import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWAMap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 场景世界：一张地图、一个摄像机和一组精灵角色。
 * update 先移动摄像机并把地图窗口对准它，再推动角色动画；render 先画地图层 1..n（0 层为碰撞层），
 * 再按层 2、1、0 画角色（层 3 不画），同层按 y 由小到大，每个角色依次画影子、倒影、本体。
 */
public class CWAWorld {
	/** 渲染层数：0 最上，2 最下，3 不绘制 */
	private static final int LAYER_MAX = 3;

	/**
	 * Holds CWASprActor objects in the order they were added; render re-sorts a copy each frame
	 * and never reorders this list.
	 */
	private Vector actors = new Vector();
	private CWAMap map;
	private CWACamera camera;

	public void addActor(CWASprActor actor) {
		actors.addElement(actor);
	}

	public void setMap(CWAMap map) {
		this.map = map;
	}

	public void setCamera(CWACamera camera) {
		this.camera = camera;
	}

	/**
	 * Takes effect on the next render, because the layer is re-read every frame. A layer outside
	 * 0..2 hides the actor but leaves its update running.
	 */
	public void changeActorLayer(CWASprActor actor, int layer) {
		actor.layer = layer;
	}

	public void update() {
		// The camera moves first so that setScreen gets this frame's position and map.update works
		// with the new window.
		camera.update();
		map.setScreen(camera.actorX, camera.actorY);
		map.update();
		for (int i = 0; i < actors.size(); i++) {
			CWASprActor actor = (CWASprActor) actors.elementAt(i);
			if (actor.isAction()) {
				actor.updateAction();
			}
			if (actor.shadowActor != null && actor.shadowActor.isAction()) {
				actor.shadowActor.updateAction();
			}
		}
	}

	public void render(Graphics g) {
		int i;
		// Starts at 1, so mapData[0] is never drawn. Null layers are skipped, so a map may leave
		// gaps in its layers.
		for (i = 1; i < map.mapData.length; i++) {
			if (map.mapData[i] != null) {
				map.drawMap(g, i);
			}
		}
		// 同层按y排序（插入排序，保持加入顺序）
		CWASprActor[] sorted = new CWASprActor[actors.size()];
		int n = 0;
		// Layer 2 is drawn first and layer 0 last, so layer 0 ends up on top.
		for (int layer = LAYER_MAX - 1; layer >= 0; layer--) {
			n = 0;
			for (i = 0; i < actors.size(); i++) {
				CWASprActor actor = (CWASprActor) actors.elementAt(i);
				if (actor.layer == layer) {
					int j = n;
					// Strict > keeps equal-y actors in insertion order; for example actors added
					// at y 50, 30, 50 come out as 30, the first 50, then the second 50.
					while (j > 0 && sorted[j - 1].actorY > actor.actorY) {
						sorted[j] = sorted[j - 1];
						j--;
					}
					sorted[j] = actor;
					n++;
				}
			}
			for (i = 0; i < n; i++) {
				// The shadow is drawn even when the actor is not visible; only the reflection
				// depends on isVisible.
				if (sorted[i].shadowActor != null) {
					sorted[i].shadowActor.drawSprite(g, map.leftTopX, map.leftTopY);
				}
				if (sorted[i].isVisible()) {
					sorted[i].drawReflection(g, map.leftTopX, map.leftTopY);
				}
				sorted[i].drawSprite(g, map.leftTopX, map.leftTopY);
			}
		}
	}
}
