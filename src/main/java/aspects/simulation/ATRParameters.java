/*
 * Maps the coded FI, DI, II, PI1, PI2 and N values read from an ATR or PPS to effective
 * parameters, substituting a default when a code is -1 (absent), and checks whether effective
 * values fall in the accepted sets or ranges. The getters index fixed tables, so callers must pass
 * -1 or an in-range code.
 */
package aspects.simulation;

/**
 * Utility class that manages the application of ATR parameters
 *
 */
public class ATRParameters
{
    public static final int DEFAULT_F = 372;
    public static final float DEFAULT_D = 1.0f;
    public static final int DEFAULT_I = 50;
    public static final float DEFAULT_P = 5.0f;
    public static final int DEFAULT_N = 0;

    /**
     * Indexed by the 4-bit FI code; entries of -1 mark codes with no value, so getF returns -1 for
     * them.
     */
    private static final int[] F_TABLE = {372, 372, 558, 744, 1116, 1488, 1860, -1, -1, 512, 768, 1024, 1536, 2048, -1, -1};
    /**
     * Indexed by the 4-bit DI code, e.g. DI 3 gives 4 and DI 10 gives 0.5.
     */
    private static final float[] D_TABLE = {-1, 1, 2, 4, 8, 16, 32, 64, 12, 20, 0.5f, 0.25f, 0.125f, 0.0625f, 0.03125f, 0.015625f};
    private static final int[] I_TABLE = {25, 50, 100, -1};

    public static final int getF(int FI)
    {
        // FI must be -1 or 0 to 15; any other value throws ArrayIndexOutOfBoundsException.
        return (FI == -1) ? DEFAULT_F : F_TABLE[FI];
    }

    public static final float getD(int DI)
    {
        return (DI == -1) ? DEFAULT_D : D_TABLE[DI];
    }

    public static final int getI(int II)
    {
        switch (II)
        {
            case -1:
                return DEFAULT_I;
            case 3: // reserved
                return -1; // invalid
            default:
                // Codes other than -1 and 0 to 3 throw ArrayIndexOutOfBoundsException; e.g. II 1
                // gives 50.
                return I_TABLE[II];
        }
    }

    public static final float getP(int PI1, int PI2)
    {
        // PI2 specific mode
        if (PI2 != -1)
        {
            return PI2 * 0.1f; // P2
        }
        if (PI1 != -1)
        {
            return PI1; // PI1
        }
        // global value
        return DEFAULT_P; // P1
    }

    public static final int getN(int N)
    {
        switch (N)
        {
            case -1:
                return DEFAULT_N;
            default:
                return N;
        }
    }

    public static final boolean isFValid(int F)
    {
        for (int i = 0; i < F_TABLE.length; i++)
        {
            if (F == F_TABLE[i])
            {
                return true;
            }
        }
        return false;
    }

    public static final boolean isDValid(float D)
    {
        for (int i = 0; i < D_TABLE.length; i++)
        {
            if (D == D_TABLE[i])
            {
                return true;
            }
        }
        return false;
    }

    public static final boolean isIValid(int I)
    {
        for (int i = 0; i < I_TABLE.length; i++)
        {
            if (I == I_TABLE[i])
            {
                return true;
            }
        }
        return false;
    }

    public static final boolean isPValid(float P)
    {
        // valid range is 5 to 25
        float Ptimes10 = P * 10;
        // Compares P times ten, so 5.0 to 25.0 inclusive pass, while 4.9 gives about 49 and fails.
        return (Ptimes10 >= 50 && Ptimes10 <= 250);
    }
    
    public static final boolean isNValid(int N)
    {
        // N must fit in one unsigned byte.
        return (N >= 0 && N <=255);
    }
}
