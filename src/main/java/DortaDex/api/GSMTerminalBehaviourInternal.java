/*
 * Adapts the ISO terminal behaviour to a GSM card by supplying GSM command objects and GSM
 * response-data holders, and by copying record contents into the local file-system model. READ
 * RECORD responses and UPDATE RECORD command data both go through processRecordInformation. That
 * method works out the record number from P1, P2 and the shared record pointer, names the data
 * item after it, and then either replaces a known record or appends it, padding any gap.
 * initialise has to run before any record is processed, because the record logic reads record and
 * file sizes from theGSMSelectEFResponseData.
 */
package DortaDex.api;

import aspects.applications.gsm.commands.EnvelopeCommand;
import aspects.applications.gsm.commands.GetResponseCommand;
import aspects.applications.gsm.commands.ReadBinaryCommand;
import aspects.applications.gsm.commands.ReadRecordCommand;
import aspects.applications.gsm.commands.RunGSMAlgorithmCommand;
import aspects.applications.gsm.commands.SelectCommand;
import aspects.applications.gsm.commands.UpdateBinaryCommand;
import aspects.applications.gsm.commands.UpdateRecordCommand;
import aspects.applications.gsm.commands.VerifyCHVCommand;
import aspects.applications.gsm.elements.GSMBinaryFileData;
import aspects.applications.gsm.elements.GSMFiles;
import aspects.applications.gsm.elements.GSMIncreaseResponseData;
import aspects.applications.gsm.elements.GSMRecordFileData;
import aspects.applications.gsm.elements.GSMRunAlgorithmResponseData;
import aspects.applications.gsm.elements.GSMSeekResponseData;
import aspects.applications.gsm.elements.GSMSelectDFResponseData;
import aspects.applications.gsm.elements.GSMSelectEFResponseData;
import aspects.applications.gsm.elements.GSMSelectResponseData;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.iso7816.elements.SelectDFResponseData;
import aspects.applications.iso7816.elements.SelectEFResponseData;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.CyclicFile;
import aspects.filesystem.File;
import aspects.filesystem.ISOException;
import aspects.filesystem.RecordOrientedFile;
import aspects.structure.Item;
import aspects.structure.basic.TextualField;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItem;

/**
 * 
 * GSM Terminal behaviour.
 *
 */

public abstract class GSMTerminalBehaviourInternal extends ISOTerminalBehaviour implements GSMFiles
{
    /**
     * Response holders created in initialise; the select-EF holder supplies the record size and
     * file size used when pointing past the end and when padding missing records.
     */
    protected GSMSelectDFResponseData  theGSMSelectDFResponseData;
    protected GSMSelectEFResponseData  theGSMSelectEFResponseData;
    protected GSMSeekResponseData      theGSMSeekResponseData;
    protected GSMBinaryFileData        theGSMBinaryFileData;
    protected GSMRecordFileData        theGSMRecordFileData;
    protected GSMIncreaseResponseData  theGSMIncreaseResponseData;
    protected GSMRunAlgorithmResponseData theGSMRunAlgorithmResponseData;
    protected DataItem                 envelopeResponseData;
    protected ProactiveCommand         fetchResponseData;

    /**
     * Each command getter builds a new object on every call, so no command state carries over
     * between exchanges.
     */
    protected CCommandResponse getReadBinaryCommand()
    {
        return new ReadBinaryCommand();
    }

    protected CCommandResponse getUpdateBinaryCommand()
    {
        return new UpdateBinaryCommand();
    }

    protected CCommandResponse getReadRecordCommand()
    {
        return new ReadRecordCommand();
    }

    protected CCommandResponse getUpdateRecordCommand()
    {
        return new UpdateRecordCommand();
    }

    protected CCommandResponse getSelectCommand()
    {
        return new SelectCommand();
    }

    protected CCommandResponse getVerifyCommand()
    {
        return new VerifyCHVCommand();
    }

