package com.cytador.applications.gsm.filesystem;

import aspects.applications.gsm.commands.ReadBinaryCommand;
import aspects.applications.gsm.commands.ReadRecordCommand;
import aspects.applications.gsm.commands.SelectCommand;
import aspects.applications.gsm.commands.VerifyCHVCommand;
import aspects.configuration.CCommandResponse;
import aspects.configuration.apdu.CCommand;

import java.util.StringTokenizer;

/**
 * Performs a GSM filesystem scan.
 */
public class ScanningAlgorithm implements ScanDirectorySet {

	private SelectCommand select = new SelectCommand();
	private ReadBinaryCommand ReadBinary = new ReadBinaryCommand();
	private ReadRecordCommand ReadRecord = new ReadRecordCommand();

	private final boolean DEBUG = false;
	private boolean running = true;

	GSMFileSystem fileSystem = new GSMFileSystem("Scanned SIM");
	GSMFile file;
	private Reader reader;

	public void setFileSystem(GSMFileSystem fs) {
		this.fileSystem = fs;
	}

	/**
	 * Send a command to the card and wait for the response.
	 * @param cr Command/Response to be sent.
	 */
	private void send(CCommandResponse cr) {
		// The SELECT, READ and VERIFY objects are reused. Their status and response data reflect
		// only the most recent send.
		reader.send(cr);
	}

	public void setReader(Reader reader) {
		this.reader = reader;
	}

	public void script_body() {
		running = true;

		//*************************************
		//* Reset the file system
		//*************************************

		resetFileSystem();

		//**************************************
		//* Reset the card and read its ATR
		//**************************************

		if (!atr()) {
			// With no ATR, the card did not answer the reset, so nothing else is attempted.
			return;
		}

		//*************************************
		//* Go to Master File from any DF
		//*************************************

		select.setFileID(0x3f00);
		send(select);
		if (select.isBadStatus()) {
			setStatusBarText("Could not scan card");
			return;
		}

		//********************************************************
		//* Check session characteristics from Master File
		//********************************************************

		directoryCharacteristics(select);

		//***************
		//* Gain access
		//***************

		if (!gainAccess())
			return;

		//**************************************************************
		//* Scan the Master File and all listed DFs
		//**************************************************************

		scanAllDirectories(scan);

		setStatusBarText("Scan complete");
	}                   

	/**
	 * Reset the file system to an empty master file.
	 */
	private void resetFileSystem() {
		fileSystem.masterFile = new GSMFile(0x3f00, null);
		fileSystem.masterFile.dedicated = true;
	}

	/**
	 * Reset the card and store its ATR.
	 */
	private boolean atr() {
		byte[] atr = reader.reset();
		if (atr == null)
			return false;
		int[] atrSeq = CCommand.byteArrayToIntArray(atr);
		try {
			// If ATRData is too small or null, the exception is swallowed and ATRLength keeps its
			// old value. The scan still continues.
			System.arraycopy(atrSeq, 0, this.fileSystem.ATRData, 0, atrSeq.length);
			this.fileSystem.ATRLength = atrSeq.length;
		} catch (Exception err) {
		}
		return true;
	}

	/**
	 * Verify CHV1 and gain ADM access.
	 */
	protected boolean gainAccess()	{
		boolean verified = verifyCHV1() && gainAdmAccess();
		return verified;
	}

	protected boolean gainAdmAccess() {
		return true;
	}

	/**
	 * Verify CHV1 if necessary.
	 */
	protected boolean verifyCHV1() {
		// The PIN is only asked for while more than one attempt remains. This means a wrong entry
		// can never use up the last try and block CHV1.
		if (fileSystem.CHV1Enabled && fileSystem.CHV1AttemptsRemaining > 1)	{
			ScannerPinDialog dialog = new ScannerPinDialog(reader.getFrame(), "Enter CHV1", true);
			dialog.setVisible(true);
			if (dialog.realPin1 == null) {
				setStatusBarText("");
				return false;
			}
			VerifyCHVCommand verifyCHV = new VerifyCHVCommand();
			verifyCHV.setCHVNumber(1);
			byte[] verifyByteData = dialog.realPin1.getBytes();
			int[] pinArray = new int[8];
			// Pad the PIN to 8 bytes with 0xFF
			for (int index = 0; index < 8; index++) {
				if (index < verifyByteData.length) {
					pinArray[index] = CCommand.toUnsigned(verifyByteData[index]);
				} else {
					// PINs shorter than 8 bytes are padded with 0xFF. For example "1234" becomes
					// 31 32 33 34 FF FF FF FF.
					pinArray[index] = 0xff;
				}
			}
			verifyCHV.setCHVValue(pinArray);
			this.send(verifyCHV);
			if (verifyCHV.isBadStatus()) {
				setStatusBarText("Wrong PIN code!");
				return false;
			} else {
				fileSystem.CHV1Value = pinArray;
			}
		}
		return true;
	}

