/*
 * A T1Exception subtype adding no fields, constructors or methods.
 */
package com.cytador.protocol.t1;

public class SynchFailureException extends T1Exception
{
}
