/*
 * Models one pet: its stats, level and experience, learned skills with their energy, buffs and
 * debuffs, and its sprite and attack effects. The init methods fill base prop slots from row pId
 * of DataBase table 0, scaled by the star multiplier in RESTAR. They then apply mutation and
 * GamePlayer badge bonuses before resetCurProp makes the current values. In battle, useSkill
 * records the target and skill, calHarm turns getAttack into final damage while rolling a debuff
 * onto the target, and hurt lowers current HP. Buffs and debuffs live in rows of bufArr and
 * debufArr, with up to three active kinds each listed in bufType; bufVal, debufVal and the update
 * methods reapply effects and count rounds down. getBaseData and init(int[]) share one int-array
 * layout for saving and restoring.
 */
package game;

import MIDENIA.CWACommon;
import MIDENIA.CWAGlobal;
import MIDENIA.CWATools;
import MIDENIA.cwaEX.CWAEffect2D;
import MIDENIA.cwaEX.CWASprActor;
import MIDENIA.cwabase2d.CWADataManager;
import MIDENIA.cwabase2d.CWASprite;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Pet actor used in and out of battle. Base values live in prop slots 0–6, which in this class
 * hold star, max HP, attack, defense, the value that adds to crit chance, equipped item and
 * excit. "Current" copies of those slots are what buffs and debuffs change.
 */
public class GamePet extends CWASprActor implements CWAGlobal
{
	
	
	
	/**
	 * Row index into DataBase table 0; every stat, skill-group and evolution lookup in this class
	 * reads that row.
	 */
	private int pId=0;                         //宠物ID
	/**
	 * GamePlayer badge bonuses in getAttack, addDebuf and calHarm apply only when this is 0.
	 */
	private int actorEnemy=0;
	protected boolean cActor;
	/**
	 * Last state passed to setState; render starts per-pet attack effects only while it is 1.
	 */
	private byte petState=0;                     //宠物的状态
	
	protected Vector vTarget=new Vector();                 //多目标集合
	protected Vector pTarget=new Vector();                 //多目标集合
	
	public byte hurtPos=0; //被攻击位置
	
	/**
	 * Per-pet attack effect built by setSpData; render starts it on a chosen sprite frame.
	 */
	protected CWAEffect2D spEffect=null;      //特效
	/**
	 * Chooses where render draws spEffect: 0 below the sprite, 1 above it.
	 */
	public byte spelayer=0; 
	
	protected byte isMutation;               //是否变异 0,没有变异，7，增，8减，9大
	
	/**
	 * Counts chCurProp steps, from 0 up to at most 20; each step is one more percent on current
	 * attack, defense and the slot-4 value.
	 */
	protected byte battleProp;             //宠物战斗状态 涨能
	/**
	 * Saved and restored as element 8 of the getBaseData array.
	 */
	protected short battleTime;

	/**
	 * Sprite file number taken from field 17 of the pet's row; start loads it, and calHarm
	 * compares it against GamePlayer's map arrays.
	 */
	protected short sprIndex;                //宠物角色索引
	protected int battleHp=0; 
	/**
	 * Column layout of each bufArr and debufArr row: rounds left, two effect values, the skill id,
	 * and a live flag of 1 or 0.
	 */
	public final static byte BUF_VRMAX=5; 
	public final static byte BUF_LIVE=4; 
	public final static byte BUF_RD=0;
	public final static byte BUF_VAL1=1; 
	public final static byte BUF_VAL2=2; 
	public final static byte BUF_SKILLID=3; 
	
	private boolean isBattle;
	
	/**
	 * Capped at max HP by setPreHp; getPreHpPer reads it, and hurt and the heals store the HP held
	 * before the change.
	 */
	private int preHp;
	private int preExp=0;
	
	/**
	 * Experience gathered toward the next level; addExp keeps it at 0 or above and leaves it
	 * unchanged at LEVEL_MAX.
	 */
	private int exp=0;
	protected int addExp=0;
	private int level=0;                        //宠物等级
	/** 已加上的徽章加成：0 生命，1 防御（基础属性重算时清零） */
	private short[] badgeAdd=new short[2];
	
	/** 攒力值常量*/
	public static final short EXCIT_INIT=120;

	public static final short LEVEL_MIN=5;

	public static final short LEVEL_MAX=50;
	

	/**
	 * Percent multipliers indexed by star minus 1, so a star must be 1 to 5. Star 5 turns a raw
	 * 200 into 200*125/100 = 250.
	 */
	public static final short[] RESTAR={90,95,100,110,125};
	public static final short PET_RESTAR=100;

	/**
	 * Indexed by the next form's field 2 minus 1 in evolve: field 2 of 1 needs level 12, 2 needs
	 * 30, 3 needs 5.
	 */
	public static final byte[] EVOLE_LEVEL={12,30,5};
	
	
	
	/**
	 * Sizes every array the other methods index: 23 prop slots, five skill slots, four preProp
	 * values, 16 value entries, and three bufType slots for buffs and for debuffs. A -1 marks an
	 * empty skill or bufType slot.
	 */
	public GamePet()
	{

		

		baseProp=new short[23];
		curProp=new short[23];

		
		skillPro=new short[5];
		curSkill=new byte[5];
		preProp=new short[4];
		for(int i=0;i<curSkill.length;i++)
			curSkill[i]=-1;
		
		// Per-kind extras: value[4] and value[7] hold the skill id behind buffs 4 and 7, value[12]
		// drives the energy refund in useSkill, and calHarm can store a damage figure in value[5].
		value=new short[16];
		bufArr=new short[BUF_MAX][BUF_VRMAX];
		debufArr=new short[DEBUF_MAX][BUF_VRMAX];
		// Row 0 lists active buff kinds and row 1 active debuff kinds; bufTypeNum holds the count
		// for each row.
		bufType=new byte[][]{{-1,-1,-1},{-1,-1,-1}};
		bufTypeNum=new byte[2];
		
		isReflection=false;
	}
	
	/**
	 * The star is set first because every stat formula indexes RESTAR with it. Each stat is
	 * (fieldA + fieldB*level + fieldC) * RESTAR[star-1] / 100, with defense and the slot-4 value
	 * growing by fieldB*level/10 instead. Example defense with fields 20, 15, 5 at level 20 and
	 * star 3: 20 + 300/10 + 5 = 55.
	 */
	public void init(int pId,int level,short addItemId,byte excit,short pStar,byte isMutation)
	{
		this.pId=pId;
		this.level=level;
		// A pStar of -1 takes a random star between fields 3 and 4 (lowest, highest) of the pet's table row.
		if(pStar==-1){
			setProp(PET_QU, (short)CWATools.getRandom(CWADataManager.DataBase[0][pId][3],CWADataManager.DataBase[0][pId][4]));
		}else{
			setProp(PET_QU, pStar);
		}
		// Old badge bonuses are forgotten before the stats are rebuilt, so setProp() later adds
		// fresh ones without subtracting from the new values.
		badgeAdd[0]=badgeAdd[1]=0;
		setProp(PET_HP,(short)((CWADataManager.DataBase[0][pId][5]+CWADataManager.DataBase[0][pId][6]*level+CWADataManager.DataBase[0][pId][7])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));            //初始化宠物血量
		setProp(PET_ATK,(short)((CWADataManager.DataBase[0][pId][8]
		                        +CWADataManager.DataBase[0][pId][9]*level+CWADataManager.DataBase[0][pId][10])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));
		setProp(PET_DEF,(short)((CWADataManager.DataBase[0][pId][11]
		                        +CWADataManager.DataBase[0][pId][12]*level/10+CWADataManager.DataBase[0][pId][13])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));
		setProp(PET_AG,(short)((CWADataManager.DataBase[0][pId][14]
		                          +CWADataManager.DataBase[0][pId][15]*level/10+CWADataManager.DataBase[0][pId][16])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));

		setProp(PET_CARRY_ITEM,addItemId);
		setProp(PET_EXCIT,excit);
		
		// Mutation scales the freshly computed base stats, so it must follow the formulas and come
		// before resetCurProp.
		setMutation(isMutation);
		
		resetCurProp();
		
		sprIndex=CWADataManager.DataBase[0][pId][17];   //设置精灵编号
		// Stores the full current HP as preHp.
		init();
	}
	
	public void init()
	{
		setPreHp(getCurProp(PET_HP));
	}
	
	/**
	 * Layout matches getBaseData: 0 id, 1 level, 2 item, 3 excit, 4 star, 5 mutation, 6 HP, 7
	 * exp, 8 battleTime, then setSkill data from index 9.
	 */
	public void init(int[] baseData)
	{
		// Elements 0 to 5 rebuild the stats as for a new pet; elements 6 to 8 then restore HP,
		// experience and battleTime.
		init(baseData[0],baseData[1],(short)baseData[2],(byte)baseData[3],(short)baseData[4],(byte)baseData[5]);
		// setProp() takes off the bonuses it added before, so calling it here again after init's
		// own resetCurProp doesn't add them twice.
		setProp();
		init((short)baseData[6],baseData[7],baseData[8]);
		
		// The skill part starts at index 9 with the skill count, the layout setSkill expects.
		int[] skill=new int[baseData.length-9];
		for(int i=0;i<skill.length;i++)
			skill[i]=baseData[i+9];
		setSkill(skill);
	}
	
