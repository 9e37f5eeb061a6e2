/*
 * Drives one map object loaded from a short[] record, which init splits by actorType into an
 * ordinary NPC (0), a door or portal (1), an enemy (2) or an item (3). Each frame, update() sends
 * NPCs to a per-npcType behaviour in updateNpc. Doors test collision with the GamePlayer singleton
 * and, when a portal fires, write the next scene, room and door into GameWorld before switching
 * GameManager to GAMESTATE_INIT_WORLD. setState turns a state into a sprite action and, in most
 * branches, writes roleState to GameWorld.setNpcObject; saveNpcXY and saveNpcObject store
 * position, visibility and facing the same way. init must run before update, and the shadow, emote
 * and tip sprites it creates are stopped by stop() and freed by release().
 */
package game;

import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwabase2d.CWAMap;

import javax.microedition.lcdui.Graphics;

public class GameNpc extends CWASprActor implements CWAGlobal {

	/**
	 * Set by init and reset to -1 by release; it keys every GameWorld.setNpcObject and setNpcPos
	 * write and the actorPos lookup.
	 */
	public short npcId = -1; // NPC索引
	/**
	 * Used as the action number in emote sprite 259; 0 means initSpbq creates no emote sprite.
	 */
	public byte smilies; // 表情 0:没有

	public boolean isColl; // 是否可碰撞(限人物碰撞)
	public boolean isAI; // 是否有AI
	/**
	 * For enemies, init loads these and updateEnemy measures distances from them; move() also
	 * overwrites them with the position held before each step.
	 */
	public short RegionX; // X活动范围中心点
	public short RegionY; // Y活动范围中心点
	public short Level; // AI等级
	public short SpeedX; // X轴移速
	public short SpeedY; // Y轴移速

	/**
	 * Result of recordCountLaserArea in 16-pixel steps, kept here while laserArea is reset to 0.
	 */
	public int templaserArea; // 第一次临时记录的激活区域
	/**
	 * Number of free 16-pixel steps found by countLaserArea; renderLaser turns it into the beam
	 * length.
	 */
	public int laserArea; // 激活区域

	public short startFrame;
	public short autoSpeak; //NPC主动说话次数
	public short speakName; //NPC主动说话NameID
	
	/**
	 * Patrol offset in pixels for npcType 2 and 3, kept between 0 and 64 in steps of 4, and
	 * push-step count for npcType 8, from 0 to 2.
	 */
	private int _moveCount;
	/**
	 * checkAi counts _aiFrame up to this value, which is redrawn at random each time checkAi
	 * fires.
	 */
	private int _aiCheckTime;
	private int _aiFrame;
	/**
	 * Cycles 0..4 for npcType 14 and widens the rectangles drawn by renderLaser, so the beam
	 * pulses.
	 */
	private int _count;

	public byte actorType; // 角色类型
	/**
	 * 0 when idle, 1 after standNpcOn so updateNpc carries the target along, 2 once the carry has
	 * run out of passable tiles.
	 */
	public byte isStandPlayer; // 是否站人物身上

	public byte playerDirection; // 进入传送门后要改变的人物朝向
	public short nextScene; // 切换场景id
	public short nextRoom; // 切换房间id
	public short nextDoor; // 切换的Door索引

	public short itemNum;
	public short itemType; // 物品类型
	public short itemId;

	public byte npcType; // NPC类型

	public CWASprActor bqSprite; // 表情
	public CWASprActor tipSprite; // 提示

   	/**
   	 * Maps playerDirection to the afterDir the player must have for a portal to fire: 0 requires
   	 * 2, 1 requires 3, 2 requires 0 and 3 requires 1.
   	 */
   	public byte[] doorDir = { 2, 3, 0, 1 }; //传送门方向
	
	private byte bqType;  //表情类型

	// 每6个一组：npcId, 场景id, 房间id, 玩家X, 玩家Y, 玩家朝向
	public short[] actorPos = { 8, 9, 2, 96, 320, 0 };

	/**
	 * Enemy timer and radii in pixels for updateEnemy: distance from RegionX/RegionY is compared
	 * with fireArea (52), and distance to the player with fireCatchArea (48).
	 */
	protected int fireCount = 0;
	protected int fireArea = 52;
	protected int fireCatchArea = 48;

	public GameNpc() {
		bqType =0;
	}

