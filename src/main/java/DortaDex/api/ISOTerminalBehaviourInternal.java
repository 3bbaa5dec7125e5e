package DortaDex.api;

import aspects.applications.iso7816.AppendRecord;
import aspects.applications.iso7816.Envelope;
import aspects.applications.iso7816.EraseBinary;
import aspects.applications.iso7816.ExternalAuthenticate;
import aspects.applications.iso7816.GetChallenge;
import aspects.applications.iso7816.GetData;
import aspects.applications.iso7816.InternalAuthenticate;
import aspects.applications.iso7816.ManageChannel;
import aspects.applications.iso7816.ReadBinary;
import aspects.applications.iso7816.ReadRecord;
import aspects.applications.iso7816.SelectFile;
import aspects.applications.iso7816.UpdateBinary;
import aspects.applications.iso7816.UpdateRecord;
import aspects.applications.iso7816.Verify;
import aspects.applications.iso7816.WriteBinary;
import aspects.applications.iso7816.WriteRecord;
import aspects.applications.iso7816.elements.SelectDFResponseData;
import aspects.applications.iso7816.elements.SelectEFResponseData;
import aspects.applications.iso7816.elements.SelectResponseData;
import aspects.applications.iso7816.elements.Translation;
import aspects.applications.iso7816.fci.ISO_FCI;
import aspects.applications.iso7816.getResponseCommand;
import aspects.applications.iso7816.putDataCommand;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.CyclicFile;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;
import aspects.filesystem.ISOException;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.LinearVariableFile;
import aspects.filesystem.RecordOrientedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.Item;
import aspects.structure.basic.TextualField;
import aspects.structure.data.DataItem;
import aspects.structure.util.DeniedOperationException;

/**
 * Basic ISO terminal behaviour
 * 
 * Contains methods for instantiating APDUs. The FileSystemContext is also updated 
 * based on the received response. 
 */
public abstract class ISOTerminalBehaviourInternal extends TerminalScriptBase
{   

    protected SelectResponseData theLastSelectResponseData;

    /** This is used to translate DF names and FIDs */

    protected Translation theTranslation;

    @Override
    protected CCommandResponse getReadBinaryCommand()
    {
        return new ReadBinary();
    }   

    @Override
    protected CCommandResponse getWriteBinaryCommand()
    {
        return new WriteBinary();
    }
    
    @Override
    protected CCommandResponse getUpdateBinaryCommand()
    {
        return new UpdateBinary();
    }
    
    protected CCommandResponse getEraseBinaryCommand()
    {
        return new EraseBinary();
    }    
    
    @Override
    protected CCommandResponse getReadRecordCommand()
    {
        return new ReadRecord();
    }
    
    @Override
    protected CCommandResponse getWriteRecordCommand()
    {
        return new WriteRecord();
    }    
    
    protected CCommandResponse getAppendRecordCommand()
    {
        return new AppendRecord();
    }
    
    @Override
    protected CCommandResponse getUpdateRecordCommand()
    {
        return new UpdateRecord();
    }
   
    protected CCommandResponse getGetDataCommand()
    {
        return new GetData();
    }        
    
    protected CCommandResponse getPutDataCommand()
    {
        return new putDataCommand();
    }        

    @Override
    protected CCommandResponse getSelectCommand()
    {
        return new SelectFile();
    }    
    
    @Override
    protected CCommandResponse getVerifyCommand()
    {
        return new Verify();
    }    
    
    @Override
    protected CCommandResponse getInternalAuthenticateCommand()
    {
        return new InternalAuthenticate();
    }    

    protected CCommandResponse getExternalAuthenticateCommand()
    {
        return new ExternalAuthenticate();
    }   
    
    protected CCommandResponse getGetChallengeCommand()
    {
        return new GetChallenge();
    }   

    protected CCommandResponse getManageChannelCommand()
    {
        return new ManageChannel();
    }    
    
    
    @Override
    protected CCommandResponse getGetResponseCommand()
    {
        return new getResponseCommand();
    }        
        
    @Override
    protected CCommandResponse getEnvelopeCommand()
    {
        return new Envelope();
    }    
    
    @Override
    public void initialise()
    {
        theLastSelectResponseData = new ISO_FCI();
    }

    /** Get the response data from a Select command */
    
    protected SelectResponseData getSelectResponseData()
    {
        return theLastSelectResponseData;
    }

    /** Get the response data from a Select command as if it is concerning an elementary file */
    
