/*
 * Checks how ClassByte codes the logical channel and secure messaging bits of a CLA byte. Channels
 * 0 to 3 use first interindustry coding with secure messaging in b3, and channels 4 to 19 use
 * further coding with b7 set and secure messaging in b6. It also checks that SecureChannelUtils
 * strips secure messaging from a command APDU.
 */
package com.cytador.iso7816;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import nl.dalrenor.internal.simulation.gp.SecureChannelUtils;

import org.junit.jupiter.api.Test;

class ClassByteTest {

    @Test
    void unsecuredApduClearsSecureMessagingButKeepsChannel() {
        // CLA 0x85 is b8 set, secure messaging in b3 (0x04) and channel 1, with 12 data bytes and
        // Le 0.
        CommandApdu secured = BasicCommandApdu.createCase4CommandApdu(0x85, 0xE2, 0x90, 0x00, 12, new byte[12], 0);
        CommandApdu unsecured = SecureChannelUtils.createUnsecuredApdu(secured, new byte[] {1, 2, 3, 4});
        // Clearing b3 of 0x85 gives 0x81, so the channel stays 1, and Lc becomes the length of the
        // four new data bytes.
        assertEquals((byte) 0x81, unsecured.getCla());
        assertEquals(4, unsecured.getLc());
        assertEquals(0, unsecured.getLe());

        ClassByte further = new ClassByte(0xE1);
        further.removeSecureMessageIndication();
        // In further coding secure messaging is b6 (0x20), so clearing it turns 0xE1 into 0xC1.
        assertEquals(0xC1, further.getClassByte());
    }

    @Test
    void channelsAboveThreeSwitchToFurtherInterindustryCoding() {
        // 0x84 is b8 set, secure messaging in b3 and channel 0, still first interindustry coding.
        ClassByte cla = new ClassByte(0x84);
        assertFalse(cla.isExtendedLogicalChannelsSupported());
        cla.setLogicalChannel(5);
        // b8 kept, b7 set, secure messaging moved from b3 to b6, channel 5 coded as 1
        assertEquals(0xE1, cla.getClassByte());
        assertTrue(cla.isExtendedLogicalChannelsSupported());
        // The byte holds 5 - 4 = 1, and the getter adds the 4 back.
        assertEquals(5, cla.getLogicalChannel());

        cla.setLogicalChannel(2);
        // Going back below 4 restores first coding: b8 (0x80), secure messaging in b3 (0x04) and
        // channel 2 give 0x86.
        assertEquals(0x86, cla.getClassByte());
        assertEquals(2, cla.getLogicalChannel());

        ClassByte chained = new ClassByte((byte) 0x10);
        chained.setLogicalChannel(19);
        // b5 (0x10) is kept: 0x40 for further coding, plus 0x10, plus 19 - 4 = 15 gives 0x5F, and
        // channel 4 stores 0, giving 0x50.
        assertEquals(0x5F, chained.getClassByte());
        chained.setLogicalChannel(4);
        assertEquals(0x50, chained.getClassByte());
    }

    @Test
    void channelOutsideZeroToNineteenIsRejected() {
        ClassByte cla = new ClassByte(0x00);
        assertThrows(IllegalArgumentException.class, () -> cla.setLogicalChannel(20));
        // A rejected channel leaves the byte as it was.
        assertEquals(0x00, cla.getClassByte());
    }
}
