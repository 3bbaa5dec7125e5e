/*
 * Converts between ISO 7816 commands and responses and the TLV and byte layouts of
 * remote-management scripts. Commands and responses are first wrapped as C-APDU and R-APDU TLVs.
 * Those TLVs are then either enclosed in a definite-length constructed script TLV or framed
 * between an indefinite-length header and a two-byte trailer. The extract and unpack methods
 * reverse these steps with EUICCComprehensionTLVUtils.parseBytes. A separate path flattens
 * commands into concatenated TPDUs and rebuilds a response list from a compact reply of count,
 * status word and data. All methods are static and share only the constants.
 */
package nl.dalrenor.internal.euicc.simulation.toolkit;

import aspects.applications.threeg.terminal.GetResponseCommand;

import com.cytador.simulation.iso7816.GenericISOCommand;
import com.cytador.simulation.iso7816.GenericISOResponse;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;
import nl.dalrenor.api.simulation.tlv.TLV;

public class EUICCOTAUtils {

  /**
   * Script container tags: the definite forms carry a BER length after the tag, while the
   * indefinite forms are followed by INDEFINITE_LENGTH_INDICATOR and closed by
   * INDEFINITE_LENGTH_TRAILER.
   */
  public static final int DEFINITE_LENGTH_COMMAND_SCRIPT_TAG = 0xAA;
  public static final int DEFINITE_LENGTH_RESPONSE_SCRIPT_TAG = 0xAB;
  public static final int INDEFINITE_LENGTH_COMMAND_SCRIPT_TAG = 0xAE;
  public static final int INDEFINITE_LENGTH_RESPONSE_SCRIPT_TAG = 0xAF;
  public static final byte[] INDEFINITE_LENGTH_INDICATOR = Bytes.bytes("80");
  public static final byte[] INDEFINITE_LENGTH_TRAILER = Bytes.bytes("00 00");
  /**
   * Tags used inside a script. C_APDU_TAG and R_APDU_TAG each wrap one command or response.
   * CHAINING_TAG carries a one-byte ScriptChaining value, which the chaining overloads place ahead
   * of the payload.
   */
  public static final int C_APDU_TAG = 0x22;
  public static final int IMMEDIATE_ACTION_TAG = 0x81;
  public static final int ERROR_ACTION_TAG = 0x82;
  public static final int CHAINING_TAG = 0x83;
  public static final int R_APDU_TAG = 0x23;

  /**
   * Each constant's getValue is written as the single value byte of the CHAINING_TAG TLV, so
   * SCRIPT_CHAINING_LAST_SCRIPT becomes the value byte 03.
   */
  public enum ScriptChaining {
    SCRIPT_CHAINING_FIRST_SCRIPT(0x01),
    SCRIPT_CHAINING_FIRST_SCRIPT_RFM_ONLY(0x11),
    SCRIPT_CHAINING_SUBSEQUENT_SCRIPT(0x02),
    SCRIPT_CHAINING_LAST_SCRIPT(0x03);

    private int value;

    ScriptChaining(int value) {
      this.value = value;
    }

    public int getValue() {
      return value;
    }
  }

  // RAMPDUs

  public static List<TLV> packCommandPayloadTLVs(List<? extends ISOCommand> commands) {
    // Each command becomes one C_APDU_TAG TLV holding its full byte form, in list order; an empty
    // list gives an empty list.
    Preconditions.checkForNull("commands", commands);
    List<TLV> tlvs = new ArrayList<>(commands.size());
    for (ISOCommand cmd : commands) {
      tlvs.add(new PrimitiveTLV(C_APDU_TAG, cmdToBytes(cmd)));
    }
    return tlvs;
  }

  public static List<ISOCommand> unpackCommandPayloadTLVs(List<TLV> tlvs) {
    Preconditions.checkForNull("tlvs", tlvs);
    List<ISOCommand> commands = new ArrayList<>(tlvs.size());
    for (TLV tlv : tlvs) {
      // TLVs with any other tag, such as a chaining TLV, are skipped, so the result can be shorter
      // than the input.
      if (tlv.getTag() == C_APDU_TAG) {
        commands.add(cmdFromBytes(tlv.getValue()));
      }
    }
    return commands;
  }

