package aspects.structure.data;

/**
 * A string that is designed to be a 'label' for a set of fields etc.
 */
public class LabelDI extends StringDI
{
  static final long serialVersionUID = -3435935319488786534L;
  
  /**
   * Creates a LabelDI containing the given string.  Note that this may have
   * embedded '\n' sequences in it.
   */
  public LabelDI(String message)
  {
    // "Label" is always used as the field name; the message becomes the value.
    super("Label", message);
  }
}
