package nl.dalrenor.internal.euicc.simulation.toolkit;

import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.simulation.terminal.iso7816.ISO7816ApplicationTerminalLayer;
import com.cytador.util.Bytes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import nl.dalrenor.api.simulation.tlv.TLV;

public class EUICCToolkit {
  private static final byte[] EMPTY_BYTES = new byte[0];
  private final List<ProactiveCommandHandler> proactiveCommandHandlers = new ArrayList<>();
  private final List<EnvelopeResponseHandler> envelopeResponseHandlers = new ArrayList<>();
  private final List<LinkEstablishmentHandler> linkEstablishmentHandlers = new ArrayList<>();
  private final List<byte[]> envelopes = new ArrayList<>();
  private final List<Integer> registeredEvents = new ArrayList<>();
  private final List<Integer> menuEntryIdentifiers = new ArrayList<>();
  private final List<String> menuEntryStrings = new ArrayList<>();
  private final List<byte[]> shortMessages = new ArrayList<>();
  private final Map<Integer, byte[]> timers = new HashMap<>();
  private final Map<Integer, ChannelInfo> channels = new HashMap<>();
  private ISOCommand cmd;
  private ISOResponse rsp;
  private byte[] currentProactiveCommand = new byte[0];
  private byte[] currentTerminalResponse = new byte[0];
  private int currentEnvelopeDeliveryAttempts = 0;
  private int maximumEnvelopeDeliveryAttempts = 5;
  private byte[] currentEnvelope = new byte[0];
  private byte[] currentEnvelopeResponse = new byte[0];
  private boolean uiccResetRequested = false;
  private boolean uiccReinitializationRequested = false;
  private int pollIntervalMillis = 30000;
  private long timeOfLastCommand = 0;
  private boolean firstPollSent = false;
  private boolean doingBackgroundLinkEstablishment = false;
  private int backgroundLinkEstablishmentChannelIdentifier = 0;
  private boolean keepProcessing = true;

  private enum BIPGeneralType {
    NETWORK_REMOTE,
    LOCAL,
    NETWORK_LOCAL,
  };

  private enum LinkEstablishmentMode {
    UNKNOWN,
    IMMEDIATE,
    BACKGROUND,
    ON_DEMAND,
  };

  private class ChannelInfo {
    public static final int DEFAULT_BUFFER_SIZE = 1024;
    public boolean closed = false;
    public LinkEstablishmentMode linkEstablishmentMode = LinkEstablishmentMode.UNKNOWN;
    public boolean automaticReconnection = false;
    public boolean usingDynamicLocalAddress = false;
    public boolean linkStatus = false; // Open = true, Closed = false
    public boolean linkError = false;
    public byte[] bearerDescription = new byte[0];
    public byte[] transportLevel = new byte[0];
    public int bufferSize = DEFAULT_BUFFER_SIZE;
    public Map<String, byte[]> buffers = new HashMap<>();
  };

  private enum State {
    STATE_PROACTIVE_COMMAND,
    STATE_ENVELOPE,
    STATE_ENVELOPE_RESPONSE,
    STATE_TERMINAL_RESPONSE,
    STATE_IDLE,
  };

  private State state = State.STATE_IDLE;

  /**
   * Defines the proactive command handler interface
   */
  public interface ProactiveCommandHandler {
    boolean canHandle(byte[] proactiveCommand);

    byte[] handle(byte[] proactiveCommand);
  }

  /**
   * Defines the envelope response handler interface
   */
  public interface EnvelopeResponseHandler {
    boolean canHandle(byte[] envelope, byte[] envelopeResponse);

    void handle(byte[] envelope, byte[] envelopeResponse);
  }

  /**
   * Defines the link establishment handler interface
   */
  public interface LinkEstablishmentHandler {
    boolean canHandle(int channelIdentifier);

    void handle(int channelIdentifier);
  }

  /**
   * Constructs a new EUICCToolkit instance
   */
  public EUICCToolkit() {
    this.resetEphemeralValues();
  }

  /**
   * Adds a proactive command handler
   */
  public void addProactiveCommandHandler(ProactiveCommandHandler handler) {
    this.proactiveCommandHandlers.add(handler);
  }

  /**
   * Removes a proactive command handler
   */
  public void removeProactiveCommandHandler(ProactiveCommandHandler handler) {
    this.proactiveCommandHandlers.remove(handler);
  }

  /**
   * Adds an envelope response handler
   */
  public void addEnvelopeResponseHandler(EnvelopeResponseHandler handler) {
    this.envelopeResponseHandlers.add(handler);
  }

  /**
   * Removes an envelope response handler
   */
  public void removeEnvelopeResponseHandler(EnvelopeResponseHandler handler) {
    this.envelopeResponseHandlers.remove(handler);
  }

  /**
   * Adds a link establishment handler
   */
  public void addLinkEstablishmentHandler(LinkEstablishmentHandler handler) {
    this.linkEstablishmentHandlers.add(handler);
  }

  /**
   * Removes a link establishment handler
   */
  public void removeLinkEstablishmentHandler(LinkEstablishmentHandler handler) {
    this.linkEstablishmentHandlers.remove(handler);
  }

  /**
   * Returns a boolean value indicating whether a UICC reset has been requested
   * via proactive command
   *
   * @return A boolean value indicating whether a UICC reset has been requested
   *         via proactive command
   */
  public boolean hasUICCResetBeenRequested() {
    return this.uiccResetRequested;
  }

  /**
   * Returns a boolean value indicating whether a UICC reinitialization has been
   * requested via proactive command
   *
   * @return A boolean value indicating whether a UICC reinitialization has been
   *         requested via proactive command
   */
  public boolean hasUICCReinitializationBeenRequested() {
    return this.uiccReinitializationRequested;
  }

  /**
   * Handles a UICC reset
   */
  public void handleReset() {
    this.resetEphemeralValues();
  }

  /**
   * Handles a UICC reinitialization
   */
  public void handleReinitialization() {
    this.resetEphemeralValues();
  }

  /**
   * Sends the Terminal Profile command to the UICC
   *
   * @param terminalProfileData
   *                            Terminal Profile data
   */
  public void initialize(ISO7816ApplicationTerminalLayer isoLayer, byte[] terminalProfileData) {
    this.performIO(isoLayer, terminalProfile(terminalProfileData));
  }

  /**
   * Returns a list of registered proactive command events
   *
   * @return A list of registered proactive command events
   */
  public List<Integer> getRegisteredEvents() {
    List<Integer> tmp = new ArrayList<Integer>(this.registeredEvents.size());
    tmp.addAll(this.registeredEvents);
    return tmp;
  }

  /**
   * Returns the number of active timers
   *
   * @return The number of active timers
   */
  public int getNumberOfActiveTimers() {
    return this.getActiveTimers().size();
  }

  /**
   * Returns a list of active timers
   *
   * @return A list of active timers
   */
  public List<Integer> getActiveTimers() {
    List<Integer> activeTimers = new ArrayList<Integer>(this.timers.size());
    activeTimers.addAll(this.timers.keySet());
    return activeTimers;
  }

  /**
   * Returns the value of a given active timer as duration in seconds
   *
   * @return The value of a given active timer as duration in seconds
   */
  public int getActiveTimerValue(int timerIdentifier) {
    int timerValue = 0;
    if (this.timers.containsKey(timerIdentifier)) {
      byte[] encodedTimerValue = timers.get(timerIdentifier);
      int hours = bcdToInt(Bytes.swapNibbles(Bytes.head(encodedTimerValue, 1))[0]);
      int minutes = bcdToInt(Bytes.swapNibbles(Bytes.sub(encodedTimerValue, 1, 1))[0]);
      int seconds = bcdToInt(Bytes.swapNibbles(Bytes.tail(encodedTimerValue, 1))[0]);
      timerValue = (hours * 60 * 60) + (minutes * 60) + seconds;
    }
    return timerValue;
  }

