/*
 * Holds the single player-controlled actor and everything the player carries. Each frame, update()
 * runs a state machine on roleState: walking, swimming, flying on a mount, sliding, the sand-trap
 * teleport, standing on a moving NPC, and door spins. On foot, a step happens only after
 * checkCollNPC and then checkCollMap pass. Those checks, through tileWork, canMove and setState,
 * also pick the next state and the stride. Alongside this live the inventory Vectors of int[]
 * entries, the carried pets array and the pet bank, the pokedex arrays, gold and badges, and a
 * step counter that decides when a battle starts. getInstance must come first, and init(data) must
 * run before update, because init loads the sprite, position, props and shadow actor.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAScreenChange;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwabase2d.CWACamera;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWAMap;

import java.util.Vector;

/**
 * The position, sprite, faceDir, preFaceDir, roleState, target and the baseProp/curProp arrays
 * used throughout are not declared here, so they come from CWASprActor.
 */
public class GamePlayer extends CWASprActor {
    /**
     * Built lazily by getInstance and dropped by delete, so the next getInstance call starts again
     * from constructor defaults.
     */
    private static GamePlayer _gameplayer;

    /**
     * Set to true by the sand-trap branch of update just before it asks GameManager to rebuild the
     * world.
     */
    public static boolean stepSand;
    /**
     * Besides marking the ridden mount, init checks it to decide whether to load the on-foot
     * sprite 0 or let ridePet load the mount sprite.
     */
    public int rideIndex; //-1不在骑宠物状态
    private int gold;
    private int badge;
    /**
     * Refreshed from curProp[0] by checkCollMap and ridePet, and swapped for curProp[1] whenever a
     * map probe makes the player sidestep round a corner.
     */
    private int moveStance; //每次移动的步长
    /**
     * Grows by the stride on each successful step. Once it reaches 8 or more it jumps back to 4,
     * and a blocked step zeroes it; helpMove acts only when it equals 4.
     */
    private int moveCount;
    /**
     * First pet id of each of the seven pokedex categories; a pet's slot inside its category row
     * is id minus this start. For example, id 50 in category 3 is slot 50 - 48 = 2. Each start
     * plus its size in pokPetMapMaxNum equals the next start (48 + 16 = 64).
     */
    public int[] pokPetMapArray = new int[]{0, 16, 32, 48, 64, 76, 88};
    /**
     * Slot count per category. It sizes each pokPetType row and matches the lengths hard-coded for
     * the pokPetMap rows in the constructor.
     */
    public int[] pokPetMapMaxNum = new int[]{16, 16, 16, 16, 12, 12, 12};

    /**
     * Frame counter for scripted motion. The spins in states 5, 8 and 9 and in playerRotate count
     * it up to 16, state 10 counts it back down, and state 7 runs it between 0 and 8.
     */
    private int autoCount;
    /**
     * Set by checkCollTitle, where -1 means no target. move compares it with actorX / speed and
     * scales it back with logX * speed, so it is held in stride units, not pixels.
     */
    public int logX; //人物行走的目标点X
    public int logY; //人物行走的目标点Y

    /**
     * Toggled by openPassometer and closePassometer; passometer only counts down while this is
     * true.
     */
    private boolean isPassometer;
    /**
     * Inclusive bounds for the random encounter count, read from init data[6] and data[7].
     */
    public int passometerMin;
    public int passometerMax;
    /**
     * Steps left before isBattle reports true; redrawn by getPassometer during init.
     */
    public int passometer;
    /**
     * Decremented on every counted step; on reaching zero or below, it hides the enemy sign and
     * stays clamped at 0.
     */
    public int passStep;
    /**
     * Decremented on every counted step. Only on reaching exactly 0 does it call aphaImg(0) and
     * park at -1. While it is above 0, encounters do not count down and initSprite reapplies
     * aphaImg(1).
     */
    public int avertStep;


    /**
     * Breakable NPCs of types 6 and 7 found in the current checkCollNPC pass. It is emptied at the
     * start of each pass, and bombTarget consumes it and sets it to null.
     */
    public Vector npcBomb = null;

    /**
     * update state 5 matches element 0 against sceneId and element 1 against roomId; element 4
     * picks the row of trapSandPos to use.
     */
    public static byte[][] trapSand = {{9, 2, 9, 3, 0}};//所在场景,所在房间,目标场景,目标房间,位置表编号
    /**
     * Each row holds groups of four: lowest NPC id, highest NPC id, landing X and landing Y.
     * update loops length / 4 groups and takes the first range containing the target's npcId.
     */
    public static short[][] trapSandPos = {{0, 3, 176, 304}};//NPC编号范围,玩家X,玩家Y

    /**
     * Becomes true only at the end of init.
     */
    public boolean isInit;

    /**
     * 角色状态
     * 0--->正常站立位置
     * 1--->陆地移动状态
     * 2--->水上移动状态
     * 3--->水上停滞
     * 5--->移向目标后传送到流沙位置
     * 6--->滑行状态
     * 7--->站到NPC上
     * 8--->旋转后移到门的位置
     * 9--->旋转后移到出口门的位置
     * 10-->反向旋转后走出门
     */

    public byte isReloading;


    //baseProp
    //0  步幅
    //1  行走点数
    //2  滑行速度
    //curProp
    //0  当前步幅
    //1  绕过障碍时的步幅

    public GamePlayer() {
        // Three slots each, read through getProp and getCurProp with the indexes in the legend
        // above.
        baseProp = new short[3];
        curProp = new short[3];

        // Fixed capacity of six; only the first pokPetSize entries are filled, and removePokPet
        // keeps them packed at the front.
        pokPet = new GamePet[pokPetMax];

        // Eight badges with two bytes each. Throughout this class, a value of 2 in [n][0] unlocks
        // something: badge 3 lets tile 2 be crossed, badges 1 and 2 allow breaking NPCs, badge 5
        // targets npcType 5, and badge 0 widens the screen effect.
        pokBadge = new byte[8][2];
        taskItem = new boolean[CWAGlobal.TASK_ITEM_MAX];
        pokConsumable = new Vector();
        pokBall = new Vector();
        // The starting ball entry is {id 0, count 0, flag 1}. removePok deletes only entries whose
        // [2] is 0, so this entry stays in the list even when its count drops to zero or below.
        int temp[] = new int[3];
        temp[2] = 1;
        pokBall.addElement(temp);
        pokAmulet = new Vector();
        pokMaterial = new Vector();
        pokSpecial = new Vector();
        pokPetBank = new Vector();
        getGold = new Vector();


        pokPetMap = new byte[7][];
        pokPetNum = new byte[7];
        pokPetType = new byte[7][];
        // Five slots (pokPetMax - 1); -1 marks an empty slot and setHatchPet fills them in order.
        hatchPet = new short[pokPetMax - 1];
        for (int i = 0; i < hatchPet.length; i++) {
            hatchPet[i] = -1;
        }
        // Each category's caught-id list gets pokPetMapMaxNum[i] slots preset to -1; only the
        // first pokPetNum[i] of them are ever read.
        for (int i = 0; i < pokPetType.length; i++) {
            pokPetType[i] = new byte[pokPetMapMaxNum[i]];
            for (int j = 0; j < pokPetType[i].length; j++) {
                pokPetType[i][j] = -1;
            }
        }

        // The row lengths repeat pokPetMapMaxNum, so id - pokPetMapArray[type] stays inside the
        // row for every id of that category.
        pokPetMap[0] = new byte[16];
        pokPetMap[1] = new byte[16];
        pokPetMap[2] = new byte[16];
        pokPetMap[3] = new byte[16];
        pokPetMap[4] = new byte[12];
        pokPetMap[5] = new byte[12];
        pokPetMap[6] = new byte[12];

        // Both are indexed by mount number 0 to 3; ridePet loads sprite index + 1 for mount index.
        pokRidePet = new byte[pokRidePetMax];
        pokHavePet = new byte[pokRidePetMax];
        isReloading = 0;
        // Java already zero-fills new arrays, so these loops only restate the starting values.
        for (int i = 0; i < 8; i++) {
            pokBadge[i][0] = 0;
            pokBadge[i][1] = 0;
        }
        for (int i = 0; i < pokRidePetMax; i++) {
            pokRidePet[i] = 0;
        }
        // Starting money; badge is the second currency used by canBuy.
        gold = 1000;
        badge = 0;
        // Starts on foot, so the first init loads sprite 0 and ridePet returns at once.
        rideIndex = -1;

        isInit = false;
    }

    public GamePet[] pokPet; //正在携带中的宠物
    public int pokPetSize; //携带宠物数量
    public Vector pokConsumable; //主人携带的消耗品
    public Vector pokBall; //精灵球
    public Vector pokAmulet; //护符
    public Vector pokMaterial; //材料
    public Vector pokSpecial; //特殊道具
    public Vector pokPetBank; //精灵仓库
    public Vector getGold;     //收益金币列表
    public Vector saleItem;
    public byte[][] pokBadge; //徽章     [][0]--->是否拥有
    public boolean[] taskItem; //任务道具
    public byte[][] pokPetMap;            //图鉴： 0-->没捕捉过 1-->捕捉过 2-->捕捉成功
    public byte[] pokPetNum;		    //图鉴：每一类已记录的宠物数量
    public byte[][] pokPetType;		    //图鉴：每一类捕捉过的宠物编号(所有捕捉过的)
    public byte pokPetTypeNum;           //图鉴：捕捉总数
    /**
     * Incremented by setPokPetMapValue when the pet's DataBase[0][id][22] column is 2; column
     * value 1 feeds pokPetRare.
     */
    public byte pokPetGodz;
    public byte pokPetRare;                //珍稀兽数量
    public byte hatchPetNum;            //孵蛋宠物的数目
    public short[] hatchPet;            //需要孵化的宠物编号
    public byte[] pokRidePet;           //坐骑宠物 0-->未拥有 1-->拥有 2-->骑乘中
    /**
     * canRidePet reports false only when a mount's entry here is 1; this class allocates it but
     * never writes it.
     */
    public byte[] pokHavePet;
    /**
     * Carried-pet capacity; canAddPet compares pokPetSize with it, and hatchPet is one shorter.
     */
    public static final int pokPetMax = 6;
    public static final int pokRidePetMax = 4;
    /**
     * Upper limit of a stack count; addPok and addPokSpecial clamp to it, and canAddPok tests
     * against it.
     */
    public static final int itemMax = 99;
    /**
     * Capacity of pokPetBank, used by canAddPet and canAddBankPet.
     */
    public static final int bankPetMax = 100;

    /**
     * The first call builds the player with constructor defaults; later calls return that same
     * object until delete clears it.
     */
    public static GamePlayer getInstance() {
        if (_gameplayer == null) _gameplayer = new GamePlayer();

        return _gameplayer;
    }


    /**
     * Resets the carried count on the old object and drops the singleton, so the next getInstance
     * starts with fresh inventory, gold and pokedex.
     */
    public void delete() {
        pokPetSize = 0;
        _gameplayer = null;
    }


    /**
     * data holds, in order: x, y, facing, base props 0 to 2, and the minimum and maximum encounter
     * steps. The sprite is settled first (sprite 0 on foot, or the mount sprite through ridePet),
     * because reCallImage, changeImage and the shadow choice below depend on it.
     */
    public void init(short data[]) {

        // Only on foot; ridePet already released the current sprite and loaded the mount one.
        if (rideIndex == -1) {
            initSprite(0, false);
        }
        ridePet(rideIndex);
        reCallImage();
        actorX = data[0];
        actorY = data[1];
        setState((byte) 0, (byte) data[2]);
        setProp((byte) 0, data[3]);
        setProp((byte) 1, data[4]);
        setProp((byte) 2, data[5]);

        // Only on foot; a rider's current stride was already set by ridePet.
        if (rideIndex == -1)
            resetCurProp();

        // The player draws on layer 1, and checkCollNPC moves lowered obstacles to layer 2.
        layer = 1;

        passometerMin = data[6];
        passometerMax = data[7];
        // Needs passometerMin and passometerMax set on the two lines above.
        passometer = getPassometer();


        // Reapplies costume image 107 to slot 0 after the sprite reload wiped it; ridePet does the
        // same for slot 1.
        if (isReloading == 1) {
            changeImage(0, 107, true);
        }

        // The shadow is built once, from sprite 337, and reused by later init calls; it only gets
        // repositioned.
        if (shadowActor == null) {
            shadowActor = new CWASprActor();
            shadowActor.initSprite(337, false);
        }
        shadowActor.setPosition(actorX, actorY);
        // Sprite 4 is the one ridePet loads for mount 3, and it gets shadow action 0; every other
        // sprite gets action 1.
        if (sprite.sprIndex == 4) {
            shadowActor.setAction((byte) 0, (byte) 0, false);
        } else {
            shadowActor.setAction((byte) 1, (byte) 0, false);
        }

        shadowActor.start();
        // Clears any target carried over from before the reload.
        setTarget(null);
        isInit = true;
    }

