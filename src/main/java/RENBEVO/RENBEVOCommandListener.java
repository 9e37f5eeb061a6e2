/*
 * Callback that RENBEVOControl uses to report the result of a key or touch, with the arrays laid
 * out as the comment below describes.
 */
package RENBEVO;

/**
 * Receives what RENBEVOControl did with a key or a touch.
 * path: the active id path for keys, the active child-index path for touches.
 * event: {up-down position, left-right position, action}; touch: {container id, slot, rect, key code, 0 up-down / 1 left-right}.
 */
public interface RENBEVOCommandListener {
	public void commandPerformed(int[] path, int[] event, int[] touch);
}
