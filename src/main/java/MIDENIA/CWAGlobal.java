/*
 * Holds shared numeric codes as constants and contains no logic. The codes come in groups: game,
 * world, battle and player states, NPC, tile, door and pet codes, field indices into data tables,
 * and a few bounds. Interface fields are implicitly public, static and final, so implementing
 * classes read them unqualified. Each initializer is a compile-time constant copied into every
 * class that uses it, so a changed value reaches only classes recompiled afterwards. Most groups
 * restart at 0 and nearly all are byte, so a bare number does not identify its group, and mixing
 * codes from different groups still compiles.
 */
package MIDENIA;

/**
 * Almost every code is a byte, which is limited to -128..127. The few declared short include
 * LEVELUP_OFF and TOTAL_TASK, both 200, which a byte could not hold.
 */
public interface CWAGlobal {	
    /**
     * Game states run 0 to 23 with no gaps. Because they are constants, they can serve directly as
     * case labels in a switch over the current state.
     */
    final static byte GAMESTATE_STANDBY           = 0;
	final static byte GAMESTATE_EXIT              = 1;
	final static byte GAMESTATE_PAUSE             = 2;
	
	final static byte GAMESTATE_FIRSTINIT         = 3;
	final static byte GAMESTATE_EXITREQUEST       = 4;
	final static byte GAMESTATE_CAUTION           = 5;
	final static byte GAMESTATE_SOUNDOPEN         = 6;
	final static byte GAMESTATE_INIT_MENU         = 7;
	final static byte GAMESTATE_RUN_MENU          = 8;
	
	final static byte GAMESTATE_INIT_WORLD        = 9;
	final static byte GAMESTATE_BACK_WORLD        = 10;
	final static byte GAMESTATE_RUN_WORLD         = 11;
    final static byte GAMESTATE_INIT_BATTLE       = 12;
	final static byte GAMESTATE_RUN_BATTLE        = 13;
    final static byte GAMESTATE_LOADGAME          = 14;
	final static byte GAMESTATE_SPLOGO            = 15;
    final static byte GAMESTATE_CWALOGO           = 16;
    
    final static byte GAMESTATE_INIT_CG           = 17;
	final static byte GAMESTATE_RUN_CG            = 18;
	final static byte GAMESTATE_INIT_CONSOLE      = 19;
    final static byte GAMESTATE_RUN_CONSOLE       = 20;
	
    
	final static byte GAMESTATE_MENU_CARTOON      = 21;
	
	final static byte GAMESTATE_EVENT_WORLD       = 22;
	final static byte GAMESTATE_WHARF_WORLD       = 23;
	/**
	 * Equals one more than the highest state, GAMESTATE_WHARF_WORLD at 23, so it counts the 24
	 * states. A new state would take 24 and move this to 25.
	 */
	final static byte GAMESTATE_MAX               = 24;   

    /**
     * Both "none" markers use -1, which lies below every 0-based code in their groups. A test
     * against either one cannot be confused with a real border or font index.
     */
    final static byte NO_FONT         = -1;
	final static byte BORDER_NO       = -1;
	final static byte BORDER_LR       = 0 ;
	final static byte BORDER_UD       = 1 ;
	final static byte BORDER_LRUD     = 2 ;
	final static byte ON_FONT         = 0 ;
		
	    /**
	     * Menu codes run 0 to 5 and have no count constant, so nothing here bounds them.
	     */
	    final static byte GAMEMENU_STATIC  = 0;
	    final static byte GAMEMENU_SETTING = 1;
    	final static byte GAMEMENU_HELP    = 2;
    	final static byte GAMEMENU_ABOUT   = 3;
        
        final static byte GAMEMENU_EXIT    = 4;
        final static byte GAMEMENU_DELET   = 5;
        /**
         * Speed slots 0 to 2 are followed by PLAYER_MAX 3, which counts them. For example, an
         * array sized by PLAYER_MAX has valid indices 0..2.
         */
        final static byte PLAYER_SPEED      = 0;
    	final static byte PLAYER_PUSH_SPEED = 1;
        final static byte PLAYER_SLIDE_SPEED= 2;
    	final static byte PLAYER_MAX        = 3;

    	/**
    	 * World sub-screens run 0 to 33 without gaps and have no count constant. A new screen
    	 * would take 34 and must stay under the byte limit of 127.
    	 */
    	final static byte GAMEWORLD_RUN        = 0;
	
	    final static byte GAMEWORLD_SHOP       = 1;
        final static byte GAMEWORLD_SHOP_BUY  = 2;
    	final static byte GAMEWORLD_SHOP_SALL = 3;
    	
    	final static byte GAMEWORLD_SMALLMAP   = 4;
    	
    	final static byte GAMEWORLD_CHOICEMOUNT= 5;
        final static byte GAMEWORLD_GAMEMENU   = 6;
    	final static byte GAMEWORLD_CHECKPET   = 7;

	    final static byte GAMEWORLD_BAG        = 8;
	    final static byte GAMEWORLD_COURSE     = 9;
    	final static byte GAMEWORLD_QUEST      = 10;
		final static byte GAMEWORLD_PETMAP     = 11;
    	final static byte GAMEWORLD_PETBADGE   = 12;
    	final static byte GAMEWORLD_SYSTEM     = 13;
    	
    	final static byte GAMEWORLD_BODYSHOP   = 14;

    	final static byte GAMEWORLD_PETBANK    = 15;
    	final static byte GAMEWORLD_BANKNPC    = 16;

    	final static byte GAMEWORLD_PETITEM    = 17;
		final static byte GAMEWORLD_PETEQUIP   = 18;

		final static byte GAMEWORLD_PETSTONE   = 19;
		final static byte GAMEWORLD_HELP       = 20;

