/*
 * The structures an elementary file can have, as returned by getEfStructure.
 */
package com.cytador.specifications.filesystem;

public enum EFStructure {
  TRANSPARENT, LINEAR_FIXED, CYCLIC, BER_TLV
}
