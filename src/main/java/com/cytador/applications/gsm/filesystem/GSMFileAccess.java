/*
 * Runs GSM card file commands against the generic file system and its FileSystemContext. Each
 * operation first calls its check method, which throws an ISOException status word, and then acts
 * on the context's current file and record pointer. Wrong-length errors (0x6700) are rebuilt so
 * the low bits carry the length the caller should have used. On cyclic files, increase and
 * updateRecord rotate the records and move the record pointer to 1. The bdnRehabilitateControl
 * flag lets rehabilitate refuse two specific files.
 */
package com.cytador.applications.gsm.filesystem;

import aspects.filesystem.CyclicFile;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.File;
import aspects.filesystem.FileAccess;
import aspects.filesystem.FileSystemContext;
import aspects.filesystem.ISOException;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.LinearVariableFile;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.RecordPointer;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;
import com.cytador.utilities.ByteUtils;

import java.math.BigInteger;

/**
 * FileAccess deals with the correct sequence (and iteration) of all the
 * operations. It may look like an extra layer of indirection to what is already
 * done in the FileSystem, but here we can find all needed operations.
 */
public class GSMFileAccess extends FileAccess {

	/**
	 * These action names are the keys GSMSecurityPolicy uses to map instruction bytes to access
	 * levels.
	 */
	public static final String SELECT = "select";

	public static final String STATUS = "status";

	public static final String READ = "read";

	public static final String SEEK = "seek";

	public static final String UPDATE = "update";

	public static final String INCREASE = "increase";

	public static final String INVALIDATE = "invalidate";

	public static final String REHABILITATE = "rehabilitate";

	public GSMFileAccess(FileSystemContext context) {
		super(context);
	}

	@Override
	protected FileSystemContext getContext() {
		return super.getContext();
	}

	/* Operation constraints not dependent on actual parameters */
	public void checkSelect() throws ISOException {
		// The fixed parameters 0, 0, 2 are the same ones select passes, so the check matches the
		// real call.
		getFileSystem().checkSelect(0, 0, 2);
	}

	public byte[] select(int fileID) throws ISOException {
		checkSelect();
		DataItem data = new ShortDI("File ID", NumericCoding.HEX,
				(short) fileID);
		byte[] fci = getFileSystem().select(0, 0, 2, data);
		return fci;
	}

	public void checkReadBinary(int offset, int length) throws ISOException {
		getFileSystem().checkReadBinary(0, offset, length);
	}

	public byte[] readBinary(int offset, int length) throws ISOException {
		checkReadBinary(offset, length);
		try {
			byte[] data = getFileSystem().readBinary(0, offset, length);
			// A result shorter than requested is reported as a wrong length instead of being
			// returned truncated.
			if (length > data.length) {
				throw new ISOException((short) 0x6700);
			}
			return data;
		} catch (ISOException isoE) {
			short reason = isoE.getReason();
			// Reports the bytes available from offset: with a 20-byte file and offset 5, the
			// status becomes 0x6700 | 15 = 0x670F.
			if (reason == 0x6700) {
				TransparentFile file = (TransparentFile) getContext()
						.getCurrentFile();
				int correctLength = file.getFileSize() - offset;
				isoE = new ISOException((short) (0x6700 | correctLength));
			}
			throw isoE;
		}
	}

	public void checkIncrease(int length) throws ISOException {
		File currentFile = getContext().getCurrentFile();
		// The checks run in a fixed order: a non-EF gives 0x6986, an EF that is not cyclic gives
		// 0x6981, then the file's security check runs, and last the amount must be exactly 3 bytes
		// or 0x6703 is thrown.
		if (!(currentFile instanceof ElementaryFile)) {
			throw new ISOException((short) 0x6986);
		}
		if (!(currentFile instanceof CyclicFile)) {
			throw new ISOException((short) 0x6981);
		}
		currentFile.checkSecurity();
		if (length != 3) {
			throw new ISOException((short) 0x6703);
		}
	}