  /**
   * Expires an active timer
   *
   * @param timerIdentifier
   *                        The timer identifier of the timer to be expired
   */
  public void expireActiveTimer(int timerIdentifier) {
    if (this.timers.containsKey(timerIdentifier)) {
      byte[] timerValue = timers.get(timerIdentifier);
      byte[] timerExpirationData = EUICCToolkitUtils.generateEnvelopeTimerExpirationData(timerIdentifier, timerValue);
      this.queueEnvelopeForDelivery(timerExpirationData);
      timers.remove(timerIdentifier);
    }
  }

  /**
   * Returns a list of menu entries
   *
   * @return A list of menu entries
   */
  public List<String> getMenuEntries() {
    List<String> tmp = new ArrayList<String>(this.menuEntryStrings.size());
    tmp.addAll(this.menuEntryStrings);
    return tmp;
  }

  /**
   * Returns the number of open channels
   *
   * @return The number of open channels
   */
  public int getNumberOfOpenChannels() {
    return this.getOpenChannels().size();
  }

  /**
   * Returns a list of open channels
   *
   * @return A list of open channels
   */
  public List<Integer> getOpenChannels() {
    List<Integer> tmp = new ArrayList<Integer>();
    for (int channelIdentifier : this.channels.keySet()) {
      if (!this.channels.get(channelIdentifier).closed) {
        tmp.add(channelIdentifier);
      }
    }
    Collections.sort(tmp);
    return tmp;
  }

  /**
   * Queues an envelope command for delivery
   */
  public void queueEnvelopeForDelivery(byte[] envData) {
    this.envelopes.add(envData);
  }

  /**
   * Returns the number of waiting short messages
   *
   * @return The number of waiting short messages
   */
  public int getNumberOfWaitingShortMessages() {
    return this.shortMessages.size();
  }

  /**
   * Receives waiting short messages
   *
   * @return A list of waiting short messages
   */
  public List<byte[]> receiveShortMessages() {
    List<byte[]> tmp = new ArrayList<byte[]>(this.shortMessages.size());
    tmp.addAll(this.shortMessages);
    this.shortMessages.clear();
    return tmp;
  }