	// ///////////////////////////
	// NPC初始化
	// ///////////////////////////
	public void init(short[] npcInfo, int index) {
		// 一：初始化基类
		npcId = (short) index; // NPC索引

		actorType = (byte) npcInfo[0];

		// 初始化绘制
		sprite.initSprite(npcInfo[1], false);

		sprite.reCallImage();
		

		// 初始化拥有属性
		npcType = (byte) npcInfo[6]; // NPC类型

		// For walking NPCs the state value packs state*3 + direction, so npcInfo[2] % 3 is the
		// facing: a value of 4 gives facing 1 here and roleState 1 in setState.
		if (actorType == 0 && npcType == 1) {
			setActorDir((byte) (npcInfo[2] % 3));
		}

		// 初始化状态
		setState((byte) npcInfo[2]);

		// 设置象素坐标
		actorX = npcInfo[3];
		actorY = npcInfo[4];

		// 初始化是否可视
		if (npcInfo[5] == 1) {
			setVisible(true); // 可视
		} else {
			setVisible(false); // 不可视
		}

		// ---------------分类初始化-----------------

		switch (actorType) { 		
		case 0:
			layer = (byte) npcInfo[7];

			smilies = (byte) npcInfo[8]; //表情

			// 1获取NPC表情id
			initSpbq(); // 表情初始化
			// Runs after initSpbq, so an emote that was just started is stopped again when
			// GameWorld.removeSpBq returns true for this npcId.
			bossBq();

			// 2获取碰撞体类型
			if (npcInfo[9] == 0) {
				isColl = false; // 不产生碰撞
			} else {
				isColl = true; // 产生碰撞
			}

			startFrame =  npcInfo[10];
			autoSpeak=npcInfo[11]; //NPC主动说话次数
			speakName=  npcInfo[12];//NPC主动说话NameID
			// 3初始化移动距离计数
			_moveCount = 0;
			// The first AI decision comes after a random 20 to 40 frames; checkAi draws a new
			// interval each time it fires.
			_aiCheckTime = CWATools.getRandom(20, 40);

			isStandPlayer = 0;

			// Sliding types start with fixed facings: 12 travels on the 0/2 axis and 13 on the 1/3
			// axis, and updateNpc flips between the pair when blocked.
			if (npcType == 12) {
				faceDir = 0;
			} else if(npcType == 13) {
				faceDir = 1;
			}
			

			// Matches the facing to the initial patrol state so updateNpc moves the right way:
			// npcType 3 in state 4 faces 1, and npcType 2 faces 2 in state 5 and 0 in state 3.
			if (npcType == 3) {
				if (roleState == 4) {
					faceDir = 1;  
				}
			} else if (npcType == 2) {
				if (roleState == 5) {
					faceDir = 2;
				} else if (roleState == 3) {
					faceDir = 0;
				}
			}

			// Shadow sprite 337 is attached to walking NPCs (except sprite 226) and to types 2, 3
			// and 17. It is created once and reused, and setPosition keeps it under the NPC;
			// sprite 4 uses shadow action 0, every other sprite action 1.
			if ((npcType == 1 && sprite.sprIndex != 226) ||
				(npcType == 2) ||
				(npcType == 3) ||
				(npcType == 17)) {
				if (shadowActor == null) {
					shadowActor = new CWASprActor();
					shadowActor.initSprite(337, false); // 阴影
				}
				shadowActor.setPosition(actorX, actorY);

				if (sprite.sprIndex == 4) {
					shadowActor.setAction((byte) 0, (byte) 0, isAI);
				} else {
					shadowActor.setAction((byte) 1, (byte) 0, isAI);
				}
                
				shadowActor.start();
			}

			break;
		case 1: // 初始化传送门
			// 获取层
			if (npcInfo[1] == 320) {
				layer = 2;
			} else {
				layer = 1; //门为第一层
			}

			// 如果是可视传送门，则加入总控门队列
			if (isVisible() && npcInfo[0] >= 1
					&& npcInfo[0] <= 3) {
				// This branch only runs when npcInfo[0] is 1, so visibility alone decides whether
				// the door joins GameWorld.doorNpc.
				GameWorld.getInstance().doorNpc.addElement(this);
			}

			if (npcType == 3) {
				isColl = true; // 门产生碰撞
			}

			// 人物朝向
			playerDirection = (byte) npcInfo[7];
			nextScene = npcInfo[8];
			nextRoom = npcInfo[9];
			nextDoor = npcInfo[10];

			break;
		case 2: // 初始化敌人
			// A zero AI level leaves Level, the region centre and the speeds at their previous
			// values; only a nonzero level loads them.
			if (npcInfo[7] == 0) {
				isAI = false; // 不带AI
			} else {
				isAI = true; // 带AI
				Level = npcInfo[7];
				RegionX = npcInfo[8]; // X活动范围中心点
				RegionY = npcInfo[9]; // Y活动范围中心点
				SpeedX = npcInfo[10];
				SpeedY = npcInfo[11];
			}
			break;
		case 3: // 初始化Item

			layer = 1; //item为第一层
			itemNum = npcInfo[7];
			itemType = npcInfo[8];

			// Remaps item types 9, 10, 11 and 12 to 1, 0, 2 and 3; any other value is kept as
			// read.
			switch (itemType) {
			case 9:
				itemType = 1;
				break;
			case 10:
				itemType = 0;
				break;
			case 11:
				itemType = 2;
				break;
			case 12:
				itemType = 3;
				break;
			}

			itemId = npcInfo[9];
			isColl = true; //碰撞

			break;
		}

		// 基础属性
		baseProp = new short[3];
		curProp = new short[3];
	}

	// 重新加载图片
	public void recallImg() {
		// The guard is needed after release(), which sets sprite to null.
		if (sprite != null) {
			sprite.reCallImg();
		}
	}

	/**
	 * After this, sprite is null and npcId is -1, so init has to run again before the object is
	 * updated or drawn.
	 */
	public void release() {
		// 释放
		shadowStop();
		if (shadowActor != null) {
			shadowActor.sprite.releaseSprite();
			shadowActor = null;
		}
		sprite.releaseSprite();
		sprite = null;
		
		if(bqSprite != null) {
			bqSprite.sprite.releaseSprite();
			bqSprite = null;
		}
		
		if(tipSprite != null) {
			tipSprite.sprite.releaseSprite();
			tipSprite = null;
		}

		npcId = -1;
	}