  public static List<TLV> packResponsePayloadTLVs(List<? extends ISOResponse> responses) {
    Preconditions.checkForNull("responses", responses);
    List<TLV> tlvs = new ArrayList<>(responses.size());
    for (ISOResponse rsp : responses) {
      tlvs.add(new PrimitiveTLV(R_APDU_TAG, rspToBytes(rsp)));
    }
    return tlvs;
  }

  public static List<ISOResponse> unpackResponsePayloadTLVs(List<TLV> tlvs) {
    Preconditions.checkForNull("tlvs", tlvs);
    List<ISOResponse> responses = new ArrayList<>(tlvs.size());
    for (TLV tlv : tlvs) {
      // Only R_APDU_TAG entries are kept, and rspFromBytes splits each value into data and status
      // word.
      if (tlv.getTag() == R_APDU_TAG) {
        responses.add(rspFromBytes(tlv.getValue()));
      }
    }
    return responses;
  }

  // SCRIPTs

  public static byte[] generateDefiniteLengthCommandScript(List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    return generateDefiniteLengthScript(DEFINITE_LENGTH_COMMAND_SCRIPT_TAG, payloadTLVs);
  }

  public static byte[] generateDefiniteLengthCommandScript(ScriptChaining chainingValue, List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    // The chaining TLV becomes the first element of the script value, ahead of every payload TLV.
    return generateDefiniteLengthScript(DEFINITE_LENGTH_COMMAND_SCRIPT_TAG, chainingValue, payloadTLVs);
  }

  public static List<TLV> extractPayloadTLVsFromDefiniteLengthCommandScript(byte[] script) {
    Preconditions.checkForNull("script", script);
    return extractPayloadTLVsFromDefiniteLengthScript(DEFINITE_LENGTH_COMMAND_SCRIPT_TAG, script);
  }

  public static byte[] generateDefiniteLengthResponseScript(List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    return generateDefiniteLengthScript(DEFINITE_LENGTH_RESPONSE_SCRIPT_TAG, payloadTLVs);
  }

  public static List<TLV> extractPayloadTLVsFromDefiniteLengthResponseScript(byte[] script) {
    Preconditions.checkForNull("script", script);
    return extractPayloadTLVsFromDefiniteLengthScript(DEFINITE_LENGTH_RESPONSE_SCRIPT_TAG, script);
  }

  public static byte[] generateIndefiniteLengthCommandScript(List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    return generateIndefiniteLengthScript(INDEFINITE_LENGTH_COMMAND_SCRIPT_TAG, payloadTLVs);
  }

  public static byte[] generateIndefiniteLengthCommandScript(ScriptChaining chainingValue, List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    return generateIndefiniteLengthScript(INDEFINITE_LENGTH_COMMAND_SCRIPT_TAG, chainingValue, payloadTLVs);
  }

  public static List<TLV> extractPayloadTLVsFromIndefiniteLengthCommandScript(byte[] script) {
    Preconditions.checkForNull("script", script);
    return extractPayloadTLVsFromIndefiniteLengthScript(INDEFINITE_LENGTH_COMMAND_SCRIPT_TAG, script);
  }

  public static byte[] generateIndefiniteLengthResponseScript(List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    return generateIndefiniteLengthScript(INDEFINITE_LENGTH_RESPONSE_SCRIPT_TAG, payloadTLVs);
  }

  public static List<TLV> extractPayloadTLVsFromIndefiniteLengthResponseScript(byte[] script) {
    Preconditions.checkForNull("script", script);
    return extractPayloadTLVsFromIndefiniteLengthScript(INDEFINITE_LENGTH_RESPONSE_SCRIPT_TAG, script);
  }

  // Compact format

