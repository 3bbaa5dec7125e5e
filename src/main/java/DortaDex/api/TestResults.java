package DortaDex.api;

/**
 * Interface for test results, implemented by <code>TerminalScriptBaseInternal</code>.
 */
public interface TestResults {
    /**
     * Result is unknown
     */
    public static final int NO_RESULT = 0;

    /**
     * Result for passed test
     */
    public static final int PASS = 1;

    /**
     * Result for failed test
     */
    public static final int FAIL = 2;
}
