package nl.dalrenor.internal.euicc.simulation.toolkit;

import aspects.applications.threeg.terminal.TerminalCapabilityCommand;
import aspects.simulation.ATR;

import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.util.Bytes;

import java.util.List;

import nl.dalrenor.api.simulation.terminal.gp.commands.ManageChannelCommand;
import nl.dalrenor.api.simulation.terminal.gp.commands.SelectCommand;
import nl.dalrenor.api.simulation.tlv.TLV;

public class EUICCToolkitHelper {

  // Terminal Capability TLV data, tag 'A9'
  private static final byte[] DEFAULT_TERMINAL_CAPABILITY =
      Bytes.bytes("A9 05 81 00 83 01 07");

  private static final byte[] DEFAULT_TERMINAL_PROFILE_DATA =
      Bytes.bytes("FF FF FF FF FF FF 1F FF FF 03 02 FF FF 9F FF EF DF FF 0F FF 0F FF FF 0F FF 03 00 3F 7F FF 03");

  private static final byte[] DEFAULT_LOCATION_INFORMATION =
      Bytes.bytes("02 F8 01 BA B8 A3 3B 00 8F");

  private static final byte[] DEFAULT_IMEI =
      Bytes.bytes("11 22 33 44 55 66 77 88");

  private static final byte[] DEFAULT_MEID =
      Bytes.bytes("00 01 02 03 04 05 06 07");

  private byte[] locationInformation = DEFAULT_LOCATION_INFORMATION;
  private byte[] imei = DEFAULT_IMEI;
  private byte[] meid = DEFAULT_MEID;

  private final ISO7816ApplicationTerminalLayer isoLayer;
  private final EUICCToolkit euiccToolkit;

  /**
   * This is the default limit for one runToolkit call and is changed by setProcessingTimeout and
   * expireTimers.
   */
  private long processingTimeoutMillis = 60000; // 1 minute timeout

  public EUICCToolkitHelper(ISO7816ApplicationTerminalLayer isoLayer) {
    this.isoLayer = isoLayer;
    this.euiccToolkit = new EUICCToolkit();

    // Add default handlers to the eUICC Toolkit
    ProvideLocalInformationHandler provideLocalInformationHandler = new ProvideLocalInformationHandler();
    // Handlers added here let startToolkit answer location, IMEI and MEID requests without extra
    // setup.
    euiccToolkit.addProactiveCommandHandler(provideLocalInformationHandler);

    // A link establishment handler sets the link as established on the eUICC
    LinkEstablishmentHandler linkEstablishmentHandler = new LinkEstablishmentHandler(euiccToolkit);
    euiccToolkit.addLinkEstablishmentHandler(linkEstablishmentHandler);
  }

  public void setProcessingTimeout(int processingTimeoutMillis) {
    this.processingTimeoutMillis = processingTimeoutMillis;
  }

  public EUICCToolkit getEUICCToolkit() {
    return euiccToolkit;
  }

  public ATR reset() {
    ATR atr = isoLayer.reset();
    // The toolkit state is cleared after the card reset, so state from the previous session does
    // not carry into the new one.
    euiccToolkit.handleReset();
    return atr;
  }

  public void reinitialize() {
    euiccToolkit.handleReinitialization();
  }

  public ISOResponse terminalCapability() {
    return terminalCapability(DEFAULT_TERMINAL_CAPABILITY);
  }

  public ISOResponse terminalCapability(byte[] terminalCapability) {
    return sendCommand(
        0, // Use UICC logical channel 0
        new TerminalCapabilityCommand().data(terminalCapability));
  }

  public void startToolkit() {
    startToolkit(DEFAULT_TERMINAL_PROFILE_DATA);
  }

  public void startToolkit(byte[] terminalProfile) {

    // Initialize the toolkit
    euiccToolkit.initialize(isoLayer, terminalProfile);

    // Process any proactive commands that have to be executed at startup
    euiccToolkit.process(isoLayer);

    // Send a location status event download envelope if this event is enabled
    List<Integer> registeredEvents = euiccToolkit.getRegisteredEvents();
    // Event 3 is the location status event; the envelope is sent only when the card has registered
    // for it.
    if (registeredEvents.contains(3)) { // Location status event
      int locationStatus = 0;
      // This uses the default, not the locationInformation field, so the startup event always
      // reports the default location even when the field has been changed.
      byte[] locationInformation = DEFAULT_LOCATION_INFORMATION;
      byte[] envData =
          EUICCToolkitUtils.generateEnvelopeEventDownloadData(
              3,
              EUICCToolkitUtils.generateEventDownloadLocationStatusTLVs(
                  locationStatus, locationInformation));
      euiccToolkit.queueEnvelopeForDelivery(envData);

      // Process this envelope
      euiccToolkit.process(isoLayer);
    }
  }

  public void runToolkit() {
    runToolkit(() -> true);
  }

