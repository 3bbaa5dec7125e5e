package com.cytador.specifications.filesystem;

import java.util.Set;

/**
 * Named access conditions, each mapped to an expression string.
 */
public interface AccessConditions {

  /**
   * Returns the value of an access conditions' condition name.
   */
  String get(String accessConditionName);

  /**
   * Return the names of all the access conditions that are set.
   */
  Set<String> getAccessConditionNames();

  /**
   * Copies this collection of access conditions. The original and the copy can be independently modified without
   * affecting each other.
   */
  AccessConditions copy();
}
