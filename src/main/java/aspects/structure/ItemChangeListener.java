/*
 * Item listener that is also Reproducable, joining both contracts without adding methods.
 */
package aspects.structure;

import aspects.structure.util.Reproducable;

public interface ItemChangeListener extends PlainItemListener, Reproducable {

}