  public void runToolkit(ToolkitProcessingController controller) {
    // The timeout is taken at the start of each run, so a setProcessingTimeout call affects only
    // later runs.
    EUICCTimer timer = new EUICCTimer(processingTimeoutMillis);

    // Keep processing while the controller allows it and the timeout has not expired
    while (controller.continueProcessing() && timer.hasMoreTime()) {
      euiccToolkit.process(isoLayer);
    }
  }

  public List<byte[]> performSMSIO(List<byte[]> mobileTerminatedSMSTPDUs) {
    // Queue the incoming SMS-PP message(s)
    int tonNPI = 0x51;
    // This fixed SMSC address is used for every queued message, together with TON/NPI 0x51.
    byte[] smscAddress = Bytes.bytes("214365");
    for (byte[] tpdu : mobileTerminatedSMSTPDUs) {
      byte[] envData =
          EUICCToolkitUtils.generateEnvelopeSMSPPDownloadData(
              tonNPI,
              smscAddress,
              tpdu);
      euiccToolkit.queueEnvelopeForDelivery(envData);
    }

    // Keep processing while no short messages are waiting
    runToolkit(
        () -> {
          // The controller returns "continue" only while nothing is waiting, so processing stops
          // at the first outgoing short message or when the processing timeout expires. On timeout
          // the returned list may be empty.
          return euiccToolkit.getNumberOfWaitingShortMessages() == 0;
        });

    // Get all pending mobile originated SMS-PP messages
    List<byte[]> mobileOriginatedSMSTPDUs = euiccToolkit.receiveShortMessages();

    return mobileOriginatedSMSTPDUs;
  }

  public byte[] performBIPIO(int channelIdentifier, byte[] mobileTerminatedData) {
    // Queue the incoming network data
    euiccToolkit.deliverNetworkData(channelIdentifier, mobileTerminatedData);

    // Keep processing while no network data is waiting for this channel
    runToolkit(
        () -> {
          // Same as for SMS: processing stops as soon as any data is waiting on this channel, or
          // when the timeout expires.
          return euiccToolkit.getLengthOfWaitingNetworkData(channelIdentifier) == 0;
        });

    // Get all pending mobile originated data for this channel
    byte[] mobileOriginatedData = euiccToolkit.receiveNetworkData(channelIdentifier);

    return mobileOriginatedData;
  }

  // Helper to expire all active timers
  public void expireTimers() {
    // In case there are active timers: process this until there are none anymore
    while (euiccToolkit.getNumberOfActiveTimers() > 0) {
      int standardTimeoutMillis = 10000;

      // Get the timer value for the first active timer
      int timerIdentifier = euiccToolkit.getActiveTimers().get(0);
      int timerDurationSeconds = euiccToolkit.getActiveTimerValue(timerIdentifier);

      // Change the processing timeout to match this duration
      int timerTimeoutMillis = timerDurationSeconds * 1000;
      setProcessingTimeout(timerTimeoutMillis);

      // Process for the duration of the timer
      runToolkit();

      // The timer is expired explicitly after the wait, so the loop still makes progress when
      // processing ends early without the timer expiring.
      euiccToolkit.expireActiveTimer(timerIdentifier);

      // Restore the processing timeout
      setProcessingTimeout(standardTimeoutMillis);

      // Process what follows the timer expiration
      runToolkit();
    }
  }

  // Channel management (open logical channel)
  public int openLogicalChannel() {
    ManageChannelCommand mcc = new ManageChannelCommand();
    mcc.openChannel();
    ISOResponse rsp = euiccToolkit.sendCommand(isoLayer, mcc);
    if (rsp.getStatusWord() != 0x9000) {
      throw new RuntimeException("Error opening logical channel: " + Bytes.hexString(Bytes.intAsTwoBytes(rsp.getStatusWord())));
    }

    // Get the logical channel identifier returned in the response
    if (rsp.getResponseData().length != 1) {
      throw new RuntimeException("Error opening logical channel: invalid response data");
    }
    // The byte is sign-extended to an int, so a value of 0x80 or higher would come back negative.
    int logicalChannelIdentifier = rsp.getResponseData()[0];
    return logicalChannelIdentifier;
  }

  // Channel management (close logical channel)
  public void closeLogicalChannel(int logicalChannelIdentifier) {
    ManageChannelCommand mcc = new ManageChannelCommand();
    mcc.closeChannel(logicalChannelIdentifier);
    ISOResponse rsp = euiccToolkit.sendCommand(isoLayer, mcc);
    if (rsp.getStatusWord() != 0x9000) {
      throw new RuntimeException("Error closing logical channel: " + Bytes.hexString(Bytes.intAsTwoBytes(rsp.getStatusWord())));
    }
  }

  // Select an eUICC applet (using the eUICC toolkit)
  public ISOResponse selectApplication(int logicalChannelIdentifier, byte[] aid) {
    ISOCommand cmdWithLogicalChannel = encodeLogicalChannel(
        new SelectCommand().aid(aid), logicalChannelIdentifier);
    return euiccToolkit.sendCommand(isoLayer, cmdWithLogicalChannel);
  }

