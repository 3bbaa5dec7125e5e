package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1Class;
import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1TypeIdentifier;
import com.cytador.asn1.AbstractASN1DataObject;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class PKCS15Objects extends AbstractASN1DataObject {

  public static final int PRIVATE_KEYS = 0;
  public static final int PUBLIC_KEYS = 1;
  public static final int TRUSTED_PUBLIC_KEYS = 2;
  public static final int SECRET_KEYS = 3;
  public static final int CERTIFICATES = 4;
  public static final int TRUSTED_CERTIFICATES = 5;
  public static final int USEFUL_CERTIFICATES = 6;
  public static final int DATA_OBJECTS = 7;
  public static final int AUTH_OBJECTS = 8;

  private final ASN1DataObject pathOrObject;
  private final int tagNumber;
  private final Path path;

  /**
   * Creates the instance from the specified value, ensuring that the value contains a valid data objects.
   * 
   * @param value the value type
   */
  private PKCS15Objects(final ASN1DataObject value) throws ASN1FormatException {
    ASN1TypeIdentifier typeIdentifier = value.getTypeIdentifier();
    // Only constructed context-specific elements holding exactly one inner element are accepted;
    // the tag number gives the object kind, such as PRIVATE_KEYS or DATA_OBJECTS.
    if (!typeIdentifier.getASN1Class().equals(ASN1Class.CONTEXT_SPECIFIC)) {
      throw new ASN1FormatException("Data Object does not represent a context specific ASN.1 class");
    }
    if (!typeIdentifier.isConstructed()) {
      throw new ASN1FormatException("Data Object is not constructed");
    }

    List<ASN1DataObject> contents = value.getConstructedContent();
    if (contents.size() != 1) {
      throw new ASN1FormatException("Data object must contain a single PathOrObjects data object.");
    }

    this.tagNumber = typeIdentifier.getTagNumber();

    ASN1DataObject pathOrObject;
    Path path;

    // The inner element is tried as a Path first; if that fails for any reason it is kept as a raw
    // object and path stays null.
    try {
      pathOrObject = path = Path.createFrom(contents.get(0));
    } catch (Exception e) {
      path = null;
      pathOrObject = contents.get(0);
    }

    this.path = path;
    this.pathOrObject = pathOrObject;

    // The stored content is rebuilt with a constructed context tag of the same number around the
    // parsed element.
    initialise(new ASN1TypeIdentifier(ASN1Class.CONTEXT_SPECIFIC, true, this.tagNumber), pathOrObject);
  }

  /**
   * Creates PKCS15Objects from the specified Objects-constructor parameters.
   * @param tagNumber the ASN.1 tag number
   * @param path the Path
   */
  public PKCS15Objects(final int tagNumber, final Path path) {
    this.tagNumber = tagNumber;
    this.path = path;
    this.pathOrObject = path;
    initialise(new ASN1TypeIdentifier(ASN1Class.CONTEXT_SPECIFIC, true, tagNumber), ImmutableList.of(path));
  }

  /**
   * Returns a PKCS15Objects created from the specified value.
   * @param value value to create PKCS15Objects instance with
   * @return a PKCS15Objects created from the specified value.
   */
  public static PKCS15Objects createFrom(final ASN1DataObject value) throws ASN1FormatException {
    return new PKCS15Objects(value);
  }

  public int getTagNumber() {
    return this.tagNumber;
  }

  public boolean containsPath() {
    return this.path != null;
  }

  public Path getPath() {
    // Callers should check containsPath first; this throws when the entry holds objects rather
    // than a path.
    if (path == null) {
      throw new IllegalStateException("This PKCS15Objects instance does not specify a path");
    } else {
      return this.path;
    }
  }

  public ASN1DataObject getPathOrObject() {
    return this.pathOrObject;
  }
}
