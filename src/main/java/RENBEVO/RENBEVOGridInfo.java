/*
 * A table cell. It stores an active flag, the indexes of the neighbouring cells for the four
 * directions, and an optional picture.
 */
package RENBEVO;

/**
 * One cell of a RENBEVOTable: active flag, the cell indexes that up/down/left/right lead to,
 * and the cell's picture (a CWAUIIFrames, or null).
 */
public class RENBEVOGridInfo {
	/**
	 * Every constructor except the empty one sets this to 1; the empty one leaves it 0 and all
	 * neighbour indexes 0.
	 */
	private int active;
	private int up;
	private int down;
	private int left;
	private int right;
	public Object object;

	/** An unused cell. */
	public RENBEVOGridInfo() {
	}

	/**
	 * A cell with no picture: objectIndex -1 skips the frame creation.
	 */
	public RENBEVOGridInfo(int Up, int Down, int Left, int Right) {
		this(-1, (byte) 0, 1, Up, Down, Left, Right);
	}

	/** A cell listed in a .ui file; objectIndex -1 = no picture. */
	public RENBEVOGridInfo(int objectIndex, byte type, int Up, int Down, int Left, int Right) {
		this(objectIndex, type, 1, Up, Down, Left, Right);
	}

	public RENBEVOGridInfo(int objectIndex, byte type, int Active, int Up, int Down, int Left, int Right) {
		active = Active;
		up = Up;
		down = Down;
		left = Left;
		right = Right;
		// The frame gets only Type and index here; it draws nothing until setSprite is called on
		// it, and setIndex sets no action before then.
		if (objectIndex >= 0) {
			CWAUIIFrames frame = new CWAUIIFrames();
			frame.Type = type;
			frame.setIndex((short) objectIndex);
			object = frame;
		}
	}

	public int GetActive() {
		return active;
	}

	public int GetUp() {
		return up;
	}

	public void SetUp(int Up) {
		up = Up;
	}

	public int GetDown() {
		return down;
	}

	public void SetDown(int Down) {
		down = Down;
	}

	public int GetLeft() {
		return left;
	}

	public void SetLeft(int Left) {
		left = Left;
	}

	public int GetRight() {
		return right;
	}

	public void SetRight(int Right) {
		right = Right;
	}

	/**
	 * The cast assumes object is a CWAUIIFrames or null; the constructors only ever put a
	 * CWAUIIFrames there.
	 */
	public void Release() {
		if (object != null)
			((CWAUIIFrames) object).release();
		object = null;
	}
}
