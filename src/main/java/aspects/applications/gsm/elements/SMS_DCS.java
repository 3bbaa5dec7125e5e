package aspects.applications.gsm.elements;

import java.io.Serializable;

/**
 * SMS Data Coding Scheme
 */

public class SMS_DCS implements DCSQuery,Serializable {
  
  static final long serialVersionUID = 6196457226019704298L;

  int value;
  
  /**
  * Creates a new SMS_DCS object with the default value 0.
  */
  public SMS_DCS(){
    value = 0;
  }

/**
 * Creates a new SMS_DCS object with the specified initial value. When the
 * parameter value was larger than 0xff, only the lowest order byte is used.
 * @param dcs the data coding scheme value.
 */
  public SMS_DCS(int dcs){
    // Only the low byte is kept; for example 0x1F4 becomes 0xF4.
    value = dcs & 0xff;
  }
/**
 * Sets the (effective) SMS_DCS from the specified value (0-255)
 * @param dcs the data coding scheme value.
 * @return true if only the lower order byte is used.
 */
  public boolean setValue(int dcs){
    // Values above 0xFF are rejected and leave the current value unchanged, whereas the
    // constructor truncates them.
    if ((dcs&0xffffff00)==0) {
      value = dcs;
      return true;
    }
    else return false;
  }
  /**
  * Returns the value of this data coding scheme.
  */
  public int getValue(){
    return value;
  }
 /**
  * Queries the packed mode of this data coding scheme.
  * @return True, if the packed mode is used. Otherwise, false is returned.
  */
  public boolean isPacked(){
    // Bits 2-3 of the coding groups must be zero, or in group 0xF0 bits 2-7 must be 1111 00; other
    // groups count as unpacked.
    if ((value&0xCC)==0) return true;
    else if ((value&0xC0)==0x40) return true;
    else if ((value&0xC0)==0x80) return true;
    else if ((value&0xFC)==0xF0) return true;
    else return false;
  }
 /**
 * Sets the packed mode to the value specified by the parameter.
 * @param flag If true, the packed mode is activated.
 * If false, the unpacked mode is set.
 */
  public void packed(boolean flag){
    if (flag) {
      // Bits 2-3 are cleared, and bits 6-7 too unless the group is 0xF0; the two lowest bits are
      // kept. For example 0xF5 becomes 0xF1 and 0x45 becomes 0x01.
      value = ((value&0xF0)==0xF0) ? (value&0xF3) : (value&0x33);
    }
    else {
      value &= 0x33;
      // Bit 2 is set after clearing; for example 0x01 becomes 0x05.
      value |= 4;
    }
  }
  /**
  * Returns true if coding is UCS2, otherwise false.
  */
  public boolean isUcs2(){
    if ((value&0xCC)==0x08) return true;
    else return false;
  }
  /**
  * Sets the value to UCS2 coding, the two lowest order bits remain unchanged.
  */
  public void ucs2(){
    // Only the two lowest bits remain before bit 3 is set; for example 0x17 becomes 0x0B.
    value = value&3;
    value |= 8;
  }

}