		final static byte GAMEWORLD_SETTING    = 21;
		final static byte GAMEWORLD_SMSSAVE    = 22;
		final static byte GAMEWORLD_DIALOG     = 23;
		final static byte GAMEWORLD_TRANSMIT   = 24;

		final static byte GAMEWORLD_SMSLEARN   = 25;
		final static byte GAMEWORLD_BODY_SHOP  = 26;

		final static byte GAMEWORLD_EXCHANGE   = 27;
		final static byte GAMEWORLD_WHARF      = 28;

		final static byte GAMEWORLD_SWHARF     = 29;

		final static byte GAMEWORLD_BUYEGG     = 30;
		final static byte GAMEWORLD_NPCEXC     = 31;

		final static byte GAMEWORLD_MASHOP     = 32;
		final static byte GAMEWORLD_WORLDMENU  = 33;
		
	    /**
	     * The item categories cover 0 to 4, but they are not declared in value order: POK_AMULET 1
	     * comes after POK_MATERIAL 2. Read the numbers, not the line order.
	     */
	    final static byte POK_CONSUMABLE        = 0;
		final static byte POK_MATERIAL          = 2;
        final static byte POK_AMULET            = 1;
    	final static byte POK_SPECIAL			= 3;
    	final static byte POK_PETBANK			= 4;

    	final static byte POK_PET_ON=0;

	    /**
	     * Special item codes run 0 to 10, and POK_SPE_MAX 11 is one past the last, so it can size
	     * a table with one slot per special item.
	     */
	    final static byte POK_SPE_EGG		    = 0;
		final static byte POK_SPE_RIDE1         = 1;
        final static byte POK_SPE_RIDE2         = 2;
    	final static byte POK_SPE_RIDE3			= 3;
    	final static byte POK_SPE_RIDE4		    = 4;

		final static byte POK_SPE_MAP		    = 5;
		final static byte POK_SPE_BADGE         = 6;
        final static byte POK_SPE_QUI           = 7;
    	final static byte POK_SPE_ATK			= 8;
    	final static byte POK_SPE_HP		    = 9;

    	final static byte POK_SPE_CS		    = 10;
		final static byte POK_SPE_MAX           = 11;


    	/**
    	 * ITEM_NUM is a byte while KEY is a short, even though 17 would fit in a byte. Comparing
    	 * KEY with a byte still works through numeric promotion.
    	 */
    	final static byte ITEM_NUM              = 4;
        final static short KEY                  = 17;
        
    	/**
    	 * Each of these small NPC state groups restarts at 0. For example, LRSTANDNPC_STATE,
    	 * UDSTANDNPC_STATE, STANDNPC_WAIT and TOUCHNPC_STAND all hold 0, so the field they are
    	 * stored in decides which group a value belongs to.
    	 */
    	final static byte LRSTANDNPC_STATE        = 0;
		final static byte LRSTANDNPC_STATE_RIGHT  = 1;

		final static byte UDSTANDNPC_STATE       = 0;
    	final static byte UDSTANDNPC_STATE_DOWN  = 1;
    	final static byte UDSTANDNPC_STATE_UP    = 2;

		final static byte STANDNPC_WAIT         = 0;
		final static byte STANDNPC_MOVE         = 1;
		final static byte STANDNPC_OVER         = 2;

		final static byte TOUCHNPC_STAND         = 0;
		final static byte TOUCHNPC_BOMB          = 1;
    	final static byte TOUCHNPC_DEAD          = 2;

    	final static byte PUSHNPC_STAND           = 0;
		final static byte PUSHNPC_MOVE            = 1;

	    /**
	     * These three codes, 0, 1 and 2, form their own run, apart from the direction codes that
	     * follow, even though NPC_STATE shares a prefix with them.
	     */
	    final static byte NPC_STATE     = 0;
		final static byte NPC_VISABLE   = 1;
	    
	    final static byte NPC_DIR = 2;
	    /**
	     * The moving codes are the standing codes plus 3: DOWN 0 becomes MOVE_DOWN 3, RIGHT 1
	     * becomes MOVE_RIGHT 4, and UP 2 becomes MOVE_UP 5. Inserting a code between the two runs
	     * would break that offset.
	     */
	    final static byte NPC_STATE_DOWN  = 0;
        final static byte NPC_STATE_RIGHT = 1;
        final static byte NPC_STATE_UP    = 2;
		final static byte NPC_STATE_MOVE_DOWN  = 3;
	    final static byte NPC_STATE_MOVE_RIGHT = 4;
        final static byte NPC_STATE_MOVE_UP    = 5;
	
	
	    /**
	     * NPC kinds run 0x00 to 0x12, which is 0 to 18. NPC_LRMOVE 3 is declared before NPC_UDMOVE
	     * 2. The hex literals are int constants that fit in a byte, so no cast is needed.
	     */
	    final static byte NPC_BUILD    = 0x0000;
		final static byte NPC_NPC      = 0x0001;
	    final static byte NPC_LRMOVE   = 0x0003;
     	final static byte NPC_UDMOVE   = 0x0002;
	    final static byte NPC_FIRE     = 0x0004;
	    final static byte NPC_GROW     = 0x0005;
	    final static byte NPC_SMASH    = 0x0006;
		final static byte NPC_CHOP     = 0x0007;
	    final static byte NPC_PUSH     = 0x0008;
	    final static byte NPC_STAND_RL = 0x0009;
	    final static byte NPC_STAND_UD = 0x000A;
	    final static byte NPC_BUTTON   = 0x000B;
     	final static byte NPC_WIND_UD  = 0x000C;
	     final static byte NPC_WIND_RL  = 0x000D;
        final static byte NPC_LASER    = 0x000E;
        final static byte NPC_DOOR     = 0x000F;
		final static byte NPC_SAND     = 0x0010;
		final static byte NPC_NOWORD    = 0x0011;
		final static byte NPC_NOSHA    = 0x0012;
	    
