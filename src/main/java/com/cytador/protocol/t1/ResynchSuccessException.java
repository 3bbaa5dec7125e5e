package com.cytador.protocol.t1;

// signals a completed resynchronisation
public class ResynchSuccessException extends T1Exception
{
}
