/*
 * Plays a short scene in which one sprite walks vertically across map 101 until it leaves the
 * screen. init must run first, and in its order: the map sets the draw offset that actor placement
 * reads, and the camera targets the placed actor. setState drives the stages, with CG_STATE2
 * starting the movement. update moves the actor on each call and sets cgOver once it passes the
 * bottom edge (dir 0) or the top edge (dir 2). render draws the world into the map buffer and
 * copies that buffer to the screen at the map offset.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwaEX.CWAWorld;
import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWAMap;

import javax.microedition.lcdui.Graphics;

public class GameCG extends CWACommon{

	private static GameCG gameCg = null;
	CWASprActor actor = null;
	CWAWorld world = null;
	CWAMap map = null;
	CWACamera camera = null;
	private int posY;
	private boolean action = false;
	private byte dir = 0;
	public boolean cgOver = false;
	private int posX = 0;

	public GameCG(){
		camera = new CWACamera();
		map = new CWAMap();
		world = new CWAWorld();
		actor = new CWASprActor();
	}

	/**
	 * Sets only the actor; world, map and camera stay null with this constructor.
	 */
	public GameCG(CWASprActor actor) {
		this.actor = actor;
	}

	public static GameCG getInstance() {
		if (gameCg == null) {
			gameCg = new GameCG();
		}
		return gameCg;
	}

	private void setAction(boolean action) {
		this.action = action;
	}

	public void start() {
		cgOver = false;
		setAction(true);
	}

	public void stop() {
		setAction(false);

	}

	public void update() {
		if (action) {
			switch (dir) {
			case 0:
				actor.move(actor.getProp((byte) 0));
				// Compares the actor's Y, measured from the map's top, with the screen height: for
				// example, height 320, leftTopY 0 and actorY 321 end the scene.
				if (actor.actorY - map.leftTopY > getHeight())
					cgOver = true;
				break;
			case 2:
				actor.move(actor.getProp((byte) 0));
				if (actor.actorY - map.leftTopY < 0)
					cgOver = true;
				break;
			default:
				break;
			}
			world.update();
		}
	}

	public void render(Graphics g) {
		// The whole buffer is filled before the world is drawn, so nothing from the previous frame
		// remains.
		map.mg.setColor(0x2DB9C4);
		map.mg.fillRect(0, 0, map.mapBuffer.getWidth(), map.mapBuffer.getHeight());
		world.render(map.mg);
		g.drawImage(map.mapBuffer, posX, posY, Graphics.TOP | Graphics.LEFT);
	}

	private void initActor() {
		actor.baseProp = new short[3];
		// Slot 0 holds the step of 5 that update passes to move on each call.
		actor.setProp((byte) 0, (short) 5);
		actor.initSprite(343, false);
		setDir(dir);
		actor.start();
		world.addActor(actor);
	}

	private void initMap() {
		map.initMap(101);
		world.setMap(map);
		posX = map.offX;
		posY = map.offY;
	}

	private void initCamera() {
		camera.setTargetCamera(actor, getWidth(), getHeight(), true);
		world.setCamera(camera);
		world.update();
	}

	public boolean init() {

		initMap();
		initActor();
		initCamera();
		return true;
	}

	public void release() {
		actor = null;
		world = null;
		// Clearing the static instance makes the next getInstance build a new object.
		gameCg = null;
		map = null;
		camera = null;
	}
	
	public void setState(byte state) {
		// prestate keeps the stage being left.
		prestate = gamestate;
		switch (state) {
		case CWAGlobal.CG_STATE1:
			CWAScreenChange.getInstance().init(0, 13);
			CWAScreenChange.getInstance().setBlackScreen(5, 1, getWidth(), 30, 30);
			break;
		case CWAGlobal.CG_STATE2:
			start();
			break;
		case CWAGlobal.CG_STATE3:
			cgOver = false;
			CWAScreenChange.getInstance().init(0, 12);
			CWAScreenChange.getInstance().setBlackScreen(5, 1, getWidth(), 30, 30);
			break;
		}
		gamestate = state;
	}
	
	public void setDir(byte dir) {
		this.dir = dir;
		actor.setActorDir(dir);
		// Horizontal centre in buffer space: a width of 240 and a posX of 20 give X 100.
		short actorX = (short) ((getWidth() >> 1) - posX);
		short actorY = 0;
		switch (dir) {
		case 0:
			actorX = (short) ((getWidth() >> 1) - posX);
			// Direction 0 starts 10 pixels below the top and walks down; direction 2 starts 10
			// pixels above the bottom and walks up; any other direction starts at Y 0.
			actorY = 10;
			break;
		case 2:
			actorX = (short) ((getWidth() >> 1) - posX);
			actorY = (short) (getHeight() - 10);
			break;
		default:
			break;
		}
		actor.setPosition(actorX, actorY);
		actor.setAction(dir, (byte) -1, false);
	}
	
	
}
