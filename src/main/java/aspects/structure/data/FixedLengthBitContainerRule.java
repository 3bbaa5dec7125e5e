/*
 * Container rule of constant size. calculateLength gives fixedLength once the container is
 * initialised and 0 before that, while calculateMaxLength always gives fixedLength.
 */
package aspects.structure.data;

public class FixedLengthBitContainerRule extends BaseBitContainerRule
{
  private int fixedLength;


  public FixedLengthBitContainerRule(int fixedLength, boolean packingEnabled,
                                     boolean msbFirstDirection)
  {
    super(packingEnabled, msbFirstDirection);

    this.fixedLength = fixedLength;
  }


  public int calculateLength(BitContainer container)
  {
    return (container.isInitialised() ? fixedLength : 0);
  }


  public int calculateMaxLength(BitContainer container)
  {
    return fixedLength;
  }
}
