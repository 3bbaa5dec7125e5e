/*
 * Lets a test script drive a 3G card through an ISO 7816 terminal, exposing command builders, raw
 * APDU sending, status-word translation, certificate logging and protocol controls. setResourceMap
 * must be called first: it takes the application layer used by reset, pps and send, and builds the
 * optional hardware, protocol and byte-level controls from whichever resources the map offers.
 * Every send stores its response. A successful select also stores the raw FCP bytes, which are
 * parsed lazily into EF or DF templates. Those templates preset file sizes and record lengths on
 * the read commands built later. A successful FETCH stores the parsed proactive command.
 */
package aspects.applications.threeg.terminal;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.toolkit.general.ProactiveCommand;
import aspects.applications.threeg.toolkit.general.TKT_BER_TLV;
import aspects.applications.threeg.toolkit.general.ToolkitTLVMap;
import aspects.configuration.CResponseCode;
import aspects.simulation.ATR;
import aspects.simulation.BasicPPS;
import aspects.structure.data.ByteCoding;
import aspects.structure.data.DataItem;
import aspects.structure.data.NumericCoding;

import com.cytador.applications.telecoms.HexInput;
import com.cytador.applications.threeg.ThreeGStatusWordTable;
import com.cytador.applications.threeg.fcpimpl.FileSizeTlvImpl;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGDFMFFCP;
import com.cytador.applications.threeg.fcpimpl.ThreeGEFFCP;
import com.cytador.certificate.Certificate;
import com.cytador.certificate.ResultType;
import com.cytador.certificate.Test;
import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.sessioncontrol.SessionControl;
import com.cytador.simulation.InterfaceTimeoutException;
import com.cytador.simulation.ResourceMap;
import com.cytador.simulation.impl.SimulationResourceKeys;
import com.cytador.simulation.impl.terminal.iso.ISO7816TerminalResourceKeys;
import com.cytador.simulation.impl.terminal.iso.TnTerminalControl;
import com.cytador.simulation.impl.terminal.iso.t0.T0Terminal;
import com.cytador.simulation.impl.terminal.iso.t0.T0TerminalProvider;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.util.Bytes;
import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Parser;
import com.cytador.utilities.Preconditions;

import javax.swing.JFrame;

public class ThreeGTerminalBehaviour {

    /**
     * Used as the Le of a READ RECORD when the selected EF gives no record length; it is returned
     * through the overridable getDefaultRecordLength.
     */
    private final int DEFAULT_RECORD_LENGTH = 0;

    /**
     * Raw FCP bytes from the last successful select of an EF or DF; processSelect writes them and
     * the getters parse them.
     */
    private byte[] selectEfResponseData;
    private byte[] selectDfResponseData;

    /**
     * Parsed forms of the stored select data, built on first request. processSelect resets them to
     * null so they are rebuilt from new data.
     */
    private ThreeGEFFCP selectEfFcp = null;
    private ThreeGDFFCP selectDfFcp = null;

    /**
     * Set only by a FETCH that ends with status word 0x9000; it keeps its value across other
     * commands and failed fetches.
     */
    private ProactiveCommand lastProactiveCommand;

    /**
     * Response of the most recent send, including calls made through sendCommand.
     */
    private Response response;

    /**
     * Filled by an overridable method during field initialisation, so a subclass override runs
     * before that subclass's own fields are set.
     */
    private ByteCoding hexCoding = this.createHexCoding();

    private SmartStationHardware hardwareControl;
    private UserInput userInput;

    /**
     * When true, the select-response getters return null, so readBinary and readRecord get no file
     * size or record length preset.
     */
    private boolean multichannel = false;

    private ResourceMap resourceMap = null;
    private ISO7816ApplicationTerminalLayer ISO7816ApplicationLayer = null;

    private ThreeGStatusWordTable statusWordInterpreter = new ThreeGStatusWordTable();

    private ProtocolControl protocolControl = null;
    private LowLevelControl lowLevelControl = null;

    /**
     * The licence check runs on each construction, before any resource map is attached.
     */
    public ThreeGTerminalBehaviour() {
        super();
        LicenseChecker.getInstance().checkLicensed(this);
    }

