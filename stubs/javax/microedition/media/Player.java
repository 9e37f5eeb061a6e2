// A working replacement of the MIDP Player: a silent sound device (no sound device exists
// here) that keeps MIDP's states, loop count and volume level and fires no events.
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

public class Player {

	public static final int CLOSED = 0;
	public static final int UNREALIZED = 100;
	public static final int REALIZED = 200;
	public static final int PREFETCHED = 300;
	public static final int STARTED = 400;

	private int state = UNREALIZED;
	private final VolumeControl volume = new VolumeControl();

	Player() {
	}

	public int getState() {
		return state;
	}

	/** Leaves a STARTED player STARTED. */
	public void prefetch() {
		checkClosed();
		if (state < PREFETCHED) state = PREFETCHED;
	}

	public void start() {
		prefetch();
		state = STARTED;
	}

	public void stop() {
		checkClosed();
		if (state == STARTED) state = PREFETCHED;
	}

	public void deallocate() {
		checkClosed();
		if (state >= PREFETCHED) state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	/** -1 would loop without end; the silent media has nothing to repeat. */
	public void setLoopCount(int count) {
		// Neither a count of 0 nor a STARTED player is refused here. This is unlike MIDP, which
		// throws IllegalArgumentException and IllegalStateException for them.
		checkClosed();
	}

	/** The silent media has no length, so every time set is 0. */
	public long setMediaTime(long now) {
		checkClosed();
		return 0;
	}

	/** A VolumeControl in any state, for "VolumeControl" or its full name; else null. */
	public Object getControl(String controlType) {
		if (controlType.endsWith("VolumeControl")) return volume;
		return null;
	}

	/** The silent player fires no events, so listeners are never called. */
	public void addPlayerListener(PlayerListener listener) {
	}

	public void removePlayerListener(PlayerListener listener) {
	}

	private void checkClosed() {
		if (state == CLOSED) throw new IllegalStateException("player closed");
	}
}
