/*
 * Reproducable holder that returns an array of strings.
 */
package aspects.structure;

import aspects.structure.util.Reproducable;

/**
 * Like StringHolder.
 */
public interface StringArrayHolder extends Reproducable {

	public String[] getStringArray();

}
