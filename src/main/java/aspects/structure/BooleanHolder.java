package aspects.structure;

import aspects.structure.util.Reproducable;

/**
 * A simple Boolean object.
 */
public interface BooleanHolder extends Reproducable {
	/**
	 * Returns the boolean value held by this holder.
	 */
	public boolean isTrue();
}