	    /**
	     * NPC_PX 0 and NPC_PY 1 index a two-element position, and NPC_POS_MAX 2 is that length.
	     */
	    final static byte NPC_PX = 0;
	    final static byte NPC_PY = 1;
	    final static byte NPC_POS_MAX = 2;

		/**
		 * -1 marks the absence of a tile, and real tiles run 0 to 4. MAP_TILE_ICE 3 is declared
		 * before MAP_TILE_WATER 2.
		 */
		final static byte MAP_TILE_NO     = -1;
	    final static byte MAP_TILE_GROUND = 0;
	    final static byte MAP_TILE_WALL   = 1;
     	final static byte MAP_TILE_ICE    = 3;
	    final static byte MAP_TILE_WATER  = 2;
	    final static byte MAP_TILE_SAND   = 4;  
		/**
		 * Door kinds 0 to 3 and door states 0 to 4 share values. For example, DOOR_AUTO and
		 * DOOR_CLOSE are both 0, so a kind and a state must not be stored in one field.
		 */
		final static byte DOOR_AUTO    = 0;
		final static byte DOOR_STATIC  = 1;
		final static byte DOOR_ONEWAY  = 2;
		final static byte DOOR_COLL    = 3;
		final static byte DOOR_CLOSE   = 0;
		final static byte DOOR_OPENING = 1;
    	final static byte DOOR_OPEN    = 2;
    	final static byte DOOR_CLOSEING= 3;
		final static byte DOOR_NOCHAN  = 4;

		/**
		 * The box kinds and box states each use 0 and 1, so BOX_AUTO equals BOX_CLOSE.
		 */
		final static byte BOX_AUTO     = 0;
		final static byte BOX_KEY      = 1;
		final static byte BOX_CLOSE    = 0;
		final static byte BOX_OPEN     = 1;
    	
		/**
		 * This is declared as a short even though 5 fits in a byte. Arithmetic with it promotes to
		 * int either way.
		 */
		final static short CANSKILL_MAX             = 5;

		/**
		 * The CG state codes run 0 to 3 and have no count constant.
		 */
		final static byte CG_STATE0             = 0;

		final static byte CG_STATE1				= 1;
        final static byte CG_STATE2             = 2;
    	final static byte CG_STATE3             = 3;

    	/**
    	 * Two min/max pairs: 40 to 100, and 4 to 8. In each pair the minimum is less than the
    	 * maximum, so a range of max minus min is positive, 60 and 4 respectively.
    	 */
    	final static short PASSOMETERMIN    =  40;
		final static short PASSOMETERMAX    =  100;

		final static short PASSOM_SPR_MIN    =  4;
		final static short PASSOM_SPR_MAX    =  8;
    	
    	/**
    	 * Values run 0 to 20 without gaps, so TASK_ITEM_MAX 21 counts them. From TASK_ITEM19 on,
    	 * each value is one less than the number in its name; for example, TASK_ITEM21 is 20. Use
    	 * the value, not the name.
    	 */
    	final static byte TASK_ITEM0  = 0;
    	final static byte TASK_ITEM1  = 1;
		final static byte TASK_ITEM2  = 2;
		final static byte TASK_ITEM3  = 3;
		final static byte TASK_ITEM4  = 4;
		final static byte TASK_ITEM5  = 5;
		final static byte TASK_ITEM6  = 6;
		final static byte TASK_ITEM7  = 7;
		final static byte TASK_ITEM8  = 8;
		final static byte TASK_ITEM9  = 9;
		final static byte TASK_ITEM10 = 10;
		final static byte TASK_ITEM11 = 11;
		final static byte TASK_ITEM12 = 12;
		final static byte TASK_ITEM13 = 13;
		final static byte TASK_ITEM14 = 14;
		final static byte TASK_ITEM15 = 15;
		final static byte TASK_ITEM16 = 16;
		final static byte TASK_ITEM17 = 17;
		final static byte TASK_ITEM19 = 18;
		final static byte TASK_ITEM20 = 19;
		final static byte TASK_ITEM21 = 20;
		final static byte TASK_ITEM_MAX = 21;
		
        /**
         * The codes are 0, 1, 3 and 4, and no name takes 2. They do not combine as bits: RIGHT 1
         * OR DOWN 4 gives 5, not DOWN_RIGHT 3.
         */
        final static byte SPRITE_TRANS_NO         = 0;
        final static byte SPRITE_TRANS_RIGHT      = 1;
        final static byte SPRITE_TRANS_DOWN_RIGHT = 3;
        final static byte SPRITE_TRANS_DOWN       = 4;
    	/**
    	 * Loading and map-name display each have three phases, 0 to 2.
    	 */
    	final static byte LOAD_STATE_ON  = 0;
		final static byte LOAD_STATE_ING = 1;
		final static byte LOAD_STATE_OFF = 2;
		
		final static byte MAP_NAME_WAIT = 0;
		final static byte MAP_NAME_ON   = 1;
		final static byte MAP_NAME_OFF  = 2;
		
        /**
         * Record store slots cover 0 to 9 but are declared out of order. RMS_MAX 10 counts all
         * ten, so a new slot would take 10.
         */
        final static byte RMS_WORLD     = 1;
		final static byte RMS_GOLD      = 6;
        final static byte RMS_CNTSMS    = 5;
        final static byte RMS_ACTOR     = 0;
		final static byte RMS_SMS       = 4;
        final static byte RMS_RMS       = 3;
		final static byte RMS_EVENT     = 2;
		
		final static byte RMS_POKPET    = 7;
		final static byte RMS_PETBALL   = 9;
		final static byte RMS_CONITEM   = 8;
				
    	final static byte RMS_MAX    = 10;    	
    	
