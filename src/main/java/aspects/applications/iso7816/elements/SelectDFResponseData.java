package aspects.applications.iso7816.elements;

/** Parsed data returned in response to a SELECT operation where the
 * selected file is a directory file (DF). The interface provides a marker
 * for all classes representing directory file data.
 */
public interface SelectDFResponseData extends SelectResponseData
{
}