	/**
	 * The hp argument replaces current HP after base stats are in place; setPreHp caps preHp at
	 * max HP, but current HP itself is stored as given.
	 */
	public void init(short hp,int exp,int battleTime)
	{
		setProp();
		setCurProp(PET_HP, hp);
		setPreHp(getCurProp(PET_HP));
		this.exp=exp;
		this.battleTime=(short)battleTime;
	}
	
	public void start()
	{
		super.start();
		// A sprite released by stop is nulled, so start builds a new one before loading sprIndex.
		if(sprite==null){
			sprite = new CWASprite();
		}
		sprite.initSprite(sprIndex, false);              //加载精灵文件
		// State 0 is set with reset true, putting the sprite into action 0.
		setState((byte)0,(byte)-1,true);
	}
	
	
	/**
	 * Releases the sprite and nulls it; setState(3) calls this, and start or resetPet recreates
	 * it.
	 */
	public void stop()
	{
		super.stop();
		if(sprite!=null){
			sprite.releaseSprite();
			sprite=null;
		}
	}
	
	/**
	 * Effect drawn by render under or over the sprite, chosen per frame by GameBattle.effectLayer.
	 */
	CWAEffect2D effect;
	/**
	 * Builds the effect facing the pet's current direction, at the actor's position.
	 */
	public void initEffect(short type,byte state)
	{
		byte dir = faceDir;
		effect = new CWAEffect2D();
		effect.init(new short[]{type,state,dir});       //设置播放类型,模式,方向
		effect.setPosition(actorX,actorY);         //设置坐标
		// For type 20 with state 3 and type 22 with state 4, the effect is lifted by the height
		// value wh[3] of sprite frame 0.
		if((type==20&&state==3)||(type==22&&state==4))
		{
			int[] wh = sprite.getFrameImgWH(0, dir);
			effect.setPosition(actorX,actorY-wh[3]);        
		}
		effect.setScreen(true);
	}
	byte curSkillNum;

	/**
	 * Builds an effect array with six header entries: effect type, actor x, actor y, sprite
	 * number, a zero, and facing. The rest of the table row follows from index 6. A row of 4
	 * shorts gives 9 entries: 6 header values plus the row's last 3.
	 */
	public void setSpData(int spId)
	{
		spEffect=new CWAEffect2D();
		
		short[] tempData=GameBattle.spEffect[spId];
		short[] data=new short[tempData.length+5];
		System.arraycopy(tempData, 1, data,6, tempData.length-1);
		short[] data2=new short[6];
		data2[0]=tempData[0];
		data2[1]=(short)getActorX();
		data2[2]=(short)getActorY();
		data2[3]=CWADataManager.DataBase[0][pId][17];      //设置精灵编号
		// data2[4] is left at 0.
		data2[5]=faceDir;
		System.arraycopy(data2, 0, data, 0,data2.length);
		spEffect.init(data); 
		
		spEffect.setScreen(true);
	}
	
	/**
	 * Same layout as setSpData(int) but from a fixed row {16, 0, 0, 4}, and the effect starts at
	 * once instead of waiting for render.
	 */
	public void setSpData()
	{
		short[] tempData=new short[4];
		tempData[0]=16;
		tempData[3]=4;
		spEffect=new CWAEffect2D();
		short[] data=new short[tempData.length+5];
		System.arraycopy(tempData, 1, data,6, tempData.length-1);
		short[] data2=new short[6];
		data2[0]=tempData[0];
		data2[1]=(short)getActorX();
		data2[2]=(short)getActorY();
		data2[3]=CWADataManager.DataBase[0][pId][17];      //设置精灵编号
		data2[5]=faceDir;
		System.arraycopy(data2, 0, data, 0,data2.length);
		spEffect.init(data); 
		
		spEffect.setScreen(true);
		spEffect.start();
	}
	
	public void setState(byte state,byte animeMode,boolean reset)
	{
		switch(state){
		case 0:
			sprite.setAction(state,(byte)-1,reset);
			break;
		// Attack state: pets with a listed id get their own spEffect, and some draw it above the
		// sprite by setting spelayer to 1; other ids get none.
		case 1:
			sprite.setAction(state,(byte)0,reset);   //设置攻击
			switch (getPetId()) {
			case 0:
				setSpData(27);
				break;
			case 10:
				spelayer=1;
				setSpData(28);
				break;
			case 60:
			case 61:
				setSpData(22);
				break;
			case 62:
				setSpData(24);
				break;
			case 67:
				spelayer=1;
				setSpData(30);
				break;
			case 68:
				spelayer=1;
				setSpData(31);
				break;
			case 70:
				spelayer=1;
				setSpData(29);
				break;
			case 71:
				spelayer=1;
				setSpData(32);
				break;
			case 72:
				spelayer=1;
				setSpData(33);
				break;
			case 75:
				setSpData(20);
				break;
			case 87:
				setSpData(21);
				break;
			case 91:
				setSpData(26);
				break;
			case 92:
				setSpData(25);
				break;
			case 97:
			case 98:
				setSpData(23);
				break;
			default:
				break;
			}
			
			break;
		case 2:
			sprite.setAction(state,(byte)0,reset);
			break;
		// Only in battleType 0 does this release the sprite and play the effect from setSpData();
		// the sprite is not redrawn until start runs again.
		case 3:
			if(GameBattle.getInstance().battleType==0){
				stop();
				setSpData();
			}
			break;
		case 4:
			sprite.setAction(state,(byte)-1,reset);
			break;
		default:
			break;
		}
		// Stored for every state value, including ones the switch ignores.
		petState = state;
	}
	public void update()
	{
		// The switch has only a default case, so every state updates the action and both effects.
		switch(petState){
		
			default:
				updateAction();
				if(effect!=null)effect.update();
				if(spEffect!=null)spEffect.update();
				break;
		}
	}

	public void render(Graphics g)
	{
		// While attacking, each listed pet starts its effect when the sprite reaches its own
		// frame; start may be called on every render that frame is shown.
		if(spEffect!=null&&getState()==1){
			switch (getPetId()) {
			case 0:
				if(sprite.isCheckFrame(5))spEffect.start();
				break;
			case 10:
				if(sprite.isCheckFrame(5))spEffect.start();
				break;
			case 60:
			case 61:
				if(sprite.isCheckFrame(3))spEffect.start();
				break;
			case 62:
				if(sprite.isCheckFrame(8))spEffect.start();
				break;
			case 67:
				if(sprite.isCheckFrame(1))spEffect.start();
				break;
			case 68:
				if(sprite.isCheckFrame(3))spEffect.start();
				break;
			case 70:
				if(sprite.isCheckFrame(9))spEffect.start();
				break;
			case 71:
				if(sprite.isCheckFrame(7))spEffect.start();
				break;
			case 72:
				if(sprite.isCheckFrame(4))spEffect.start();
				break;
			case 75:
				if(sprite.isCheckFrame(15))spEffect.start();
				break;
			case 87:
				if(sprite.isCheckFrame(1))spEffect.start();
				break;
			case 91:
				if(sprite.isCheckFrame(2))spEffect.start();
				break;
			case 92:
				if(sprite.isCheckFrame(4))spEffect.start();
				break;
			case 97:
			case 98:
				if(sprite.isCheckFrame(8))spEffect.start();
				break;
			default:
				break;
			}
		}
		if(spEffect!=null&&spelayer==0){
			spEffect.render(g, 0, 0);
		}
		// effectLayer is indexed by effect.type minus 20, then by action and frame. A 0 draws the
		// effect before the sprite and a 1 after it.
		if(effect!=null&&GameBattle.effectLayer[effect.type-20][effect.sprite.getAction()][effect.sprite.getCurFrame()]==0)effect.render(g, 0, 0);
		this.drawSprite(g);           //绘制精灵
		if(spEffect!=null&&spelayer==1){
			spEffect.render(g, 0, 0);
		}
		if(effect!=null&&GameBattle.effectLayer[effect.type-20][effect.sprite.getAction()][effect.sprite.getCurFrame()]==1)effect.render(g, 0, 0);

	}
	
	/**
	 * Draws nothing while isVisible is false; sprite must already be loaded by start.
	 */
	public void drawSprite(Graphics g)
	{
		if(isVisible){
			sprite.drawSprite(g, actorX, actorY,faceDir);
		}
	}
	
	
	public byte getState(){
		return petState;
	}
	
	public int getPetId(){
		return pId;
	}
	
	public void setActorEnemy(int actorEnemy) {
		this.actorEnemy = actorEnemy;
	}
	
	public int getActorEnemy() {
		return actorEnemy;
	}
	
	public void setLevel(byte level) {
		this.level = level;
	}
	public int getLevel(){
		return level;
	}
	
	/**
	 * True only at exactly LEVEL_MAX.
	 */
	public boolean isMaxLevel(){
		return level==LEVEL_MAX;
	}
	
	/**
	 * Adds at any level below LEVEL_MAX, including negative amounts, and clamps the total at 0.
	 */
	protected void addExp(int exp){
		if(level<LEVEL_MAX){
			this.exp+=exp;
			if(this.exp<0)
				this.exp=0;
		}
	}
	