		/**
		 * These SMS state codes run 100 to 104. Since a byte holds at most 127, only 23 more codes
		 * can follow in this range before a wider type is needed.
		 */
		final static byte SMSSTATE_CHECK  = 100;
		final static byte SMSSTATE_BALL   = 101;
		final static byte SMSSTATE_GOLD   = 102;
		final static byte SMSSTATE_LEVEL  = 103;
		final static byte SMSSTATE_BADGE  = 104;
		
		
    	/**
    	 * Fixed record widths used for frame, action and module data, from 2 to 5 units.
    	 */
    	final static byte FRAMEDATALENGTH=4;
    	
    	final static byte ACTIONDATALENGTH  =2;
    	final static byte ACTIONDATALENGTHSP=4;
    	final static byte MODULEDATALENGTH=5;
    	
		/**
		 * ANIMATE_ONCE is 0, while the repeat and hold modes use the negatives -1 and -2. A sign
		 * test separates the looping and holding modes from the single-play mode.
		 */
		final static byte ANIMATE_ONCE          =0x00;
    	final static byte ANIMATE_REPEAT        =-1;
		final static byte ANIMATE_HOLD          =-2;
		
		/**
		 * Camera modes run 0 to 3.
		 */
		final static byte CAMERA_COMMON         =0;
		final static byte CAMERA_TARGET         =1;
		final static byte CAMERA_TRACK          =2;
		final static byte CAMERA_RATE           =3;
		
		/**
		 * Ornament codes run 0x00 to 0x0B, which is 0 to 11, and have no count constant.
		 */
		final static byte ADORN_STONE           =0x00;
		final static byte ADORN_CONCH           =0x01;
		final static byte ADORN_SHELL           =0x02;
		final static byte ADORN_CROW            =0x03;
		final static byte ADORN_KEEL            =0x04;
		
		final static byte ADORN_BEE             =0x05;
		final static byte ADORN_CRAB            =0x06;
		final static byte ADORN_BONE            =0x07;
		final static byte ADORN_CIRRUS          =0x08;
		final static byte ADORN_FISH            =0x09;
		
		final static byte ADORN_LEAF            =0x0A;
		final static byte ADORN_RADAR           =0x0B;
		
		/**
		 * Battle states run 0x00 to 0x18, which is 0 to 24, without gaps. BATTLESTATE_MENUSKILL
		 * 0x13 is declared before BATTLESTATE_PETMENU 0x12. A new state would take 0x19.
		 */
		final static byte BATTLESTATE_INTO      = 0x00;
        final static byte BATTLESTATE_ACTION    = 0x01;
		final static byte BATTLESTATE_COMMAND   = 0x02;
        final static byte BATTLESTATE_SKILLSLCT = 0x03;
		final static byte BATTLESTATE_ITEMSLCT  = 0x04;
		final static byte BATTLESTATE_PETSLCT   = 0x05;
        final static byte BATTLESTATE_TARGETSLCT= 0x06;
        final static byte BATTLESTATE_EXECUTE   = 0x07;
        
        final static byte BATTLESTATE_WIN       = 0x08;
        final static byte BATTLESTATE_LOSE      = 0x09;
        final static byte BATTLESTATE_ESCAPE    = 0x0A;
		final static byte BATTLESTATE_SHOP      = 0x0B;
		
		final static byte BATTLESTATE_EBUFDEBUF = 0x0C;
		final static byte BATTLESTATE_ABUFDEBUF = 0x0D;         
        final static byte BATTLESTATE_EVO       = 0x0E;
		final static byte BATTLESTATE_CHANGE    = 0x0F;
		
		final static byte BATTLESTATE_PETITEM   = 0x10;
		final static byte BATTLESTATE_PETCATCH  = 0x11;
		final static byte BATTLESTATE_MENUSKILL = 0x13;    
		final static byte BATTLESTATE_PETMENU   = 0x12;
		final static byte BATTLESTATE_SELECT    = 0x14;
        final static byte BATTLESTATE_PETBALL   = 0x15;
		final static byte BATTLESTATE_LEVELUP   = 0x16;
        final static byte BATTLESTATE_LEARNSKILL= 0x17;   		
		final static byte BATTLESTATE_REVIVE    = 0x18;

		/**
		 * Battle commands run 0 to 5.
		 */
		final static byte BAT_SKILL     = 0x00;
		final static byte BAT_CATCH     = 0x01;
		final static byte BAT_ITEM      = 0x02;
		final static byte BAT_PET       = 0x03;
		final static byte BAT_SHOP      = 0x04;
		final static byte BAT_ESCAPE    = 0x05;

		/**
		 * The pet menu entries are 0 to 2, and the award kinds below are 0 to 6.
		 */
		final static byte PETMENU_JOIN   = 0x00;
		final static byte PETMENU_SKILL  = 0x01;
		final static byte PETMENU_EVOLVE = 0x02;
		
		final static byte AWARD_TASK_BUY=0x00;
		final static byte AWARD_TASK_MAT=0x01;
		final static byte AWARD_TASK_SPE=0x02;
		final static byte AWARD_TASK_MON=0x03;
		final static byte AWARD_TASK_BAD=0x04;
		final static byte AWARD_TASK_TIT=0x05;
		final static byte AWARD_TASK_PET=0x06;
		
		
		/**
		 * ACTOR_NPC and ACTOR_PET are both 0, so a switch can use only one of them as a case
		 * label, and no test can tell them apart. ACTOR_MAX 4 is one past ACTOR_ITEM 3.
		 */
		final static byte ACTOR_NPC          =0x00;
		final static byte ACTOR_PET          =0x00;
		final static byte ACTOR_DOOR         =0x01;
		final static byte ACTOR_ENEMY        =0x02;
		final static byte ACTOR_ITEM         =0x03;
		final static byte ACTOR_MAX          =0x04;

		/**
		 * Index 0 and index 1 of a two-element sprite/image pair.
		 */
		final static byte OBJECTSPRITE_SPRITE_ID=0x00;
		final static byte OBJECTSPRITE_IMAGE_ID =0x01;
		
