/*
 * Receives Pin change events; firePINChangeEvent calls each added listener in list order.
 */
package com.cytador.applications.threeg.filesystem;

import java.util.EventListener;

public interface PINChangeListener extends EventListener
{
    public void pinChanged(PINChangeEvent event);
}
