package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;

import java.util.List;

/**
 * The OidDODataType is a type of PKCS15 object whose type attributes hold a sequence of an object identifier and
 * its value.
 */
public class OidDODataType extends AbstractASN1DataObject implements DataType {

  private final CommonDataObjectAttributes commonDataObjectAttributes;
  private final ASN1DataObject dataObjectAttributes;
  private final ASN1Sequence commonDataObjects;
  private final byte[] objectIdentifier;
  private final ASN1DataObject objectValue;

  /**
   * Creates instance from the specified prototype, as encoded in the specified prototype.
   * 
   * @param prototype the prototype instances
   */
  private OidDODataType(final ASN1DataObject prototype) throws ASN1FormatException {
    PKCS15Object pkcs15Object = PKCS15Object.createFrom(prototype);
    ASN1DataObject commonDataObjectAttributes = pkcs15Object.getClassAttributes();
    if (commonDataObjectAttributes == null) {
      throw new ASN1FormatException("Missing commonDataObjectsField");
    } else {
      this.commonDataObjectAttributes = CommonDataObjectAttributes.createFrom(commonDataObjectAttributes);
    }
    this.dataObjectAttributes = pkcs15Object.getTypeAttributes();
    this.commonDataObjects = pkcs15Object.getCommonDataObjects();
    // The type attributes must be a SEQUENCE of exactly an OID and its value, e.g. two elements
    // where the first has the OBJECT_IDENTIFIER tag.
    ASN1Sequence oidDoSequence = ASN1Sequence.createFrom(this.dataObjectAttributes);
    List<ASN1DataObject> content = oidDoSequence.getConstructedContent();
    // Malformed oidDO content throws IllegalArgumentException, not ASN1FormatException.
    if (content.size() != 2) {
      throw new IllegalArgumentException("Type attributes for DataType do not represent a valid oidDO sequence");
    }
    if (!UniversalTag.OBJECT_IDENTIFIER.isMatch(content.get(0).getTypeIdentifier())) {
      throw new IllegalArgumentException("First object in sequence must be an Object Identifier");
    }
    // The raw OID content bytes are stored without decoding.
    this.objectIdentifier = content.get(0).getValue();
    this.objectValue = content.get(1);

    initialise(prototype);
  }

  /**
   * Creates an instance of this class from the specified prototype.
   * 
   * @param prototype prototype
   * @return an instance built from the prototype
   */
  public static OidDODataType createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
    return new OidDODataType(prototype);
  }
  
  /**
   * Gets the ObjectIdentifier for the RAW data object.
   * @return the ObjectIdentifier byte array
   */
  public byte[] getObjectIdentifier(){
    return this.objectIdentifier;
  }
  
  /**
   * Gets the RAW data object value.
   * @return the RAW data object value
   */
  public ASN1DataObject getObjectValue(){
    return this.objectValue;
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
    return "OidDO";
  }
}
