/*
 * Maps the five GSMA eUICC M2M profile state codes to the ProfileState enum and rejects any other
 * value.
 */
package nl.dalrenor.internal.euicc.m2m;

import com.cytador.util.Bytes;

import nl.dalrenor.internal.euicc.ProfileState;

public class ProfileStateConverter {

  private static final int GSMA_EUICC_M2M_STATE_INSTALLED = 0x03;
  private static final int GSMA_EUICC_M2M_STATE_SELECTABLE = 0x07;
  private static final int GSMA_EUICC_M2M_STATE_PERSONALIZED = 0x0F;
  private static final int GSMA_EUICC_M2M_STATE_DISABLED = 0x1F;
  private static final int GSMA_EUICC_M2M_STATE_ENABLED = 0x3F;

  /**
   * Accepts only the exact codes above, so 0x0F gives PERSONALIZED. Any other value, 0 included,
   * throws IllegalArgumentException, and the message shows that value in hex.
   */
  public static ProfileState convert(int state) {
    ProfileState profileState;
    switch (state) {
      case GSMA_EUICC_M2M_STATE_INSTALLED: profileState = ProfileState.INSTALLED; break;
      case GSMA_EUICC_M2M_STATE_SELECTABLE: profileState = ProfileState.SELECTABLE; break;
      case GSMA_EUICC_M2M_STATE_PERSONALIZED: profileState = ProfileState.PERSONALIZED; break;
      case GSMA_EUICC_M2M_STATE_DISABLED: profileState = ProfileState.DISABLED; break;
      case GSMA_EUICC_M2M_STATE_ENABLED: profileState = ProfileState.ENABLED; break;
      default:
        throw new IllegalArgumentException("Invalid GSMA M2M eUICC state input value: "+Bytes.hexString(Bytes.bytes(state)));
    }
    return profileState;
  }

}
