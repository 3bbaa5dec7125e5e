package aspects.applications.gsm.elements;

import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.util.Groups;

/**
 * The unblock chv value consists of:
 * <ul>
 * <li>UNBLOCK CHV value
 * <li>New CHV value
 * </ul>
 */
public class UnblockCHVValue extends DataGroup
{
  static final long serialVersionUID = -952052900151788476L;

  private static final String UNBLOCK_CHV_NAME = "UNBLOCK CHV value";
  private static final String NEW_CHV_NAME = "New CHV value";
  
  /**
   * One shared template. Item order fixes the layout: the unblock value first, then the new value.
   */
  private static DataItemTemplate template;
  
  static
  {
    template = new DataItemTemplate();
    template.addItem(new SingleCHVValue(UNBLOCK_CHV_NAME));
    template.addItem(new SingleCHVValue(NEW_CHV_NAME));
  }
  
  /**
   * The default constructor. The values of the CHV's are set to null.
   */
  public UnblockCHVValue()
  {
    // Both values are passed on to setValue as null.
    this(null, null);
  }
  
  /**
   * An alternative constructor which sets the values for the CHV's.
   * @param unblockValue The value of the UNBLOCK CHV
   * @param newValue The value of the New CHV
   */
  public UnblockCHVValue(String unblockValue, String newValue)
  {
    super("Unblock CHV data", template);
    // Must run before unblockCHV() and newCHV(), which find their items by name.
    initialise();
    unblockCHV().setValue(unblockValue);
    newCHV().setValue(newValue);
  }
  
  /**
   * Returns the UNBLOCK CHV.
   * @return the UNBLOCK CHV
   */
  private SingleCHVValue unblockCHV()
  {
    // Index 0 selects the first item with this name.
    return (SingleCHVValue) Groups.find(this, UNBLOCK_CHV_NAME, 0);
  }
  
  /**
   * Returns the New CHV.
   * @return the new CHV
   */
  private SingleCHVValue newCHV()
  {
    return (SingleCHVValue) Groups.find(this, NEW_CHV_NAME, 0);
  }
  
}
