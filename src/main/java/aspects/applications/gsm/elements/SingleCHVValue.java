/*
 * Holds a fixed eight-byte CHV field shown in hex; every constructor passes its string to
 * setValue, which stores the string's bytes padded with 0xff.
 */
package aspects.applications.gsm.elements;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;

/**
 * This class represents a Single CHV value.
 */
public class SingleCHVValue extends ByteFieldDI {

  static final long serialVersionUID = 3775708327159412380L;

  private static final int length = 8;
  
  public SingleCHVValue(){
    this(null);
  }

  public SingleCHVValue(String data){
    this("Single CHV", data);
  }
  
  public SingleCHVValue(String name, String data) {
    super(name, NumericCoding.HEX, length);
    setValue(data);
  }
  
  void setValue(String data){
    byte[] chv = {(byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff,
                  (byte)0xff, (byte)0xff, (byte)0xff, (byte)0xff};
    try {
      // Bytes come from the platform default charset, so "1234" gives 31 32 33 34 followed by four
      // 0xff bytes.
      System.arraycopy(data.getBytes(), 0, chv, 0, data.getBytes().length);
    }
    catch(Exception e) {
      // null or too long data leaves only the filler bytes
    }
    setValue(chv);
  }
  
  public int length(){
    return length;
  }

}
