package aspects.applications.gsm.elements;

import aspects.applications.threeg.elements.ThreeGIncreaseResponseData;

/**
 * The response to INCREASE: the new value of the increased record, then the 3-byte value added.
 * GSM 11.11 codes it as the 3G response does.
 */
public class GSMIncreaseResponseData extends ThreeGIncreaseResponseData
{
  static final long serialVersionUID = -3260750824418961427L;

  public GSMIncreaseResponseData()
  {
    // Adds no fields of its own; the layout and the parsing come wholly from the 3G class.
    super();
  }

  public GSMIncreaseResponseData(byte[] data)
  {
    super(data);
  }
}
