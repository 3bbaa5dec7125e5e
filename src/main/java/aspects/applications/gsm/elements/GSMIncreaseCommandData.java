package aspects.applications.gsm.elements;

import aspects.applications.threeg.elements.ThreeGIncreaseCommandData;

/**
 * The command data of INCREASE: the value to add, 3 bytes. GSM 11.11 codes it as the 3G command
 * does.
 */
public class GSMIncreaseCommandData extends ThreeGIncreaseCommandData
{
  static final long serialVersionUID = 1846072290613358270L;

  public GSMIncreaseCommandData(int value)
  {
    // All coding of the value is left to ThreeGIncreaseCommandData; nothing GSM-specific is added
    // here.
    super(value);
  }
}
