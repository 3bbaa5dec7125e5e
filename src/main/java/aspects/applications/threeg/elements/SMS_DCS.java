package aspects.applications.threeg.elements;

import com.cytador.data.internal.WildCardBinary;
import com.cytador.utilities.ByteUtils;

import java.io.Serializable;

 /** Class used to store and get data about the Data Coding Scheme.
 */
public class SMS_DCS implements DCSQuery, Serializable
{
 /**
 Needed to serialize
*/
 static final long serialVersionUID = 6196457226019704298L;

 /** Field holding the DCS value */
 int value;

  /** Constructor with zero as value */
  public SMS_DCS ()
  {
	this.value = 0;
  }

  /** Constructor with option to put already a value into the DCS object. */
  public SMS_DCS (int dcs)
  {
	// Only the low 8 bits are kept, so 0x1F5 becomes 0xF5.
	value = (dcs & 0xFF);
  }

  /** Setter for DCS value. */
  public boolean setValue (int dcs)
  {
	// Values outside 0 to 255, including negative ones, are rejected and leave the value
	// unchanged.
	if ( (dcs & 0xFFFFFF00) == 0)
	{
	  value = dcs;
	  return true;
	}
	else
	{
	  return false;
	}
  }

  /** Getter for DCS value. */
  public int getValue ()
  {
	return value;
  }

  /** Methods verifies if the DCS payload is packed or unpacked. */
  public boolean isPacked ()
  {
	/* These tests check if the data coding scheme
	   is packed or not, for the cases specified in
	   the GSM 03.38 spec. */

	/* If bit 7 == 0 */
	/* and bits 3 and 2 == 00 or 11 -> Packed. */
	int[] maskCC_bit_conditions =
		{
		0x00, 0x0C, 0x40, 0x4C};
	// Mask 0xCC keeps bits 7, 6, 3 and 2. Bit 6 may be either value, which is why 0x40 and 0x4C
	// are also in the list.
	int maskedByte = value & 0xCC;
	for (int i = 0; i < maskCC_bit_conditions.length; i++)
	{
	  if (maskedByte == maskCC_bit_conditions[i])
	  {
		return true;
	  }
	}

	/* If bits 7,6,5,4 == 1000  -> Packed. */
	/* If bits 7,6,5,4 == 1001  -> Packed. */
	/* If bits 7,6,5,4 == 1010  -> Packed. */
	/* If bits 7,6,5,4 == 1011  -> Packed. */
	/* If bits 7,6,5,4 == 1100  -> Packed. */
	/* If bits 7,6,5,4 == 1101  -> Packed. */
	int[] maskF0_bit_conditions =
		{
		0x80, 0x90, 0xA0, 0xB0, 0xC0, 0xD0};
	maskedByte = value & 0xF0;
	for (int i = 0; i < maskF0_bit_conditions.length; i++)
	{
	  if (maskedByte == maskF0_bit_conditions[i])
	  {
		return true;
	  }
	}

	/* If bits 7,6,5,4 == 1111 and bit 2 == 0 -> Packed */
	if ( (value & 0xF4) == 0xF0)
		return true;

	/* Else return false. */
	return false;
  }

  public void packed (boolean flag)
  {
	if (flag == true)
	{
	  // Bits 3 and 2 are cleared to 00; outside group 1111 bits 7 and 6 are cleared too, so for
	  // example 0xF5 becomes 0xF1 and 0x45 becomes 0x01.
	  value = ((value & 0xF0) == 0xF0) ? (value & 0xF3) : (value & 0x33);
	}
	else
	   value = value & 0x33 | 0x04;
  }

  /** Methods verifies if the DCS payload is UCS2 coded */
  public boolean isUcs2 ()
  {
	/* If bit 7 == 0 */
	/* and bits 3 and 2 == 1 0  -> Ucs2. */
	int[] maskCC_bit_conditions =
		{
		0x08, 0x48};

	int maskedByte = value & 0xCC;

	for (int i = 0; i < maskCC_bit_conditions.length; i++)
	{
	  if (maskedByte == maskCC_bit_conditions[i])
	  {
		return true;
	  }
	}

	/* If bits 7,6,5,4 == 1110  -> Ucs2. */
	if ( (value & 0xF0) == 0xE0)
	   return true;

	/* Else return false. */
	return false;
  }

  public boolean is8Bit ()
  {
	byte[] byteValue = new byte[]
		{
		ByteUtils.toByte(value)};

	if (new WildCardBinary("00xx01xx").matches(byteValue)
		|| new WildCardBinary("01xx01xx").matches(byteValue)
		|| new WildCardBinary("111101xx").matches(byteValue)
		)
	{
	  return true;
	}
	return false;
  }

  public void ucs2 ()
  {
	// Only the low two bits are kept, and then bit 3 is set, so 0xF7 becomes 0x0B.
	value = value & 0x03 | 0x08;
  }

}
