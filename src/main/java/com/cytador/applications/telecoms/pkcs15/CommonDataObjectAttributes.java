package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1Class;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.util.Bytes;
import com.cytador.utilities.ByteUtils;
import com.google.common.base.Charsets;

import java.util.List;

/**
 * Common Data Object Attributes.
 * <p/>
 * PKCS#15 data object values encodes as:
 * <pre>
 *     CommonDataObjectAttributes ::= SEQUENCE {
 *      applicationName UTF8String (SIZE(0..MAX)) OPTIONAL,
 *      applicationOID  OCTET STRING OPTIONAL
 * }
 * </pre>
 */
public class CommonDataObjectAttributes extends AbstractASN1DataObject {

  public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, true,
      UniversalTag.SEQUENCE_AND_SEQUENCE_OF.getTagNumber());

  private String applicationName = null;
  private byte[] applicationOID = null;

  /**
   * Creates the data object instance from the specified prototype.
   * @param prototype prototype data object
   */
  private CommonDataObjectAttributes(final ASN1DataObject prototype) throws ASN1FormatException {
    if (prototype.getTypeIdentifier().equals(CommonDataObjectAttributes.TYPE_IDENTIFIER)) {
      List<ASN1DataObject> dataObjects = prototype.getConstructedContent();

      // Only the first two elements are examined; anything after them is ignored.
      for (int j = 0; j < Math.min(2, dataObjects.size()); ++j) {
        ASN1DataObject dataObject = dataObjects.get(j);
        // A name is taken only if it comes before any OID, matching the order of the grammar; a
        // UTF8String after an OCTET STRING is ignored.
        if (UniversalTag.UTF8_STRING.isMatch(dataObject.getTypeIdentifier()) && applicationName == null &&
            applicationOID == null) {
          applicationName = new String(dataObject.getValue(), Charsets.UTF_8);
        } else if (UniversalTag.OCTET_STRING.isMatch(dataObject.getTypeIdentifier()) && applicationOID == null) {
          applicationOID = dataObject.getValue();
        }
      }
    } else {
      throw new ASN1FormatException("Unexpected type identifier: " +
        Bytes.hexString(prototype.getTypeIdentifier().toByteArray()));
    }

    initialise(prototype);
  }

  /**
   * Creates an instance of this class from the specified prototype.
   * @param prototype prototype
   * @return an instance built from the prototype
   */
  public static CommonDataObjectAttributes createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
    return new CommonDataObjectAttributes(prototype);
  }

  /**
   * Gets the Application name for this instance.
   * @return the Application name
   */
  public String getApplicationName() {
    return applicationName;
  }

  /**
   * Gets the Application OID for this instance.
   * @return the Application OID.
   */
  public byte[] getApplicationOID() {
    // Returns a copy so callers cannot change the stored OID bytes.
    return ByteUtils.safeCopy(applicationOID);
  }
}
