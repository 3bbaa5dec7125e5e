/*
 * Provides one shared enum coding for a one-bit clock stop flag, mapping 0 to not allowed and 1 to
 * allowed, created on the first getInstance call.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

/**
 * A coding class for the clock stop enum items
 */
public class CodingClockStop extends DDFEnumCoding
{
    private static CodingClockStop instance = null;

    public static CodingClockStop getInstance()
    {
        if( instance == null )
        {
            instance = new CodingClockStop();
        }
        return (instance);
    }

    public CodingClockStop()
    {
        addEnumItem(new DDFEnumItem(0x0, "Clock stop not allowed"));
        addEnumItem(new DDFEnumItem(0x1, "Clock stop allowed"));
    }
}
