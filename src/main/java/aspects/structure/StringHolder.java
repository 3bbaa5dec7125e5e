/*
 * Reproducable holder that returns a single string value.
 */
package aspects.structure;

import aspects.structure.util.Reproducable;

public interface StringHolder extends Reproducable {
	public String getString();
}
