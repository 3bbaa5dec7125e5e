package nl.dalrenor.api.simulation.terminal.gp.amendmentc.commands;

/**
 * Holds the data for one recognition algorithm, either string or pattern recognition. The two is
 * methods say which of the getter groups carries data.
 */
public interface RecognitionAlgorithm {

    /**
     * @return true if this object contains string recognition data.
     */
    boolean isStringRecognition();

    /**
     * @return true if this object contains pattern recognition data.
     */
    boolean isPatternRecognition();

    /**
     * @return the pattern mask.
     */
    byte[] getPatternMask();

    /**
     * @return the pattern reference data.
     */
    byte[] getPatternReferenceData();

    /**
     * @return the String Offset.
     */
    int getStringOffset();

    /**
     * @return the String Pattern.
     */
    byte[] getStringPattern();

}
