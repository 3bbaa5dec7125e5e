/*
 * Abstract checked base exception that T1Protocol catches to cover any T=1 protocol error.
 */
package com.cytador.protocol.t1;

public abstract class T1Exception extends Exception
{
    public T1Exception()
    {
        super();
    }

    public T1Exception(String s)
    {
        super(s);
    }
}
