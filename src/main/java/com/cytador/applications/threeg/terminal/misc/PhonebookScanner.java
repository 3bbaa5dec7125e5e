/*
 * Selects PHONEBOOK 0x5f3a under the current directory, attaches its FCP and scans the EFs in
 * PHONEBOOK_FILES. It then parses EF(PBR) 0x4f30, if found. Each PBR record is read as constructed
 * TLVs whose children name further EFs. Those EFs are scanned and added unless an EF with the same
 * ID is already in the directory. getPhonebook returns null if the select fails.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.applications.threeg.terminal.Response;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;
import aspects.filesystem.LinearFixedFile;
import aspects.structure.data.DataItem;
import aspects.structure.tlv.BER_TLV;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.tlv.TLV;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.DataUtil;

import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFMFFCP;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Scans the PHONEBOOK directory in the TELECOM directory.
 */
public class PhonebookScanner extends MessageSenderScript {

	private DedicatedFile phonebook;

	@Override
	protected void run() {
		phonebook = null;
		
		// select PHONEBOOK directory
		Response response = send(select().fileId(0x5f3a));
		boolean selected = (response.getStatusWord() == 0x9000);
		if (!selected) {
			return;
		}
		
		phonebook = new DedicatedFile(0x5f3a, null);
		
		// set PHONEBOOK FCI
		ThreeGDFFCP fcp = getSelectDfResponseData();
		ThreeGDFMFFCP phonebookFcp = new ThreeGDFMFFCP(false);
		phonebookFcp.parseByteArray(fcp.toByteArray());
		phonebook.setFCI(phonebookFcp);
		
		// scan child EFs
		EfScanner efScanner = new EfScanner(PHONEBOOK_FILES);
		efScanner.setMessageSender(messageSender);
		run(efScanner);
		List efs = efScanner.getEfs();
		// IDs already placed in the directory. A file named in PHONEBOOK_FILES and in PBR, or in
		// several PBR records, is added only once.
		Set addedSet = new HashSet();
		LinearFixedFile efPbr = null;
		for (int i = 0; i < efs.size(); i++) {
			File ef = (File) efs.get(i);
			addedSet.add(new Integer(ef.getFileID()));
			phonebook.addFile(ef);
			if (ef.getFileID() == 0x4f30) {
				efPbr = (LinearFixedFile) ef;
			}
		}

		// scan EFs referenced from EF(PBR)
		if (efPbr != null) {
			// These files come after the first list, so for a repeated ID the copy scanned first
			// is kept.
			List childEFs = scanEfPbr(efPbr);
			for (int i = 0; i < childEFs.size(); i++) {
				File f = (File) childEFs.get(i);
				if (!addedSet.contains(new Integer(f.getFileID()))) {
					phonebook.addFile(f);	// skip files already added
					addedSet.add(new Integer(f.getFileID()));
				}
			}
		}
	}
	
