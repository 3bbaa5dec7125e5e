package aspects.applications.threeg.elements;

/**
 * Answers what one data coding scheme byte says about how text is encoded.
 */
public interface DCSQuery {
    /** @return true if the Data Coding Scheme indicates the 16-bit UCS2 character set.
     */
    public boolean isUcs2();

    /** @return true if the Data Coding Scheme indicates packed GSM 7-bit alphabet.
     */
    public boolean isPacked();

    /**
     * @return true if the Data Coding Scheme indicates 8-bit data, else false
     */
    public boolean is8Bit();
}
