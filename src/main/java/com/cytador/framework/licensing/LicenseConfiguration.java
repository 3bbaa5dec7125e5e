package com.cytador.framework.licensing;

/**
 * Provides the licensing configuration to subsystems.
 * <p/>
 * This provides generic access to both LicenseQuery and LicenseDefinition objects.
 */
public interface LicenseConfiguration {
	/**
	 * The definition describes modules and structure, while the query decides licensing.
	 */
	LicenseDefinition getLicenseDefinition();

	/**
	 * This returns the query that checks whether each module is licensed.
	 */
	LicenseQuery getLicenseQuery();
}