	public byte[] increase(byte[] amount) throws ISOException {
		byte[] localAmount = amount;
		// A null amount becomes empty so that checkIncrease rejects it with 0x6703 before the
		// original array is used further down.
		if (localAmount == null) {
			localAmount = new byte[0];
		}
		checkIncrease(localAmount.length);
		CyclicFile currentFile = (CyclicFile) getContext().getCurrentFile();
		byte[] recordOne = currentFile.getRecord(1).toByteArray();
		BigInteger currentValue = this.getBigInteger(recordOne);
		BigInteger valueToBeAdded = this.getBigInteger(localAmount);
		BigInteger newValue = currentValue.add(valueToBeAdded);
		// The maximum is an all-0xFF value as long as the record, with a leading zero byte that
		// keeps it positive. For a 3-byte record, 0xFFFFFE + 0x000002 = 0x1000000 exceeds
		// 0xFFFFFF, so the status is 0x9850 and nothing is written.
		byte[] maxValueArray = new byte[recordOne.length + 1];
		for (int i = 1; i < maxValueArray.length; i++) {
			maxValueArray[i] = (byte) 0xFF;
		}
		BigInteger maxValue = this.getBigInteger(maxValueArray);
		if (newValue.compareTo(maxValue) > 0) {
			throw new ISOException((short) 0x9850);
		}
		// toByteArray can return an extra sign byte or fewer bytes than the record. The copy
		// right-aligns the value and zero-pads on the left, so 0x80 in a 3-byte record becomes
		// {0x00,0x00,0x80}.
		byte[] newValueTempArray = newValue.toByteArray();
		byte[] newValueArray = new byte[recordOne.length];
		int amountToCopy = Math.min(newValueArray.length, newValueTempArray.length);
		System.arraycopy(newValueTempArray, newValueTempArray.length - amountToCopy, newValueArray, newValueArray.length - amountToCopy, amountToCopy);
		currentFile.setNewFirstRecord(new ByteFieldDI("Data", NumericCoding.HEX, newValueArray));
		getContext().getRecordPointer().setRecordPointer(1);
		// The response is the new record value followed by the amount that was added.
		byte[] responseData = new byte[newValueArray.length + amount.length];
		System.arraycopy(newValueArray, 0, responseData, 0, newValueArray.length);
		System.arraycopy(amount, 0, responseData, newValueArray.length, amount.length);
		return responseData;
	}

	/**
	 * Prepending a zero byte makes BigInteger read the bytes as an unsigned big-endian number; an
	 * empty array yields zero.
	 */
	private BigInteger getBigInteger(byte[] value) {
		byte[] unsignedValue = new byte[value.length + 1];
		System.arraycopy(value, 0, unsignedValue, 1, value.length);
		return new BigInteger(unsignedValue);
	}

	/**
	 * When this is false, rehabilitate refuses file 6F07 or 6F7E under 7F20 under 3F00 with
	 * 0x9810. It defaults to true and is changed only through setBDNRehabilitateControl.
	 */
	private boolean bdnRehabilitateControl = true;

	/**
	 * A non-EF gives 0x9408, and a file that is not invalidated gives 0x9810; the security check
	 * runs only after these.
	 */
	public void checkRehabilitate() throws ISOException {
		File currentFile = getContext().getCurrentFile();
		if (!(currentFile instanceof ElementaryFile)) {
			throw new ISOException((short) 0x9408);
		}
		GSM_EF_FCI fci = (GSM_EF_FCI) currentFile.getFCI();
		if (!fci.isInvalidated()) {
			throw new ISOException((short) 0x9810);
		}
		currentFile.checkSecurity();
	}

	public void rehabilitate() throws ISOException {
		checkRehabilitate();
		File currentFile = getContext().getCurrentFile();
		GSM_EF_FCI fci = (GSM_EF_FCI) currentFile.getFCI();
		if ((currentFile.getFileID() == 0x6F07) &&
				(currentFile.getParentDF().getFileID() == 0x7F20) &&
				(currentFile.getParentDF().getParentDF().getFileID() == 0x3F00) &&
				(!bdnRehabilitateControl)) {
			throw new ISOException(0x9810);
		}
		if ((currentFile.getFileID() == 0x6F7E) &&
				(currentFile.getParentDF().getFileID() == 0x7F20) &&
				(currentFile.getParentDF().getParentDF().getFileID() == 0x3F00) &&
				(!bdnRehabilitateControl)) {
			throw new ISOException(0x9810);
		}
		fci.rehabilitate();
	}

	/**
	 * Mirrors checkRehabilitate: a file that is already invalidated gives 0x9810.
	 */
	public void checkInvalidate() throws ISOException {
		File currentFile = getContext().getCurrentFile();
		if (!(currentFile instanceof ElementaryFile)) {
			throw new ISOException((short) 0x9408);
		}
		GSM_EF_FCI fci = (GSM_EF_FCI) currentFile.getFCI();
		if (fci.isInvalidated()) {
			throw new ISOException((short) 0x9810);
		}
		currentFile.checkSecurity();
	}

	public void invalidate() throws ISOException {
		this.checkInvalidate();
		File currentFile = getContext().getCurrentFile();
		GSM_EF_FCI fci = (GSM_EF_FCI) currentFile.getFCI();
		fci.invalidate();
	}

