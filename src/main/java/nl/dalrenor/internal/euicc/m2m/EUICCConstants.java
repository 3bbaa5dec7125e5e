/*
 * Fixed byte values for addressing eUICC M2M security domains and for SCP80 over-the-air
 * messaging, kept as static constants in a class that cannot be instantiated. Every AID has 16
 * bytes and shares one 12-byte prefix. ISDP_AIDS is built once, when the class loads, by varying
 * the two bytes before the final 00.
 */
package nl.dalrenor.internal.euicc.m2m;

import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import static com.cytador.util.Bytes.bytes;
import static com.cytador.util.Bytes.concatenate;

public final class EUICCConstants {
  private EUICCConstants() {
  }

  /*
   * ISDR
   */
  public static final byte[] ISDR_AID = bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 01 00");
  public static final byte[] ISDR_TAR = bytes("00 00 01");

  /*
   * ECASD
   */
  public static final byte[] ECASD_AID = bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 02 00");
  public static final byte[] ECASD_TAR = bytes("00 00 02");

  /*
   * ISD-P
   */
  public static final byte[] ISDP_ELF_AID = bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 0D 00");
  public static final byte[] ISDP_EM_AID = bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 0E 00");
  public static final List<byte[]> ISDP_AIDS = createISDPAIDList();
  public static final byte[] ISDP_RESERVED_AID = bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 00 00 0F 00");

  /*
   * OTA Codes
   */
  public static final byte[] SCP80_SPI = bytes("16 39");
  public static final byte[] SCP80_NOTIFICATION_SPI = bytes("02 00");
  public static final int SCP80_KIc_ALGO = 0x02;
  public static final int SCP80_KID_CC_ALGO = 0x02;
  public static final int SCP80_KEY_TYPE = 0x88;

  /*
   * Helper functions
   */
  @SuppressWarnings("UnstableApiUsage")
  private static List<byte[]> createISDPAIDList() {
    List<byte[]> isdpAids = new ArrayList<>();
    // Yields 65520 AIDs. For i = 16 the varying bytes are 00 10, which ends the AID in 89 00 00 10
    // 00, and for 65535 it ends in 89 00 FF FF 00. Starting at 16 keeps out the fixed AIDs above,
    // whose counters are 01, 02, 0D, 0E and 0F.
    for (int i = 16; i <= 65535; i++) {
      isdpAids.add(concatenate(
              bytes("A0 00 00 05 59 10 10 FF FF FF FF 89 "),
              bytes("00 "),
              bytes((byte) (i >> 8)),
              bytes((byte) i),
              bytes("00")
      ));
    }
    return ImmutableList.copyOf(isdpAids);
  }

}