    /**
     * The internal-authenticate slot is filled with the GSM run-algorithm command rather than an
     * ISO one.
     */
    protected CCommandResponse getInternalAuthenticateCommand()
    {
        return new RunGSMAlgorithmCommand();
    }

    protected CCommandResponse getGetResponseCommand()
    {
        return new GetResponseCommand();
    }

    protected CCommandResponse getEnvelopeCommand()
    {
        return new EnvelopeCommand();
    }

    /**
     * Replaces the inherited last-select holder with the GSM variant and recreates every GSM
     * holder, so calling it again discards data from earlier selects.
     */
    public void initialise()
    {
        theLastSelectResponseData = new GSMSelectResponseData();

        theGSMSelectEFResponseData = new GSMSelectEFResponseData();

        theGSMSelectDFResponseData = new GSMSelectDFResponseData();

        theGSMSeekResponseData = new GSMSeekResponseData();

        theGSMBinaryFileData = new GSMBinaryFileData();

        theGSMRecordFileData = new GSMRecordFileData();

        theGSMIncreaseResponseData = new GSMIncreaseResponseData();

        theGSMRunAlgorithmResponseData = new GSMRunAlgorithmResponseData();

    }

    /**
     * Returns the GSM-specific holder where the superclass asks for the ISO select-EF response
     * data.
     */
    protected SelectEFResponseData getSelectEFResponseData()
    {
        return theGSMSelectEFResponseData;
    }

    protected SelectDFResponseData getSelectDFResponseData()
    {
        return theGSMSelectDFResponseData;
    }

    /**
     * Names GSM as the application used when none is given.
     */
    public String getDefaultApplication()
    {
        return "GSM";
    }

    protected void addFileToFileSystem(File selectedFile)
    {
        // A file ID whose high byte is 0x7F is treated as a dedicated file; for example 0x7F20 &
        // 0xFF00 gives 0x7F00 and matches, while 0x6F07 does not. For a match, the current
        // dedicated file is set from scriptOutput before the superclass adds the file.
        if ((selectedFile.getFileID() & 0xFF00) == 0x7F00)
        {
            myFileSystemContext.setCurrentDedicatedFile(scriptOutput);
        }
        super.addFileToFileSystem(selectedFile);
    }

    protected void processReadRecord(boolean completed)
    {
        // Only a completed read has response data worth recording; an incomplete exchange leaves
        // the model unchanged.
        if (completed)
        {
            processRecordInformation(lastAPDU.getResponseDataItem());
        }
    }

    protected void processUpdateRecord()
    {
        // An update carries the record in the command body, so the command data item is recorded
        // instead of a response.
        processRecordInformation(lastAPDU.getCommandDataItem());
    }