	public void checkReadRecord(int recNumber, int mode, int length) throws ISOException {
		int p1 = recNumber;
		int usage = mode;
		try {
			// The record number is passed unchanged here, and file-system errors take precedence
			// over the mode check below. A wrong length is rebuilt using the actual length of
			// record recNumber.
			getFileSystem().checkReadRecord(0, p1, usage, length);
		} catch (ISOException isoE) {
			short reason = isoE.getReason();
			if (reason == 0x6700) {
				RecordOrientedFile file = (RecordOrientedFile) getContext().getCurrentFile();
				int correctLength = file.getRecord(recNumber).toByteArray().length;
				isoE = new ISOException((short) (0x6700 | correctLength));
			}
			throw isoE;
		}
		if ((mode < 2) || (mode > 4)) {
			throw new ISOException((short) 0x6B00);
		}
	}

	public byte[] readRecord(int recNumber, int mode, int length) throws ISOException {
		checkReadRecord(recNumber, mode, length);
		int p1 = recNumber;
		int usage = mode;
		// Modes 2 and 3 use the record pointer, so the file system gets record 0; mode 4 keeps the
		// explicit record number.
		if ((usage == 2) || (usage == 3)) {
			p1 = 0;
		}
		try {
			byte[] data = getFileSystem().readRecord(0, p1, usage, length);
			return data;
		} catch (ISOException isoE) {
			short reason = isoE.getReason();
			if (reason == 0x6700) {
				LinearVariableFile file = (LinearVariableFile) getContext().getCurrentFile();
				int correctLength = file.getRecord(recNumber).toByteArray().length;
				isoE = new ISOException((short) (0x6700 | correctLength));
			}
			throw isoE;
		}
	}

	/**
	 * Values outside the encodable ranges (length 0–255, type 1–16, mode 0–15) raise
	 * IllegalArgumentException, while values that fit but are unsupported raise ISO statuses. With
	 * a 10-byte record and a 12-byte pattern, the status is 0x670A.
	 */
	public void checkSeek(int type, int mode, int length) throws ISOException, IllegalArgumentException {
		File currentFile = getContext().getCurrentFile();
		if (!(currentFile instanceof LinearFixedFile)) {
			throw new ISOException((short) 0x9408);
		}
		currentFile.checkSecurity();
		// check length if it is greater than 255
		if (length < 0 || length > 255) {
			throw new IllegalArgumentException("Invalid Length");
		}
		// check for length greater than 16 or wrong length
		LinearFixedFile linearFile = (LinearFixedFile) currentFile;
		int correctLength = linearFile.getRecordLength();
		if ((length > 16) || (length > correctLength)) {
			throw new ISOException((short) (0x6700 | correctLength));
		}
		// check type
		if ((type < 1) || (type > 16)) {
			throw new IllegalArgumentException("Invalid Type");
		}
		if (type > 2) {
			throw new ISOException((short) 0x6A86);
		}
		// check mode
		if ((mode < 0) || (mode > 15)) {
			throw new IllegalArgumentException("Invalid Mode");
		}
		if (mode > 3) {
			throw new ISOException((short) 0x6A86);
		}
	}

	public int seek(int type, int mode, byte[] pattern) throws ISOException {
		byte[] realPattern = pattern;
		if (realPattern == null) {
			realPattern = new byte[0];
		}
		checkSeek(type, mode, realPattern.length);
		RecordPointer rp = getContext().getRecordPointer();
		LinearFixedFile currentFile = (LinearFixedFile) getContext().getCurrentFile();
		int startingRecord;
		int endExc;
		int increment;
		// Mode picks the start, direction and exclusive end: 0 starts at the first record and goes
		// forward, 1 starts at the last and goes back, 2 starts at the next and goes forward, and
		// 3 starts at the previous and goes back. The ends 0 and n+1 apply because records are
		// numbered from 1.
		switch (mode) {
			case 1:
				startingRecord = rp.last();
				endExc = 0;
				increment = -1;
				break;
			case 2:
				startingRecord = rp.next();
				endExc = currentFile.getNumberOfRecords() + 1;
				increment = 1;
				break;
			case 3:
				startingRecord = rp.previous();
				endExc = 0;
				increment = -1;
				break;
			default:
				startingRecord = rp.first();
				endExc = currentFile.getNumberOfRecords() + 1;
				increment = 1;
				break;
		}
		// Records are compared byte by byte, matching when a record starts with the pattern; an
		// empty pattern matches the first record visited.
		boolean found = false;
		int retVal = 0;
		for (int i = startingRecord; i != endExc; i += increment) {
			byte[] currentRecord = currentFile.getRecord(i).toByteArray();
			if (ByteUtils.startsWith(realPattern, currentRecord)) {
				rp.setRecordPointer(i);
				// Type 2 returns the matching record number and type 1 returns 0; in both cases
				// the pointer moves to the match. With no match the pointer is left unchanged and
				// 0x9404 is thrown.
				if (type == 2) {
					retVal = i;
				} else {
					retVal = 0;
				}
				found = true;
				break;
			}
		}
		if (found) {
			return retVal;
		} else {
			throw new ISOException((short) 0x9404);
		}
	}

