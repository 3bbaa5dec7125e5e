package aspects.applications.iso7816.elements;

import aspects.structure.Item;
import aspects.structure.data.DataHandler;

/** Parsed data returned in response to a SELECT operation. The data in the
 * returned object depends on the type of file that was selected. All such
 * data objects must be able to return such information.
 */
public interface SelectResponseData extends Item, DataHandler
{
    /**
     * Callers use these to decide whether to treat the result as DF or EF data.
     */
    boolean isDedicatedFile();
    boolean isElementaryFile();
}
