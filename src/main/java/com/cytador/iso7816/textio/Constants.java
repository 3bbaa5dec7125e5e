/*
 * Keywords of the text APDU trace: the format name written as the header, then the tag that opens
 * each record line.
 */
package com.cytador.iso7816.textio;

public class Constants
{
    public static final String FORMAT_NAME = "ISO7816_APDU";
    public static final String RST = "RST";
    public static final String ATR = "ATR";
    public static final String PPSREQUEST = "PPSREQUEST";
    public static final String PPSRESPONSE = "PPSRESPONSE";
    public static final String CMD = "CMD";
    public static final String RSP = "RSP";
}
