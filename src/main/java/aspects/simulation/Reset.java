package aspects.simulation;

/**
 * Reset types
 *
 */
public interface Reset
{
    /**
     * Reset
     * This is generally a cold reset as opposed to a warm reset (i.e. to intialise card to the start point)
     * Some systems where a partial reset is allowed such as a warm reset mean this definition is ambiguous
     */
    int RESET = 0;

    /** Cold reset */
    int COLD = 1;

    /** Warm reset */
    int WARM = 2;
}
