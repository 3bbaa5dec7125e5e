package com.cytador.applications.telecoms.pkcs15;

import com.cytador.asn1.ASN1DataObject;
import com.cytador.asn1.ASN1Sequence;

/**
 * Type of a data object stored on the SIM.
 */
public interface DataType extends ASN1DataObject {
  /**
   * May be null when the object has no leading common data objects sequence.
   */
  ASN1Sequence getCommonDataObjects();

  CommonDataObjectAttributes getCommonDataObjectAttributes();

  ASN1DataObject getDataObjectAttributes();

  String getType();
}
