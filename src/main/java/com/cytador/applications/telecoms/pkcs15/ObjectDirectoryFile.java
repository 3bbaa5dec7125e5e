package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.asn1.ASN1FormatException;
import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * The object directory file (ODF) is used as an entry point within the 3F00 for each PKCS#15 application.
 *
 * <pre>
 *    ODF ::= SEQUENCE {
 *     privateKeys [0] CHOICE {
 *       path [0] Path,
 *       objects [1] SEQUENCE OF PrivateKeyObject,
 *     } OPTIONAL, ...more objects
 *     }
 * </pre>
 */
public class ObjectDirectoryFile {

  private final ImmutableList<PKCS15Objects> pkcs15ObjectsList;

  /**
   * Creates the instance from the specified content. 
   * 
   * @param content data files content to parse
   */
  private ObjectDirectoryFile(final byte[] content) throws ASN1FormatException {
    try {
      // Each top-level element becomes one PKCS15Objects entry; one bad element fails the whole
      // parse with a wrapped exception.
      List<ASN1DataObject> dataObjects = ASN1DataObjectFactory.getDefaultInstance().parse(content);
      ImmutableList.Builder<PKCS15Objects> builder = ImmutableList.builder();
      for (ASN1DataObject dataObject : dataObjects) {
        builder.add(PKCS15Objects.createFrom(dataObject));
      }
      pkcs15ObjectsList = builder.build();
    } catch (Exception e) {
      throw new ASN1FormatException("File content cannot be parsed into a list of PCKS15Objects", e);
    }
  }

  /**
   * Creates a ObjectDirectoryFile instance from the specified content.
   * 
   * @param content data files content to parse
   * @return an ObjectDirectoryFile instance parsed from the content.
   */
  public static ObjectDirectoryFile parse(final byte[] content) throws ASN1FormatException {
    return new ObjectDirectoryFile(content);
  }

  /**
   * Gets the PCKS15Objects for this instance.
   * @return the PCKS15Objects list.
   */
  public List<PKCS15Objects> getPKCS15ObjectsList() {
    return this.pkcs15ObjectsList;
  }

  /**
   * Gets the path for the PCKS15Objects of the specified tag.  It is the Path only specified for an object and
   * does not support objects explicitly included.
   * 
   * @param tag the tag number
   * @return path for object type if specified, else null.
   */
  public Path getPath(final int tag){
    // Returns the path of the first entry with this tag that holds a path; entries holding objects
    // directly are skipped.
    for (PKCS15Objects objects : pkcs15ObjectsList) {
      if(objects.getTagNumber() == tag && objects.containsPath()){
        try {
          return Path.createFrom(objects.getPathOrObject());
        } catch (ASN1FormatException e) {
          return null;
        }
      }
    }
    return null;
  }
}
