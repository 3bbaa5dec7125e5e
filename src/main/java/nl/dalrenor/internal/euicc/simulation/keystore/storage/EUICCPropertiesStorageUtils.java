/*
 * Static helpers shared by the XML storage classes. parseXML loads a file and checks that its root
 * element is euicc. determineEUICCType then reads the type attribute from that root. The
 * single-element readers walk child elements and fail when a name appears more than once.
 * readCertificate and readKey load an X.509 certificate and an EC private key from PEM files, and
 * turn every checked failure into IllegalArgumentException.
 */
package nl.dalrenor.internal.euicc.simulation.keystore.storage;

import com.cytador.utilities.Preconditions;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import nl.dalrenor.internal.euicc.EUICCType;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;

import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.pkcs.PrivateKeyInfo;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.openssl.PEMException;
import org.bouncycastle.openssl.PEMKeyPair;
import org.bouncycastle.openssl.PEMParser;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class EUICCPropertiesStorageUtils
{
  /**
   * Root element name that parseXML and determineEUICCType both require, compared ignoring case.
   */
  public static final String ROOT_ELEMENT_NAME = "euicc";

  public static Element parseXML(File euiccPropertiesXMLFIle)
    throws IOException
  {
    Preconditions.checkForNull("euiccPropertiesXMLFile", euiccPropertiesXMLFIle);

    // external entities are not resolved while parsing
    Builder builder;
    // A SAXException raised while creating the reader or setting its features is reported as an
    // IOException, so callers handle only one exception type.
    try {
      XMLReader xmlReader = XMLReaderFactory.createXMLReader();
      xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      builder = new Builder(xmlReader);
    } catch (SAXException e) {
      throw new IOException("Unable to parse xml file.", e);
    }
    Document document;
    try {
      // Parse errors are wrapped in IOException, while I/O errors from reading the file pass
      // through unchanged.
      document = builder.build(euiccPropertiesXMLFIle);
    } catch (ParsingException e) {
      throw new IOException("Unable to parse xml file.", e);
    }

    Element rootElement = document.getRootElement();

    String rootElementName = rootElement.getLocalName();
    // Only the local name is compared, ignoring case, so a root written as EUICC is accepted.
    if (!"euicc".equalsIgnoreCase(rootElementName)) {
      throw new IOException("Invalid XML root element (expected euicc found " + rootElementName);
    }

    return rootElement;
  }

  /**
   * The root check is repeated here because a caller may pass any element, not only one returned
   * by parseXML.
   */
  public static EUICCType determineEUICCType(Element euiccPropertiesRootElement) throws IOException {
    Preconditions.checkForNull("euiccPropertiesRootElement", euiccPropertiesRootElement);

    String rootElementName = euiccPropertiesRootElement.getLocalName();
    if (!"euicc".equalsIgnoreCase(rootElementName)) {
      throw new IOException("Invalid XML root element (expected euicc found " + rootElementName);
    }

    // If the type attribute is missing, the default is "m2m".
    String typeString = euiccPropertiesRootElement.getAttribute("type") != null ? euiccPropertiesRootElement
      .getAttributeValue("type") : "m2m";

    EUICCType euiccType = EUICCType.fromString(typeString);
    // A null result from fromString means the string names no known type.
    if (euiccType == null) {
      throw new IOException("Error processing eUICC key file: unknown type (" + typeString + ")");
    }
    return euiccType;
  }

  /**
   * Same as readSingleElementWithNameOrNull, except that having no matching child is an error
   * instead of a null.
   */
  public static Element readSingleElementWithName(Element parentElement, String name) throws IOException {
    Element element = readSingleElementWithNameOrNull(parentElement, name);
    if (element == null) {
      throw new IOException(String.format("Expected a single child element with name \"%s\" inside parent element \"%s\", instead there were none", new Object[] { name, parentElement
        .getLocalName() }));
    }
    return element;
  }

  /**
   * Zero matching children gives null, one gives that child, and more than one throws IOException
   * with the count.
   */
  public static Element readSingleElementWithNameOrNull(Element parentElement, String name) throws IOException {
    Elements childElements = parentElement.getChildElements(name);
    if (childElements.size() > 1) {
      throw new IOException("Expected a single child element with name \"" + name + "\" inside parent element \"" + parentElement
        .getLocalName() + "\". Instead there were: " + childElements.size());
    }
    if (childElements.size() == 0) {
      return null;
    }
    return childElements.get(0);
  }

  /**
   * Both file checks run first so that a missing or unreadable file gets its own message before
   * any parsing starts.
   */
  public static X509Certificate readCertificate(String certificateFile) {
    if (!new File(certificateFile).exists()) {
      throw new IllegalArgumentException("Error reading certificate file: file does not exist " + certificateFile);
    }

    if (!new File(certificateFile).canRead()) {
      throw new IllegalArgumentException("Error reading certificate file: file not readable " + certificateFile);
    }
    try
    {
      FileInputStream certificateInputStream = new FileInputStream(certificateFile);
      Throwable primaryThrowable = null;
      try {
        // The provider instance is passed directly, so here it does not need to be registered
        // globally.
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509", new BouncyCastleProvider());
        return (X509Certificate)certificateFactory.generateCertificate(certificateInputStream);
      }
      catch (Throwable throwable)
      {
        primaryThrowable = throwable; throw throwable;
      } finally {
        // The stream is closed on every path. If the body already failed, a failure to close is
        // added as suppressed to the first error instead of replacing it.
        if (certificateInputStream != null) if (primaryThrowable != null) try { certificateInputStream.close(); } catch (Throwable closeThrowable) { primaryThrowable.addSuppressed(closeThrowable); }  else certificateInputStream.close(); 
      }
    } catch (CertificateException|IOException e) {
      throw new IllegalArgumentException("Error reading certificate file: " + e.getMessage());
    }
  }

  /**
   * Reads a PEM file that may begin with an EC parameters block, followed by an EC key pair, and
   * returns the private key.
   */
  public static ECPrivateKey readKey(String keyFile)
  {
    if (!new File(keyFile).exists()) {
      throw new IllegalArgumentException("Error reading key file: file does not exist " + keyFile);
    }

    if (!new File(keyFile).canRead()) {
      throw new IllegalArgumentException("Error reading key file: file not readable " + keyFile);
    }
    try
    {
      Reader privateKeyReader = new BufferedReader(new FileReader(new File(keyFile)));
      Throwable primaryThrowable = null;
      try {
        // Registers the provider by name, because the KeyFactory lookup below asks for "BC".
        // Registering again when it is already installed has no effect.
        Security.addProvider(new BouncyCastleProvider());

        PEMParser pemParser = new PEMParser(privateKeyReader);
        Object pemObject = pemParser.readObject();

        // skip the EC parameters block that may precede the key pair
        if ((pemObject instanceof ASN1ObjectIdentifier)) {
          pemObject = pemParser.readObject();
        }

        // PEMException is an IOException, so this failure is also turned into
        // IllegalArgumentException by the outer catch.
        if (!(pemObject instanceof PEMKeyPair)) {
          throw new PEMException("Could not extract private key from PEM file");
        }

        // The private half is taken in PKCS#8 form, which is what PKCS8EncodedKeySpec expects.
        PrivateKeyInfo privateKeyInfo = ((PEMKeyPair)pemObject).getPrivateKeyInfo();

        KeyFactory keyFactory = KeyFactory.getInstance("EC", "BC");
        return (ECPrivateKey)keyFactory.generatePrivate(new PKCS8EncodedKeySpec(privateKeyInfo.getEncoded()));
      }
      catch (Throwable throwable)
      {
        primaryThrowable = throwable; throw throwable;
      } finally {
        // Closes the reader the same way the certificate stream is closed: close errors are added
        // as suppressed when a failure is already in progress.
        if (privateKeyReader != null) if (primaryThrowable != null) try { privateKeyReader.close(); } catch (Throwable closeThrowable) { primaryThrowable.addSuppressed(closeThrowable); }  else privateKeyReader.close(); 
      }
    } catch (IOException|NoSuchAlgorithmException|NoSuchProviderException|InvalidKeySpecException e) {
      throw new IllegalArgumentException("Error reading key file: " + e.getMessage());
    }
  }
}