    protected SelectEFResponseData getSelectEFResponseData()
    {
        return (SelectEFResponseData) theLastSelectResponseData;
    }
    
    /** Get the response data from a Select command as if it is concerning a dedicated file */
    
    protected SelectDFResponseData getSelectDFResponseData()
    {
        return (SelectDFResponseData) theLastSelectResponseData;
    }

    /**
     * A Select command was processed, so update the FileSystemContext using the received CAPDU
     */
    
    protected void processSelect()
    {
        // Process a select file command
        if (lastAPDU.lookUpStatusWord().completed() && lastAPDU.getResponseDataByte().length != 0)
        {
            File selectedFile = null;

            byte[] fci = lastAPDU.getResponseDataByte();
            byte[] fileRef = lastAPDU.getCommandDataByte();
            // The first two command data bytes are read as a big-endian FID, e.g. 3F 00 gives
            // 0x3F00; a Select with fewer than two command bytes throws here.
            int fileID = (((fileRef[0]&0xff) << 8) + (fileRef[1]&0xff));
            // Command data longer than a two-byte FID is kept whole as the DF name; a plain FID
            // select leaves the name null.
            byte[] name = fileRef.length > 2 ? fileRef : null;

            // The generic parse runs first so the DF or EF test below can be made before the data
            // is reparsed through the narrower view.
            theLastSelectResponseData.parseByteArray(fci);

            // FID 0x3F00 is always handled as a dedicated file, even when the FCI does not flag it
            // as one.
            if (getSelectResponseData().isDedicatedFile()
                    || fileID == 0x3F00)
            {
                // Reparsed through the DF view so that the copy taken below holds DF-specific
                // fields.
                getSelectDFResponseData().parseByteArray(fci);
                if (fileID == 0x3F00)
                {
                    // The master file is the root of the script's file system
                    scriptOutput.setFCI(
                            (DataItem)getSelectDFResponseData().copy());
                    // Selecting the master file points the context back at the root and never adds
                    // a new entry, so the root cannot be duplicated.
                    myFileSystemContext.setCurrentFile(scriptOutput);
                    return;
                }
                selectedFile = new DedicatedFile(fileID, name);
                try {
                    selectedFile.setFCI((DataItem)getSelectDFResponseData().copy());
                } catch (Exception ex) {
                    // A failed FCI copy only logs a warning; the file is still added, without its
                    // FCI.
                    System.out.println("Warning : unable to set FCI for " + selectedFile);
                }
            }
            else if (getSelectResponseData().isElementaryFile())
            {
                SelectEFResponseData responseData = getSelectEFResponseData();

                responseData.parseByteArray(fci);

                if (responseData.isTransparentFile())
                {
                    // Record size 1 is a placeholder and the length check is disabled, so data of
                    // any length read from the card can be stored.
                    selectedFile = new TransparentFile(fileID, 1)
                    {
                        protected void checkDataLength(int length){}
                    };
                }
                else if (responseData.isCyclicFile())
                {
                    selectedFile = new RenderedCyclicFile(fileID);
                }
                else if (responseData.isLinearFixedFile())
                {
                    // 0xff is a placeholder record length; the length check is disabled so records
                    // of any size can be stored.
                    selectedFile = new LinearFixedFile(fileID, 0xff)
                    {
                        protected void checkRecordLength(int length){}
                    };
                }
                else
                {
                    // Any EF that is not transparent, cyclic or linear fixed falls through to
                    // linear variable.
                    selectedFile = new LinearVariableFile(fileID);
                }
                try {
                    selectedFile.setFCI((DataItem)getSelectEFResponseData().copy());
                } catch (Exception ex) {
                    System.out.println("Warning : unable to set FCI for " + selectedFile);
                }
            }

            // Stays null when the FCI marks neither a DF nor an EF, so nothing is added.
            if(selectedFile != null)
                addFileToFileSystem(selectedFile);
        }
    }

    /**
     * Add a new file to the FileSystemContext
     * 
     * @param selectedFile
     */
    