	public void checkUpdateBinary(int offset, int length) throws ISOException {
		try {
			getFileSystem().checkUpdateBinary(0, offset, length);
		} catch (ISOException isoE) {
			if (isoE.getReason() == 0x6700) {
				TransparentFile file = (TransparentFile) getContext().getCurrentFile();
				// Subtraction binds before |, so this equals 0x6700 | (fileSize - offset), as in
				// updateBinary.
				isoE = new ISOException((short) (0x6700 | file.getFileSize() - offset));
			}
			throw isoE;
		}
	}

	public void updateBinary(int offset, byte[] data) throws ISOException {
		checkUpdateBinary(offset, data.length);
		try {
			getFileSystem().updateBinary(0, offset, data);
		} catch (ISOException isoE) {
			short reason = isoE.getReason();
			if (reason == 0x6700) {
				TransparentFile file = (TransparentFile) getContext().getCurrentFile();
				int correctLength = file.getFileSize() - offset;
				isoE = new ISOException((short) (0x6700 | correctLength));
			}
			throw isoE;
		}
	}

	public void checkUpdateRecord(int mode, int recordNumber, int length) throws ISOException {
		int p1 = recordNumber;
		int usage = mode;
		// Unlike checkReadRecord, the record number is mapped to 0 for modes 2 and 3 before the
		// file system checks it.
		if ((usage == 2) || (usage == 3)) {
			p1 = 0;
		}
		getFileSystem().checkUpdateRecord(0, p1, usage, length);
		if ((mode < 2) || (mode > 4)) {
			throw new ISOException((short) 0x6B00);
		}
		// A cyclic EF only accepts the "previous" mode
		if (getContext().getCurrentFile() instanceof CyclicFile) {
			if ((mode != 3)) {
				throw new ISOException((short) 0x9408);
			}
		}
	}

	public void updateRecord(int mode, int recordNumber, byte[] data) throws ISOException {
		checkUpdateRecord(mode, recordNumber, data.length);
		int originalRecordPointer = -1;
		// Saves the pointer (0 when there is no current record) so a failed update can restore it,
		// then points at record 1 before writing.
		if (getContext().getCurrentFile() instanceof CyclicFile) {
			try {
				originalRecordPointer = getContext().getRecordPointer().current();
			} catch (ISOException e) {
				originalRecordPointer = 0;
			}
			getContext().getRecordPointer().setRecordPointer(1);
		}
		try {
			getFileSystem().updateRecord(0, ((mode == 2) || (mode == 3)) ? 0 : recordNumber, mode, data);
		} catch (ISOException isoE) {
			short reason = isoE.getReason();
			if (reason == 0x6700) {
				LinearVariableFile file = (LinearVariableFile) getContext().getCurrentFile();
				int correctLength = file.getRecord(recordNumber).toByteArray().length;
				isoE = new ISOException((short) (0x6700 | correctLength));
			}
			if (getContext().getCurrentFile() instanceof CyclicFile) {
				// A saved value of 0 means there was no current record, so the pointer is reset
				// instead of being set.
				if (originalRecordPointer == 0) {
					getContext().getRecordPointer().reset();
				} else {
					getContext().getRecordPointer().setRecordPointer(originalRecordPointer);
				}
			}
			throw isoE;
		}
		if (getContext().getCurrentFile() instanceof CyclicFile) {
			CyclicFile cyclicFile = (CyclicFile) getContext().getCurrentFile();
			// After a successful write, the last record becomes the first and the pointer returns
			// to 1.
			cyclicFile.setAsFirstRecord(cyclicFile.getNumberOfRecords());
			getContext().getRecordPointer().setRecordPointer(1);
		}
	}

	/**
	 * STATUS imposes no constraints.
	 */
	public void checkStatus() throws ISOException {
	}

	public byte[] status() throws ISOException {
		checkStatus();
		// Returns the FCI of the current dedicated file, not of the current EF.
		DedicatedFile currentDF = getContext().getCurrentDedicatedFile();
		return currentDF.getFCI().toByteArray();
	}

	public void setBDNRehabilitateControl(boolean bdnRehabilitateControl) {
		this.bdnRehabilitateControl = bdnRehabilitateControl;
	}
}
