/*
 * Reproducable wrapper through which a stored property yields its TextProperties.
 */
package aspects.structure;

import aspects.structure.util.Reproducable;

// renderer interface
public interface TextPropertiesRep extends Reproducable {

	public TextProperties getTextProperties();

}