	void scanAllDirectories(ScanDirectory[] scan) {
		for (int d = 0; d < scan.length; d++) {
			// The model's current file is reset to the Master File before each entry. The card
			// side returns to 3F00 because every dfList starts with 3F00.
			fileSystem.select(0x3F00);
			file = fileSystem.currentFile;
			scanDirectory(scan[d]);
		}

	}

	void scanDirectory(ScanDirectory scan) {
		if (goToDirectory(scan)) {
			scanEFs(scan);
		}
	}

	/**
	 * Selects a child DF of the current file
	 * @param scan ScanDirectory instance that encodes the currently selected file hierarchy.
	 * @return Whether or not the requested file exists.
	 */
	boolean goToDirectory(ScanDirectory scan) {
		boolean success = true;	//Was the requested file selected?
		StringTokenizer st = new StringTokenizer(scan.dfList, " ");
		while (st.hasMoreTokens()) {
			success = true;
			String currentToken = st.nextToken();
			int fileID = Integer.parseInt(currentToken, 16);
			this.select.setFileID(fileID);
			this.send(select);
			if (select.isBadStatus()) {
				success = false;
				break;
			}
			// A DF already in the model is reused, so paths that share a prefix, like 3F00 7F20,
			// do not add duplicate children.
			if (fileSystem.select(fileID) == false)	{
				GSMFile newFile = new GSMFile(fileID, fileSystem.currentFile);
				newFile.dedicated = true;
				file.addFile(newFile);
				file = newFile;
				fileSystem.currentFile = file;
			} else {
				file = fileSystem.currentFile;
			}
		}//end-while
		return success;
	}

	void scanEFs(ScanDirectory scan) {
		// The high byte is shifted to form the first ID. For example "6F" gives 0x6F00, and the
		// loop then covers 0x6F00 to 0x6FFF, which is 256 SELECTs.
		int startFileID = Integer.parseInt(scan.efHighByte, 16) << 8;
		GSMFile parent = fileSystem.currentFile;
		for (int fileID = startFileID; fileID <= startFileID + 0xff; fileID++) {
			// The percentage runs from 0 to 99, because the last ID gives 255*100/256.
			int percent = (fileID - startFileID) * 100 / 256;
			setStatusBarText("Scanning DF " + scan.dfList + " [" + percent + "%]");
			this.select.setFileID(fileID);
			this.send(select);
			// Byte 6 of the SELECT response is the file type, and 4 marks an EF. DFs found within
			// the range are not recorded.
			if ((select.isGoodStatus() == true) && (select.getResponseData()[6] == 4)) {
				GSMFile newFile = new GSMFile(fileID, parent);
				parent.addFile(newFile);
				newFile.dedicated = false;
				newFile.ID = fileID;
				int i = select.getResponseData()[8];
				newFile.readPolicy = (i >> 4) & 0xf;
				newFile.updatePolicy = i & 0x0f;
				i = select.getResponseData()[9];
				newFile.increasePolicy = (i >> 4) & 0xf;
				i = select.getResponseData()[10];
				newFile.rehabilitatePolicy = (i >> 4) & 0xf;
				newFile.invalidatePolicy = i & 0x0f;
				i = select.getResponseData()[11];
				if ((i & 0x01) != 0) {
					newFile.invalidated = false;
				} else {
					newFile.invalidated = true;
				}
				if ((i & 0x04) != 0) {
					newFile.accessibleWhenInvalidated = true;
				} else {
					newFile.accessibleWhenInvalidated = false;
				}
				i = select.getResponseData()[13];
				// Structure 1 is linear fixed and 3 is cyclic. A cyclic file is flagged as both
				// linear and cyclic, and any other structure value is recorded without data.
				if ((i == 0x01) || (i == 0x03)) {
					newFile.linear = true;
					if (i == 0x03) {
						newFile.cyclic = true;
					}
					newFile.recordSize = select.getResponseData()[14];
					this.processLinearFixedOrCyclicFile(newFile, this.select);
				} else if (i == 0) {
					try {
						this.processTransparentFile(newFile, this.select);
					} catch (Exception err) {
					}
				}
			}//end-if read EF
		}
	}

