package nl.dalrenor.internal.euicc.simulation.keystore.storage;

import java.io.IOException;

import nl.dalrenor.internal.euicc.simulation.keystore.EUICCProperties;

/*
  Represents an storage mechanism by which {@code EUICCProperties} can be
  read from and/or written to.
*/
public interface EUICCPropertiesStorage {
	/**
	 * Failures while reading or writing are reported as IOException.
	 */
	public EUICCProperties read() throws IOException;

	public void write(EUICCProperties euiccProperties) throws IOException;
}
