package com.cytador.testresult;

import com.cytador.utilities.Preconditions;

/**
 * The result of one test: its result type, its description and an optional reason.
 */
public class TestResult
{
    private final ResultType resultType;
    private final String description;
    /**
     * The only field that can change after construction.
     */
    private String reason;

    /**
     * Creates a test result with no reason.
     *
     * @param resultType the result type; never null
     * @param description the description of the test; never null
     */
    public TestResult(ResultType resultType, String description)
    {
        // Both checks run before any field is set, so resultType and description are never null.
        Preconditions.checkForNull("resultType", resultType);
        Preconditions.checkForNull("description", description);
        this.resultType = resultType;
        this.description = description;
        this.reason = null;
    }

    /**
     * Sets the reason for the result; null means no reason.
     */
    public void setReason(String reason)
    {
        this.reason = reason;
    }

    /**
     * @return the reason for the result, or null if none was set
     */
    public String getReason()
    {
        return reason;
    }

    public String getDescription()
    {
        return description;
    }

    public ResultType getResultType()
    {
        return resultType;
    }
}
