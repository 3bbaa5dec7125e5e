package aspects.applications.iso7816.elements;

/** Parsed data returned in response to a SELECT operation where the
 * selected file is an elementary file (EF). The interface provides methods
 * to allow discovery of the EF type.
 */
public interface SelectEFResponseData extends SelectResponseData
{
    /**
     * These report which kind of elementary-file structure the selected EF has.
     */
    boolean isTransparentFile();
    boolean isLinearFixedFile();
    boolean isCyclicFile();
    boolean isLinearVariableFile();
}