	// 状态转移
	public void setState(byte state) {
		// How a state becomes an animation depends on actorType and npcType. roleState is set in
		// every branch, but only some branches write it to GameWorld.setNpcObject slot 0.
		switch (actorType) {
		case 0:

			// npcType 8 always shows action 0 and restarts its push counter; its state is not
			// stored here, and saveNpcXY stores its position instead.
			if (npcType == 8) {
				setAction((byte) 0, (byte) -1, false);
				_moveCount = 0; //移动次数归零
			    roleState = state;
				break;  
			} else if (npcType == 1 || npcType == 18) {
				// Unpacks state = roleState*3 + direction. The action is roleState*3 + faceDir,
				// and faceDir 3 uses the direction-1 action: state 4 with faceDir 2 plays action
				// 5, and with faceDir 3 it plays action 4. Only roleState 0 and 1 change the
				// action.
				roleState = (byte)(state / 3);
				if (roleState == 0) {
					if (faceDir == 3) {	
						setAction((byte) 1, (byte) -1, false);
					} else {
						setAction(faceDir, (byte) -1, false);
					}
				} else if (roleState == 1) {
					if (faceDir == 3) {	
						setAction((byte) (roleState * 3 + 1), (byte) -1, false);
					} else {
						setAction((byte) (roleState * 3 + faceDir), (byte) -1, false);
					}
				}
			} else {
				setAction(state, (byte) -1, false); // 切换动画
			    roleState = state;		
				
				//设置存储
				GameWorld.getInstance().setNpcObject(npcId, 0, roleState, true);
			}

			break;
		case 2: // 设置敌人状态
			roleState = state; // 状态切换不换图，不换方向
			break;
		case 1: // 设置门状态

			// Open/close doors pass -2 for states 1 and 3, whose end frame update() waits on
			// before advancing, and -1 for the resting states 0 and 2.
			if (npcType == 0) {
				switch (state) {
				case 0:
					setAction(state, (byte) -1, false);
					break;
				case 1:
					setAction(state, (byte) -2, false);
					break;
				case 2:
					setAction(state, (byte) -1, false);
					break;
				case 3:
					setAction(state, (byte) -2, false);
					break;
				}
			} else {
				setAction(state, (byte) -1, false);
				// 设置存储
				if(npcType == 3) {
					GameWorld.getInstance().setNpcObject(npcId, 0, state, true);
				}
			}

			roleState = state;
			break;
		case 3: // 设置Item状态
			// Item state changes are always written to GameWorld slot 0.
			setAction(state, (byte) -2, false);
			
			roleState = state;
			GameWorld.getInstance().setNpcObject(npcId, 0, roleState, true);
			break;
		}
	}

	/**
	 * Called each frame. NPCs go to updateNpc, doors run their open/close cycle and portal checks
	 * here, and enemies and items only reach checkIsScreen; updateEnemy is a separate entry point.
	 */
	public void update() {
		switch (actorType) {
		case 0:
			updateNpc();
			break;
		case 1:

			// Automatic door cycle: 0 goes to 1 on touching the player, 1 to 2 when that animation
			// ends, 2 to 3 once the player has left, and 3 to 0 when that animation ends. At most
			// one transition happens per frame.
			if (npcType == 0) { //开关门
				if (roleState == 0
						&& CWATools.isCollides(GamePlayer.getInstance().actorX,
								GamePlayer.getInstance().actorY, actorX, actorY,
								GamePlayer.getInstance().sprite.getbeattData(),
								sprite.getbeattData())) {
					setState((byte) 1);
				} else if (roleState == 2
						&& !CWATools.isCollides(GamePlayer.getInstance().actorX,
								GamePlayer.getInstance().actorY, actorX, actorY,
								GamePlayer.getInstance().sprite.getbeattData(),
								sprite.getbeattData())) {
					setState((byte) 3);
				} else if (roleState == 1
						&& sprite.isEndFrame()) {
					setState((byte) 2);
				} else if (roleState == 3 && sprite.isEndFrame()) {
					setState((byte) 0);
				}
			}

			// A portal fires for type-0 doors whenever the animation is on its end frame, for type
			// 1 at any time, and for type 3 only in state 2. Sprites 320 and 310 skip the facing
			// test, while other sprites need afterDir to equal doorDir[playerDirection]. The hit
			// test pits the player's beattData against this sprite's getAttData box.
			if ((npcType == 0 && sprite.isEndFrame())
					|| npcType == 1
					|| ((npcType == 3) && getRoleState() == 2)) { 														// 状态表示开门
				// An invisible sprite-320 door returns here, which also skips checkIsScreen for
				// that frame.
				if (sprite.sprIndex == 320 && !isVisible()) {
					return;
				} // 不可视门不判定
				if (((GamePlayer.getInstance().afterDir == doorDir[playerDirection] && sprite.sprIndex != 320 && sprite.sprIndex != 310)
						|| sprite.sprIndex == 320 || sprite.sprIndex == 310)
						&& CWATools.isCollides(GamePlayer.getInstance().actorX,
								GamePlayer.getInstance().actorY, actorX, actorY,
								GamePlayer.getInstance().sprite.getbeattData(),
								sprite.getAttData())) { 
					GameWorld.getInstance().sceneId = nextScene;
					GameWorld.getInstance().roomId = nextRoom;
					GameWorld.getInstance().doorId = nextDoor;
					// 转图处理
					GameManager.getInstance().setState(GAMESTATE_INIT_WORLD);
				}
			} else if (npcType == 2) {
				// Type-2 portals place the player from actorPos instead of at a door. The first
				// group matching this npcId and the current scene and room sets playerX, playerY
				// and GameWorld.faceDir; with no match those fields keep their old values.
				if (((GamePlayer.getInstance().afterDir == doorDir[playerDirection] && sprite.sprIndex != 320)
						|| sprite.sprIndex == 320)
						&& CWATools.isCollides(GamePlayer.getInstance().actorX,
								GamePlayer.getInstance().actorY, actorX, actorY,
								GamePlayer.getInstance().sprite.getbeattData(),
								sprite.getAttData())) { 
					for (int i = 0; i < actorPos.length / 6; i++) {
						if (actorPos[i * 6] == npcId
								&& actorPos[i * 6 + 1] == GameWorld
										.getInstance().sceneId
								&& actorPos[i * 6 + 2] == GameWorld
										.getInstance().roomId) {
							GameWorld.getInstance().playerX = actorPos[i * 6 + 3];
							GameWorld.getInstance().playerY = actorPos[i * 6 + 4];
							GameWorld.faceDir = (byte) actorPos[i * 6 + 5];
							break;
						}
					}
					
					GameWorld.getInstance().sceneId = nextScene;
					GameWorld.getInstance().roomId = nextRoom;
					GameWorld.getInstance().doorId = -1;

					GameManager.getInstance().setState(GAMESTATE_INIT_WORLD);
				}
				
			} else if (npcType == 4) {
			    // Type 4 acts unless the player is already in state 9 or 10. It snaps the player
			    // and the player's shadow onto this object, sets player state 9 with this object's
			    // facing and stores nextDoor without changing the scene.
			    if (GamePlayer.getInstance().getRoleState() != 9 &&
			    	GamePlayer.getInstance().getRoleState() != 10 &&
			    	CWATools.isCollides(GamePlayer.getInstance().actorX,
							GamePlayer.getInstance().actorY, actorX, actorY,
							GamePlayer.getInstance().sprite.getbeattData(),
							sprite.getAttData())) { 
			    	
					GamePlayer.getInstance().setPosition(actorX, actorY);
					GamePlayer.getInstance().shadowActor.setPosition(actorX, actorY);
					GamePlayer.getInstance().setState((byte) 9, faceDir);
					GameWorld.getInstance().doorId = nextDoor;
				}
			}

			break;
		}
		
		checkIsScreen(); //检测屏幕
	}

