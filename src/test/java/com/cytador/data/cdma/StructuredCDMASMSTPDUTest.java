/*
 * Parses a CDMA SMS transport message into its type byte and ID-length-value parameters, with the
 * bearer data further split into subparameters, and checks that it encodes back unchanged. The
 * builders must produce the same bytes and an equal object. Bytes that do not form a whole
 * parameter are kept as excess data and written back, so a truncated message also round-trips.
 */
package com.cytador.data.cdma;

import static com.cytador.utilities.HexStrings.fromHexString;
import static com.cytador.utilities.HexStrings.toHexString;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** CDMA SMS transport layer message (C.S0015 3.4) with its bearer data subparameters (4.5). */
class StructuredCDMASMSTPDUTest {

    // Point-to-point: teleservice 1002, destination address, bearer data =
    // { message identifier 20 00 10, user data 02 AA BB }.
    private static final String TPDU = "00 00 02 10 02 04 03 00 41 41 08 09 00 03 20 00 10 01 02 AA BB";

    @Test
    void parsesParametersAndBearerDataSubparameters() {
        // Byte 0 is the message type, then each parameter is ID, length and value: 00 02 10 02,
        // then 04 03 00 41 41, then 08 09 with nine bytes.
        StructuredCDMASMSTPDU tpdu = StructuredCDMASMSTPDU.parse(fromHexString(TPDU));
        assertEquals(0, tpdu.getMessageType());
        assertEquals("10 02", toHexString(tpdu.getTeleserviceIdentifier().getData()));
        assertEquals("00 41 41", toHexString(tpdu.getDestinationAddress().getData()));
        assertNull(tpdu.getOriginatingAddress());
        StructuredCDMASMSTPDU.BearerDataParameter bearer = tpdu.getBearerData();
        // Nine bytes: two subparameters of 2 + 3 and 2 + 2 bytes.
        assertEquals(9, bearer.getLength());
        assertEquals("20 00 10", toHexString(bearer.getMessageIdentifier().getData()));
        // Subparameters are looked up by ID, and ID 1 holds the user data.
        assertEquals("AA BB", toHexString(bearer.getSubparameter(1).getData()));
        assertEquals(2, bearer.getSubparameters().size());
        assertFalse(tpdu.hasExcessData());
        assertEquals(TPDU, toHexString(tpdu.toByteArray()));
    }

    @Test
    void builderWritesTheSameMessage() {
        StructuredCDMASMSTPDU.BearerDataParameter bearer = new BearerDataParameterBuilder()
            .addParameter(0, fromHexString("20 00 10")).addParameter(1, fromHexString("AA BB")).build();
        // A bearer data parameter built on its own already carries parameter ID 8, but only its
        // data bytes are passed on to the message builder.
        assertEquals(8, bearer.getID());
        StructuredCDMASMSTPDU built = StructuredCDMASMSTPDU.createSMSPointToPointBuilder()
            .addParameter(0, fromHexString("10 02"))
            .addParameter(4, fromHexString("00 41 41"))
            .addParameter(8, bearer.getData())
            .build();
        assertEquals(TPDU, toHexString(built.toByteArray()));
        // The parsed and built messages must compare equal by content.
        assertEquals(StructuredCDMASMSTPDU.parse(fromHexString(TPDU)), built);
        assertEquals(2, StructuredCDMASMSTPDU.createSMSAcknowledgeBuilder().build().getMessageType());
    }

    @Test
    void keepsTruncatedTrailingBytesAsExcess() {
        // The last parameter announces 5 bytes but only 2 follow; a lone byte is excess too.
        String truncated = "01 00 02 10 02 07 05 01 02";
        // Type 01 and teleservice 00 02 10 02 parse, then 07 05 announces 5 bytes with only 01 02
        // left, so 07 05 01 02 is kept as excess and only one parameter counts.
        StructuredCDMASMSTPDU tpdu = StructuredCDMASMSTPDU.parse(fromHexString(truncated));
        assertTrue(tpdu.hasExcessData());
        assertEquals("07 05 01 02", toHexString(tpdu.getExcessData()));
        assertEquals(1, tpdu.getParameters().size());
        // Excess bytes are written back, so the truncated input round-trips unchanged.
        assertEquals(truncated, toHexString(tpdu.toByteArray()));
        // After the type byte, a single FF is too short for an ID and length pair, so it all
        // becomes excess.
        assertEquals("FF", toHexString(StructuredCDMASMSTPDU.parse(fromHexString("01 FF")).getExcessData()));
    }
}
