package com.cytador.utilities;

/**
 * Represents an item that can be disposed.
 */
public interface Disposable
{

    /**
     * Disposes of this.
     */
    void dispose();

}
