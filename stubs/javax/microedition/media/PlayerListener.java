// A working replacement of the MIDP PlayerListener (the silent Player never calls it).
package javax.microedition.media;

public interface PlayerListener {

	String DEVICE_AVAILABLE = "deviceAvailable";
	String DEVICE_UNAVAILABLE = "deviceUnavailable";
	String VOLUME_CHANGED = "volumeChanged";

	void playerUpdate(Player player, String event, Object eventData);
}