	/**
	 * Check if an int is in an int array.
	 */
	private boolean isInIntArray(int in, int[] array) {
		for (int i = 0; i < array.length; i++) {
			if (array[i] == in) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Extract the child file identifiers from each record of EF(PBR), then read those files.
	 */
	private List scanEfPbr(LinearFixedFile efPbr) {
		List allFiles = new ArrayList();
		
		int size = efPbr.getNumberOfRecords();
		for (int recordNumber = 1; recordNumber <= size; recordNumber++) {
			DataItem record = efPbr.getRecord(recordNumber);
			// Each record gets its own EfScanner, so a file named in several records is selected
			// and read again each time; duplicates are removed only by run.
			int[] fileIDs = extractFileIds(record.toByteArray());
			
			// scan all the EFs referenced from each EF(PBR) record
			EfScanner efScanner = new EfScanner(fileIDs);
			efScanner.setMessageSender(messageSender);
			run(efScanner);
			List files = efScanner.getEfs();
			
			for (int i = 0; i < files.size(); i++) {
				File file = (File) files.get(i);
				allFiles.add(file);
			}
		}
		
		return allFiles;
	}

	/**
	 * Parses the record as a sequence of constructed TLVs, collecting the file identifiers from their child TLVs.
	 * Padding bytes (0xFF) after each constructed TLV are skipped.
	 */
	private int[] extractFileIds(byte[] efPbrRecord) {
		List fileIDs = new ArrayList();
		
		byte[] dataFragment = efPbrRecord;
		while ((dataFragment != null) && (dataFragment.length > 0)) {
			TLV tlv = parseDataFragment(dataFragment);
			// A fragment that does not start with an accepted tag ends parsing of the record,
			// because trimming at its full length gives null.
			if (!hasValidConstructedTag(tlv)) {
				dataFragment = trim(dataFragment, dataFragment.length);
				continue;
			}
			
			List tlvs = extractChildTlvs(tlv);
			for (int i = 0; i < tlvs.size(); i++) {
				TLV currentTlv = (TLV) tlvs.get(i);
				int fileID = extractFileId(currentTlv);
				if (fileID != -1) {
					fileIDs.add(new Integer(fileID));
				}
			}
			
			// tlv.length() is taken as the byte size of the TLV just parsed, and any 0xFF fill
			// after it is then skipped. For example, with A8 05 C0 03 4F 3A 01 FF FF the TLV spans
			// 7 bytes, two FF bytes follow, newIndex reaches 9, and the loop ends.
			int newIndex = tlv.length();
			while ((dataFragment.length > newIndex) && (dataFragment[newIndex] == (byte) 0xFF)) {
				newIndex++;
			}
			dataFragment = trim(dataFragment, newIndex);
		}
		
		int[] fileIDArray = new int[fileIDs.size()];
		for (int i = 0; i < fileIDs.size(); i++) {
			Integer integer = (Integer) fileIDs.get(i);
			fileIDArray[i] = integer.intValue();
		}
		
		return fileIDArray;
	}

	private byte[] trim(byte[] dataFragment, int newIndex) {
		// Returns the bytes from newIndex onward, or null when nothing is left, which ends the
		// loop in extractFileIds.
		return dataFragment.length > newIndex ? DataUtil.trim(dataFragment, newIndex, dataFragment.length - newIndex) : null;
	}

	private TLV parseDataFragment(byte[] dataFragment) {
		BER_TLV tlv = new BER_TLV();
		// A BER_TLVTemplate is set on the value before parsing, for the child TLVs that
		// extractChildTlvs looks for.
		tlv.getValue().setTemplate(new BER_TLVTemplate());
		tlv.parseByteArray(dataFragment);
		return tlv;
	}

	private boolean hasValidConstructedTag(TLV tlv) {
		int tag = tlv.getTag().getTagAsInt();
		// Only 0xA8, 0xA9, 0xAA, 0xD8, 0xD9 and 0xDA are accepted; any other tag stops parsing of
		// the record.
		return (tag == 0xD8) || (tag == 0xD9) || (tag == 0xDA) || (tag == 0xA8) || (tag == 0xA9) || (tag == 0xAA);
	}

	private List extractChildTlvs(TLV tlv) {
		List tlvs = new ArrayList();
		
		TLVValue value = tlv.getValue();
		for (int j = 0; j < value.size(); j++) {
			DataItem dataItem = value.getDataItem(j);
			// Items in the value that are not BER_TLV are ignored.
			if (dataItem instanceof BER_TLV) {
				tlvs.add(dataItem);
			}
		}
		return tlvs;
	}

	private int extractFileId(TLV tlv) {
		int primitiveTag = tlv.getTag().getTagAsInt();
		
		// this is the tlv tag we're looking for and corresponding length
		if ((primitiveTag < 0xC0) || (primitiveTag > 0xCA)) {
			return -1;
		}
		
		int length = tlv.getLength().getEncodedLength();
		if ((length != 2) && (length != 3)) {
			return -1;
		}
		
		byte[] primitiveValue = tlv.getValue().toByteArray();
		if ((primitiveValue == null) || (primitiveValue.length < 2)) {
			return -1;
		}

		// The first two value bytes form the ID, high byte first, and a third byte is ignored. For
		// example, 4F 3A 01 gives 0x4F3A.
		int fileID = ((primitiveValue[0] & 0xFF) << 8) | (primitiveValue[1] & 0xFF);
		return fileID;
	}

	public DedicatedFile getPhonebook() {
		return phonebook;
	}

}