  public static boolean isCompactFormatTAR(byte[] tar) {
    // Compares arrays by content, since arrays use reference equality; the candidate list is
    // rebuilt on every call.
    return compactFormatTARs()
      .stream()
      .anyMatch(compactFormatTAR -> Bytes.isEqual(compactFormatTAR, tar));
  }

  private static List<byte[]> compactFormatTARs() {
    List<byte[]> compactFormatTARs = new ArrayList<>();
    compactFormatTARs.add(Bytes.bytes("00 00 00"));

    // Adds B0 followed by a two-byte counter from 0 to 287, that is B0 00 00 through B0 01 1F,
    // giving 289 entries together with 00 00 00.
    for (int i = 0; i < 288; i++) {
      byte[] intBytes = Bytes.intAsTwoBytes(i);
      compactFormatTARs.add(Bytes.bytes(0xB0, intBytes[0], intBytes[1]));
    }
    return compactFormatTARs;
  }


  // TPDUs

  // C-TPDUs

  public static byte[] packCommandPayloadTPDUs(List<ISOCommand> commands) throws IOException {
    byte[] concatenatedCTPDUs = new byte[0];
    for (ISOCommand command : commands) {
      // Each command is cut to its TPDU form and appended in order.
      byte[] tpdu = convertToTPDU(command);
      concatenatedCTPDUs = Bytes.concatenate(concatenatedCTPDUs, tpdu);
    }

    // The list must be non-empty, because an empty list fails here with an
    // IndexOutOfBoundsException. When the last command is case 4, convertToTPDU drops its Le, so a
    // GET RESPONSE command is appended; fakePreviousResponses counts these as two executed
    // commands.
    ISOCommand lastCommand = commands.get(commands.size() - 1);
    if (caseOfCommand(lastCommand) == 4) {
      byte[] getResponseTPDU = convertToTPDU(new GetResponseCommand());
      concatenatedCTPDUs = Bytes.concatenate(concatenatedCTPDUs, getResponseTPDU);
    }
    return concatenatedCTPDUs;
  }

  public static byte[] convertToTPDU(ISOCommand command) throws IOException {
    return convertToTPDU(command.toByteArray());
  }

  public static byte[] convertToTPDU(byte[] capdu) throws IOException {
    // Case 1 (CLA INS P1 P2) gets a zero P3 appended, making 5 bytes, and case 2 is copied
    // unchanged. Cases 3 and 4 keep the header, Lc and data but drop any Le, so 00 A4 04 00 02 3F
    // 00 00 becomes 00 A4 04 00 02 3F 00.
    switch (caseOfCommand(capdu)) {
      case 1:
        return Bytes.concatenate(capdu, Bytes.bytes(new int[]{0x00}));
      case 2:
        return capdu.clone();
      case 3:
      case 4: {
        int lc = Bytes.toInt(capdu[4]);
        return Arrays.copyOfRange(capdu, 0, 5 + lc);
      }
      default:
        throw new IOException("Invalid C-APDU");
    }
  }

  private static int caseOfCommand(ISOCommand isoCommand) throws IOException {
    return caseOfCommand(isoCommand.toByteArray());
  }

  private static int caseOfCommand(byte[] cmd) throws IOException {
    // Classifies by length alone, reading the fifth byte as a one-byte Lc. 4 bytes is case 1, 5
    // bytes case 2, 5+Lc case 3, 5+Lc+1 case 4, and anything else throws IOException. With Lc 02,
    // a 7-byte command is case 3 and an 8-byte one is case 4.
    if (cmd.length == 4) {
      return 1;
    } else if (cmd.length == 5) {
      return 2;
    }

    int lc = Bytes.toInt(cmd[4]);
    if (cmd.length == 5 + lc) {
      return 3;
    } else if (cmd.length == 5 + lc + 1) {
      return 4;
    } else {
      throw new IOException("Invalid C-APDU");
    }
  }


  // R-TPDUs