		/**
		 * Face codes run 0x00 to 0x10, which is 0 to 16, and FACE_NO 0 means no face.
		 */
		final static byte FACE_NO             = 0x00;
        final static byte FACE_YW             = 0x01;
        final static byte FACE_TQ             = 0x02;
        final static byte FACE_QJ             = 0x03;
        final static byte FACE_HL             = 0x04;
        final static byte FACE_LH             = 0x05;

		final static byte FACE_KQ             = 0x06;
        final static byte FACE_JY             = 0x07;
        final static byte FACE_JH             = 0x08;
        final static byte FACE_HS             = 0x09;
        final static byte FACE_HX             = 0x0A;
		final static byte FACE_DP             = 0x0B;
        final static byte FACE_ZZ             = 0x0C;
        final static byte FACE_DD             = 0x0D;
        final static byte FACE_YY             = 0x0E;
        final static byte FACE_HJ             = 0x0F;
       
	
		final static byte FACE_EGG            = 0x10;		


     /**
      * These three are declared as short. TOTAL_TASK 0x00C8 is 200, which is out of byte range, so
      * the wider type is required for it.
      */
     final static short GYM_SCENE            =0x0009;
     final static short TOTAL_TASK           =0x00C8;
     final static short MAZE_SCENE           =0x000A;

     /**
      * Three kinds, 0 to 2, and NPC_MAX 3 counts them.
      */
     final static byte BQ_DIALOG            =0x00;
     final static byte BQ_TASK              =0x01;
     final static byte BQ_SPE               =0x02;

	final static byte NPC_MAX              =0x03;
    
    final static byte QT_MAIN   =0x00;
    final static byte QT_SINGLE =0x01;
    

     /**
      * Player states run 0x00 to 0x0A, which is 0 to 10, without gaps.
      */
     final static byte PLAYER_STATE_STAND    =0x00;
     final static byte PLAYER_STATE_RUN      =0x01;
     final static byte PLAYER_STATE_SWIM     =0x02;
	 final static byte PLAYER_STATE_SWIM_WAIT=0x03;
     final static byte PLAYER_STATE_DEAD     =0x04;
     final static byte PLAYER_STATE_FALL     =0x05;
	 final static byte PLAYER_STATE_SLIDE    =0x06;
	 final static byte PLAYER_STATE_AUTOMOVE =0x07;
     final static byte PLAYER_STATE_TRANSMIT =0x08;
     final static byte PLAYER_STATE_TRANSL   =0x09;
     final static byte PLAYER_STATE_TRANSR   =0x0A;
     
     
     /**
      * Pet attribute codes run 0 to 5. PET_PRO_MAX is 7, not 6, so it is not a plain count of the
      * names above it. PET_FULL 2 shares its value with PET_ATK.
      */
     final static byte PET_QU       =0x00 ;
     final static byte PET_HP       =0x01 ;
     final static byte PET_ATK      =0x02 ;
     final static byte PET_DEF      =0x03 ;
     final static byte PET_AG       =0x04 ;
     final static byte PET_CARRY_ITEM      =0x05 ;    
     final static byte PET_PRO_MAX         =0x07 ;
     final static byte PET_FULL            =0x02 ;
     final static short PET_DEP_SKILL      =0x000A ;
     /**
      * The seven ways a pet is obtained, 0 to 6.
      */
     final static byte PET_GET_CATCH       =0x00 ; 
     final static byte PET_GET_EVOLE1      =0x01 ; 
     final static byte PET_GET_EVOLE2      =0x02 ;
     final static byte PET_GET_DISS        =0x03 ;
     final static byte PET_GET_HATCH       =0x04 ;
     final static byte PET_GET_QUEST       =0x05 ;
     final static byte PET_GET_INIT        =0x06 ;
     final static byte PET_QUA_NORMAL      =0x00;
     final static byte PET_QUA_RARE        =0x01;
     final static byte PET_QUA_DOGZ        =0x02;
     final static byte PET_QUA_MOUNT       =0x03;
     /**
      * These three form one run, 0 to 2, even though the names mix "EVOLE" and "DISS".
      */
     final static byte PET_EVOLE_NO        =0x00;
     final static byte PET_EVOLE_ON        =0x01;
     final static byte PET_DISS_ON         =0x02;
     final static byte PET_MAP_NO          =0x00;
     final static byte PET_MAP_MEET        =0x01;
     final static byte PET_MAP_SAVE        =0x02;
     final static byte BANK_PET_ON         =0x01;
     
     /**
      * Compared by value, the start codes rise as FIRE 0, WOOD 16, LAND 32, WATER 48, THUNDER 64,
      * SOUL 76, WIND 88, ending at MAX 100. The first four gaps are 16 and the last three are 12.
      * This value order differs from the declaration order.
      */
     final static byte PET_DB_FIRE        =0x00;
     final static byte PET_DB_WOOD        =0x10;
     final static byte PET_DB_WATER       =0x30;
     final static byte PET_DB_LAND        =0x20;
     final static byte PET_DB_THUNDER     =0x40;
     final static byte PET_DB_WIND        =0x58;
     final static byte PET_DB_SOUL        =0x4C;
     final static byte PET_DB_MAX         =0x64;
     
     /**
      * DB_PET 0 is a table id, while DB_PET_DEP 1 and DB_PET_GET 2 take indices 1 and 2. The field
      * list below starts at 0 and then resumes at 3.
      */
     final static byte DB_PET=0x00;

     final static byte DB_PET_DEP =0x01;
     final static byte DB_PET_GET =0x02;
     
