/*
 * Builds and sends ISO 7816-4 style command APDUs for a terminal. Each operation takes a preset
 * command from an inherited getter, fills P1, P2, command data and Le from its arguments, and
 * passes it to sendCommandResponse, returning that boolean. Overloads taking a hex string wrap it
 * in a ByteFieldDI, and overloads without addressing arguments pass zeros or fixed defaults, so
 * each family ends in one full-argument method. After success several commands call an inherited
 * process hook or add the file to the file system model, and the shared lastAPDU field sizes and
 * interprets GET RESPONSE. scanCard and its helpers walk a tree of file references, selecting or
 * reading each one and recursing into dedicated files.
 */
package DortaDex.api;

import aspects.applications.iso7816.elements.ExplicitFileReference;
import aspects.applications.iso7816.elements.FileID;
import aspects.applications.iso7816.elements.FileIDHighByte;
import aspects.applications.iso7816.elements.FileReference;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.LinearVariableFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;
import aspects.structure.data.ShortDI;
import aspects.structure.util.Conversions;

/**
 * Left abstract; lastAPDU, the command getters, sendCommandResponse and the process hooks used
 * below are inherited from ISOTerminalBehaviourInternal.
 */
public abstract class ISOTerminalBehaviour
		extends ISOTerminalBehaviourInternal {

	@Override
	public boolean readBinary() {
		// Reads the currently selected file from offset 0, with a length of 0 passed on to
		// safeSetLe as the expected length.
		return readBinary(false, 0, 0, 0);
	}

	@Override
	public boolean readBinary(boolean shortFileIDFlag, int shortFileID,
			int offset, int length) {
		CCommandResponse cmd = getReadBinaryCommand();

		// With the flag set, P1 carries 0x80 plus the short file identifier (SFI 5 gives 0x85), so
		// the offset can only use P2; otherwise P1 holds offset bits 8 to 14.
		if (shortFileIDFlag) {
			cmd.safeSetP1(0x80 + shortFileID);
		} else {
			// Masking with 0x7F00 keeps P1 below 0x80 so it never takes the SFI form; offset
			// 0x1234 gives P1 0x12 and P2 0x34, and 0x9234 also gives P1 0x12.
			cmd.safeSetP1((offset & 0x7F00) >> 8);
		}

		cmd.safeSetP2(offset & 0xFF);

		cmd.safeSetLe(length);

		boolean retVal = sendCommandResponse(cmd);

		// A successful SFI read registers a TransparentFile built from the response data in
		// lastAPDU; a plain read goes to processReadBinary with its result even on failure, and a
		// failed SFI read triggers neither.
		if (shortFileIDFlag && retVal) {
			this.addFileToFileSystem(
					new TransparentFile((short) shortFileID,
					lastAPDU.getResponseDataItem()));
		} else if (!shortFileIDFlag) {
			processReadBinary(retVal);
		}
		return retVal;
	}

	@Override
	public boolean writeBinary(DataItem data) {
		return writeBinary(false, 0, 0, data);
	}

	@Override
	public boolean writeBinary(String data) {
		return writeBinary(false, 0, 0, data);
	}

	@Override
	public boolean writeBinary(boolean shortFileIDFlag, int shortFileID,
			int offset, DataItem data) {
		CCommandResponse cmd = getWriteBinaryCommand();

		if (shortFileIDFlag) {
			cmd.safeSetP1(0x80 + shortFileID);
		} else {
			cmd.safeSetP1((offset & 0x7F00) >> 8);
		}

		cmd.safeSetP2(offset & 0xFF);

		cmd.setCommandData(data);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean writeBinary(boolean shortFileIDFlag, int shortFileID,
			int offset, String data) {

		// The hex string, written without a 0x prefix, becomes a ByteFieldDI before delegating;
		// every String overload below follows this pattern, differing only in the item name.
		DataItem dataItem = new ByteFieldDI("Envelope", NumericCoding.HEX,
				HEX_STRING_NO_0X.toByteArray(data));
		return writeBinary(shortFileIDFlag, shortFileID, offset, dataItem);
	}


	@Override
	public boolean updateBinary(DataItem data) {
		return updateBinary(false, 0, 0, data);
	}

	@Override
	public boolean updateBinary(String data) {
		return updateBinary(false, 0, 0, new ByteFieldDI(null, NumericCoding.HEX,
				HEX_STRING_NO_0X.toByteArray(data)));
	}

	@Override
	public boolean updateBinary(boolean shortFileIDFlag, int shortFileID,
			int offset, DataItem data) {
		CCommandResponse cmd = getUpdateBinaryCommand();

		if (shortFileIDFlag) {
			cmd.safeSetP1(0x80 + shortFileID);
		} else {
			cmd.safeSetP1((offset & 0x7F00) >> 8);
		}

		cmd.safeSetP2(offset & 0xFF);

		cmd.setCommandData(data);

		boolean retVal = sendCommandResponse(cmd);
		// Unlike writeBinary, a successful update lets processUpdateBinary react to the new
		// content; a failure skips it.
		if (retVal) {
			processUpdateBinary();
		}
		return retVal;
	}

	@Override
	public boolean updateBinary(boolean shortFileIDFlag, int shortFileID,
			int offset, String data) {
		DataItem dataItem = new ByteFieldDI("Update Binary Command Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));
		return updateBinary(shortFileIDFlag, shortFileID, offset, dataItem);
	}


	@Override
	public boolean eraseBinary() {
		return eraseBinary(false, 0, 0, 0);
	}

	@Override
	public boolean eraseBinary(boolean shortFileIDFlag, int shortFileID,
			int startOffset, int endOffset) {
		CCommandResponse cmd = getEraseBinaryCommand();

		if (shortFileIDFlag) {
			cmd.safeSetP1(0x80 + shortFileID);
		} else {
			cmd.safeSetP1((startOffset & 0x7F00) >> 8);
		}

		cmd.safeSetP2(startOffset & 0xFF);

		// The end offset is sent as two big-endian command data bytes, so endOffset 0x0150 gives
		// {0x01, 0x50}; the no-argument overload sends both offsets as 0.
		int[] data = new int[2];
		data[0] = (endOffset & 0xFF00) >> 8;
		data[1] = (endOffset & 0xFF);
		cmd.setCommandData(data);

		return sendCommandResponse(cmd);
	}


	@Override
	public boolean readRecord(int recordNumber) {
		// p1Usage 4 marks P1 as a record number, and SFI 0 leaves the current file addressed.
		return readRecord(recordNumber, 0, 4, 0);
	}

	@Override
	public boolean readRecord(int recordNumber, int shortFileID, int p1Usage,
			int length) {
		CCommandResponse cmd = getReadRecordCommand();

		cmd.setP1(recordNumber);
		// The SFI fills bits 3 to 7 of P2 and p1Usage bits 0 to 2, so SFI 3 with usage 4 gives
		// (3<<3)+4 = 0x1C; p1Usage is added unmasked and has to stay below 8 to keep out of the
		// SFI bits.
		cmd.setP2(((shortFileID & 0x1F)<<3) + p1Usage);

		cmd.safeSetLe(length);
		boolean retVal = sendCommandResponse(cmd);
		// Each successful read with a nonzero SFI adds a LinearVariableFile for it, while
		// processReadRecord runs afterwards whatever the result.
		if (retVal && shortFileID != 0) {
			this.addFileToFileSystem(new LinearVariableFile((short)shortFileID));
		}
		processReadRecord(retVal);

		return retVal;
	}


	@Override
	public boolean writeRecord(int recordNumber, DataItem data) {
		return writeRecord(recordNumber, 0, 4, data);
	}

	@Override
	public boolean writeRecord(int recordNumber, String data) {
		DataItem dataItem = new ByteFieldDI("Write Record Command Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));
		return writeRecord(recordNumber, dataItem);
	}

	@Override
	public boolean writeRecord(int recordNumber, int shortFileID, int p1Usage,
			DataItem data) {
		CCommandResponse cmd = getWriteRecordCommand();

		cmd.safeSetP1(recordNumber);
		cmd.safeSetP2(((shortFileID & 0x1F)<<3) + p1Usage);

		cmd.setCommandData(data);
		return sendCommandResponse(cmd);
	}

	@Override
	public boolean writeRecord(int recordNumber, int shortFileID, int p1Usage,
			String data) {
		DataItem dataItem = new ByteFieldDI("Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));
		return writeRecord(recordNumber, shortFileID, p1Usage, dataItem);
	}


	@Override
	public boolean appendRecord (DataItem data) {
		return appendRecord(0, data);
	}

	@Override
	public boolean appendRecord (String data) {
		return appendRecord(0, data);
	}

	@Override
	public boolean appendRecord (int shortFileID, DataItem data) {
		CCommandResponse cmd = getAppendRecordCommand();

		// Only P2 is set, with the SFI in its upper five bits and zero low bits; P1 keeps the
		// preset command's value.
		cmd.safeSetP2((shortFileID & 0x1F)<<3);

		cmd.setCommandData(data);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean appendRecord (int shortFileID, String data) {

		DataItem dataItem = new ByteFieldDI("Command Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));

		return appendRecord(shortFileID, dataItem);
	}


	@Override
	public boolean updateRecord(int recordNumber, DataItem data) {
		return updateRecord(recordNumber, 0, 4 ,data);
	}

	@Override
	public boolean updateRecord(int recordNumber, String data) {
		DataItem dataItem = new ByteFieldDI("Command Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));
		return updateRecord(recordNumber, 0, 4 ,dataItem);
	}

	@Override
	public boolean updateRecord(int recordNumber, int shortFileID, int p1Usage,
			DataItem data) {
			CCommandResponse cmd = getUpdateRecordCommand();
			cmd.setP1(recordNumber);
			// P2 is built as in readRecord, and processUpdateRecord runs only after a successful
			// send.
			cmd.setP2(((shortFileID & 0x1F)<<3) + p1Usage);

			cmd.setCommandData(data);

			boolean retVal = sendCommandResponse(cmd);

			if (retVal) {
				this.processUpdateRecord();
			}
			return retVal;
	}

	@Override
	public boolean updateRecord(int recordNumber, int shortFileID, int p1Usage,
			String data) {
		DataItem dataItem = new ByteFieldDI("Command Data",
				NumericCoding.HEX, HEX_STRING_NO_0X.toByteArray(data));
		return updateRecord(recordNumber, shortFileID, p1Usage, dataItem);
	}


	@Override
	public boolean getData() {
		return getData(0, 0);
	}

	@Override
	public boolean getData (int tag, int responseLength) {
		CCommandResponse cmd = getGetDataCommand();

		// The two-byte tag is split across P1 and P2, so tag 0x9F36 gives P1 0x9F and P2 0x36;
		// getData() asks for tag 0 with Le 0.
		cmd.safeSetP1((tag & 0xFF00) >> 8);
		cmd.safeSetP2(tag & 0xFF);

		cmd.setLe(responseLength);

		return sendCommandResponse(cmd);
	}


	@Override
	public boolean putData (DataItem data) {
		return putData(0, data);
	}

	@Override
	public boolean putData (String data) {
		return putData(0, data);
	}

	@Override
	public boolean putData (int tag, DataItem data) {
		CCommandResponse cmd = getPutDataCommand();

		cmd.safeSetP1((tag & 0xFF00) >> 8);
		cmd.safeSetP2(tag & 0xFF);

		cmd.setCommandData(data);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean putData (int tag, String data) {
		DataItem dataItem = new ByteFieldDI("Envelope", NumericCoding.HEX,
				HEX_STRING_NO_0X.toByteArray(data));
		return putData(tag, dataItem);
	}

	@Override
	public boolean select (int fileID) {
		// P1 0 selects by file identifier, sent as a two-byte ShortDI; the short cast keeps only
		// the low 16 bits, so 0x3F00 is sent as 3F 00.
		return select(fileID, 0, 0, 0);
	}

	@Override
	public boolean select (String fileName) {
		// P1 0x04 selects by name, sending the name's bytes as command data.
		return select(fileName, 0x04, 0, 0);
	}

	public boolean select (DataItem fileID) {
		return select(0, 0, 0, fileID);
	}

	@Override
	public boolean select (int fileID, int fileIDOption, int occurrence,
			int fciOption) {
		DataItem data = new ShortDI("File ID", NumericCoding.HEX,
				(short)fileID);

		return select(fileIDOption, occurrence, fciOption, data);
	}

	@Override
	public boolean select (String dfName, int dfNameOption, int occurrence,
			int fciOption) {
		DataItem data = new ByteFieldDI("File Name", NumericCoding.HEX,
				dfName.getBytes());

		return select(dfNameOption, occurrence, fciOption, data);

	}

	@Override
	public boolean select (DataItem filePath, int filePathOption,
			int occurrence, int fciOption) {
		return select(filePathOption, occurrence, fciOption, filePath);
	}

	@Override
	public boolean select (int p1, int occurrence, int fciOption,
			DataItem data) {
		CCommandResponse cmd = getSelectCommand();

		cmd.safeSetP1(p1);
		// Occurrence and FCI option are ORed into P2, so callers pass each already shifted into
		// its own bit positions.
		cmd.safeSetP2(occurrence | fciOption);

		cmd.setCommandData(data);

		boolean retVal = sendCommandResponse(cmd);
		// processSelect is called only when the select succeeded.
		if (retVal) {
			processSelect();
		}

		return retVal;
	}

	public void reset() {
		// Reset only reads the ATR again through the inherited readATR.
		readATR();
	}

	@Override
	public boolean verify () {
		// With no argument a single zero byte is sent as verification data, with P2 0 for
		// reference data 0 in global form.
		byte[] data = {0};
		return verify(false, 0, new ByteFieldDI(data));
	}

	@Override
	public boolean verify (DataItem verificationData) {
		return verify(false, 0, verificationData);
	}

	@Override
	public boolean verify (String verificationData) {
		return verify(new ByteFieldDI("Verification Data", NumericCoding.HEX,
				HEX_STRING_NO_0X.toByteArray(verificationData)));
	}

	@Override
	public boolean verify (boolean specificReferenceDataFlag,
			int referenceDataNumber, DataItem verificationData) {
		CCommandResponse cmd = getVerifyCommand();

		// The flag adds 0x80 to mark specific reference data; reference 1 gives P2 0x81 with it
		// and 0x01 without it.
		if (specificReferenceDataFlag) {
			cmd.setP2(referenceDataNumber + 0x80);
		} else {
			cmd.setP2(referenceDataNumber);
		}

		cmd.setCommandData(verificationData);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean verify (boolean specificReferenceDataFlag,
			int referenceDataNumber, String verificationData) {
		return verify(specificReferenceDataFlag, referenceDataNumber,
				new ByteFieldDI("Verification Data", NumericCoding.HEX,
						HEX_STRING_NO_0X.toByteArray(verificationData))) ;
	}

	@Override
	public boolean internalAuthenticate (DataItem authenticationData) {
		return internalAuthenticate(0, false, 0, authenticationData);
	}

	@Override
	public boolean internalAuthenticate (String authenticationData) {
		return internalAuthenticate(
				new ByteFieldDI("Authentication Data", NumericCoding.HEX,
						HEX_STRING_NO_0X.toByteArray(authenticationData)));
	}

	@Override
	public boolean internalAuthenticate (int algorithmReference,
			boolean specificReferenceDataFlag, int secretDataNumber,
			DataItem authenticationData) {
		CCommandResponse cmd = getInternalAuthenticateCommand();

		// P1 names the algorithm and P2 is built as in verify; the one-argument overload passes 0
		// for both.
		cmd.setP1(algorithmReference);

		if (specificReferenceDataFlag) {
			cmd.setP2(secretDataNumber + 0x80);
		} else {
			cmd.setP2(secretDataNumber);
		}

		cmd.setCommandData(authenticationData);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean internalAuthenticate (int algorithmReference,
			boolean specificReferenceDataFlag, int secretDataNumber,
			String authenticationData) {
		return internalAuthenticate(algorithmReference,
				specificReferenceDataFlag, secretDataNumber,
				new ByteFieldDI("Authentication Data", NumericCoding.HEX,
						HEX_STRING_NO_0X.toByteArray(authenticationData)));
	}


	@Override
	public boolean externalAuthenticate () {
		// The no-argument form sends empty command data with P1 and P2 set to 0.
		return externalAuthenticate(new ByteFieldDI(new byte[0]));
	}

	@Override
	public boolean externalAuthenticate (DataItem authenticationData) {
		return externalAuthenticate(0, false, 0, authenticationData);
	}

	@Override
	public boolean externalAuthenticate (String authenticationData) {
		return externalAuthenticate(
				new ByteFieldDI("Authentication Data", NumericCoding.HEX,
						HEX_STRING_NO_0X.toByteArray(authenticationData)));
	}

	@Override
	public boolean externalAuthenticate (int algorithmReference,
			boolean specificReferenceDataFlag, int secretDataNumber,
			DataItem authenticationData) {
		CCommandResponse cmd = getExternalAuthenticateCommand();

		cmd.setP1(algorithmReference);

		if (specificReferenceDataFlag) {
			cmd.setP2(secretDataNumber + 0x80);
		} else {
			cmd.setP2(secretDataNumber);
		}

		cmd.setCommandData(authenticationData);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean externalAuthenticate (int algorithmReference,
			boolean specificReferenceDataFlag, int secretDataNumber,
			String authenticationData) {
		return externalAuthenticate(algorithmReference,
				specificReferenceDataFlag, secretDataNumber,
				new ByteFieldDI("Authentication Data", NumericCoding.HEX,
						HEX_STRING_NO_0X.toByteArray(authenticationData)));
	}

	@Override
	public boolean getChallenge (int responseLength) {
		CCommandResponse cmd = getGetChallengeCommand();

		// Only Le is set, giving the number of challenge bytes expected back.
		cmd.setLe(responseLength);

		return sendCommandResponse(cmd);
	}

	@Override
	public boolean manageChannel () {
		return manageChannel(false, 0);
	}


	@Override
	public boolean manageChannel (boolean closeChannel, int logicalNumber) {
		CCommandResponse cmd = getManageChannelCommand();

		// Closing puts 0x80 in P1, the channel number in P2 and Le 0; opening keeps P1 0, puts a
		// number from 0 to 3 in P2 and leaves the preset P2 for other numbers, and number 0 asks
		// for one response byte so the card can return the channel it assigned.
		if (closeChannel) {
			cmd.setP1(0x80);
			cmd.setP2(logicalNumber);
			cmd.setLe(0);
		} else {
			cmd.setP1(0);
			if (logicalNumber >= 0 && logicalNumber <= 3) {
				cmd.setP2(logicalNumber);
			}
			if (logicalNumber == 0) {
				cmd.setLe(1);
			}
		}

		return sendCommandResponse(cmd);
	}


    @Override
    public boolean getResponse() {
        // When there is a previous response, its SW2 is used as the length to fetch.
        // Otherwise one byte is requested.
        if (lastAPDU != null) {
        	// After a 61xx status, SW2 gives the count of response bytes still waiting on the
        	// card.
        	return getResponse(this.lastAPDU.getSW2());
        } else {
            return getResponse(1);
        }
    }

	@Override
	public boolean getResponse (int responseLength) {

		// Decided before sending, because after sendCommandResponse the response data is read from
		// lastAPDU as the GET RESPONSE exchange; with no earlier APDU the reply is treated as
		// select data.
		boolean isSelectResponse = true;
		if (lastAPDU != null) {
			// 0xA4 is the SELECT instruction byte
			isSelectResponse = (this.lastAPDU.getInstruction() == 0xA4);
		}

		CCommandResponse cmd = getGetResponseCommand();

		cmd.setLe(responseLength);

		boolean retVal = sendCommandResponse(cmd);

		if (retVal && isSelectResponse) {

			byte[] respData = lastAPDU.getResponseDataByte();

			// The data is parsed into the general select response first, and its DF or EF check
			// decides which specific holder also parses it; if neither matches, only the general
			// one changes.
			theLastSelectResponseData.parseByteArray(respData);

			if (theLastSelectResponseData.isDedicatedFile()) {
				this.getSelectDFResponseData().parseByteArray(respData);
			} else if (theLastSelectResponseData.isElementaryFile()) {
				this.getSelectEFResponseData().parseByteArray(respData);
			}
		}

		return retVal;
	}
	
    @Override
    @Deprecated
    public boolean envelope() {
    	return true;
    }
	
	@Override
	public boolean envelope (DataItem data) {
	    // Only command data is set; P1, P2 and Le keep the preset command's values.
	    CCommandResponse cmd = getEnvelopeCommand();
	    cmd.setCommandData(data);
	    return sendCommandResponse(cmd);
	}
	
	@Override
	public boolean envelope (String data) {
	    return envelope(new ByteFieldDI("Envelope data", NumericCoding.HEX,
	            HEX_STRING_NO_0X.toByteArray(data)));
    }

	
	/**
	 * Walks the template's items in order: items marked as select command data are selected using
	 * their P1 value and bytes, while any other item is taken as an SFI and read as a transparent
	 * file or, if that fails, record by record.
	 */
	public void scanCard (ExplicitFileReference template) {
		CCommandResponse select = getSelectCommand();

		int size = template.size();

		for (int i=0; i<size; i++) {
			FileReference current = (FileReference)template.getItem(i);

			if(current.isSelectCommandData()) {
			    select.setP1(((ExplicitFileReference)current).getP1Value());

				select.setCommandData(current);

				if (current instanceof FileIDHighByte) {
					FileIDHighByte highByte = (FileIDHighByte)current;

					// A FileIDHighByte item is expanded into all 256 file IDs sharing its high
					// byte, each one printed and selected in turn.
					for (int j=0; j<256; j++) {
						highByte.setLowByte(j);

						FileID fid = highByte.getCompleteFileID();

						select.setCommandData(fid);
						System.out.println(fid);

						// Each successful select goes to fileSelected, which can select other
						// files, so the card's current file changes inside this loop.
						if (sendCommandResponse(select)) {
							fileSelected(current);
						}
					}
				} else {
					if (sendCommandResponse(select)) {
						fileSelected(current);
					}
				}
			} else {

				// The item's bytes become an int that is used as the SFI and, cast to byte, for
				// the record walk.
				int reference = Conversions.toInt(current.toByteArray());

				if (!readBinary(true, reference, 0, 0)) {
					readAllRecords((byte) reference);
				}
			}
		}
	}

	/**
	 * Calls processSelect and then branches on the select response: a dedicated file has its own
	 * children scanned and then its parent, or the master file 0x3F00 when it has none, selected
	 * again; a transparent EF is read whole; anything else is read as records.
	 */
	private void fileSelected(FileReference selectedFile) {
		this.processSelect();
		try {
			if (getSelectResponseData().isDedicatedFile()) {
				ExplicitFileReference expSelectedFile =
					(ExplicitFileReference)selectedFile;

				scanCard(expSelectedFile);
				ExplicitFileReference ref =
					(ExplicitFileReference)selectedFile.getParentItem();
				if (ref == null) {
					// 0x3F00 is the master file
					this.select(0x3F00);
				} else {
					this.select(ref);
				}
			} else if (getSelectEFResponseData().isTransparentFile()) {
				readBinary();
			} else {
				this.readAllRecords(Conversions.toInt(selectedFile.toByteArray()));
			}
		} catch (ClassCastException e) {
			// not an explicit file reference; nothing further to scan
		}
	}

	public boolean readAllRecords(int fileID) {
		// Selects by file ID, then reads with p1Usage 5, asking for every record from record 1
		// onward in one READ RECORD; returns false without reading when the select fails.
		if (select(fileID)) {
			return readRecord(1, 0, 05, 0);
		} else {
			return false;
		}
	}

	public boolean readAllRecords(byte sfi) {
		// Reads records 1, 2, 3 and so on from the SFI until a read fails, and returns true only
		// if at least one read succeeded; three records leave recordNumber at 4 and return true.
		boolean read = true;
		int recordNumber = 1;

		while (read) {
			read = readRecord(recordNumber, (int)sfi, 04, 0);

			if (read) {
				recordNumber++;
			}
		}
		return recordNumber > 1;
	}
}
