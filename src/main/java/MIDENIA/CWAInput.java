/*
 * Turns raw key codes and touch events into state that a screen reads once per frame. keyPressed
 * and keyReleased OR mapped bits into pending masks. getKey, called once per frame, copies those
 * masks into the current ones tested by isKeyDown, isKeyUp and isKeyHold, then clears the
 * one-frame down and up masks. Touch keeps a tap point (pointX/pointY), which isPointerDown
 * consumes, and a hold point (pointX2/pointY2), which dragging moves. Every event is also
 * forwarded to an optional nested listener set with setListener.
 */
package MIDENIA;

public abstract class CWAInput implements CWAInputListener, CWAInputGlobal {
	/** 键盘按下 */
	private int _keyDownState;
	/** 键盘抬起 */
	private int _keyUpState;
	/** 键盘状态 */
	private int _keyState;
	/** 当前键盘按下 */
	private int _curKeyDownState;
	/** 当前键盘抬起 */
	private int _curKeyUpState;
	/** 当前键盘状态 */
	private int _curKeyState;
	/** 非激活状态 */
	protected boolean onListen;
	
	/** 当前触屏状态 */
	public int pointX = -1, pointY = -1, pointX2 = -1, pointY2 = -1,pointY3=0,pointX3=0;
	
	/**
	 * 获得键盘常量
	 */
	public int getKeyValue(int key) {
		// Maps negative device codes for soft keys and arrows, and the character codes of digits,
		// '*' and '#', to single-bit KEY_ constants. Back and affirm each accept two codes.
		// Anything else gives KEY_NONE, which leaves the masks unchanged.
		int keyValue = 0;
		switch (key) {
		// back key
		case -22:
		case -7:
			keyValue = KEY_BACK;
			break;
		// affirm key
		case -21:
		case -6:
			keyValue = KEY_AFFIRM;
			break;
		// fire key
		case -5:
			keyValue = KEY_FIRE;
			break;
		// right key
		case -4:
			keyValue = KEY_RIGHT;
			break;
		// left key
		case -3:
			keyValue = KEY_LEFT;
			break;
		// down key
		case -2:
			keyValue = KEY_DOWN;
			break;
		// up key
		case -1:
			keyValue = KEY_UP;
			break;
		case '#':
			keyValue = KEY_POUND;
			break;
		case '*':
			keyValue = KEY_STAR;
			break;
		case '0':
			keyValue = KEY_NUM0;
			break;
		case '1':
			keyValue = KEY_NUM1;
			break;
		case '2':
			keyValue = KEY_NUM2;
			break;
		case '3':
			keyValue = KEY_NUM3;
			break;
		case '4':
			keyValue = KEY_NUM4;
			break;
		case '5':
			keyValue = KEY_NUM5;
			break;
		case '6':
			keyValue = KEY_NUM6;
			break;
		case '7':
			keyValue = KEY_NUM7;
			break;
		case '8':
			keyValue = KEY_NUM8;
			break;
		case '9':
			keyValue = KEY_NUM9;
			break;
		default:
			keyValue = KEY_NONE;
		}
		return keyValue;
	}
	
	/**
	 * 检索按键是否被按下
	 */
	public boolean isKeyDown(int key) {
		// Tests the snapshot taken by getKey, so a press shows until the next getKey. key may
		// combine several bits, and the result is true if any of them is set.
		return (_curKeyDownState & key) != 0;
	}
	
	public boolean isPointerDown(int x, int y, int w, int h) {
		// The bounds are inclusive, so a w by h box covers w+1 by h+1 pixels. A hit consumes the
		// tap: the point is copied to pointX3/pointY3 and pointX/pointY are reset to -1, so only
		// the first box tested can claim it.
		if (pointX >= x && pointX <= x + w && pointY >= y && pointY <= y + h) {
			pointY3 = pointY;
			pointX3 = pointX;
			pointX = -1;
			pointY = -1;
			return true;
		}
		return false;
	}
	
	/**
	 * 检索按键是否抬起
	 */
	public boolean isKeyUp(int key) {
		return (_curKeyUpState & key) != 0;
	}
	
