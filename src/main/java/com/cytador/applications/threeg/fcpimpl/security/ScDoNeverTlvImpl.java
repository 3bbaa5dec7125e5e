package com.cytador.applications.threeg.fcpimpl.security;

/**
 * <p> The NEVER BER-TLV element for the SC_DO security
 * model. </p>
 * 
 */
public class ScDoNeverTlvImpl extends ScDoTlvImpl {

    public static final String TLV_NAME = "Never";
    public static final int TLV_TAG = 0x97;

    /** Construct a never tag. */
    public ScDoNeverTlvImpl() {
        // Tag 0x97 with an empty value; the condition is carried by the tag alone.
        super(TLV_NAME, TLV_TAG);
        initialise();
    }

    protected void initialiseImpl() {

        super.initialiseImpl();
        // A never condition carries no data, so the value is reset to zero length.
        setValue(new byte[] {});
    }
}
