// A working replacement of the MIDP RecordStoreException: any failure of a RecordStore.
package javax.microedition.rms;

/**
 * MIDP also has a no-argument constructor, which this stub lacks.
 */
public class RecordStoreException extends Exception {

	public RecordStoreException(String message) {
		super(message);
	}
}