  public static List<ISOResponse> unpackResponsePayloadAPDUs(byte[] responseBytes, ISOCommand lastCommand)
    throws IOException {
    int length = responseBytes.length;
    // byte 0: number of commands executed, bytes 1-2: status word, remaining bytes: response data

    if (length < 3) {
      throw new IllegalArgumentException(
        "Response data too short: expected a minimum of 3 bytes, but received " + length);
    }

    // The first byte is the executed-command count, which together with the last command decides
    // how many earlier responses are synthesized; the reply's own status word and data form the
    // final entry.
    int commandsExecuted = responseBytes[0];
    List<ISOResponse> responses = fakePreviousResponses(commandsExecuted, lastCommand);
    responses.add(createFinalResponse(responseBytes));
    return responses;
  }

  private static List<ISOResponse> fakePreviousResponses(int commandsExecuted, ISOCommand lastCommand)
    throws IOException {
    int caseOfLastCommand = caseOfCommand(lastCommand);
    int numberOfResponsesToFake;
    // With 3 commands executed and a case 4 last command, 1 response is faked plus the final one;
    // with any other case, 2 are faked plus the final one. Counts that would go negative are
    // clamped to zero.
    if (caseOfLastCommand == 4) {
      //The last command generates 2 responses as the case 4 command is broken into 2 commands, i.e. the command itself and the get_response
      numberOfResponsesToFake = Math.max(0, commandsExecuted - 2);
    } else {
      numberOfResponsesToFake = Math.max(0, commandsExecuted - 1);
    }
    // Every synthesized entry is the same empty-data 9000 response instance; copying into an
    // ArrayList makes the list mutable so the final response can be appended.
    ISOResponse positiveResponse = new GenericISOResponse(new byte[0], 0x9000);
    return new ArrayList<>(Collections.nCopies(numberOfResponsesToFake, positiveResponse));
  }

  private static ISOResponse createFinalResponse(byte[] responseBytes) {
    // Bytes 1 and 2 form the status word, so 6A 82 gives 0x6A82, and anything after them is
    // response data; a 3-byte reply yields empty data.
    int statusWord = Bytes.bytesToInt(Arrays.copyOfRange(responseBytes, 1, 3));
    if (responseBytes.length == 3) {
      return new GenericISOResponse(new byte[0], statusWord);
    }
    byte[] responseDataBytes = Arrays.copyOfRange(responseBytes, 3, responseBytes.length);
    return new GenericISOResponse(responseDataBytes, statusWord);
  }

  // Private methods

  private static byte[] generateDefiniteLengthScript(int tag, List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    ConstructedTLV scriptTLV = new ConstructedTLV(tag);
    // Payload TLVs are added in list order as the value of the constructed script TLV.
    for (TLV tlv : payloadTLVs) {
      scriptTLV.addTLVToValue(tlv);
    }
    return scriptTLV.toByteArray();
  }

  private static byte[] generateDefiniteLengthScript(int tag, ScriptChaining chainingValue, List<TLV> payloadTLVs) {
    Preconditions.checkForNull("payloadTLVs", payloadTLVs);
    ConstructedTLV scriptTLV = new ConstructedTLV(tag);

    scriptTLV.addTLVToValue(new PrimitiveTLV(CHAINING_TAG, Bytes.bytes(new int[]{chainingValue.getValue()})));

    for (TLV tlv : payloadTLVs) {
      scriptTLV.addTLVToValue(tlv);
    }
    return scriptTLV.toByteArray();
  }

  private static List<TLV> extractPayloadTLVsFromDefiniteLengthScript(int tag, byte[] script) {
    Preconditions.checkForNull("script", script);
    List<TLV> scriptTLVs = EUICCComprehensionTLVUtils.parseBytes(script);
    // The script must parse as exactly one top-level TLV with the expected tag; since AA & 1F is
    // 0A, AA reads as a one-byte tag. Trailing bytes or the other script's tag are rejected. The
    // value is parsed a second time to get the payload, so a chaining TLV, if present, is returned
    // among the payload TLVs.
    if (scriptTLVs.size() == 1 && scriptTLVs.get(0).getTag() == tag) {
      List<TLV> payloadTLVs = EUICCComprehensionTLVUtils.parseBytes(scriptTLVs.get(0).getValue());
      return payloadTLVs;
    } else {
      throw new IllegalArgumentException("Invalid script format detected: " + Bytes.hexString(script));
    }
  }

