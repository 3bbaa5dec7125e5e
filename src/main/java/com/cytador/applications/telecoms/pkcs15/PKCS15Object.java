package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1Class;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1Sequence;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.ASN1Utils;
import com.cytador.asn1.AbstractASN1DataObject;
import com.cytador.asn1.UniversalTag;
import com.cytador.util.Bytes;

import java.util.List;

/**
 * Prototype class for a PKCS15 objects.
 * <p/>
 * Grammar:
 * <pre>
 * PKCS15DataObject ::= SEQUENCE {
 *  commonDataObjects CommonDataObjects OPTIONAL,
 *  classAttributes CommonObjectClassAttributes,
 *  subClassAttributes
 *    [0] CHOICE {
 *      externalIDO ExternalIDO,
 *      authIdoAsn1 AuthIDO,
 *      authIdoOid AuthIDO }
 *    OPTIONAL,
 *  typeAttributes
 *    [1] CHOICE {
 *      opaque Opaque,
 *      certificate Certificate,
 *      pubkey Pubkey,
 *      prvkey Prvkey,
 *      symKey SymKey,
 *      cert-value CertValue,
 *      pubkey-value PubkeyValue,
 *      authKey AuthKey,
 *      aodf-AOParams AOParams,
 *      authIdoAsn1 AuthIDO,
 *      authIdoOid AuthIDO,
 *      dataAsn1 DataAsn1,
 *      dataOid DataOid}
 *    OPTIONAL
 *}
 *</pre>
 *<p/>
 * <p>
 * A set of common attributes for all data objects for this class are stored in the commonDataObjects; the structure of
 * these {@code CommonObjectClassAttributes} are considered class specific. the actual content of the corresponding
 * field in the {@code PKCS15DataObject} depends on data object type.
 * </p>
 * <p>
 * This class provides a generic structure with less restriction on the data objects and exposes the commonDataObject
 * (via {@link #getCommonDataObjects()}, the common ObjectClass attributes via {@link #getClassAttributes()}, the sub
 * class attributes {@link #getSubClassAttributes()} and the type attributes via {@link #getTypeAttributes()} to allow
 * sub classes to parse the underlying structure.
 * </p>
 */
public class PKCS15Object extends AbstractASN1DataObject {

  public static final ASN1TypeIdentifier TYPE_IDENTIFIER = new ASN1TypeIdentifier(ASN1Class.UNIVERSAL, true,
      UniversalTag.SEQUENCE_AND_SEQUENCE_OF.getTagNumber());

  private ASN1Sequence commonDataObjects;
  private ASN1DataObject classAttributes;
  private ASN1DataObject subClassAttributes;
  private ASN1DataObject typeAttributes;

  /**
   * Creates the instance from the specified prototype, ensuring that the entire structure of the prototype is parsed.
   * 
   * @param prototype prototype to parse
   */
  private PKCS15Object(final ASN1DataObject prototype) throws ASN1FormatException {
    initialise(prototype);
    // Only a universal constructed SEQUENCE is accepted.
    if (!prototype.getTypeIdentifier().equals(TYPE_IDENTIFIER)) {
      throw new ASN1FormatException("Unexpected type identifier: " +
        Bytes.hexString(prototype.getTypeIdentifier().toByteArray()));
    }

    List<ASN1DataObject> dataObjects = prototype.getConstructedContent();
    // Two elements are required up to the class attributes, and at most the optional [0] and [1]
    // may follow, giving 2 to 4.
    if (dataObjects.size() >= 2 && dataObjects.size() <= 4) {
      ASN1DataObject dataObject = dataObjects.get(0);
      // The first element counts as commonDataObjects only when it is a SEQUENCE; otherwise the
      // field stays null.
      if (dataObject.getTypeIdentifier().equals(ASN1Sequence.TYPE_IDENTIFIER)) {
        this.commonDataObjects = ASN1Sequence.createFrom(dataObject);
      }

      // Always the second element, even when the first was not a SEQUENCE, so no index shift is
      // made for an absent commonDataObjects.
      this.classAttributes = dataObjects.get(1);
      // Elements after the second are matched by context tag, so [0] and [1] may come in either
      // order; a later duplicate replaces an earlier one and other tags are ignored.
      for (int index = 2; index < dataObjects.size(); ++index) {
        dataObject = dataObjects.get(index);
        // Only the first inner element of a constructed, non-empty tag is kept; empty or primitive
        // tags leave the field null.
        if (ASN1Utils.checkContextSpecificTag(dataObject, 0) && dataObject.getTypeIdentifier().isConstructed() &&
          !dataObject.getConstructedContent().isEmpty()) {
          this.subClassAttributes = dataObject.getConstructedContent().get(0);
        } else if (ASN1Utils.checkContextSpecificTag(dataObject, 1) &&
          dataObject.getTypeIdentifier().isConstructed() && !dataObject.getConstructedContent().isEmpty()) {
          this.typeAttributes = dataObject.getConstructedContent().get(0);
        }
      }
    } else {
      throw new ASN1FormatException("PKCS15DataObject must contain between 2 and 4 data objects");
    }
  }

  /**
   * Creates an instance of this class from the specified prototype.
   * 
   * @param prototype prototype
   * @return an instance built from the prototype
   */
  public static PKCS15Object createFrom(final ASN1DataObject prototype) throws ASN1FormatException {
    return new PKCS15Object(prototype);
  }

  /**
   * Gets the commonDataObject field of this object.
   * 
   * @return the commonDataObject field.
   */
  public ASN1Sequence getCommonDataObjects() {
    return this.commonDataObjects;
  }

  /** @return DataObject.commonObjectClassAttributes */
  public ASN1DataObject getClassAttributes() {
    return this.classAttributes;
  }

  /** @return DataObject.subClassAttributes */
  public ASN1DataObject getSubClassAttributes() {
    return this.subClassAttributes;
  }

  /** @return DataObject.typeAttributes */
  public ASN1DataObject getTypeAttributes() {
    return this.typeAttributes;
  }
}
