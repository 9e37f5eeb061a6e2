// A working replacement of the MIDP media Manager: makes silent players (see Player).
package javax.microedition.media;

import java.io.IOException;

public class Manager {

	/**
	 * This port's own two-String form: a player for the classpath resource at path, of the given
	 * content type. IOException when the resource is missing.
	 */
	public static Player createPlayer(String path, String type) throws IOException {
		if (Manager.class.getResource(path) == null) throw new IOException("no resource " + path);
		return new Player();
	}
}
