package com.cytador.DDFRuntime;

/**
 * The Class CodingUcs2Text. This class forms derived field coder that produces a string from UCS2 character codes.
 * <p/>
 * <p>The DCS is fixed to UCS2, so only the constructor is needed.</p>
 */
public class CodingUcs2Text extends DCSTextCoding {
    /**
     * One SMS_DCS is shared by every instance, and the static block sets it to UCS2 before any
     * constructor can run.
     */
    private static SMS_DCS DCS = new SMS_DCS();


    static {
        DCS.ucs2(); //set the text coding to UCS2.
    }

    /**
     * The constructor. Uses a UCS2 <code>SMS_DCS</code>.
     */
    public CodingUcs2Text() {

        super(DCS);
    }
}
