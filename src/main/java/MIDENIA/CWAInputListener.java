/*
 * The contract for receiving input. CWAInput implements it and forwards each call to a nested
 * listener. onListen switches a receiver on or off, and getKeyValue maps raw codes to
 * CWAInputGlobal bits.
 */
package MIDENIA;

public interface CWAInputListener {
	
	/**
	 * 获得键盘常量
	 * @param key
	 */
	int getKeyValue(int key);
	
	/**
	 * 清除
	 */
	public void clearKey();
	
	/**
	 * 激活非激活
	 * @param on
	 */
	public void onListen(boolean on);
	
	/**
	 * 按键按下
	 * @param key
	 */
	public void keyPressed(int key);
	
	/**
	 * 按键释放
	 * @param key
	 */
	public void keyReleased(int key);
	
	/**
	 * 鼠标按下
	 * @param x
	 * @param y
	 */
	public void pointerPressed(int x, int y);
	
	/**
	 * 鼠标释放
	 * @param x
	 * @param y
	 */
	public void pointerReleased(int x, int y);
	
	/**
	 * 鼠标拖动
	 * @param x
	 * @param y
	 */
	public void pointerDragged(int x, int y);
}
