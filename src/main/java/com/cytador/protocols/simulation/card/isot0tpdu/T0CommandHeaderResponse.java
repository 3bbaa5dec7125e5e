/*
 * Outcomes carried by T0CommandHeaderResponseMessage; only a rejection comes with a status word.
 */
package com.cytador.protocols.simulation.card.isot0tpdu;

public enum T0CommandHeaderResponse
{
    READ_COMMAND_DATA, DO_NOT_READ_COMMAND_DATA, REJECT_COMMAND_HEADER;
}