	/**
	 * Read and add to the current GSMFile
	 * the data contained in a transparent EF.
	 */
	void processTransparentFile(GSMFile aFile, SelectCommand select) {
		// The file size is big-endian from response bytes 2 and 3. For example 0x01 0x2C gives
		// 300, which is read as 240 bytes and then 60.
		int fileSize = (select.getResponseData()[2] << 8) + select.getResponseData()[3];
		aFile.recordSize = fileSize;
		int fullData[] = new int[fileSize];
		int i, readSize = 240;
		//Read the entire EF one chunk (<note>not 256 bytes</note>) at a time
		for (i=0; i<fileSize; i+=readSize) {
			this.ReadBinary.setOffset(i);
			// last time?
			if (i + readSize <= fileSize) {
				this.ReadBinary.setLength(readSize);
			} else {
				this.ReadBinary.setLength(fileSize - i);
			}
			this.send(ReadBinary);
			if (ReadBinary.isBadStatus()) {
				// A failed read stops the loop, leaving the unread tail as zeros while the partial
				// data is still stored.
				break;
			}
			System.arraycopy(ReadBinary.getResponseData(), 0, fullData, i,
			ReadBinary.getResponseData().length);
		}
		aFile.appendRecord(fullData);
	}

	void processLinearFixedOrCyclicFile(GSMFile aFile, SelectCommand select) {
		int j;

		int fileSize = (select.getResponseData()[2] << 8) + select.getResponseData()[3];
		int recordLength = select.getResponseData()[14];
		// This divides by zero if the record length byte is 0, and any partial trailing record is
		// ignored.
		int numOfRecords = fileSize / recordLength;
		for (j = 1; j <= numOfRecords; j++) {
			this.ReadRecord.setAbsoluteMode(j);
			this.ReadRecord.setRecordLength(recordLength);
			send(ReadRecord);
			int data[];
			if (this.ReadRecord.isBadStatus()) {
				// An unreadable record is stored as zeros of the record length, so record
				// numbering stays aligned.
				data = new int[recordLength];
			} else {
				data = this.ReadRecord.getResponseData();
			}
			aFile.appendRecord(data);
		}
	}

	/**
	 * Store information about the currently selected
	 * DF, which implements the GSM file system.
	 *
	 * @param select SelectCommand instance describing the current directory (DF).
	 */
	void directoryCharacteristics(SelectCommand select) {
		int i;

		//Store the CHV1 policy
		i = select.getResponseData()[13];
		// Bit 8 set means CHV1 is disabled.
		if ((i & 0x80) != 0) {
			fileSystem.CHV1Enabled = false;
		} else {
			fileSystem.CHV1Enabled = true;
		}

		//Store the supply voltage indication
		fileSystem.supplyVoltageIndication = SupplyVoltageIndication.decode(i);

		//Store the clock stop mode
		fileSystem.clockStopMode = 0;
		// The clock stop bits are remapped into clockStopMode: bit 1 becomes 0x04, bit 3 becomes
		// 0x02, and bit 4 becomes 0x01.
		if ((i & 0x01) != 0) {
			fileSystem.clockStopMode |= 0x04;
		}
		if ((i & 0x04) != 0) {
			fileSystem.clockStopMode |= 0x02;
		}
		if ((i & 0x08) != 0) {
			fileSystem.clockStopMode |= 0x01;
		}

		//Store the freqency configured by the DF
		if (((i & 0x02) != 0))
			fileSystem.algorithmFrequency = 4;
		else
			fileSystem.algorithmFrequency = 8;

		// CHV/UCHV state
		i = select.getResponseData()[18];
		// For each code, bit 8 marks it as initialised and the low nibble holds the attempts left.
		// The initialised flag is only ever set here, never cleared.
		if ((i & 0x80) != 0) {
			fileSystem.CHV1Initialised = true;
		}
		fileSystem.CHV1AttemptsRemaining = i & 0x0f;
		
		i = select.getResponseData()[19];
		if ((i & 0x80) != 0) {
			fileSystem.UCHV1Initialised = true;
		}
		fileSystem.UCHV1AttemptsRemaining = i & 0x0f;
		
		i = select.getResponseData()[20];
		if ((i & 0x80) != 0) {
			fileSystem.CHV2Initialised = true;
		}
		fileSystem.CHV2AttemptsRemaining = i & 0x0f;
		
		i = select.getResponseData()[21];
		if ((i & 0x80) != 0) {
			fileSystem.UCHV2Initialised = true;
		}
		fileSystem.UCHV2AttemptsRemaining = i & 0x0f;
	}

	public void onError(byte severity, String string) {
	}

	void setStatusBarText(String text) {
		this.reader.log(text);
	}

	public void closeSession() {
		this.reader.endSession();
		running = false;
	}

	public boolean isRunning() {
		return this.running;
	}

} //end-class
