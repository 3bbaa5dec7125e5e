/*
 * Reproducable holder that yields a single primitive int value.
 */
package aspects.structure;

import aspects.structure.util.Reproducable;

public interface IntegerHolder extends Reproducable {
	public int getInt();
}
