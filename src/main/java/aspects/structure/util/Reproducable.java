/*
 * Joins Copyable and Serializable in one type without declaring members.
 */
package aspects.structure.util;

import java.io.Serializable;

public interface Reproducable extends Copyable, Serializable {
}