  private static byte[] generateIndefiniteLengthScript(int tag, List<TLV> payloadTLVs) {
    byte[] indefiniteLengthTag = Bytes.bytes(new int[]{tag});
    byte[] payload = new byte[0];

    for (TLV tlv : payloadTLVs) {
      payload = Bytes.concatenate(payload, tlv.toByteArray());
    }
    // Layout is tag, 80, the concatenated payload TLVs, then 00 00, for example AE 80 22 .. 00 00;
    // no length is computed.
    return Bytes.concatenate(indefiniteLengthTag, INDEFINITE_LENGTH_INDICATOR, payload, INDEFINITE_LENGTH_TRAILER);
  }

  private static byte[] generateIndefiniteLengthScript(int tag, ScriptChaining chainingValue, List<TLV> payloadTLVs) {
    byte[] indefiniteLengthTag = Bytes.bytes(new int[]{tag});
    // The chaining TLV starts the payload, before all the other TLVs.
    byte[] payload = new PrimitiveTLV(CHAINING_TAG, Bytes.bytes(new int[]{chainingValue.getValue()})).toByteArray();


    for (TLV tlv : payloadTLVs) {
      payload = Bytes.concatenate(payload, tlv.toByteArray());
    }
    return Bytes.concatenate(indefiniteLengthTag, INDEFINITE_LENGTH_INDICATOR, payload, INDEFINITE_LENGTH_TRAILER);
  }

  private static List<TLV> extractPayloadTLVsFromIndefiniteLengthScript(int tag, byte[] script) {
    byte[] expectedHeader = Bytes.concatenate(Bytes.bytes(new int[]{tag}), INDEFINITE_LENGTH_INDICATOR);

    // The header must be the tag byte followed by 80, for example AF 80 for a response script, and
    // the last two bytes must equal the 00 00 trailer.
    if (!Bytes.isEqual(Bytes.head(script, expectedHeader.length), expectedHeader)) {
      throw new IllegalArgumentException("Invalid script format detected: " + Bytes.hexString(script));
    }

    byte[] expectedTrailer = INDEFINITE_LENGTH_TRAILER;

    if (!Bytes.isEqual(Bytes.tail(script, INDEFINITE_LENGTH_TRAILER.length), expectedTrailer)) {
      throw new IllegalArgumentException("Invalid script format detected: " + Bytes.hexString(script));
    }
    // Strips the trailer, then the header, and parses what remains, so AE 80 00 00 yields an empty
    // list.
    byte[] payload = Bytes.allButFirst(Bytes.allButLast(script, expectedTrailer.length), expectedHeader.length);
    List<TLV> payloadTLVs = EUICCComprehensionTLVUtils.parseBytes(payload);
    return payloadTLVs;
  }

  private static byte[] cmdToBytes(ISOCommand cmd) {
    return cmd.toByteArray();
  }

  private static ISOCommand cmdFromBytes(byte[] cmd) {
    return new GenericISOCommand(cmd);
  }

  private static byte[] rspToBytes(ISOResponse rsp) {
    return rsp.toByteArray();
  }

  private static ISOResponse rspFromBytes(byte[] rsp) {
    // the last two bytes are SW1 and SW2, everything before them is response data
    byte[] data = Bytes.allButLast(rsp, 2);
    // Joins the first and then the second of the last two bytes, so 01 02 90 00 gives data 01 02
    // and status 0x9000.
    int sw = Bytes.bytesToInt(Bytes.concatenate(Bytes.head(Bytes.tail(rsp, 2), 1), Bytes.tail(Bytes.tail(rsp, 2), 1)));
    return new GenericISOResponse(data, sw);
  }
}
