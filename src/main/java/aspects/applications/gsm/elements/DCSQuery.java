package aspects.applications.gsm.elements;

/** This interface is implemented by objects which can be queried for
  * details of their GSM 03.38 data coding scheme.  All SMS and CB DCS
  * elements must implement this interface. */
public interface DCSQuery
{
/** Does this element describe a UCS2 language encoding? */
    public boolean isUcs2();

/** Is this a packed text element? */
    public boolean isPacked();
}