     /**
      * Each stat takes three consecutive fields: HP 5, 6, 7; ATK 8, 9, 10; DEF 11, 12, 13; AG 14,
      * 15, 16. DB_PET_MAX 0x17, which is 23, is one past DB_PET_QUATYPE 0x16.
      */
     final static byte DB_PET_NAME=0x00;
     final static byte DB_PET_QUALOW=0x03;
     final static byte DB_PET_QUAHIG=0x04;
     final static byte DB_PET_HP=0x05;
     final static byte DB_PET_HPA=0x06;
     final static byte DB_PET_HPB=0x07;
     final static byte DB_PET_ATK=0x08;
     final static byte DB_PET_ATKA=0x09;
     final static byte DB_PET_ATKB=0x0A;
     final static byte DB_PET_DEF=0x0B;
     final static byte DB_PET_DEFA=0x0C;
     final static byte DB_PET_DEFB=0x0D;
     final static byte DB_PET_AG=0x0E;
     final static byte DB_PET_AGA=0x0F;
     final static byte DB_PET_AGB=0x10;
     final static byte DB_PET_SPRID=0x11;
     final static byte DB_PET_SORT=0x12;
     final static byte DB_PET_EVOLVE=0x13;
     final static byte DB_PET_EVITEM=0x14;
     final static byte DB_PET_ITEMNUM=0x15;
     final static byte DB_PET_QUATYPE =0x16; 
     final static byte DB_PET_MAX=0x17;
     
    /**
     * SK_NO, SK_BUF and SK_DEBUF are 0, 1 and 2. These differ from BUF_TYPE 0 and DEBUF_TYPE 1
     * further down, so the two groups cannot be used interchangeably.
     */
    final static byte SK_NO    =0;
    final static byte SK_BUF   =1;
    final static byte SK_DEBUF =2;
    
    /**
     * Pet classes 0 to 6 and badges 0 to 7 agree for fire, wood, land, water and soul. They differ
     * for the rest: PET_CLASS_THUNDER is 4 but BADGE_THUNDER is 6, and PET_CLASS_WIND is 6 but
     * BADGE_WIND is 4. Do not convert one to the other by value.
     */
    final static byte PET_CLASS_LAND    =0x02 ;
    final static byte PET_CLASS_WOOD    =0x01 ;
    final static byte PET_CLASS_FIRE    =0x00 ;
    final static byte PET_CLASS_WATER   =0x03 ;
    final static byte PET_CLASS_THUNDER =0x04 ;
    final static byte PET_CLASS_SOUL    =0x05 ;
    final static byte PET_CLASS_WIND    =0x06 ;
    final static byte PET_CLASS_MAX     =0x07 ;

    final static byte BADGE_FIRE        =0x00 ;
    final static byte BADGE_WOOD        =0x01 ;
    final static byte BADGE_LAND        =0x02 ;
    final static byte BADGE_WATER       =0x03 ;
    final static byte BADGE_WIND        =0x04 ;
    final static byte BADGE_SOUL        =0x05 ;
    final static byte BADGE_THUNDER     =0x06 ;
    final static byte BADGE_GOLD        =0x07 ;
    final static byte BADGE_MAX         =0x08 ;

    /**
     * Three small runs: STATE/PROP as 0 and 1, NO/OFF/ON as 0 to 2, and NOQH/QH as 0 and 1.
     */
    final static byte BADGE_STATE       =0x00 ;
    final static byte BADGE_PROP        =0x01 ;
    final static byte BADGE_NO          =0x00 ;
    final static byte BADGE_OFF         =0x01 ;
    final static byte BADGE_ON          =0x02 ;
    final static byte BADGE_NOQH        =0x00 ;
    final static byte BADGE_QH          =0x01 ;
    final static short BADGE_NPC        =0x0011 ;
    
    /**
     * Field counts for the three item tables: the S fields run 0 to 2 (3), the M fields 0 to 6
     * (7), and the B fields 0 to 8 (9).
     */
    final static byte DB_ITEM_BMAX =0x09;
    final static byte DB_ITEM_MMAX =0x07;
    final static byte DB_ITEM_SMAX =0x03;
    
     /**
      * DB_SKILL is table id 1. DB_SKILL_MAX 0x0A, which is 10, is one past DB_SKILL_TYPE 9.
      */
     final static byte DB_SKILL              =0x01 ;      
     final static byte DB_SKILL_MAX          =0x0A ;      
     
     final static byte DB_SKILL_DEP          =0x00;
     final static byte DB_SKILL_NAME         =0x01;
     final static byte DB_SKILL_DES          =0x02;
     final static byte DB_SKILL_KILL         =0x03;
     final static byte DB_SKILL_LEVEL        =0x04;
     
     /**
      * These index a separate five-slot level list, 0 to 4. The numbers in the names are not the
      * stored values.
      */
     final static byte DB_SKILL_LEVEL5       =0x00;
     final static byte DB_SKILL_LEVEL10      =0x01;
     final static byte DB_SKILL_LEVEL20      =0x02;
     final static byte DB_SKILL_LEVEL30      =0x03;
     final static byte DB_SKILL_LEVEL40      =0x04;
     
     /**
      * DB_SKILL_LMAX 5 counts the level slots. DB_SKILL_TIME also holds 5, but as a skill field
      * index. DB_SKILL_VALUE 8 equals DB_SKILL_STUDY 8, so both names reach the same field.
      */
     final static byte DB_SKILL_LMAX         =0x05;
     final static byte DB_SKILL_TIME         =0x05;     
     final static byte DB_SKILL_STATE        =0x06;
     final static byte DB_SKILL_REMARK       =0x07;
     final static byte DB_SKILL_STUDY        =0x08;
     final static byte DB_SKILL_TYPE         =0x09;     
     final static byte DB_SKILL_VALUE        =0x08;
     
     
     final static byte DB_SPRITE             =0x09;
     
     /**
      * Field indices for the small item table, 0 to 2, bounded by DB_ITEM_SMAX 3.
      */
     final static byte DB_ITEM_SNAME          =0x00;
     final static byte DB_ITEM_SICON          =0x01;
     final static byte DB_ITEM_SDESC          =0x02;
     
