package aspects.structure.data;

/**
 * This is a special coding for boolean values that have
 * enumeratal values.
 * 
 */
public class BooleanEnumCoding extends BitEnumCoding {
  static final long serialVersionUID = 8067608488687944784L;

  /** A coder that codes a boolean as "True" or "False" */
  public static final BitCoding TRUE_FALSE = new BooleanEnumCoding();
  /** A coder that codes a boolean as "Yes" or "No" */
  public static final BitCoding YES_NO = new BooleanEnumCoding("Yes", "No");
  /** A coder that codes a boolean as "On" or "Off" */
  public static final BitCoding ON_OFF = new BooleanEnumCoding("On", "Off");
  
  /**
   * Creates the coder with "True" and "False" coding.
   */
  public BooleanEnumCoding() {
    // Delegates so that every instance registers exactly one true and one false entry.
    this("True", "False");
  }
  
  /**
   * Creates the coder with the two codes supplied.
   * 
   * @param trueValue The string to use to represent a set bit
   * @param falseValue The string to use to represent an unset bit
   * @exception IllegalArgumentException When an illegal argument is supplied
   */
  public BooleanEnumCoding(String trueValue, String falseValue) throws IllegalArgumentException {
    // True is added before false; the order of enum items is the order offered for editing.
    addEnumItem(true, trueValue);
    addEnumItem(false, falseValue);
  }
}
