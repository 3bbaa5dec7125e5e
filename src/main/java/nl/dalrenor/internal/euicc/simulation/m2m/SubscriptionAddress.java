/*
 * Pairs an MSISDN and an IMSI, both DigitString values held in final fields. Two addresses are
 * equal when both parts match. Either part may be null, and equals and hashCode treat null parts
 * consistently.
 */
package nl.dalrenor.internal.euicc.simulation.m2m;

/**
 * Represents a subscription address, consisting of an MSISDN and IMSI combination.
 */
public class SubscriptionAddress {

    private final DigitString msisdn;
    private final DigitString imsi;


    /**
     * The constructor does no null checks, so either digit string may be absent.
     */
    public SubscriptionAddress(DigitString msisdn, DigitString imsi) {
        this.msisdn = msisdn;
        this.imsi = imsi;
    }


    /**
     * Returns the MSISDN digits.
     *
     * @return the MSISDN digits.
     */
    public DigitString getMSISDN() {
        return msisdn;
    }


    /**
     * Returns the IMSI digits.
     *
     * @return the IMSI digits.
     */
    public DigitString getIMSI() {
        return imsi;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Comparing getClass() instead of using instanceof means an instance of a subclass never
        // equals a plain SubscriptionAddress.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SubscriptionAddress that = (SubscriptionAddress)o;

        // Two null MSISDNs count as a match; if only one side is null, the addresses differ.
        if (msisdn != null ? !msisdn.equals(that.msisdn) : that.msisdn != null) {
            return false;
        }
        return imsi != null ? imsi.equals(that.imsi) : that.imsi == null;

    }


    @Override
    public int hashCode() {
        // A null part contributes 0. For example, a null MSISDN gives 31 * 0 + imsi.hashCode(),
        // which is just the IMSI's hash. This matches equals, because equal objects have equal
        // parts.
        int result = msisdn != null ? msisdn.hashCode() : 0;
        result = 31 * result + (imsi != null ? imsi.hashCode() : 0);
        return result;
    }


    @Override
    public String toString() {
        return "SubscriptionAddress{" +
                "msisdn=" + msisdn +
                ", imsi=" + imsi +
                '}';
    }
}
