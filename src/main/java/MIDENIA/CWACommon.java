/*
 * Shared base for game screens. It keeps static screen size, frame rate, fonts and background
 * colour, fills numbered text templates from CWADataManager.chs, draws digit strings from an image
 * strip, limits keys during tutorial steps and runs the in-game SMS purchase flow. A purchase goes
 * setSmsType to pick the item and reset the counters, then setSmsState(SMS_STATE_READY) to show
 * the prompt, then updateSMS or sendSms on the player's choice to post the request to
 * PetKingActivity, then smsR or NotifyWMAResult to apply the reward through smsSuccess. The
 * tutorial state (teachId, teachStep, canKey) is static and shared by all screens, while smsState,
 * _gui and the curNum/tolNum counters belong to each instance. Subclasses supply the lifecycle
 * methods at the end.
 */
package MIDENIA;

import MIDENIA.cwabase2d.CWADataManager;

import RENBEVO.RENBEVOManager;

import com.calsaVia.wipay.PetKingActivity;

import game.GameEvent;
import game.GamePlayer;
import game.GameUI;
import game.GameWorld;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public abstract class CWACommon extends CWAInput {
	// 引导按键限制的下标
	public static final byte TEACH_KEY = 0;
	/**
	 * Column 1 of a canKey row holds the only list index allowed, or -1 for any index. Column 2
	 * holds the side (lr) that the index rule applies to.
	 */
	public static final byte TEACH_INDEX = 1;
	public static final byte TEACH_LR = 2;

	/**
	 * Tutorial ids are used as row indexes into canKey, so every id must stay below TEACH_MAX, the
	 * row count.
	 */
	public static final byte TEACH_CATCH = 0;
	public static final byte TEACH_EQUIP = 1;
	public static final byte TEACH_EVOLVE = 4;
	public static final byte TEACH_FORCE = 5;
	public static final byte TEACH_ACCE = 6;
	public static final byte TEACH_MAX = 7;
	/** 屏幕宽 */
	private static short _scrWidth;
	/** 屏幕高 */
	private static short _scrHeight;
	/** 帧率 */
	private static int _fps;
	/** 大字体 */
	private static Font _fontLarge;
	/** 小字体 */
	private static Font _fontSmall;
	/** 屏幕底色 */
	private static int _backColor;
	/** 游戏id */
	private static final String gameId = "116";
	// 短信状态
	public static boolean isHaveSms = false;
	/**
	 * Set true by sendSms and false when the tip closes.
	 */
	public static boolean isSmsSend = false;
	// 引导
	public static byte teachId = -1;
	/**
	 * clearTeach resets this to 0.
	 */
	public static byte teachStep = 0;
	/**
	 * Holds one three-byte row per tutorial id, read through teachId. Every cell starts at 0, so
	 * column 0 matches none of the values 1 to 3 until setTeachKey stores one.
	 */
	private static byte[][] canKey = new byte[TEACH_MAX][3];
	
	/**
	 * Must be set before setSmsState runs, because every state except close and info drives its
	 * tip box.
	 */
	public GameUI _gui;// 存储gameui
	public RENBEVOManager _ui;
	public byte gamestate;
	public byte prestate;
	
	/**
	 * Call this before the size getters are used; until then they return 0.
	 */
	public static void setScreen(short width, short height) {
		_scrWidth = width;
		_scrHeight = height;
	}
	
	public static short getWidth() {
		return _scrWidth;
	}
	
	public static short getHeight() {
		return _scrHeight;
	}
	
	/**
	 * Integer halving truncates, so a width of 241 gives 120.
	 */
	public static short getHalfWidth() {
		return (short) (_scrWidth / 2);
	}
	
	public static short getHalfHeight() {
		return (short) (_scrHeight / 2);
	}
	
	public static void setFPS(int fps) {
		_fps = fps;
	}
	
	public static int getFPS() {
		return _fps;
	}
	
	/**
	 * 设置屏幕底色
	 */
	public static void setBackColor(int backColor) {
		_backColor = backColor;
	}
	
	/**
	 * 返回屏幕底色
	 */
	public static int getBackColor() {
		return _backColor;
	}
	
	/**
	 * 取小字体
	 */
	public static Font getFontSmall() {
		// The font is created on first request and reused afterwards.
		if (_fontSmall == null) {
			_fontSmall = Font
					.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		}
		return _fontSmall;
	}
	
	/**
	 * 取大字体
	 */
	public static Font getFontLarge() {
		if (_fontLarge == null) {
			_fontLarge = Font
					.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		}
		return _fontLarge;
	}
	
	/**
	 * 取得中文字的宽度
	 */
	public static int getFontWidth() {
		// Returns 18 pixels until getFontSmall has created the small font. After that it measures
		// one sample Chinese character.
		return (_fontSmall == null) ? 18 : _fontSmall.stringWidth("宠");
	}
	
	/**
	 * 取得字体的高度
	 */
	public static int getFontHeight() {
		// Reads _fontSmall directly, so getFontSmall must have run at least once before this.
		return _fontSmall.getHeight();
	}
	
	/**
	 * 取字符串的宽度
	 */
	public static int getStrWidth(String str) {
		// Goes through getFontSmall, so the font is created on first use.
		return getFontSmall().stringWidth(str);
	}
	
	/**
	 * Index 0 is kept for the empty string and is never looked up. Every other index goes straight
	 * into CWADataManager.chs.
	 */
	public static String STR(int index) {
		return (index == 0) ? "" : CWADataManager.chs[index];
	}
	
	/**
	 * Only the first %s is replaced, by the decimal text of d. A template without %s comes back
	 * unchanged. For example, "Lv%s" with d=7 gives "Lv7".
	 */
	public static String STR(int index, int d) {
		String ret = "";
		if (index == 0) {
			ret = "";
		} else {
			// Each STR(index) call looks the template up again. pos + 2 skips the two marker
			// characters.
			int pos = STR(index).indexOf("%s");
			if (pos == -1) {
				ret = STR(index);
			} else {
				ret = STR(index).substring(0, pos) + d
						+ STR(index).substring(pos + 2);
			}
		}
		return ret;
	}

	/**
	 * Works like the int version, but inserts d as given.
	 */
	public static String STR(int index, String d) {
		String ret = "";
		if (index == 0) {
			ret = "";
		} else {
			int pos = STR(index).indexOf("%s");
			if (pos == -1) {
				ret = STR(index);
			} else {
				ret = STR(index).substring(0, pos) + d
						+ STR(index).substring(pos + 2);
			}
		}
		return ret;
	}

	/**
	 * Takes a literal template rather than a table index. It splits at the first '&' and resumes
	 * two characters later, so d takes the place of the '&' and the character after it. Without an
	 * '&' the template is returned as is.
	 */
	public static String STR(String index, String d) {

		String ret = "";
		int pos = index.indexOf("&");
		if (pos != -1) {
			ret = index.substring(0, pos) + d + index.substring(pos + 2);
		} else {
			ret = index;
		}
		return ret;
	}

	/**
	 * Fills every %s in order from data, and each search starts after the previous marker. data
	 * needs at least as many entries as there are markers. For example, "%s/%s" with {1,3} gives
	 * "1/3".
	 */
	public static String STR(int index, int[] data) {
		String ret = "";
		if (index == 0) {
			ret = "";
		} else {
			int i = 0;
			int pos = STR(index).indexOf("%s", 0);
			if (pos != -1) {
				int tempPos = 0;
				while (pos != -1) {
					ret += STR(index).substring(tempPos, pos);
					ret += data[i];
					i++;
					tempPos = pos + 2;
					pos = STR(index).indexOf("%s", tempPos);
				}
				// Appends whatever follows the last marker.
				ret += STR(index).substring(tempPos);
			} else {
				ret = STR(index);
			}
		}
		return ret;
	}

	/**
	 * Fills a literal string the same way. An empty string is returned at once.
	 */
	public static String STR(String str, int[] data) {
		if (str.equals(""))
			return str;
		String ret = "";
		int i = 0;
		int pos = str.indexOf("%s", 0);
		if (pos != -1) {
			int tempPos = 0;
			while (pos != -1) {
				ret += str.substring(tempPos, pos);
				ret += data[i];
				i++;
				tempPos = pos + 2;
				pos = str.indexOf("%s", tempPos);
			}
			ret += str.substring(tempPos);
		} else {
			ret = str;
		}
		return ret;
	}

	/**
	 * Same fill as the int[] version, with text values.
	 */
	public static String STR(int index, String[] data) {
		String ret = "";
		if (index == 0) {
			ret = "";
		} else {
			int i = 0;
			int pos = STR(index).indexOf("%s", 0);
			if (pos != -1) {
				int tempPos = 0;
				while (pos != -1) {
					ret += STR(index).substring(tempPos, pos);
					ret += data[i];
					i++;
					tempPos = pos + 2;
					pos = STR(index).indexOf("%s", tempPos);
				}
				ret += STR(index).substring(tempPos);
			} else {
				ret = STR(index);
			}
		}
		return ret;
	}
	
	/**
	 * Draws imgStr one glyph at a time from a horizontal strip in img, where each cell is width
	 * pixels wide and size pixels tall. Digits pick cells 0 to 9, and '+' or '-' pick cell 10.
	 * mode 0 puts the first glyph at x, 1 centres the glyph left edges on x, and 2 puts the last
	 * glyph at x; any other mode draws nothing.
	 */
	public void drawNum(Graphics g, Image img, String imgStr, int x, int y,
			int width, int size, int mode) {
		for (int i = 0; i < imgStr.length(); i++) {
			char _char = imgStr.charAt(i);
			if (Character.isDigit(_char)) {
				// 48 is the character code of '0', so '7' selects cell 7.
				_char -= 48;
			} else {
				switch (_char) {
				case '+':
					_char = 10;
				case '-':
					_char = 10;
					break;
				}
			}
			// 画字符
			switch (mode) {
			case 0:// 左对齐
				g.drawRegion(img, _char * width, 0, width, size, 0, x + i
						* width, y, Graphics.TOP | Graphics.LEFT);
				break;
			case 1:// 水平居中
				// Each glyph is offset from x by half of (length-1-2i) cell widths. With 3 glyphs
				// of width 10, glyph 0 starts at x-10, glyph 1 at x and glyph 2 at x+10.
				int startX1 = x - (((imgStr.length() - 1) - (i << 1)) * width >> 1);
				g
						.drawRegion(img, _char * width, 0, width, size, 0,
								startX1, y, Graphics.TOP | Graphics.LEFT);
				break;
			case 2:// 右对齐
				// Each glyph moves left by one width for every glyph after it. With three glyphs
				// of width 10, the first starts at x-20.
				int startX2 = x - ((imgStr.length() - 1) - i) * width;
				g
						.drawRegion(img, _char * width, 0, width, size, 0,
								startX2, y, Graphics.TOP | Graphics.LEFT);
				break;
			default:
				break;
			}
		}
	}

	public static boolean isTeach() {
		return teachId != -1;
	}
	
	/**
	 * Has no body in this class.
	 */
	public void updateTeach() {
	}
	
	public void keyTeach() {
	}
	
	/**
	 * Outside a tutorial every key is allowed. Inside one, column 0 must hold 1 for left.
	 */
	public static boolean canLeftKey() {
		return teachId == -1 || canKey[teachId][0] == 1;
	}

	/**
	 * Inside a tutorial, column 0 must hold 2 for the right key.
	 */
	public static boolean canRightKey() {
		return teachId == -1 || canKey[teachId][0] == 2;
	}

	/**
	 * True outside a tutorial, or when column 0 holds 3.
	 */
	public static boolean noKey() {
		return teachId == -1 || canKey[teachId][0] == 3;
	}

	/**
	 * Unlike the other checks, this returns false when no tutorial runs. During one, an index on a
	 * side other than the stored lr is allowed. On the stored side only the stored index is
	 * allowed, or any index when it is -1. For a row {_,2,1}: (2,1) is true, (3,1) is false and
	 * (3,0) is true.
	 */
	public static boolean canKeyIndex(int index,int lr) {
		boolean ret = false;
		if (teachId != -1) {
			if (lr != canKey[teachId][TEACH_LR]) {
				ret = true;
			} else {
				if (canKey[teachId][TEACH_INDEX] == -1) {
					ret = true;
				} else if (canKey[teachId][TEACH_INDEX] == index) {
					ret = true;
				}
			}
		}
		return ret;
	}

	/**
	 * Does nothing while no tutorial is active. Writing -1 to any column first sets the lr column
	 * to 0, so clearing the index rule also clears its side.
	 */
	public static void setTeachKey(int index, int value) {
		if (teachId != -1) {
			if (value == -1) {
				canKey[teachId][TEACH_LR] = 0;
			}
			canKey[teachId][index] = (byte) value;
		}
	}

	/**
	 * Returns -1 outside a tutorial.
	 */
	public static byte getTeachKey(int index) {
		byte ret = -1;
		if (teachId != -1) {
			ret = canKey[teachId][index];
		}
		return ret;
	}

	/**
	 * The row is reset before teachId is dropped, because setTeachKey does nothing once teachId is
	 * -1. Reversing these lines would leave the old limits in place for that tutorial id.
	 */
	public void clearTeach() {
		setTeachKey(TEACH_INDEX, -1);
		setTeachKey(TEACH_KEY, 0);
		teachId = -1;
		teachStep = 0;
	}
	
	private static String CenterName = "";

	public static String getCenterName() {
		if (CenterName != null)
			return CenterName;
		else
			return null;
	}

	private static String CenterUrl = "";

	public static String getCenterUrl() {
		if (CenterUrl != null)
			return CenterUrl;
		else
			return null;
	}
	
	/**
	 * getSmsCon joins the fields from here to ChannelID into the message body.
	 */
	private static String SmsCode1 = "63";
	private static String SmsCode2 = "JG";
	private static String SmsDest1 = "10660000001";
	private static String SmsDest2 = "10660000002";
	
	private static int CPID = 58;

	private static String GAMEID = "116";

	private static String ChannelFirst = "FR";

	private static String ChannelSecond = "SEC";

	private static String InterChannel = "ICID";

	private static String Term = "";

	private static String QQ = "0";

	private static String ChannelID = "Z600";

	protected static void initQQSms() {
	}
	
	// 短信类型，byte类型
	public static final byte SMS_CHECK = 0; // 检查包
	/**
	 * These values index cntSms and are posted as the handler message code by sendSms.
	 */
	public static final byte SMS_BALL = 1; // 购买捕兽球
	public static final byte SMS_GOLD = 2; // 10000金币
	public static final byte SMS_LEVEL = 3; // 练级礼包
	public static final byte SMS_BADGE = 4; // 购买勇者徽章x10
	public static final byte EQUIP_BUY = 3;

	public static final byte FORCE_CATCH = 2;
	
	public boolean keyPress = false;

	/**
	 * smsIndex 1 or 2 picks the leading code. Any other value leaves it null, which the
	 * concatenation writes as "null". Fields are separated by single spaces, and ChannelID appears
	 * twice.
	 */
	String getSmsCon(int smsIndex, String smskey, String smsseq) {
		String smsComm = null;
		if (smsIndex == 1)
			smsComm = SmsCode1;
		else if (smsIndex == 2)
			smsComm = SmsCode2;
		String smsCont = smsComm + " " + CPID + " " + GAMEID + " " + ChannelID
				+ " " + ChannelFirst + " " + ChannelSecond + " "
				+ InterChannel + " " + Term + " " + QQ + " " + smskey + " "
				+ smsseq + " " + ChannelID;
		return smsCont;
	}
	
	private boolean _sendSMS(String linkId, String msg) {
		boolean isresut = false;
		try {
			isSmsSend = false;
			isresut = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isresut;
	}
	
	/**
	 * curNum counts confirmed payments toward tolNum for the current smsType. The reward is
	 * granted once curNum reaches tolNum.
	 */
	private byte smsType;
	private byte tolNum;
	private byte curNum;
	// 各类型短信支付成功的次数
	protected static byte[] cntSms = new byte[5];

	protected static int FeeMode = 0;

	/**
	 * Set true when the SMS_CHECK reward is granted.
	 */
	public static boolean isSMSCheck = false;

	/**
	 * Counts one confirmed payment for the current type. Once curNum reaches tolNum, it grants
	 * that type's reward to the shared player. It always ends in SMS_STATE_SUCCESS, and the tip
	 * then reports the outcome. Its arguments are not read.
	 */
	private void smsSuccess(String smsIndex, String smsSign) {
		curNum++;
		// smsType indexes cntSms, so it must be between 0 and 4.
		cntSms[smsType]++;
		if (curNum >= tolNum) {
			switch (smsType) {
			case SMS_BALL:
				GamePlayer.getInstance().addItem(0, 1, (byte) 0);
				break;
			case SMS_GOLD:
				// 获得 10000 金币
				GamePlayer.getInstance().addGold(10000);
				break;
			case SMS_CHECK:
				isSMSCheck = true;
				// 检查包奖励
				GamePlayer.getInstance().addGold(2000);
				GamePlayer.getInstance().addItem(1, 5, (byte) 0);
				GamePlayer.getInstance().addItem(4, 5, (byte) 0);
				GamePlayer.getInstance().addItem(11, 2, (byte) 0);
				GamePlayer.getInstance().addBadge(5);
				// Sets event 5 of the map from GameWorld.getMapId(9, 0), and the matching room
				// event, to state 3.
				GameEvent.getInstance().eventState[GameWorld.getMapId(9, 0)][5] = 3;
				GameEvent.getInstance().roomEvent[5]
						.setState((byte) 3);
				break;
			case SMS_BADGE:
				// 增加 10 个勇者勋章
				GamePlayer.getInstance().addBadge(10);
				break;
			case SMS_LEVEL:
				// 练级礼包：宠物满50级则进化，否则提升5级（不超过50级）
				GameWorld.haveLearn=0;
				if(GameWorld.VectorIndex==null)
					GameWorld.VectorIndex=new Vector<>();
				if(GameWorld.VectorlvUp==null)
					GameWorld.VectorlvUp=new Vector<>();
				GameWorld.VectorIndex.removeAllElements();
				GameWorld.VectorlvUp.removeAllElements();
				for (int i = 0; i < GamePlayer.getInstance().pokPetSize; i++) {									
					// A pet at exactly level 50 evolves instead of gaining levels. Other pets have
					// their stats saved with setPreProp before levelling.
					if (GamePlayer.getInstance().pokPet[i].getLevel() == 50)
						GamePlayer.getInstance().pokPet[i].evolve();
					else {
						GamePlayer.getInstance().pokPet[i].setPreProp();
						// The gain is 5 levels capped at 50. A level-47 pet gains 3, and a
						// level-40 pet reaches 45.
						if ((GamePlayer.getInstance().pokPet[i].getLevel() + 5) >= 50) {
							GamePlayer.getInstance().pokPet[i]
									.addLevel(50- GamePlayer.getInstance().pokPet[i].getLevel());
						} else
							GamePlayer.getInstance().pokPet[i].addLevel(5);
						GamePlayer.getInstance().pokPet[i].resetPet();	
						//如果可以使用的技能小于5且少于等级/10+1个
						if(GamePlayer.getInstance().pokPet[i].canUseSkillNum()<5
								&&GamePlayer.getInstance().pokPet[i].canUseSkillNum()<GamePlayer.getInstance().pokPet[i].getLevel()/10+1)
						{
							// At level 45 the limit is 45/10+1 = 5, so a pet with 4 usable skills
							// is queued. VectorIndex keeps its slot as a string, at the same
							// position as the pet in VectorlvUp.
							GameWorld.VectorlvUp.addElement(GamePlayer.getInstance().pokPet[i]);
							GameWorld.VectorIndex.addElement(""+i);
						}
					}						
				}
				if(GameWorld.VectorlvUp.size()>0)
				{
					GameWorld.haveLearn=1;
				}
				else {
					GameWorld.haveLearn=2;
				}
				break;
			}
		}
		// This also runs while curNum is still short of tolNum. In that case setSmsState shows the
		// failure text, because sendSucess is false.
		setSmsState((byte) SMS_STATE_SUCCESS);
	}
	
	/**
	 * Results are ignored unless a send is in progress, so a repeated or late report grants
	 * nothing. Only succ is checked.
	 */
	public void NotifyWMAResult(String linkID, String sms, String Smsid,
			boolean succ) {
		if (smsState == SMS_STATE_SENDING) {
			if (succ) {
				smsSuccess(linkID, sms);
			} else {
				setSmsState((byte) SMS_STATE_FAILURE);
			}
		}
	}

	/**
	 * sendSms resets this to 0 before each request, so an old result cannot be read as the answer
	 * to a new one.
	 */
	public static int isReceive = 0;
	/**
	 * keyState 1 confirms the purchase: the state becomes sending, this instance is stored on the
	 * activity as cwacon, and smsType is posted as an empty message to Wipay_Handler. keyState 2
	 * cancels and closes the tip. Any other value only sets isSmsSend.
	 */
	public void sendSms(int keyState) {
		isSmsSend = true;
		if (keyState == 1) {
			// The state must be sending before the request goes out, because NotifyWMAResult drops
			// results in every other state.
			setSmsState((byte) SMS_STATE_SENDING);
			isReceive = 0;
			PetKingActivity.getInstance_2().cwacon=this;
			PetKingActivity.Wipay_Handler.sendEmptyMessage(smsType);
		} else if (keyState == 2) {
			setSmsState((byte) SMS_STATE_CLOSE);
		}
	}

	// isReceive：1 支付失败，2 支付成功
	public void smsR() {
		if (isReceive == 1) {
			setSmsState((byte) SMS_STATE_FAILURE);
		} else {
			if (isReceive == 2) {
				NotifyWMAResult("", "", "", true);
			}
		}
	}

	/**
	 * Every listed type needs one payment. Any other type only resets curNum and keeps the
	 * previous tolNum. It always returns true.
	 */
	public boolean setSmsType(byte type) {
		smsType = type;
		switch (smsType) {
		case SMS_BALL:
			tolNum = 1;
			curNum = 0;
			break;
		case SMS_GOLD:
			tolNum = 1;
			curNum = 0;
			break;
		case SMS_CHECK:
			tolNum = 1;
			curNum = 0;
			break;
		case SMS_BADGE:
			tolNum = 1;
			curNum = 0;
			break;
		case SMS_LEVEL:
			tolNum = 1;
			curNum = 0;
			break;
		default: {
			curNum = 0;
		}
			break;
		}
		return true;
	}
	
	/**
	 * preSmsState holds the state that was current before the latest setSmsState call.
	 */
	public byte smsState;
	public byte preSmsState;
	
	/**
	 * Both counters start at 0, so this stays true until setSmsType sets tolNum.
	 */
	public boolean sendSucess() {
		return curNum >= tolNum;
	}
	
	/**
	 * Resets the tip box for every state except close and info, then sets the text for the new
	 * state. Closing clears isSmsSend and hides the tip. It then calls itself once to store
	 * SMS_STATE_INFO, so callers never see close as the final state, and preSmsState ends up as
	 * close.
	 */
	public void setSmsState(byte state) {
		preSmsState = smsState;
		if (state != SMS_STATE_CLOSE && state != SMS_STATE_INFO) {
			_gui.initSmsTip();
		}
		switch (state) {
		case SMS_STATE_READY:
			// Template 513 is filled with tolNum first and curNum second.
			_gui.setSmsTip(STR(513, new int[] {
					tolNum, curNum }));
			break;
		case SMS_STATE_SUCCESS:
			if (sendSucess()) {
				if (smsType == SMS_CHECK) {
					_gui.setSmsTip("购买成功(游戏已保存)"+STR(633));
				}else {
					_gui.setSmsTip("购买成功(游戏已保存)");
				}
			} else {
				_gui.setSmsTip("购买失败");
			}			
			break;
		case SMS_STATE_FAILURE:
			_gui.setSmsTip("购买失败");
			break;
		case SMS_STATE_SENDING:
			// Prints texts 514, 515, 516 and 633 to the console.
			System.out.println(" "
					+ STR(514));
			System.out.println(" "
					+ STR(515));
			System.out.println(" "
					+ STR(516));
			System.out.println(" "+STR(633));
			_gui.setSmsTip("购买中，请稍后···");
			break;
		case SMS_STATE_CLOSE:
			isSmsSend = false;
			_gui.closeSmsTip();
			break;
		}
		smsState = state;
		// The nested call stores info, which is not close, so the call stops after one level.
		if (smsState == SMS_STATE_CLOSE) {
			setSmsState((byte) SMS_STATE_INFO);
		}
	}
	public int getsmsType(){
		return smsType;
	}
	public byte getSmsState() {
		return smsState;
	}
	
	public byte getCurSmsNum() {
		return curNum;
	}
	
	public byte getTotalSmsNum() {
		return tolNum;
	}

	/**
	 * _anima is the player's choice. In the ready state it goes to sendSms (1 confirms, 2
	 * cancels). In the failure state, 1 or 2 closes the tip. Other states ignore it.
	 */
	public void updateSMS(int _anima) {
		switch (smsState) {
		case SMS_STATE_READY:
			sendSms(_anima);
			break;
		case SMS_STATE_FAILURE:
			if (_anima == 1 || _anima == 2) {
				setSmsState((byte) SMS_STATE_CLOSE);
			}
			return;
		}
	}
	private static String qqUrl = null;
	
	private static String Tj1Url = null;
	private static String Tj2Url = null;
	private static String Tj3Url = null;
	/**
	 * These are the values of smsState. SMS_STATE_INFO is the idle state that follows a close.
	 */
	public static final byte SMS_STATE_INFO = 0;

	public static final byte SMS_STATE_READY = 1;

	public static final byte SMS_STATE_SUCCESS = 2;

	public static final byte SMS_STATE_FAILURE = 3;

	public static final byte SMS_STATE_SENDING = 4;

	public static final byte SMS_STATE_CLOSE = 5;

	/**
	 * Each concrete screen supplies these methods; nothing in this class calls them.
	 */
	public abstract boolean init();

	public abstract void release();

	public abstract void render(Graphics g);

	public abstract void setState(byte state);

	public abstract void update();
}