    protected void processRecordInformation(DataItem data)
    {
        File cFile = myFileSystemContext.getCurrentFile();

        // Files that are not record-oriented are skipped without any change.
        if (cFile instanceof RecordOrientedFile)
        {
            RecordOrientedFile currentFile = (RecordOrientedFile) cFile;

            TextualField newDataName;
            DataItem currentRecord;
            TextualField currentRecordName;
            DataItem dummyData;
            TextualField currentRecName;

            // P1 is the record number and P2 the addressing mode; any mode other than 0x02, 0x03
            // or 0x04 keeps P1 unchanged.
            int recordNumber = lastAPDU.getP1();
            int mode = lastAPDU.getP2();

            try
            {
                if (mode == 0x02) // Next Record
                {
                    // Next moves one past the pointer, and cyclic files wrap past the end: with 5
                    // records and the pointer on 5, 6 becomes 1.
                    recordNumber = myFileSystemContext.getRecordPointer().current() + 1;
                    if (currentFile instanceof CyclicFile)
                    {
                        recordNumber = (recordNumber > currentFile.getNumberOfRecords()) ? 1 : recordNumber;
                    }
                }
                else if (mode == 0x03) // Previous Record
                {
                    // Previous moves one before the pointer; a cyclic file wraps 0 to its last
                    // record, while a linear file stays on record 1.
                    recordNumber = myFileSystemContext.getRecordPointer().current() - 1;
                    if (currentFile instanceof CyclicFile)
                    {
                        recordNumber = (recordNumber < 1) ? currentFile.getNumberOfRecords() : recordNumber;
                    }
                    else
                    {
                        recordNumber = (recordNumber == 0) ? 1 : recordNumber;
                    }
                }
                else if (mode == 0x04) // Absolute
                {
                    // In absolute mode, P1 = 0 means the record the pointer is currently on.
                    recordNumber = (recordNumber == 0) ? myFileSystemContext.getRecordPointer().current() : recordNumber;
                }
            }
            catch (ISOException e)
            {
                // Reached when the pointer lookup throws an ISOException. Next then starts at
                // record 1, previous takes the last record from size / record size (for example 50
                // / 10 = 5), and absolute with P1 = 0 falls back to record 1.
                if (mode == 0x02) // Next Record
                {
                    recordNumber = 1;
                }
                else if (mode == 0x03) // Previous Record
                {
                    int recordSize = theGSMSelectEFResponseData.getRecordSize();
                    recordNumber = theGSMSelectEFResponseData.getSize() / recordSize;
                }
                else if (mode == 0x04) // Absolute
                {
                    recordNumber = (recordNumber == 0) ? 1 : recordNumber;
                }
            }

            // The passed data item itself is renamed "Record<n>"; that name is what the search
            // below compares against.
            newDataName = (TextualField) data.getField(Item.PRIMARY);
            newDataName.setText("Record" + recordNumber);

            boolean recordExisits = false;

            int numRecords = currentFile.getNumberOfRecords();

            // Scans the stored records by name and stops at the first one matching the new record.
            for (int i = 1; i <= numRecords && !recordExisits; i++)
            {
                currentRecord = currentFile.getRecord(i);
                currentRecordName = (TextualField) currentRecord.getField(Item.PRIMARY);
                if (newDataName.toString().equals(currentRecordName.toString()))
                    recordExisits = true;
            }

            if (!recordExisits)
            {
                // Fill in any missing records between the last known record
                // and this one
                // (with default value)
                if (recordNumber > numRecords + 1)
                {
                    // Gap filling: with 2 stored records and record 5 arriving, zeroed dummies of
                    // record-size length named Record3 and Record4 are added first. All dummies
                    // share one new DataGroup as parent.
                    int dataLength = theGSMSelectEFResponseData.getRecordSize();
                    DataGroup dummyGroup = new DataGroup();
                    int recordToStartAt = (numRecords + 1);

                    for (int j = recordToStartAt; j < recordNumber; j++)
                    {
                        dummyData = new ByteFieldDI(new byte[dataLength]);
                        currentRecName = (TextualField) dummyData.getField(Item.PRIMARY);
                        currentRecName.setText("Record" + j);
                        dummyData.setParentItem(dummyGroup);

                        // Cyclic files are cast to RenderedCyclicFile and appended with
                        // addNewRecord, which takes no position; linear files are inserted at
                        // index j.
                        if (currentFile instanceof CyclicFile)
                            ((RenderedCyclicFile) currentFile).addNewRecord(dummyData);
                        else
                            currentFile.addRecord(j, dummyData);
                    }
                }

                // The real record goes in the same way as the dummies, appended for cyclic files
                // and placed at recordNumber otherwise.
                if (currentFile instanceof CyclicFile)
                    ((RenderedCyclicFile) currentFile).addNewRecord(data);
                else
                    currentFile.addRecord(recordNumber, data);
            }
            else
            {
                // A record with the same name already exists, so its slot at recordNumber is
                // overwritten.
                currentFile.setRecord(recordNumber, data);
            }

            // Only next and previous move the record pointer; absolute addressing and other modes
            // leave it where it was.
            if (mode == 0x02 || mode == 0x03)
            {
                myFileSystemContext.getRecordPointer().setRecordPointer(recordNumber);
            }
        }
    }
}
