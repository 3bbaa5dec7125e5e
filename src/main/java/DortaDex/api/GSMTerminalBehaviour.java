/*
 * Gives test scripts one call per GSM command for a simulated or real card: each method builds a
 * command object, sends it through the inherited sendCommandResponse, and most then parse the
 * reply bytes from the shared lastAPDU into a cached response field that a matching
 * ...ResponseData() accessor returns. Reading lastAPDU must happen right after the send, before
 * any other command replaces it. Higher-level procedures chain select, readBinary and readRecord
 * into full SIM initialization, bulk record reads, icon image loading and card writing; these rely
 * on select refreshing the cached select-EF data that the read methods use for lengths. FETCH
 * replies are decoded into a typed proactive command by their command type, and CHV entry goes
 * through Swing dialogs.
 */
package DortaDex.api;

import aspects.applications.gsm.commands.ChangeCHVCommand;
import aspects.applications.gsm.commands.DisableCHVCommand;
import aspects.applications.gsm.commands.EnableCHVCommand;
import aspects.applications.gsm.commands.EnvelopeCommand;
import aspects.applications.gsm.commands.FetchCommand;
import aspects.applications.gsm.commands.IncreaseCommand;
import aspects.applications.gsm.commands.InvalidateCommand;
import aspects.applications.gsm.commands.RehabilitateCommand;
import aspects.applications.gsm.commands.SeekCommand;
import aspects.applications.gsm.commands.SleepCommand;
import aspects.applications.gsm.commands.StatusCommand;
import aspects.applications.gsm.commands.TerminalProfileCommand;
import aspects.applications.gsm.commands.TerminalResponseCommand;
import aspects.applications.gsm.commands.UnblockCHVCommand;
import aspects.applications.gsm.commands.VerifyCHVCommand;
import aspects.applications.gsm.elements.ColourImageInstance;
import aspects.applications.gsm.elements.DoubleCHVValue;
import aspects.applications.gsm.elements.EFImageData;
import aspects.applications.gsm.elements.GSMBinaryFileData;
import aspects.applications.gsm.elements.GSMIncreaseCommandData;
import aspects.applications.gsm.elements.GSMIncreaseResponseData;
import aspects.applications.gsm.elements.GSMRecordFileData;
import aspects.applications.gsm.elements.GSMRunAlgorithmResponseData;
import aspects.applications.gsm.elements.GSMSeekResponseData;
import aspects.applications.gsm.elements.GSMSelectDFResponseData;
import aspects.applications.gsm.elements.GSMSelectEFResponseData;
import aspects.applications.gsm.elements.GSMSelectResponseData;
import aspects.applications.gsm.elements.GSMStatusWords;
import aspects.applications.gsm.elements.ImageInstance;
import aspects.applications.gsm.elements.ImageInstanceGroup;
import aspects.applications.gsm.elements.SingleCHVValue;
import aspects.applications.gsm.toolkit.general.DummyProactiveCommand;
import aspects.applications.gsm.toolkit.general.ProactiveCommand;
import aspects.applications.gsm.toolkit.general.TKT_BER_TLV;
import aspects.applications.gsm.toolkit.general.TerminalProfile;
import aspects.applications.gsm.toolkit.general.ToolkitTLVMap;
import aspects.applications.gsm.toolkit.proactivecommands.AbstractOpenChannel;
import aspects.applications.gsm.toolkit.proactivecommands.CloseChannel;
import aspects.applications.gsm.toolkit.proactivecommands.DeclareService;
import aspects.applications.gsm.toolkit.proactivecommands.DisplayText;
import aspects.applications.gsm.toolkit.proactivecommands.GetChannelStatus;
import aspects.applications.gsm.toolkit.proactivecommands.GetInkey;
import aspects.applications.gsm.toolkit.proactivecommands.GetInput;
import aspects.applications.gsm.toolkit.proactivecommands.GetReaderStatus;
import aspects.applications.gsm.toolkit.proactivecommands.GetServiceInformation;
import aspects.applications.gsm.toolkit.proactivecommands.LanguageNotification;
import aspects.applications.gsm.toolkit.proactivecommands.LaunchBrowser;
import aspects.applications.gsm.toolkit.proactivecommands.MoreTime;
import aspects.applications.gsm.toolkit.proactivecommands.OpenCsChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenDefaultBearerChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenGprsChannel;
import aspects.applications.gsm.toolkit.proactivecommands.OpenLocalBearerChannel;
import aspects.applications.gsm.toolkit.proactivecommands.PerformCardApdu;
import aspects.applications.gsm.toolkit.proactivecommands.PlayTone;
import aspects.applications.gsm.toolkit.proactivecommands.PollInterval;
import aspects.applications.gsm.toolkit.proactivecommands.PollingOff;
import aspects.applications.gsm.toolkit.proactivecommands.PowerOffCard;
import aspects.applications.gsm.toolkit.proactivecommands.PowerOnCard;
import aspects.applications.gsm.toolkit.proactivecommands.ProvideLocalInformation;
import aspects.applications.gsm.toolkit.proactivecommands.ReceiveData;
import aspects.applications.gsm.toolkit.proactivecommands.Refresh;
import aspects.applications.gsm.toolkit.proactivecommands.RunATCommand;
import aspects.applications.gsm.toolkit.proactivecommands.SelectItem;
import aspects.applications.gsm.toolkit.proactivecommands.SendDTMF;
import aspects.applications.gsm.toolkit.proactivecommands.SendData;
import aspects.applications.gsm.toolkit.proactivecommands.SendSS;
import aspects.applications.gsm.toolkit.proactivecommands.SendShortMessage;
import aspects.applications.gsm.toolkit.proactivecommands.SendUSSD;
import aspects.applications.gsm.toolkit.proactivecommands.ServiceSearch;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpCall;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpEventList;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpIdleModeText;
import aspects.applications.gsm.toolkit.proactivecommands.SetUpMenu;
import aspects.applications.gsm.toolkit.proactivecommands.TimerManagement;
import aspects.applications.gsm.toolkit.simple_tlvs.BearerDescription;
import aspects.applications.gsm.toolkit.simple_tlvs.BufferSize;
import aspects.configuration.Application;
import aspects.configuration.CCommandResponse;
import aspects.filesystem.DedicatedFile;
import aspects.filesystem.File;
import aspects.filesystem.FileSystem;
import aspects.filesystem.FileSystemContext;
import aspects.filesystem.LinearFixedFile;
import aspects.filesystem.TransparentFile;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItem;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.gsm.GSM;
import com.cytador.applications.telecoms.HexInput;
import com.cytador.certificate.Certificate;
import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.impl.SimulationResourceKeys;

import java.awt.Frame;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Script base class; lastAPDU, the cached response fields and helpers such as warning, section and
 * getResponseByte are not declared here, so they come from GSMTerminalBehaviourInternal or
 * GSMStatusWords and are shared by every method below.
 */
public abstract class GSMTerminalBehaviour extends GSMTerminalBehaviourInternal implements GSMStatusWords {
    /**
     * Stays null until getUserInput is first called, which installs a BasicUserInput and keeps it
     * for later calls.
     */
    private UserInput userInput = null;

    /**
     * Returns a GSMSelectResponseData object for the parameters to the last Select command completed
     * By Select command, we mean either DF or EF select
     * This allows access to the application development tools through a script
     */
    public GSMSelectResponseData selectResponseData() {
        // Cast from the inherited field's declared type; this holds whatever the latest select or
        // select-type GET RESPONSE parsed, whether the file was a DF or an EF.
        return (GSMSelectResponseData) theLastSelectResponseData;
    }

