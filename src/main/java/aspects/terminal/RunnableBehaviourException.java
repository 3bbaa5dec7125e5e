package aspects.terminal;

import aspects.structure.misc.TestResult;

/**
 * This exception is thrown within the context of a {@link RunnableBehaviour#run(Variable[])} call. If an object run
 * throws an exception instead of completing normally then RunnableBehaviourException (or a subclass) must be thrown.
 *
 * @see RunnableBehaviour#execute(Variable[])
 * @see RunnableBehaviour#run(Variable[])
 * @see RunnableBehaviour
 */
public class RunnableBehaviourException extends RuntimeException {
    /**
     * Null until one of the constructors sets it; a null result passed in is kept as null and
     * returned unchanged by getTestResult.
     */
    private TestResult testResult;

    /**
     * Constructs a runnable behaviour exception from a test result overriding the value returned by {@link RunnableBehaviour#execute(Variable[])}
     *
     * @param result the test result to be returned
     */
    public RunnableBehaviourException(TestResult result) {

        testResult = result;
    }

    /**
     * Constructs a runnable behaviour exception from a String constant to be returned by {@link RunnableBehaviour#execute(Variable[])}
     *
     * @param label the label of the test result to be returned. {@link RunnableBehaviour#execute(Variable[])}
     */
    public RunnableBehaviourException(String label) {
        this(new TestResult(label));
    }

    /**
     * Constructs a runnable behaviour exception from as caught exception cause to be returned as a test result by {@link RunnableBehaviour#execute(Variable[])}
     *
     * @param cause  the excepion to be contained
     * @param result {@link RunnableBehaviour#execute(Variable[])}
     */
    public RunnableBehaviourException(Throwable cause, TestResult result) {
        // The cause is kept by RuntimeException so it stays reachable through getCause alongside
        // the test result.
        super(cause);

        testResult = result;
    }

    /**
     * get the contained test result.
     *
     * @return the test result
     */
    public TestResult getTestResult() {

        return testResult;
    }
}