    /**
     * Builds protocolControl before hardwareControl because it is passed to the hardware wrapper;
     * without TN_TERMINAL_CONTROL the wrapper receives null. If a resource is missing, the control
     * built from an earlier map is kept rather than cleared. The application layer is read without
     * an availability check, and reset, pps and send depend on it.
     */
    public final void setResourceMap(final ResourceMap resourceMap) {
        this.ISO7816ApplicationLayer = resourceMap
                .getResource(ISO7816TerminalResourceKeys.ISO7816_APPLICATION_LAYER);

        if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL)) {
            this.protocolControl = new TerminalProtocolControl(resourceMap.getResource(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL));
        }

        if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.CARD_READER)) {
            this.hardwareControl = new SmartStationHardware(
                    resourceMap.getResource(ISO7816TerminalResourceKeys.CARD_READER),
                    this.protocolControl);
        }

        if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.ISO7816_BYTE_LAYER)) {
            this.lowLevelControl = new DelegatingLowLevelControl(resourceMap
                    .getResource(ISO7816TerminalResourceKeys.ISO7816_BYTE_LAYER));
        }

        this.resourceMap = resourceMap;
    }

    /**
     * Does nothing until a resource map holding certificate control is set; resumeCommandLogging
     * follows the same rule.
     */
    public void suspendCommandLogging() {
        if (this.resourceMap != null && this.resourceMap.isResourceAvailable(SimulationResourceKeys.CERTIFICATE_CONTROL)) {
            this.resourceMap.getResource(SimulationResourceKeys.CERTIFICATE_CONTROL)
                    .enableCertificateLogging(false);
        }
    }

    public void resumeCommandLogging() {
        if (this.resourceMap != null && this.resourceMap.isResourceAvailable(SimulationResourceKeys.CERTIFICATE_CONTROL)) {
            this.resourceMap.getResource(SimulationResourceKeys.CERTIFICATE_CONTROL)
                    .enableCertificateLogging(true);
        }
    }

    /**
     * Any parse failure is swallowed and yields null, so callers must check the result.
     */
    public byte[] bytes(final String data) {
        try {
            return HexStrings.fromMixedFormatHexString(data);
        } catch (Exception e) {
            return null;
        }
    }

    public byte[] bytes(final DataItem dataItem) {
        if (dataItem == null) {
            throw new IllegalArgumentException("dataItem is null");
        }
        return dataItem.toByteArray();
    }

    /**
     * Same encoding as pinValue: each character's first byte under the default charset fills one
     * slot of an 8-byte block, and the rest is padded with 0xFF. For example, "1234" gives 31 32
     * 33 34 FF FF FF FF, and an empty string gives eight 0xFF bytes.
     */
    @Deprecated
    public byte[] pin(final String pinValue) {
        if (pinValue == null) {
            throw new IllegalArgumentException("pinValue is null");
        }

        final int length = pinValue.length();
        // A length can never be negative, so only strings longer than 8 are rejected here.
        if (length < 0 || length > 8) {
            throw new IllegalArgumentException("pinValue length " + length + " is not between 1 and 8");
        }

        final byte[] bytePinValue = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF };

        for (int i = 0; (i < length) && (i < 8); i++) {
            final byte[] currentValue = pinValue.substring(i, i + 1).getBytes(); // Gets a byte
            // treating
            // it as ascii
            bytePinValue[i] = currentValue[0];
        }

        return bytePinValue;
    }

    public byte[] pinValue(final String pinValue) {
        if (pinValue == null) {
            throw new IllegalArgumentException("pinValue is null");
        }

        final int length = pinValue.length();
        if (length < 0 || length > 8) {
            throw new IllegalArgumentException("pinValue length " + length + " is not between 1 and 8");
        }

        final byte[] bytePinValue = { (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
                (byte) 0xFF, (byte) 0xFF };

        for (int i = 0; (i < length) && (i < 8); i++) {
            final byte[] currentValue = pinValue.substring(i, i + 1).getBytes(); // Gets a byte
            // treating
            // it as ascii
            bytePinValue[i] = currentValue[0];
        }

        return bytePinValue;
    }

    /**
     * Packs each file identifier into two big-endian bytes and drops any bits above 16. For
     * example, {0x3F00, 0x7F20} becomes 3F 00 7F 20.
     */
    public byte[] path(final int[] intPath) {
        if (intPath == null) {
            throw new IllegalArgumentException("intPath is null");
        }

        if (intPath.length == 0) {
            throw new IllegalArgumentException("intPath is empty");
        }

        final byte[] pathAsByte = new byte[intPath.length * 2];

        for (int index = 0; index < intPath.length; index++) {
            // Most significant byte
            pathAsByte[index * 2]     = (byte) ((intPath[index] & 0xFF00) >> 8);
            // Least significant byte
            pathAsByte[index * 2 + 1] = (byte) (intPath[index] & 0xFF);
        }
        return pathAsByte;
    }

    protected ByteCoding createHexCoding(){
        return NumericCoding.HEX;
    }

    public final ResourceMap getResourceMap() {
        return this.resourceMap;
    }

    /**
     * Hands the new ATR to the hardware control, when present, so it reflects the latest reset.
     */
    public ATR reset() {
        final ATR atr = this.ISO7816ApplicationLayer.reset();

        if (this.hardwareControl != null) {
            this.hardwareControl.setAtr(atr);
        }

        return atr;
    }

    @Deprecated
    public byte[] pts(final byte[] request) {
        return this.pps(request);
    }

    /**
     * A timeout at the interface is reported as null, not as an exception.
     */
    public byte[] pps(final byte[] request) {

        byte[] buffer;
        try {
            buffer = this.ISO7816ApplicationLayer.pps(new BasicPPS(request)).getBytes();

        } catch (final InterfaceTimeoutException ite) {
            return null;
        }

        return buffer;
    }

    /**
     * A null PPS argument fails when toByteArray is called, and a timeout gives null instead of a
     * PPS.
     */
    public PPS pps(final PPS pps) {
        byte[] ppsResponse = this.pps(pps.toByteArray());

        if (ppsResponse == null) {
            return null;
        }

        return new PPS(ppsResponse);
    }

    /**
     * Parses a hex APDU string into a command, derives Lc / Le from its length, and sends it.
     *
     * @param apdu the command APDU as a hex string
     * @return the response to the command
     */
    public Response sendCommand(final String apdu) {
        if (apdu == null) {
            throw new IllegalArgumentException("The supplied APDU string is null.");
        }

        // Parser code
        final Parser byteArrayParser = new Parser(16);
        byte[] data = null;
        try {
            data = byteArrayParser.toByteArray(apdu);
        } catch (final NumberFormatException e) {
            throw new IllegalArgumentException("Cannot convert the supplied APDU string to bytes.");
        }

        if (data == null || data.length < 4) {
            throw new IllegalArgumentException("The supplied APDU string does not represent a command APDU");
        }

        final GenericCommand command = new GenericCommand("Command APDU");

        command.setCla(data[0] & 0xff);
        command.setIns(data[1] & 0xff);
        command.setP1(data[2] & 0xff);
        command.setP2(data[3] & 0xff);

        // The body after the 4 header bytes is read by length. One byte gives Le, for example
        // 00B0000010 gives Le 0x10. A body of 1+Lc gives Lc plus data, for example 00A4000C023F00
        // gives Lc 2 and data 3F00. A body of 1+Lc+1 also takes the last byte as Le. Any other
        // shape is rejected, including a zero fifth byte followed by more bytes.
        if (data.length != 4) {
            final int commandBodyLength = data.length - 4;
            final int byte5 = data[4] & 0xff;

            if (commandBodyLength == 1) {
                command.setLe(byte5);
            } else if (commandBodyLength == (1 + byte5) && byte5 != 0) {
                command.setLc(byte5);

                final byte[] commandData = new byte[byte5];
                System.arraycopy(data, 5, commandData, 0, byte5);
                command.setCommandData(commandData);
            } else if (commandBodyLength == (1 + byte5 + 1) && byte5 != 0) {
                command.setLc(byte5);

                final byte[] commandData = new byte[byte5];
                System.arraycopy(data, 5, commandData, 0, byte5);
                command.setCommandData(commandData);

                command.setLe(data[data.length - 1] & 0xff);
            } else {
                throw new IllegalArgumentException("The supplied APDU string does not represent a command APDU");
            }
        }

        return this.send(command);
    }

    /**
     * This method sends a command from the script and returns an object containing the result.
     * It will also process whatever is required to keep the script up-to-date with the card state.
     *
     * @param command the command to be sent
     * @return the object containing the response data and status word.
     */
    public Response send(final ISOCommand command) {

        Preconditions.checkForNull("command", command);
        // Needs setResourceMap to have supplied the application layer first.
        final ISOResponse isoResponse = this.ISO7816ApplicationLayer.send(command);

        this.response = new ThreeGResponse(isoResponse.getResponseData(), isoResponse.getStatusWord());

        // Check whether the status word maps to a completed response code.
        final CResponseCode responseCode = this.statusWordInterpreter.get(((byte) (this.response.getSw1())),
                ((byte) (this.response.getSw2())));
        // A status word missing from the table counts as unsuccessful, so select state is updated
        // only for codes the table marks completed.
        final boolean commandSuccessful = responseCode != null && responseCode.completed();

        if (commandSuccessful && command instanceof SelectCommand) {
            this.processSelect(this.response.getResponseData());
        }

        // Process fetch response:
        if (command instanceof FetchCommand) {
            if (this.response.getStatusWord() == 0x9000) {
                // Parse response and save.
                final ToolkitTLVMap tlvMap = TKT_BER_TLV.getStandardTLVMap();
                // Returns null when the data matches no proactive command, which clears any
                // earlier stored command.
                this.lastProactiveCommand = tlvMap.getProactiveCommand(this.response.getResponseData());
                if (this.lastProactiveCommand != null) {
                    this.lastProactiveCommand.parseByteArray(this.response.getResponseData());
                }
            }
        }

        return this.response;
    }

    /**
     * This method will translate 3G / 2G status words into a human readable form.
     *
     * @param statusWord
     *            the status word to translate
     * @return a human readable string for status word
     */
    public String translateStatusWord(final int statusWord) {
        // The static verification-failed lookup is tried first and the instance table second. With
        // no match, only the quoted hex word is returned.
        final byte[] bytes = Bytes.intAsTwoBytes(statusWord);
        String human_readable = "'" + Bytes.toHexWord(statusWord, 2) + "'";
        CResponseCode responseCode = ThreeGStatusWordTable.getVerificationFailedCode(statusWord);
        if (responseCode == null) {
            responseCode = statusWordInterpreter.get(bytes[0], bytes[1]);
        }
        if (responseCode != null) {
            human_readable += " : " + responseCode.name();
        }
        return human_readable;
    }

    /**
     * This method supports legacy scripts
     *
     * @param text text to be printed to the script output
     */
    public void println(final String text) {
        if ((this.resourceMap != null) && this.resourceMap.isResourceAvailable(SimulationResourceKeys.SCRIPT_OUTPUT)) {
            this.resourceMap.getResource(SimulationResourceKeys.SCRIPT_OUTPUT).println(text);
        }
    }

    /**
     * @param text
     *            text to be added as a comment to the certificate
     * @deprecated In favour of using the exSyst Certificate terminology. See
     *             {@link #println(String)}. Use {@link #logError(String)} for errors.
     */
    @Deprecated
    public void log(final String text) {
        this.getCertificate().addComment(text);
    }

    /**
     * This method allows you to add error to the certificate.
     *
     * @param text
     *            the error text
     */
    public void logError(final String text) {
        // Records the text as a new test with result NOT_PERFORMED rather than as a comment.
        final Test test = this.getCertificate().addTest();
        test.detail(text);
        test.result(ResultType.NOT_PERFORMED);
    }

    /**
     * Allows the script to access the certificate model.
     *
     * See {@link Certificate} for documentation on the entire API.
     *
     * @return Object representing the current certificate.
     */
    public Certificate getCertificate() {
        if (this.resourceMap != null) {
            return this.resourceMap.getResource(SimulationResourceKeys.CERTIFICATE);
        }
        return null;
    }

    /**
     * Allows the script access to the SessionControl in order to read the current configuration.
     *
     * See {@link SessionControl} for documentation on the entire API.
     *
     * @throws IllegalStateException
     *             if there is no hardware connection
     */
    public SessionControl getSessionControl() throws IllegalStateException {
        // hardwareControl exists only when the map offered CARD_READER.
        if (this.hardwareControl == null) {
            throw new IllegalStateException("A SmartStation3 connection is required for SessionControl.");
        }
        return this.hardwareControl.getSessionControl();
    }

    /**
     * This concept is deprecated in favour of the exSyst methods for adding tests to the
     * certificate.
     *
     * @deprecated see {@link #getCertificate()} and {@link Certificate#addTest()}
     */
    @Deprecated
    public void pass(final String test) {
        this.getCertificate().addTestPass(test, null);
    }

    /**
     * This concept is deprecated in favour of the exSyst methods for adding tests to the
     * certificate.
     *
     * @deprecated see {@link #getCertificate()} and {@link Certificate#addTest()}
     */
    @Deprecated
    public void fail(final String test, final String reason) {
        this.getCertificate().addTestFail(test, reason);
    }

    /**
     * Short or missing data leaves the stored selection unchanged. When the low six bits of byte 4
     * equal 0x38, the data is treated as a DF, and the stored EF is cleared because it belonged to
     * the previous directory. Otherwise only the EF data is replaced and the current DF data is
     * kept.
     */
    private void processSelect(byte[] responseData){
        if((responseData == null) || (responseData.length < 5)){
            return;
        }

        final boolean isDf = (responseData[4] & 0x3F) == 0x38;

        if(isDf){
            this.selectEfResponseData = null;
            this.selectEfFcp = null;
            this.selectDfResponseData = responseData;
            this.selectDfFcp = null;
        } else {
            this.selectEfResponseData = responseData;
            this.selectEfFcp = null;
        }
    }

    /**
     * Allows the script to access the last {@link Response}. See {@link Response} for
     * documentation.
     *
     * @return Object containing the data and status word from the last APDU.
     */
    public Response getLastResponse() {
        return (this.response);
    }

    /**
     * Parses lazily and caches the result until the next select. It returns null when nothing has
     * been selected or multichannel is on.
     */
    public ThreeGEFFCP getSelectEfResponseData() {
        // Return null in multichannel mode or if there is no response data
        if (!this.multichannel) {
            if (this.selectEfFcp == null && this.selectEfResponseData != null) {
                this.selectEfFcp = new ThreeGEFFCP(false);
                this.selectEfFcp.parseByteArray(this.selectEfResponseData);
            }
            return (this.selectEfFcp);
        }
        return null;
    }

    /**
     * Always parses DF data with the MF/DF FCP form.
     */
    public ThreeGDFFCP getSelectDfResponseData() {
        // Return null in multichannel mode or if there is no response data
        if (!this.multichannel) {
            if (this.selectDfFcp == null && this.selectDfResponseData != null) {
                this.selectDfFcp = new ThreeGDFMFFCP();
                this.selectDfFcp.parseByteArray(this.selectDfResponseData);
            }
            return (this.selectDfFcp);
        }
        return null;
    }

    public EfFcpTemplate getEfFcpTemplate() {
        final ThreeGEFFCP response = this.getSelectEfResponseData();
        if (response == null) {
            return null;
        }
        return response.getEfFcpTemplateApi();
    }

    public DfFcpTemplate getDfFcpTemplate() {
        final ThreeGDFFCP response = this.getSelectDfResponseData();
        if (response == null) {
            return null;
        }
        return response.getDfFcpTemplateApi();
    }

    public ProactiveCommand getLastProactiveCommand() {
        return this.lastProactiveCommand;
    }

    public SelectCommand select() {
        return new SelectCommand();
    }

    public StatusCommand status() {
        return new StatusCommand();
    }

    /**
     * Presets the file size from the current EF's FCP when one is known. An
     * IllegalArgumentException while reading or applying the size leaves the command without it.
     */
    public ReadBinaryCommand readBinary() {
        final ReadBinaryCommand readBinary = new ReadBinaryCommand();

        if (!this.multichannel && this.getSelectEfResponseData() != null) {
            final FileSizeTlvImpl fileSize = this.getSelectEfResponseData()
                    .getFileSize();
            if (fileSize != null) {
                try {
                    int fs = fileSize.getFileSize();
                    readBinary.setupFileSize(fs);
                } catch (IllegalArgumentException e) {
                    // leave the command without a preset file size
                }
            }
        }
        return readBinary;
    }

    public UpdateBinaryCommand updateBinary() {
        return new UpdateBinaryCommand();
    }

    /**
     * A record length of -1 means none is known, and Le then falls back to the default record
     * length, which is 0 here.
     */
    public ReadRecordCommand readRecord() {
        final ReadRecordCommand readRecord = new ReadRecordCommand();

        final int length = this.getRecordLength();

        if (length == -1) {
            readRecord.setLe(this.getDefaultRecordLength());
        } else {
            readRecord.setupRecordLength(length);
        }

        return readRecord;
    }

    public UpdateRecordCommand updateRecord() {
        return new UpdateRecordCommand();
    }

    public SearchRecordCommand searchRecord() {
        return new SearchRecordCommand();
    }

    public IncreaseCommand increase() {
        return new IncreaseCommand();
    }

    public VerifyPinCommand verifyPin() {
        return new VerifyPinCommand();
    }

    public ChangePinCommand changePin() {
        return new ChangePinCommand();
    }

    public DisablePinCommand disablePin() {
        return new DisablePinCommand();
    }

    public EnablePinCommand enablePin() {
        return new EnablePinCommand();
    }

    public UnblockPinCommand unblockPin() {
        return new UnblockPinCommand();
    }

    public DeactivateFileCommand deactivateFile() {
        return new DeactivateFileCommand();
    }

    public ActivateFileCommand activateFile() {
        return new ActivateFileCommand();
    }

    public GetResponseCommand getResponse() {
        return new GetResponseCommand();
    }

    public AuthenticateCommand authenticate() {
        return new AuthenticateCommand();
    }

    public GetChallengeCommand getChallenge() {
        return new GetChallengeCommand();
    }

    public ManageChannelCommand manageChannel() {
        return new ManageChannelCommand();
    }

    public TerminalProfileCommand terminalProfile() {
        return new TerminalProfileCommand();
    }

    public FetchCommand fetch() {
        return new FetchCommand();
    }

    public TerminalResponseCommand terminalResponse() {
        return new TerminalResponseCommand();
    }

    public EnvelopeCommand envelope() {
        return new EnvelopeCommand();
    }

    public RetrieveDataCommand retrieveData() {
        return new RetrieveDataCommand();
    }

    public SetDataCommand setData() {
        return new SetDataCommand();
    }

    public TerminalCapabilityCommand terminalCapability() {
        return new TerminalCapabilityCommand();
    }

    public GenericCommand command() {
        return new GenericCommand();
    }

    public GenericCommand command(final ThreeGCommand command) {
        return new GenericCommand(command);
    }

    /**
     * Returns -1 in multichannel mode, with no selected EF, or when the file descriptor is missing
     * or has no record length. The repeated getter calls reuse the cached parse.
     */
    public int getRecordLength() {
        if (!this.multichannel
                && this.getSelectEfResponseData() != null
                && this.getSelectEfResponseData().getFileDescriptor() != null
                && this.getSelectEfResponseData().getFileDescriptor().hasRecordLength()) {
            return this.getSelectEfResponseData().getFileDescriptor().getRecordLength();
        } else {
            return -1;
        }
    }

    public boolean isMultiChannel() {
        return this.multichannel;
    }

    public void setMultiChannel(final boolean multichannel) {
        this.multichannel = multichannel;
    }

    protected int getDefaultRecordLength() {
        return this.DEFAULT_RECORD_LENGTH;
    }

    public HardwareControl getHardwareControl() {
        return this.hardwareControl;
    }

    /**
     * Returns null before any resource map is set, even if a control field exists;
     * getProtocolControl works the same way.
     */
    public LowLevelControl getLowLevelControl() {
        if (getResourceMap() != null) {
            return this.lowLevelControl;
        }
        else {
            return null;
        }
    }

    public ProtocolControl getProtocolControl() {
        if (getResourceMap() != null) {
            return this.protocolControl;
        } else {
            return null;
        }
    }

    /**
     * Reads the map at call time rather than using the cached fields. It builds a new wrapper on
     * each call and returns one only while protocol 1 is current.
     */
    public T1Control getT1Control() {
        if (resourceMap != null) {
            if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL)) {
                final TnTerminalControl tnTerminalControl =
                        resourceMap.getResource(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL);

                if (tnTerminalControl.getCurrentProtocol() == 1) {
                    return new T1Control() {
                        @Override
                        public void sendIfsRequest(int size) {
                            tnTerminalControl.sendT1IFSRequest(size);
                        }
                    };
                }
            }
        }

        return null;
    }

    /**
     * TN terminal control takes precedence. When it exists but protocol 0 is not current, the
     * result is null and the T0 provider is not consulted. The provider is used only when TN
     * control is missing entirely.
     */
    public T0Control getT0Control() {
        if (resourceMap != null) {
            if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL)) {
                final TnTerminalControl tnTerminalControl =
                        resourceMap.getResource(ISO7816TerminalResourceKeys.TN_TERMINAL_CONTROL);

                if (tnTerminalControl.getCurrentProtocol() == 0) {
                    return new T0Control() {
                        @Override
                        public void setAutoGetResponse(boolean on) {
                            tnTerminalControl.setT0AutoGetResponse(on);
                        }
                        @Override
                        public void setAutoResend(boolean on) {
                            tnTerminalControl.setT0AutoResend(on);
                        }
                    };
                }
            } else if (resourceMap.isResourceAvailable(ISO7816TerminalResourceKeys.T0_TERMINAL_PROVIDER)) {
                final T0TerminalProvider terminalProvider =
                        getResourceMap().getResource(ISO7816TerminalResourceKeys.T0_TERMINAL_PROVIDER);
                final T0Terminal t0Terminal = terminalProvider.getT0Terminal();
                if (t0Terminal != null) {
                    return new T0Control() {
                        @Override
                        public void setAutoGetResponse(boolean on) {
                            t0Terminal.setAutoGetResponse(on);
                        }
                        @Override
                        public void setAutoResend(boolean on) {
                            t0Terminal.setAutoResend(on);
                        }
                    };
                }
            }
        }

        return null;
    }

    /**
     * Created once and reused, so the dialog parent frame is the one available at the first call.
     */
    public UserInput getUserInput() {
        if(userInput == null){
            userInput = new BasicUserInput();
        }

        return userInput;
    }

    private JFrame getFrame() {
        if ((getResourceMap() != null)
                && getResourceMap().isResourceAvailable(SimulationResourceKeys.FRAME)) {
            return getResourceMap().getResource(SimulationResourceKeys.FRAME);
        }

        return null;
    }

    /**
     * Provides hex input from the user via a dialog.
     */
    private class BasicUserInput implements UserInput {

        private HexInput hexInput;

        public BasicUserInput() {
            hexInput = new HexInput(getFrame(), "Script input");
        }

        @Override
        public String getHexInputAsString(final String message) {
            return hexInput.getHexInputAsString(message);
        }

        @Override
        public String getHexInputAsString(final String message, final int minLength, final int maxLength) {
            return hexInput.getHexInputAsString(message, minLength, maxLength);
        }

        @Override
        public byte[] getHexInputAsBytes(final String message) {
            return hexInput.getHexInputAsBytes(message);
        }

        @Override
        public byte[] getHexInputAsBytes(final String message, final int minLength, final int maxLength) {
            return hexInput.getHexInputAsBytes(message, minLength, maxLength);
        }
    }
}