  // Send a single command (using the eUICC toolkit)
  public ISOResponse sendCommand(int logicalChannelIdentifier, ISOCommand cmd) {
    return euiccToolkit.sendCommand(isoLayer, encodeLogicalChannel(cmd, logicalChannelIdentifier));
  }

  // Send a list of commands (using the eUICC toolkit)
  public ISOResponse sendCommands(int logicalChannelIdentifier, List<ISOCommand> cmds) {
    ISOResponse response = null;
    for (ISOCommand cmd : cmds) {
      response = sendCommand(logicalChannelIdentifier, cmd);

      // If the command returns an error status, skip processing the subsequent commands
      if (response.getStatusWord() != 0x9000 && response.getSw1() != 0x91) {
        break;
      }
    }
    return response;
  }

  private ISOCommand encodeLogicalChannel(ISOCommand command, int logicalChannel) {
    int cla = command.getCla();
    // Channels 0-3 go in the low two bits of CLA; channels 4 and above set bit 0x40 and are
    // encoded as channel minus 4, so channel 5 becomes CLA 0x41 for a CLA of 0x00. The original
    // CLA bits are kept by OR-ing, so the command passed in is expected to carry channel bits of
    // zero.
    if (logicalChannel > 3) {
      cla |= 0x40;
      logicalChannel -= 4;
    }
    cla |= logicalChannel;

    // Recreate the command with the class byte encoding the logical channel
    String name = command.getName();
    int ins = command.getIns();
    int p1 = command.getP1();
    int p2 = command.getP2();
    boolean hasResponseData = command.hasResponseData();
    // A new command is built rather than changing the given one, so the caller's command keeps its
    // original class byte.
    GenericISOCommand lcCmd = new GenericISOCommand(name, cla, ins, hasResponseData);
    lcCmd.p1(p1).p2(p2);
    if (command.hasCommandData()) {
      lcCmd.data(command.getCommandData());
    }
    if (hasResponseData) {
      lcCmd.le(command.getLe());
    }
    return lcCmd;
  }

  // Helper class for handling 'eUICC provide local information' proactive commands
  private class ProvideLocalInformationHandler implements EUICCToolkit.ProactiveCommandHandler {
    @Override
    public boolean canHandle(byte[] proactiveCommand) {
      return (EUICCToolkitUtils.getProactiveCommandType(proactiveCommand) ==
              0x26); // Provide local information
    }

    @Override
    public byte[] handle(byte[] proactiveCommand) {
      // Only qualifiers 0x00, 0x01 and 0x0B are answered with data; any other qualifier gets
      // result 0x20 with additional information 0.
      byte[] terminalResponseData = new byte[0];
      int commandQualifier =
          EUICCToolkitUtils.getProactiveCommandQualifier(proactiveCommand);
      switch (commandQualifier) {
        case 0x00: // Location information
          terminalResponseData = EUICCToolkitUtils.generateTerminalResponseData(proactiveCommand,
            0,
            new TLV[] { EUICCToolkitUtils.tlv(0x13,
                            locationInformation) });
          break;
        case 0x01: // IMEI
          terminalResponseData = EUICCToolkitUtils.generateTerminalResponseData(proactiveCommand,
            0,
            new TLV[] { EUICCToolkitUtils.tlv(0x14,
                            imei) });
          break;
        case 0x0B: // MEID
          terminalResponseData = EUICCToolkitUtils.generateTerminalResponseData(proactiveCommand,
            0,
            new TLV[] { EUICCToolkitUtils.tlv(0x6D,
                            meid) });
          break;
        default:
          // Unknown/unsupported command qualifier
          byte[] resultData =  EUICCToolkitUtils.generateResultData(0x20, 0);
          terminalResponseData = EUICCToolkitUtils.generateTerminalResponseData(proactiveCommand, resultData);
      }
      return terminalResponseData;
    }
  }

  // Link establishment handler
  private class LinkEstablishmentHandler implements EUICCToolkit.LinkEstablishmentHandler {
    private final EUICCToolkit euiccToolkit;

    public LinkEstablishmentHandler(EUICCToolkit euiccToolkit) {
      this.euiccToolkit = euiccToolkit;
    }

    @Override
    public boolean canHandle(int channelIdentifier) {
      // Every channel is accepted, so this handler marks the link as established on every channel
      // it is given.
      return true;
    }

    @Override
    public void handle(int channelIdentifier) {
      // Set the link of this channel as established in the eUICC
      euiccToolkit.remoteLinkOfBIPChannelEstablished(channelIdentifier);
    }
  }

  /**
   * Returns true while runToolkit should keep calling process; runToolkit checks it before each
   * process call.
   */
  public interface ToolkitProcessingController {
    public boolean continueProcessing();
  }
}