  /**
   * Signals the remote link in a channel has been established
   *
   * @param channelIdentifier
   *                          A channel identifier
   */
  public void remoteLinkOfBIPChannelEstablished(int channelIdentifier) {
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      channelInfo.linkStatus = true;
      channelInfo.linkError = false;
      switch (channelInfo.linkEstablishmentMode) {
        case IMMEDIATE:
          break;
        case BACKGROUND:
          byte[] envData = EUICCToolkitUtils.generateEnvelopeEventDownloadData(0x0A,
              EUICCToolkitUtils.generateEventDownloadChannelStatusTLVs(this.getChannelStatus(channelIdentifier),
                  channelInfo.bearerDescription, this.getOptionalDynamicLocalAddressValue(channelIdentifier)));
          this.queueEnvelopeForDelivery(envData);
          break;
        case ON_DEMAND:
          break;
        default:
          throw new IllegalStateException("Unknown link establishment mode " + channelInfo.linkEstablishmentMode);
      }
    }
  }

  /**
   * Signals the remote link in a channel has failed
   *
   * @param channelIdentifier
   *                          A channel identifier
   */
  public void remoteLinkOfBIPChannelFailed(int channelIdentifier) {
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      channelInfo.linkStatus = false;
      channelInfo.linkError = true;
      switch (channelInfo.linkEstablishmentMode) {
        case IMMEDIATE:
          break;
        case BACKGROUND:
          byte[] envData = EUICCToolkitUtils.generateEnvelopeEventDownloadData(0x0A,
              EUICCToolkitUtils.generateEventDownloadChannelStatusTLVs(this.getChannelStatus(channelIdentifier),
                  channelInfo.bearerDescription, this.getOptionalDynamicLocalAddressValue(channelIdentifier)));
          this.queueEnvelopeForDelivery(envData);
          break;
        case ON_DEMAND:
          break;
        default:
          break;
      }
    }
  }

  /**
   * Signals the remote link in a channel has dropped
   *
   * @param channelIdentifier
   *                          A channel identifier
   */
  public void remoteLinkOfBIPChannelDropped(int channelIdentifier) {
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      channelInfo.linkStatus = false;
      channelInfo.linkError = true;
    }
  }

  /**
   * Delivers network data to a channel buffer
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @param data
   *                          Data
   */
  public void deliverNetworkData(int channelIdentifier, byte[] data) {
    this.appendBufferData(channelIdentifier, "netRx", data);
    this.updateBufferState(channelIdentifier, "rx");
  }

  /**
   * Returns network channel data length
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The length of waiting channel data
   */
  public int getLengthOfWaitingNetworkData(int channelIdentifier) {
    return this.getBufferUsedLength(channelIdentifier, "netTx");
  }

  /**
   * Receives all waiting data from a network channel
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return Waiting data
   */
  public byte[] receiveNetworkData(int channelIdentifier) {
    byte[] data = new byte[0];
    byte[] tmp = this.extractBufferData(channelIdentifier, "netTx");
    while (tmp.length > 0) {
      data = Bytes.concatenate(data, tmp);
      tmp = this.extractBufferData(channelIdentifier, "netTx");
    }
    return data;
  }

  /**
   * Stops processing
   */
  public void stopProcessing() {
    this.keepProcessing = false;
  }

  /**
   * Processes all queued commands, responses, proactive commands, polls, etc.
   */
  public void process(ISO7816ApplicationTerminalLayer isoLayer) {
    // The loop runs until nothing is left to do, a MORE TIME command has been fetched, a REFRESH
    // asks for a reset or reinitialization, or stopProcessing is called from a handler. Each pass
    // visits the states in a fixed order: fetch, envelope, envelope response, terminal response,
    // idle.
    this.keepProcessing = true;
    while (this.keepProcessing) {
      // The state survives between calls, so a call that stops early resumes where the previous
      // one left off.
      switch (this.state) {
        case STATE_PROACTIVE_COMMAND:
          // The fetch length is taken from SW2 of the last response, so this state depends on rsp
          // being the response to the command sent just before it.
          if (this.isProactiveCommandPending()) {
            this.performIO(isoLayer, fetch(this.getWaitingProactiveCommandLength()));
            this.currentProactiveCommand = rsp.getResponseData();
            this.processProactiveCommand();
            // Stop after MORE TIME
            if (EUICCToolkitUtils.getProactiveCommandType(this.currentProactiveCommand) == 0x02) {
              this.keepProcessing = false;
            }
          }
          // The envelope state always follows, so a queued envelope may be sent before the
          // terminal response of the fetched command.
          this.state = State.STATE_ENVELOPE;
          break;
        case STATE_ENVELOPE:
          if (this.isEnvelopeWaiting()) {
            // Envelopes are sent first in, first out.
            this.currentEnvelope = this.envelopes.remove(0);
            this.performIO(isoLayer, envelope(this.currentEnvelope));
            // Attempts are counted per envelope in progress, not per envelope in the queue.
            this.currentEnvelopeDeliveryAttempts++;
            if (this.isEnvelopeRetryRequired()) {
              // A retried envelope goes to the back of the queue, so other queued envelopes are
              // sent before it again, and its attempt count carries over to that next attempt.
              this.envelopes.add(this.currentEnvelope);
            } else {
              // The counter is reset only when the envelope is finished, whether it succeeded or
              // ran out of attempts.
              this.currentEnvelopeDeliveryAttempts = 0;
              // The whole response, including the status word, is kept, so the response state runs
              // even when the response has no data.
              this.currentEnvelopeResponse = rsp.toByteArray();
            }
          }
          this.state = State.STATE_ENVELOPE_RESPONSE;
          break;
        case STATE_ENVELOPE_RESPONSE:
          // Only runs when the envelope state just stored a response, which happens when the
          // envelope is not being retried.
          if (this.isEnvelopeResponseAvailable()) {
            this.processEnvelopeResponse();
            // Cleared after handling so the same response is not handled again on a later pass.
            this.currentEnvelope = EMPTY_BYTES;
            this.currentEnvelopeResponse = EMPTY_BYTES;
          }
          this.state = State.STATE_TERMINAL_RESPONSE;
          break;
        case STATE_TERMINAL_RESPONSE:
          // A terminal response is sent only when a proactive command handler or processor has set
          // one; REFRESH with UICC reset leaves it empty and so sends none.
          if (this.isTerminalResponseAvailable()) {
            this.performIO(isoLayer, terminalResponse(this.currentTerminalResponse));
            // The command is cleared together with its response, so a later pass cannot answer it
            // twice.
            this.currentProactiveCommand = EMPTY_BYTES;
            this.currentTerminalResponse = EMPTY_BYTES;
          }
          this.state = State.STATE_IDLE;
          break;
        case STATE_IDLE:
          // A STATUS poll is sent only when the card has nothing pending and nothing is queued, so
          // a poll never replaces a fetch or envelope.
          if (!this.isProactiveCommandPending() && !this.isEnvelopeWaiting()) {
            boolean doPoll = false;
            // firstPollSent is cleared by every command sent, so after any exchange at least one
            // STATUS is sent once the loop becomes idle, even if polling is off.
            if (!this.firstPollSent) {
              doPoll = true;
            }
            // With polling off (pollIntervalMillis 0) only the one poll after a command is sent.
            // With 30000 ms, a poll goes out once 30 seconds have passed since the last command.
            if (this.isPollingEnabled() && this.hasPollIntervalDurationBeenReached()) {
              doPoll = true;
            }
            if (doPoll) {
              this.performIO(isoLayer, status());
              this.firstPollSent = true;
            }
          }
          // New network data is moved into channel buffers here, and the queued Event Download
          // envelopes keep the loop running.
          for (int channelIdentifier : this.getOpenChannels()) {
            this.updateBufferState(channelIdentifier, "rx");
          }
          // Background link setup is deferred to idle so that the OPEN CHANNEL terminal response
          // has been sent before the handlers are tried.
          if (this.doingBackgroundLinkEstablishment) {
            this.tryLinkEstablishmentHandlers(this.backgroundLinkEstablishmentChannelIdentifier);
            this.doingBackgroundLinkEstablishment = false;
          }
          // The loop continues only while the card has more to give or something is waiting to be
          // sent; otherwise this call returns.
          if (this.isProactiveCommandPending() || this.isEnvelopeWaiting() || this.isTerminalResponseAvailable()) {
            this.state = State.STATE_PROACTIVE_COMMAND;
          } else {
            this.keepProcessing = false;
          }
          break;
      }
    }
  }

  /**
   * Sends a command outside the state machine. It still replaces rsp, so the next process call
   * judges pending proactive commands by this response.
   */
  public ISOResponse sendCommand(ISO7816ApplicationTerminalLayer isoLayer, ISOCommand cmd) {
    this.performIO(isoLayer, cmd);
    return this.rsp;
  }

  /**
   * Resets ephemeral values
   */
  private void resetEphemeralValues() {
    // Handlers, the envelope delivery limit, the state and firstPollSent are not reset, so
    // registered handlers survive a reset and an interrupted state resumes afterwards.
    this.envelopes.clear();
    this.registeredEvents.clear();
    this.menuEntryIdentifiers.clear();
    this.menuEntryStrings.clear();
    this.shortMessages.clear();
    this.timers.clear();
    this.channels.clear();
    this.cmd = null;
    this.rsp = null;
    this.currentProactiveCommand = EMPTY_BYTES;
    this.currentTerminalResponse = EMPTY_BYTES;
    this.currentEnvelope = EMPTY_BYTES;
    this.currentEnvelopeResponse = EMPTY_BYTES;
    this.uiccResetRequested = false;
    this.uiccReinitializationRequested = false;
    // Polling returns to its 30 second default, undoing POLL INTERVAL and POLLING OFF.
    this.pollIntervalMillis = 30000;
    this.timeOfLastCommand = 0;
    this.doingBackgroundLinkEstablishment = false;
    this.backgroundLinkEstablishmentChannelIdentifier = 0;
    this.keepProcessing = true;
  }

  /**
   * Performs an I/O operation, transmitting a command and receiving a response
   */
  private void performIO(ISO7816ApplicationTerminalLayer isoLayer, ISOCommand cmd) {
    // Every command sent goes through here, so rsp, the poll timer and the first poll flag always
    // describe the last exchange.
    this.cmd = cmd;
    this.rsp = isoLayer.send(this.cmd);
    this.timeOfLastCommand = System.currentTimeMillis();
    this.firstPollSent = false;
  }

  /**
   * Returns a boolean value indicating whether a proactive command is pending
   *
   * @return A boolean value indicating whether a proactive command is pending
   */
  private boolean isProactiveCommandPending() {
    // SW1 0x91 means the card has a proactive command waiting; rsp must not be null, so a command
    // must have been sent first.
    return (this.rsp.getSw1() == 0x91);
  }

  /**
   * Returns the waiting proactive command length
   *
   * @return The waiting proactive command length
   */
  private int getWaitingProactiveCommandLength() {
    // SW2 gives the length of the waiting command, for example 91 1A means a 26 byte FETCH.
    return (this.rsp.getSw1() == 0x91) ? this.rsp.getSw2() : 0;
  }

  /**
   * Returns a boolean value indicating whether an envelope is waiting for
   * transmission
   *
   * @return A boolean value indicating whether an envelope is waiting for
   *         transmission
   */
  private boolean isEnvelopeWaiting() {
    return (this.envelopes.size() > 0);
  }

  /**
   * Returns a boolean value indicating whether envelope delivery should be
   * reattempted
   *
   * @return A boolean value indicating whether envelope delivery should be
   *         reattempted
   */
  private boolean isEnvelopeRetryRequired() {
    boolean retryRequired = false;
    // Only status 0x9300 asks for the envelope again; any other status ends delivery.
    if (this.rsp.getStatusWord() == 0x9300) {
      // Envelopes with the types in the first group are tried up to
      // maximumEnvelopeDeliveryAttempts times, by default 5; all others are tried once.
      if (this.currentEnvelopeDeliveryAttempts < this.getEnvelopeMaximumDeliveryAttempts(this.currentEnvelope)) {
        retryRequired = true;
      }
    }
    return retryRequired;
  }

  /**
   * Returns the maximum number of delivery attempts for an envelope
   *
   * @param envelope
   *                 An Envelope
   * @return The maximum number of delivery attempts for the provided Envelope
   */
  private int getEnvelopeMaximumDeliveryAttempts(byte[] envelope) {
    int maximumDeliveryAttempts;
    // The types listed with 1 and the default give the same result; both are tried once.
    switch (EUICCToolkitUtils.getEnvelopeType(envelope)) {
      case 0xD1:
      case 0xD2:
      case 0xD4:
      case 0xD5:
      case 0xD6:
      case 0xD7:
      case 0xD9:
      case 0xDA:
      case 0xDB:
        maximumDeliveryAttempts = this.maximumEnvelopeDeliveryAttempts;
        break;
      case 0xD3:
      case 0xD8:
      case 0xDC:
      case 0xDD:
        maximumDeliveryAttempts = 1;
        break;
      default:
        maximumDeliveryAttempts = 1;
        break;
    }
    return maximumDeliveryAttempts;
  }

  /**
   * Returns a boolean value indicating whether an envelope response is available
   *
   * @return A boolean value indicating whether an envelope response is available
   */
  private boolean isEnvelopeResponseAvailable() {
    // An empty array counts the same as no response.
    return (this.currentEnvelopeResponse != null && this.currentEnvelopeResponse.length > 0);
  }

  /**
   * Returns a boolean value indicating whether a terminal response is available
   *
   * @return A boolean value indicating whether a terminal response is available
   */
  private boolean isTerminalResponseAvailable() {
    return (this.currentTerminalResponse != null && this.currentTerminalResponse.length > 0);
  }

  /**
   * Returns a boolean value indicating whether polling is enabled
   *
   * @return A boolean value indicating whether polling is enabled
   */
  private boolean isPollingEnabled() {
    // POLLING OFF sets 0, which turns off timed polling.
    return (this.pollIntervalMillis > 0);
  }

  /**
   * Returns a boolean value indicating whether the poll interval duration has
   * been reached
   *
   * @return A boolean value indicating whether the poll interval duration has
   *         been reached
   */
  private boolean hasPollIntervalDurationBeenReached() {
    return (this.getTimeSinceLastCommand() >= this.pollIntervalMillis);
  }

  /**
   * Returns the time in milliseconds that has elapsed since the last command was
   * sent
   *
   * @return The time in milliseconds that has elapsed since the last command was
   *         sent
   */
  private long getTimeSinceLastCommand() {
    // With timeOfLastCommand still 0 this is the whole clock value, so the interval counts as
    // reached at once.
    return System.currentTimeMillis() - this.timeOfLastCommand;
  }

  /**
   * Processes a proactive command
   */
  private void processProactiveCommand() {
    try {
      // Registered handlers come before the processing built in here, so a handler can replace any
      // command, including REFRESH and MORE TIME.
      if (this.tryProactiveCommandHandlers()) {
        // The handler's returned array becomes the terminal response; an empty result means none
        // is sent.
        return;
      } else {
        switch (EUICCToolkitUtils.getProactiveCommandType(this.currentProactiveCommand)) {
          case 0x01:
            this.processRefresh();
            break;
          case 0x02:
            this.processMoreTime();
            break;
          case 0x03:
            this.processPollInterval();
            break;
          case 0x04:
            this.processPollingOff();
            break;
          case 0x05:
            this.processSetUpEventList();
            break;
          case 0x13:
            this.processSendShortMessage();
            break;
          case 0x25:
            this.processSetUpMenu();
            break;
          case 0x27:
            this.processTimerManagement();
            break;
          case 0x40:
            this.processOpenChannel();
            break;
          case 0x41:
            this.processCloseChannel();
            break;
          case 0x42:
            this.processReceiveData();
            break;
          case 0x43:
            this.processSendData();
            break;
          case 0x44:
            this.processGetChannelStatus();
            break;
          default:
            this.processUnhandledProactiveCommand();
            break;
        }
      }
    } catch (Exception e) {
      this.handleProactiveCommandError();
    }
  }

  /**
   * Tries to handle the current proactive command using registered proactive
   * command handlers
   *
   * @return A boolean value indicating whether the proactive command was handled
   *         by a handler
   */
  private boolean tryProactiveCommandHandlers() {
    boolean handled = false;
    // Only the first handler that accepts the command is used, in the order they were added.
    for (ProactiveCommandHandler handler : this.proactiveCommandHandlers) {
      if (handler.canHandle(this.currentProactiveCommand)) {
        this.currentTerminalResponse = handler.handle(this.currentProactiveCommand);
        handled = true;
        break;
      }
    }
    return handled;
  }

  /**
   * Processes a REFRESH proactive command
   */
  private void processRefresh() {
    final int refreshModeUICCReset = 0x04;
    final int refreshModeEUICCProfileStateChanged = 0x09;
    // A reset request answers with no terminal response, so the reset replaces it.
    this.currentTerminalResponse = EMPTY_BYTES;
    int commandQualifier = EUICCToolkitUtils.getProactiveCommandQualifier(this.currentProactiveCommand);
    switch (commandQualifier) {
      case refreshModeUICCReset:
        this.uiccResetRequested = true;
        // Stops the loop so the caller can see the request and do the reset before anything else
        // is sent.
        this.keepProcessing = false;
        break;
      case refreshModeEUICCProfileStateChanged:
        this.uiccReinitializationRequested = true;
        // Unlike a reset, this still sends a successful terminal response on the next call.
        this.keepProcessing = false;
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00);
        break;
      default:
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00);
        break;
    }
  }

  /**
   * Processes a MORE TIME proactive command
   */
  private void processMoreTime() {
    this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
        0x00);
  }

  /**
   * Processes a POLL INTERVAL proactive command
   */
  private void processPollInterval() {
    List<TLV> durationTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
        0x04);
    // The duration must be exactly two bytes, a unit and an interval; anything else is an error
    // answered with 0x32.
    if (durationTLVs.size() == 1 && durationTLVs.get(0).getValue().length == 2) {
      byte[] duration = durationTLVs.get(0).getValue();
      int timeUnit = Bytes.toInt(Bytes.head(duration, 1)[0]);
      int timeInterval = Bytes.toInt(Bytes.tail(duration, 1)[0]);
      // Unit above 2 or interval 0 is refused with 0x32 and leaves the interval as it was.
      if (timeUnit <= 2 && timeInterval != 0) {
        int multiplier = 1;
        switch (timeUnit) {
          case 0:
            // Unit 0 is minutes, 1 is seconds and 2 is tenths of a second: unit 1 with interval
            // 0x1E gives 30 × 1000 = 30000 ms.
            multiplier = 1000 * 60;
            break;
          case 1:
            multiplier = 1000;
            break;
          case 2:
            multiplier = 100;
            break;
        }
        this.pollIntervalMillis = timeInterval * multiplier;
        // The duration is sent back unchanged because it is exactly the interval now in use.
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00, new TLV[] { EUICCToolkitUtils.tlv(0x04,
                duration), });
      } else {
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x32);
      }
    } else {
      throw new IllegalArgumentException("Error processing proactive command (duration)");
    }
  }

  /**
   * Processes a POLLING OFF proactive command
   */
  private void processPollingOff() {
    this.pollIntervalMillis = 0;
    this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
        0x00);
  }

  /**
   * Processes a SET UP EVENT LIST proactive command
   */
  private void processSetUpEventList() {
    List<TLV> eventListTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
        0x19);
    if (eventListTLVs.size() == 1) {
      // A new list replaces all earlier events; an empty list leaves none registered.
      this.registeredEvents.clear();
      for (byte b : eventListTLVs.get(0).getValue()) {
        // Each byte is one event, read unsigned.
        this.registeredEvents.add(Bytes.toInt(b));
      }
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          0x00);
    } else {
      throw new IllegalArgumentException("Error processing proactive command (event list)");
    }
  }

  /**
   * Processes a SEND SHORT MESSAGE proactive command
   */
  private void processSendShortMessage() {
    List<TLV> smsTPDUTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
        0x0B);
    if (smsTPDUTLVs.size() == 1) {
      // The TPDU is stored as received until receiveShortMessages takes it.
      this.shortMessages.add(smsTPDUTLVs.get(0).getValue());
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          0x00);
    } else {
      throw new IllegalArgumentException("Error processing proactive command (SMS TPDU)");
    }
  }

  /**
   * Processes a SET UP MENU proactive command
   */
  private void processSetUpMenu() {
    // The menu is only acknowledged; menu entries and identifiers are not filled from it.
    this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
        0x00);
  }

  /**
   * Processes a TIMER MANAGEMENT proactive command
   */
  private void processTimerManagement() {
    final int timerStart = 0;
    final int timerDeactivate = 1;
    final int timerGetValue = 2;
    List<TLV> commandDetailsTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
        0x01);
    if (commandDetailsTLVs.size() == 1 && commandDetailsTLVs.get(0).getValue().length == 3) {
      // Only the low two bits of the qualifier choose the mode; 3 matches no case and leaves no
      // terminal response.
      int timerMode = Bytes.tail(commandDetailsTLVs.get(0).getValue(), 1)[0] & 0x03;
      List<TLV> timerIdentifierTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
          0x24);
      if (timerIdentifierTLVs.size() == 1 && timerIdentifierTLVs.get(0).getValue().length >= 1) {
        // The first byte is read signed, so bytes from 0x80 up become negative and fail the 1 to 8
        // check.
        int timerIdentifier = timerIdentifierTLVs.get(0).getValue()[0];
        if (!isValidTimerIdentifier(timerIdentifier)) {
          throw new IllegalArgumentException("Error processing proactive command (timer identifier)");
        }
        switch (timerMode) {
          case timerStart:
            List<TLV> timerValueTLVs = EUICCToolkitUtils.getComprehensionTLV(this.currentProactiveCommand,
                0x25);
            // The value must be three bytes, hours, minutes and seconds, each with nibbles
            // swapped.
            if (timerValueTLVs.size() == 1 && timerValueTLVs.get(0).getValue().length == 3) {
              byte[] timerValue = timerValueTLVs.get(0).getValue();
              int hours = Bytes.toInt(Bytes.swapNibbles(Bytes.head(timerValue, 1))[0]);
              int minutes = Bytes.toInt(Bytes.swapNibbles(Bytes.sub(timerValue, 1, 1))[0]);
              int seconds = Bytes.toInt(Bytes.swapNibbles(Bytes.tail(timerValue, 1))[0]);
              // Starting a running timer replaces its value without an error.
              this.timers.put(timerIdentifier, timerValue);
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x00, new TLV[] {
                      EUICCToolkitUtils.tlv(0x24, timerIdentifier), });
            } else {
              throw new IllegalArgumentException("Error processing proactive command (timer value)");
            }
            break;
          case timerDeactivate:
            if (this.timers.containsKey(timerIdentifier)) {
              byte[] timerValue = timers.get(timerIdentifier);
              this.timers.remove(timerIdentifier);
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x00,
                  new TLV[] { EUICCToolkitUtils.tlv(0x24, timerIdentifier),
                      EUICCToolkitUtils.tlv(0x25, timerValue), });
            } else {
              // Deactivating or reading a timer that is not running answers with 0x24 and no timer
              // TLVs.
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x24);
            }
            break;
          case timerGetValue:
            if (this.timers.containsKey(timerIdentifier)) {
              byte[] timerValue = timers.get(timerIdentifier);
              // The value returned is the start value; time is not counted down here.
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x00,
                  new TLV[] { EUICCToolkitUtils.tlv(0x24, timerIdentifier),
                      EUICCToolkitUtils.tlv(0x25, timerValue), });
            } else {
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x24);
            }
            break;
        }
      } else {
        throw new IllegalArgumentException("Error processing proactive command (timer identifier)");
      }
    } else {
      throw new IllegalArgumentException("Error processing proactive command (command details)");
    }
  }

  /**
   * Processes an OPEN CHANNEL proactive command
   */
  private void processOpenChannel() {
    // At most seven channels can be open; an eighth is refused with 0x3A, extra info 0x01.
    if (this.isChannelAvailable()) {
      switch (this.determineBIPGeneralType()) {
        case NETWORK_REMOTE:
          this.processOpenChannelForNetworkRemote();
          break;
        case LOCAL:
          this.processOpenChannelForLocal();
          break;
        case NETWORK_LOCAL:
          this.processOpenChannelForNetworkLocal();
          break;
        default:
          throw new IllegalArgumentException("Error processing proactive command (unknown channel type)");
      }
    } else {
      byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x01);
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          resultData);
    }
  }

  /**
   * Processes an OPEN CHANNEL for a remote link using a network bearer
   */
  private void processOpenChannelForNetworkRemote() {
    // The lowest free identifier is used. Identifiers of closed channels are free again and their
    // old entry is replaced.
    int channelIdentifier = this.getAvailableChannels().get(0);
    this.allocateChannel(channelIdentifier);
    ChannelInfo channelInfo = this.channels.get(channelIdentifier);
    byte[] bufferSize = EUICCToolkitUtils.getBIPBufferSize(this.currentProactiveCommand);
    // Buffer size is two bytes, high byte first: 0x05 0xDC gives 1500.
    channelInfo.bufferSize = (Bytes.toInt(bufferSize[0]) << 8) | Bytes.toInt(bufferSize[1]);
    channelInfo.bearerDescription = EUICCToolkitUtils.getBIPBearerDescription(this.currentProactiveCommand);
    if (EUICCToolkitUtils.isBIPTransportLevelPresent(this.currentProactiveCommand)) {
      channelInfo.transportLevel = EUICCToolkitUtils.getBIPTransportLevel(this.currentProactiveCommand);
    }
    if (EUICCToolkitUtils.isBIPOtherAddressPresent(this.currentProactiveCommand)) {
      // An empty Other Address means the channel reports the dynamic local address.
      channelInfo.usingDynamicLocalAddress = (EUICCToolkitUtils.getBIPOtherAddress(this.currentProactiveCommand).length == 0);
    }
    int commandQualifier = EUICCToolkitUtils.getProactiveCommandQualifier(this.currentProactiveCommand);
    // Bit 0x04 wins over bit 0x01: qualifier 0x05 gives BACKGROUND, 0x01 IMMEDIATE, 0x00 or 0x02
    // ON_DEMAND.
    channelInfo.linkEstablishmentMode = ((commandQualifier & 0x04) == 0x04) ? LinkEstablishmentMode.BACKGROUND
        : (((commandQualifier & 0x01) == 0x01) ? LinkEstablishmentMode.IMMEDIATE : LinkEstablishmentMode.ON_DEMAND);
    channelInfo.automaticReconnection = ((commandQualifier & 0x02) == 0x02);
    switch (channelInfo.linkEstablishmentMode) {
      case IMMEDIATE:
        // A handler must call remoteLinkOfBIPChannelEstablished while handling for the link to
        // count as up here; otherwise the open fails with 0x21.
        this.tryLinkEstablishmentHandlers(channelIdentifier);
        if (channelInfo.linkStatus) {
          this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
              this.currentProactiveCommand, 0x00,
              EUICCToolkitUtils.generateTerminalResponseOpenChannelNetworkRemoteTLVs(
                  this.getChannelStatus(channelIdentifier), channelInfo.bearerDescription, bufferSize,
                  this.getOptionalDynamicLocalAddressValue(channelIdentifier)));
        } else {
          // The channel is released after this failure, so its identifier is free again.
          this.channels.remove(channelIdentifier);
          byte[] resultData = EUICCToolkitUtils.generateResultData(0x21, 0x00);
          this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
              resultData);
        }
        break;
      case BACKGROUND:
        // Only one background setup can be pending; a second OPEN CHANNEL before the next idle
        // pass replaces the first channel identifier.
        this.doingBackgroundLinkEstablishment = true;
        this.backgroundLinkEstablishmentChannelIdentifier = channelIdentifier;
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00, EUICCToolkitUtils.generateTerminalResponseOpenChannelNetworkRemoteTLVs(
                this.getChannelStatus(channelIdentifier), channelInfo.bearerDescription, bufferSize,
                this.getOptionalDynamicLocalAddressValue(channelIdentifier)));
        break;
      case ON_DEMAND:
        // No link is set up here; SEND DATA with immediate sending sets it up later.
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00, EUICCToolkitUtils.generateTerminalResponseOpenChannelNetworkRemoteTLVs(
                this.getChannelStatus(channelIdentifier), channelInfo.bearerDescription, bufferSize,
                this.getOptionalDynamicLocalAddressValue(channelIdentifier)));
        break;
    }
  }

  /**
   * Processes an OPEN CHANNEL for a local link
   */
  private void processOpenChannelForLocal() {
    throw new IllegalStateException("BIP local channel not implemented");
  }

  /**
   * Processes an OPEN CHANNEL for a network-local link
   */
  private void processOpenChannelForNetworkLocal() {
    throw new IllegalStateException("BIP network local channel not implemented");
  }

  /**
   * Processes a CLOSE CHANNEL proactive command
   */
  private void processCloseChannel() {
    // Unknown and closed channels get the same 0x3A, extra info 0x03, in every channel command.
    int channelIdentifier = EUICCToolkitUtils.getBIPChannelIdentifier(this.currentProactiveCommand);
    if (!this.channels.containsKey(channelIdentifier)) {
      byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          resultData);
    } else {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (channelInfo.closed) {
        byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            resultData);
      } else {
        // The channel is only marked closed; its buffers and settings stay until its identifier is
        // used again.
        this.channels.get(channelIdentifier).closed = true;
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00);
      }
    }
  }

  /**
   * Processes a RECEIVE DATA proactive command
   */
  private void processReceiveData() {
    int channelIdentifier = EUICCToolkitUtils.getBIPChannelIdentifier(this.currentProactiveCommand);
    if (!this.channels.containsKey(channelIdentifier)) {
      byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          resultData);
    } else {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (channelInfo.closed) {
        byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            resultData);
      } else {
        // After a link fails or drops, reading is refused even if data is still buffered.
        if (channelInfo.linkError) {
          byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x02);
          this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
              resultData);
        } else {
          // A request is limited to 237 bytes, so a request of 255 reads at most 237.
          int requestedLength = this.sanitizeReceiveDataLength(
              EUICCToolkitUtils.getBIPChannelDataLength(this.currentProactiveCommand));
          byte[] data = this.extractBufferData(channelIdentifier, "channelRx", requestedLength);
          // The remaining count is capped at 255; larger amounts still report 255.
          int remainingLengthIndication = this.getBufferUsedLengthIndication(channelIdentifier, "channelRx");
          // Receiving fewer bytes than asked is reported with result 0x02 together with the data
          // that was there.
          if (data.length == requestedLength) {
            this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                this.currentProactiveCommand, 0x00,
                new TLV[] { EUICCToolkitUtils.tlv(0x36,
                    data), EUICCToolkitUtils.tlv(0x37,
                        remainingLengthIndication), });
          } else {
            this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                this.currentProactiveCommand, 0x02,
                new TLV[] { EUICCToolkitUtils.tlv(0x36,
                    data), EUICCToolkitUtils.tlv(0x37,
                        remainingLengthIndication), });
          }
        }
      }
    }
  }

  /**
   * Processes a SEND DATA proactive command
   */
  private void processSendData() {
    int channelIdentifier = EUICCToolkitUtils.getBIPChannelIdentifier(this.currentProactiveCommand);
    if (!this.channels.containsKey(channelIdentifier)) {
      byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          resultData);
    } else {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (channelInfo.closed) {
        byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            resultData);
      } else {
        if (channelInfo.linkError) {
          byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x02);
          this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
              resultData);
        } else {
          // Bit 0x01 of the qualifier sends the data now; otherwise it is only stored until a
          // later send.
          boolean sendImmediately = (EUICCToolkitUtils.getProactiveCommandQualifier(
              this.currentProactiveCommand) & 0x01) == 0x01;
          if (sendImmediately) {
            if (!channelInfo.linkStatus) {
              // Only on-demand channels set up their link when sending; immediate and background
              // channels are expected to be up already.
              if (channelInfo.linkEstablishmentMode == LinkEstablishmentMode.ON_DEMAND) {
                this.tryLinkEstablishmentHandlers(channelIdentifier);
              }
              if (channelInfo.linkError) {

              }
            }
            if (channelInfo.linkStatus) {
              // Sending appends the data first, then moves the whole channelTx buffer, including
              // earlier stored data, to netTx.
              this.appendBufferData(channelIdentifier, "channelTx",
                  EUICCToolkitUtils.getBIPChannelData(this.currentProactiveCommand));
              this.updateBufferState(channelIdentifier, "tx");
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x00,
                  new TLV[] { EUICCToolkitUtils.tlv(0x37,
                      this.getBufferFreeLengthIndication(channelIdentifier, "channelTx")), });
            } else {
              byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x02);
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, resultData);
            }
          } else {
            // Stored data must fit in the free space: with bufferSize 1024 and 1000 bytes stored,
            // 24 bytes still fit and 25 are refused.
            int available = this.getBufferFreeLength(channelIdentifier, "channelTx");
            byte[] data = EUICCToolkitUtils.getBIPChannelData(this.currentProactiveCommand);
            if (data.length <= available) {
              this.appendBufferData(channelIdentifier, "channelTx", data);
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, 0x00,
                  new TLV[] { EUICCToolkitUtils.tlv(0x37,
                      this.getBufferFreeLengthIndication(channelIdentifier, "channelTx")), });
            } else {
              byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x02);
              this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(
                  this.currentProactiveCommand, resultData);
            }
          }
        }
      }
    }
  }

  /**
   * Processes a GET CHANNEL STATUS proactive command
   */
  private void processGetChannelStatus() {
    int channelIdentifier = EUICCToolkitUtils.getBIPChannelIdentifier(this.currentProactiveCommand);
    if (!this.channels.containsKey(channelIdentifier)) {
      byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
      this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
          resultData);
    } else {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (channelInfo.closed) {
        byte[] resultData = EUICCToolkitUtils.generateResultData(0x3A, 0x03);
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            resultData);
      } else {
        this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
            0x00, new TLV[] { EUICCToolkitUtils.tlv(0x38,
                this.getChannelStatus(channelIdentifier)), });
      }
    }
  }

  /**
   * Processes an unhandled proactive command
   */
  private void processUnhandledProactiveCommand() {
    this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
        0x31);
  }

  /**
   * Handles a proactive command processing error
   */
  private void handleProactiveCommandError() {
    this.currentTerminalResponse = EUICCToolkitUtils.generateTerminalResponseData(this.currentProactiveCommand,
        0x32);
  }

  /**
   * Determines the type of BIP channel requested
   */
  private BIPGeneralType determineBIPGeneralType() {
    // Without a bearer description the channel is treated as network-local.
    if (EUICCToolkitUtils.isBIPBearerDescriptionPresent(this.currentProactiveCommand)) {
      byte[] bearerDescription = EUICCToolkitUtils.getBIPBearerDescription(this.currentProactiveCommand);
      if (bearerDescription.length == 0) {
        throw new IllegalArgumentException("Error processing proactive command (bearer description)");
      }
      // The first byte of the bearer description picks the channel type; a type not listed is an
      // error.
      int bearerType = Bytes.toInt(Bytes.head(bearerDescription, 1)[0]);
      switch (bearerType) {
        case 0x01:
        case 0x02:
        case 0x03:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
          return BIPGeneralType.NETWORK_REMOTE;
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x10:
          return BIPGeneralType.LOCAL;
        default:
          throw new IllegalArgumentException("Error processing proactive command (bearer description)");
      }
    } else {
      return BIPGeneralType.NETWORK_LOCAL;
    }
  }

  /**
   * Returns a boolean value indicating whether a channel is available
   *
   * @return A boolean value indicating whether a channel is available
   */
  private boolean isChannelAvailable() {
    return this.getAvailableChannels().size() > 0;
  }

  /**
   * Returns a list of available channels
   *
   * @return A list of available channels
   */
  private List<Integer> getAvailableChannels() {
    List<Integer> availableChannels = new ArrayList<Integer>();
    // Channel identifiers 1 to 7 are the only ones available.
    availableChannels.add(1);
    availableChannels.add(2);
    availableChannels.add(3);
    availableChannels.add(4);
    availableChannels.add(5);
    availableChannels.add(6);
    availableChannels.add(7);
    for (int channelIdentifier : this.channels.keySet()) {
      if (!this.channels.get(channelIdentifier).closed) {
        // Removes by value, not by index, so the identifier itself is taken off the list.
        availableChannels.remove(Integer.valueOf(channelIdentifier));
      }
    }
    return availableChannels;
  }

  /**
   * Allocates a channel
   *
   * @param channelIdentifier
   *                          A channel identifier
   */
  private void allocateChannel(int channelIdentifier) {
    ChannelInfo channelInfo = new ChannelInfo();
    this.channels.put(channelIdentifier, channelInfo);
  }

  /**
   * Tries to handle link establishment using registered link establishment
   * handlers
   *
   * @param channelIdentifier
   *                          A channel identifier
   */
  private void tryLinkEstablishmentHandlers(int channelIdentifier) {
    // Only the first handler that accepts the channel is used; with no handler the link stays
    // down.
    for (LinkEstablishmentHandler handler : this.linkEstablishmentHandlers) {
      if (handler.canHandle(channelIdentifier)) {
        handler.handle(channelIdentifier);
        break;
      }
    }
  }

  /**
   * Sanitizes a requested receive data length
   *
   * @param requestedReceiveDataLength
   *                                   A requested receive data length
   * @return A sanitized version of the provided requested receive data length
   */
  private int sanitizeReceiveDataLength(int requestedReceiveDataLength) {
    final int maximumReceiveDataChannelData = 237;
    return Math.min(requestedReceiveDataLength, maximumReceiveDataChannelData);
  }

  /**
   * Processes an envelope response
   */
  private void processEnvelopeResponse() {
    if (this.tryEnvelopeResponseHandlers()) {
      return;
    } else {
      // Only SMS-PP download (0xD1) has a built-in response step; all other responses are dropped
      // if no handler takes them.
      switch (EUICCToolkitUtils.getEnvelopeType(this.currentEnvelope)) {
        case 0xD1:
          this.processEnvelopeResponseSMSPPDownload();
          break;
        default:
          break;
      }
    }
  }

  /**
   * Tries to handle the current envelope response using registered envelope
   * response handlers
   *
   * @return A boolean value indicating whether the envelope response was handled
   *         by a handler
   */
  private boolean tryEnvelopeResponseHandlers() {
    boolean handled = false;
    for (EnvelopeResponseHandler handler : this.envelopeResponseHandlers) {
      if (handler.canHandle(this.currentEnvelope, this.currentEnvelopeResponse)) {
        handler.handle(this.currentEnvelope, this.currentEnvelopeResponse);
        handled = true;
        break;
      }
    }
    return handled;
  }

  /**
   * Processes a SMS-PP DOWNLOAD envelope response
   */
  private void processEnvelopeResponseSMSPPDownload() {
  }

  /**
   * Appends data to a buffer
   */
  private void appendBufferData(int channelIdentifier, String bufferName, byte[] data) {
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      // Buffers are created empty on first use, so reading an unknown buffer name gives no data
      // instead of an error.
      if (!channelInfo.buffers.containsKey(bufferName)) {
        channelInfo.buffers.put(bufferName, EMPTY_BYTES);
      }
      channelInfo.buffers.put(bufferName, Bytes.concatenate(channelInfo.buffers.get(bufferName), data));
    }
  }

  /**
   * Extracts data from a buffer
   */
  private byte[] extractBufferData(int channelIdentifier, String bufferName) {
    byte[] buffer = new byte[0];
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (!channelInfo.buffers.containsKey(bufferName)) {
        channelInfo.buffers.put(bufferName, EMPTY_BYTES);
      }
      // Takes at most one buffer size at a time, so a large buffer needs several calls to empty.
      buffer = Bytes.head(channelInfo.buffers.get(bufferName), channelInfo.bufferSize);
      channelInfo.buffers.put(bufferName, Bytes.allButFirst(channelInfo.buffers.get(bufferName), buffer.length));
    }
    return buffer;
  }

  /**
   * Extracts data from a buffer
   */
  private byte[] extractBufferData(int channelIdentifier, String bufferName, int length) {
    byte[] buffer = new byte[0];
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (!channelInfo.buffers.containsKey(bufferName)) {
        channelInfo.buffers.put(bufferName, EMPTY_BYTES);
      }
      buffer = Bytes.head(channelInfo.buffers.get(bufferName), length);
      channelInfo.buffers.put(bufferName, Bytes.allButFirst(channelInfo.buffers.get(bufferName), buffer.length));
    }
    return buffer;
  }

  /**
   * Updates a buffer state
   */
  private void updateBufferState(int channelIdentifier, String buffer) {
    switch (buffer) {
      case "rx":
        // Data moves to channelRx only when it is empty, so one Data Available event is queued per
        // batch; more network data waits until the card has read it all.
        if (this.isBufferEmpty(channelIdentifier, "channelRx") && !this.isBufferEmpty(channelIdentifier, "netRx")) {
          // The move is limited to bufferSize bytes; the rest stays in netRx for the next idle
          // pass.
          this.appendBufferData(channelIdentifier, "channelRx", this.extractBufferData(channelIdentifier, "netRx"));
          byte[] envData = EUICCToolkitUtils.generateEnvelopeEventDownloadData(
              0x09,
              EUICCToolkitUtils.generateEventDownloadDataAvailableTLVs(this.getChannelStatus(channelIdentifier),
                  this.getBufferUsedLengthIndication(channelIdentifier, "channelRx")));
          this.queueEnvelopeForDelivery(envData);
        }
        break;
      case "tx":
        // Like rx, at most bufferSize bytes move to netTx at once.
        this.appendBufferData(channelIdentifier, "netTx", this.extractBufferData(channelIdentifier, "channelTx"));
        break;
      default:
        break;
    }
  }

  /**
   * Returns the number of bytes in use in a buffer
   */
  private int getBufferUsedLength(int channelIdentifier, String bufferName) {
    int usedLength = 0;
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (!channelInfo.buffers.containsKey(bufferName)) {
        channelInfo.buffers.put(bufferName, EMPTY_BYTES);
      }
      usedLength = channelInfo.buffers.get(bufferName).length;
    }
    return usedLength;
  }

  /**
   * Returns an indication of the number of bytes in use in a buffer
   */
  private int getBufferUsedLengthIndication(int channelIdentifier, String bufferName) {
    int usage = this.getBufferUsedLength(channelIdentifier, bufferName);
    // Indications fit one byte, so 300 used bytes are reported as 255.
    return (usage > 255) ? 255 : usage;
  }

  /**
   * Returns the number of free bytes in a buffer
   */
  private int getBufferFreeLength(int channelIdentifier, String bufferName) {
    int freeLength = 0;
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (!channelInfo.buffers.containsKey(bufferName)) {
        channelInfo.buffers.put(bufferName, EMPTY_BYTES);
      }
      // Can go negative when a buffer holds more than bufferSize.
      freeLength = this.channels.get(channelIdentifier).bufferSize - channelInfo.buffers.get(bufferName).length;
    }
    return freeLength;
  }

  /**
   * Returns an indication of the number of free bytes in a buffer
   */
  private int getBufferFreeLengthIndication(int channelIdentifier, String bufferName) {
    int available = this.getBufferFreeLength(channelIdentifier, bufferName);
    return (available > 255) ? 255 : available;
  }

  /**
   * Returns a boolean value indicating whether the buffer is empty
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @param bufferName
   *                          The name of a buffer
   * @return A boolean value indicating whether the buffer is empty
   */
  private boolean isBufferEmpty(int channelIdentifier, String bufferName) {
    return (this.getBufferUsedLength(channelIdentifier, bufferName) == 0);
  }

  /**
   * Returns the status of a channel
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The status of a channel
   */
  private byte[] getChannelStatus(int channelIdentifier) {
    // The channel must exist; this has no check of its own.
    ChannelInfo channelInfo = this.channels.get(channelIdentifier);
    byte[] channelStatus = new byte[0];
    // The bearer description is checked first, so transport level only counts when no bearer
    // description is set.
    if (channelInfo.bearerDescription.length > 0) {
      int bearerType = Bytes.toInt(channelInfo.bearerDescription[0]);
      switch (bearerType) {
        case 0x01:
        case 0x02:
        case 0x03:
        case 0x04:
        case 0x05:
        case 0x06:
        case 0x07:
        case 0x08:
        case 0x09:
        case 0x0A:
        case 0x0B:
        case 0x10:
          channelStatus = this.getChannelStatusForCSPacketLocalDefaultBearer(channelIdentifier);
          break;
        default:
          throw new IllegalStateException("Unknown channel bearer type: " + hs(bearerType));
      }
    } else if (channelInfo.transportLevel.length > 0) {
      int transportProtocolType = Bytes.toInt(channelInfo.transportLevel[0]);
      switch (transportProtocolType) {
        case 0x01:
          throw new IllegalArgumentException("Transport protocol (" + this.transportProtocolTypeToString(transportProtocolType) + ") inconsistent with channel type");
        case 0x02:
          throw new IllegalArgumentException("Transport protocol (" + this.transportProtocolTypeToString(transportProtocolType) + ") inconsistent with channel type");
        case 0x03:
          channelStatus = this.getChannelStatusForUICCServerMode(channelIdentifier);
          break;
        case 0x04:
          channelStatus = this.getChannelStatusForTerminalServerModeUDP(channelIdentifier);
          break;
        case 0x05:
          channelStatus = this.getChannelStatusForTerminalServerModeTCP(channelIdentifier);
          break;
        default:
          throw new IllegalArgumentException("Unknown transport protocol type (" + hs(transportProtocolType) + ")");
      }
    } else {
      throw new IllegalStateException("Inconsistent channel type (transport level missing)");
    }
    return channelStatus;
  }

  /**
   * Returns the channel status for a channel of type CS, packet, local, or
   * default bearer
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The channel status for a channel
   */
  private byte[] getChannelStatusForCSPacketLocalDefaultBearer(int channelIdentifier) {
    ChannelInfo channelInfo = this.channels.get(channelIdentifier);
    // Bit 0x80 of the first byte shows link up; the low bits carry the channel identifier, for
    // example channel 2 with link up gives 0x82.
    int b1 = channelIdentifier | (channelInfo.linkStatus ? 0x80 : 0);
    // Link error sets 0x05 in the second byte; otherwise it is 0.
    int b2 = (channelInfo.linkError ? 0x05 : 0);
    return Bytes.bytes(b1, b2);
  }

  /**
   * Returns the channel status for a channel in UICC server mode
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The channel status for a channel in UICC server mode
   */
  private byte[] getChannelStatusForUICCServerMode(int channelIdentifier) {
    throw new IllegalStateException("Channel status mode not implemented (UICC Server Mode)");
  }

  /**
   * Returns the channel status for a channel in Terminal Server Mode using TCP
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The channel status for a channel in Terminal Server Mode using TCP
   */
  private byte[] getChannelStatusForTerminalServerModeTCP(int channelIdentifier) {
    throw new IllegalStateException("Channel status mode not implemented (Terminal Server Mode TCP)");
  }

  /**
   * Returns the channel status for a channel in Terminal Server Mode using UDP
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The channel status for a channel in Terminal Server Mode using UDP
   */
  private byte[] getChannelStatusForTerminalServerModeUDP(int channelIdentifier) {
    throw new IllegalStateException("Channel status mode not implemented (Terminal Server Mode UDP)");
  }

  /**
   * Returns the optional Other Address value for a channel
   *
   * @param channelIdentifier
   *                          A channel identifier
   * @return The optional Other Address value for a channel
   */
  private Optional<byte[]> getOptionalDynamicLocalAddressValue(int channelIdentifier) {
    // The same fixed address is given for every channel that asked for a dynamic one.
    byte[] address = this.getDynamicLocalAddressValue();
    Optional<byte[]> otherAddress = Optional.empty();
    if (this.channels.containsKey(channelIdentifier)) {
      ChannelInfo channelInfo = this.channels.get(channelIdentifier);
      if (channelInfo.usingDynamicLocalAddress) {
        otherAddress = Optional.of(address);
      }
    }
    return otherAddress;
  }

  /**
   * Returns the Other Address value allocated to a dynamic local address
   *
   * @return The Other Address value allocated to a dynamic local address
   */
  private byte[] getDynamicLocalAddressValue() {
    return Bytes.bytes("21 7F 00 00 01"); // IPv4 address format. The address value is 127.0.0.1
  }

  /**
   * Converts a bearer type to a readable string
   *
   * @param bearerType
   *                   A bearer type
   * @return A string describing the bearer type
   */
  @SuppressWarnings("unused")
  private String bearerTypeToString(int bearerType) {
    switch (bearerType) {
      case 0x01:
        return "CSD";
      case 0x02:
        return "GPRS / UTRAN packet service / E-UTRAN";
      case 0x03:
        return "default bearer for requested transport layer";
      case 0x04:
        return "local link technology independent";
      case 0x05:
        return "Bluetooth";
      case 0x06:
        return "IrDA";
      case 0x07:
        return "RS232";
      case 0x08:
        return "TIA/EIA/IS-820 packet data service ";
      case 0x09:
        return "UTRAN packet service with extended parameters / HSDPA / E-UTRAN";
      case 0x0A:
        return "I-WLAN";
      case 0x0B:
        return "E-UTRAN / mapped UTRAN packet service";
      case 0x10:
        return "USB";
      default:
        return "Unknown";
    }
  }

  /**
   * Converts a transport protocol type to a readable string
   *
   * @param transportProtocolType
   *                              A transport protocol type
   * @return A string describing the transport protocol type
   */
  @SuppressWarnings("unused")
  private String transportProtocolTypeToString(int transportProtocolType) {
    switch (transportProtocolType) {
      case 0x01:
        return "UDP, UICC in client mode, remote connection";
      case 0x02:
        return "TCP, UICC in client mode, remote connection";
      case 0x03:
        return "TCP, UICC in server mode";
      case 0x04:
        return "UDP, UICC in client mode, local connection";
      case 0x05:
        return "TCP, UICC in client mode, local connection";
      default:
        return "Unknown";
    }
  }

  /**
   * Returns a boolean value indicating whether the provided timer identifier is
   * valid
   *
   * @param timerIdentifier
   *                        A timer identifier
   */
  private static boolean isValidTimerIdentifier(int timerIdentifier) {
    // Timer identifiers 1 to 8 are the only ones accepted.
    return (timerIdentifier >= 1 && timerIdentifier <= 8);
  }

  /**
   * Converts a byte holding two BCD digits, high nibble first, to an integer
   */
  private static int bcdToInt(byte b) {
    int v = Bytes.toInt(b);
    return ((v >> 4) & 0x0F) * 10 + (v & 0x0F);
  }

  /**
   * Creates a Terminal Profile command
   *
   * @param commandData
   *                    The the command data field
   */
  private static ISOCommand terminalProfile(byte[] commandData) {
    return new GenericISOCommand()
        .cla(0x80)
        .ins(0x10)
        .p1(0x00)
        .p2(0x00)
        .data(commandData)
        .name("Terminal Profile");
  }

  /**
   * Creates an Envelope command
   *
   * @param berTLV
   *               The the command data field
   */
  private static ISOCommand envelope(byte[] berTLV) {
    return new GenericISOCommand()
        .cla(0x80)
        .ins(0xC2)
        .p1(0x00)
        .p2(0x00)
        .data(berTLV)
        .name("Envelope")
        .le(0);
  }

  /**
   * Creates a Fetch command
   *
   * @param length
   *               A length
   */
  private static ISOCommand fetch(int length) {
    return new GenericISOCommand()
        .cla(0x80)
        .ins(0x12)
        .p1(0x00)
        .p2(0x00)
        .le(length)
        .name("Fetch");
  }

  /**
   * Creates a Terminal Response command
   *
   * @param trData
   *               Terminal response command data
   */
  private static ISOCommand terminalResponse(byte[] trData) {
    return new GenericISOCommand()
        .cla(0x80)
        .ins(0x14)
        .p1(0x00)
        .p2(0x00)
        .data(trData)
        .name("Terminal Response");
  }

  /**
   * Creates a Status command
   */
  private static ISOCommand status() {
    // P2 0x0C asks for no response data, so only the status word matters, mainly to see 91 XX.
    return new GenericISOCommand()
        .cla(0x80)
        .ins(0xF2)
        .p1(0x00)
        .p2(0x0C)
        .name("Status");
  }

  /**
   * Converts an integer to hexadecimal string
   */
  private static String hs(int value) {
    return Bytes.hexString(Bytes.bytes(new int[] { value }));
  }
}
