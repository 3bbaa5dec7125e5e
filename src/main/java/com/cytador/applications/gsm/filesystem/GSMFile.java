/*
 * An in-memory GSM file tree node. Each node holds an ID, invalidation flags, access levels that
 * all default to GSMSecurityPolicy.NEV, a list of int[] records and a list of child nodes. Records
 * are created with defineRecords or appendRecord, then read and patched by index. Child lookup by
 * ID recurses only through nodes flagged dedicated.
 */
package com.cytador.applications.gsm.filesystem;

import java.util.Vector;

public class GSMFile {

	String name;

	public int ID = 0;

	public boolean dedicated = false;

	public boolean invalidated = false;

	public boolean accessibleWhenInvalidated = false;

	int imageFileOffset = 0;

	public GSMFile parent = null;

	public boolean linear = false;

	public boolean cyclic = false;

	public int readPolicy = GSMSecurityPolicy.NEV;

	public int updatePolicy = GSMSecurityPolicy.NEV;

	public int increasePolicy = GSMSecurityPolicy.NEV;

	public int invalidatePolicy = GSMSecurityPolicy.NEV;

	public int rehabilitatePolicy = GSMSecurityPolicy.NEV;

	public int recordSize = 0;

	public Vector recordList = new Vector();

	public Vector fileList = new Vector();

	public GSMFile(int newID, GSMFile par) {
		ID = newID;
		parent = par;
	}

	/**
	 * Discards every existing record and creates total zero-filled arrays of the given size; a
	 * total of 0 leaves the file with no records.
	 */
	void defineRecords(int total, int size) {
		recordSize = size;
		recordList.removeAllElements();
		for (int i = 0; i < total; i++) {
			recordList.addElement(new int[size]);
		}
	}

	void appendRecord(int[] data) {
		recordList.addElement(data);
	}

	public void setRecordAt(int index, int[] data) {
		recordList.setElementAt(data, index);
	}

	/**
	 * Patches the stored array in place: record 0 holding {1,2,3,4}, offset 1, length 2, data
	 * {9,8} gives {1,9,8,4}. The setRecordAt call then stores that same array again. An
	 * offset+length past the record end throws ArrayIndexOutOfBoundsException partway through the
	 * copy.
	 */
	public void setRecordAt(int index, int offset, int length, int[] data) {
		int[] temp = getRecordAt(index);
		for (int i = 0; i < length; i++) {
			temp[offset + i] = data[i];
		}
		setRecordAt(index, temp);
	}

	public int[] getRecordAt(int index) {
		return (int[]) recordList.elementAt(index);
	}

	public int getTotalRecords() {
		return recordList.size();
	}

	void addFile(GSMFile f) {
		fileList.addElement(f);
	}

	void insertFileAt(GSMFile f, int index) {
		fileList.insertElementAt(f, index);
	}

	void removeFileAt(int index) {
		fileList.removeElementAt(index);
	}

	/**
	 * Depth-first pre-order search that returns the first match. Children of a node whose
	 * dedicated flag is false are never visited, so files under such a node cannot be found.
	 */
	GSMFile searchFileID(int fileID) {
		if (ID == fileID) {
			return this;
		}
		if (dedicated) {
			for (int i = 0; i < fileList.size(); i++) {
				GSMFile F = getFileAt(i).searchFileID(fileID);
				if (F != null) {
					return F;
				}
			}
		}
		return null;
	}

	public int getTotalFiles() {
		return fileList.size();
	}

	GSMFile getFileAt(int index) {
		return (GSMFile) fileList.elementAt(index);
	}
}
