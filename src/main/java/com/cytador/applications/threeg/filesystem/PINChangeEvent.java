/*
 * Carries the Pin that called firePINChangeEvent as its event source.
 */
package com.cytador.applications.threeg.filesystem;

import java.util.EventObject;

public class PINChangeEvent extends EventObject
{
    protected PINChangeEvent(Object source)
    {
        super(source);
    }
}
