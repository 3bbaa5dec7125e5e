package aspects.configuration;

/**
 * Provides a way for the <code>script</code>'s writer to add handling for responses to
 * Status Word SW1's that use subsequent sequence tag in SW2, e.g. '61nn' or '6cnn'.
 */
public interface WildCardResponseCode
{
  /**
   *Decodes the return values in SW1 and SW2.
   *@param SW1 The decoded SW1 value
   *@param SW2 The decoded SW2 value
   *@return Actions to take for the SW1 and SW2 values provided
   */
  public String decode(int SW1,int SW2);
}
