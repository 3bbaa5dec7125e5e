package aspects.applications.gsm.elements;

import aspects.structure.data.BitFieldDI;
import aspects.structure.data.LengthProvider;
import aspects.structure.util.CloneManager;
import aspects.structure.util.Copyable;

/**
 * A length provider for the Validity Period values.
 */
class ValidityPeriodLP implements LengthProvider
{
  static final long serialVersionUID = 5437006002851027709L;
  
  /**
   * This is the same field object the owning element holds, so the required length follows its
   * current value.
   */
  private BitFieldDI vpf;
  
  public ValidityPeriodLP(BitFieldDI vpf)
  {
    this.vpf = vpf;
  } // end ValidityPeriodLP(vpf)
  
  /**
   * {@inheritDoc}
   */
  public void lengthChanging(int length) throws IllegalArgumentException
  {
    // Do nothing.
  }
  
  /**
   * {@inheritDoc}
   */
  public int getRequiredLength(byte[] availableData)
  {
    // Depending on the value of the vpf, the Validity Period must be a particular
    // length.
    boolean[] vpfArray = vpf.toBitArray();
    // Anything other than exactly two bits is rejected with an exception rather than treated as
    // zero length.
    if (vpfArray == null ||
        vpfArray.length != 2)
      throw new IllegalArgumentException(
        "vpf must consist of two bits");
    // VPF == 01 or VPF == 11 means a seven octet validity period.
    if ((!vpfArray[0] && vpfArray[1]) || (vpfArray[0] && vpfArray[1]))
      return 7;
    // VPF == 10 means a single octet validity period.
    // VPF == 00 means validity period not present.
    if (vpfArray[0] && !vpfArray[1])
      return 1;
    // Overall mapping: 00 gives 0, 10 gives 1, and 01 or 11 give 7. availableData is never
    // consulted.
    return 0;
  } // end getRequiredLength(availableData)
  
  /**
   * {@inheritDoc}
   */
  public void lengthChanged(int length)
  {
    // Do nothing.
  } // end lengthChanged(length)
  
  public Copyable createCopy(CloneManager manager)
  {
    try 
    {
      // This is a shallow copy. vpf is replaced below so the copy follows the copied field, not
      // the original one.
      ValidityPeriodLP copy = (ValidityPeriodLP) super.clone();
      // The copy is registered before vpf is copied, so the manager already maps this provider to
      // its copy.
      manager.put(this, copy);
      copy.vpf = (BitFieldDI) manager.getCopy(vpf);
      return copy;
    } // end try
    catch (CloneNotSupportedException cnse)
    {
      throw new InternalError("Error in ByteValueLP.createCopy()");
    } // end catch
  } // end createCopy(manager)
} // end class ValidityPeriodLP