	/**
	 * Per-frame behaviour for actorType 0, keyed by npcType; types without a case, such as 11, 17
	 * and 18, do nothing here.
	 */
	public void updateNpc() {
		switch (npcType) {
		case 1:
			// The walking state steps by curProp[0] pixels with no tile check. Once the player is
			// out of canCollNpc range, the world marker aimed at this NPC is removed.
			if (roleState == 1) {
				move(getCurProp((byte) 0));
				//若距离远，则去掉碰撞行走框
				if(GameWorld.getInstance().bqSprActor != null && GameWorld.getInstance().bqSprActor.target.equals(this)
						&& !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData())) {
					GameWorld.getInstance().removeBq(2);
				}
				
			}
			// && binds tighter than ||, so the colour is reset when the NPC is coloured and
			// invisible, or whenever the player is out of range, whatever the colour.
			if(isColor() && !isVisible() 
					|| !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData())){
				colorImg(0); //若不可视或距离远，则取消幻彩
			}
			
			//若不可视或距离远，则取消换图贴图
			if(GameWorld.getInstance().bqSprActor != null && GameWorld.getInstance().bqSprActor.target.equals(this) 
					&&(!isVisible() || !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData()))){
				GameWorld.collNpc = -1;
				GameWorld.getInstance().removeBq(3);
			}
			
			// When the player walks away, the emote restarts; for bqType 1, the first task marker
			// in GameEvent.taskVector that targets this NPC restarts too.
			if(bqSprite != null && isVisible() && bqSprite.target.equals(this)
					&& !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData())) {
				bqStart();
			}
			
			if(GameEvent.taskVector != null && GameEvent.taskVector.size() > 0 && getBqType() == 1
					&& !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData())) {
				for(int i = 0;i<GameEvent.taskVector.size();i++) {
					if(((CWASprActor)GameEvent.taskVector.elementAt(i)).target.equals(this)) {
						((CWASprActor)GameEvent.taskVector.elementAt(i)).start();
						break;
					}
				}
			}
			
			break;
		case 2:
			// On each AI tick a state is drawn from temp, whose index 0 stays 0, so the pool is 0,
			// 1, 2, 3 and 5. States 3 and 0 face 0, states 5 and 2 face 2, and state 1 faces 1 or
			// 3 at random.
			if (checkAi()) {
				byte[] temp = new byte[5];
				temp[1] = 1;
				temp[2] = 2;
				temp[3] = 3;
				temp[4] = 5;
				setState( temp[CWATools.getRandom(5)]);
				if (roleState == 3 || roleState == 0) {
					setActorDir((byte) 0);
				} else if (roleState == 5 || roleState == 2) {
					setActorDir( (byte) 2);
				} else {
					if (CWATools.getRandom(2) == 0) {
						setActorDir( (byte) 3);
					} else {
						setActorDir( (byte) 1);
					}
				}
			}

			// Patrol: state 3 walks 4 pixels per frame until _moveCount reaches 64 (16 frames from
			// 0), then rests in 0; state 5 walks back until _moveCount is 0, then rests in 2.
			// Choosing 3 when already at 64 drops straight to 0.
			if (roleState == 3) {
				if (_moveCount >= 64) {
					setState((byte) 0);
				} else {
					move(4);
					_moveCount += 4;
				}
			} else if (roleState == 5) {
				if (_moveCount <= 0) {
					setState((byte) 2);
				} else {
					move(4);
					_moveCount -= 4;
				}
			}
			break; 
		case 3:
			// Same scheme with the pool 0, 1, 2, 4. State 4 walks out while facing 1 and back
			// while facing 3, and with any other facing it stands still.
			if (checkAi()) {
				byte[] temp = new byte[4];
				temp[1] = 1;
				temp[2] = 2;
				temp[3] = 4;
				setState( temp[CWATools.getRandom(4)]);
				if (roleState == 0) {
					setActorDir((byte) 0);
				} else if (roleState == 2) {
					setActorDir( (byte) 2);
				} else {
					if (CWATools.getRandom(2) == 0) {
						setActorDir( (byte) 3);
					} else {
						setActorDir( (byte) 1);
					}
				}
			}

			if (roleState == 4) {
				if (faceDir == 1) {
					if (_moveCount >= 64) {
						setState((byte) 0);
					} else {
						move(4);
						_moveCount += 4;
					}
				} else if (faceDir == 3) {
					if (_moveCount <= 0) {
						setState((byte) 2);
					} else {
						move(4);
						_moveCount -= 4;
					}
				}
			} 
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 15:
			 // The tip icon stops once the object leaves state 0 or the player is out of range.
			 if(tipSprite != null && isVisible() && tipSprite.target.equals(this) &&
						 (roleState != 0 || !GamePlayer.getInstance().canCollNpc(this,GamePlayer.getInstance().sprite.getbeattData(),sprite.getbeattData()))) {
				tipStop();
			 }
			 
			// State 1 plays once; its end advances to 2 and writes that value to GameWorld again,
			// with false as the last argument for types 6 and 7 and true for the others.
			if (roleState == 1 && sprite.isEndFrame()) {
				setState((byte) 2);
				
				if(npcType == 6 || npcType == 7) {
					GameWorld.getInstance().setNpcObject(npcId, 0, roleState, false);
				} else {
					GameWorld.getInstance().setNpcObject(npcId, 0, roleState, true);
				}

				if (npcType == 7 || npcType == 6) {
					int addGold = CWATools.getRandom(2);
					// Nothing is granted when getRandom(2) returns 0. Otherwise the gold is added
					// and a record {amount, x, y - 20, 0} is queued on getGold.
					if (addGold > 0) {
						GamePlayer.getInstance().addGold(addGold);
						

						int[] temp = new int[4];
						temp[0] = addGold;
						temp[1] =  getActorX();
						temp[2] =   getActorY() - 20;
						GamePlayer.getInstance().getGold.addElement(temp);
					}
				}
				
				GameEvent.begainTalk = false;
			}
			break;
		case 8:
			if (roleState == 1) {
				// A push moves 8 pixels per frame for at most two frames (16 pixels) while tile 0
				// lies ahead, saving the position after each step. setState(0) then resets
				// _moveCount for the next push.
				if (_moveCount < 2 && canMove(faceDir, 8, (byte) 0)) {
					_moveCount++;
					move(8);
					saveNpcXY();
				} else {
					setState((byte) 0);
				}
			}
			break;
		case 9:
		case 10:
			// While carrying, each frame moves this object and target 4 pixels. Sprites 302 and
			// 298 may travel over tile 1 or 2, and other sprites only over tile 2; when neither
			// fits, the position is saved and isStandPlayer becomes 2, ending the carry.
			if (isStandPlayer == 1) {
				if ((sprite.sprIndex == 302 || sprite.sprIndex == 298) 
						&& canMove(faceDir, 4, (byte) 1)) {
					move(4);
					((CWASprActor) target).move(4); //移动上面玩家
				} else if (canMove(faceDir, 4, (byte) 2)){
					move(4);
					((CWASprActor) target).move(4); //移动上面玩家
				} else {
					saveNpcXY();
					isStandPlayer = 2;
					setState((byte) 0);
				}
			}
			break;
		case 12:
			// While visible, touching the player puts the player in state 8 with this object's
			// facing. Otherwise it slides 4 pixels over tile 0 and reverses between facings 0 and
			// 2 when blocked; the hit test uses only this sprite's beattData.
			if (isVisible()) {
				if (CWATools.isCollides(GamePlayer.getInstance().actorX,
						GamePlayer.getInstance().actorY, actorX, actorY,
						sprite.getbeattData())) {
					if (GamePlayer.getInstance().getRoleState() != 8)
						GamePlayer.getInstance().setState((byte) 8,
								faceDir);

				} else if (canMove(faceDir, 4, (byte) 0)) {
					move(4);

				} else if (faceDir == 2) {

					faceDir = 0;
				} else {
					faceDir = 2;
				}
			}
			break;	
		case 13:
			// Same as type 12, but on the 1/3 axis.
			if (isVisible()) {
				if (CWATools.isCollides(GamePlayer.getInstance().actorX,
						GamePlayer.getInstance().actorY, actorX, actorY,
						sprite.getbeattData())) {
					if (GamePlayer.getInstance().getRoleState() != 8)
						GamePlayer.getInstance().setState((byte) 8,
								faceDir);

				} else if (canMove(faceDir, 4, (byte) 0)) {
					move(4);

				} else if (faceDir == 3) {

					faceDir = 1; //向右
				} else {
					faceDir = 3; //向左
				}
			}
			break;
		case 14:	
			// The beam length is recomputed every frame, so an NPC that moves into its path
			// shortens it.
			countLaserArea(); //计算激活区域
			
			if(_count < 4) {
				_count++;
			} else {
				_count = 0;
			}
			
			break;
		case 16:
		// Touching this object sets player state 5 and keeps the player's own facing.
		if (CWATools.isCollides(GamePlayer.getInstance().actorX,
				GamePlayer.getInstance().actorY, actorX, actorY,
				sprite.getbeattData())) {
			if (GamePlayer.getInstance().getRoleState() != 5)
				GamePlayer.getInstance().setState((byte) 5,
						GamePlayer.getInstance().faceDir);

		} 
		break;	
		}
	}

	/**
	 * Enemy state machine over states 0 to 3. It does nothing while pause is true, and it moves
	 * the enemy only in state 3.
	 */
	public void updateEnemy(int playerX, int playerY, boolean pause) {
		if (pause)
			return;

		switch (roleState) {
		case 0:
			// From state 0, being more than fireArea from the region centre leads to 2; otherwise
			// fireCount restarts and the enemy enters 1.
			if (fireCount >= 0) {
				if (CWATools.distance(actorX, actorY, RegionX, RegionY) > fireArea) {
					setState((byte) 2);
				} else {

					fireCount = 0;
					setState((byte) 1);
				}
			}
			fireCount++;
			break;
		case 1:
			// A player within fireCatchArea starts state 3, but the region test below runs later
			// in the same frame and can replace it with 2.
			if (CWATools.distance(actorX, actorY, playerX, playerY) < fireCatchArea) {
				setState((byte) 3);

			}
			// fireCount is reset once it is above both 10 and a fresh getRandom(20) draw.
			if (fireCount > CWATools.getRandom(20) && fireCount > 10) {
				fireCount = 0;

			}
			if (CWATools.distance(actorX, actorY, RegionX, RegionY) > fireArea) {
				setState((byte) 2);

			}
			fireCount++;
			break;
		case 2:
			// State 2 waits until the enemy is within fireArea / 2 (26 pixels) of the centre, then
			// returns to 0.
			if (CWATools.distance(actorX, actorY, RegionX, RegionY) > (fireArea / 2)) {

				fireCount = 0;
			} else {

				setState((byte) 0);
			}
			break;
		case 3:
			// Chases the player at SpeedX + 2 and falls back to 2 beyond fireArea + fireCatchArea
			// / 2 (52 + 24 = 76 pixels) from the centre.
			movePoint((SpeedX + 2), playerX, playerY);
			if (CWATools.distance(actorX, actorY, RegionX, RegionY) > fireArea + (fireCatchArea / 2))
				setState((byte) 2);
			break;
		}
	}
	
	//npc站玩家身上
	public void standNpcOn() {
		// Starts a carry. Type 9 enters state 1 and faces 1 if the tile 4 pixels to the right is
		// passable, else faces 3. Other types enter state 2 facing 2 if upward is passable, else
		// state 1 facing 0. The passable tiles are those updateNpc accepts.
		if(npcType == 9) {
			setState((byte) 1);
			if ((sprite.sprIndex == 302 || sprite.sprIndex == 298) 
					&& canMove((byte) 1, 4, (byte) 1)) { //右
				setActorDir( (byte) 1);
			} else if (canMove((byte) 1, 4, (byte) 2)){
				setActorDir( (byte) 1);
			} else {
				setActorDir((byte) 3);
			}
			
		} else {
			if ((sprite.sprIndex == 302 || sprite.sprIndex == 298) 
					&& canMove((byte) 2, 4, (byte) 1)) { //向上
				setState((byte) 2);
				setActorDir( (byte) 2);
			} else if (canMove((byte) 2, 4, (byte) 2)){
				setState((byte) 2);
				setActorDir( (byte) 2);
			} else {
				setState((byte) 1);
				setActorDir( (byte) 0);
			}
			
		}
		isStandPlayer = 1;
	}

	// 记录激活区域
	public void recordCountLaserArea() {
		// Counts 16-pixel steps along the current action's direction whose layer-0 tile is 0,
		// ignoring other NPCs. The count is kept in templaserArea and laserArea is left at 0; open
		// tiles at 16 and 32 and a blocked one at 48 give 2.
		laserArea = 0; // 激活区域恢复默认值
		while (initMoveLaser(getAction(), (laserArea + 1) * 16, (byte) 0)) {
			laserArea++;
		}

		templaserArea = laserArea;
		laserArea = 0; // 激活区域恢复默认值
	}

	// 激活区域
	public void countLaserArea() {
		// Same count, but canMoveLaser also stops at an NPC of another type, so the beam ends at
		// the first blocker.
		laserArea = 0; // 激活区域恢复默认值
		while (canMoveLaser(getAction(), (laserArea + 1) * 16, (byte) 0)) {
			laserArea++;
		}
	}

	public boolean checkAi() {
		// Returns true once every _aiCheckTime frames; the counter then restarts and a new random
		// interval is drawn, so the ticks are irregular.
		boolean flag = false;
		_aiFrame++;
		if (_aiFrame >= _aiCheckTime) {
			_aiFrame = 0;
			_aiCheckTime = CWATools.getRandom(20, 40);
			flag = true;
		}

		return flag;
	}

	/**
	 * Samples the tile exactly distance pixels from the actor position in direction 0 (+y), 1
	 * (+x), 2 (-y) or 3 (-x); for any other direction it compares tile with 0.
	 */
	public boolean initMoveLaser(byte direction, int distance, byte tile) {
		byte flag = 0;
		switch (direction) {
		case 0:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY + distance);
			break;
		case 1:
			flag = CWAMap.getInstance().getMapTile(0, actorX + distance,
					actorY);
			break;
		case 2:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY - distance);
			break;
		case 3:
			flag = CWAMap.getInstance().getMapTile(0, actorX - distance,
					actorY);

			break;

		}
		return flag == tile;
	}

	/**
	 * Probes from the collision box edge, not the position: sideways it adds half of beattData[2],
	 * upward it subtracts beattData[3], and downward it samples below actorY directly. With
	 * beattData[2] = 16, a 4-pixel probe to the right reads actorX + 12.
	 */
	public boolean canMove(byte direction, int distance, byte tile) {
		byte flag = 0;
		switch (direction) {
		case 0:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY + distance);
			break;
		case 1:
			flag = CWAMap.getInstance().getMapTile(0, actorX + distance + (sprite.getbeattData()[2] / 2),
					actorY);
			break;
		case 2:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY -sprite.getbeattData()[3]  - distance );
			break;
		case 3:
			flag = CWAMap.getInstance().getMapTile(0, actorX - distance - (sprite.getbeattData()[2] / 2),
					actorY);
			break;
		}
		return flag == tile;
	}

	/**
	 * Before the tile is compared, every GameWorld.npc entry with a different npcType and a
	 * beattData box is tested. The first one that collides with the probe point gets this object
	 * as its target, and the probe fails.
	 */
	public boolean canMoveLaser(byte direction, int distance, byte tile) {
		byte flag = 0;
		switch (direction) {
		case 0:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY + distance);

			for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
				if (GameWorld.getInstance().npc[i].npcType != npcType
						&& GameWorld.getInstance().npc[i].sprite
								.getbeattData() != null
						&& CWATools
								.isCollides(
										actorX,
										actorY + distance,
										GameWorld.getInstance().npc[i].actorX,
										GameWorld.getInstance().npc[i].actorY,
										GameWorld.getInstance().npc[i].sprite
												.getbeattData())) {
					GameWorld.getInstance().npc[i].setTarget(this);
					return false;
				}
			}

			break;
		case 1:
			flag = CWAMap.getInstance().getMapTile(0, actorX + distance,
					actorY);
			for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
				if (GameWorld.getInstance().npc[i].npcType != npcType
						&& GameWorld.getInstance().npc[i].sprite
								.getbeattData() != null
						&& CWATools
								.isCollides(
										actorX + distance,
										actorY,
										GameWorld.getInstance().npc[i].actorX,
										GameWorld.getInstance().npc[i].actorY,
										GameWorld.getInstance().npc[i].sprite
												.getbeattData())) {
					GameWorld.getInstance().npc[i].setTarget(this);
					return false;
				}
			}

			break;
		

		case 2:
			flag = CWAMap.getInstance().getMapTile(0, actorX,
					actorY - distance);
			for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
				if (GameWorld.getInstance().npc[i].npcType != npcType
						&& GameWorld.getInstance().npc[i].sprite
								.getbeattData() != null
						&& CWATools
								.isCollides(
										actorX,
										actorY - distance,
										GameWorld.getInstance().npc[i].actorX,
										GameWorld.getInstance().npc[i].actorY,
										GameWorld.getInstance().npc[i].sprite
												.getbeattData())) {
					GameWorld.getInstance().npc[i].setTarget(this);
					return false;
				}
			}

			break;
		case 3:
			flag = CWAMap.getInstance().getMapTile(0, actorX - distance,
					actorY);

			for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
				if (GameWorld.getInstance().npc[i].npcType != npcType
						&& GameWorld.getInstance().npc[i].sprite
								.getbeattData() != null
						&& CWATools
								.isCollides(
										actorX - distance,
										actorY,
										GameWorld.getInstance().npc[i].actorX,
										GameWorld.getInstance().npc[i].actorY,
										GameWorld.getInstance().npc[i].sprite
												.getbeattData())) {
					GameWorld.getInstance().npc[i].setTarget(this);
					return false;
				}

			}

			break;

		}
		return flag == tile;
	}

	
	/**
	 * Draws a green rectangle _count + 5 wide with a white one _count + 3 wide on top, centred on
	 * the beam axis; with _count 2 they are 7 and 5 pixels wide, shifted by 3 and 2. Downward
	 * beams are (laserArea + 1) * 16 long and the others laserArea * 16, so laserArea 0 draws
	 * nothing sideways or up; other actions draw nothing.
	 */
	public void renderLaser(Graphics g, int mapX, int mapY) {
		switch (getAction()) {
		case 0:
			g.setColor(0x00ff00);
			g.fillRect(actorX - mapX - (_count + 5) / 2,
					actorY  - sprite.getAttData()[3] - mapY + 20,
					_count + 5, (laserArea + 1) * 16);
			g.setColor(0xffffff);
			g.fillRect(actorX - mapX - (_count + 3) / 2,
					actorY  - sprite.getAttData()[3] - mapY + 20,
					_count + 3, (laserArea + 1) * 16);

			break;
		case 1:
			g.setColor(0x00ff00);
			g.fillRect(actorX - mapX + 7,
					actorY  - sprite.getAttData()[3] - mapY - (_count + 5)
							/ 2 + 13, laserArea * 16, _count + 5);
			g.setColor(0xffffff);
			g.fillRect(actorX - mapX + 7,
					actorY   - sprite.getAttData()[3]- mapY - (_count + 3)
							/ 2 + 13, laserArea * 16, _count + 3);
			break;
		case 2:
			g.setColor(0x00ff00);
			g.fillRect(actorX - mapX - (_count + 5) / 2,
					actorY - sprite.getAttData()[3]  - mapY -laserArea*16+8,
					_count + 5, laserArea * 16);
			g.setColor(0xffffff);
			g.fillRect(actorX - mapX - (_count + 3) / 2,
					actorY - sprite.getAttData()[3] - mapY - laserArea*16+8,
					_count + 3, laserArea * 16);
			break;
		case 3:
			g.setColor(0x00ff00);
			g.fillRect(actorX - mapX - 8 - laserArea * 16, actorY - sprite.getAttData()[3] - mapY
					- (_count + 5) / 2 + 13, laserArea * 16, _count + 5);
			g.setColor(0xffffff);
			g.fillRect(actorX - mapX - 8 - laserArea * 16, actorY - sprite.getAttData()[3] - mapY
					- (_count + 3) / 2 + 13, laserArea * 16, _count + 3);
			break;
		default:
			break;

		}

	}

	// 记录当前NPCxy坐标
	public void saveNpcXY() {
		// Slots 0 and 1 of this NPC's position record hold x and y.
		GameWorld.getInstance().setNpcPos(npcId, 0, actorX); //记录NPC坐标
		GameWorld.getInstance().setNpcPos(npcId, 1, actorY);
	}
	
	// 记录当前NPC可视状态，状态，方向
	public void saveNpcObject() {
		// Slot 1 gets 1 or 0 for visibility, slot 0 the roleState and slot 2 the facing; slot 0 is
		// the same one setState writes.
		byte isVis = 0;
		if(isVisible()) {
			isVis = 1;
		}
		
		GameWorld.getInstance().setNpcObject(npcId, 1, isVis, true);
		GameWorld.getInstance().setNpcObject(npcId, 0, roleState, true);
		GameWorld.getInstance().setNpcObject(npcId, 2, faceDir, true);
	}

	public void move(int invectorX) {
		// For enemies these are the fields updateEnemy uses as its centre, so every call here
		// moves that centre to the pre-step position.
		RegionX = (short) actorX; // 记录移动前的坐标
		RegionY = (short) actorY;
		super.move(invectorX);

	}
	
	public void setBqType(byte bqType) {
		this.bqType = bqType;
	}
	
	public byte getBqType() {
		return bqType;
	}

	// 初始化表情
	public void initSpbq() {
		// Creates the emote only once, only for a nonzero smilies and only while visible, 40
		// pixels above the NPC and targeting it. bqStart runs either way, so an existing emote is
		// restarted.
		if (smilies != 0 && bqSprite == null && isVisible()) {
			bqSprite = new CWASprActor();
			bqSprite.initSprite( 259, false);
			bqSprite.reCallImage();
			bqSprite.setAction(smilies, (byte) -1, true);
			// 初始坐标
			bqSprite.setPosition(actorX,
					((actorY - 40)));
			bqSprite.setTarget(this);
		} 

		bqStart();
	}
	
	public void initTip(int offset) {
		// Uses action 7 of sprite 259, offset pixels above the object; it is created once while
		// visible and restarted on every call.
		if (tipSprite == null && isVisible()) {
			tipSprite = new CWASprActor();
			tipSprite.initSprite(259, false);
			tipSprite.reCallImage();
			// 初始坐标
			tipSprite.setAction((byte) 7, (byte) -1, true);
			tipSprite.setPosition(actorX, ((actorY - offset)));
			tipSprite.setTarget(this);
		} 
		
		tipStart();
	}

	public void bossBq() {
		if (GameWorld.getInstance().removeSpBq(npcId)) {
			bqStop();
		}
	}

	public void bqStart() {
		if (bqSprite != null) {
			bqSprite.start();
		}
	}
	
	public void tipStart() {
		if(tipSprite != null) {
			tipSprite.start();
		}
	}

	/**
	 * Also stops the emote, shadow and tip so they do not keep animating alone.
	 */
	public void stop() {
		super.stop();
		bqStop();
		shadowStop();
		tipStop();
	}

	public void bqStop() {
		if (bqSprite != null) {
			bqSprite.stop();
		}
	}
	
	public void tipStop() {
		if (tipSprite != null) {
			tipSprite.stop();
		}
	}

	// nX: x坐标
	// nY: y坐标
	public void setPosition(int nX, int nY) {
		// Only the shadow follows; the emote and tip sprites keep the position given when they
		// were created.
		super.setPosition(nX, nY); // 设置本身坐标
		if (shadowActor != null) {
			shadowActor.setPosition(nX, nY); // 设置阴影坐标
		}
	}
	
	
}