	public boolean isPointerUp() {
		// Becomes true once pointerReleased has reset the hold point.
		return (pointX2 == -1 && pointY2 == -1);
	}
	
	/**
	 * 检索按键是否被持续按住
	 */
	public boolean isKeyHold(int key) {
		return (_curKeyState & key) != 0;
	}
	
	protected boolean isPointerHold(int x, int y, int w, int h) {
		// Does not consume the point, so this is true on every frame while the touch stays inside
		// the box.
		if (pointX2 >= x && pointX2 <= x + w && pointY2 >= y
				&& pointY2 <= y + h) {
			return true;
		}
		return false;
	}
	
	/**
	 * 清空所有按键状态
	 */
	public void clearKey() {
		// Clears both the pending and the current masks, then does the same on the nested
		// listener.
		_keyState = 0;
		_keyDownState = 0;
		_keyUpState = 0;
		_curKeyState = 0;
		_curKeyDownState = 0;
		_curKeyUpState = 0;
		if (_listener != null) {
			_listener.clearKey();
		}
	}
	
	/**
	 * 清空所有按键状态
	 */
	protected void keyStateDestroy() {
		// Clears only the pending masks. The current snapshot stays valid for the rest of the
		// frame.
		_keyState = 0;
		_keyDownState = 0;
		_keyUpState = 0;
	}
	
	protected void getKey() {
		// The held mask is copied but kept, because only a release changes it. The down and up
		// masks are zeroed so each event counts in one frame only.
		_curKeyState = _keyState;
		_curKeyDownState = _keyDownState;
		_curKeyUpState = _keyUpState;
		_keyDownState = 0;
		_keyUpState = 0;
	}
	
	/**
	 * 按键被按下
	 */
	public void keyPressed(int key) {
		int keyValue = getKeyValue(key);
		// OR-ing keeps every press that arrives between two frames.
		_keyDownState |= keyValue;
		_keyState |= keyValue;
		if (_listener != null) {
			_listener.keyPressed(key);
		}
	}
	
	/**
	 * 按键抬起
	 */
	public void keyReleased(int key) {
		int keyValue = getKeyValue(key);
		_keyUpState |= keyValue;
		// Clears the held bit so isKeyHold stops reporting the key.
		_keyState &= ~keyValue;
		if (_listener != null) {
			_listener.keyReleased(key);
		}
	}
	
	/**
	 * 触屏按下
	 */
	public void pointerPressed(int x, int y) {
		// Sets both the tap point and the hold point.
		pointX = x;
		pointY = y;
		pointX2 = x;
		pointY2 = y;
		if (_listener != null) {
			_listener.pointerPressed(x, y);
		}
	}
	
	/**
	 * 触屏抬起
	 */
	public void pointerReleased(int x, int y) {
		// Resets all four coordinates to -1, which isPointerUp reads as released.
		pointX = -1;
		pointY = -1;
		pointX2 = -1;
		pointY2 = -1;
		if (_listener != null) {
			_listener.pointerReleased(x, y);
		}
	}
	
	/**
	 * 触屏滑动
	 */
	public void pointerDragged(int x, int y) {
		// Dragging moves only the hold point; the tap point stays where the press began.
		pointX2 = x;
		pointY2 = y;
		if (_listener != null) {
			_listener.pointerDragged(x, y);
		}
	}
	
	/**
	 * 激活非激活
	 */
	public void onListen(boolean on) {
		// Clearing first drops any keys that were held when activation changed.
		clearKey();
		onListen = on;
	}
	
	private CWAInputListener _listener;
	
	/**
	 * 设置键盘侦听
	 */
	protected void setListener(CWAInputListener listener) {
		// The old listener is switched off before the new one is switched on. Passing null only
		// detaches the current one.
		if (_listener != null) {
			_listener.onListen(false);
			_listener = null;
		}
		if (listener != null) {
			listener.onListen(true);
			_listener = listener;
		}
	}
	
	public void setKey(int s){
		// Overwrites the current down mask directly, so the given keys read as pressed until the
		// next getKey.
		_curKeyDownState = s;
	}
	public int getPointX(){
		return pointX;
	}
	public int getPointY(){
		return pointY;
	}
}
