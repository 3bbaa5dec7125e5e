package com.cytador.framework.licensing;

/**
 * Represents a generic module which can be used by other objects as a replacement to <code>String</code> for module
 * names and also hosts a suitable caption for this module eg. Short-name IN_TCP_MODBUS has a caption Modbus.
 */
public class ModuleDescriptor {
	private final String name;
	/**
	 * The display name is the user-visible caption, for example "Modbus" for IN_TCP_MODBUS.
	 */
	private final String displayName;
	private final int featureID;

	/**
	 * Instantiate a new ModuleDescriptor with a specified name, feature id, and user friendly name.
	 *
	 * @param name        the name of the module.
	 * @param featureID   the feature id.
	 * @param displayName user visible name of the module
	 */
	public ModuleDescriptor(String name, int featureID, String displayName) {
		// Nothing is checked here; null names are accepted.
		this.featureID = featureID;
		this.name = name;
		this.displayName = displayName;
	}

	/**
	 * Get the descriptor's name.
	 *
	 * @return the name of this descriptor.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Gets the feature id.
	 *
	 * @return the License feature id
	 */
	public int getFeatureID() {
		// The feature id is stored only; this class never reads it.
		return featureID;
	}

	/**
	 * The user visible name of the module
	 *
	 * @return the user visible name for this descriptor
	 */
	public String getDisplayName() {
		return displayName;
	}
}
