/*
 * AND template TLV (tag 0xAF) that passes its name and tag to ScDoTemplateTlvImpl and adds no
 * behaviour of its own.
 */
package com.cytador.applications.threeg.fcpimpl.security;

public class AndTemplateTlvImpl extends ScDoTemplateTlvImpl {
    
    public static final String TLV_NAME = "AND Template";
    public static final int TLV_TAG = 0xaf;
    
    public AndTemplateTlvImpl() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
}
