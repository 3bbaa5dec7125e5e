/*
 * Stores access conditions as a map from condition name to expression, filled through the
 * chainable add method. Adding an existing name replaces its expression. copy builds a new
 * instance with the same entries, so later adds to either one do not reach the other.
 */
package com.cytador.specifications.filesystem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class DefaultAccessConditions implements AccessConditions {

  private Map<String, String> conditions = new HashMap<>(4);

  /**
   * Adds an access condition.
   *
   * @param accessConditionExpression the access condition expression
   */
  public DefaultAccessConditions add(String accessConditionName, String accessConditionExpression) {
    conditions.put(accessConditionName, accessConditionExpression);
    return this;
  }

  @Override
  public String get(String accessConditionName) {
    return conditions.get(accessConditionName);
  }

  @Override
  public Set<String> getAccessConditionNames() {
    // The set is read-only but is a view, so it shows names added later.
    return Collections.unmodifiableSet(conditions.keySet());
  }

  @Override
  public AccessConditions copy() {
    DefaultAccessConditions copy = new DefaultAccessConditions();
    for (String name : this.conditions.keySet()) {
      copy.add(name, this.conditions.get(name));
    }
    return copy;
  }
}
