/*
 * Chooses the XML storage implementation for an eUICC properties file. The file is parsed once
 * here only to read its type, and then an M2M or consumer storage is built on the same file.
 * Checks on the argument, its extension and its existence come first, so a bad path fails before
 * any parsing.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.storage;

import com.cytador.utilities.FileUtils;
import com.cytador.utilities.Preconditions;

import java.io.File;
import java.io.IOException;

import nl.dalrenor.internal.euicc.EUICCType;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.consumer.XMLConsumerEUICCPropertiesStorage;
import nl.dalrenor.internal.euicc.simulation.keystore.storage.m2m.XMLM2MEUICCPropertiesStorage;

import nu.xom.Element;

public class XMLEUICCPropertiesStorageFactory
{
  public static EUICCPropertiesStorage buildEUICCPropertiesStorage(File euiccPropertiesFile)
    throws IOException
  {
    Preconditions.checkForNull("euiccPropertiesFile", euiccPropertiesFile);
    // The extension must equal "xml" exactly, so a file ending in ".XML" is rejected.
    Preconditions.check("xml".equals(FileUtils.getFileExtension(euiccPropertiesFile)), "XML storage file must be xml.");
    Preconditions.checkState(euiccPropertiesFile.exists(), "The specified user configuration file does not exist. Ensure that the user configuration file has been created before attempting to read from it.");

    // Parsing here also checks the euicc root element, so a malformed file fails before any
    // storage is built.
    Element euiccPropertiesElement = EUICCPropertiesStorageUtils.parseXML(euiccPropertiesFile);
    EUICCType euiccType = EUICCPropertiesStorageUtils.determineEUICCType(euiccPropertiesElement);
    switch (euiccType) {
    case M2M:
      return new XMLM2MEUICCPropertiesStorage(euiccPropertiesFile);
    case CONSUMER:
      return new XMLConsumerEUICCPropertiesStorage(euiccPropertiesFile);
    }
    // Reached for any type other than M2M and CONSUMER.
    throw new IllegalArgumentException("Unsupported type of EUICCProperties: " + euiccType.getDisplayName());
  }
}
