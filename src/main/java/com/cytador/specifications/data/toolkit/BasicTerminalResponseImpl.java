/*
 * Parses a terminal response as a run of comprehension TLVs that fills the rest of the buffer,
 * keeps them in an unmodifiable list, and serialises by joining each TLV's bytes in order. Each
 * TLV is read by BasicComprehensionTLV.parse, which advances the shared buffer. A malformed or
 * truncated TLV ends the whole parse with DataFormatException.
 */
package com.cytador.specifications.data.toolkit;

import com.cytador.data.toolkit.BasicTerminalResponse;
import com.cytador.data.toolkit.ComprehensionTLV;
import com.cytador.simulation.DataFormatException;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Basic implementation of {@code BasicTerminalResponse}.
 */
public final class BasicTerminalResponseImpl implements BasicTerminalResponse {
  private final List<ComprehensionTLV> commandParameters;
  
  private BasicTerminalResponseImpl(List<ComprehensionTLV> commandParameters) {
    Preconditions.checkForNull("commandParameters", commandParameters);
    // Copying before wrapping keeps later changes to the caller's list out, which lets getTLVs
    // return the field directly.
    this.commandParameters = Collections.unmodifiableList(new ArrayList<ComprehensionTLV>(commandParameters));
  }

  /**
   * Parses a {@code BasicTerminalResponse} from bytes.
   * 
   * @throws DataFormatException
   */
  public static BasicTerminalResponseImpl parse(byte[] terminalResponseBytes) throws DataFormatException {
    return parse(ByteBuffer.wrap(terminalResponseBytes));
  }
  
  /**
   * Parses a {@code BasicTerminalResponse} from the current location in a byte buffer. The buffer's position
   * will increase according to the number of bytes read.
   * 
   * @throws DataFormatException
   */
  public static BasicTerminalResponseImpl parse(ByteBuffer buffer) throws DataFormatException {
    List<ComprehensionTLV> commandParameters = new ArrayList<>();
    // Each parse consumes at least a tag byte and a length byte, so the loop moves forward and
    // stops at the limit; an empty buffer gives an empty response.
    while (buffer.position() < buffer.limit()) {
      commandParameters.add(BasicComprehensionTLV.parse(buffer));
    }
    return new BasicTerminalResponseImpl(commandParameters);
  }

  @Override
  public List<ComprehensionTLV> getTLVs() {
    return commandParameters;
  }
  
  @Override
  public byte[] toByteArray() {
    byte[][] commandParameterBytes = new byte[commandParameters.size()][];
    for (int i=0; i<commandParameters.size(); i++) {
      commandParameterBytes[i] = commandParameters.get(i).toByteArray();
    }
    
    // Arrays are joined in list order, so the TLVs come out in the order they were parsed.
    return Bytes.concatenate(commandParameterBytes);
  }

  @Override
  public String toString() {
    return "TerminalResponse " + commandParameters;
  }

}
