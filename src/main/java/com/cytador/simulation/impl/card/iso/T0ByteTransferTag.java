package com.cytador.simulation.impl.card.iso;

/**
 * T0ByteTransferTag is a list of possible Tags for units in the T=0 byte transfer protocol.
 */
public enum T0ByteTransferTag implements ProtocolUnitTag {

    /** BYTE_ACK_COMMAND_DATA is the tag for a procedure byte acknowledging a single byte of command data.*/
    BYTE_ACK_COMMAND_DATA,

    /** BLOCK_ACK_COMMAND_DATA is the tag for a procedure byte acknowledging a block of command data. */
    BLOCK_ACK_COMMAND_DATA,

    /** BYTE_ACK_RESPONSE_DATA is the tag for a procedure byte acknowledging a single byte of response data.*/
    BYTE_ACK_RESPONSE_DATA,

    /** BLOCK_ACK_RESPONSE_DATA is the tag for a procedure byte acknowledging a block of response data. */
    BLOCK_ACK_RESPONSE_DATA,

    /** RESPONSE_DATA_BYTE is the tag for a basic data byte.*/
    RESPONSE_DATA_BYTE,

    /** RESPONSE_DATA_REMAINING is the tag for the remaining response data. */
    RESPONSE_DATA_REMAINING,

    /** NULL is the 0x60 procedure byte tag.*/
    NULL,

    /** STATUS_WORD is the SW tag. */
    STATUS_WORD
}