    /**
     * Returns a GSMSelectEFResponseData object for the parameters to the last Select EF command completed
     * This allows access to the application development tools through a script
     */
    public GSMSelectEFResponseData selectEFResponseData() {
        // The same cached object the read methods consult to pick a default length and to warn
        // about a mismatched file structure.
        return theGSMSelectEFResponseData;
    }

    /**
     * Returns a GSMSelectDFResponseData object for the parameters to the last Select DF command completed
     * This allows access to the application development tools through a script
     */
    public GSMSelectDFResponseData selectDFResponseData() {
        // status(int) also overwrites this field, so after a STATUS command it holds the status
        // reply rather than a select reply.
        return theGSMSelectDFResponseData;
    }

    /**
     * Constructor which makes sure it is a licensed extension
     */
    public GSMTerminalBehaviour() {
        // Every subclass constructor runs this first, so the license check happens before any
        // script field initializer or script code.
        LicenseChecker.getInstance().checkLicensed(this);
    }

    /**
     * Passes straight to the inherited select; later code reads theGSMSelectEFResponseData right
     * after a select, so it depends on select refreshing that cached data.
     */
    public boolean select(int fileID) {
        return super.select(fileID);
    }

    public boolean select(DataItem fileID) {
        return super.select(fileID);
    }

    /**
     * Asks for as many bytes as the last cached DF response held, so repeated STATUS commands
     * request the same length; with no DF response cached, Le is 22.
     */
    public boolean status() {
        if (theGSMSelectDFResponseData != null)
            return status(theGSMSelectDFResponseData.toByteArray().length);
        else
            return status(22);

    }

    /**
     * The reply is parsed into theGSMSelectDFResponseData whether or not the command succeeded, so
     * a failed STATUS still replaces the cached DF data with the bytes lastAPDU holds.
     */
    public boolean status(int length) {
        StatusCommand s = new StatusCommand();
        s.setLe(length);
        boolean result = sendCommandResponse(s);
        theGSMSelectDFResponseData = new GSMSelectDFResponseData(lastAPDU.getResponseDataByte());
        return result;
    }

    /**
     * Returns the same object as selectDFResponseData, because status(int) stores its reply in
     * that field.
     */
    public GSMSelectDFResponseData statusResponseData() {
        return selectDFResponseData();
    }

    /**
     * Reads a whole transparent EF from offset 0 using the size in the cached select-EF data. With
     * no EF data cached it warns and sends a zero-length read; a non-zero file structure only
     * warns and the read still goes ahead. Unlike the other read methods, it fetches the EF data
     * through getSelectEFResponseData into a local variable.
     */
    public boolean readBinary() {
        GSMSelectEFResponseData theGSMSelectEFResponseData = (GSMSelectEFResponseData) getSelectEFResponseData();
        if (theGSMSelectEFResponseData == null || theGSMSelectEFResponseData.length() == 0) {
            warning("No elementary file selected.");
            return readBinary(0, 0);
        }
        if (theGSMSelectEFResponseData.getFileStructure() != 0) {
            warning("Attempting to perform Read Binary command on linear file.");
        }
        return readBinary(0, theGSMSelectEFResponseData.getSize());
    }

    /**
     * Reads from offset to the end of the file: for a 20-byte EF and offset 5, the length sent is
     * 20 - 5 = 15.
     */
    public boolean readBinary(int offset) {
        if (theGSMSelectEFResponseData == null || theGSMSelectEFResponseData.length() == 0) {
            warning("No elementary file selected.");
            return readBinary(offset, 0);
        }
        if (theGSMSelectEFResponseData.getFileStructure() != 0) {
            warning("Attempting to perform Read Binary command on linear file.");
        }
        return readBinary(offset, theGSMSelectEFResponseData.getSize() - offset);
    }

    /**
     * The first two arguments to the inherited readBinary are fixed at false and 0; the reply
     * bytes become theGSMBinaryFileData even when the command fails.
     */
    public boolean readBinary(int offset, int length) {
        boolean result = super.readBinary(false, 0, offset, length);
        theGSMBinaryFileData = new GSMBinaryFileData(lastAPDU.getResponseDataByte());
        return result;
    }

    public GSMBinaryFileData readBinaryResponseData() {
        return theGSMBinaryFileData;
    }

    public boolean updateBinary(DataItem data) {
        return super.updateBinary(data);
    }

    public boolean updateBinary(String data) {
        return super.updateBinary(data);
    }

    /**
     * A raw byte array is wrapped in a ByteFieldDI so it goes through the same path as the
     * DataItem overload.
     */
    public boolean updateBinary(byte[] data) {
        return updateBinary(new ByteFieldDI(data));
    }

    /**
     * The offset overloads pass the same fixed false and 0 leading arguments that readBinary(int,
     * int) uses.
     */
    public boolean updateBinary(int offset, DataItem data) {
        return super.updateBinary(false, 0, offset, data);
    }

    public boolean updateBinary(int offset, String data) {
        return super.updateBinary(false, 0, offset, data);
    }

    public boolean updateBinary(int offset, byte[] data) {
        return updateBinary(offset, new ByteFieldDI(data));
    }

    /**
     * Uses mode 4 and the cached record size as the length. With no EF data cached it sends a
     * zero-length read through the inherited method directly, and theGSMRecordFileData is left as
     * it was in that branch.
     */
    public boolean readRecord(int recordNumber) {
        if (theGSMSelectEFResponseData == null || theGSMSelectEFResponseData.length() == 0) {
            return super.readRecord(recordNumber, 0, 4, 0);
        }
        if (theGSMSelectEFResponseData.getFileStructure() == 0) {
            warning("Attempting to perform Read Record command on transparent file.");
        }
        // Mode 4 is passed here while the second argument stays 0, matching the order used by
        // readRecord(int, int, int).
        boolean result = super.readRecord(recordNumber, 0, 4,
                theGSMSelectEFResponseData.getRecordSize());
        theGSMRecordFileData = new GSMRecordFileData(lastAPDU.getResponseDataByte());
        return result;
    }

    /**
     * Unlike the one-argument version, the no-EF case goes through the three-argument overload, so
     * theGSMRecordFileData is refreshed in every case.
     */
    public boolean readRecord(int recordNumber, int mode) {
        if (theGSMSelectEFResponseData == null || theGSMSelectEFResponseData.length() == 0) {
            return readRecord(recordNumber, mode, 0);
        }
        if (theGSMSelectEFResponseData.getFileStructure() == 0) {
            warning("Attempting to perform Read Record command on transparent file.");
        }
        return readRecord(recordNumber, mode, theGSMSelectEFResponseData.getRecordSize());
    }

    /**
     * Every record read that reaches this overload caches its reply as GSMRecordFileData,
     * regardless of the result.
     */
    public boolean readRecord(int recordNumber, int mode, int length) {
        boolean result = super.readRecord(recordNumber, 0, mode, length);
        theGSMRecordFileData = new GSMRecordFileData(lastAPDU.getResponseDataByte());
        return result;
    }

    public GSMRecordFileData readRecordResponseData() {
        return theGSMRecordFileData;
    }

    public boolean updateRecord(int recordNumber, DataItem data) {
        return super.updateRecord(recordNumber, data);
    }

    public boolean updateRecord(int recordNumber, String data) {
        return super.updateRecord(recordNumber, data);
    }

    public boolean updateRecord(int recordNumber, byte[] data) {
        return updateRecord(recordNumber, new ByteFieldDI(data));
    }

