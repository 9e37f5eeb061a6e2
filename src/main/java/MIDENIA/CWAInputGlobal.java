/*
 * Bit flags for keys, one per bit from bit 0 to bit 19, so a set of keys fits in one int mask and
 * can be tested with &. KEY_ANYKEY equals ~(1 << 20) and covers every key bit. KEY_MAX is the
 * number of key bits.
 */
package MIDENIA;

public interface CWAInputGlobal {
	/**   none */
	int KEY_NONE = 0;
	/**  any key */
	int KEY_ANYKEY = -1048577;
	/**   num0 */
	int KEY_NUM0 = 1 << 0;
	/**   num1 */
	int KEY_NUM1 = 1 << 1;
	/**   num2 */
	int KEY_NUM2 = 1 << 2;
	/**   num3 */
	int KEY_NUM3 = 1 << 3;
	/**   num4 */
	int KEY_NUM4 = 1 << 4;
	/**   num5 */
	int KEY_NUM5 = 1 << 5;
	/**   num6 */
	int KEY_NUM6 = 1 << 6;
	/**   num7 */
	int KEY_NUM7 = 1 << 7;
	/**   num8 */
	int KEY_NUM8 = 1 << 8;
	/**   num9 */
	int KEY_NUM9 = 1 << 9;
	/**   * */
	int KEY_STAR = 1 << 10;
	/**   # */
	int KEY_POUND = 1 << 11;
	/**   up */
	int KEY_UP = 1 << 12;
	/**   down */
	int KEY_DOWN = 1 << 13;
	/**   left */
	int KEY_LEFT = 1 << 14;
	/**   right */
	int KEY_RIGHT = 1 << 15;
	/**   fire */
	int KEY_FIRE = 1 << 16;
	/**   affirm */
	int KEY_AFFIRM = 1 << 17;
	/**   back */
	int KEY_BACK = 1 << 18;
	/**   cancel */
	int KEY_CANCEL = 1 << 19;
	/**   按键数 */
	int KEY_MAX = 20;
}
