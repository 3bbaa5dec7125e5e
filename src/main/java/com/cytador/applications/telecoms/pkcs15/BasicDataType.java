package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.AbstractASN1DataObject;

/**
 * The BasicDataType is a type of PKCS15 object that does not have a type-specific DATA object. The value of the
 * type attributes in the PKCS#15 object shall be empty.
 */
public class BasicDataType extends AbstractASN1DataObject implements DataType {

  private final String type;
  private final ASN1Sequence commonDataObjects;
  private final CommonDataObjectAttributes commonDataObjectAttributes;
  private final ASN1DataObject dataObjectAttributes;

  /**
   * Creates instance of the specified type, as encoded in the specified prototype.
   * @param type the string value of the type
   * @param prototype the prototype instances
   */
  private BasicDataType(final String type, final ASN1DataObject prototype) throws ASN1FormatException {
    this.type = type;

    // Parsing through PKCS15Object first checks the outer SEQUENCE and its 2 to 4 elements before
    // any type-specific work.
    PKCS15Object pkcs15Object = PKCS15Object.createFrom(prototype);
    ASN1DataObject commonDataObjectAttributes = pkcs15Object.getClassAttributes();
    // The class attributes are required here; a missing element fails the whole object rather than
    // leaving a null field.
    if (commonDataObjectAttributes == null) {
      throw new ASN1FormatException("Missing commonDataObjectsField");
    } else {
      this.commonDataObjectAttributes = CommonDataObjectAttributes.createFrom(commonDataObjectAttributes);
    }
    // Type attributes may be null when the [1] element is absent or empty.
    this.dataObjectAttributes = pkcs15Object.getTypeAttributes();
    this.commonDataObjects = pkcs15Object.getCommonDataObjects();

    // Runs last, so a malformed prototype throws before this instance is initialised.
    initialise(prototype);
  }

  /**
   * Creates an instance of this class from the specified prototype.
   * @param type the string value of the type
   * @param prototype prototype
   * @return an instance built from the prototype
   */
  public static BasicDataType createFrom(final String type, final ASN1DataObject prototype) throws ASN1FormatException {
    return new BasicDataType(type, prototype);
  }

  @Override
  public ASN1Sequence getCommonDataObjects() {
    return commonDataObjects;
  }

  @Override
  public CommonDataObjectAttributes getCommonDataObjectAttributes() {
    return commonDataObjectAttributes;
  }

  @Override
  public ASN1DataObject getDataObjectAttributes() {
    return dataObjectAttributes;
  }

  @Override
  public String getType() {
    return type;
  }
}