    /**
     * The mode overloads insert a fixed 0 as the second argument, mirroring readRecord.
     */
    public boolean updateRecord(int recordNumber, int mode, DataItem data) {
        return super.updateRecord(recordNumber, 0, mode, data);
    }

    public boolean updateRecord(int recordNumber, int mode, String data) {
        return super.updateRecord(recordNumber, 0, mode, data);
    }

    public boolean updateRecord(int recordNumber, int mode, byte[] data) {
        return updateRecord(recordNumber, mode, new ByteFieldDI(data));
    }

    /**
     * Both default overloads send mode 2 and type 2.
     */
    public boolean seek(String pattern) {
        return seek(2, 2, pattern);
    }

    public boolean seek(DataItem pattern) {
        return seek(2, 2, pattern);
    }

    /**
     * The pattern string is parsed as hex digits without a 0x prefix and sent as a HEX-coded field
     * named Pattern.
     */
    public boolean seek(int mode, int type, String pattern) {
        DataItem di = new ByteFieldDI("Pattern", NumericCoding.HEX,
                HEX_STRING_NO_0X.toByteArray(pattern));
        return seek(mode, type, di);
    }

    /**
     * The reply is stored as GSMSeekResponseData even if the seek fails; getResponse with
     * instruction 0xa2 later parses into this same object.
     */
    public boolean seek(int mode, int type, DataItem pattern) {
        SeekCommand cmd = new SeekCommand();
        cmd.setSeekMode(mode);
        cmd.setSeekType(type);
        cmd.setCommandData(pattern);
        boolean result = sendCommandResponse(cmd);
        theGSMSeekResponseData = new GSMSeekResponseData(lastAPDU.getResponseDataByte());
        return result;
    }


    public GSMSeekResponseData seekResponseData() {
        return theGSMSeekResponseData;
    }

    /**
     * Values above 0xffffff are rejected before anything is sent: 0x1000000 gives a warning and
     * false, and both lastAPDU and the cached increase reply stay unchanged. Only the upper bound
     * is checked.
     */
    public boolean increase(int value) {
        IncreaseCommand cmd = new IncreaseCommand();
        if (value > 0xffffff) {
            warning("Increase value too large.");
            return false;
        }
        cmd.setCommandData(new GSMIncreaseCommandData(value));
        boolean result = sendCommandResponse(cmd);
        theGSMIncreaseResponseData = new GSMIncreaseResponseData(lastAPDU.getResponseDataByte());
        return result;
    }

    /**
     * The DataItem overload skips the range check and sends the item as given.
     */
    public boolean increase(DataItem value) {
        IncreaseCommand cmd = new IncreaseCommand();
        cmd.setCommandData(value);
        boolean result = sendCommandResponse(cmd);
        theGSMIncreaseResponseData = new GSMIncreaseResponseData(lastAPDU.getResponseDataByte());
        return result;
    }

    public GSMIncreaseResponseData increaseResponseData() {
        return theGSMIncreaseResponseData;
    }

    /**
     * The string is wrapped in a SingleCHVValue before sending; verifyCHV caches no reply, so
     * callers read the outcome from the returned boolean or lastAPDU.
     */
    public boolean verifyCHV(int CHVNumber, String CHVValue) {
        SingleCHVValue chv = new SingleCHVValue(CHVValue);
        return verifyCHV(CHVNumber, chv);
    }

    public boolean verifyCHV(int CHVNumber, DataItem CHVValue) {
        VerifyCHVCommand cmd = new VerifyCHVCommand();
        cmd.setCHVNumber(CHVNumber);
        cmd.setCommandData(CHVValue);
        return sendCommandResponse(cmd);
    }

    /**
     * The old and new values are packed together into a single DoubleCHVValue as the command data.
     */
    public boolean changeCHV(int CHVNumber, String oldCHVValue, String newCHVValue) {
        DoubleCHVValue chv = new DoubleCHVValue(oldCHVValue, newCHVValue);
        return changeCHV(CHVNumber, chv);
    }

    public boolean changeCHV(int CHVNumber, DataItem cmdData) {
        ChangeCHVCommand cmd = new ChangeCHVCommand();
        cmd.setCHVNumber(CHVNumber);
        cmd.setCommandData(cmdData);
        return sendCommandResponse(cmd);
    }

    /**
     * Disable and enable take no CHV number, so the command objects keep whatever number they
     * default to.
     */
    public boolean disableCHV(String CHVValue) {
        SingleCHVValue chv = new SingleCHVValue(CHVValue);
        return disableCHV(chv);
    }

    public boolean disableCHV(DataItem cmdData) {
        DisableCHVCommand cmd = new DisableCHVCommand();
        cmd.setCommandData(cmdData);
        return sendCommandResponse(cmd);
    }

    public boolean enableCHV(String CHVValue) {
        SingleCHVValue chv = new SingleCHVValue(CHVValue);
        return enableCHV(chv);
    }


    public boolean enableCHV(DataItem cmdData) {
        EnableCHVCommand cmd = new EnableCHVCommand();
        cmd.setCommandData(cmdData);
        return sendCommandResponse(cmd);
    }

    /**
     * The unblock value and new value share one DoubleCHVValue, in that order.
     */
    public boolean unblockCHV(int CHVNumber, String unblockValue, String newCHVValue) {
        DoubleCHVValue chv = new DoubleCHVValue(unblockValue, newCHVValue);
        return unblockCHV(CHVNumber, chv);
    }

    public boolean unblockCHV(int CHVNumber, DataItem cmdData) {
        UnblockCHVCommand cmd = new UnblockCHVCommand();
        cmd.setCHVNumber(CHVNumber);
        cmd.setCommandData(cmdData);
        return sendCommandResponse(cmd);
    }

    /**
     * Sends no data; postCHV1SIMInitialization selects a file right before calling rehabilitate.
     */
    public boolean invalidate() {
        InvalidateCommand cmd = new InvalidateCommand();
        return sendCommandResponse(cmd);
    }

    public boolean rehabilitate() {
        RehabilitateCommand cmd = new RehabilitateCommand();
        return sendCommandResponse(cmd);
    }

    /**
     * Runs through the inherited internalAuthenticate and caches the reply as
     * GSMRunAlgorithmResponseData; getResponse with instruction 0x88 parses into the same object.
     */
    public boolean runGSMAlgorithm(DataItem rand) {
        boolean result = internalAuthenticate(rand);
        theGSMRunAlgorithmResponseData = new GSMRunAlgorithmResponseData(lastAPDU.getResponseDataByte());
        return result;
    }

    public boolean runGSMAlgorithm(String rand) {
        boolean result = internalAuthenticate(rand);
        theGSMRunAlgorithmResponseData = new GSMRunAlgorithmResponseData(lastAPDU.getResponseDataByte());
        return result;
    }

    public GSMRunAlgorithmResponseData runGSMAlgorithmResponseData() {
        return theGSMRunAlgorithmResponseData;
    }

    public boolean sleep() {
        SleepCommand cmd = new SleepCommand();
        return sendCommandResponse(cmd);
    }

    /**
     * When the previous reply carried data, its SW2 becomes Le (SW2 0x0F asks for 15 bytes);
     * otherwise 22 bytes are requested.
     */
    public boolean getResponse() {
        if (lastAPDU != null && lastAPDU.hasResponseData())
            return getResponse(lastAPDU.getSW2());

        return getResponse(22);
    }