     /**
      * Field indices for the middle item table, 0 to 6, bounded by DB_ITEM_MMAX 7.
      */
     final static byte DB_ITEM_MNAME          =0x00;
     final static byte DB_ITEM_MICON          =0x01;
     final static byte DB_ITEM_MDESC          =0x02;
     final static byte DB_ITEM_MPRICE         =0x03;
     final static byte DB_ITEM_MPTYPE         =0x04;
     final static byte DB_ITEM_MPARAM1        =0x05;
     final static byte DB_ITEM_MPARAM2        =0x06;

     
     /**
      * Field indices for the big item table, 0 to 8, bounded by DB_ITEM_BMAX 9.
      */
     final static byte DB_ITEM_BNAME          =0x00;
     final static byte DB_ITEM_BICON          =0x01;
     final static byte DB_ITEM_BDESC          =0x02;
     final static byte DB_ITEM_BPRICE         =0x03;
     final static byte DB_ITEM_BPTYPE         =0x04;
     final static byte DB_ITEM_BTYPE          =0x05;
     final static byte DB_ITEM_BPARAM1        =0x06;
     final static byte DB_ITEM_BPARAM2        =0x07;
     final static byte DB_ITEM_BPARAM3        =0x08;
     
     /**
      * Together with DB_PET 0, DB_SKILL 1, DB_BADGE 2, DB_BUF 6, DB_DEBUF 7 and DB_SPRITE 9, these
      * table ids fill 0 to 9 except 8.
      */
     final static byte DB_ITEM_SPECIAL     =0x05;
     final static byte DB_ITEM_BUY         =0x04;
     final static byte DB_ITEM_MATERIAL    =0x03;  
     final static byte DB_ITEM_EQUIP       =0x0C;
     
     /**
      * Badge fields run 0 to 6, and DB_BADGE_MAX 7 counts them.
      */
     final static byte DB_BADGE        =0x02;
     final static byte DB_BADGE_NAME   =0x00;    	
     final static byte DB_BADGE_ICON   =0x01;
     final static byte DB_BADGE_DES1   =0x02;    	
     final static byte DB_BADGE_DES2   =0x03;
     final static byte DB_BADGE_GETWAY =0x04;    	
     final static byte DB_BADGE_PARAM1 =0x05;
     final static byte DB_BADGE_PARAM2 =0x06;        
     final static byte DB_BADGE_MAX    =0x07;     
     
     /**
      * Buff fields run 0 to 4, and DB_BUF_MAX 5 counts them.
      */
     final static byte DB_BUF        =0x06;
     final static byte DB_BUF_NAME   =0x00;    	
     final static byte DB_BUF_DESC   =0x01;
     final static byte DB_BUF_RD     =0x02;    	
     final static byte DB_BUF_PARAM1 =0x03;
     final static byte DB_BUF_PARAM2 =0x04;        
     final static byte DB_BUF_MAX    =0x05;   
     
     final static byte DB_DEBUF        =0x07;
     
     /**
      * DB_MAX 10 is one past the highest table id listed above, DB_SPRITE 9.
      */
     final static byte DB_MAX        =0x0A ;
     
     /**
      * Quest states run 0 to 6.
      */
     final static byte QUEST_OPEN   = 0x00 ;
     final static byte QUEST_START  = 0x01 ;
     final static byte QUEST_READY  = 0x02 ;
     final static byte QUEST_FIN    = 0x03 ;
     final static byte QUEST_REOPEN = 0x04 ;
     final static byte QUEST_PAUSE  = 0x05 ;
     final static byte QUEST_STOP   = 0x06 ;
     
     
    /**
     * Ball animation phases run 0 to 4.
     */
    final static byte BALL_THROW   =0x00 ;
    final static byte BALL_OPEN    =0x01 ;
    final static byte BALL_SPIN    =0x02 ;
    final static byte BALL_FALL    =0x03 ;
    final static byte BALL_REOPEN  =0x04 ;
    
    /**
     * This is declared as a short, but 127 is also the largest byte value, so it fits either type.
     */
    final static short TOTAL_ROOM =127;
    
    /**
     * OBJECT_SAVE 0 and POS_SAVE 1 are two slots, and OBJECT_MAX 2 counts them.
     */
    final static short OBJECT_SAVE= 0x0000 ;
    final static short OBJECT_MAX = 0x0002 ;
    final static short POS_SAVE  =0x0001 ;
    
    
    
     /**
      * Quest opening conditions run 0 to 6, and completion conditions below also run 0 to 6. The
      * two groups share values, so each needs its own field.
      */
     final static byte OPEN_TASK_ITEM      =0x00;
     final static byte OPEN_TASK_SOVER     =0x01;
     final static byte OPEN_TASK_PETNUM    =0x02;
     final static byte OPEN_TASK_PETTYPE   =0x03;                       
     final static byte OPEN_TASK_PETID     =0x04;                       
     final static byte OPEN_TASK_MOVER     =0x05;
     final static byte OPEN_TASK_MDO       =0x06;
     
     
     
     final static byte COM_TASK_PETID     =0x00;
     final static byte COM_TASK_TITEM     =0x01;
     final static byte COM_TASK_BEATNPC   =0x02;
     final static byte COM_TASK_CITEM     =0x03; 
     final static byte COM_TASK_DIALOG    =0x04;
     final static byte COM_TASK_PETTYPE   =0x05;    
     final static byte COM_TASK_PETDEP    =0x06;    
     
    /**
     * Enemy movement states run 0 to 3.
     */
    final static byte ENEMY_STATE_STAND=0x00  ;
	final static byte ENEMY_STATE_RUN  =0x01  ;
	final static byte ENEMY_STATE_BACK =0x02  ;
	final static byte ENEMY_STATE_CLOSETO =0x03  ;

     
    /**
     * Ride pet kinds run 0 to 3.
     */
    final static byte RIDEPET_BIRD=0x00;
    final static byte RIDEPET_SOUL=0x01;
    final static byte RIDEPET_FLY =0x02;
	final static byte RIDEPET_KILL =0x03;
    
