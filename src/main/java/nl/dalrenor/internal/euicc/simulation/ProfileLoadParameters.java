/*
 * Supplies the profile data that EUICCManager.loadProfile reads as an InputStream.
 */
package nl.dalrenor.internal.euicc.simulation;

import java.io.InputStream;

public interface ProfileLoadParameters {

  InputStream getProfileDataInputStream();

}