    /**
     * Routes the GET RESPONSE bytes into the cached object that matches the previous command's
     * instruction: 0xa4 select data, 0x32 increase, 0xa2 seek, 0xc2 envelope, 0x88 run algorithm;
     * other instructions leave the bytes only in lastAPDU. With no previous APDU it behaves as if
     * 0xa4 had been sent for file 0x3f00.
     */
    public boolean getResponse(int responseLength) {
        boolean isMf = false;
        int lastInstruction;
        if (lastAPDU != null) {
            // The instruction must be captured before sending, because sendCommandResponse
            // replaces lastAPDU with the GET RESPONSE exchange.
            lastInstruction = lastAPDU.getInstruction();
            if (lastInstruction == 0xa4) {
                byte[] fileRef = lastAPDU.getCommandDataByte();
                // The first two command data bytes form the file ID big-endian: bytes 3F 00 give
                // (0x3f << 8) + 0x00 = 0x3f00.
                int fileId = ((fileRef[0] & 0xff) << 8) + (fileRef[1] & 0xff);
                if (fileId == 0x3f00)
                    isMf = true;
            }
        } else {
            lastInstruction = 0xa4;
            isMf = true;
        }

        CCommandResponse cmd = getGetResponseCommand();
        cmd.setLe(responseLength);
        boolean retVal = sendCommandResponse(cmd);

        // On failure nothing is parsed, so the cached objects keep their earlier contents.
        if (!retVal)
            return retVal;
        byte[] respData = lastAPDU.getResponseDataByte();
        switch (lastInstruction) {
            case 0xa4:
                // Parses into the existing objects in place rather than creating new ones; file
                // 0x3f00 is treated as a DF even when the parsed data does not say so.
                theLastSelectResponseData.parseByteArray(respData);
                if (theLastSelectResponseData.isDedicatedFile() || isMf) {
                    getSelectDFResponseData().parseByteArray(respData);
                } else if (theLastSelectResponseData.isElementaryFile()) {
                    getSelectEFResponseData().parseByteArray(respData);
                }
                break;
            case 0x32:
                theGSMIncreaseResponseData.parseByteArray(respData);
                break;
            case 0xa2:
                theGSMSeekResponseData.parseByteArray(respData);
                break;
            case 0xc2:
                envelopeResponseData.parseByteArray(respData);
                break;
            case 0x88:
                theGSMRunAlgorithmResponseData.parseByteArray(respData);
                break;
        }
        return retVal;
    }

    public boolean terminalProfile(DataItem data) {
        TerminalProfileCommand cmd = new TerminalProfileCommand();
        cmd.setCommandData(data);
        return sendCommandResponse(cmd);
    }

    /**
     * The hex string is converted to bytes and sent as a HEX-coded field named Terminal Profile.
     */
    public boolean terminalProfile(String data) {
        return terminalProfile(new ByteFieldDI("Terminal Profile", NumericCoding.HEX,
                HEX_STRING_NO_0X.toByteArray(data)));
    }

    /**
     * A fresh ByteFieldDI is built for every envelope so no bytes from an earlier reply remain;
     * getResponse with instruction 0xc2 parses into this object.
     */
    public boolean envelope(DataItem data) {
        EnvelopeCommand cmd = new EnvelopeCommand();
        cmd.setCommandData(data);
        boolean result = sendCommandResponse(cmd);
        envelopeResponseData = new ByteFieldDI("Envelope response data", NumericCoding.HEX,
                new AvailableDataLP());
        envelopeResponseData.parseByteArray(lastAPDU.getResponseDataByte());
        return result;
    }

    public boolean envelope(String data) {
        DataItem di = new ByteFieldDI("Envelope", NumericCoding.HEX,
                HEX_STRING_NO_0X.toByteArray(data));
        return envelope(di);
    }

    public DataItem envelopeResponseData() {
        return envelopeResponseData;
    }

    /**
     * Execute the Fetch command. It uses the value of SW2 in the previous APDU, in its L_e field
     *
     * @return true if Fetch command succeeded, false otherwise
     */
    public boolean fetch() {
        // Fetches only when the last status word had SW1 0x91, using SW2 as Le: a reply ending 91
        // 1A fetches 0x1A = 26 bytes. Otherwise nothing is sent, fetchResponseData becomes null
        // and false is returned.
        if (lastAPDU != null && lastAPDU.getSW1() == 0x91)
            return fetch(lastAPDU.getSW2());
        else {
            warning("No proactive command at SIM");
            fetchResponseData = null;
            return false;
        }
    }

    /**
     * Send a Fetch command with a length specified
     *
     * @param le the length of the response to be returned
     * @return true if Fetch command succeeded, false otherwise
     */
    public boolean fetch(int le) {
        FetchCommand fetchCommand = new FetchCommand();
        fetchCommand.setLe(le);
        boolean result = sendCommandResponse(fetchCommand);
        // Parses the proactive data the FetchCommand object holds, not lastAPDU; a null there
        // yields a null fetchResponseData.
        fetchResponseData = parseFetchResponseData(fetchCommand.getProactiveCommandDataByte());
        return result;
    }

    /**
     * Create the default application
     */
    protected Application createDefaultApplication() {
        // Supplies a GSM application as the default for the inherited framework.
        return new GSM();
    }


    /**
     * Returns a ProactiveCommand object for the parameters to the last Fetch command completed.
     * This allows access to the proactive command data, allowing one to verify the data has been
     * sent correctly, etc.
     *
     * @return a ProactiveCommand object containing details of the last fetched proactive command;
     *         the subclass of ProactiveCommand depends on the type of the command.
     */
    public ProactiveCommand fetchResponseData() {
        return fetchResponseData;
    }

    /**
     * Get the user input handling object. This is not intended for use by the average script author, but is to aid those
     * wishing to extend the functionality of the scripting language
     *
     * @return the UserInput object currently in effect; a basic implementation is created on first use.
     */
    public UserInput getUserInput() {
        // Lazy creation means the dialogs are only built when a script first asks for input.
        if (userInput == null) {
            userInput = new BasicUserInput();
        }
        return userInput;
    }

