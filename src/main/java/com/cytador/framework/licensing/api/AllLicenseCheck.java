/*
 * A singleton LicenseCheck that answers every client, null included, with LICENSED and an empty
 * module name.
 */
package com.cytador.framework.licensing.api;

/**
 * License check that permits everything.
 */
public class AllLicenseCheck implements LicenseCheck {
	public static LicenseCheck INSTANCE = new AllLicenseCheck();

	/**
	 * The same result object is returned on each call.
	 */
	private LicensedCheckResult result = new LicensedCheckResult(CheckResult.LICENSED, "");

	private AllLicenseCheck() { }

	@Override
	public LicensedCheckResult isLicensed(Object client) {
		return result;
	}

	@Override
	public String toString() {
		return "AllLicenseCheck{" +
				"result=" + result +
				'}';
	}
}
