package aspects.applications.threeg.elements;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;

/** A single PIN value, padded with 0xFF to eight bytes.
*/
public class SinglePINValue extends ByteFieldDI
{
   /**
	* Needed to serialize
	*/
   static final long serialVersionUID = -6831852786888911027L;
  private static final int length = 8;

  public SinglePINValue()
  {
	this(null);
  }

  public SinglePINValue(String value)
  {
	this("Single PIN", value);
  }

  public SinglePINValue(String name, String value)
  {
	super(name, NumericCoding.HEX, length);
	setValue(value);
  }

  void setValue(String value)
  {
	// Unused positions stay 0xFF as padding.
	byte[] pin = new byte[] { -1, -1, -1, -1, -1, -1, -1, -1 };

	 try
	 {
		// A null value, or one longer than 8 bytes, throws here and is swallowed, so the PIN stays
		// all 0xFF.
		System.arraycopy(value.getBytes(), 0, pin, 0, value.getBytes().length);
	 } catch(Exception ex) {}
	 // This calls the byte[] overload of the base class, not this method again.
	 setValue(pin);
  }

  /** Returns the exact data length.
	@return The data length.
  */
  public int length()
  {
	return length;
  }
}