    /**
     * Parses the bytes twice: first into a DummyProactiveCommand with the standard TLV map to read
     * the command type from the command details, then into the concrete subclass for that type.
     * Null data or missing command details give null; an unknown type keeps the dummy, which is
     * parsed again.
     */
    ProactiveCommand parseFetchResponseData(byte[] data) {
        if (data == null) {
            return null;
        }
        ToolkitTLVMap tlvMap = TKT_BER_TLV.getStandardTLVMap();
        ProactiveCommand theCommand = new DummyProactiveCommand(tlvMap);
        theCommand.parseByteArray(data);
        if (theCommand.getCommandDetails() == null) {
            return null;
        } else {
            int commandType = theCommand.getCommandDetails().getTypeOfCommand();
            switch (commandType) {
                case 0x01:
                    theCommand = new Refresh(tlvMap);
                    break;
                case 0x02:
                    theCommand = new MoreTime(tlvMap);
                    break;
                case 0x03:
                    theCommand = new PollInterval(tlvMap);
                    break;
                case 0x04:
                    theCommand = new PollingOff(tlvMap);
                    break;
                case 0x05:
                    theCommand = new SetUpEventList(tlvMap);
                    break;
                case 0x10:
                    theCommand = new SetUpCall(tlvMap);
                    break;
                case 0x11:
                    theCommand = new SendSS(tlvMap);
                    break;
                case 0x12:
                    theCommand = new SendUSSD(tlvMap);
                    break;
                case 0x13:
                    theCommand = new SendShortMessage(tlvMap);
                    break;
                case 0x14:
                    theCommand = new SendDTMF(tlvMap);
                    break;
                case 0x15:
                    theCommand = new LaunchBrowser(tlvMap);
                    break;
                case 0x20:
                    theCommand = new PlayTone(tlvMap);
                    break;
                case 0x21:
                    theCommand = new DisplayText(tlvMap);
                    break;
                case 0x22:
                    theCommand = new GetInkey(tlvMap);
                    break;
                case 0x23:
                    theCommand = new GetInput(tlvMap);
                    break;
                case 0x24:
                    theCommand = new SelectItem(tlvMap);
                    break;
                case 0x25:
                    theCommand = new SetUpMenu(tlvMap);
                    break;
                case 0x26:
                    theCommand = new ProvideLocalInformation(tlvMap);
                    break;
                case 0x27:
                    theCommand = new TimerManagement(tlvMap);
                    break;
                case 0x28:
                    theCommand = new SetUpIdleModeText(tlvMap);
                    break;
                case 0x30:
                    theCommand = new PerformCardApdu(tlvMap);
                    break;
                case 0x31:
                    theCommand = new PowerOnCard(tlvMap);
                    break;
                case 0x32:
                    theCommand = new PowerOffCard(tlvMap);
                    break;
                case 0x33:
                    theCommand = new GetReaderStatus(tlvMap);
                    break;
                case 0x34:
                    theCommand = new RunATCommand(tlvMap);
                    break;
                case 0x35:
                    theCommand = new LanguageNotification(tlvMap);
                    break;
                case 0x40:  // Open Channel
                    // The concrete class for this type depends on the bearer, so getOpenChannel
                    // runs a further parse before the final one below.
                    theCommand = getOpenChannel(data, tlvMap);
                    break;
                case 0x41:
                    theCommand = new CloseChannel(tlvMap);
                    break;
                case 0x42:
                    theCommand = new ReceiveData(tlvMap);
                    break;
                case 0x43:
                    theCommand = new SendData(tlvMap);
                    break;
                case 0x44:
                    theCommand = new GetChannelStatus(tlvMap);
                    break;
                case 0x45:
                    theCommand = new ServiceSearch(tlvMap);
                    break;
                case 0x46:
                    theCommand = new GetServiceInformation(tlvMap);
                    break;
                case 0x47:
                    theCommand = new DeclareService(tlvMap);
                    break;
                default:
                    // Unknown command type: keep the dummy command
                    break;
            }
            // Whichever object was chosen, including the dummy, is filled from the same bytes.
            theCommand.parseByteArray(data);
            return theCommand;
        }
    }

    /**
     * Maps the bearer type to a channel class: 1 CS, 2 GPRS, 3 default bearer, 4 to 7 and 16 local
     * bearer. With no bearer description, or any other type, the already-parsed DummyOpenChannel
     * is returned.
     */
    private ProactiveCommand getOpenChannel(byte[] data, ToolkitTLVMap tlvMap) {
        AbstractOpenChannel command = null;
        // Parse with a dummy channel first to find the bearer type;
        // the caller parses the data again into the concrete channel.
        command = new DummyOpenChannel();
        command.setMap(tlvMap);
        command.parseByteArray(data);
        BearerDescription bearerDescription = command.getBearerDescription();
        if (bearerDescription == null) {
            return command;
        } else {
            int bearerType = bearerDescription.getBearerType();
            switch (bearerType) {
                case 1: return new OpenCsChannel();
                case 2: return new OpenGprsChannel();
                case 3: return new OpenDefaultBearerChannel();
                case 4:
                case 5:
                case 6:
                case 7:
                case 16:
                    return new OpenLocalBearerChannel();
            }
        }
        return command;
    }

    /**
     * Send a terminal response command with the data specified as a data item
     *
     * @param data the data to send in the Terminal Response; the dataitem needs to be in a format which corresponds
     * correctly to the proactive command needing a response, or errors may occur.
     *
     * @return true if Terminal Response was successful, false otherwise
     */
    public boolean terminalResponse(DataItem data) {
        TerminalResponseCommand cmd = new TerminalResponseCommand();
        cmd.setCommandData(data);
        // Sends the data as given; no check is made that it matches the last fetched proactive
        // command.
        return sendCommandResponse(cmd);
    }

    /**
     * Send a terminal response command with the data specified as a string
     *
     * @param data the data to send in the Terminal Response; the dataitem needs to be in a format which corresponds
     * correctly to the proactive command needing a response, or errors may occur
     *
     * @return true if Terminal Response was successful, false otherwise
     */
    public boolean terminalResponse(String data) {
        // The hex string is converted to bytes and sent as a HEX-coded field.
        DataItem di = new ByteFieldDI("Terminal Response Command Data", NumericCoding.HEX,
                HEX_STRING_NO_0X.toByteArray(data));
        return terminalResponse(di);
    }


    public void run(GSMTerminalBehaviour script) {
        super.run(script);
    }


    /**
     * Reset the SIM, and run the FSI method with the supplied terminal profile.
     *
     * @param terminalProfile The TerminalProfile object which will be used in this SIM session.
     * @return boolean indicating whether or not the method succeeded
     */
    public boolean resetAndFullSIMInitialization(TerminalProfile terminalProfile) {
        // The reset result is ignored; initialization always runs afterwards.
        reset();
        return fullSIMInitialization(terminalProfile);
    }

    /**
     * Reset the SIM, and run the FSI method with a blank Terminal Profile.
     *
     * @return True if reset and full SIM initialization completed successfully, false otherwise.
     */
    public boolean resetAndFullSIMInitialization() {
        // A blank TerminalProfile is what postCHV1SIMInitialization may later send as the TERMINAL
        // PROFILE.
        return resetAndFullSIMInitialization(new TerminalProfile());
    }

    /**
     * Run a full SIM initialization with a blank Terminal Profile.
     *
     * @return True if full SIM initialization completed successfully, false otherwise.
     */

    public boolean fullSIMInitialization() {
        return fullSIMInitialization(new TerminalProfile());

    }

    /**
     * Perform the full SIM initialisation procedure (FSI).
     *
     * @param terminalProfile The TerminalProfile object sent in the TERMINAL PROFILE command when required
     * @return True if FSI completed successfully, false otherwise.
     */
    public boolean fullSIMInitialization(TerminalProfile terminalProfile) {
        // Only a failed select of 0x7f20 or a failed CHV1 step aborts. The other files are read
        // only if their select succeeds, and a failed read does not stop the procedure.
        section("Select DF-GSM and EF-ECC");
        select(0x3f00);
        if (!select(0x7f20)) return false;
        // readBinary takes its length from the select-EF data this select just refreshed, so the
        // two calls must stay paired.
        if (select(0x6fb7)) {
            readBinary();
        }
        section("Read Preferred Language");
        select(0x3f00);
        if (select(0x2f05)) {
            readBinary();
        }
        section("Read Language Preference");
        select(0x7f20);
        if (select(0x6f05)) {
            readBinary();
        }
        if (!verifyCHV1Procedure()) {
            return false;
        }

        return (postCHV1SIMInitialization(terminalProfile));

    }

