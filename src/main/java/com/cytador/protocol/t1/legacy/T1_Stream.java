/*
 * Defines the constants of a T=1 block protocol layer: a catalogue of protocol events, a basic
 * ATR, bit masks and values for the PCB byte of R- and S-blocks, and three static predicates that
 * test a PCB against them. Each event constant is built through createProtocolEvent, which records
 * it in a temporary static set. The static block at the end of the class then copies that set into
 * the read-only T1_EVENTS and discards the temporary one. This relies on Java running static
 * initializers in textual order, so the temporary set must be declared before every event and the
 * static block after all of them.
 */
package com.cytador.protocol.t1.legacy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * All members are static, so the class is used as a namespace for T=1 constants and helpers rather
 * than instantiated for state.
 */
public class T1_Stream
{
    /**
     * Protocol type (T=1) */
    public static final byte IDENTIFIER = 1;

    /**
     * Default destination node
     */
    public static final byte defaultNode = 0x00;

	/**
	 * Max information field size from card
	 */
	public static final int MAX_INFO_LENGTH = 254;

	/**
	 * Default card Information field size
	 */
	public static final int DEFAULT_IFS = 32;

    /**
     * Not final because the static block sets it to null once T1_EVENTS has been built; any
     * createProtocolEvent call after that point, such as from an event field declared below the
     * static block, would throw NullPointerException.
     */
    private static Set<ProtocolEvent> NEW_T1_EVENT_STORE = new HashSet<ProtocolEvent>();

    /**
     * Ids here run from 100 to 147 in declaration order; the names are only descriptive text
     * passed to the ProtocolEvent constructor.
     */
    public static final ProtocolEvent linkReceived                         = createProtocolEvent(  100,                   "continue chaining");
    public static final ProtocolEvent ifsAdjust                            = createProtocolEvent(  101,                   "ifs adjustment");
    public static final ProtocolEvent edcFault                             = createProtocolEvent(  102,                   "edc/parity error");
    public static final ProtocolEvent resynchRequest                       = createProtocolEvent(  103,                   "resynch request");
    public static final ProtocolEvent newSequenceNo                        = createProtocolEvent(  104,                   "sequence number update");
    public static final ProtocolEvent gotRBlock                            = createProtocolEvent(  105,                   "got r-block");
    public static final ProtocolEvent resynchResponse                      = createProtocolEvent(  106,                   "resynch response");
    public static final ProtocolEvent getRblock                            = createProtocolEvent(  107,                   "Await chaining r-block");
    public static final ProtocolEvent abortChain                           = createProtocolEvent(  108,                   "Abort Chain Request");
    public static final ProtocolEvent wtxRequest                           = createProtocolEvent(  109,                   "Waiting Time Extension Request");
    public static final ProtocolEvent wtxResponse                          = createProtocolEvent(  110,                   "Waiting Time Extension Response");
    public static final ProtocolEvent wtxAutomation                        = createProtocolEvent(  111,                   "Waiting Time Extension ");
    public static final ProtocolEvent showNonIBlocks                       = createProtocolEvent( 	112,                   "Show S and R block information");
    public static final ProtocolEvent showIBlocks                          = createProtocolEvent( 	113,                   "Show I block information");
    public static final ProtocolEvent injectRBlock                         = createProtocolEvent( 	114,                   "inject R block");
    public static final ProtocolEvent injectInvalidRBlock                  = createProtocolEvent( 	115,                   "inject invalid R block");
    public static final ProtocolEvent ifsAutomation                        = createProtocolEvent( 	116,                   "Information field size");
    public static final ProtocolEvent ifsRequest                           = createProtocolEvent( 	117,                   "ifs Adjustment Request");
    public static final ProtocolEvent ifsResponse                          = createProtocolEvent( 	118,                   "ifs Adjustment Response");
    public static final ProtocolEvent injectInvalidSBlock                  = createProtocolEvent( 	119,                   "inject invalid S block");
    public static final ProtocolEvent InvalidateNextIBlock                 = createProtocolEvent( 	120,                   "inject invalid I block");