	/**
	 * Compares against levelExp(level+1), the same threshold addLevel subtracts after the
	 * increment.
	 */
	public boolean canUpLevel(){
		if(CWACommon.isSMSCheck){}
		return getExp()>=levelExp(getLevel()+1);
	}

	public int getLevelExp(){
		if(CWACommon.isSMSCheck){}
		return levelExp(getLevel());
	}
	
	public int getNextLevelExp(){
		if(CWACommon.isSMSCheck){}
		// At or past LEVEL_MAX the threshold stays at levelExp(LEVEL_MAX) rather than growing.
		if(level>=LEVEL_MAX)
			return levelExp(LEVEL_MAX);
		else
			return levelExp(getLevel()+1);
	}
	
	/**
	 * After level goes up, the new level's requirement is taken from exp, e.g. from level 9 to 10
	 * exp falls by levelExp(10). At LEVEL_MAX addExp ignores the call, so exp stays as it was.
	 */
	public void addLevel(){
		if(CWACommon.isSMSCheck){}
		level++;
		addExp(-levelExp(level));
		evolve();
		// Refills each learned skill's energy to its maximum, field 5 of its row in DataBase table
		// 1.
		for(int i=0;i<curSkill.length;i++){
			if(curSkill[i]!=-1)
				skillPro[i]=CWADataManager.DataBase[1][curSkill[i]][5];
		}
		setBaseProp();
	}
	
	/**
	 * Raises level without touching exp or skill energy.
	 */
	public void addLevel(int addLevel){
		level+=addLevel;
		evolve();
		setBaseProp();
	}

	/**
	 * Quadratic in level: level squared times LEVELUP_FACTOR minus LEVELUP_OFF.
	 */
	public int levelExp(int level){
		return level*LEVELUP_FACTOR*level-LEVELUP_OFF;
	}

	/** 根据徽章加成设置精灵属性 */
	public void setProp()
	{
		// Badge bonuses apply only when the badge value is 2 and its second value is 1, e.g. HP
		// 300 with field 6 at 10 gains 30. The bonuses added before are taken off first, so
		// running this again doesn't add them twice.
		setProp(PET_HP,(short)(getProp(PET_HP)-badgeAdd[0]));
		setProp(PET_DEF,(short)(getProp(PET_DEF)-badgeAdd[1]));
		badgeAdd[0]=badgeAdd[1]=0;
		if(GamePlayer.getInstance().getPokBadgeValue((byte)1, (byte)0)==2
				&&GamePlayer.getInstance().getPokBadgeValue((byte)1, (byte)1)==1)
		{
			badgeAdd[0]=(short)(getProp(PET_HP)*CWADataManager.DataBase[2][1][6]/100);
			setProp(PET_HP,(short)(getProp(PET_HP)+badgeAdd[0]));
		}
		
		if(GamePlayer.getInstance().getPokBadgeValue((byte)2, (byte)0)==2
				&&GamePlayer.getInstance().getPokBadgeValue((byte)2, (byte)1)==1)
		{
			badgeAdd[1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[2][2][6]/100);
			setProp(PET_DEF,(short)(getProp(PET_DEF)+badgeAdd[1]));
		}

	}
	
	
	/**
	 * Recomputes the four base stats with the formulas init uses, then resets current values and
	 * preHp. Unlike init, no setMutation step runs here.
	 */
	public void setBaseProp(){
		badgeAdd[0]=badgeAdd[1]=0;
		setProp(PET_HP,(short)((CWADataManager.DataBase[0][pId][5]+CWADataManager.DataBase[0][pId][6]*level+CWADataManager.DataBase[0][pId][7])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));            //初始化宠物血量
		setProp(PET_ATK,(short)((CWADataManager.DataBase[0][pId][8]
		                        +CWADataManager.DataBase[0][pId][9]*level+CWADataManager.DataBase[0][pId][10])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));
		setProp(PET_DEF,(short)((CWADataManager.DataBase[0][pId][11]
		                        +CWADataManager.DataBase[0][pId][12]*level/10+CWADataManager.DataBase[0][pId][13])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));
		setProp(PET_AG,(short)((CWADataManager.DataBase[0][pId][14]
		                          +CWADataManager.DataBase[0][pId][15]*level/10+CWADataManager.DataBase[0][pId][16])*RESTAR[getProp(PET_QU)-1]/PET_RESTAR));

		resetCurProp();
		setPreHp(getCurProp(PET_HP));
	} 
	
	/**
	 * Static max-HP formula for any pet, level and star, matching getPetBasePro type 1.
	 */
	public static short getHpProp(int pId,int level,int star){
		return (short)((CWADataManager.DataBase[0][pId][5]+CWADataManager.DataBase[0][pId][6]*level+CWADataManager.DataBase[0][pId][7])*RESTAR[star-1]/PET_RESTAR);
	}
	
	/** 精灵之前的基础属性*/
	private short[] preProp;
	
	/**
	 * Fills preProp with base HP, attack, defense and slot-4 value as they would be five levels
	 * lower, using getPetBasePro types 1 to 4.
	 */
	public void setPreLevelProp(){
		for(int i=0;i<preProp.length;i++){
			preProp[i]=getPetBasePro(pId, level-5, getProp(PET_QU), i+1);
		}
	}
	
	/**
	 * Copies base slots 1 to 4 into preProp; getPreProp(0) then returns slot 1.
	 */
	public void setPreProp(){
		for(int i=0;i<preProp.length;i++){
			preProp[i]=getProp((byte)(i+1));
		}
	}
	
	public short getPreProp(int type){
		return preProp[type];
	}
	