    protected void addFileToFileSystem(File selectedFile)
    {
        // Set the name of the file if there is a translation
        TextualField name = (TextualField)selectedFile.getField(Item.PRIMARY);

        // Without a translation the file keeps the name its constructor gave it.
        if (theTranslation != null)
        {
            // A DF selected by name is labelled from its DF name; otherwise the FID is used.
            if (selectedFile instanceof DedicatedFile && ((DedicatedFile)selectedFile).getDFName() != null)
            {
                name.setText(theTranslation.getFileName(((DedicatedFile)selectedFile).getDFName()));
            }
            else
            {
                String transName = theTranslation.getFileName(selectedFile.getFileID());
                // An empty translation falls back to the FID in lower-case hex without leading
                // zeros, e.g. 0x2F01 gives "2f01".
                name.setText(!"".equals(transName) ? transName : Integer.toHexString(selectedFile.getFileID()));
            }
        }        

        // Try and add the new file to the filesystem
        try {
            // Files are added under the current DF, so the order in which Selects run sets the
            // shape of the tree.
            myFileSystemContext.getCurrentDedicatedFile().addFile(selectedFile);
            myFileSystemContext.setCurrentFile(selectedFile);
        } catch (DeniedOperationException ex) {
            // File already exists - select it

            selectedFile = myFileSystemContext.getCurrentDedicatedFile().findFile(DedicatedFile.FIND_ANY, selectedFile.getFileID());
            // On a duplicate the new object is dropped and the existing entry becomes current,
            // keeping earlier contents.
            myFileSystemContext.setCurrentFile(selectedFile);
        }
    }

    /**
     * A Read Binary command was processed on the current file
     *
     * @param completed     True iff the Read Binary was successful
     * 
     * @see DataItem
     * @see TransparentFile
     */
    protected void processReadBinary(boolean completed)
    {
        File currentFile = myFileSystemContext.getCurrentFile();
        // Any current file that is not transparent makes this method do nothing.
        TransparentFile transparentFile = currentFile instanceof TransparentFile ? (TransparentFile) currentFile : null;

        if (transparentFile != null && completed)
        {
            // Only in the case of a successful Read do we need to update the file contents
            DataItem data = lastAPDU.getResponseDataItem();
            TextualField name =  (TextualField) data.getField(Item.PRIMARY);
            // The label is reset so that a failed read later appends its status word onto a known
            // prefix.
            name.setText("Data ");

            transparentFile.setData(data);
        }
        else if (transparentFile != null && !completed)
        {
            // In the case of a failed Read we just flag this status word on the name field
            TextualField name = (TextualField)transparentFile.getData().getField(Item.PRIMARY);
            // Each failed read appends one more status description to the label.
            name.setText(name.getText() + " " + lastAPDU.describeStatusWord());
        }
    }

    /**
     * A Update Binary command was processed
     * 
     * @see DataItem
     * @see TransparentFile
     */    
    protected void processUpdateBinary()
    {
        File currentFile = myFileSystemContext.getCurrentFile();
        // Only the current transparent file is updated; no response check is made here, so callers
        // decide whether the update succeeded.
        TransparentFile transparentFile = currentFile instanceof TransparentFile ? (TransparentFile) currentFile : null;

        if (transparentFile != null)
        {
            // Update the file contents with the command data
            DataItem data = lastAPDU.getCommandDataItem();
            TextualField name =  (TextualField) data.getField(Item.PRIMARY);
            name.setText("Data ");

            transparentFile.setData(data);
        }
    }

