package com.cytador.simulation.impl.terminal.iso;

import com.cytador.utilities.ToStringSupport;

/**
 * Value object compared field by field, so it can be used in equality checks and hash-based
 * collections.
 */
public final class ISOSessionSettings  {
    private int protocol;
    private int f;
    private float d;
    private int n;

    public ISOSessionSettings(int protocol, int f, float d, int n) {
        this.protocol = protocol;
        this.f = f;
        this.d = d;
        this.n = n;
    }

    /**
     * Get the requested protocol.
     * @return the requested protocol.
     */
    public int getProtocol() {
        return protocol;
    }

    /**
     * Get the requested F parameter as int.
     * @return F as an int value.
     */
    public int getF() {
        return f;
    }

    /**
     * Get the requested D parameter.
     * @return D as a float value.
     */
    public float getD() {
        return d;
    }

    /**
     * Get the requested N parameter as int.
     * @return N as an int value containing the requested N value.
     */
    public int getN() {
        return n;
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        
        final ISOSessionSettings that = (ISOSessionSettings)obj;
        
        // Float.compare also treats NaN as equal to NaN, which keeps equals consistent with
        // hashCode.
        if (Float.compare(that.d, d) != 0) return false;
        if (f != that.f) return false;
        if (n != that.n) return false;
        return protocol == that.protocol;
    }
    
    @Override
    public int hashCode() {
        int result = protocol;
        result = 31 * result + f;
        // Maps +0.0f to 0; -0.0f is hashed from its bits, which matches Float.compare treating the
        // two zeros as different.
        result = 31 * result + (d != +0.0f ? Float.floatToIntBits(d) : 0);
        result = 31 * result + n;
        return result;
    }
    
    @Override
    public String toString() {
        return new ToStringSupport("ISO Session Settings")
                .addField("protocol", protocol)
                .addField("F", f)
                .addField("D", d)
                .addField("N", n).getDescription();
    }
    
}