    /**
     * Used only while mount 2 is ridden. It probes the point one stride ahead, measured 25 pixels
     * above the actor's position. Face 0 adds to y, 2 subtracts, 1 adds to x and 3 subtracts; any
     * other face counts as no border. The parameters shadow the fields of the same name.
     */
    public boolean flyIsMapBorder(int actorX, int actorY) {
        boolean temp;
        switch (faceDir) {
            case 0:
                temp = (CWAMap.getInstance().isMapBorder(actorX, actorY - 25 + moveStance));
                break;
            case 1:
                temp = (CWAMap.getInstance().isMapBorder(actorX + moveStance, actorY - 25));
                break;
            case 2:
                temp = (CWAMap.getInstance().isMapBorder(actorX, actorY - 25 - moveStance));
                break;
            case 3:
                temp = (CWAMap.getInstance().isMapBorder(actorX - moveStance, actorY - 25));
                break;
            default:
                temp = false;
                break;
        }
        return temp;
    }

    /**
     * Called once per frame. While following a target, follow mode replaces the whole state
     * machine.
     */
    public void update() {

        // Only a target that is itself not standing (role state not 0) keeps the player in follow
        // mode.
        if (isFollow() && target.getRoleState() != 0) {
            followTarget(((CWASprActor) target).sprite, sprite);
            return;
        }

        switch (roleState) {
            case 0:

                // The flying mount (pokRidePet[2] == 2) skips the water test, so the player can
                // hover over water without switching to the floating state.
                if (pokRidePet[2] != 2) {

                    if (canWater()) {
                        setState((byte) 3, faceDir);
                    }
                }
                break;
            case 1:
                // Flying ignores tiles and solid NPCs; only the map border stops it. It still
                // records the NPC being talked to and lets item NPCs become the target.
                if (pokRidePet[2] == 2) {

                    if (!flyIsMapBorder(actorX, actorY)) {
                        GameWorld.collNpc = checkCollNpc();
                        setTarget(null);
                        for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
                            checkCollItem(i);
                        }
                        move(getCurProp((byte) 0));
                        // The counter cycles between 4 and 8 and above. With a stride of 4 it runs
                        // 0, 4, 8, 4, 8 and so on; with a stride of 8 it runs 0, 8, 4, 12, 4.
                        if (moveCount < 8) {
                            moveCount += getCurProp((byte) 0);
                        } else {
                            moveCount = 4;
                        }
                        passometerUpdate();
                    }
                } else {
                    // checkCollNPC runs first and short-circuits, so the map is not probed when an
                    // NPC blocks. checkCollMap may change moveStance and the state through
                    // tileWork before move uses them.
                    GameWorld.collNpc = checkCollNpc();
                    if (checkCollNPC() && checkCollMap()) {
                        move(moveStance);
                        if (moveCount < 8) {
                            moveCount += moveStance;
                        } else {
                            moveCount = 4;
                        }
                        passometerUpdate();
                    } else {
                        moveCount = 0;
                    }
                }

                break;
            case 2:
                // Swimming uses the same NPC and map gate as walking; tileWork switches back to
                // walking when the tile ahead is land.
                if (checkCollNPC() && checkCollMap()) {
                    move(moveStance);
                    if (moveCount < 8) {
                        moveCount += moveStance;
                    } else {
                        moveCount = 4;
                    }
                    passometerUpdate();
                } else {
                    moveCount = 0;
                }
                break;
            // Sand trap. For 16 frames the player is pulled at 4 px per frame toward a point 16 px
            // above the trap NPC while spinning. After that, the player is sent to another scene.
            case 5:
                if (autoCount < 16) {
                    switch (preFaceDir) {
                        case 0:
                        case 2:
                            // Along the facing axis the player keeps stepping until it passes the
                            // point; preFaceDir was saved by setState(5).
                            if (preFaceDir == 2) {
                                if (actorY > target.getActorY() - 16) {
                                    move(preFaceDir, 4);
                                }
                            } else {
                                if (actorY < target.getActorY() - 16) {
                                    move(preFaceDir, 4);
                                }
                            }
                            // Across the facing axis, preX (saved by setState(5)) tells which side
                            // the player started on. The player steps 4 px toward the target until
                            // it would overshoot, and then snaps onto the target's x.
                            if (preX > target.getActorX()) {
                                if (actorX > target.getActorX()) {
                                    move(3, 4);
                                } else {
                                    setPositionX(target.getActorX());
                                }
                            } else if (preX < target.getActorX()) {
                                if (actorX < target.getActorX()) {
                                    move(1, 4);
                                } else {
                                    setPositionX(target.getActorX());
                                }
                            }
                            break;
                        case 1:
                        case 3:
                            if (preFaceDir == 3) {
                                if (actorX > target.getActorX()) {
                                    move(preFaceDir, 4);
                                }
                            } else {
                                if (actorX < target.getActorX()) {
                                    move(preFaceDir, 4);
                                }
                            }

                            // The same correction on the y axis when the player was facing
                            // sideways, aiming at target y minus 16.
                            if (preY > target.getActorY() - 16) {
                                if (actorY > target.getActorY() - 16) {
                                    move(2, 4);
                                } else {
                                    setPositionY(target.getActorY() - 16);
                                }
                            } else if (preY < target.getActorY() - 16) {
                                if (actorY < target.getActorY() - 16) {
                                    move(0, 4);
                                } else {
                                    setPositionY(target.getActorY() - 16);
                                }
                            }
                            break;
                    }
                    // Spin frame: autoCount % 4 gives faces 0 to 3, and face 3 reuses action 1 as
                    // setState does. Sixteen frames make four full turns.
                    if (autoCount % 4 == 3) {
                        setAction((byte) 1, (byte) -1, false);
                    } else {
                        setAction((byte) (autoCount % 4), (byte) -1, false);
                    }

                    setActorDir((byte) (autoCount % 4));
                    autoCount++;
                } else {
                    // If no trapSand row matches the current scene and room, the scene stays
                    // unchanged and row 0 of trapSandPos is used.
                    int i, j;
                    int posRow = 0;
                    for (i = 0; i < trapSand.length; i++) {
                        if (GameWorld.getInstance().sceneId == trapSand[i][0] && GameWorld.getInstance().roomId == trapSand[i][1]) {
                            GameWorld.getInstance().sceneId = trapSand[i][2];
                            GameWorld.getInstance().roomId = trapSand[i][3];//所在房间
                            posRow = trapSand[i][4];
                            break;
                        }
                    }

                    // For example, row 0 {0, 3, 176, 304} sends an NPC id from 0 to 3 to (176,
                    // 304). The target must be a GameNpc for the cast to succeed.
                    for (j = 0; j < trapSandPos[posRow].length / 4; j++) {
                        if (((GameNpc) target).npcId >= trapSandPos[posRow][j * 4] && ((GameNpc) target).npcId <= trapSandPos[posRow][j * 4 + 1]) {
                            GameWorld.getInstance().playerX = trapSandPos[posRow][j * 4 + 2];
                            GameWorld.getInstance().playerY = trapSandPos[posRow][j * 4 + 3];
                            break;
                        }
                    }

                    stepSand = true;
                    // Sets doorId to -1 so the rebuilt world does not place the player at a door.
                    GameWorld.getInstance().doorId = -1;
                    GameManager.getInstance().setState(CWAGlobal.GAMESTATE_INIT_WORLD);
                }
                break;
            case 6:
                // Keeps gliding at the slide speed (prop 2) while the tile ahead is free and the
                // current tile is 3. Once that stops being true, it takes one last step at the
                // sidestep stride and stands.
                if (canSlide()) {
                    move(getProp((byte) 2));
                } else {
                    move(getCurProp((byte) 1));
                    setState((byte) 0, faceDir);
                }
                break;
            case 7:
                // isStandPlayer 0 means stepping on: seven moves of 4 px (28 px), then on the
                // eighth frame the player faces its direction and the NPC is told it now carries
                // the player.
                if (target != null && ((GameNpc) target).isStandPlayer == 0) {

                    if (autoCount < 7) {
                        move(4);
                        autoCount++;
                    } else if (autoCount == 7) {
                        if (faceDir == 3) {
                            setAction((byte) 1, (byte) -1, false);
                        } else {
                            setAction(faceDir, (byte) -1, false);
                        }
                        setActorDir(faceDir);
                        ((GameNpc) target).standNpcOn();
                        autoCount++;
                    }
                } else if (target != null && ((GameNpc) target).isStandPlayer == 2) {
                    if (autoCount < 8 && autoCount > 0) {
                        move(4);
                        autoCount--;
                    } else if (autoCount == 8) {
                        setState((byte) 7, faceDir);
                        autoCount--;
                    } else {
                        ((GameNpc) target).isStandPlayer = 0;
                        ((GameNpc) target).setTarget(null);
                        setTarget(null);
                        setState((byte) 0, faceDir);
                    }
                }
                break;
            case 8:
                // Door entry: a 16-frame spin, then the player snaps to the door NPC's position.
                if (autoCount < 16) {

                    if (autoCount % 4 == 3) {
                        setAction((byte) 1, (byte) -1, false);
                    } else {
                        setAction((byte) (autoCount % 4), (byte) -1, false);
                    }

                    setActorDir((byte) (autoCount % 4));
                    autoCount++;
                } else {
                    // The door coordinate is rounded down to a multiple of the slide speed (prop
                    // 2), so movement stays on that grid; for example, x 250 with prop 8 gives
                    // 248. doorId must index a real NPC here.
                    int x = GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorX - GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorX % getProp((byte) 2);
                    int y = GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorY - GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorY % getProp((byte) 2);
                    setPosition(x, y);
                    shadowActor.setPosition(x, y);
                    // The player faces the door's playerDirection and is pushed 32 px through
                    // moveDistance, which skips collision. The camera is set to catch up at speed
                    // 8.
                    setState((byte) 0, GameWorld.getInstance().npc[GameWorld.getInstance().doorId].playerDirection);
                    moveDistance(32);
                    CWACamera.getInstance().setSpeed(8);
                    CWACamera.getInstance().setArrive(false);
                }
                break;
            case 9:
                if (autoCount < 16) {

                    if (autoCount % 4 == 3) {
                        setAction((byte) 1, (byte) -1, false);
                    } else {
                        setAction((byte) (autoCount % 4), (byte) -1, false);
                    }

                    setActorDir((byte) (autoCount % 4));
                    autoCount++;
                } else {
                    // With no door chosen, the scan keeps the last NPC with actorType 1 and
                    // npcType 1, because it never breaks out of the loop.
                    if (GameWorld.getInstance().doorId == -1) {
                        for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {
                            if (GameWorld.getInstance().npc[i].actorType == 1 && GameWorld.getInstance().npc[i].npcType == 1) {
                                GameWorld.getInstance().doorId = i;
                            }
                        }
                    }

                    int x = GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorX - GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorX % getProp((byte) 2);
                    int y = GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorY - GameWorld.getInstance().npc[GameWorld.getInstance().doorId].actorY % getProp((byte) 2);
                    setPosition(x, y);
                    shadowActor.setPosition(x, y);
                    // setState has no case for 10, so this call only stores the state; autoCount
                    // stays at 16 for the reverse spin.
                    setState((byte) 10, faceDir);
                    CWACamera.getInstance().setSpeed(8);
                    CWACamera.getInstance().setArrive(false);
                }
                break;
            case 10:
                // Reverse spin from autoCount 16 down to 1. At 0 the player stands facing the
                // door's direction and is pushed 32 px out.
                if (autoCount > 0) {
                    if (autoCount % 4 == 3) {
                        setAction((byte) 1, (byte) -1, false);
                    } else {
                        setAction((byte) (autoCount % 4), (byte) -1, false);
                    }

                    setActorDir((byte) (autoCount % 4));
                    autoCount--;
                } else {
                    setState((byte) 0, GameWorld.getInstance().npc[GameWorld.getInstance().doorId].playerDirection);
                    moveDistance(32);
                }
                break;
        }
    }

    /**
     * Runs the same 16-frame spin for a caller outside the state machine. It returns true on the
     * call after the last frame and resets autoCount to 0, so the next call starts a new spin.
     */
    public boolean playerRotate(){
        boolean temp = false;
        if (autoCount < 16) {

            if (autoCount % 4 == 3) {
                setAction((byte) 1, (byte) -1, false);
            } else {
                setAction((byte) (autoCount % 4), (byte) -1, false);
            }

            setActorDir((byte) (autoCount % 4));
            autoCount++;
        } else {
            autoCount = 0;
            temp = true;
        }

        return temp;
    }

    /**
     * Sets the action for a state and a face, then stores roleState. The row formula is state * 3
     * + face, with face 3 reusing column 1; for example, state 3 with face 2 gives action 11, and
     * face 3 gives 10.
     */
    public void setState(byte state, byte face) {

        switch (state) {
            case 0:
                //判断是否站在水上
                if (pokRidePet[2] != 2 && canWater()) {
                    setState((byte) 3, face);
                    return;
                }
                if (face == 3) {

                    setAction((byte) 1, (byte) -1, false);
                } else {
                    setAction(face, (byte) -1, false);
                }
                setActorDir(face);
                break;
            case 1:
                //判断是否站在水上
                if (pokRidePet[2] != 2 && canWater()) {
                    setState((byte) 2, face);
                    return;
                }

                // Actions 0 to 5 (standing and walking) switch to walking action 3 + face, using
                // the setAction overload that also takes a facing.
                if (getAction() < 6) {
                    if (face == 3) {
                        setAction((byte) 4, (byte) -1, face);
                    } else {
                        setAction((byte) (face + 3), (byte) -1, face);
                    }
                } else {
                    if (face == 3) {
                        setAction((byte) (state * 3 + 1), (byte) -1, false);
                    } else {
                        setAction((byte) (state * 3 + face), (byte) -1, false);
                    }
                    setActorDir(face);
                }
                break;
            case 2:
                //判断是否站在水上
                if (canWater()) {

                    if (getAction() < 9) {
                        if (face == 3) {
                            setAction((byte) 7, (byte) -1, face);
                        } else {
                            setAction((byte) (face + 6), (byte) -1, face);
                        }
                    } else {
                        if (face == 3) {
                            setAction((byte) (state * 3 + 1), (byte) -1, false);
                        } else {
                            setAction((byte) (state * 3 + face), (byte) -1, false);
                        }
                    }
                } else {
                    if (face == 3) {
                        setAction((byte) (roleState * 3 + 1), (byte) -1, false);
                    } else {
                        setAction((byte) (roleState * 3 + face), (byte) -1, false);
                    }
                }
                setActorDir(face);
                break;
            case 3:
                if (face == 3) {
                    setAction((byte) (state * 3 + 1), (byte) -1, false);
                } else {
                    setAction((byte) (state * 3 + face), (byte) -1, false);
                }
                setActorDir(face);
                break;

            case 4:
                // Action 12 with a loop value of -2; the step counter restarts.
                setAction((byte) (state * 3), (byte) (-2), false);
                setActorDir(face);
                moveCount = 0;
                break;
            case 5:
                // Records the facing and position where the sand pull starts; update state 5
                // steers by them.
                autoCount = 0;
                setPreActorDir(face);
                setPrePosition(actorX, actorY);
                if (face == 3) {
                    setAction((byte) 1, (byte) -1, false);
                } else {
                    setAction(face, (byte) -1, false);
                }
                setActorDir(face);
                break;
            case 6:
                if (face == 3) {
                    setAction((byte) 1, (byte) -1, false);
                } else {
                    setAction(face, (byte) -1, false);
                }
                setActorDir(face);
                break;
            case 7:
                if (face == 3) {
                    setAction((byte) 4, (byte) -1, false);
                } else {
                    setAction((byte) (face + 3), (byte) -1, false);
                }
                setActorDir(face);
                break;
            case 8:
            case 9:
                // Resets the spin counter for the door spins.
                autoCount = 0;
                setActorDir(face);
                break;
        }
        // Stored after the switch, so inside the cases roleState still holds the previous state.
        roleState = state;

        // The follower animates only while the player stands or walks, and freezes in every other
        // state.
        if (roleState == 0 || roleState == 1) {
            if (GameWorld.getInstance().followSp != null) {
                GameWorld.getInstance().followSp.setAction(true);
            }
        } else if (GameWorld.getInstance().followSp != null) {
            GameWorld.getInstance().followSp.setAction(false);
        }
    }

    /**
     * Non-zero covers both owned (1) and ridden (2).
     */
    public boolean haveRidePet(int index) {
        return pokRidePet[index] != 0;
    }

    public boolean canRidePet(int index) {
        return pokHavePet[index] != 1;
    }

    /**
     * Only mount 2 needs a landing check: the two opposite corners of the 16 px box, at (+7, +7)
     * and (-8, -8), must both be tile 0. Every other mount, or none, can always dismount.
     */
    public boolean canDownPet() {

        if (rideIndex != 2) {
            return true;
        }
        byte data1 = CWAMap.getInstance().getMapTile(0, actorX + 7, actorY + 7);
        byte data2 = CWAMap.getInstance().getMapTile(0, actorX - 8, actorY - 8);
        return data1 == 0 && data2 == 0;


    }

    /**
     * Does nothing for -1. The mount is marked as ridden before setState(0), so with mount 2 the
     * water redirect is already skipped.
     */
    public void ridePet(int index) {
        if (index == -1)
            return;
        pokRidePet[index] = 2;
        sprite.releaseSprite();
        initSprite(index + 1, false);
        reCallImage();
        if (isReloading == 1) {
            changeImage(1, 107, true);
        }
        setState((byte) 0, faceDir);
        // Mounts 0 and 1 move at stride 8 and mounts 2 and 3 at stride 4; moveStance copies the
        // stride at the end.
        if ((pokRidePet[index] == 2 && index == 0) || (pokRidePet[index] == 2 && index == 1)) {
            setCurProp((byte) 0, (short) 8);
        } else {
            setCurProp((byte) 0, (short) 4);
        }

        // Flying on mount 2 stops the follower; downPet starts it again.
        if (pokRidePet[2] == 2) {
            if (GameWorld.getInstance().followSp != null) {
                GameWorld.getInstance().followSp.stop();
            }
        }

        moveStance = getCurProp((byte) 0);
        rideIndex = index;
    }

    /**
     * Every ridden mount goes back to owned (1). The stride returns to base prop 0, and sprite 0
     * gets its costume reapplied when isReloading is 1.
     */
    public void downPet() {
        sprite.releaseSprite();
        initSprite(0, false);
        reCallImage();

        for (int i = 0; i < pokRidePetMax; i++) {
            if (pokRidePet[i] == 2) {
                pokRidePet[i] = 1;
            }
        }
        if (isReloading == 1) {
            changeImage(0, 107, true);
        }

        if (GameWorld.getInstance().followSp != null) {
            GameWorld.getInstance().followSp.start();
        }

        setCurProp((byte) 0, getProp((byte) 0));
        rideIndex = -1;
    }

    /**
     * Puts costume image 107 on slot 1 when any mount is ridden and on slot 0 otherwise, the same
     * slots ridePet and downPet use.
     */
    public void reloading() {
        isReloading = 1;
        boolean isRide = false;
        for (int i = 0; i < GamePlayer.pokRidePetMax; i++) {
            if (pokRidePet[i] == 2) {
                isRide = true;
                break;
            }
        }
        if (isRide) {
            changeImage(1, 107, true);
        } else {
            changeImage(0, 107, true);
        }
    }

    /**
     * Same slot choice as reloading, but with image 100, and it clears isReloading.
     */
    public void strip() {
        isReloading = 0;
        boolean isRide = false;
        for (int i = 0; i < GamePlayer.pokRidePetMax; i++) {
            if (pokRidePet[i] == 2) {
                isRide = true;
                break;
            }
        }
        if (isRide) {
            changeImage(1, 100, true);
        } else {
            changeImage(0, 100, true);
        }
    }

    /********************************************* 具体和GameNpc相互碰撞信息 *******************************************/

    public short checkCollNpc() {
        // Scans every visible NPC for the one the player would touch one stride ahead. It returns
        // the index of the first talkable NPC hit and shows bubble 13 above it; otherwise it
        // returns -1 after clearing the bubble and the talk flag.
        for (short i = 0; i < GameWorld.getInstance().npc.length; i++) {
            if (GameWorld.getInstance().npc[i].isVisible()) {
                // An NPC counts as talkable only if it is actorType 0, has npcType 1 or 18, and
                // uses sprite 85 or lower or one of 92, 102, 137 or 226. Every other NPC is
                // checked only when it is actorType 2, and then only for the enemy sign.
                if ((GameWorld.getInstance().npc[i].sprite.sprIndex > 85 && GameWorld.getInstance().npc[i].sprite.sprIndex != 226 && GameWorld.getInstance().npc[i].sprite.sprIndex != 92 && GameWorld.getInstance().npc[i].sprite.sprIndex != 102 && GameWorld.getInstance().npc[i].sprite.sprIndex != 137) || GameWorld.getInstance().npc[i].actorType != 0 || (GameWorld.getInstance().npc[i].npcType != 1 && GameWorld.getInstance().npc[i].npcType != 18)) {
                    if (GameWorld.getInstance().npc[i].actorType == 2) {
                        if (canCollNpc(GameWorld.getInstance().npc[i], sprite.getbeattData(), GameWorld.getInstance().npc[i].sprite.getbeattData())) {
                            GameWorld.getInstance().checkSignEnemy(i);
                        }
                    }
                } else {
                    if (canCollNpc(GameWorld.getInstance().npc[i], sprite.getbeattData(), GameWorld.getInstance().npc[i].sprite.getbeattData())) {
                        // The bubble goes 40 px above the NPC. bqType 0 also stops its bubble
                        // sprite; bqType 1 stops the first task actor aimed at this NPC; any other
                        // type stops the emote when smilies is non-zero.
                        if (GameWorld.getInstance().npc[i].getBqType() == 0) {
                            GameWorld.getInstance().initBq((byte) 13, GameWorld.getInstance().npc[i].actorX, GameWorld.getInstance().npc[i].actorY - 40, GameWorld.getInstance().npc[i]);
                            if (GameWorld.getInstance().npc[i].bqSprite != null) {
                                GameWorld.getInstance().npc[i].bqSprite.stop();
                            }
                            return i;
                        } else if (GameWorld.getInstance().npc[i].getBqType() == 1) {
                            GameWorld.getInstance().initBq((byte) 13, GameWorld.getInstance().npc[i].actorX, GameWorld.getInstance().npc[i].actorY - 40, GameWorld.getInstance().npc[i]);

                            if (GameEvent.taskVector != null && GameEvent.taskVector.size() > 0) {
                                for (int j = 0; j < GameEvent.taskVector.size(); j++) {
                                    if (((CWASprActor) GameEvent.taskVector.elementAt(j)).target.equals(GameWorld.getInstance().npc[i])) {
                                        ((CWASprActor) GameEvent.taskVector.elementAt(j)).stop();
                                        return i;
                                    }
                                }
                            }
                            return i;
                        } else {
                            GameWorld.getInstance().initBq((byte) 13, GameWorld.getInstance().npc[i].actorX, GameWorld.getInstance().npc[i].actorY - 40, GameWorld.getInstance().npc[i]);
                            if (GameWorld.getInstance().npc[i].smilies != 0) {
                                GameWorld.getInstance().npc[i].bqStop();
                            }
                            return i;
                        }
                    }
                }
            }
        }
        // Reached only when no talkable NPC was touched.
        GameWorld.getInstance().removeBq(1);
        GameEvent.eventTalk = false;
        return -1;

    }

    /**
     * 检查碰撞到物品
     *
     * @param i NPC序号
     * @return 总是返回true
     */
    public boolean checkCollItem(int i) {
        // Only actorType 3 counts. Its hit box keeps x and y and grows by 16 in width and height,
        // so items are picked up from farther away; for example, {-8, -8, 16, 16} becomes {-8, -8,
        // 32, 32}.
        switch (GameWorld.getInstance().npc[i].actorType) {
            case 3: //扩大范围检查物品
                short[] beatArea = GameWorld.getInstance().npc[i].sprite.getbeattData();
                short x = beatArea[0], y = beatArea[1], w = (short) (beatArea[2] + 16), h = (short) (beatArea[3] + 16);
                if (GameWorld.getInstance().npc[i].isColl && canCollNpc(GameWorld.getInstance().npc[i], sprite.getbeattData(), new short[]{x, y, w, h})) {
                    setTarget(GameWorld.getInstance().npc[i]);
                }
                break;
        }
        return true;
    }

    /**
     * 检查和NPC的碰撞，这里把分门别类的方法写出来
     *
     * @return 是否可以继续移动
     */
    public boolean checkCollNPC() {
        // Each call clears the target and the bomb list and rebuilds them from the NPCs touched
        // this frame. A false return stops the step; most cases return at once, but cases 6 and 7
        // only clear temp so later NPCs are still scanned.
        boolean temp = true;
        setTarget(null);
        if (npcBomb != null && npcBomb.size() > 0) {
            npcBomb.removeAllElements();
        }

        for (int i = 0; i < GameWorld.getInstance().npc.length; i++) {

            checkCollItem(i);

            // Only NPCs marked isColl whose box meets the player's box one stride ahead are
            // handled.
            if (GameWorld.getInstance().npc[i].isColl && canCollNpc(GameWorld.getInstance().npc[i], sprite.getbeattData(), GameWorld.getInstance().npc[i].sprite.getbeattData())) {
                switch (GameWorld.getInstance().npc[i].actorType) {
                    case 0:

                        switch (GameWorld.getInstance().npc[i].npcType) {
                            // Type 0 and type 14 always block.
                            case 0:
                                return false;
                            case 4:
                            case 11:
                                // Types 4 and 11 block and become the target unless they are in
                                // role state 2 or hidden.
                                if (GameWorld.getInstance().npc[i].getRoleState() != 2 && GameWorld.getInstance().npc[i].isVisible()) {
                                    setTarget(GameWorld.getInstance().npc[i]);
                                    return false;
                                }
                                break;
                            case 5:
                                // Type 5 blocks until it reaches state 2, and it becomes the
                                // target only once badge 5 is held.
                                if (GameWorld.getInstance().npc[i].getRoleState() != 2) {
                                    if (pokBadge[5][0] == 2) {
                                        setTarget(GameWorld.getInstance().npc[i]);
                                    }
                                    return false;
                                }
                                break;
                            case 6:
                                // Type 6 blocks unless mount 3 is ridden. With badge 2 held, every
                                // touched type 6 NPC joins npcBomb with tip 20. With mount 3
                                // ridden, the NPC drops to state 1 on layer 2 and is passable.
                                if (GameWorld.getInstance().npc[i].getRoleState() != 2) {
                                    if (pokRidePet[3] != 2) {
                                        if (pokBadge[2][0] == 2) {
                                            setTarget(GameWorld.getInstance().npc[i]);
                                            if (npcBomb == null) {
                                                npcBomb = new Vector();
                                            }
                                            npcBomb.addElement(GameWorld.getInstance().npc[i]);
                                            GameWorld.getInstance().npc[i].initTip(20);
                                        }
                                        temp = false;
                                    } else {
                                        GameWorld.getInstance().npc[i].setState((byte) 1);
                                        GameWorld.getInstance().world.changeActorLayer(GameWorld.getInstance().npc[i], 2);
                                    }
                                }
                                break;
                            case 7:
                                // Type 7 works like type 6 but needs badge 1, and only the first
                                // one joins the bomb list, with tip 30.
                                if (GameWorld.getInstance().npc[i].getRoleState() != 2) {
                                    if (pokRidePet[3] != 2) {
                                        if (pokBadge[1][0] == 2) {
                                            setTarget(GameWorld.getInstance().npc[i]);
                                            if (npcBomb == null) {
                                                npcBomb = new Vector();
                                            }
                                            if (npcBomb.size() <= 0) {
                                                npcBomb.addElement(GameWorld.getInstance().npc[i]);
                                                GameWorld.getInstance().npc[i].initTip(30);
                                            }
                                        }
                                        temp = false;
                                    } else {
                                        GameWorld.getInstance().npc[i].setState((byte) 1);
                                        GameWorld.getInstance().world.changeActorLayer(GameWorld.getInstance().npc[i], 2);
                                    }
                                }
                                break;
                            case 8:
                                if (GameWorld.getInstance().npc[i].isVisible()) {
                                    // Type 8 is pushed. It stays put while its own target's
                                    // templaserArea exceeds laserArea, or when it would overlap
                                    // another collidable type 8 or 11 NPC after an 8 px shift in
                                    // the player's direction. Otherwise it starts moving that way,
                                    // and the player still waits this frame.
                                    if (GameWorld.getInstance().npc[i].target != null && ((GameNpc) GameWorld.getInstance().npc[i].target).templaserArea > ((GameNpc) GameWorld.getInstance().npc[i].target).laserArea) {
                                        return false;
                                    }
                                    for (int j = 0; j < GameWorld.getInstance().npc.length; j++) {
                                        if (GameWorld.getInstance().npc[j].isColl && !GameWorld.getInstance().npc[j].equals(GameWorld.getInstance().npc[i])) {
                                            if (GameWorld.getInstance().npc[j].actorType == 0 && (GameWorld.getInstance().npc[j].npcType == 8 || GameWorld.getInstance().npc[j].npcType == 11)) {
                                                switch (faceDir) {
                                                    case 0:
                                                        if (CWATools.isCollides(GameWorld.getInstance().npc[i].getActorX(), GameWorld.getInstance().npc[i].getActorY() + 8, GameWorld.getInstance().npc[j].getActorX(), GameWorld.getInstance().npc[j].getActorY(), GameWorld.getInstance().npc[i].sprite.getbeattData(), GameWorld.getInstance().npc[j].sprite.getbeattData())) {
                                                            return false;
                                                        }
                                                        break;
                                                    case 1:
                                                        if (CWATools.isCollides(GameWorld.getInstance().npc[i].getActorX() + 8, GameWorld.getInstance().npc[i].getActorY(), GameWorld.getInstance().npc[j].getActorX(), GameWorld.getInstance().npc[j].getActorY(), GameWorld.getInstance().npc[i].sprite.getbeattData(), GameWorld.getInstance().npc[j].sprite.getbeattData())) {
                                                            return false;
                                                        }
                                                        break;
                                                    case 2:
                                                        if (CWATools.isCollides(GameWorld.getInstance().npc[i].getActorX(), GameWorld.getInstance().npc[i].getActorY() - 8, GameWorld.getInstance().npc[j].getActorX(), GameWorld.getInstance().npc[j].getActorY(), GameWorld.getInstance().npc[i].sprite.getbeattData(), GameWorld.getInstance().npc[j].sprite.getbeattData())) {
                                                            return false;
                                                        }
                                                        break;
                                                    case 3:
                                                        if (CWATools.isCollides(GameWorld.getInstance().npc[i].getActorX() - 8, GameWorld.getInstance().npc[i].getActorY(), GameWorld.getInstance().npc[j].getActorX(), GameWorld.getInstance().npc[j].getActorY(), GameWorld.getInstance().npc[i].sprite.getbeattData(), GameWorld.getInstance().npc[j].sprite.getbeattData())) {
                                                            return false;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    GameWorld.getInstance().npc[i].setState((byte) 1);
                                    GameWorld.getInstance().npc[i].setActorDir(faceDir);
                                    return false;
                                }
                                break;
                            case 9:
                                // Types 9 and 10 are rideable platforms, refused while the player
                                // stands on tile 1 or 2. Type 9 is boarded only when facing
                                // sideways (1 or 3) and type 10 only when facing up or down.
                                // Boarding links the two as each other's target and enters state 7
                                // with autoCount reset.
                                if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 2 || CWAMap.getInstance().getMapTile(0, actorX, actorY) == 1) {
                                    return false;
                                }
                                if (faceDir == 3 || faceDir == 1) {
                                    autoCount = 0;
                                    setState((byte) 7, faceDir);
                                    GameWorld.getInstance().npc[i].setTarget(this);
                                    setTarget(GameWorld.getInstance().npc[i]);
                                    return false;
                                }
                                break;
                            case 10:
                                if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 2 || CWAMap.getInstance().getMapTile(0, actorX, actorY) == 1) {
                                    return false;
                                }
                                if (faceDir == 0 || faceDir == 2) {
                                    autoCount = 0;
                                    setState((byte) 7, faceDir);
                                    GameWorld.getInstance().npc[i].setTarget(this);
                                    setTarget(GameWorld.getInstance().npc[i]);
                                    return false;
                                }
                                break;
                            case 14:
                                return false;
                            case 15:
                                // Type 15 blocks and becomes the target while taskItem[6] is held;
                                // otherwise it is lowered to state 1 on layer 2 and does not
                                // block.
                                if (GameWorld.getInstance().npc[i].getRoleState() != 2) {
                                    if (taskItem[6]) {
                                        setTarget(GameWorld.getInstance().npc[i]);
                                        return false;
                                    }
                                    GameWorld.getInstance().npc[i].setState((byte) 1);
                                    GameWorld.getInstance().world.changeActorLayer(GameWorld.getInstance().npc[i], 2);
                                }
                                break;
                            case 16:
                                // Type 16 becomes the target without blocking.
                                setTarget(GameWorld.getInstance().npc[i]);
                                break;
                            default:
                                break;
                        }
                        break;

                    case 1:
                        // For actorType 1, only npcType 3 blocks; any actorType 3 always blocks.
                        if (GameWorld.getInstance().npc[i].npcType == 3) {
                            return false;
                        }
                        break;

                    case 3:
                        return false;

                    default:
                        break;
                }
            }
        }
        // Ends false only when a type 6 or 7 case blocked without returning.
        return temp;
    }

    /**
     * 检查和地图的碰撞
     *
     * @return 地图碰撞信息
     */
    public boolean checkCollMap() {
        // Walks the player's 16 px box (-8 to +7 around the actor) against layer 0 tiles one
        // stride ahead. It decides through tileWork whether to go straight, sidestep or stop, and
        // tileWork also sets the new state.
        moveStance = getCurProp((byte) 0);
        int collCheckPoint1, collCheckPoint2;

        collCheckPoint1 = actorX - 8;
        collCheckPoint2 = actorY - 8;
        int collCheckPoint3 = actorX + 7;
        int collCheckPoint4 = actorY + 7;

        // Unset probes stay -1, which tileWork and canMove treat like an open tile.
        byte temp[] = new byte[5];
        for (int i = 0; i < 5; i++) {
            temp[i] = -1;
        }
        //无法绕行时继续检查后面的方向
        switch (faceDir) {
            case 2: //上

                if (CWAMap.getInstance().isMapBorder(actorX, collCheckPoint2 - moveStance)) {
                    return false;
                }
                temp[0] = CWAMap.getInstance().getMapTile(0, collCheckPoint1, collCheckPoint2 - moveStance);
                temp[1] = CWAMap.getInstance().getMapTile(0, collCheckPoint3, collCheckPoint2 - moveStance);
                temp[2] = CWAMap.getInstance().getMapTile(0, actorX, collCheckPoint2 - moveStance);


                // If only one front corner is blocked, the player slides sideways at the sidestep
                // stride (curProp[1]) toward the open side. For example, when facing up with the
                // left corner on tile 1, tileWork runs with face 1 and the player edges right. If
                // both corners are open, the tile at the centre decides.
                if (canMove(temp[0]) || canMove(temp[1])) { //在方格内
                    if (!canMove(temp[0])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[1], (byte) 1);
                    }
                    if (!canMove(temp[1])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[0], (byte) 3);
                    }
                    return tileWork(temp[2], (byte) 2);
                } else {
                    // Both front corners are blocked. On slide tile 3 the player just stops;
                    // otherwise it probes 16 px to each side, ahead and level with itself, to pick
                    // a detour.
                    if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 3) { //在滑雪场上
                        return false;
                    }

                    temp[0] = CWAMap.getInstance().getMapTile(0, actorX - 16, collCheckPoint2 - moveStance);
                    temp[1] = CWAMap.getInstance().getMapTile(0, actorX + 16, collCheckPoint2 - moveStance);
                    temp[3] = CWAMap.getInstance().getMapTile(0, actorX - 16, actorY);
                    temp[4] = CWAMap.getInstance().getMapTile(0, actorX + 16, actorY);
                    moveStance = getCurProp((byte) 1);

                    // A blocked side ahead means detouring toward the other side. If both sides
                    // ahead are open, the side that is also open next to the player wins, checking
                    // the +16 side first.
                    if (!canMove(temp[0])) {
                        return tileWork(temp[1], (byte) 1);
                    }
                    if (!canMove(temp[1])) {
                        return tileWork(temp[0], (byte) 3);
                    }
                    if (canMove(temp[4])) {
                        return tileWork(temp[1], (byte) 1);
                    } else if (canMove(temp[3])) {
                        return tileWork(temp[0], (byte) 3);
                    }
                }
            // Facing down mirrors the upward case, with probes below the box's bottom edge at +7.
            case 0:  //下

                if (CWAMap.getInstance().isMapBorder(actorX, moveStance + collCheckPoint4)) {
                    return false;
                }
                temp[0] = CWAMap.getInstance().getMapTile(0, collCheckPoint1, moveStance + collCheckPoint4);
                temp[1] = CWAMap.getInstance().getMapTile(0, collCheckPoint3, moveStance + collCheckPoint4);
                temp[2] = CWAMap.getInstance().getMapTile(0, actorX, moveStance + collCheckPoint4);


                if (canMove(temp[0]) || canMove(temp[1])) { //在方格内
                    if (!canMove(temp[0])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[1], (byte) 1);
                    }
                    if (!canMove(temp[1])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[0], (byte) 3);
                    }
                    return tileWork(temp[2], (byte) 0);
                } else {
                    if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 3) { //在滑雪场上
                        return false;
                    }

                    temp[0] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - 16, moveStance + collCheckPoint4);
                    temp[1] = CWAMap.getInstance().getMapTile(0, collCheckPoint3 + 16, moveStance + collCheckPoint4);
                    temp[3] = CWAMap.getInstance().getMapTile(0, actorX - 16, actorY);
                    temp[4] = CWAMap.getInstance().getMapTile(0, actorX + 16, actorY);
                    moveStance = getCurProp((byte) 1);

                    if (!canMove(temp[0])) {
                        return tileWork(temp[1], (byte) 1);
                    }

                    if (!canMove(temp[1])) {
                        return tileWork(temp[0], (byte) 3);
                    }

                    if (canMove(temp[4])) {
                        return tileWork(temp[1], (byte) 1);
                    } else if (canMove(temp[3])) {
                        return tileWork(temp[0], (byte) 3);
                    }
                }
            // Facing left probes the column left of the box; a blocked top corner sends the player
            // down (face 0) and a blocked bottom corner sends it up (face 2).
            case 3: //左
                if (CWAMap.getInstance().isMapBorder(collCheckPoint1 - moveStance, actorY)) {
                    return false;
                }
                temp[0] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, collCheckPoint2);
                temp[1] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, collCheckPoint4);
                temp[2] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, actorY);

                if (canMove(temp[0]) || canMove(temp[1])) { //方格内
                    if (!canMove(temp[0])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[1], (byte) 0);
                    }
                    if (!canMove(temp[1])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[0], (byte) 2);
                    }
                    return tileWork(temp[2], (byte) 3);
                } else {
                    if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 3) { //在滑雪场上
                        return false;
                    }

                    temp[0] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, collCheckPoint2 - 16);
                    temp[1] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, collCheckPoint4 + 16);
                    temp[3] = CWAMap.getInstance().getMapTile(0, actorX, actorY - 16);
                    temp[4] = CWAMap.getInstance().getMapTile(0, actorX, actorY + 16);
                    moveStance = getCurProp((byte) 1);

                    if (!canMove(temp[0])) {
                        return tileWork(temp[1], (byte) 0);
                    }

                    if (!canMove(temp[1])) {
                        return tileWork(temp[0], (byte) 2);
                    }

                    if (canMove(temp[4])) {
                        return tileWork(temp[1], (byte) 0);
                    } else if (canMove(temp[3])) {
                        return tileWork(temp[0], (byte) 2);
                    }
                }
            // Facing right mirrors left, probing the column past the box's right edge at +7.
            case 1: //右

                if (CWAMap.getInstance().isMapBorder(moveStance + collCheckPoint3, actorY)) {
                    return false;
                }
                temp[0] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, collCheckPoint2);
                temp[1] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, collCheckPoint4);
                temp[2] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, actorY);


                if (canMove(temp[0]) || canMove(temp[1])) { //在方格内
                    if (!canMove(temp[0])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[1], (byte) 0);
                    }
                    if (!canMove(temp[1])) {
                        moveStance = getCurProp((byte) 1);
                        return tileWork(temp[0], (byte) 2);
                    }
                    return tileWork(temp[2], (byte) 1);
                } else {
                    if (CWAMap.getInstance().getMapTile(0, actorX, actorY) == 3) { //在滑雪场上
                        return false;
                    }

                    temp[0] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, collCheckPoint2 - 16);
                    temp[1] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, collCheckPoint4 + 16);
                    temp[3] = CWAMap.getInstance().getMapTile(0, actorX, actorY - 16);
                    temp[4] = CWAMap.getInstance().getMapTile(0, actorX, actorY + 16);
                    moveStance = getCurProp((byte) 1);

                    if (!canMove(temp[0])) {
                        return tileWork(temp[1], (byte) 0);
                    }
                    if (!canMove(temp[1])) {
                        return tileWork(temp[0], (byte) 2);
                    }

                    if (canMove(temp[4])) {
                        return tileWork(temp[1], (byte) 0);
                    } else if (canMove(temp[3])) {
                        return tileWork(temp[0], (byte) 2);
                    }
                }
                break;
            default:
                break;
        }
        // Reached when no probe decided anything, including faces outside 0 to 3, so movement is
        // allowed.
        return true;
    }

    /**
     * 返回这个地图元素是否可以进入
     *
     * @param check_type
     * @return 如果可以返回true，不可以的话返回false
     */
    public boolean canMove(byte check_type) {
        // Tile 1 is never passable, and tile 2 (water) is passable only once pokBadge[3][0] is 2.
        // Any other value, including -1 and slide tile 3, is open.
        boolean tempbool = false;
        switch (check_type) {
            case 1:
                break;
            case 2:
                if (pokBadge[3][0] == 2) {
                    tempbool = true;
                }
                break;
            default:
                tempbool = true;
                break;
        }
        return tempbool;
    }

    //角色与NPC的碰撞检查函数
    public boolean canCollNpc(GameNpc npc, short[] myData, short[] npcData) {
        // An NPC without a hit box never collides.
        if (npcData == null) {
            return false;

        }
        // The player's box is tested as if already moved one stride (curProp[0]) in faceDir. Laser
        // NPCs (type 14) are tested against their beam instead; a face outside 0 to 3 never
        // collides.
        switch (faceDir) {
            case 0:
                if (npc.npcType == 14) {
                    return canLaser(npc, npcData, myData, actorX, actorY + getCurProp((byte) 0));
                } else if (CWATools.isCollides(actorX, actorY + getCurProp((byte) 0), npc.actorX, npc.actorY, myData, npcData)) {
                    return true;
                } else {
                    return false;
                }

            case 1:
                if (npc.npcType == 14) {
                    return canLaser(npc, npcData, myData, actorX + getCurProp((byte) 0), actorY);
                } else if (CWATools.isCollides(actorX + getCurProp((byte) 0), actorY, npc.actorX, npc.actorY, myData, npcData)) {
                    return true;
                } else {
                    return false;
                }

            case 2:
                if (npc.npcType == 14) {
                    return canLaser(npc, npcData, myData, actorX, actorY - getCurProp((byte) 0));
                } else if (CWATools.isCollides(actorX, actorY - getCurProp((byte) 0), npc.actorX, npc.actorY, myData, npcData)) {
                    return true;
                } else {
                    return false;
                }

            case 3:
                if (npc.npcType == 14) {
                    return canLaser(npc, npcData, myData, actorX - getCurProp((byte) 0), actorY);
                } else if (CWATools.isCollides(actorX - getCurProp((byte) 0), actorY, npc.actorX, npc.actorY, myData, npcData)) {
                    return true;
                } else {
                    return false;
                }

        }
        return false;
    }


    /**
     * The beam starts at the NPC's box and grows by laserArea * 16 px in the direction given by
     * the NPC's action: 0 down, 1 right, 2 up, 3 left. For up and left the origin also shifts back
     * by that length. For example, laserArea 3 adds 48 px. Any other action never hits.
     */
    public boolean canLaser(GameNpc npc, short[] npcData, short[] myData, int myX, int myY) {
        switch (npc.getAction()) {
            case 0:
                if (CWATools.isCollides((npc.actorX + npcData[0]), (npc.actorY + npcData[1]), npcData[2], npcData[3] + (npc.laserArea * 16), myX, myY, myData)) {
                    return true;
                }
                break;
            case 1:
                if (CWATools.isCollides((npc.actorX + npcData[0]), (npc.actorY + npcData[1]), npcData[2] + (npc.laserArea * 16), npcData[3], myX, myY, myData)) {
                    return true;
                }
                break;
            case 2:
                if (CWATools.isCollides((npc.actorX + npcData[0]), (npc.actorY + npcData[1] - (npc.laserArea * 16)), npcData[2], npcData[3] + (npc.laserArea * 16), myX, myY, myData)) {
                    return true;
                }
                break;
            case 3:
                if (CWATools.isCollides((npc.actorX + npcData[0] - (npc.laserArea * 16)), (npc.actorY + npcData[1]), npcData[2] + (npc.laserArea * 16), npcData[3], myX, myY, myData)) {
                    return true;
                }
                break;
        }
        return false;
    }


    //判断是否在滑雪场上
    public boolean canSlide() {
        // True only when the tile 16 px ahead passes canMove and the player is on slide tile 3.
        boolean tempbool = true;
        switch (faceDir) {
            case 0:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX, actorY + 16));

                break;
            case 1:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX + 16, actorY));

                break;
            case 2:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX, actorY - 16));

                break;
            case 3:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX - 16, actorY));

                break;
        }
        if (tempbool) {
            if (CWAMap.getInstance().getMapTile(0, actorX, actorY) != 3) {
                tempbool = false;
            }
        }
        return tempbool;
    }

    //判断是否再水上
    public boolean canWater() {
        // True only when the tile one stride ahead passes canMove and the player stands on tile 2.
        // For example, facing right with a stride of 4, it checks (x + 4, y) and then (x, y).
        boolean tempbool = true;
        switch (faceDir) {
            case 0:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX, actorY + getCurProp((byte) 0)));

                break;
            case 1:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX + getCurProp((byte) 0), actorY));

                break;
            case 2:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX, actorY - getCurProp((byte) 0)));

                break;
            case 3:

                tempbool = canMove(CWAMap.getInstance().getMapTile(0, actorX - getCurProp((byte) 0), actorY));
                break;
        }
        if (tempbool) {
            if (CWAMap.getInstance().getMapTile(0, actorX, actorY) != 2) {
                tempbool = false;
            }
        }
        return tempbool;
    }

    /**
     * 该函数做主人公地图碰撞检查时的处理工作
     *
     * @param check_type
     * @param face
     * @return
     */
    public boolean tileWork(byte check_type, byte face) {
        // preFaceDir is saved for move(), which restores it after super.move.
        preFaceDir = faceDir;

        // An open tile (-1 or 0) walks toward face, and slope tile 3 slides. Tile 2 swims only
        // with badge 3 and blocks otherwise. Wall tile 1 blocks, but a player already standing in
        // water is switched to swimming toward face. Any other tile value returns true without
        // changing state.
        switch (check_type) {
            case -1:
            case 0:
                setState((byte) 1, face);
                break;
            case 1:
                byte temp = CWAMap.getInstance().getMapTile(0, actorX, actorY);
                if (temp == 2) {
                    setState((byte) 2, face);
                }
                return false;

            case 2: //海水地判断
                if (canMove((byte) 2)) {
                    setState((byte) 2, face);
                } else {
                    return false;
                }

                break;

            case 3: //斜坡判断
                setState((byte) 6, face);
                break;
        }
        return true;
    }

    private void helpMove() {
        // When the step counter sits at 4, it nudges 4 px if no NPC blocks and restarts the
        // counter.
        if (moveCount == 4) {
            if (checkCollNPC()) {
                move(4);
            }
            moveCount = 0;
        }
    }

    /**
     * A single centre probe in dir, used by move to decide whether the player can stop or must
     * keep going. Calling tileWork here changes the state and moveStance as a side effect. While
     * flying on mount 2 it always returns true.
     */
    public boolean canMoveState(byte dir) {
        boolean tempBool = true;
        if (pokRidePet[2] != 2) {
            int collCheckPoint1, collCheckPoint2;

            collCheckPoint1 = actorX - 8;
            collCheckPoint2 = actorY - 8;
            int collCheckPoint3 = actorX + 7;
            int collCheckPoint4 = actorY + 7;

            byte temp[] = new byte[5];
            for (int i = 0; i < 5; i++) {
                temp[i] = -1;
            }
            switch (dir) {
                case 0:
                    if (CWAMap.getInstance().isMapBorder(actorX, moveStance + collCheckPoint4)) {
                        tempBool = false;
                    } else {
                        temp[2] = CWAMap.getInstance().getMapTile(0, actorX, moveStance + collCheckPoint4);
                        moveStance = getCurProp((byte) 1);
                        tempBool = tileWork(temp[2], (byte) 0);
                    }
                    break;
                case 1:
                    if (CWAMap.getInstance().isMapBorder(moveStance + collCheckPoint3, actorY)) {
                        tempBool = false;
                    } else {
                        temp[2] = CWAMap.getInstance().getMapTile(0, moveStance + collCheckPoint3, actorY);
                        moveStance = getCurProp((byte) 1);
                        tempBool = tileWork(temp[2], (byte) 1);
                    }
                    break;
                case 2:
                    if (CWAMap.getInstance().isMapBorder(actorX, collCheckPoint2 - moveStance)) {
                        tempBool = false;
                    } else {
                        temp[2] = CWAMap.getInstance().getMapTile(0, actorX, collCheckPoint2 - moveStance);
                        moveStance = getCurProp((byte) 1);
                        tempBool = tileWork(temp[2], (byte) 2);
                    }
                    break;
                case 3:
                    if (CWAMap.getInstance().isMapBorder(collCheckPoint1 - moveStance, actorY)) {
                        tempBool = false;
                    } else {
                        temp[2] = CWAMap.getInstance().getMapTile(0, collCheckPoint1 - moveStance, actorY);
                        moveStance = getCurProp((byte) 1);
                        tempBool = tileWork(temp[2], (byte) 3);
                    }
                    break;
            }
        }
        return tempBool;
    }

    /**
     * Inclusive box test that halves with integer division; for example, w = 4 accepts x1 - 2 to
     * x1 + 2, and w = 1 accepts only x1 itself.
     */
    public boolean canStop(int x, int y, int x1, int y1, int w, int h) {
        return x >= x1 - w / 2 && x <= x1 + (w / 2) && y >= y1 - h / 2 && y <= y1 + (h / 2);
    }

    @Override
    public void move(int speed) {
        // A speed of zero or less does nothing. Target-driven walking applies only while standing,
        // walking or swimming outside a running event; otherwise the plain superclass step is
        // used.
        if (speed > 0) {
            if (roleState <= 2 && !GameWorld.getInstance()._event.isEventRun()) {

                //判断当前位置是否可以停止
                if (canStop(logX, logY, actorX / speed, actorY / speed, 4, 4) && canMoveState(faceDir) || canStop(logX, logY, actorX / speed, actorY / speed, 1, 1)) {

                    if (roleState == 2) {
                        setState((byte) 3, faceDir);
                    } else {
                        setState((byte) 0, faceDir);
                    }
                } else {
                    // super.move may change faceDir, so the facing saved by tileWork in preFaceDir
                    // is put back.
                    super.move(speed);
                    setActorDir(preFaceDir);
                    byte dir;
                    switch (faceDir) {
                        case 0:
                        case 2:
                            // When movePointY returns true, the player turns toward the remaining
                            // x offset (logX * speed compared with actorX). Otherwise it stops if
                            // the way ahead is closed.
                            if (movePointY(speed, logY * speed)) {
                                dir = faceDir;
                                if (logX * speed > actorX) {
                                    dir = 1;
                                } else if (logX * speed < actorX) {
                                    dir = 3;
                                }

                                if (roleState == 2) {
                                    setState((byte) 2, dir);
                                } else if (roleState == 1) {
                                    setState((byte) 1, dir);
                                }

                            } else {
                                if (!(canMoveState(faceDir) && checkCollNPC())) {
                                    if (roleState == 2) {
                                        setState((byte) 3, faceDir);
                                    } else {
                                        setState((byte) 0, faceDir);
                                    }
                                }
                            }
                            break;
                        case 1:
                        case 3:
                            // The horizontal counterpart: when movePointX returns true, the player
                            // turns toward the remaining y offset.
                            if (movePointX(speed, logX * speed)) {
                                dir = faceDir;
                                if (logY * speed < actorY) {
                                    dir = 2;
                                } else if (logY * speed > actorY) {
                                    dir = 0;
                                }

                                if (roleState == 2) {
                                    setState((byte) 2, dir);
                                } else if (roleState == 1) {
                                    setState((byte) 1, dir);
                                }
                            } else {
                                if (!(canMoveState(faceDir) && checkCollNPC())) {
                                    if (roleState == 2) {
                                        setState((byte) 3, faceDir);
                                    } else {
                                        setState((byte) 0, faceDir);
                                    }
                                }
                            }
                            break;
                    }
                }
            } else {
                super.move(speed);
            }
        }
    }


    /**
     * 作为事件的时候进行强制移动调用
     *
     * @param speed
     */
    public void moveDistance(int speed) {
        // Moves straight through super.move, with no target, collision or stop logic; used for
        // scripted pushes such as leaving a door.
        super.move(speed);
    }


    /**
     * 物品处理，一类是直接获得的物品，另一类是需要消耗道具才能打开的箱子
     */
    public void itemTarget() {
        // The target must be a GameNpc item. Role state 1 means it is already opened, so only the
        // empty message shows.
        if (((GameNpc) target).getRoleState() == 1) {
            GameWorld.getInstance()._gui.closeItemTips();
            GameWorld.getInstance()._gui.boxItemTips("此宝箱已空");
            return;
        }

        // Type 0 is taken at once if it fits. Type 1 first needs one KEY material, and the key is
        // spent only when the contents fit. Either way the player returns to standing.
        if (((GameNpc) target).npcType == 0) {

            if (canAddItem(((GameNpc) target).itemId, ((GameNpc) target).itemNum, (byte) ((GameNpc) target).itemType)) {
                ((GameNpc) target).setState((byte) 1);
                addItem(((GameNpc) target).itemId, ((GameNpc) target).itemNum, (byte) ((GameNpc) target).itemType);
                String str = null;
                // The name comes from DataBase[4] for itemType 0 and from DataBase[3] for itemType
                // 2.
                if (((GameNpc) target).itemType == 0) {
                    str = CWACommon.STR(CWADataManager.DataBase[4][((GameNpc) target).itemId][0]);
                } else if (((GameNpc) target).itemType == 2) {
                    str = CWACommon.STR(CWADataManager.DataBase[3][((GameNpc) target).itemId][0]);
                }
                GameWorld.getInstance()._gui.boxItemTips("获得: " + str, ((GameNpc) target).itemNum);

            } else {
                GameWorld.getInstance()._gui.boxTips();
            }
            setState((byte) 0, faceDir);
            return;
        }

        if (((GameNpc) target).npcType == 1) {

            if (canRemoveItem(CWAGlobal.KEY, 1, (byte) 2)) {

                if (canAddItem(((GameNpc) target).itemId, ((GameNpc) target).itemNum, (byte) ((GameNpc) target).itemType)) {
                    ((GameNpc) target).setState((byte) 1);
                    removeItem(CWAGlobal.KEY, 1, (byte) 2);
                    addItem(((GameNpc) target).itemId, ((GameNpc) target).itemNum, (byte) ((GameNpc) target).itemType);
                    String str = null;
                    if (((GameNpc) target).itemType == 0) {
                        str = CWACommon.STR(CWADataManager.DataBase[4][((GameNpc) target).itemId][0]);
                    } else if (((GameNpc) target).itemType == 2) {
                        str = CWACommon.STR(CWADataManager.DataBase[3][((GameNpc) target).itemId][0]);
                    }
                    GameWorld.getInstance()._gui.boxItemTips("获得: " + str, ((GameNpc) target).itemNum);
                } else {
                    GameWorld.getInstance()._gui.boxTips();
                }
            } else {
                GameWorld.getInstance()._gui.boxKeyTips();
            }
            setState((byte) 0, faceDir);
            return;
        }
    }


    /**
     * 作为事件触发一部分的时候进行点击调用
     */
    public boolean bombTarget() {
        // Returns true when the target is still intact (role state 0). Breaking a type 6 or 7 NPC
        // breaks every NPC collected in npcBomb and discards the list. Type 16 is left as it is,
        // and any other type is set to state 1.
        if (target == null) {
            return false;
        }

        if (((GameNpc) target).getRoleState() == 0) {

            GameEvent.begainTalk = true;
            if (((GameNpc) target).npcType == 7 || ((GameNpc) target).npcType == 6) {
                if (npcBomb != null) {
                    for (int i = 0; i < npcBomb.size(); i++) {
                        GameNpc npc = (GameNpc) npcBomb.elementAt(i);
                        npc.setState((byte) 1);
                        npc.tipStop();
                    }
                    npcBomb.removeAllElements();
                    npcBomb = null;
                }
            } else if (((GameNpc) target).npcType != 16) {
                ((GameNpc) target).setState((byte) 1);
            }
            return true;
        }

        return false;
    }

    /**
     * 这里是精灵球、消耗品可以添加的跟商店一样的添加类似的函数
     *
     * @param id
     * @param num
     * @param vector
     * @return
     */

    private boolean canAddPok(int id, int num, Vector vector) {
        // An existing stack can be added to while it holds fewer than itemMax, whatever num is,
        // because addPok clamps. A new stack needs num of itemMax or less.
        boolean tempb = true;
        for (int i = 0; i < vector.size(); i++) {
            int temp[] = (int[]) vector.elementAt(i);
            if (temp[0] == id) {
                if (temp[1] < itemMax) {
                    tempb = true;
                } else {
                    tempb = false;
                }
                return tempb;
            }
        }
        if (num <= itemMax) {
            tempb = true;
        } else {
            tempb = false;
        }
        return tempb;
    }

    /**
     * 判断该物品是否可以移除， 主要用于任务使用道具验证
     *
     * @param id
     * @param num
     * @param vector
     * @return
     */
    private boolean canRemovePok(int id, int num, Vector vector) {
        // True only when an entry for id exists and holds at least num; a missing id gives false.
        boolean tempb = true;
        for (int i = 0; i < vector.size(); i++) {
            int temp[] = (int[]) vector.elementAt(i);
            if (temp[0] == id) {
                if (temp[1] - num >= 0) {
                    tempb = true;
                } else {
                    tempb = false;
                }
                return tempb;
            }
        }
        tempb = false;
        return tempb;
    }


    public void buyItemEvole(int id, Vector vector) {

        // Only material ids 12 and up continue; any other vector or id returns at once, and id is
        // not used after this gate.
        if (vector.equals(pokMaterial)) {
            if (id < 12) {
                return;
            }
        } else {
            return;
        }


        // A carried pet qualifies when column 19 names a next form, canEvolution is 1 or more, its
        // level reaches EVOLE_LEVEL for the next form's column 2, and the player holds the column
        // 21 count of material (column 20 + 12). Each qualifying pet queues {petId, column 0};
        // evoleData keeps the last qualifying one.
        for (int i = 0; i < pokPetSize; i++) {
            short nextPetId = CWADataManager.getDataBase((byte) 0, (short) pokPet[i].getPetId(), (byte) 19);
            if (nextPetId != -1) {
                short needNum = CWADataManager.getDataBase((byte) 0, (short) pokPet[i].getPetId(), (byte) 21);
                int needItem = CWADataManager.getDataBase((byte) 0, (short) pokPet[i].getPetId(), (byte) 20) + 12;
                int tempInt = -1;
                if (pokPet[i].canEvolution() >= 1) {
                    if (pokPet[i].getLevel() >= GamePet.EVOLE_LEVEL[CWADataManager.getDataBase((byte) 0, nextPetId, (byte) 2) - 1]) {
                        tempInt = GamePlayer.getInstance().getItemNum(needItem, (byte) 2);
                        if (tempInt >= needNum) {

                            if (GameWorld.vectorEvole == null) {
                                GameWorld.vectorEvole = new Vector();
                            }
                            int temp[] = new int[2];
                            temp[0] = pokPet[i].getPetId();
                            temp[1] = CWADataManager.DataBase[0][pokPet[i].getPetId()][0];
                            GameWorld.vectorEvole.addElement(temp);
                            GameWorld.evoleData[0] = (byte) pokPet[i].getLevel();
                            GameWorld.evoleData[1] = (byte) pokPet[i].getPetId();
                            GameWorld.tipEvole = 0;
                        }
                    }
                }

            }
        }
    }


    /**
     * Returns true when it merged into an existing stack, clamped to itemMax (95 + 10 gives 99),
     * and false when it appended a new {id, num, 0} entry, whose count is stored without clamping.
     */
    private boolean addPok(int id, int num, Vector vector) {
        boolean tempb = true;
        for (int i = 0; i < vector.size(); i++) {
            int temp[] = (int[]) vector.elementAt(i);
            if (temp[0] == id) {
                temp[1] += num;
                if (temp[1] >= itemMax) {
                    temp[1] = itemMax;
                }
                return tempb;
            }
        }
        int temp[] = new int[3];
        temp[0] = id;
        temp[1] = num;
        vector.addElement(temp);
        tempb = false;
        return tempb;

    }

    /**
     * 普通道具的扣除
     *
     * @param id
     * @param num
     * @param vector
     * @return
     */
    private boolean removePok(int id, int num, Vector vector) {
        // Removes the entry only when its count reaches zero or below and its flag [2] is 0, so
        // the starting ball entry stays. Returns false if the id is absent.
        boolean tempb = true;
        for (int i = 0; i < vector.size(); i++) {
            int temp[] = (int[]) vector.elementAt(i);
            if (temp[0] == id) {
                temp[1] -= num;
                if (temp[1] <= 0 && temp[2] == 0) {
                    vector.removeElementAt(i);
                }

                return tempb;
            }
        }
        tempb = false;
        return tempb;
    }

    /**
     * 获得当前拥有的宠物数量，主要用于计算删除宠物是否可以
     *
     * @param index
     * @return
     */
    public boolean canRemovePok(int index) {
        // Allowed only if at least one other carried pet can still battle.
        boolean tempb = true;
        int at = 0;
        for (int i = 0; i < pokPetSize; i++) {
            if (i != index) {
                if (pokPet[i].canBattle()) {
                    at++;
                }
            }
        }
        if (at < 1) {
            tempb = false;
        }
        return tempb;
    }

    /**
     * 判断是否可以添加物品
     *
     * @param id
     * @param num
     * @param pok
     * @return
     */
    public boolean canAddItem(int id, int num, byte pok) {
        // pok 0 chooses the ball list when DataBase[4][id][5] is 0 and the consumable list
        // otherwise. pok 2 uses the material list for ids 12 and up, and the amulet list below 12.
        // Any other pok gives false.
        boolean tempb = false;
        switch (pok) {
            case 0: //如果是道具
                if (CWADataManager.DataBase[4][id][5] == 0) {
                    tempb = canAddPok(id, num, pokBall);
                } else {
                    tempb = canAddPok(id, num, pokConsumable);
                }
                break;
            case 2: //材料
                if (id >= 12) {
                    tempb = canAddPok(id, num, pokMaterial);
                } else {
                    tempb = canAddPokAmulet(id);
                }
                break;
        }
        return tempb;
    }

    /**
     * 判断是否可以移除物品
     *
     * @param id
     * @param num
     * @param pok
     * @return
     */
    public boolean canRemoveItem(int id, int num, byte pok) {
        // Unlike canAddItem, pok 2 always checks the material list, whatever the id.
        boolean tempb = false;
        switch (pok) {
            case 0: //如果是道具
                if (CWADataManager.DataBase[4][id][5] == 0) {
                    tempb = canRemovePok(id, num, pokBall);
                } else {
                    tempb = canRemovePok(id, num, pokConsumable);
                }
                break;
            case 2: //材料
                tempb = canRemovePok(id, num, pokMaterial);
                break;
        }
        return tempb;
    }

    /**
     * 添加当前的道具
     *
     * @param id
     * @param num
     * @return
     */
    public boolean addItem(int id, int num, byte pok) {
        boolean tempb = false;
        switch (pok) {
            case 0: //如果是道具
                if (CWADataManager.DataBase[4][id][5] == 0) {
                    tempb = addPok(id, num, pokBall);
                } else {
                    tempb = addPok(id, num, pokConsumable);
                }
                break;
            case 2: //材料
                if (id >= 12) {
                    // A KEY material is stored five at a time, so adding 1 key gives 5 uses.
                    if (id == CWAGlobal.KEY) {
                        tempb = addPok(id, num * 5, pokMaterial);
                    } else {
                        tempb = addPok(id, num, pokMaterial);
                    }
                } else {
                    tempb = addPokAmulet(id);
                }
                break;
        }
        return tempb;
    }

    /**
     * 减少当前的道具
     *
     * @param id
     * @param num
     * @return
     */
    public boolean removeItem(int id, int num, byte pok) {
        boolean tempb = false;
        switch (pok) {
            case 0: //如果是道具
                if (CWADataManager.DataBase[4][id][5] == 0) {
                    tempb = removePok(id, num, pokBall);
                } else {
                    tempb = removePok(id, num, pokConsumable);
                }
                break;
            case 2: //材料
                tempb = removePok(id, num, pokMaterial);
                break;
        }
        return tempb;
    }

    /**
     * 获得当前物品数量
     *
     * @param id
     * @param pok
     * @return
     */
    public int getItemNum(int id, byte pok) {
        // Returns the count of the first matching entry, or 0 when the id is absent or pok is
        // neither 0 nor 2.
        int at = 0;
        switch (pok) {
            case 0: //如果是道具
                if (CWADataManager.DataBase[4][id][5] == 0) {
                    for (int i = 0; i < pokBall.size(); i++) {
                        int[] data = (int[]) pokBall.elementAt(i);
                        if (data[0] == id) {
                            at = data[1];
                            break;
                        }
                    }
                } else {
                    for (int i = 0; i < pokConsumable.size(); i++) {
                        int[] data = (int[]) pokConsumable.elementAt(i);
                        if (data[0] == id) {
                            at = data[1];
                            break;
                        }
                    }
                }
                break;
            case 2: //材料
                for (int i = 0; i < pokMaterial.size(); i++) {
                    int[] data = (int[]) pokMaterial.elementAt(i);
                    if (data[0] == id) {
                        at = data[1];
                        break;
                    }
                }
                break;
        }
        return at;
    }

    public void getSaleArr() {
        // Rebuilds the list of sellable balls and consumables, those whose DataBase[4][id][4] is
        // 0. The Vector holds the same int[] objects as the inventory, so changing an entry
        // through saleItem changes the stored item.
        if (saleItem == null) {
            saleItem = new Vector();
        } else {
            saleItem.removeAllElements();
        }
        for (int i = 0; i < pokBall.size(); i++) {
            int[] temp = (int[]) pokBall.elementAt(i);
            if (CWADataManager.DataBase[4][temp[0]][4] == 0) {
                saleItem.addElement(temp);
            }
        }
        for (int i = 0; i < pokConsumable.size(); i++) {
            int[] temp = (int[]) pokConsumable.elementAt(i);
            if (CWADataManager.DataBase[4][temp[0]][4] == 0) {
                saleItem.addElement(temp);
            }
        }
    }

    public boolean addPokSpecial(int id) {
        int temp[];
        // id 0 gets {0, 0, 0}; any other id gets {id, 1, 0}, and ids 1 to 4 also mark mount id - 1
        // as owned. A new entry is appended even if the id is already present.
        if (id == 0) {
            temp = new int[3];
            temp[0] = id;

        } else {
            temp = new int[3];
            temp[0] = id;
            temp[1] = 1;
            if (id == 1 || id == 2 || id == 3 || id == 4) {
                pokRidePet[id - 1] = 1;
            }
        }


        pokSpecial.addElement(temp);
        return true;


    }

    public void addPokSpecial(int id, int num) {
        // This overload keeps a count in [2], clamped to itemMax; for example, 97 + 5 gives 99.
        for (int i = 0; i < pokSpecial.size(); i++) {
            int[] temp = (int[]) pokSpecial.elementAt(i);
            if (temp[0] == id) {
                temp[2] += num;
                if (temp[2] >= itemMax) {
                    temp[2] = itemMax;
                }
                return;
            }
        }
        int[] temp = new int[3];
        temp[0] = id;
        temp[2] = num;
        pokSpecial.addElement(temp);

    }


    /**
     * Returns 1, 0 or -1. 0 comes only when the first entry has the same id, the id is 7, 8 or 9,
     * and entry [2] (the count) plus num stays within itemMax.
     */
    public int canAddPokSpecial(int id, int num) {
        // 1 means the count would go past itemMax. For example, a first entry {7, 0, 95} with num
        // 5 gives 100 > 99, so 1. With no entries, num over itemMax also gives 1, and -1
        // otherwise.
        int result = 0;
        //只检查第一个特殊道具
        if (pokSpecial.size() > 0) {
            int[] temp = (int[]) pokSpecial.elementAt(0);
            if (temp[0] == id && (id == 7 || id == 9 || id == 8)) {
                if (temp[2] + num > itemMax) {
                    result = 1;
                }
            } else {
                result = -1;
            }
        } else {
            result = num > itemMax ? 1 : -1;
        }
        return result;
    }


    public boolean openPokSpecial(int id, int petIndex) {
        for (int i = 0; i < pokSpecial.size(); i++) {
            int[] temp = (int[]) pokSpecial.elementAt(i);
            // Ids 7, 8 and 9 are consumed: the pet at petIndex takes that mutation and the count
            // drops by one, with the flag cleared. An entry already at 0 is removed instead.
            if (temp[0] == id && (id == 7 || id == 9 || id == 8)) {

                pokPet[petIndex].setMutation((byte) id);
                if (temp[2] > 0) {
                    temp[2]--;
                    pokSpecial.setElementAt(new int[]{temp[0], 0, temp[2]}, i);
                } else if (temp[2] <= 0) {
                    pokSpecial.removeElementAt(i);
                }
                return true;
            } else if (temp[0] == id && temp[1] == 0) {
                pokSpecial.setElementAt(new int[]{temp[0], 1, temp[2]}, i);
                break;
            }

        }
        return false;
    }


    /**
     * Clears the in-use flag on the first entry for id that has it set.
     */
    public void closePokSpecial(int id) {
        for (int i = 0; i < pokSpecial.size(); i++) {
            int[] temp = (int[]) pokSpecial.elementAt(i);
            if (temp[0] == id && temp[1] == 1) {


                pokSpecial.setElementAt(new int[]{temp[0], 0, temp[2]}, i);
                break;
            }
        }
    }


    public boolean isUserPokSpecial(int id) {

        for (int i = 0; i < pokSpecial.size(); i++) {
            int[] temp = (int[]) pokSpecial.elementAt(i);
            if (temp[0] == id && temp[1] == 1) {
                return true;
            }
        }
        return false;
    }


    //**********************************************护符****************************************
    public boolean addPokAmulet(int id) {

        // Appends {id, 0, 0}: not worn. It does not check for duplicates; canAddPokAmulet does.
        int[] temp = new int[3];
        temp[0] = id;
        pokAmulet.addElement(temp);
        return true;


    }

    public boolean canAddPokAmulet(int id) {
        boolean tempbool = true;
        for (int i = 0; i < pokAmulet.size(); i++) {
            int[] temp = (int[]) pokAmulet.elementAt(i);
            if (temp[0] == id) {
                tempbool = false;
                break;
            }
        }
        return tempbool;
    }

    /**
     * An amulet counts as worn when its entry's [1] is 1; userPokAmulet and downPokAmulet set and
     * clear it on the first match.
     */
    public boolean isUserPokAmulet(int id) {
        boolean found = false;
        for (int i = 0; i < pokAmulet.size(); i++) {
            int[] temp = (int[]) pokAmulet.elementAt(i);
            if (temp[0] == id && temp[1] == 1) {
                found = true;
                break;
            }
        }
        return found;
    }


    public boolean userPokAmulet(int id) {
        boolean found = false;
        for (int i = 0; i < pokAmulet.size(); i++) {
            int[] temp = (int[]) pokAmulet.elementAt(i);
            if (temp[0] == id) {
                temp[1] = 1;
                found = true;
                break;
            }
        }
        return found;
    }


    public boolean downPokAmulet(int id) {
        boolean found = false;
        for (int i = 0; i < pokAmulet.size(); i++) {
            int[] temp = (int[]) pokAmulet.elementAt(i);
            if (temp[0] == id) {
                temp[1] = 0;
                found = true;
                break;
            }
        }
        return found;
    }


    /**
     * 穿戴护符
     *
     * @param amuletId
     * @param index
     */
    public void userAmulet(int amuletId, int index) {
        // First the pet at index takes off its current amulet. If the chosen amulet is worn
        // elsewhere, it is taken from the first carried pet holding it, or failing that from the
        // first bank entry whose [2] (itemId) matches. Only then is it marked worn and given to
        // this pet.
        if (pokPet[index].getProp(CWAGlobal.PET_CARRY_ITEM) >= 0) {
            downPokAmulet(pokPet[index].getProp(CWAGlobal.PET_CARRY_ITEM));
            pokPet[index].setProp(CWAGlobal.PET_CARRY_ITEM, (short) -1);
        }

        if (isUserPokAmulet(amuletId)) {
            downPokAmulet(amuletId);
            boolean tempB = false;
            for (int i = 0; i < pokPetSize; i++) {
                if (pokPet[i].getProp(CWAGlobal.PET_CARRY_ITEM) == amuletId) {
                    pokPet[i].setProp(CWAGlobal.PET_CARRY_ITEM, (short) -1);
                    tempB = true;
                    break;
                }
            }
            if (!tempB) {
                for (int i = 0; i < pokPetBank.size(); i++) {
                    int[] temp = (int[]) pokPetBank.elementAt(i);
                    if (temp[2] == amuletId) {
                        temp[2] = -1;
                        break;
                    }
                }
            }
        }

        userPokAmulet(amuletId);
        pokPet[index].setProp(CWAGlobal.PET_CARRY_ITEM, (short) amuletId);

    }

    //******************************************************************************************


    //**************************************PET-------------宠物******************************

    /**
     * 0-->position
     * 1-->bank
     * 2-->no
     *
     * @return
     */
    public byte canAddPet() {
        // Returns 0 when the carried slots have room, 1 when only the bank does, and 2 when both
        // are full.
        if (pokPetSize < pokPetMax) {
            return 0;
        } else {
            if (pokPetBank.size() < bankPetMax) {
                return 1;
            } else {
                return 2;
            }
        }
    }

    public boolean canAddBankPet() {

        if (pokPetBank.size() < bankPetMax) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 添加宠物
     *
     * @param id
     * @param level
     * @param itemId
     * @param excit
     * @param star
     * @param mutationType
     * @param skill
     */
    public void addPokPet(int id, int level, short itemId, byte excit, short star, byte mutationType, int[] skill) {
        // Appends at pokPetSize, so the caller must check room first, for example with canAddPet()
        // == 0. The pet's category comes from getPetData(1), and it is recorded in the pokedex as
        // caught (2).
        pokPet[pokPetSize] = new GamePet();
        pokPet[pokPetSize].init(id, level, itemId, excit, star, mutationType);
        pokPet[pokPetSize].setSkill(skill);
        setPokPetMapValue((byte) pokPet[pokPetSize].getPetData((byte) 1), id, (byte) 2);
        pokPetSize++;
    }

    /**
     * 在指定位置插入宠物
     *
     * @param index
     * @param id
     * @param level
     * @param itemId
     * @param excit
     * @param star
     * @param mutationType
     * @param skill
     */
    public void addPokPet(int index, int id, int level, short itemId, byte excit, short star, byte mutationType, int[] skill) {
        // Inserts at index. A placeholder first fills the free end slot, then arraycopy shifts the
        // pets from index to the end up one place. For example, with size 3 and index 1, slots 1
        // and 2 move to 2 and 3.
        pokPet[pokPetSize] = new GamePet();
        System.arraycopy(pokPet, index, pokPet, index + 1, pokPetSize - index);
        pokPet[index] = new GamePet();
        pokPet[index].init(id, level, itemId, excit, star, mutationType);
        pokPet[index].setSkill(skill);
        pokPetSize++;
    }


    /**
     * 这个操作是用于添加宠物全部的数据信息
     *
     * @param petData
     */
    public void addPokPet(int[] petData) {
        // petData layout: id, level, itemId, excit, star, mutationType, hp, exp, battleTime,
        // followed by skills from index 9. It must be at least 9 long.
        pokPet[pokPetSize] = new GamePet();
        // The first init sets identity and stats, and the second sets hp, exp and battleTime;
        // every value after index 8 is copied in as a skill.
        pokPet[pokPetSize].init(petData[0], petData[1], (short) petData[2], (byte) petData[3], (short) petData[4], (byte) petData[5]);
        pokPet[pokPetSize].init((short) petData[6], petData[7], petData[8]);

        int[] skill = new int[petData.length - 9];
        for (int i = 0; i < skill.length; i++) {
            skill[i] = petData[i + 9];
        }

        pokPet[pokPetSize].setSkill(skill);
        setPokPetMapValue((byte) pokPet[pokPetSize].getPetData((byte) 1), petData[0], (byte) 2);
        pokPetSize++;
    }

    public void removePokPet(int tempIndex) {

        // Shifts every later pet down one place and nulls the freed tail slot. For example,
        // removing index 1 from [A, B, C] leaves [A, C, null].
        pokPet[tempIndex] = null;

        for (int j = tempIndex; j < pokPetSize - 1; j++) {
            pokPet[j] = pokPet[j + 1];
            pokPet[j + 1] = null;
        }
        pokPetSize--;
    }

    public void removePok(int petId) {
        // Removes only the first carried pet with that id.
        for (int i = 0; i < pokPetSize; i++) {
            if (pokPet[i].getPetId() == petId) {
                removePokPet(i);
                break;
            }
        }
    }

    public int getPetMaxRecover() {
        // Finds the largest missing HP (max minus current) among carried pets, or -1 when all are
        // full. It reads temp[0], so at least one pet must be carried.
        int temp[] = new int[pokPetSize];
        for (int i = 0; i < temp.length; i++) {
            temp[i] = pokPet[i].getProp(CWAGlobal.PET_HP) - pokPet[i].getCurProp(CWAGlobal.PET_HP);
        }
        int num = temp[0];
        for (int i = 1; i < temp.length; i++) {
            if (num < temp[i]) {
                num = temp[i];
            }
        }
        if (num == 0) {
            return -1;
        }
        return num;
    }

    /**
     * 改变宠物位置...
     *
     * @param tempIndex
     */
    public void changeSite(int tempIndex) {
        // Moves the chosen pet to the front and shifts the ones before it back; for example, index
        // 2 in [A, B, C] gives [C, A, B].
        GamePet tempPet;
        tempPet = pokPet[tempIndex];
        for (int i = tempIndex; i > 0; i--) {
            pokPet[i] = pokPet[i - 1];
        }
        pokPet[0] = tempPet;
    }

    /**
     * 添加宠物数据到仓库
     *
     * @param id
     * @param level
     * @param itemId
     * @param excit
     * @param star
     * @param mutationType
     * @param hp
     * @param exp
     * @param battleTime
     * @param skill
     */
    public void addBankPet(int id, int level, short itemId, byte excit, short star, byte mutationType, int hp, int exp, int battleTime, int[] skill) {

        // Packs the pet as id, level, itemId, excit, star, mutationType, hp, exp, battleTime, then
        // the skills, the same layout that addPokPet(int[]) and getBankPet read. The pokedex
        // category comes from DataBase[0][id][1].
        int[] tempPet = new int[skill.length + 9];
        tempPet[0] = id;
        tempPet[1] = level;
        tempPet[2] = itemId;
        tempPet[3] = excit;
        tempPet[4] = star;
        tempPet[5] = mutationType;
        tempPet[6] = hp;
        tempPet[7] = exp;
        tempPet[8] = battleTime;
        System.arraycopy(skill, 0, tempPet, 9, skill.length);

        pokPetBank.addElement(tempPet);

        setPokPetMapValue((byte) CWADataManager.DataBase[0][id][1], id, (byte) 2);
    }

    public void addBankPet(int[] petData) {
        // Stores the caller's array itself in the bank, without copying it.
        pokPetBank.addElement(petData);

        setPokPetMapValue((byte) CWADataManager.DataBase[0][petData[0]][1], petData[0], (byte) 2);
    }

    public void setBankPet(int i, int[] petData) {
        pokPetBank.setElementAt(petData, i);
    }

    public void removeBankPet(int index) {
        pokPetBank.removeElementAt(index);
    }

    /**
     * 得到仓库宠物
     *
     * @param index
     * @return
     */
    public GamePet getBankPet(int index) {
        // Builds a new GamePet from the bank entry on every call; changes to it reach the bank
        // only through setBankPet.
        GamePet tempPet = new GamePet();
        int[] temp = (int[]) pokPetBank.elementAt(index);

        tempPet.init(temp[0], temp[1], (short) temp[2], (byte) temp[3], (short) temp[4], (byte) temp[5]);
        tempPet.init((short) temp[6], temp[7], temp[8]);

        int[] skill = new int[temp.length - 9];
        for (int i = 0; i < skill.length; i++) {
            skill[i] = temp[i + 9];
        }

        tempPet.setSkill(skill);

        return tempPet;
    }

    /**
     * 宠物丢入仓库...
     */
    public void petBagtoBank(int index) {
        // Stores the getBaseData array, which getBankPet later reads with the bank layout, and
        // then packs the carried list.
        pokPetBank.addElement(pokPet[index].getBaseData());
        removePokPet(index);
    }

    /**
     * 宠物拿出背包...
     *
     * @param index
     */
    public void petBanktoBag(int index) {
        // The caller must ensure pokPetSize is below pokPetMax; the bank entry is removed after
        // being copied into the bag.
        pokPet[pokPetSize] = getBankPet(index);
        pokPetSize++;
        removeBankPet(index);
    }

    /**
     * 记录需要孵化的宠物
     */
    public void setHatchPet(short petId) {
        // Appends in order; hatchPetNum must stay below 5, the length of hatchPet.
        hatchPet[hatchPetNum] = petId;
        hatchPetNum++;
    }

    //*****************POKPOK****************************************

    public void setPokBadgeValue(byte badge, byte type, byte value) {
        // After every write, while badge 0 is owned, the screen effect is sized to half of
        // DataBase[2][0][5] in both directions and expanded again.
        pokBadge[badge][type] = value;

        if (pokBadge[0][0] == 2) {
            CWAScreenChange.getInstance().setAlphaWH(CWADataManager.getDataBase((byte) 2, (short) 0, (byte) 5) / 2, CWADataManager.getDataBase((byte) 2, (short) 0, (byte) 5) / 2);
            CWAScreenChange.getInstance().expandSrc();
        }
    }


    public byte getPokBadgeValue(byte badge, byte type) {
        return pokBadge[badge][type];
    }


    public void setPokPetMapValue(byte type, int id, byte value) {
        // When the id is new to its category, it joins the caught list and the category count. A
        // value of 2 raises the total and, by DataBase column 22, the god (2) or rare (1) count.
        // For example, id 50 seen (1) and then caught (2) counts once, and the second call only
        // upgrades the map from 1 to 2.
        if (addPokPetMap(type, id)) {
            pokPetType[type][pokPetNum[type]] = (byte) id;
            pokPetNum[type]++;

            if (value == 2) {
                pokPetTypeNum++;

                if (CWADataManager.DataBase[0][id][22] == 2) {
                    pokPetGodz++;
                } else if (CWADataManager.DataBase[0][id][22] == 1) {
                    pokPetRare++;
                }
            }
            pokPetMap[type][id - pokPetMapArray[type]] = value;
        } else {
            // An id already recorded with a value above 1 is never downgraded or counted again.
            if (getPokPetMapValue(type, id) > 1) { //已经获得过的
                return;
            }

            if (value == 2) {
                pokPetTypeNum++;

                if (CWADataManager.DataBase[0][id][22] == 2) {
                    pokPetGodz++;
                } else if (CWADataManager.DataBase[0][id][22] == 1) {
                    pokPetRare++;
                }
            }
            pokPetMap[type][id - pokPetMapArray[type]] = value;

        }
    }

    public byte getPokPetMapValue(byte type, int id) {
        return pokPetMap[type][id - pokPetMapArray[type]];
    }

    /**
     * True means the id is not yet in the category's caught list and should be added.
     */
    public boolean addPokPetMap(byte type, int id) {
        for (int i = 0; i < pokPetNum[type]; i++) {
            if (pokPetType[type][i] == id) {
                return false;
            }
        }
        return true;
    }

    //***************************************************************
    public void openPassometer() {
        isPassometer = true;
    }

    public void closePassometer() {
        isPassometer = false;
    }

    public int getPassometer() {
        // Scene 4, room 1 always uses the range 4 to 8; everywhere else uses the range loaded by
        // init.
        if (GameWorld.getInstance().sceneId == 4 && GameWorld.getInstance().roomId == 1) {
            return CWATools.getRandom(4, 8);
        }
        return CWATools.getRandom(passometerMin, passometerMax);
    }

    public void passometerUpdate() {
        // Steps count only outside events and once mainQuestIndex is not 0. The encounter counter
        // also needs enemies on the map, avertStep at zero or below, the passometer on, and
        // neither mount 1 nor mount 3 ridden.
        if (!GameWorld.getInstance()._event.isEventRun() && GameEvent.mainQuestIndex != 0) {
            passStep--;
            if (passStep <= 0) {
                GameWorld.getInstance().showSignEnemy(false);
                passStep = 0;
            }

            avertStep--;
            if (avertStep == 0) {
                aphaImg(0);
                avertStep = -1;
            }

            if (GameWorld.getInstance().havePetEnemy() && avertStep <= 0 && isPassometer && passometer > 0 && pokRidePet[1] != 2 && pokRidePet[3] != 2) {
                passometer--;
            }
        }
    }

    public boolean isBattle() {
        // True once the encounter counter has reached zero.
        return passometer <= 0;
    }

    //**********************金币和徽章添加判断***********************************************************************
    public int getGold() {
        return gold;
    }

    public void addGold(int gold) {
        // The sum is not bounded; callers check canSubGold before passing a negative amount.
        this.gold += gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public boolean canSubGold(int g) {
        return gold >= g;
    }

    public int getBadge() {
        return badge;
    }

    public void addBadge(int badge) {
        this.badge += badge;
    }

    public void setBadge(int badge) {
        this.badge = badge;
    }

    public boolean canSubBadge(int b) {
        return badge >= b;
    }

    /**
     * 0 ___ 系统货币
     * 1___ 徽章
     *
     * @param id
     * @param g
     * @param dbType
     * @return
     */

    public boolean canBuy(int id, int g, int dbType) {
        boolean tempbool = false;
        // Column 4 of the item's DataBase row chooses the currency: 0 means gold, anything else
        // means badges.
        if (CWADataManager.DataBase[dbType][id][4] == 0) {
            tempbool = canSubGold(g);
        } else {
            tempbool = canSubBadge(g);
        }

        return tempbool;
    }
//*******************************************************************************************************************

    /**
     * for test
     */
    public final void test() {
		// Gives a level 7 pet with id 68 and three skills, plus special item 0.
		addPokPet(68, 7, (short) -1, (byte) 2, (short) 2, (byte) -1, new int[]{1, 40, 45});
		addPokSpecial(0);
    }

    @Override
    public boolean initSprite(int index, boolean isSpeed) {
        // A new sprite loses the translucent look, so while avertStep is still above 0 it is
        // reapplied. Always returns true.
        super.initSprite(index, isSpeed);
        if (avertStep > 0) {
            aphaImg(1);
        }
        return true;
    }

    public boolean checkCollTitle(int actorX, int actorY, int logX, int logY) {
        // Stores the walk target in stride units and reports whether one exists, -1 meaning none;
        // the actorX and actorY parameters are not read.
        this.logX = logX;
        this.logY = logY;
        return this.logX != -1;
    }

    /**
     * gamePause turns swimming into floating and walking into standing, and sets any other saved
     * state back as it was.
     */
    public byte preRoleState; // 暂停前的角色状态
    public void gamePause() {
        if (preRoleState == 2) {
            setState((byte) 3, faceDir);
        } else if (preRoleState == 1) {
            setState((byte) 0, faceDir);
        } else {
            setState(preRoleState, faceDir);
        }
    }
}
