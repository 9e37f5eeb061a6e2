/*
 * Plain holder for what an item shows in its selected and unselected looks, with text, colours,
 * pictures and alignment. Content colours default to 0. The back and bound colours default to -1.
 */
package RENBEVO;

/**
 * What an item shows. Colours are 0xRRGGBB, -1 = not drawn (content colour is always used).
 * Aligns are a 3x3 grid: align % 3 = left/centre/right, align / 3 = top/middle/bottom.
 */
public class RENBEVOItemUIData {
	public String Content = "";
	public byte ContentAlign;
	public byte IFrameAlign;
	public boolean AllowMultiLine;

	public int SelectedBackColor = -1;
	public int SelectedBoundColor = -1;
	public int SelectedContentColor;
	/**
	 * Either picture may be null, and RENBEVOItem then skips it.
	 */
	public CWAUIIFrames SelectedIFrame;

	public int UnSelectedBackColor = -1;
	public int UnSelectedBoundColor = -1;
	public int UnSelectedContentColor;
	public CWAUIIFrames UnSelectedIFrame;

	// 0 循环播放, 1 播放一次停在最后一帧
	public byte IFramePlayType;
}
