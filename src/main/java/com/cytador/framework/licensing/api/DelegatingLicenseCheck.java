package com.cytador.framework.licensing.api;

import java.util.Arrays;
import java.util.List;

/**
 * Uses the first available instance that can perform the license check.
 * <p/>
 * Instances must be provided when this is instantiated  (Dependency Injection).
 */
public class DelegatingLicenseCheck implements LicenseCheck {
    private List<LicenseCheck> licenseChecks;

    /**
     * @param licenseChecks A list of LicenseCheck implementations that are checked for the appropriate client handling.
     */
    public DelegatingLicenseCheck(LicenseCheck... licenseChecks) {
        // The list is backed by the given array.
        this.licenseChecks = Arrays.asList(licenseChecks);
    }

    @Override
    public LicensedCheckResult isLicensed(Object client) {
        // The first result that is not UNKNOWN is returned, so order decides between checks that
        // disagree. With no checks, or if all are UNKNOWN, the result is UNKNOWN.
        for (LicenseCheck checker : licenseChecks) {
            LicensedCheckResult isLicensed = checker.isLicensed(client);
            if (isLicensed.getResult() != CheckResult.UNKNOWN) {
                return isLicensed;
            }
        }
        return new LicensedCheckResult(CheckResult.UNKNOWN, "Unknown module!");
    }

    @Override
    public String toString() {
        return "DelegatingLicenseCheck{" +
                "licenseChecks=" + licenseChecks +
                '}';
    }
}
