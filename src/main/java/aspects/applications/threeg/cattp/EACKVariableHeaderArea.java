package aspects.applications.threeg.cattp;

import com.cytador.utilities.ByteArrayBuilder;
import com.cytador.utilities.ByteUtils;
import com.cytador.utilities.Preconditions;

/**
 * CATTP Extended Acknowledgement PDU (EACK PDU) variable header area.
 * <p>
 * Describes positively received PDU sequence numbers.
 * </p>
 */
public class EACKVariableHeaderArea
{
  private final int[] sequenceNumbers;
  
  
  /**
   * Creates a EACKVariableHeaderArea of the supplied sequence numbers.
   * 
   * @param sequenceNumbers
   */
  public EACKVariableHeaderArea(int...sequenceNumbers)
  {
    for (int sequenceNumber : sequenceNumbers)
    {
      // Each number must fit two bytes, 0 to 65535; the array is kept as passed, not copied.
      Preconditions.checkRange("Out of sequence PDU sequence number", sequenceNumber, 0, 65535);
    }
    
    this.sequenceNumbers = sequenceNumbers;
  }
  
  
  /**
   * Creates an EACKVariableHeaderArea from a byte array
   * 
   * @param variableHeaderArea bytes of valid EACK variable header area
   */
  public EACKVariableHeaderArea(byte[] variableHeaderArea)
  {
    // Odd lengths are rejected; an empty array gives zero sequence numbers.
    Preconditions.check(isValid(variableHeaderArea), "variable header area must contain a multiple of 2 bytes");
    
    sequenceNumbers = new int[variableHeaderArea.length / 2];
    for (int i = 0; i < sequenceNumbers.length; i++)
    {
      int firstIndex = i * 2;
      // Big-endian pairs: bytes 0x01 0x02 give 258.
      sequenceNumbers[i] = ByteUtils.twoBytesToInt(variableHeaderArea[firstIndex], variableHeaderArea[firstIndex + 1]);
    }
  }
  
  
  /**
   * Returns {@code true} if the supplied byte array contains a valid EACK variable header area.
   * 
   * @param variableHeaderArea byte array to be tested for validity
   * @return {@code true} if the supplied byte array contains a valid EACK variable header area.
   */
  public static boolean isValid(byte[] variableHeaderArea)
  {
    // Only the length is checked; any even length, including zero, passes.
    return variableHeaderArea.length % 2 == 0;
  }
  
  
  /**
   * Returns the number of sequence numbers in the variable header area.
   * 
   * @return the number of sequence numbers in the variable header area.
   */
  public int getSequenceNumberCount()
  {
    return sequenceNumbers.length;
  }
  
  
  /**
   * Returns the positive received PDU sequence number at the specified index.
   * 
   * @param index index of sequence number to return
   * @return the positive received PDU sequence number at the specified index.
   */
  public int getSequenceNumber(int index)
  {
    return sequenceNumbers[index];
  }
  
  
  /**
   * Returns a byte array representation of the EACK variable header area
   * 
   * @return a byte array representation of the EACK variable header area
   */
  public byte[] toByteArray()
  {
    // Each number becomes two big-endian bytes, so the output length is twice the count.
    ByteArrayBuilder builder = new ByteArrayBuilder(sequenceNumbers.length * 2);
    for (int sequenceNumber : sequenceNumbers)
    {
      builder.add(ByteUtils.splitTwoBytes(sequenceNumber));
    }
    return builder.build();
  }
}
