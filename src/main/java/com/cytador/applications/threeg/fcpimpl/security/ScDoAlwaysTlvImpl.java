package com.cytador.applications.threeg.fcpimpl.security;

/**
 * <p> The ALWAYS BER-TLV element for the SC_DO security
 * model. </p>
 * 
 */
public class ScDoAlwaysTlvImpl extends ScDoTlvImpl {

    public static final String TLV_NAME = "Always";
    public static final int TLV_TAG = 0x90;

    /** Construct an always tag. */
    public ScDoAlwaysTlvImpl() {
        // Tag 0x90 with an empty value; the condition is carried by the tag alone.
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected void initialiseImpl() {
        super.initialiseImpl();

        // An always condition carries no data, so the value is reset to zero length.
        setValue(new byte[] {});
    }
}
