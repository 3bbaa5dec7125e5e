/*
 * Supplies enum codings for a two-bit clock level, with one label set for clock-stop level
 * preferences and another otherwise, each kept as a lazily created shared instance.
 */
package com.cytador.applications.threeg.fcpimpl;

import com.cytador.DDFRuntime.DDFEnumCoding;
import com.cytador.DDFRuntime.DDFEnumItem;

/**
 * A coding class for the clock level enum items
 */
public class CodingClockLevel extends DDFEnumCoding
{
    private static CodingClockLevel instance = null;
    private static CodingClockLevel clockStopInstance = null;
    private static boolean clockStop = false;
    public static CodingClockLevel getInstance(boolean clockStopVal)
    {
        // The flag is stored before any construction because the constructor reads it to choose
        // its labels, and it stays set for later direct constructor calls.
        clockStop = clockStopVal;
        // One shared instance per coding variant
        if( clockStopVal )
        {
            if( clockStopInstance == null )
            {
                clockStopInstance = new CodingClockLevel();
            }
            return (clockStopInstance);
        }
        if( instance == null )
        {
            instance = new CodingClockLevel();
        }
        return (instance);
    }

    public CodingClockLevel()
    {
        // Labels come from the static flag: false gives the Never/Unless set, true the
        // preferred-level set, both covering values 0 to 3.
        if (!clockStop)
        {
        addEnumItem(new DDFEnumItem(0x0, "Never"));
        addEnumItem(new DDFEnumItem(0x1, "Unless at high level"));
        addEnumItem(new DDFEnumItem(0x2, "Unless at low level"));
        addEnumItem(new DDFEnumItem(0x3, "RFU"));
        } else if (clockStop)
        {
            addEnumItem(new DDFEnumItem(0x0, "No prefered level"));
            addEnumItem(new DDFEnumItem(0x1, "High level prefered"));
            addEnumItem(new DDFEnumItem(0x2, "Low level prefered"));
            addEnumItem(new DDFEnumItem(0x3, "RFU"));
        }
    }
}