    /**
     * Two layer runs reuse 0 to 2. For example, LAYER_COLLIDE and LAYER_ACTOR_TOP are both 0, and
     * LAYER_HIDE 3 extends only the second run.
     */
    final static byte LAYER_COLLIDE=0x00;     
    final static byte LAYER_GROUND =0x01;     
    final static byte LAYER_SURFACE=0x02;     
    final static byte LAYER_ACTOR_TOP =0x00;
    final static byte LAYER_ACTOR  =0x01;     
    final static byte LAYER_ACTOR_DOWN =0x02;
    final static byte LAYER_HIDE   =0x03;
    
    /**
     * Battle types run 0 to 2.
     */
    final static byte BATTLETYPE_FIELD=0;
    final static byte BATTLETYPE_BOSS=1;
    final static byte BATTLETYPE_NPC =2;
    
     /**
      * Levels 0 to 2 are counted by PET_EXCIT_MAX 3. PET_EXCIT 6 is a separate value outside that
      * range.
      */
     final static byte  PET_EXCIT_0   =0x00;
     final static byte  PET_EXCIT_1   =0x01;
     final static byte  PET_EXCIT_2   =0x02;
     final static byte  PET_EXCIT_MAX =0x03;
     final static byte  PET_EXCIT =0x06;
     
     final static byte SHOP_NUM=0x04 ;
    

   /**
    * Two pairs of thresholds: 10 and 30, and 30 and 40. Each pair rises from the 1 value to the 2
    * value.
    */
   final static byte ENEMY_NUM1=10;
   final static byte ENEMY_NUM2=30;
   final static byte ENEMY_PET=1;
   final static byte ENEMY_LEVEL1=30;
   final static byte ENEMY_LEVEL2=40;
    
    
     final static byte BUF_TYPE=0x00;
     final static byte BUF_DEBUF_NUM=0x03;
    
    /**
     * Buff codes fill 0x00 to 0x0F, which is 0 to 15, but are declared out of order. BUF_MAX 0x10,
     * which is 16, is one past the highest.
     */
    final static byte  BUF_BRAMBLE   =0x02;  
    final static byte  BUF_RECOVER   =0x03;  
	final static byte  BUF_DEF    =0x04;  
	final static byte  BUF_INVISIBLE    =0x05;  
	final static byte  BUF_STEAL    =0x0B;  
	final static byte  BUF_TENACITY =0x06;  
	final static byte  BUF_SAVE   =0x00;  
	final static byte  BUF_REVIVE   =0x0F;  
	final static byte  BUF_STONES    =0x0E;  
 	final static byte  BUF_BRUTEF     =0x0A;  
	final static byte  BUF_INATK     =0x01;  
	final static byte  BUF_PETRIF  =0x0D;  
	
	final static byte  BUF_ACCELE  =0x0C;  
	final static byte  BUF_VOLTAGE =0x08;  
	final static byte  BUF_FLINT  =0x09;  
	
	
	final static byte  BUF_NIMBLE  =0x07;  
    final static byte  BUF_MAX  =0x10;  
    
    
    /**
     * Debuff codes run 0 to 10 in order, and DEBUF_MAX 11 counts them.
     */
    final static byte DEBUF_BURN  =0x00;  
	final static byte DEBUF_MEGRIM  =0x01;  
	final static byte DEBUF_TWINE =0x02;  
	final static byte DEBUF_PLANT =0x03;  
	final static byte DEBUF_BLIND =0x04;
	
	final static byte DEBUF_SLOW=0x05;
	final static byte DEBUF_STALENESS=0x06;
	final static byte DEBUF_LOSEDE=0x07;
	final static byte DEBUF_GHOST=0x08;
	final static byte DEBUF_CHAOS=0x09;
	
	final static byte DEBUF_PALSY=0x0A;
	final static byte DEBUF_MAX=0x0B;
    
    
       final static byte SKILL_NUM =0x03;

    final static byte DEBUF_TYPE=0x01;
    
	/**
	 * Consumable effect codes run 0x00 to 0x0A, which is 0 to 10, and have no count constant.
	 */
	final static byte  CONITEM_BALL=0x00;
	final static byte  CONITEM_HP=0x01;  
	final static byte  CONITEM_ENERGY=0x02;  
	final static byte  CONITEM_HPEN=0x03;
	final static byte  CONITEM_REHPEN=0x04; 
	final static byte  CONITEM_REEFFECT=0x05;  
	final static byte  CONITEM_EXCIT=0x06;  
	
	final static byte  CONITEM_HAMMER    =0x07;  
    final static byte  CONITEM_DISPLAY  =0x08;  
	final static byte  CONITEM_ACC   =0x09;
	final static byte  CONITEM_AVERT  =0x0A; 

    
     /**
      * Both are short. LEVELUP_OFF 200 would overflow a byte.
      */
     final static short LEVELUP_OFF   =200;
    final static short LEVELUP_FACTOR =15;

  
  /**
   * Four pet types, 0 to 3. PET_SORT_MAX 4 below equals that count.
   */
  final static byte PET_TYPEA       =0x00;
	final static byte PET_TYPEB       =0x01;
	final static byte PET_TYPEC       =0x02;
	final static byte PET_TYPED       =0x03;
		
	/**
	 * Battle pose states for a pet run 0 to 4.
	 */
	final static byte PETSTATE_STAND  =0x00;
	final static byte PETSTATE_ATK    =0x01;
	final static byte PETSTATE_HURT   =0x02;
	final static byte PETSTATE_DEAD   =0x03;
	final static byte PETSTATE_ENTER  =0x04;
	

  final static byte PET_SORT_MAX=0x04;
 
 }
