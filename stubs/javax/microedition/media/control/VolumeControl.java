// A working replacement of the MIDP VolumeControl: the level of a silent Player.
package javax.microedition.media.control;

public class VolumeControl {

	private int level = 100;

	/** Sets the level, kept within 0..100, and returns it. */
	public int setLevel(int level) {
		// No VOLUME_CHANGED event is sent, unlike MIDP.
		this.level = Math.max(0, Math.min(100, level));
		return this.level;
	}

	public int getLevel() {
		return level;
	}
}
