package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1DataObjectFactory;
import com.cytador.asn1.ASN1FormatException;
import com.cytador.asn1.ASN1ImplicitDataObject;
import com.cytador.asn1.ASN1Utils;
import com.google.common.collect.ImmutableList;

import java.util.List;

public class DataObjectsDirectoryFile {

  private List<DataType> dataTypeList;

  /**
   * Creates the instance from the specified content, parsing each data object into a data type.
   * @param content data files content to parse
   */
  private DataObjectsDirectoryFile(final byte[] content) throws ASN1FormatException {
    try {
      List<ASN1DataObject> dataObjects = ASN1DataObjectFactory.getDefaultInstance().parse(content);
      ImmutableList.Builder<DataType> builder = ImmutableList.builder();
      for (ASN1DataObject dataObject : dataObjects) {
        // Context tag [1] is re-read as a SEQUENCE and parsed as an oidDO; tag [0] is re-read the
        // same way as an external object; anything else is kept as opaque.
        if (ASN1Utils.checkContextSpecificTag(dataObject, 1)) {
          builder.add(OidDODataType.createFrom(ASN1ImplicitDataObject.createFrom(dataObject).createExplicit(
              PKCS15Object.TYPE_IDENTIFIER)));
        } else if (ASN1Utils.checkContextSpecificTag(dataObject, 0)) {
          builder.add(BasicDataType.createFrom("ExternalIDO", ASN1ImplicitDataObject.createFrom(dataObject)
              .createExplicit(PKCS15Object.TYPE_IDENTIFIER)));
        } else {
          builder.add(BasicDataType.createFrom("Opaque", dataObject));
        }
      }
      // The list is immutable and in file order.
      dataTypeList = builder.build();
    } catch (Exception e) {
      throw new ASN1FormatException("File content cannot be parsed into a list of PCKS15Objects", e);
    }
  }

  /**
   * Creates a DataObjectsDirectoryFile instance from the specified content.
   * @param content data files content to parse
   * @return a DataObjectsDirectoryFile instance parsed from the content.
   */
  public static DataObjectsDirectoryFile parse(final byte[] content) throws ASN1FormatException {
    return new DataObjectsDirectoryFile(content);
  }

  /**
   * Gets the data types for this instance.
   * @return the data type list.
   */
  public List<DataType> getPKCS15ObjectList() {
    return this.dataTypeList;
  }

}