    public static final ProtocolEvent gotInvalidRBlock                     = createProtocolEvent( 	121,                   "got invalid R block");
    public static final ProtocolEvent rBlockAutomation                     = createProtocolEvent( 	122,                   "handling r blocks");
    public static final ProtocolEvent getRBlockAutomation                  = createProtocolEvent( 	123,                   "get handling r blocks");
    public static final ProtocolEvent InvalidateNextRBlock                 = createProtocolEvent( 	124,                   "set apparent invalid R block");

    public static final ProtocolEvent useValidChecksum                     = createProtocolEvent(  125,                   "use valid or invalid checksum");

    public static final ProtocolEvent changeSequenceNo                     = createProtocolEvent( 	126,                   "change the sequence number");

    public static final ProtocolEvent abortChainRequest                    = createProtocolEvent( 	127,                   "abort chain request");
    public static final ProtocolEvent abortChainResponse                   = createProtocolEvent( 	128,                   "abort chain response");

    public static final ProtocolEvent abortChainInput                      = createProtocolEvent( 	129,                   "abort chain request by request from user");

    public static final ProtocolEvent setNAD                               = createProtocolEvent( 	130,                   "set NAD in terminal output");
    public static final ProtocolEvent getNAD                               = createProtocolEvent( 	131,                   "get NAD from terminal output");
    public static final ProtocolEvent setSAD                               = createProtocolEvent( 	132,                   "set SAD in terminal output");
    public static final ProtocolEvent getSAD                               = createProtocolEvent( 	133,                   "get SAD from terminal output");
    public static final ProtocolEvent setDAD                               = createProtocolEvent( 	134,                   "set DAD in terminal output");
    public static final ProtocolEvent getDAD                               = createProtocolEvent( 	135,                   "get DAD from terminal output");

    public static final ProtocolEvent getDADfromCard                       = createProtocolEvent( 	136,                   "get DAD from terminal input");
    public static final ProtocolEvent getSADfromCard                       = createProtocolEvent( 	137,                   "get SAD from terminal input");

    public static final ProtocolEvent injectInvalidRBlockInSender          = createProtocolEvent( 	138,                   "inject invalid R block in sender");

    public static final ProtocolEvent getState                             = createProtocolEvent(  139,                   "get State of terminal or card");

    public static final ProtocolEvent InvalidateNextSBlock                 = createProtocolEvent( 	140,                   "set apparent invalid S block");

    public static final ProtocolEvent injectInvalidResynchRequest          = createProtocolEvent( 	141,                   "set resynch request to invalid request");

    public static final ProtocolEvent noResponseFromCard                   = createProtocolEvent( 	142,                   "no response from card");
    public static final ProtocolEvent issueResynchRequestWhenNoResponse    = createProtocolEvent( 	143,                   "issue resynch request ");

    public static final ProtocolEvent resetResyncFlags                     = createProtocolEvent( 	144,                   "reset resync flags");

    public static final ProtocolEvent resyncAutomation                     = createProtocolEvent( 	145,                   "Resync request automation");
    public static final ProtocolEvent getResyncRequestStatus               = createProtocolEvent( 	146,                   "Resync request status");

    public static final ProtocolEvent reset                                = createProtocolEvent( 	147,                   "Reset protocol");

    /**
     * This group uses ids 160, 162 and 163; 161 is not assigned anywhere in this class.
     */
    public static final ProtocolEvent I_BLOCK_RECEIVED                     = createProtocolEvent( 	160,                   "I-block received");
    public static final ProtocolEvent S_BLOCK_RECEIVED                     = createProtocolEvent( 	162,                   "S-block received");
    public static final ProtocolEvent INVALIDATE_NEXT_BLOCK_OUT            = createProtocolEvent( 	163,                   "Block invalidated");


