/*
 * Selects each listed EF in turn and reads its FCP. Using the structure in its file descriptor, it
 * reads the file as transparent, linear fixed or cyclic into the matching ElementaryFile and
 * attaches the FCP. Files are skipped if they fail to select, lack a descriptor, have another
 * structure or yield no records. So getEfs may hold fewer entries than IDs given, in the order
 * given. A MessageSender, if set, is told each hex ID before its file is scanned.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;
import aspects.filesystem.CyclicFile;
import aspects.filesystem.ElementaryFile;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;

import com.cytador.applications.threeg.fcpimpl.FileDescriptorTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ThreeGEFFCP;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans a list of specified Elementary Files.
 */
public class EfScanner extends MessageSenderScript {

	private int[] fileIDs;
	private List efs;

	public EfScanner(int[] fileIDs) {
		this.fileIDs = fileIDs;
	}

	public EfScanner(int fileID) {
		this(new int[] {fileID});
	}

	@Override
	protected void run() {
		// A new list on each run; getEfs returns null before the first run.
		this.efs = new ArrayList();
		for (int i = 0; i < fileIDs.length; i++) {
			if (messageSender != null) {
				// For example, ID 0x6f07 is reported as File  6F07.
				messageSender.sendMessage("File  " + Integer.toHexString(fileIDs[i]).toUpperCase());
			}
			ElementaryFile ef = scanEf(fileIDs[i]);
			if (ef != null) {
				efs.add(ef);
			}
		}
	}

	private ElementaryFile scanEf(int fileID) {
		ElementaryFile ef = null;
		
		// select file
		Response response = send(select().fileId(fileID));
		boolean selected = (response.getStatusWord() == 0x9000);
		if (!selected) {
			return null;
		}
		
		// get file structure from FCI
		ThreeGEFFCP fci = getSelectEfResponseData();
		if (fci == null) {
			return null;
		}
		FileDescriptorTlvImpl fd = fci.getFileDescriptor();
		if (fd == null) {
			return null;
		}
		int structure = fd.getFileStructure();
		if (structure == -1) {
			return null;
		}

		// read file: 1 = transparent, 2 = linear fixed, 6 = cyclic
		switch (structure) {
			case 1:
				ef = readTransparentFile(fci, fileID);
				break;
			case 2:
				ef = readLinearFixedFile(fci, fileID);
				break;
			case 6:
				ef = readCyclicFile(fci, fileID);
				break;
			default:
				System.out.println("not a valid EF");
				return null;
		}

		// set FCI
		if (ef != null) {
			ef.setFCI(fci);
		}
		return ef;
	}

	private TransparentFile readTransparentFile(ThreeGEFFCP fci, int fileID) {
		// The FCP from the select is passed in, so the reader sends no second select for this
		// file.
		TransparentFileReader reader = new TransparentFileReader(fci);
		run(reader);
		byte[] data = reader.getData();
		return new TransparentFile(fileID, new ByteFieldDI(data));
	}

	private LinearFixedFile readLinearFixedFile(ThreeGEFFCP fci, int fileID) {
		RecordOrientedFileReader reader = new RecordOrientedFileReader(fci);
		run(reader);
		
		int recordCount = reader.getRecordCount();
		// A record file with no readable records is dropped rather than added empty.
		if (recordCount == 0) {
			return null;
		}
		
		// Every record is given the length of the first one.
		int recordLength = recordCount > 0 ? reader.getRecord(1).length : 0;
		LinearFixedFile lff = new LinearFixedFile(fileID, recordLength);
		for (int recordNumber = 1; recordNumber <= recordCount; recordNumber++) {
			lff.addRecord(new ByteFieldDI(reader.getRecord(recordNumber)));
		}
		
		return lff;
	}

	private CyclicFile readCyclicFile(ThreeGEFFCP fci, int fileID) {
		RecordOrientedFileReader reader = new RecordOrientedFileReader(fci);
		run(reader);
		
		int recordCount = reader.getRecordCount();
		if (recordCount == 0) {
			return null;
		}
		
		int recordLength = recordCount > 0 ? reader.getRecord(1).length : 0;
		CyclicFile cf = new CyclicFile(fileID, recordLength, recordCount);
		// Records go in from the last back to the first, so record 1 is set last.
		for (int recordNumber = recordCount; recordNumber >= 1; recordNumber--) {		// cyclic - in reverse order
			byte[] record = reader.getRecord(recordNumber);
			cf.setNewFirstRecord(new ByteFieldDI(record));
		}
		
		return cf;
	}

	public List getEfs() {
		return efs;
	}

}
