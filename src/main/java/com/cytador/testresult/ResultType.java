package com.cytador.testresult;

import com.cytador.utilities.Preconditions;

/**
 * class ResultType
 */
public class ResultType implements Comparable
{

    /**
     * Factory method - to get a ResultType by ID (description).
     * 
     * @param description ID of ResultType required.
     * 
     * @return ResultType associated with description, or null if not found.
     */
    public static final ResultType getResultType(String description)
    {
        // Null or an unmatched description falls through every branch and returns null, since
        // equals on a non-null description never matches null. Matching is exact and case
        // sensitive.
        if (PASS.getDescription().equals(description))
        {
            return PASS;
        }
        else if (FAIL.getDescription().equals(description))
        {
            return FAIL;
        }
        else if (UNKNOWN.getDescription().equals(description))
        {
            return UNKNOWN;
        }
        else if (PENDING.getDescription().equals(description))
        {
            return PENDING;
        }
        else if (NOT_PERFORMED.getDescription().equals(description))
        {
            return NOT_PERFORMED;
        }
        else if (NO_RESULT.getDescription().equals(description))
        {
            return NO_RESULT;
        }

        return null;
    }


    /**
     * Factory method - takes two results, and returns the one with the highest
     * priority.
     * 
     *  @param pass1 First result type to check.
     *  @param pass2 Second result type to check.
     *  
     *  @return Result type with the higher priority.
     */
    public static ResultType getHighestPriority(ResultType pass1, ResultType pass2)
    {
        // A null first argument yields the second unchanged, which may itself be null, so two
        // nulls give null.
        if (pass1 == null)
        {
            return pass2;
        }

        // On equal priority the first argument wins, so the result is stable when both have the
        // same rank.
        if ((pass2 != null) && (pass1.compareTo(pass2) < 0))
        {
            return pass2;
        }

        return pass1;
    }


    /**
     * Constructor
     * 
     * Do not use, use the static instances...
     */
    private ResultType(String result, int priority)
    {
        // Description must be non-null because equals and hashCode dereference it without
        // checking.
        Preconditions.checkForNull("result", result);
        description = result;
        this.priority = priority;
    }


    /**
     * Static instance - need for a valid possible result.
     */
    public static final ResultType NO_RESULT = new ResultType("No Result", -1);

    /**
     * Static instance - test not performed
     */
    public static final ResultType NOT_PERFORMED = new ResultType("Not Performed", 0);

    /**
     * Static instance - actual test passed
     */
    public static final ResultType PASS = new ResultType("Pass", 1);

    /**
     * Static instance - test currently owned.
     */
    public static final ResultType PENDING = new ResultType("Pending", 2);

    /**
     * Result not known at this level.
     */
    public static final ResultType UNKNOWN = new ResultType("Unknown", 3);

    /**
     * Static instance - actual test failed
     */
    public static final ResultType FAIL = new ResultType("Fail", 4);

    /**
     * Return string describing ResultType
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Allows Results to be compared, based on priority.
     */
    public int compareTo(Object o)
    {
        ResultType otherResult = (ResultType)o;

        // Subtraction is safe from overflow only because priorities stay in the small range -1 to
        // 4. For example FAIL against PASS gives 4 - 1 = 3, so FAIL ranks higher. A non-ResultType
        // argument throws ClassCastException.
        return priority - otherResult.priority;
    }


    /**
     * String representation of result type.
     */
    public String toString()
    {
        return "Result type " + description;
    }


    /**
     * Equals method, takes description and priority into account.
     */
    public boolean equals(Object obj)
    {
        // A null argument fails the instanceof test, so equals(null) returns false.
        if (!(obj instanceof ResultType))
        {
            return false;
        }

        // Compare descriptors and priority.
        ResultType otherResultType = (ResultType)obj;

        return (otherResultType.priority == this.priority) && otherResultType.description.equals(this.description);
    }


    // --------------------------------------------------------
    // Private variables.
    // --------------------------------------------------------
    /**
     * String describing ResultType.
     */
    private String description = null;

    /**
     * Priority, higher value is higher priority.
     */
    private int priority = 0;


    /**
     * Method for hashing functions etc.
     */
    public int hashCode()
    {
        int result = 17;
        // Uses the same two fields as equals, so equal instances always hash alike.
        result = 37 * result + this.description.hashCode();
        result = 37 * result + this.priority;

        return result;
    }
}
