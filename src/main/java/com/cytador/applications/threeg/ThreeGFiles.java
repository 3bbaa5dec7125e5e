package com.cytador.applications.threeg;

/**
 * This provides utility methods for accessing 3G specific files.
 */
public interface ThreeGFiles extends aspects.applications.threeg.terminal.ThreeGFiles
{
}