    /**
     * Judges CHV1 from the DF data that select(0x7f20) leaves behind; no STATUS command is sent.
     * Blocked and not disabled gives an error dialog and false. Disabled, blocked or not, returns
     * true without a verify. Otherwise the user is asked for 4 to 8 digits, which are verified as
     * CHV 1.
     */
    public boolean verifyCHV1Procedure() {
        section("CHV1 verification");
        //Check the status of CHV1
        //If it's disabled, then just return true
        //If it's blocked, then return an error - cannot proceed
        //Otherwise get the user to enter it, and check with a verify
        select(0x7f20);
        if (statusResponseData().isCHV1Blocked() && !statusResponseData().isCHV1Disabled()) {
            JOptionPane.showMessageDialog(getFrame(), "CHV1 is blocked. Please unblock before proceeding.",
                    "CHV1 entry", JOptionPane.ERROR_MESSAGE);
            return false;
        } else if (statusResponseData().isCHV1Blocked() && statusResponseData().isCHV1Disabled()) {
            return true;
        } else if (!statusResponseData().isCHV1Blocked() && statusResponseData().isCHV1Disabled()) {
            return true;
        } else {
            // getFrame may return null, in which case the dialogs have no parent window.
            PinInput pinInput = new PinInput(getFrame());
            String chv1 = pinInput.getPin("Enter CHV1", 4, 8);
            // Cancelling the prompt returns false without sending anything.
            if (chv1 == null) return false;
            boolean result = verifyCHV(1, chv1);
            if (!result) {
                JOptionPane.showMessageDialog(getFrame(), "Wrong Value for CHV",
                        "CHV1 entry", JOptionPane.ERROR_MESSAGE);
            }
            return result;
        }
    }

    /**
     * Continues initialization after CHV1. Only a bad status after selecting 0x7f20 returns false;
     * every later step is attempted independently, and the method returns true however those reads
     * turn out.
     */
    public boolean postCHV1SIMInitialization(TerminalProfile tp) {
        section("Select DF-GSM and EF-ECC");
        select(0x3f00);
        select(0x7f20);
        if (!goodStatus())
            return false;

        section("Read phase");
        if (select(0x6fae)) {
            readBinary();
            // TERMINAL PROFILE is sent only when getResponseByte(1) of that read equals 3; any
            // other value skips it.
            if (getResponseByte(1) == 3) {
                terminalProfile(tp);
            }
        }

        section("Invalidation checks");
        // The && short-circuit makes isInvalidated read the EF data from this select; the file is
        // rehabilitated only when that data marks it invalidated.
        if (select(0x6f07) && theGSMSelectEFResponseData.isInvalidated()) {
            rehabilitate();
        }

        if (select(0x6f7e) && theGSMSelectEFResponseData.isInvalidated()) {
            rehabilitate();
        }

        section("Read initialisation data");

        if (select(0x6fad)) {
            readBinary();
        }

        if (select(0x6f07)) {
            readBinary();
        }

        // The flags start false and stay false unless the table read from 0x6f38 succeeds; they
        // gate the optional reads below.
        boolean service7 = false;
        boolean service14 = false;
        boolean service33 = false;
        boolean service36 = false;
        boolean service38 = false;
        boolean service40 = false;
        boolean service43 = false;
        boolean service44 = false;
        boolean service45 = false;
        boolean service46 = false;
        boolean service47 = false;
        boolean service50 = false;

        int tempByte;

        // A service counts only when both of its bits are set in the service table
        if (select(0x6f38) && readBinary()) {
            tempByte = getResponseByte(2);
            if (tempByte != -1 && ((tempByte & 0x20) != 0) && ((tempByte & 0x10) != 0))
                service7 = true;

            tempByte = getResponseByte(4);
            if (tempByte != -1 && ((tempByte & 0x08) != 0) && ((tempByte & 0x04) != 0))
                service14 = true;

            tempByte = getResponseByte(9);
            if (tempByte != -1 && ((tempByte & 2) != 0) && ((tempByte & 1) != 0))
                service33 = true;
            if (tempByte != -1 && ((tempByte & 0x80) != 0) && ((tempByte & 0x40) != 0))
                service36 = true;

            tempByte = getResponseByte(10);
            if (tempByte != -1 && ((tempByte & 0x08) != 0) && ((tempByte & 0x04) != 0))
                service38 = true;
            if (tempByte != -1 && ((tempByte & 0x80) != 0) && ((tempByte & 0x40) != 0))
                service40 = true;

            tempByte = getResponseByte(11);
            if (tempByte != -1 && ((tempByte & 0x20) != 0) && ((tempByte & 0x10) != 0))
                service43 = true;
            if (tempByte != -1 && ((tempByte & 0x80) != 0) && ((tempByte & 0x40) != 0)) {
                service44 = true;
            }

            // Byte 12 carries three pairs: 0x20/0x10 for service47, 0x02/0x01 for service45,
            // 0x08/0x04 for service46.
            tempByte = getResponseByte(12);
            if (tempByte != -1 && ((tempByte & 0x20) != 0) && ((tempByte & 0x10) != 0))
                service47 = true;

            if (tempByte != -1 && ((tempByte & 2) != 0) && ((tempByte & 1) != 0))
                service45 = true;

            if (tempByte != -1 && ((tempByte & 8) != 0) && ((tempByte & 4) != 0))
                service46 = true;


            tempByte = getResponseByte(13);
            if (tempByte != -1 && ((tempByte & 0x08) != 0) && ((tempByte & 0x04) != 0))
                service50 = true;

        }

        // From here files are read in a fixed order; reads gated by a flag are skipped when that
        // flag is false, without any select.
        if (select(0x6f78))
            readBinary();

        if (select(0x6f31))
            readBinary();

        if (service47 && select(0x6f64))
            readBinary();

        if (service7 && select(0x6f30))
            readBinary();

        if (service45 && select(0x6f62))
            readBinary();

        if (service43 && select(0x6f60))
            readBinary();

        if (service44 && select(0x6f61))
            readBinary();

        if (service50 && select(0x6f65))
            readBinary();

        if (select(0x6f7e))
            readBinary();

        // 0x6f53 and 0x6f52 need both service38 and GPRS support declared in the terminal profile
        // passed in.
        boolean gprsMESupport = tp.supportsGPRSSupportByME();
        if (service38 && gprsMESupport && select(0x6f53)) {
            readBinary();
        }

        if (select(0x6f20))
            readBinary();

        if (service38 && gprsMESupport && select(0x6f52)) {
            readBinary();
        }

        if (select(0x6f74))
            readBinary();

        if (service46 && select(0x6f63)) {
            readBinary();
        }

        if (select(0x6f7b))
            readBinary();

        // With service40, 0x4f30 is read, then each record of 0x4f31 yields a file ID whose
        // records are all read; 0x7f20 is selected again afterwards.
        if (service40 && select(0x5f70)) {
            if (select(0x4f30))
                readBinary();

            byte[] tempByteArray1;
            byte[] tempByteArray2;
            if (select(0x4f31)) {
                // Only works if the file is linear fixed
                int numberRecords = theGSMSelectEFResponseData.getSize() /
                        theGSMSelectEFResponseData.getRecordSize();
                // Two bytes per record: a file of size 40 with 20-byte records gives 40 / 20 = 2
                // records and a 4-byte buffer.
                tempByteArray1 = new byte[2 * numberRecords];
                for (int i = 1; i <= numberRecords; i++) {
                    if (readRecord(i)) {
                        tempByteArray2 = lastAPDU.getResponseDataByte();

                        // A failed read or a record shorter than 10 bytes leaves its pair as zero,
                        // so file ID 0 is passed to readAllRecords for that slot.
                        if (tempByteArray2 != null && tempByteArray2.length >= 10) {
                            // the two bytes before the last one hold a file identifier
                            tempByteArray1[2 * i - 2] = tempByteArray2[tempByteArray2.length - 3];
                            tempByteArray1[2 * i - 1] = tempByteArray2[tempByteArray2.length - 2];
                        }
                    }
                }
                for (int i = 1; i <= numberRecords; i++) {
                    int fileID = ((((int) tempByteArray1[2 * i - 2] & 0xff) << 8) +
                            ((int) tempByteArray1[2 * i - 1] & 0xff));
                    // The result is ignored, so a failure on one file does not stop the reads of
                    // the others.
                    readAllRecords(fileID);
                }
            }

            select(0x7f20);
        }
        if (service14 && select(0x6f48))
            readBinary();


        if (service33 && select(0x6f2c))
            readBinary();

        if (service36) {
            readAllRecords(0x6f51);
        }
        // True whenever the status check after selecting 0x7f20 passed.
        return true;
    }