    // initial ATR, T=1 is specified in TD1 and TD2
    public static  final byte basicATR[] = {0x3B , (byte)0xA9 , 0x00 , (byte)0x81 , 
                                             0x31 , 0x40 , 0x45 , (byte)0x80 , 
                                             0x31 , (byte)0xC0 , 0x65 , 0x06 , 
                                             (byte)0x81 , (byte)0x80 , 0x04 , 0x44 , 0x4F};
	/**
	 * R-block layout: the two top PCB bits must be 10, so masking with r_PCBMask and comparing
	 * with r_PCBValue selects R-blocks; bit 0x10 carries the sequence number, and the low bits
	 * 0x01 and 0x02 are the error indications named below.
	 */
	public static final byte r_PCBMask = (byte)0xC0;
	public static final byte r_PCBValue = (byte)0x80;
	public static final byte r_sequenceMask = (byte)0x10;
	public static final byte r_parityError = (byte)0x01;
	public static final byte r_otherError = (byte)0x02;

    /**
     * S-block layout: both top PCB bits are set. s_pcbContextMask keeps bit 0x20 and the low four
     * bits, so 0xE1 & 0x2F gives 0x21, matching s_ifsResponse. Each response value equals its
     * request value plus 0x20, for example 0x03 and 0x23; s_vppStateErrorResponse 0x24 has no
     * request partner here.
     */
    public static final byte s_BlockId = (byte)0xC0;
	public static final byte s_pcbContextMask = (byte)0x2F;
	public static final byte s_resynchRequest = (byte)0x00;
	public static final byte s_resynchResponse = (byte)0x20;
	public static final byte s_ifsRequest = (byte)0x01;
	public static final byte s_ifsResponse = (byte)0x21;
	public static final byte s_abortChainRequest = (byte)0x02;
	public static final byte s_abortChainResponse = (byte)0x22;
	public static final byte s_wtxRequest = (byte)0x03;
	public static final byte s_wtxResponse = (byte)0x23;
	public static final byte s_vppStateErrorResponse = (byte)0x24;


    /**
     * The byte operands are promoted to int with sign extension, but because the mask keeps the
     * high bit the comparison still holds: 0xC1 becomes -63, and -63 & -64 is -64, equal to
     * s_BlockId; 0x81 masks to -128 and fails.
     */
    public static boolean isSblockPCB(byte sblockPCB) { return ((sblockPCB & s_BlockId) == s_BlockId); }
    /**
     * 0x90 masks to 0x80 and passes; 0xC0 masks to 0xC0 and fails, so S-blocks are never taken for
     * R-blocks. A PCB below 0x80 also fails, because its masked value is non-negative while
     * r_PCBValue is -128.
     */
    public static boolean isRblockPCB(byte rblockPCB) { return ((rblockPCB & r_PCBMask) == r_PCBValue); }
	/**
	 * Returns the sequence bit as a boolean rather than as a number: true when bit 0x10 is set, so
	 * 0x90 gives true and 0x80 gives false.
	 */
	public static boolean getRblockSequenceNumber( byte rblockPCB){ return ((byte)(rblockPCB & r_sequenceMask) == r_sequenceMask); }


    /**
     * Called only from the event field initializers above; registering each new event in the
     * temporary set is what makes it appear in T1_EVENTS.
     */
    private static ProtocolEvent createProtocolEvent(int newId, String name)
    {
        ProtocolEvent newEvent = new ProtocolEvent(newId , name);
        NEW_T1_EVENT_STORE.add(newEvent);
        return newEvent;
    }

    /**
     * Contains the master list of all known T1 events.
     */
    public static final Set<ProtocolEvent> T1_EVENTS;
    static {
        // The copy is wrapped read-only so callers cannot add or remove events. It holds whatever
        // the HashSet kept, so membership follows ProtocolEvent's own equality.
        T1_EVENTS = Collections.unmodifiableSet(new HashSet<ProtocolEvent>(NEW_T1_EVENT_STORE));
        // Clearing and nulling the temporary set drops the only mutable reference to the
        // registrations, which leaves T1_EVENTS as the single collection of events.
        NEW_T1_EVENT_STORE.clear();
        NEW_T1_EVENT_STORE = null;
    }
}