    /**
     * A Read Record command was processed on the current file
     *
     * @param completed     True iff the Read Record was successful
     * 
     * @see DataItem
     * @see RecordOrientedFile
     */    
    protected void processReadRecord(boolean completed)
    {
        File cFile = myFileSystemContext.getCurrentFile();

        if (completed && cFile instanceof RecordOrientedFile)
        {  
            RecordOrientedFile currentFile = (RecordOrientedFile)cFile;
            int numRecords = currentFile.getNumberOfRecords();

            // P1 is the record number; P2 selects the reference mode and is compared whole, so any
            // other bits in P2 make none of the modes below match.
            int recordNumber = lastAPDU.getP1();
            int mode = lastAPDU.getP2();

            DataItem data = lastAPDU.getResponseDataItem();

            TextualField name = (TextualField)data.getField(Item.PRIMARY);            

            try {
                // Mode 2 maps to the record after the current pointer and mode 3 to the one before
                // (record 1 stays record 1); mode 4 with P1 of 0 means the current record.
                if (mode == 2)
                    recordNumber = myFileSystemContext.getRecordPointer().current() + 1;
                else if (mode == 3)
                    recordNumber = Math.max(myFileSystemContext.getRecordPointer().current() - 1, 1);
                else if (mode == 4 && recordNumber == 0)
                    recordNumber = myFileSystemContext.getRecordPointer().current();
            } catch (ISOException ex) {
                // With no record pointer yet set, the record is assumed to be the first.
                recordNumber = 1;
            }

            // Mode 3 leaves the number off the label.
            name.setText("Record " + (mode != 3 ? "" + recordNumber : ""));

            // A record beyond those known is appended rather than set, so numbering follows the
            // order of reads, not the record number sent.
            if (recordNumber > numRecords)
            {
                if (currentFile instanceof LinearVariableFile)
                {
                    ((LinearVariableFile)currentFile).addRecord(data);
                    // The pointer moves to the record just appended, which is the last one.
                    myFileSystemContext.getRecordPointer().setRecordPointer(currentFile.getNumberOfRecords() );
                }
                else if (currentFile instanceof LinearFixedFile)
                {
                    ((LinearFixedFile)currentFile).addRecord(data);
                    myFileSystemContext.getRecordPointer().setRecordPointer(currentFile.getNumberOfRecords());
                }
                else if (currentFile instanceof CyclicFile)
                {
                    ((RenderedCyclicFile)currentFile).addNewRecord(data);
                }
            }
            else
            {
                // A record already known is overwritten in place.
                currentFile.setRecord(recordNumber, data);
            }
        }
    }

    /**
     * An Update Record command was processed on the current file
     * 
     * @see DataItem
     * @see RecordOrientedFile
     */    
    protected void processUpdateRecord()
    {
        File cFile = myFileSystemContext.getCurrentFile();

        if (cFile instanceof RecordOrientedFile)
        {  
            RecordOrientedFile currentFile = (RecordOrientedFile)cFile;
            int numRecords = currentFile.getNumberOfRecords();

            int recordNumber = lastAPDU.getP1();
            int mode = lastAPDU.getP2();

            DataItem data = lastAPDU.getCommandDataItem();

            TextualField name = (TextualField)data.getField(Item.PRIMARY);            

            try {
                // Same record numbering rules as processReadRecord, applied to the command data
                // instead of the response.
                if (mode == 2)
                    recordNumber = myFileSystemContext.getRecordPointer().current() + 1;
                else if (mode == 3)
                    recordNumber = Math.max(myFileSystemContext.getRecordPointer().current() - 1, 1);
                else if (mode == 4 && recordNumber == 0)
                    recordNumber = myFileSystemContext.getRecordPointer().current();
            } catch (ISOException ex) {
                recordNumber = 1;
            }

            name.setText("Record " + (mode != 3 ? "" + recordNumber : ""));

            // A higher record number appends, so the stored numbering may differ from the one
            // sent.
            if (recordNumber > numRecords)
            {
                if (currentFile instanceof LinearVariableFile)
                {
                    ((LinearVariableFile)currentFile).addRecord(data);
                    myFileSystemContext.getRecordPointer().setRecordPointer(currentFile.getNumberOfRecords() );
                }
                else if (currentFile instanceof LinearFixedFile)
                {
                    ((LinearFixedFile)currentFile).addRecord(data);
                    myFileSystemContext.getRecordPointer().setRecordPointer(currentFile.getNumberOfRecords());
                }
                else if (currentFile instanceof CyclicFile)
                {
                    ((RenderedCyclicFile)currentFile).addNewRecord(data);
                }
            }
            else
            {
                currentFile.setRecord(recordNumber, data);
            }
        }
    }

    /**
     * Change the Translation class used by the base script
     * 
     * @param translationType   The new Translation class to be used
     */
    public void setTranslation(Translation translationType)
    {
        theTranslation = translationType;
    }

    /**
     * Override the base cyclic file to make it show some interesting content
     */
    protected static class RenderedCyclicFile extends CyclicFile
    {
        private int numRecords = 0;

        public RenderedCyclicFile(int FID)
        {
            // The base constructor needs at least one record, so a single record of length 1 is
            // made and removed at once.
            super(FID, 1, 1);
            // Remove the dummy record
            records.removeElementAt(0);
            // Kept in step with the removed dummy so the created count starts at zero.
            numberOfRecordsCreated --;
        }

        @Override
        protected void checkRecordLength(int length)
        {
            // Any record length is accepted
        }

        public void addNewRecord(DataItem record)
        {
            // Records are numbered from 1 in the order they are added.
            addRecord(++ numRecords, record);
        }
    }
}