    @Override
    public boolean readAllRecords(int fileID) {
        if (!select(fileID)) return false;
        int numRecords = theGSMSelectEFResponseData.getSize() /
                theGSMSelectEFResponseData.getRecordSize();
        for (int i = 1; i <= numRecords; i++) {
            if (!readRecord(i)) return false;
        }
        return true;
    }

    /**
     * Like the other bulk readers below, selects 0x3f00 and then 0x7f10 while ignoring both
     * results, then chains files with &&, so the first failure skips the rest and returns false.
     */
    public boolean readAllADNs() {
        //Read all linear fixed EFs holding an Alpha Identifier + Dialling Number
        //and their extensions - this is ADN, EXT1 and CCP
        section("Read Abbreviated Dialling Numbers");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f3a) && //ADN
                readAllRecords(0x6f4a) && //EXT1
                readAllRecords(0x6f3d));//CCP
    }

    public boolean readAllFDNs() {
        //Read all EFs with a file structure of "linear fixed" holding an
        //Alpha Identifier + Dialling Number
        section("Read Fixed Dialling Numbers");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f3b) &&    // FDN
                readAllRecords(0x6f4b));   // EXT2
    }

    public boolean readAllSDNs() {
        //Read all EFs with a file structure of "linear fixed" holding an
        //Alpha Identifier + Dialling Number
        section("Read Service Dialling Numbers");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f49) &&    // SDN
                readAllRecords(0x6f4c));   // EXT3
    }

    public boolean readAllBDNs() {
        //Read all EFs with a file structure of "linear fixed" holding an
        //Alpha Identifier + Dialling Number
        section("Read Barred Dialling Numbers");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f4d) && //BDN
                readAllRecords(0x6f4e));//EXT4
    }

    public boolean readAllMSISDNs() {
        //Read all EFs with a file structure of "linear fixed" holding an
        //Alpha Identifier + Dialling Number
        section("Read MSISDNs");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f40)); //MSISDN
    }

    public boolean readAllLNDs() {
        //Read all EFs with a file structure of "linear fixed" holding an
        //Alpha Identifier + Dialling Number
        section("Read Last Numbers Dialled");
        select(0x3f00);
        select(0x7f10);
        return (readAllRecords(0x6f44)); //LND
    }

    public boolean readAllSMSFiles() {
        //Read known EFs associated with SMS
        section("Read SMS-related files");
        select(0x3f00);
        select(0x7f10);
        // Mixes record and transparent reads; 0x6f43 is read with readBinary between the two
        // record files.
        return (readAllRecords(0x6f3c) && //SMS
                select(0x6f43) && readBinary() &&
                readAllRecords(0x6f42));
    }

    public boolean readAllAOCFiles() {
        //Read known EFs associated with AOC
        section("Read Advice Of Charge files");
        select(0x3f00);
        select(0x7f20);
        // Works under 0x7f20 rather than 0x7f10: one record file followed by two transparent
        // files.
        return (readAllRecords(0x6f39) &&
                select(0x6f37) && readBinary() &&
                select(0x6f41) && readBinary());
    }

    /**
     * Returns null if any select on the path or the read of record iconID fails. Otherwise the
     * record is parsed as EFImageData, and each instance listed there is read from its own file.
     * Basic-coded data becomes an ImageInstance; other data becomes a ColourImageInstance with a
     * colour table. An instance whose file cannot be selected, whose length is 0, or whose colour
     * table read fails is left out of the group.
     */
    public ImageInstanceGroup getImageInstances(int iconID) {
        //Get all image instances associated to the icon defined by iconID
        section("Read icon " + iconID + " image data");
        if (!select(0x3f00)) return null;
        if (!select(0x7f10)) return null;
        if (!select(0x5f50)) return null;
        if (!select(0x4f20)) return null;
        if (!readRecord(iconID)) return null;

        EFImageData efImg = new EFImageData();
        // The record reply is copied into a new EFImageData rather than used directly.
        efImg.parseByteArray(readRecordResponseData().toByteArray());

        ImageInstanceGroup images = new ImageInstanceGroup();

        for (int i = 0; i < efImg.numberInstances(); i++) {
            // Select the file holding this image instance
            if (select(efImg.getFileIdentifier(i))) {
                int pos = 0;
                int startOffset = efImg.getOffset(i);
                int totalLengthToRead = efImg.getLength(i);
                if (totalLengthToRead > 0) {
                    byte[] imageData = new byte[totalLengthToRead];
                    int lengthToRead = 255;
                    // Read the image data in segments of at most 255 bytes
                    for (int segment = 0; segment < (totalLengthToRead + 254) / 255; segment++) {
                        if (totalLengthToRead - pos < 255) {
                            lengthToRead = totalLengthToRead - pos;
                        }
                        // If a segment read fails, pos does not advance, so the next iteration
                        // reads from the same offset.
                        if (readBinary(startOffset + pos, lengthToRead)) {
                            System.arraycopy(readBinaryResponseData().toByteArray(), 0, imageData, pos, lengthToRead);
                            pos += lengthToRead;
                        }
                    }
                    if (efImg.isBasicImageCodingScheme(i)) {
                        ImageInstance img = new ImageInstance();
                        img.parseByteArray(imageData);
                        images.addItem(img);
                    } else {
                        ColourImageInstance img = new ColourImageInstance();
                        img.parseByteArray(imageData);

                        //Read the colour look-up table
                        if (select(efImg.getFileIdentifier(i))) {
                            // The colour table location and entry count come from the parsed
                            // image. Each entry is 3 bytes, so 4 entries need 12 bytes from that
                            // offset.
                            startOffset = img.getCLUTLocation();
                            lengthToRead = 3 * img.getCLUTEntries();
                            byte[] CLUTData = new byte[lengthToRead];
                            if (readBinary(startOffset, lengthToRead)) {
                                System.arraycopy(readBinaryResponseData().toByteArray(), 0, CLUTData, 0, lengthToRead);
                                int CLUTEntries = img.getCLUTEntries();
                                byte[] r = new byte[CLUTEntries];
                                byte[] g = new byte[CLUTEntries];
                                byte[] b = new byte[CLUTEntries];
                                int j = 0;
                                // Splits the table into separate red, green and blue arrays: entry
                                // k takes bytes 3k, 3k + 1 and 3k + 2.
                                for (int k = 0; k < CLUTEntries; k++) {
                                    r[k] = CLUTData[j];
                                    g[k] = CLUTData[j + 1];
                                    b[k] = CLUTData[j + 2];
                                    j += 3;
                                }
                                // IndexColorModel takes bits per pixel, table size and the three
                                // component arrays; the bits come from the image's
                                // getBitsPerRaster.
                                ColorModel colorModel = new IndexColorModel(img.getBitsPerRaster(), CLUTEntries, r, g, b);
                                img.setColorModel(colorModel);
                                images.addItem(img);
                            }
                        }
                    }
                }
            }
        }
        return images;
    }

    /**
     * @return the Certificate object used by the script
     */
    public Certificate getCertificate() {
        // Null when there is no resource map or it has no certificate resource.
        if (getResourceMap() != null &&
                getResourceMap().isResourceAvailable(SimulationResourceKeys.CERTIFICATE))
            return getResourceMap().getResource(SimulationResourceKeys.CERTIFICATE);
        else
            return null;
    }

    /**
     * This is a convenience method to cause the certificate to display a test pass result
     *
     * @param test the description of what test has passed
     */
    public void testPass(String test) {
        // Calls getCertificate directly, so it needs a certificate resource to be available.
        getCertificate().addTestPass(test, null);
    }

    /**
     * This is a convenience method to cause the certificate to display a test fail result
     *
     * @param test the description of what test has failed
     * @param reason the description of why the test has failed
     */
    public void testFail(String test, String reason) {
        getCertificate().addTestFail(test, reason);
    }

    /**
     * This is a convenience method for writing the contents of a card structure to the card via a script
     *
     * @param card The RUIM or SIM as a DedicatedFile data structure.
     */
    public void updateCard(DedicatedFile card) {
        // When the card is a FileSystem, it becomes scriptOutput and a new FileSystemContext
        // replaces myFileSystemContext before anything is written; a plain DedicatedFile leaves
        // both unchanged.
        if (card instanceof FileSystem) {
            scriptOutput = (FileSystem) card;
            myFileSystemContext = new FileSystemContext(scriptOutput);
        }
        updateCardImpl(card);
    }

    /**
     * Writes one DF's files in index order. A file that cannot be selected is skipped. A DF is
     * handled recursively, a linear fixed EF has records 1 to n written until one update fails,
     * and a transparent EF has its data written when present. The choice follows what the card
     * reports on select, and the model object is then cast to the matching type.
     */
    private void updateCardImpl(DedicatedFile card) {
        int size = card.getNumberOfFiles();
        // Walks the files of this DF by their index, writing each one that can be selected on the
        // card.
        for (byte i = 0; i < size; i++) {
            File current = card.getFile(i);
            if (select(current.getFileID())) {
                if (selectResponseData().isDedicatedFile()) {
                    DedicatedFile parent = current.getParentDF();
                    updateCardImpl((DedicatedFile) current);
                    // The recursion leaves the child DF or a file inside it selected, so the
                    // parent is selected again before the next sibling.
                    select(parent.getFileID());
                } else if (selectEFResponseData().isLinearFixedFile()) {
                    int numRecords = ((LinearFixedFile) current).getNumberOfRecords();
                    boolean update = true;
                    for (int recordNo = 1; recordNo <= numRecords && update; recordNo++) {
                        // Record numbers are narrowed to byte for the model lookup; the update
                        // result controls whether the loop continues.
                        update = updateRecord(recordNo, ((LinearFixedFile) current).getRecord((byte) recordNo).toByteArray());
                    }
                } else if (selectEFResponseData().isTransparentFile()) {
                    if (((TransparentFile) current).getData() != null) {
                        updateBinary(((TransparentFile) current).getData().toByteArray());
                    }
                }
            }
        }
    }

    /**
     * A minimal Open Channel used only to read the bearer description before the concrete channel
     * class is chosen.
     */
    private static class DummyOpenChannel extends AbstractOpenChannel {

        /**
         * One template is shared by all instances and built on first use.
         */
        protected static ProactiveCommandTemplate template;

        public DummyOpenChannel() {
            super("Open Channel");
        }

        protected DataTemplate createDefaultTemplate() {
            return getStaticTemplate();
        }

        /**
         * synchronized so concurrent first uses build the template only once; it holds just
         * BearerDescription and BufferSize.
         */
        private static synchronized DataTemplate getStaticTemplate() {
            if (template == null) {
                template = new ProactiveCommandTemplate();
                template.addDataItem(new BearerDescription());
                template.addDataItem(new BufferSize());
            }
            return template;
        }
    }

    /**
     * Null when there is no resource map or no frame resource, which gives the dialogs no parent
     * window.
     */
    private JFrame getFrame() {
        if (getResourceMap() != null &&
                getResourceMap().isResourceAvailable(SimulationResourceKeys.FRAME)) {
            return getResourceMap().getResource(SimulationResourceKeys.FRAME);
        } else {
            return null;
        }
    }


    /**
     * The default UserInput: the hex prompts go to one HexInput, while getChv accepts 4 to 8
     * digits and getUchv exactly 8. Both helpers are bound to the frame found at construction
     * time.
     */
    private class BasicUserInput implements UserInput {

        private HexInput hexInput;
        private PinInput pinInput;

        public BasicUserInput() {
            hexInput = new HexInput(getFrame(), "Script input");
            pinInput = new PinInput(getFrame());
        }

        public String getHexInputAsString(String message) {
            return hexInput.getHexInputAsString(message);
        }

        public String getHexInputAsString(String message, int minLength, int maxLength) {
            return hexInput.getHexInputAsString(message, minLength, maxLength);
        }

        public byte[] getHexInputAsBytes(String message) {
            return hexInput.getHexInputAsBytes(message);
        }

        public byte[] getHexInputAsBytes(String message, int minLength, int maxLength) {
            return hexInput.getHexInputAsBytes(message, minLength, maxLength);
        }

        public String getChv(String message) {
            return pinInput.getPin(message, 4, 8);
        }

        public String getUchv(String message) {
            return pinInput.getPin(message, 8, 8);
        }
    }

    private static class PinInput {
        private Frame frame;
        private static final String TITLE = "PIN Input";
        private static final String INVALID_STRING = "String must contain numeric digits only";

        public PinInput(Frame frame) {
            this.frame = frame;
        }

        /**
         * Prompts again until valid digits of an allowed length are entered; cancelling returns
         * null. An empty entry prompts again with no message.
         */
        public String getPin(String message, int minLength, int maxLength) {
            String value = null;
            String input = null;
            while (value == null) {
                // The previous entry is passed back as the initial value, so after an error the
                // user edits what they typed.
                input = (String) JOptionPane.showInputDialog(frame, message, TITLE, JOptionPane.PLAIN_MESSAGE, null, null, input);
                if (input == null) {
                    return null;
                } else if (input.length() > 0) {
                    if (input.length() >= minLength && input.length() <= maxLength) {
                        char chars[] = input.toCharArray();
                        // value tracks the input while each character is a digit; the first
                        // non-digit resets it to null and breaks, so "12a4" shows the error and
                        // prompts again.
                        for (int i = 0; i < chars.length; i++) {
                            if (!Character.isDigit(chars[i])) {
                                JOptionPane.showMessageDialog(frame, INVALID_STRING);
                                value = null;
                                break;
                            } else {
                                value = input;
                            }
                        }
                    } else {
                        // Builds the message from the bounds: 4 and 8 give "Value must contain 4
                        // to 8 digits", while 1 and 1 give "Value must contain 1 digit".
                        String errorMessage = "Value must contain ";
                        if (minLength == maxLength) {
                            errorMessage += minLength + " digit";
                        } else {
                            errorMessage += minLength + " to " + maxLength + " digit";
                        }
                        if (maxLength > 1) {
                            errorMessage += 's';
                        }
                        JOptionPane.showMessageDialog(frame, errorMessage);
                    }
                }
            }
            return value;
        }
    }

}
