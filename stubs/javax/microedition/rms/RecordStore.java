// A working replacement of the MIDP RecordStore on Android: each store is a plain file,
// <name>.rms, in the folder named by the system property rms.dir, else in "rms" under the
// application's files dir (which Robolectric makes new for every test).
package javax.microedition.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import android.app.ActivityThread;

/**
 * Record ids start at 1 and are never reused; a store made again after deleteRecordStore starts
 * at 1. getRecord returns a copy. Opening reads the file; every change writes it.
 */
public class RecordStore {

	private final String name;
	private final File file;
	private int nextId = 1;
	private final Vector ids = new Vector();
	private final Vector records = new Vector();
	private boolean isOpen = true;

	private RecordStore(String name, File file) {
		this.name = name;
		this.file = file;
	}

	private static File fileOf(String name) {
		String dir = System.getProperty("rms.dir");
		File d = dir != null ? new File(dir)
				: new File(ActivityThread.currentApplication().getFilesDir(), "rms");
		d.mkdirs();
		return new File(d, name + ".rms");
	}

	public static RecordStore openRecordStore(String name, boolean create)
			throws RecordStoreException {
		// Each call makes a new object that reads the file. This is unlike MIDP, where opening an
		// already open store returns the same object.
		RecordStore rs = new RecordStore(name, fileOf(name));
		if (rs.file.exists()) rs.load();
		else if (create) rs.save();
		else throw new RecordStoreException("no record store " + name);
		return rs;
	}

	public static void deleteRecordStore(String name) throws RecordStoreException {
		// Deletes even an open store and throws a plain RecordStoreException when the file is
		// missing. This is unlike MIDP, which refuses an open store and throws
		// RecordStoreNotFoundException.
		if (!fileOf(name).delete()) throw new RecordStoreException("no record store " + name);
	}

	public synchronized void closeRecordStore() throws RecordStoreException {
		checkOpen();
		isOpen = false;
	}

	public synchronized int getNumRecords() throws RecordStoreException {
		checkOpen();
		return ids.size();
	}

	public synchronized int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		checkOpen();
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		int id = nextId++;
		ids.addElement(Integer.valueOf(id));
		records.addElement(r);
		save();
		return id;
	}

	public synchronized void deleteRecord(int recordId) throws RecordStoreException {
		int i = indexOf(recordId);
		ids.removeElementAt(i);
		records.removeElementAt(i);
		save();
	}

	public synchronized void setRecord(int recordId, byte[] data, int offset, int numBytes)
			throws RecordStoreException {
		int i = indexOf(recordId);
		byte[] r = new byte[numBytes];
		System.arraycopy(data, offset, r, 0, numBytes);
		records.setElementAt(r, i);
		save();
	}

	public synchronized byte[] getRecord(int recordId) throws RecordStoreException {
		// A record of no bytes gives an empty array, unlike MIDP, which returns null.
		return (byte[]) ((byte[]) records.elementAt(indexOf(recordId))).clone();
	}

	private int indexOf(int recordId) throws RecordStoreException {
		checkOpen();
		int i = ids.indexOf(Integer.valueOf(recordId));
		if (i < 0) throw new RecordStoreException("invalid record id " + recordId);
		return i;
	}

	private void checkOpen() throws RecordStoreException {
		if (!isOpen) throw new RecordStoreException("record store not open: " + name);
	}

	// File: next id, count, then per record its id, length and bytes.
	private void load() throws RecordStoreException {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			nextId = in.readInt();
			int n = in.readInt();
			for (int i = 0; i < n; i++) {
				ids.addElement(Integer.valueOf(in.readInt()));
				byte[] r = new byte[in.readInt()];
				in.readFully(r);
				records.addElement(r);
			}
			in.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}

	private void save() throws RecordStoreException {
		try {
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(nextId);
			out.writeInt(ids.size());
			for (int i = 0; i < ids.size(); i++) {
				byte[] r = (byte[]) records.elementAt(i);
				out.writeInt(((Integer) ids.elementAt(i)).intValue());
				out.writeInt(r.length);
				out.write(r);
			}
			out.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
