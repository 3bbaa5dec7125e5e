/*
 * Computes a CATTP PDU's 16-bit one's complement checksum: a copy, zero-padded to even length, is
 * summed as big-endian words, carries are folded back in, and the result is inverted.
 */
package aspects.applications.threeg.cattp;

import com.cytador.utilities.ByteUtils;

import java.util.Arrays;

public class CATTPUtils
{
  public static int calculateCheckSum(byte[] pdu)
  {
    byte[] input = (pdu.length % 2 != 0) ? Arrays.copyOf(pdu, pdu.length + 1) : pdu.clone();
    
    // Clearing the checksum field lets a PDU that already carries its checksum be rechecked; input
    // under 18 bytes throws here.
    input[16] = 0;
    input[17] = 0;
    
    int sum = 0;
    int word;
    for (int i = 0; i < input.length; i += 2)
    {
      word = ((input[i] << 8) & 0xFF00) + (input[i + 1] & 0xFF);
      sum = sum + word;
    }
    
    while ((sum >> 16) != 0)
    {
      sum = (sum & 0xFFFF) + (sum >> 16);
    }
    
    sum = ~sum;
    
    // now get the low 16 bits of sum and return
    return ByteUtils.twoBytesToInt((byte)((sum & 0xFF00) >> 8), (byte)(sum & 0xFF));
  }
}
