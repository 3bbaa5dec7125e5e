/*
 * Runs an odd-instruction AUTHENTICATE exchange: the caller's data is wrapped in a TLV tagged 0x73
 * or 0x53, split into chained command blocks and sent, then the response TLV is fetched block by
 * block and reassembled. Each step checks the status word and stops on an unexpected one, leaving
 * that word in sw and the response data null. Both getters throw until run has started.
 */
package aspects.applications.threeg.procedures;

import aspects.applications.threeg.terminal.AuthenticateCommand;
import aspects.applications.threeg.terminal.Response;
import aspects.filesystem.DataBuffer;
import aspects.structure.tlv.BER_TLVLength;
import aspects.structure.util.DataUtil;

import com.cytador.iso7816.dataobject.BERTLVLengthUtils;
import com.cytador.utilities.ByteUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthenticationProcedure extends ThreeGTerminalProcedure {
  /**
   * Reused across the whole response phase; run switches it from first to next block and may set
   * Le on it, and none of this is reset between blocks.
   */
  private AuthenticateCommand authenticationResponseCommand = null;
  private AuthenticateCommand[] authenticationDataCommands = null;
  private byte[] data = null;
  private boolean procedureRun = false;
  /**
   * -1 until run sends a command; afterwards the status word of the last command actually sent.
   */
  private int sw = -1;

  private static final String NOT_RUN_MESSAGE = "Procedure hasn't been run yet.";
  
  private static AuthenticateCommand[] createCommands(int context, boolean structured, byte[] authenticationData) {
    if (context != 0x85 && context != 0x86) {
      throw new IllegalArgumentException("Context is not supported for odd instruction case.");
    }
    if (authenticationData == null) {
      throw new NullPointerException("Data is null");
    }
    byte[] tagBytes = ByteUtils.toByteArray(structured ? 0x73 : 0x53);
    int length = authenticationData.length;
    if (!BERTLVLengthUtils.isValid(length)) {
      throw new IllegalArgumentException("Length of data out of specified range.");
    }
    BER_TLVLength berTLVLength = new BER_TLVLength();
    berTLVLength.setEncodedLength(length);
    byte[] lengthBytes = berTLVLength.toByteArray();
    // Tag, length and value are joined first so the split below cuts across the encoded TLV, not
    // just the value.
    byte[] totalData = DataUtil.concatenate(tagBytes, lengthBytes);
    totalData = DataUtil.concatenate(totalData, authenticationData);
    List<AuthenticateCommand> authenticateCommands = new ArrayList<AuthenticateCommand>();
    int totalDataLength = totalData.length;
    // Example: a 600-byte TLV gives 600 / 255 = 2 full 255-byte blocks plus a 90-byte block, three
    // commands in all; 510 bytes gives exactly two with no remainder block.
    int numRequired = totalDataLength / 255;
    int numBytesLeft = totalDataLength % 255;
    for (int i = 0; i < numRequired; i++) {
      byte[] temp = new byte[255];
      System.arraycopy(totalData, i * 255, temp, 0, 255);
      AuthenticateCommand authenticateCommand = new AuthenticateCommand();
      authenticateCommand.data(temp);
      authenticateCommands.add(authenticateCommand);
    }
    if (numBytesLeft > 0) {
      byte[] temp = new byte[numBytesLeft];
      System.arraycopy(totalData, numRequired * 255, temp, 0, numBytesLeft);
      AuthenticateCommand authenticateCommand = new AuthenticateCommand();
      authenticateCommand.data(temp);
      authenticateCommands.add(authenticateCommand);
    }
    int size = authenticateCommands.size();
    AuthenticateCommand[] commands = new AuthenticateCommand[size];
    for (int i = 0; i < size; i++) {
      commands[i] = authenticateCommands.get(i);
      // Every block carries the same context and is marked as a next block; only block zero is
      // then also flagged as the first.
      commands[i].nextBlock(true).context(context);
    }
    commands[0].firstBlock(true);
    return commands;
  }
  
  /**
   * Only the odd instruction case is supported. The context is specified using parameters rather than the input
   * data.
   */
  public AuthenticationProcedure(int context, boolean structured, byte[] authenticationData) {
    if (context != 0x85 && context != 0x86) {
      throw new IllegalArgumentException("Context is not supported for odd instruction case.");
    }
    this.authenticationDataCommands = createCommands(context, structured, authenticationData);
    authenticationResponseCommand = new AuthenticateCommand().context(context);
  }
  
  protected void run() {
    procedureRun = true;

    // Intermediate blocks must answer 0x63F1 and the final block 0x62F3; any other word ends run
    // with data still null.
    for (int i = 0; i < authenticationDataCommands.length; i++) {
      Response response = getThreeGTerminalBehaviour().send(authenticationDataCommands[i]);
      sw = response.getStatusWord();
      if (i == authenticationDataCommands.length - 1) {
        if (sw != 0x62F3) {
          return;
        }
      } else if (sw != 0x63F1) {
        return;
      } 
    }
    data = null;
    // The response command is sent as a first block; 0x62F1 means more response data follows,
    // while 0x9000 or 91xx means it has all arrived.
    Response response = getThreeGTerminalBehaviour().send(authenticationResponseCommand.firstBlock(false));
    sw = response.getStatusWord();
    if (sw != 0x62F1 && !isCommandOver(sw)) {
      return;
    }
    DataBuffer db = new DataBuffer(new AuthenticateDataTagExtractor(), DataBuffer.BERTLV_LENGTH_EXTRACTOR, 
        response.getResponseData());
    // If the reply does not start with a 0x73 or 0x53 tag and a valid length, data stays null.
    if (!db.isValidTagLength()) return;
    if (isCommandOver(sw)) { // Whole response came in the first block, nothing more to send.
      convert(db);
      return;
    }
    // Full size of the response TLV as announced by its header, tag and length bytes included.
    int totalLengthLeft = db.getTagBytes().length + db.getLengthBytes().length + db.getRequiredLength();
    authenticationResponseCommand.nextBlock(false);
    while (true) {
      // Subtracts what the previous reply delivered before asking again. Example: a 4-byte header
      // plus 600 value bytes gives 604; after a 256-byte first reply 348 remain and Le is
      // untouched, after another 256 bytes 92 remain and Le becomes 92.
      totalLengthLeft -= response.getResponseData().length;
      if (totalLengthLeft <= 256) authenticationResponseCommand.le(totalLengthLeft);
      response = getThreeGTerminalBehaviour().send(authenticationResponseCommand);
      sw = response.getStatusWord();
      if (isCommandOver(sw)) {
        db.appendData(response.getResponseData());
        convert(db);
        return;
      }
      if (sw == 0x62F1) {
       db.appendData(response.getResponseData());
       continue;
      }
      // Any status other than completion or 0x62F1 aborts with data still null.
      return;
    }
  }
  
  private boolean isCommandOver(int sw) {
    // Example: 0x9000 and 0x9110 both count as finished; 0x62F1 does not.
    if (sw == 0x9000 || ((sw & 0xFF00) == 0x9100)) {
      return true;
    }
    return false;
  }
  
  private void convert(DataBuffer db) {
    // data is set only when the buffer reports its TLV complete; otherwise it stays null.
    if (!db.isDataComplete()) return;
    data = db.getCompletedData();
  }

  /** @throws IllegalStateException if the procedure hasn't been run yet. */
  public byte[] getAuthenticationResponseData() {
    // After run, null here means some step stopped early.
    if (!procedureRun) throw new IllegalStateException(NOT_RUN_MESSAGE);
    return data;
  }
  
  public int getLastStatusWord() {
    if (!procedureRun) throw new IllegalStateException(NOT_RUN_MESSAGE);
    return sw;
  }

  /**
   * Accepts only a single-byte 0x73 or 0x53 tag at the start of the response; anything else, or
   * null or empty input, yields null.
   */
  private static class AuthenticateDataTagExtractor implements DataBuffer.TagExtractor {
    public byte[] extract(byte[] data) {
      if (data == null || data.length <= 0) return null;
      int tag = data[0] & 0xFF;
      if (tag == 0x73 || tag == 0x53) {
        return new byte[] {data[0]};
      }
      return null;
    }
  }
}
