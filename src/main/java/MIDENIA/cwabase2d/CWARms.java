/*
 * Stores save slots in an RMS record store that holds a fixed number of records. Each slot's first
 * byte is a flag, 0x01 after save and 0 when empty, followed by the saved bytes; callers pick a
 * slot by a 0-based index that becomes record id index + 1. Every operation goes through
 * rmsOptions, which opens the store lazily; save and the indexed getRecords close it afterwards.
 */
package MIDENIA.cwabase2d;

import java.io.ByteArrayOutputStream;

import javax.microedition.rms.RecordStore;

public class CWARms {

	private RecordStore rms;

	private int record_nums;

	private final byte RMS_GET_NUMS = 0x00;
	
	private final byte RMS_ADD_RECORD = 0x01;
	
	private final byte RMS_REMOVE_RECORD = 0x02;
	
	private final byte RMS_GET_RECORD = 0x03;
	
	private final byte RMS_SET_RECORD = 0x04;

	private final byte RMS_CLOSE = 0x06;

	private final byte RMS_DELETE = 0x07;
	
	private int curRmsRecordID = 1;
	
	private  String name;

	/**
	 * Creates RmsCount one-byte empty records in a new store. A store holding a different count is
	 * deleted and rebuilt, which drops the existing saves.
	 */
	public CWARms(String RmsName, int RmsCount) {
		this.name = RmsName;
		if (this.getRecordNums() == 0) {
			this.initRms(RmsCount);
		} else if (this.getRecordNums() != RmsCount) {
			this.delete();
			this.initRms(RmsCount);
		}
	}

	/**
	 * A new byte[1] is zero, so each slot starts out reading as empty to haveRecord. Exceptions
	 * here are ignored.
	 */
	private void initRms(int RmsCount) {
		try {
			byte[] temp = new byte[1];
			for (int i = 0; i < RmsCount; i++) {
				this.addRecord(temp,0,temp.length);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Record ids start at 1 in a freshly created store, so slot 0 maps to record 1.
	 */
	public void setRecordID(int ID){
		this.curRmsRecordID = ID + 1;
	}
	private int getRecordNums() {
		this.rmsOptions(this.curRmsRecordID, null, 0,0,RMS_GET_NUMS);
		return record_nums;
	}
	private void addRecord(byte[] info, int start, int length) {
		this.rmsOptions(this.curRmsRecordID,info,start,length,RMS_ADD_RECORD);
	}
	public void removeRecord() {
		// Overwrites the slot with a single zero flag byte instead of deleting the record, which
		// keeps the record count that the constructor checks.
		this.setRecord(new byte[1],0,1);
	}
	private boolean setRecord(byte[] info, int start, int length) {
		return this.rmsOptions(this.curRmsRecordID,info,start,length,RMS_SET_RECORD) != null;
	}
	private byte[] getRecord(int recordId) {
		return this.rmsOptions(recordId, null,0,0,RMS_GET_RECORD);
	}

	public byte[] getRecords() {
		// On a failed read rmsOptions returns one zero byte, so this yields an empty array.
		byte[] tmp = this.rmsOptions(this.curRmsRecordID, null,0,0, RMS_GET_RECORD);
		byte[] tmpSave = new byte[tmp.length - 1];
		System.arraycopy(tmp, 1, tmpSave, 0, tmpSave.length);
		return tmpSave;
	}
	
	/**
	 * Same as getRecords() but for slot recordID, and it closes the store afterwards.
	 */
	public byte[] getRecords(int recordID) {
		byte[] tmp = this.rmsOptions(recordID + 1, null, 0,0,RMS_GET_RECORD);
		byte[] tmpSave = new byte[tmp.length - 1];
		System.arraycopy(tmp, 1, tmpSave, 0, tmpSave.length);
		close();
		return tmpSave;
	}
	
	/**
	 * Returns false when the record could not be written.
	 */
	public boolean save(ByteArrayOutputStream baos){
		// Example: a 3-byte stream is stored as 4 bytes, 0x01 followed by the three bytes.
		byte[] tmp = baos.toByteArray();
		byte[] tmpSave = new byte[tmp.length + 1];
		System.arraycopy(tmp, 0, tmpSave, 1, tmp.length);
		tmpSave[0] = 0x01;
		boolean saved = this.setRecord(tmpSave, 0, tmpSave.length);
		close();
		return saved;
	}
	
	public boolean haveRecord(int recordID){
		// Reads only the flag byte; a failed read gives a zero byte, so the result is false.
		int rtn = this.getRecord(recordID + 1)[0];
		if(rtn == 0x00){
			return false;
		}
		return true;
	}
	
	public boolean haveRecord(){
		int rtn = this.getRecord(this.curRmsRecordID)[0];
		if(rtn == 0x00){
			return false;
		}
		return true;
	}
	
	private void close() {
		this.rmsOptions(0,null, 0,0,RMS_CLOSE);
	}

	public void delete() {
		this.rmsOptions(0,null, 0,0,RMS_DELETE);
	}
	
	/**
	 * Opens the store on first use, and both close and delete close it first. Exceptions are
	 * printed; only a successful get or set returns non-null, and a failed get reads as an empty
	 * slot.
	 */
	private byte[] rmsOptions(int recordId, byte[] info, int start, int length, int flag) {
		byte[] bs = null;
		try {
			if (flag == RMS_DELETE || flag == RMS_CLOSE) {
				if (rms != null) {
					rms.closeRecordStore();
					rms = null;
				}
				if (flag == RMS_DELETE) {
					RecordStore.deleteRecordStore(this.name);
				}
			} else {
				if (rms == null) {
					rms = RecordStore.openRecordStore(this.name, true);
				}
				switch(flag){
				case RMS_GET_NUMS:
					record_nums = rms.getNumRecords();
					break;
				case RMS_ADD_RECORD:
					rms.addRecord(info, start, length);
					break;
				case RMS_REMOVE_RECORD:
					rms.deleteRecord(recordId);
					break;
				case RMS_SET_RECORD:
					rms.setRecord(recordId, info, start, length);
					bs = info;
					break;
				case RMS_GET_RECORD:
					bs = rms.getRecord(recordId);
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (flag == RMS_GET_RECORD) {
				bs = new byte[1];
			}
		}
		return bs;
	}
	
}
