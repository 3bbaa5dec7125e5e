package com.cytador.framework.licensing;

/**
 * Represents an <b>algorithm</b> for checking license files, properties, features, databases and more.
 */
public interface LicenseQuery {
	/**
	 * Check to see if the provided <code>moduleName</code> is running with a given trial period,
	 * returns the trial period for the given module.
	 *
	 * @param moduleName Target module name we are checking.
	 * @return <code>Null</code> if no trial period or non null representing the trial period.
	 */
	String isTrialPeriod(String moduleName);

	/**
	 * Checks to see if the defined <code>moduleName</code> is licensed.
	 *
	 * @param moduleName Target module name we are checking for.
	 * @param key        Key passed to the query.
	 * @return A result code for the given module and key.
	 */
	int isLicensed(String moduleName, int key);

	/**
	 * Returns a license poll object.
	 *
	 * @return A license poll instance.
	 */
	LicensePoll getLicensePoll();
}