	/**
	 * 战斗中逐步提升当前属性
	 */
	public void chCurProp()
	{
		// Each call adds one more percent over base. With base attack 200 and battleProp now 5,
		// current attack becomes 210; it stops at 20, which gives 240. Current values set by buffs
		// are overwritten.
		if(battleProp<20)
		{
			battleProp++;
			setCurProp(PET_ATK, (short)(getProp(PET_ATK)+getProp(PET_ATK)*battleProp/100));
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)+getProp(PET_DEF)*battleProp/100));
			setCurProp(PET_AG, (short)(getProp(PET_AG)+getProp(PET_AG)*battleProp/100));
		}
	}
	public int getExp() {
		return exp;
	}
	
	public void setPreExp(int exp) {
		this.preExp = exp;
	}
	
	public int getPreExp() {
		return preExp;
	}
	
	/**
	 * 得到宠物的当前攻击力
	 */
	public int getAttack()
	{
		// Before damage is worked out, a player-side target with badge 4 at value 2 has current
		// defense reset to base defense raised by field 5 percent of badge row 4. This replaces
		// any buff change to it.
		if(((GamePet)target).getActorEnemy()==0&&GamePlayer.getInstance().getPokBadgeValue((byte)4, (byte)0)==2){
			 short addDef=(short)(target.getProp(PET_DEF)*(CWADataManager.DataBase[2][4][5]+100)/100);
			 target.setCurProp(PET_DEF, addDef);
		}
		
		int attack=0;
		// Needs the inherited target set to a GamePet, as useSkill does. If the target carries
		// item 2, its defense counts field 5 percent higher.
		if( ((GamePet)target).isAdornItem((byte)2)){
			attack=getCurProp(PET_ATK)-target.getCurProp(PET_DEF)*(CWADataManager.DataBase[3][2][5]+100)/100;
		}
		else
			attack=getCurProp(PET_ATK)-target.getCurProp(PET_DEF);
		// Item 0 raises attack by field 6 percent only at or below field 5 percent of max HP; item
		// 1 raises it always. Both branches subtract the target's plain current defense. Example
		// with item 1 at 20: 80*120/100 - 30 = 66.
		if(isAdornItem((byte)0)){
			if(getCurProp(PET_HP)<=CWADataManager.DataBase[3][0][5]*getProp(PET_HP)/100){
				attack=getCurProp(PET_ATK)*(CWADataManager.DataBase[3][0][6]+100)/100-target.getCurProp(PET_DEF);
			}
		}
		else if(isAdornItem((byte)1))
		{
			attack=getCurProp(PET_ATK)*(CWADataManager.DataBase[3][1][5]+100)/100-target.getCurProp(PET_DEF);
		}
		return attack;
	}
	
	/** 显示属性——	显示攻击与防御时，需要显示带装备加成的*/
	public int getShowProp(byte type){
		// Starts from the base slot value; only attack and defense are adjusted, using the same
		// item rules as getAttack without a target.
		int propValue=super.getProp(type);
			switch(type){
			case 2:
				if(isAdornItem((byte)0)){
					if(getCurProp(PET_HP)<=CWADataManager.DataBase[3][0][5]*getProp(PET_HP)/100){
						propValue=getCurProp(PET_ATK)*(CWADataManager.DataBase[3][0][6]+100)/100;
					}
				}
				else if(isAdornItem((byte)1))
				{
					propValue=getProp(PET_ATK)*(CWADataManager.DataBase[3][1][5]+100)/100;
				}
				break;
			case 3:
				if( isAdornItem((byte)2)){
					propValue=getCurProp(PET_DEF)*(CWADataManager.DataBase[3][2][5]+100)/100;
				}
				break;
			default:
				break;
			}
		
		return propValue;
	}
	/**
	 * 
	 * @param dmg
	 * 当前宠物受到伤害
	 * 减少精灵的血量
	 */
	public void hurt(int dmg)
	{
		int tempDmg=dmg;
		// Zero or negative damage still takes 1 HP.
		if(tempDmg<=0){
			tempDmg=1;
		}
		// HP before the hit is kept as preHp.
		setPreHp(getCurProp(PET_HP));
		setCurProp(PET_HP, (short)(getCurProp(PET_HP)-tempDmg));
		if(getCurProp(PET_HP)<=0){
			
				setCurProp(PET_HP, (short)0);
		}
	}

	/**
	 * 增加血量
	 * @param hp
	 */ 
	public void addHp(int hp)
	{
		// HP beyond max is cut back to max; a negative amount is not floored here.
		setCurProp(PET_HP, (short)(getCurProp(PET_HP)+hp));
		if(getCurProp(PET_HP)>=getProp(PET_HP)){
			setCurProp(PET_HP,getProp(PET_HP));
		}
	}
	
	/**
	 * 增加技能能量
	 * @param time
	 */
	public void addEnergy(int time)
	{
		// Only learned slots gain energy, each capped at its skill's field 5 maximum.
		for(int i=0;i<curSkill.length;i++){
			if(curSkill[i]!=-1){
				skillPro[i]+=time;
				if(skillPro[i]>=CWADataManager.DataBase[1][curSkill[i]][5])
					skillPro[i]=CWADataManager.DataBase[1][curSkill[i]][5];
			}
		}
	}
	

	/*************************************声明变量***********************************************/

	/** 技能槽 */
	short[] skillPro;
	/**
	 * Skill ids per slot, -1 when empty; skillPro holds each slot's energy in the same positions.
	 * Slots are filled from the front, so the first curSkillNum are learned.
	 */
	byte[] curSkill;
	
	protected short[] value;
	/**
	 * 存储buf数据
	 * index 0剩余回合 1效果值1 2效果值2  3技能ID 4是否存在
	 */
	short[][] bufArr;
	
	/**
	 * 存储debuf数据
	 * index 0剩余回合 1效果值1 2效果值2  3技能ID 4是否存在
	 */
	short[][] debufArr; 
	
	/**
	 * Per row, three slots of active kinds; getBufDebufNum returns how many, and loops read slots
	 * 0 to that count minus 1.
	 */
	byte[][] bufType;
	byte[] bufTypeNum;
	
	/**
	 * A kind is active when its live flag is 1; rounds are not checked.
	 */
	public boolean findBuf(int buf){
		return bufArr[buf][BUF_LIVE]==1;

	}
	
	/**
	 * Returns each live buff index as a String.
	 */
	public Vector existBuf()
	{
		Vector v=new Vector();
		for(int i=0;i<BUF_MAX;i++)if(bufArr[i][BUF_LIVE]==1){v.addElement(""+i);}
		return v;
	}
	
	/**
	 * Stat buffs are set from the base value, not added to the current one, so two buffs on one
	 * stat don't stack. Example: base defense 60 with field 3 at 25 stores 15 and current defense
	 * becomes 75. Returns the HP healed for kinds 3 and 13, else 0; a buf of -1 does nothing.
	 */
	public int addBuf(byte buf,int value,int skillId){
		int temp=0;
		if(buf!=-1){
			switch(buf){
			case 0:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[6][buf][3]/100);
				bufArr[buf][BUF_VAL2]=(short)(CWADataManager.DataBase[6][buf][4]*getAttack()/100);
				// Buff 0's second value, field 4 percent of getAttack(), is what calHarm later
				// adds to damage.
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)+bufArr[buf][BUF_VAL1]));
				break;
			case 1:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[6][buf][3]/100);
				bufArr[buf][BUF_VAL2]=CWADataManager.DataBase[6][buf][4];
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)-bufArr[buf][BUF_VAL1]));
				break;
			case 2:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[6][buf][3]/100);
				bufArr[buf][BUF_VAL2]=CWADataManager.DataBase[6][buf][4];
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)+bufArr[buf][BUF_VAL1]));
				break;
			case 3:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_HP)*CWADataManager.DataBase[6][buf][3]/100);
				temp=bufArr[buf][BUF_VAL1];
				setPreHp(getCurProp(PET_HP));
				addHp(bufArr[buf][BUF_VAL1]);
				break;
			case 4:
				// The skill id is kept in value[4] and the size comes from field 8 of that skill's
				// row.
				this.value[4]=(short)skillId;
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[1][skillId][8]/100);
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)+bufArr[buf][BUF_VAL1]));
				break;
			case 5:
				bufArr[buf][BUF_VAL1]=CWADataManager.DataBase[6][buf][3];
				break;
			case 6:
				bufArr[buf][BUF_VAL1]=CWADataManager.DataBase[6][buf][3];
				bufArr[buf][BUF_VAL2]=CWADataManager.DataBase[6][buf][4];
				break;
			case 7:
				this.value[7]=(short)skillId;          //保存属性变化的技能ID
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_AG)*CWADataManager.DataBase[1][skillId][8]/100);
				setCurProp(PET_AG, (short)(getProp(PET_AG)+bufArr[buf][BUF_VAL1]));
				break;
			case 8:
				bufArr[buf][BUF_VAL1]=CWADataManager.DataBase[6][buf][3];
				break;
			case 9:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_AG)*CWADataManager.DataBase[6][buf][3]/100);
				bufArr[buf][BUF_VAL2]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[6][buf][4]/100);
				setCurProp(PET_AG, (short)(getProp(PET_AG)+bufArr[buf][BUF_VAL1]));
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)-bufArr[buf][BUF_VAL2]));
				break;
			case 10:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_ATK)*CWADataManager.DataBase[6][buf][3]/100);
				setCurProp(PET_ATK, (short)(getProp(PET_ATK)+bufArr[buf][BUF_VAL1]));
				break;
			case 11:         //复制 : 拷贝敌人精灵的buf
				// The value argument here is an index into GameBattle.gamePet, kept in VAL1 so
				// bufVal can copy again.
				bufArr[buf][BUF_VAL1]=(short)value;
				GamePet pet=GameBattle.getInstance().gamePet[value];
				//得到要复制的敌人身上的原buf并且将他们上到自己身上
				for(int i=0;i<pet.getBufDebufNum(0);i++ ){
					// Each listed buff kind of the other pet is re-added to this one; the other
					// pet then loses all its buffs.
					addBuf(pet.bufType[0][i], pet.bufArr[pet.bufType[0][i]][BUF_VAL1],GameBattle.getInstance().gamePet[value].value[i]);
				}
				pet.removeAllbuf();
				break;
			case 12:
				// A value[12] of 1 lets useSkill refund the energy spent; bufVal sets it to 2,
				// which stops the refund.
				this.value[12]=1;
				break;
			case 13:
				bufArr[buf][BUF_VAL1]=(short)(getProp(PET_HP)*CWADataManager.DataBase[6][buf][3]/100);
				temp=bufArr[buf][BUF_VAL1];
				setPreHp(getCurProp(PET_HP));
				addHp(bufArr[buf][BUF_VAL1]);
				// Heals like kind 3 and also clears every debuff.
				removeAllDebuf();
				break;
			case 14:
				removeAllDebuf();
				break;
			case 15:
				// The size is field 3 multiplied by the value argument, not a percentage.
				bufArr[buf][BUF_VAL1]=(short)(CWADataManager.DataBase[6][buf][3]*value);
				break;
			default:
				break;
			}
			// Registers the kind in a buff slot, then sets rounds from field 2 of table 6 and
			// marks it live.
			setBufDebufType(0, buf);
			bufArr[buf][BUF_RD]=CWADataManager.DataBase[6][buf][2];
			bufArr[buf][BUF_LIVE]=1;
		}
		return temp;
	}
	
	
	public void removeBuf(int buf)
	{

		// The slot in bufType is not cleared here; bufUpdate and removeAllbuf call removeSlot for
		// that.
		bufArr[buf][BUF_LIVE]=0;
		
		// Current slots 2 to 4 go back to base, which also drops stat changes from other live
		// buffs until bufVal applies them again.
		for(byte i=2;i<=4;i++)
			setCurProp(i, getProp(i));
	}
	
	/**
	 * 精灵buf 对应属性改变
	 */
	public int bufVal(int buf)
	{
		// Reapplies one live buff's stat change from base values each turn. It returns the HP
		// healed for kinds 3 and 13, else 0.
		int temp=0;
		switch(buf){
		case 1:
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)-bufArr[buf][BUF_VAL1]));
			break;
		case 2:
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)+bufArr[buf][BUF_VAL1]));
			break;
		case 3:
			temp=bufArr[buf][BUF_VAL1];
			setPreHp(getCurProp(PET_HP));
			addHp(bufArr[buf][BUF_VAL1]);
			break;
		case 4:
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)+bufArr[buf][BUF_VAL1]));
			break;
		case 7:
			setCurProp(PET_AG, (short)(getProp(PET_AG)+bufArr[buf][BUF_VAL1]));
			break;
		case 9:
			setCurProp(PET_AG, (short)(getProp(PET_AG)+bufArr[buf][BUF_VAL1]));
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)-bufArr[buf][BUF_VAL2]));
			break;
		case 10:
			setCurProp(PET_ATK, (short)(getProp(PET_ATK)+bufArr[buf][BUF_VAL1]));
			break;
		case 11:
			GamePet pet=GameBattle.getInstance().gamePet[bufArr[11][BUF_VAL1]];
			for(int i=0;i<pet.getBufDebufNum(0);i++ ){
				addBuf(pet.bufType[0][i], pet.bufArr[pet.bufType[0][i]][BUF_VAL1],GameBattle.getInstance().gamePet[bufArr[11][BUF_VAL1]].value[i]);
			}
			pet.removeAllbuf();
			break;
		case 12:
			// Moving value[12] from 1 to 2 ends the refund in useSkill after the first reapply.
			value[12]=2;
			break;
		case 13:            //加血
			temp=bufArr[buf][BUF_VAL1];
			setPreHp(getCurProp(PET_HP));
			addHp(bufArr[buf][BUF_VAL1]);
			break;
		default:
			break;
		}
		return temp;
	}
	
	/**
	 * A kind is active when its live flag is 1.
	 */
	public boolean findDebuf(int debuf){
		return debufArr[debuf][BUF_LIVE]==1;
	}
	
	/**
	 * Returns each live debuff index as a String.
	 */
	public Vector existDebuf(){
		Vector v=new Vector();
		for(int i=0;i<DEBUF_MAX;i++)if(debufArr[i][BUF_LIVE]==1){v.addElement(""+i);}
		return v;
	}
	
	/**
	 * Returns the debuff kind applied, or -1 when none was. The buff-14 check and the chance roll
	 * run only without item 3.
	 */
	public byte addDebuf(byte debuf,short value,short skillId,short incr){
		
		if(debuf==-1){
			debuf=-1;
		}
		else{
			// Item 3 replaces both the immunity buff check and the plain roll. With field 5 at 30
			// and incr 100 (-1 counts as 100), a roll above 70 blocks the debuff.
			if(isAdornItem((byte)3)){
				if(CWATools.getRandom(100)>(100-CWADataManager.DataBase[3][3][5])*(incr==-1?100:incr)/100)
					{debuf=-1;return debuf;}
			}else{
				if(findBuf(14))                               //有免疫buf时不受debuf
					{debuf=-1;return debuf;}
				// An incr of -1 means no chance roll; otherwise a roll above incr blocks, e.g.
				// incr 30 blocks on rolls over 30.
				if(incr!=-1){
					int rand = CWATools.getRandom(100);
					if(rand>incr){
						debuf=-1;
						return debuf;
					}
				}
			}
			// Kinds 0 and 3 keep the damage passed in as value for debufVal; 5 and 7 cut current
			// stats from base at once.
			switch(debuf){
			case 0:
				debufArr[debuf][BUF_VAL1]=value;
				break;
			case 3:
				debufArr[debuf][BUF_VAL1]=value;
				break;
			case 4:
				debufArr[debuf][BUF_VAL1]=CWADataManager.DataBase[1][skillId][8];
				break;
			case 5:
				debufArr[debuf][BUF_VAL1]=(short)(getProp(PET_AG)*CWADataManager.DataBase[1][skillId][8]/100);
				setCurProp(PET_AG, (short)(getProp(PET_AG)-debufArr[debuf][BUF_VAL1]));
				break;
			case 6:
				debufArr[debuf][BUF_VAL1]=CWADataManager.DataBase[1][skillId][8];                 //存储攻击几率
				break;
			case 7:
				debufArr[debuf][BUF_VAL1]=(short)(getProp(PET_DEF)*CWADataManager.DataBase[1][skillId][8]/100);
				setCurProp(PET_DEF, (short)(getProp(PET_DEF)-debufArr[debuf][BUF_VAL1]));
				break;
			default:
				break;
			}
			// Registers the kind in a debuff slot of bufType row 1.
			setBufDebufType(1, debuf);
			// A player-side pet with badge 6 at values 2 and 1 gets half the rounds, by integer
			// division: 5 becomes 2.
			if(getActorEnemy()==0&&GamePlayer.getInstance().getPokBadgeValue((byte)6, (byte)0)==2&&GamePlayer.getInstance().getPokBadgeValue((byte)6, (byte)1)==1)
				debufArr[debuf][BUF_RD]=(short)(CWADataManager.DataBase[7][debuf][2]/2);
			else 
				debufArr[debuf][BUF_RD]=CWADataManager.DataBase[7][debuf][2];
			// debufVal reads the skill id to find field 8 of that skill.
			debufArr[debuf][BUF_SKILLID]=skillId;
			debufArr[debuf][BUF_LIVE]=1;    //存在
		}
		
		
		return debuf;
	}
	
	/**
	 * After live debuffs are cleared, all three slots are emptied; removeSlot stops lowering the
	 * count at 0, so it ends at 0.
	 */
	public void removeAllDebuf(){
		for(int i=0;i<DEBUF_MAX;i++){       //去除所有debuff
			if(debufArr[i][BUF_LIVE]==1){
				removeDebuf(i);
			}
		}
		for(int i=0;i<3;i++)
		{
			removeSlot(1, i);
		}
	}
	
	/**
	 * Same as removeAllDebuf but for buff rows and bufType row 0.
	 */
	public void removeAllbuf(){
		for(int i=0;i<BUF_MAX;i++){       //去除所有buff
			if(bufArr[i][BUF_LIVE]==1){
				removeBuf(i);
			}
		}
		for(int i=0;i<3;i++)
		{
			removeSlot(0, i);
		}
	}
	
	/**
	 * Resets current slots 2 to 4 to base, which also undoes live buffs' stat changes until bufVal
	 * runs.
	 */
	public void removeDebuf(int debuf){
		debufArr[debuf][BUF_LIVE]=0;
		for(byte i=2;i<=4;i++)
			setCurProp(i, getProp(i));
	}
	
	public void removeSlot(int type, int debufIndex)
	{
		bufType[type][debufIndex]=-1;
		// The count is lowered even when the slot was already empty, and never below 0.
		if(bufTypeNum[type]>0)bufTypeNum[type]--;
	}
	
	/**
	 * Applies one live debuff's turn effect. Kind 0 deals stored damage divided by field 8 of its
	 * skill, e.g. 60 / 4 = 15. Kind 3 hits once, on its last round, for stored times field 8
	 * percent. Kinds 5 and 7 reapply their stat cuts from base.
	 */
	public void debufVal(int debuf){
		int atk=0;
		switch(debuf){
		case 0:
			atk=debufArr[0][BUF_VAL1];
			int v=CWADataManager.DataBase[1][debufArr[0][BUF_SKILLID]][8];
			// A pet brought to 0 HP goes to state 3.
			hurt(atk/v);
			if(!canBattle()){
				setState((byte)3, (byte)0, true);
			}
			break;
		case 3:
			if(debufArr[debuf][BUF_RD]<=1){
				atk=debufArr[debuf][BUF_VAL1];
				int value=CWADataManager.DataBase[1][debufArr[debuf][BUF_SKILLID]][8];
				hurt(atk*value/100);
				if(!canBattle()){
					setState((byte)3, (byte)0, true);
				}
			}
			break;
		case 5:
			setCurProp(PET_AG, (short)(getProp(PET_AG)-debufArr[debuf][BUF_VAL1]));
			break;
		case 7:
			setCurProp(PET_DEF, (short)(getProp(PET_DEF)-debufArr[debuf][BUF_VAL1]));
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * bufIndex must be the bufType slot that holds this kind, because that slot is cleared when
	 * the rounds reach 0.
	 */
	public void debufUpdate(int debuf,int bufIndex){

		if(findDebuf(debuf)){
			// Rounds count down by one per call, and the debuff ends on the call that reaches 0.
			if(debufArr[debuf][BUF_RD]>0)
				debufArr[debuf][BUF_RD]--;
			if(debufArr[debuf][BUF_RD]<=0){
				removeDebuf(debuf);
				removeSlot(1, bufIndex);
			}
			
		}
	}
	
	/**
	 * Same countdown as debufUpdate for buffs; a buff set with 1 round ends on the first call.
	 */
	public void bufUpdate(int buf,int bufIndex){

		if(findBuf(buf)){
			if(bufArr[buf][BUF_RD]>0)
				bufArr[buf][BUF_RD]--;
			if(bufArr[buf][BUF_RD]<=0){
				removeBuf(buf);
				removeSlot(0, bufIndex);
			}
			
		}
	}
		
	/**
	 * A kind goes into the first empty slot unless it is already listed. When no slot is empty,
	 * slot 0 is overwritten and the count stays at 3.
	 */
	public void setBufDebufType(int type,byte id){
		int i=0;
		for(i=0;i<3;i++){
			if(bufType[type][i]==-1){
				int j=0;
				// A kind already listed returns without change, so the same buff added again
				// renews its rounds in the caller without taking a second slot.
				for(;j<3;j++)if(bufType[type][j]==id)return;
				if(j>=3){
					bufType[type][i]=id;
					if(bufTypeNum[type]<3)bufTypeNum[type]++;
					break;
				}
			}
		}
		if(i>=3){
			bufType[type][0]=id;
			
		}
	}
	
	public byte getBufDebufNum(int type){
		return bufTypeNum[type];
	}
	/*************************************精灵装备***********************************************/
	public boolean isAdornItem(byte itemId)
	{
		// Compares the carried item slot with itemId, so only one item is ever in effect.
		return getProp(PET_CARRY_ITEM)==itemId;
	}
	
	
	

	
	/*************************************精灵技能***********************************************/

	public int canUseSkillNum()
	{
		// Number of learned skills, which getBaseData, canUseSkill and canUseItem use as the slot
		// bound.
		return curSkillNum;
	}
	
	/**
	 * 判断该宠物可以学习的技能
	 * 
	 */
	public int[] canLearnSkill(){
		// Returns null, not an empty array, when nothing can be learned.
		int learn[]=null;
		Vector candidates=new Vector();
		int petType=CWADataManager.DataBase[0][pId][18];
		int petDep=CWADataManager.DataBase[0][pId][1];

		int skillLevel=getSkillLevel();
		// A pet's skill group is field 1 of its row and owns skill ids group*10 to group*10+9,
		// e.g. group 2 owns 20 to 29.
		for(int id=petDep*10;id<petDep*10+10;id++){
			int slv=CWADataManager.DataBase[1][id][4];
			// A skill is offered when its level field 4 is no higher than the cap in table 8, at
			// row petType and the column given by getSkillLevel(), and it isn't already learned.
			if(slv<=CWADataManager.DataBase[8][petType][skillLevel]){
				int j=0;
				for(;j<curSkill.length;j++){
					if(id==curSkill[j])break;
				}
				if(j>=curSkill.length)candidates.addElement(String.valueOf(id));
			}
		}
		if(candidates.size()>0){
			learn=new int[candidates.size()];
			for(int i=0;i<learn.length;i++)learn[i]=Integer.parseInt((String)candidates.elementAt(i));
			return learn;
		}
		else return learn;
	}
	
	/**
	 * Puts the id in the first empty slot with full energy; when all five are taken nothing
	 * changes.
	 */
	public void learnSkill(byte id){
		for(int i=0;i<curSkill.length;i++){
			if(curSkill[i]==-1){
				curSkill[i]=id;
				curSkillNum++;
				skillPro[i]=CWADataManager.DataBase[1][id][5];
				break;
			}
		}
	}
	
	public void getRandSkill(){
		int petSort=CWADataManager.DataBase[0][pId][1];
		// At level 5 or lower only the group's first skill, id group*10, is learned if missing.
		if(level<=5){            //5级及以下只学习本系的第一个技能
			int sId=petSort*10;
			boolean canAdd=true;
			for(int j=0;j<curSkill.length;j++){
				if(sId==curSkill[j]){
					canAdd=false;
					break;
				}
			}
			if(canAdd){
				learnSkill((byte)sId);
			}
		}
		else{
			// Above level 5 it picks at random from the candidates, removing each pick by shifting
			// later entries left. It stops at level/10+1 learned: at level 25, getSkillLevel() is
			// 2, so it learns until 3 are known.
			if(canUseSkillNum()<getSkillLevel()+1){
				int []canLearn=canLearnSkill();
				if(canLearn==null)return;
				int lnum=canLearn.length;
				for(int i=0;i<canLearn.length;i++){
					int rad=CWATools.getRandom(lnum);
					learnSkill((byte)canLearn[rad]);
					if(canUseSkillNum()>=getLevel()/10+1){break;}
					for(int j=rad;j<lnum-1;j++){
						canLearn[j]=canLearn[j+1];
					}
					lnum--;
				}
			}
		}
	}
	
	/**
	 * skillIndex is a slot, not a skill id; it must be below the learned count and still have
	 * energy.
	 */
	public boolean canUseSkill(int skillIndex){
		return skillIndex!=-1&&skillIndex<canUseSkillNum()&&skillPro[skillIndex]>0;
	}
	
	protected byte curSkillId;
	protected byte preSkillId;
	/**
	 * The target is stored before the skill so getAttack and calHarm can read it.
	 */
	public void useSkill(byte id,GamePet target)
	{
		setTarget(target);         //存储技能攻击目标
		preSkillId=curSkillId;
		curSkillId=id;
		// Spends one energy from the slot holding this id. Buff 12 with value[12] at 1 gives it
		// back, and buff 8 takes one more: energy 5 falls to 3 under buff 8.
		for(int i=0;i<curSkill.length;i++)
			if(curSkill[i]==id){
				skillPro[i]--;
				if(findBuf(12)&&value[12]==1)
					skillPro[i]++;
				if(findBuf(8))
					skillPro[i]--;
			}
	}
	
	/**
	 * data[0] is the count n, at most 5; ids are data[1] to data[n] and energies data[n+1] to
	 * data[2n]. For {2, 20, 23, 4, 6}, skills 20 and 23 get energy 4 and 6.
	 */
	public void setSkill(int[] data){
		curSkillNum=(byte)data[0];
		for(int i=0;i<data[0];i++)
		{
			curSkill[i]=(byte)data[i+1];
			skillPro[i]=(short)data[data[0]+1+i];
		}
	}
	
	/**
	 * Out-of-range indexes give -1, the same value as an empty slot.
	 */
	public byte getSkill(int index)
	{
		return index<=curSkill.length-1&&index>=0?curSkill[index]:(byte)-1;
	}
	
	/**
	 * Reads field pro of the skill's row in table 1; field 5 is the energy maximum used elsewhere.
	 */
	public short getSkillPro(byte id,byte pro)
	{
		return CWADataManager.DataBase[1][id][pro];
	}
	
	/**
	 * Returns the index of the highest threshold reached in {5,10,20,30,40}: level 25 gives 2,
	 * level 3 gives 0 like level 5.
	 */
	public int getSkillLevel()
	{
		int[] skill={5,10,20,30,40};
		int temp=0;
		for(int i=0;i<skill.length;i++)
			if(level>=skill[i])temp=i;
		return temp;
	}
	
	/**
	 * The argument is a slot index; the stored value is the skill id in that slot.
	 */
	public void setUseSkillId(byte skillId){
		curSkillId=curSkill[skillId];
	}
	
	public byte getUseSkillId()
	{
		return curSkillId;
	}
	
	
	
	public  void resetCurProp()
	{
		// Badges are reapplied before the parent resets current values, so current values include
		// them.
		setProp();
		super.resetCurProp();
		// preHp is set to max HP, not to the current HP.
		setPreHp(getProp(PET_HP));
	}
	
	/**
	 * 重置当前的技能能量
	 */
	public void resetPet()
	{
		// Every learned skill gets full energy, then stats reset and start reloads the sprite in
		// state 0.
		for(int i=0;i<curSkill.length;i++)
			if(curSkill[i]!=-1){
				skillPro[i]=CWADataManager.DataBase[1][curSkill[i]][5];
			}
		resetCurProp();
		start();
	}
		

	
	/*************************************变身技能***********************************************/
	
	public int evolvePet(int itemId,int itemNum)
	{
		// Returns the next form's id, field 19, only when both item fields 20 and 21 match
		// exactly; otherwise -1.
		return CWADataManager.DataBase[0][pId][20]==itemId
				&&CWADataManager.DataBase[0][pId][21]==itemNum?
				CWADataManager.DataBase[0][pId][19]:-1;
	}
	
	
	public void evolve()
	{
		if(GameWorld.vectorEvole==null)
		{
			GameWorld.vectorEvole=new Vector();
		}
		// A field 19 of -1 means no next form, and nothing is queued.
		short nextPetId=CWADataManager.getDataBase((byte)0, (short)getPetId(), (byte)19);
		if(nextPetId!=-1)
		{
			short itemNum=CWADataManager.getDataBase((byte)0, (short)getPetId(), (byte)21);
			// The item id checked in GamePlayer is field 20 plus 12.
			int itemId=CWADataManager.getDataBase((byte)0,(short)getPetId(), (byte)20)+12;
			    boolean next=false;
				// The first test also needs isEvoleTip false and enough items; the second needs
				// only canEvolution() of 1 or more and the level from EVOLE_LEVEL. Example: a next
				// form with field 2 equal to 1 qualifies at level 12.
				if(!GameWorld.isEvoleTip&&(canEvolution()>=1)&&getLevel()>=EVOLE_LEVEL[CWADataManager.getDataBase((byte)0, nextPetId, (byte)2)-1]&&GamePlayer.getInstance().getItemNum(itemId,(byte)2)>=itemNum)
					next=true;
				else if((canEvolution()>=1)&&getLevel()>=EVOLE_LEVEL[CWADataManager.getDataBase((byte)0, nextPetId, (byte)2)-1])next=true;
				if(next){
					// Queues the current id with field 0 of its row, and records level and id in
					// GameWorld.evoleData.
					int temp[]={getPetId(),CWADataManager.DataBase[0][getPetId()][0]};
					GameWorld.vectorEvole.addElement(temp);
					GameWorld.evoleData[0]=(byte)this.getLevel();
					GameWorld.evoleData[1]=(byte)getPetId();
					GameWorld.tipEvole=0;
				}
			
		}
	}

	
	/*************************************变异精灵***********************************************/
	
	public void setMutation(byte mutationType)
	{
		// Changes base values once and is not undone here; setBaseProp recomputes stats without
		// it. Type 8 turns attack 100 into 130, max HP 500 into 400, and lowers slot 4 by 2; other
		// types leave stats alone.
		isMutation=mutationType;
		short addProp=0;
		switch (mutationType) {
		case 7:
			addProp=7;
			setProp(PET_ATK,(short)(getProp(PET_ATK)*90/100));
			setProp(PET_AG,(short)(getProp(PET_AG)+addProp));
			setProp(PET_HP,(short)(getProp(PET_HP)*80/100));
			break;
		case 8:
			addProp=-2;
			setProp(PET_ATK,(short)(getProp(PET_ATK)*130/100));
			setProp(PET_AG,(short)(getProp(PET_AG)+addProp));
			setProp(PET_HP,(short)(getProp(PET_HP)*80/100));
			break;
		case 9:
			addProp=-2;
			setProp(PET_ATK,(short)(getProp(PET_ATK)*90/100));
			setProp(PET_AG,(short)(getProp(PET_AG)+addProp));
			setProp(PET_HP,(short)(getProp(PET_HP)*130/100));
			break;
		default:
			break;
		}
	}
	
	
	
	
	public boolean isBattle() {
		return isBattle;
	}
	
	public void setBattle(boolean isBattle) {
		this.isBattle = isBattle;
	}
	
	/**
	 * 获取宠物属性
	 * @param type
	 * @return
	 */
	public int getPetData(byte type)
	{
		// Raw field lookup in the pet's row of table 0.
		return CWADataManager.DataBase[0][pId][type];
	}
	
	/**
	 * Static form of the init formulas for types 1 to 4 (HP, attack, defense, slot-4 value); other
	 * types give 0.
	 */
	public static short getPetBasePro(int pId,int level,int star,int type){
		short s=0;
		switch (type) {
			case 1:
				int i=CWADataManager.DataBase[0][pId][5]+CWADataManager.DataBase[0][pId][6]*level;
				s=(short)((CWADataManager.DataBase[0][pId][7]+i)*RESTAR[star-1]/PET_RESTAR);
				break;
			case 2:
				i=CWADataManager.DataBase[0][pId][8]+CWADataManager.DataBase[0][pId][9]*level;
				s=(short)((CWADataManager.DataBase[0][pId][10]+i)*RESTAR[star-1]/PET_RESTAR);
				break;
			case 3:
				i=CWADataManager.DataBase[0][pId][11]+CWADataManager.DataBase[0][pId][12]*level/10;
				s=(short)((CWADataManager.DataBase[0][pId][13]+i)*RESTAR[star-1]/PET_RESTAR);
				break;
			case 4:
				i=CWADataManager.DataBase[0][pId][14]+CWADataManager.DataBase[0][pId][15]*level/10;
				s=(short)((CWADataManager.DataBase[0][pId][16]+i)*RESTAR[star-1]/PET_RESTAR);
				break;
			default:
				break;
		}
		return s;
	}

	public int getHpPer(){
		
		// Integer percent of max HP: 37 of 120 gives 30.
		return getCurProp(PET_HP)*100/getProp(PET_HP);
	}
	
	public int getPreHpPer(){
		return getPreHp()*100/getProp(PET_HP);
	}
	
	public int getPreHp() {
		return preHp;
	}
	
	/**
	 * Values above max HP are stored as max HP.
	 */
	public void setPreHp(int preHp) {
		if(preHp>=getProp(PET_HP))
			this.preHp=getProp(PET_HP);
		else
			this.preHp = preHp;
	}

	public int getExpPer(){
		
		return exp*100/getNextLevelExp();
	}
	
	public int getExpPer(int exp){
		
		return exp*100/getNextLevelExp();
	}
	
	/**
	 * Static form for a saved pet: percent of the requirement for level, with a fixed divisor at
	 * LEVEL_MAX instead of levelExp.
	 */
	public static int getExpPer(short petId,short exp,short level){
		if(CWACommon.isSMSCheck){}
		int nextExp=0;
		if(level>=LEVEL_MAX)
			nextExp=37300;
		else
			nextExp=level*LEVELUP_FACTOR*level-LEVELUP_OFF;
		return exp*100/nextExp;
	}
	
	/**
	 * 
	 * @return
	 * 获取用于存储的宠物数据
	 */
	public int[] getBaseData()
	{
		// Length is 2n+10 for n skills: n at index 9, ids from 10, energies from 10+n. With 2
		// skills, ids sit at 10 and 11 and energies at 12 and 13.
		int[] data=new int[canUseSkillNum()*2+9+1];
		data[0]=pId;
		data[1]=level;
		data[2]=getProp(PET_CARRY_ITEM);
		// Saves the current excit, while init restores it into the base slot.
		data[3]=getCurProp(PET_EXCIT);
		data[4]=getProp(PET_QU);
		data[5]=isMutation;
		data[6]=getCurProp(PET_HP);
		data[7]=exp;
		data[8]=battleTime;
		data[9]=canUseSkillNum();
		for(int i=0;i<canUseSkillNum();i++){
			data[i+10]=curSkill[i];
			data[data[9]+10+i]=skillPro[i];
		}
		
		return data;
	}
	
	/**
	 * Same skill layout as getBaseData from index 9, but starting at index 0.
	 */
	public int[] getSkillData(){
		int[] data=new int[canUseSkillNum()*2+1];
		data[0]=canUseSkillNum();
		for(int i=0;i<canUseSkillNum();i++){
			data[i+1]=curSkill[i];
			data[data[0]+i+1]=skillPro[i];
		}
		return data;
	}
	
	
	/**
	 * Returns 1 when the next form's field 2 is 1 or 2, 2 when it is 3, and 0 otherwise or with no
	 * next form.
	 */
	public int canEvolution(){
		int i=0;
		if(getPetData((byte)19)!=-1){
			if(CWADataManager.DataBase[0][getPetData((byte)19)][2]==1){
				i=1;
			}else if(CWADataManager.DataBase[0][getPetData((byte)19)][2]==2){
				i=1;
			}else if(CWADataManager.DataBase[0][getPetData((byte)19)][2]==3){
				i=2;
			}
		}
		
		return i;
	}

	public void useItem(int itemId){
		short ahp=0;
		short energy=0;
		// Field 5 of the item's row picks the action. A heal is max HP * field 6 / 100 + field 7:
		// 200 max with 30 and 10 heals 70.
		switch(CWADataManager.DataBase[4][itemId][5]){
		case 1                :          //加血  1.生命恢复百分比 2.生命恢复固定值
			ahp=(short)(getProp(PET_HP)*CWADataManager.DataBase[4][itemId][6]/100+CWADataManager.DataBase[4][itemId][7]);
			// preHp is set to HP after the heal, capped at max.
			setPreHp(getCurProp(PET_HP)+ahp);
			addHp(ahp);
			break;
		case 2         :          //加能量  1能量
			energy = CWADataManager.DataBase[4][itemId][6];
			addEnergy(energy);
			break;
		case 3         :          //加血加能量      1生命恢复百分比 2生命恢复固定值  3.能量值
			ahp=(short)(getProp(PET_HP)*CWADataManager.DataBase[4][itemId][6]/100+CWADataManager.DataBase[4][itemId][7]);
			energy=CWADataManager.DataBase[4][itemId][8];
			setPreHp(getCurProp(PET_HP)+ahp);
			addHp(ahp);
			addEnergy(energy);
			break;
		case 4         :          //复活    1生命恢复百分比 2生命恢复固定值  3.能量值
			// Reviving reloads the sprite in state 0 before HP is added from the fainted value.
			start();
			ahp=(short)(getProp(PET_HP)*CWADataManager.DataBase[4][itemId][6]/100+CWADataManager.DataBase[4][itemId][7]);
			energy=CWADataManager.DataBase[4][itemId][8];
			setPreHp(ahp);
			addHp(ahp);
			addEnergy(energy);
			break;
		case 5         :          //解异常	
			removeAllDebuf();
			break;
		case 6         :
			// The excit item sets current excit to 2.
			setCurProp(PET_EXCIT, (short)2);
			break;
		default:
			break;
		}
		// One of the item is removed for every call, whatever field 5 holds.
		GamePlayer.getInstance().removeItem(itemId, 1,(byte)0);
	}
	
	/**
	 * Returns -1 when the item can take effect, otherwise a reason code. A fainted pet gives 8 for
	 * any item but revive; full HP gives 2; all energy full gives 3; a revive on a living pet
	 * gives 1.
	 */
	public int canUseItem(int index){
		int state=-1;
		if(!canBattle()&&CWADataManager.DataBase[4][index][5]!=4){
			state=8;
		}
		else{
			switch(CWADataManager.DataBase[4][index][5]){
			case 0                :
				state=6;
				break;
			case 1 : 
				if(getProp(PET_HP)==getCurProp(PET_HP))
					state=2;
				else
					state=-1;
				break;
			case 2               :            //加能量  1能量
				int skillnum = canUseSkillNum();
				for (int k=0;k<skillnum;k++){
					if (skillPro[k] < this.getSkillPro(curSkill[k], (byte)5)) {
						return -1;
					}
				}
				state=3;
				break;
			// Any skill below full energy makes the item usable. Code 7 comes only when HP is full
			// and all energy is full; full energy with missing HP gives -1.
			case 3:
				state=-1;
				if(getProp(PET_HP)==getCurProp(PET_HP)||!canBattle())
					state=2;
				else
					state=-1;
				skillnum = canUseSkillNum();
				for (int k=0;k<skillnum;k++){
					if (skillPro[k] < this.getSkillPro(curSkill[k], (byte)5)) {
						return -1;
					}
				}
				if(state==2)
					state=7;
				break;
			case 4         :            //复活
				if(canBattle())
					state=1;
				else
					state=-1;
				break;
			// A single live debuff makes the item usable; none gives 4.
			case 5         :            //解异常	
				for(int k=0;k<debufArr.length;k++){
					if(findDebuf(k)){
						return -1;
					}
				}
				state=4;
				break;
			case 6         :
				if(getCurProp(PET_EXCIT)>=2)
					state=5;
				else
					state=-1;
				break;
			default:
				state=-1;
				break;
			}
		}
		return state;
	}
	
	
	
	/**
	 * 是否可以战斗 <br>
	 * 血量大于0是可以出战
	 * @return
	 */
	public boolean canBattle(){
		return getCurProp(PET_HP)>0;
	}
	
	/**
	 * Groups, field 1, beat one another in two rings: 0 over 1 over 2 over 3 over 0, and 5 over 6
	 * over 4 over 5. Returns 0 when this pet's group beats the target's, 1 when the target's beats
	 * this one's, else -1.
	 */
	public byte isBane(GamePet target){
		int i=0;
		int atkPet=CWADataManager.DataBase[0][pId][1];
		int defPet=CWADataManager.DataBase[0][target.pId][1];
		int atkPetQu=CWADataManager.DataBase[0][pId][22];
		int defPetQu=CWADataManager.DataBase[0][target.pId][22];
		boolean atkb=false;  //主动克制
		boolean defb=false;  //被动被克
		// Field 22 limits the checks: when only the attacker's is 2, only the return of 0 is
		// tested, and when only the defender's is 2, only the return of 1.
		if(atkPetQu==2&&defPetQu==2){atkb=true;defb=true;}
		else if(atkPetQu==2&&defPetQu!=2){atkb=true;}
		else if(atkPetQu!=2&&defPetQu==2){defb=true;}
		else{atkb=true;defb=true;}
		
		if(atkb&&(atkPet==0&&defPet==1||atkPet==1&&defPet==2||atkPet==2&&defPet==3||atkPet==3&&defPet==0||atkPet==5&&defPet==6||atkPet==6&&defPet==4||atkPet==4&&defPet==5))
			i=0;
		else if(defb&&(defPet==0&&atkPet==1||defPet==1&&atkPet==2||defPet==2&&atkPet==3||defPet==3&&atkPet==0||defPet==5&&atkPet==6||defPet==6&&atkPet==4||defPet==4&&atkPet==5))
			i=1;
		else i=-1;
		
		return (byte)i;
	}
	
	/**
	 * Returns {damage, bjFlag, debuff kind or -1}. The debuff is rolled from damage before skill
	 * and buff changes.
	 */
	public int[] calHarm(GamePet target){
		int bjFlag=0;
		// Rolls succeed when the roll is at most bj: 5 by default, 30 for the sprite matched
		// below, plus half of current slot-4 value and item 4's bonus.
		int bj=5;
		int harm=getAttack();
		int dep=CWADataManager.DataBase[0][pId][1];
		// Compared with the last entry of this group's range in GamePlayer's map arrays.
		if(sprIndex==GamePlayer.getInstance().pokPetMapArray[dep] + GamePlayer.getInstance().pokPetMapMaxNum[dep] - 1)
			bj=30;
		bj+=getCurProp(PET_AG)/2;
		if(isAdornItem((byte)4))
			bj+=CWADataManager.DataBase[3][4][5];
		int rand = CWATools.getRandom(100);
		// A success multiplies by 1.5 with integer math: 40 becomes 60.
		if(rand<=bj){
			harm=3*harm/2;
			bjFlag=1;
		}
		// The debuff kind comes from field 7 of the skill; skills outside the listed cases have it
		// set to -1.
		byte debuf=(byte)CWADataManager.DataBase[1][curSkillId][7];
		short incr=-1;
		// Damage before the skill multiplier, at least 1, is what the debuff stores.
		int tempHarm=harm;
		
		
		// Most skills scale damage by field 3 percent. Some add a chance in incr, some switch to
		// field 8 percent when the target has debuff 0 or 1, and 53 and 59 use field 8 minus this
		// pet's HP percent.
		switch (curSkillId) {
			case 0:
			case 6:
			case 10:
			case 11:
			case 12:
			case 13:
			case 16:
			case 17:
			case 18:
			case 19:
			case 20:
			case 26:
			case 30:
			case 31:
			case 32:
			case 33:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 46:
			case 50:
			case 51:
			case 52:
			case 54:
			case 55:
			case 56:
			case 57:
			case 58:
			case 60:
			case 61:
			case 63:
			case 66:
			case 68:
			case 69:
				harm = CWADataManager.DataBase[1][curSkillId][3] * harm / 100;
				break;
			// Adds damage divided by field 8 on top of the field 3 percentage.
			case 1:
			case 7:
				harm=CWADataManager.DataBase[1][curSkillId][3]*harm/100+harm/CWADataManager.DataBase[1][curSkillId][8];
				break;
			
			case 2:
			case 8:
			case 22:
			case 28:
			case 41:
			case 47:
				harm = CWADataManager.DataBase[1][curSkillId][3] * harm / 100;
				incr = CWADataManager.DataBase[1][curSkillId][8];
				break;
			case 3:
			case 9:
				if (target.findDebuf(0)) {
					harm = CWADataManager.DataBase[1][curSkillId][8] * harm / 100;
				} else {
					harm = CWADataManager.DataBase[1][curSkillId][3] * harm / 100;
				}
				break;
				
			case 23:
			case 29:
				if (target.findDebuf(1)) {
					harm = CWADataManager.DataBase[1][curSkillId][8] * harm / 100;
				} else {
					harm = CWADataManager.DataBase[1][curSkillId][3] * harm / 100;
				}
				break;
			case 43:
			case 49:
				harm = CWADataManager.DataBase[1][curSkillId][3] * harm / 100;
				target.removeAllbuf();
				break;
			case 53:
			case 59:
				int perHp = this.getCurProp(PET_HP) * 100 / this.getProp(PET_HP);
				harm =  (CWADataManager.DataBase[1][curSkillId][8] - perHp) * harm / 100;
				break;
			default:
				debuf=-1;
				break;
			
		}
		
		if(tempHarm<=0)
			tempHarm=1;
		byte df=target.addDebuf(debuf,(short)tempHarm,(short)curSkillId,incr);
		// Buff 0's extra damage counts only while it is live with 0 rounds left.
		if(findBuf(0)&&bufArr[0][BUF_RD]==0)
			harm=harm+bufArr[0][BUF_VAL2];
		if(findBuf(1))
			harm=harm+bufArr[1][2]*harm/100;
		if(findDebuf(6))
			harm=harm-debufArr[6][1]*harm/100;
		if(target.findBuf(6)){
			rand = CWATools.getRandom(100);
			if(rand<=target.bufArr[6][1]){
				harm=target.bufArr[6][2]*harm/100;
			}
		}
		if(findBuf(8))
			harm=harm+bufArr[8][1]*harm/100;
		if(getActorEnemy()==0&&GamePlayer.getInstance().getPokBadgeValue((byte)3, (byte)0)==2&&GamePlayer.getInstance().getPokBadgeValue((byte)3, (byte)1)==1&&GameWorld.battleArea==2)
			harm=harm+CWADataManager.DataBase[2][3][5]*harm/100;
		if(getActorEnemy()==0&&GamePlayer.getInstance().getPokBadgeValue((byte)6, (byte)0)==2)
			harm=harm+CWADataManager.DataBase[2][6][5]*harm/100;
		// Type advantage triples damage; disadvantage cuts it to 60 percent, e.g. 50 becomes 30.
		if(isBane(target)==0)                              
			harm=3*harm;
		else if(isBane(target)==1)
			harm=60*harm/100;
		
		if(harm<=0){
			harm=1;
		}else{
			int rd = CWATools.getRandom(100);
			// Below 50 damage, harm*2/100 is 0 and damage moves by one up or down at random: 30
			// becomes 31 or 29, and 1 never falls below 1. At 50 or more it is unchanged.
			int floatb = harm*2/100;
			if(rd>50){
				if(floatb<=0)harm++;
			}
			else{
		        if(floatb<=0)harm--;
			}
			if(harm<=0)harm=1;
		}
		
		// When the target's buff 5 roll succeeds, final damage is stored in this pet's value[5].
		if(target.findBuf(5)){
			rand = CWATools.getRandom(100);
			if(rand<=target.bufArr[5][1]){
				value[5]=(short)harm;
			}
		}
		
		return new int[] { harm, bjFlag, df };
	}
	
	
	/**
	 * Field 1 picks one of seven names by index; a group outside 0 to 6 throws.
	 */
	public String baneStr(){
		String[] str={"木系","土系","水系","火系","鬼系","风系","电系"};
		int atkPet=CWADataManager.DataBase[0][pId][1];
		return str[atkPet];
	}
	
	public static String baneStr(int petId){
		String[] str={"木系","土系","水系","火系","鬼系","风系","电系"};
		int atkPet=CWADataManager.DataBase[0][petId][1];
		return str[atkPet];
	}
}
