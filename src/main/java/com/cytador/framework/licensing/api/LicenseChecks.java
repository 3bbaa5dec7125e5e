/*
 * Combines license checks: or() builds a check that asks every given check about the client, then
 * prefers LICENSED, then UNLICENSED, then UNKNOWN among the answers.
 */
package com.cytador.framework.licensing.api;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Map;

/**
 * Utility class for license checks.
 */
public final class LicenseChecks {
    /**
     * Entry that performs a OR check.
     *
     * @param checks License checks to be performed...
     * @return A new instance of a check.
     */
    public static LicenseCheck or(final LicenseCheck... checks) {
        // The checks are copied once so the set is fixed after creation; ImmutableList.copyOf
        // throws on a null element.
        final ImmutableList<LicenseCheck> licenseChecks = ImmutableList.copyOf(checks);
        return new LicenseCheck() {
            @Override
            public LicensedCheckResult isLicensed(Object client) {
                // The map is keyed by result, so for duplicate results only the last check's
                // answer survives. For example, A gives UNLICENSED "x", B gives LICENSED "y" and C
                // gives LICENSED "z"; the combined check returns C's result.
                Map<CheckResult, LicensedCheckResult> results = Maps.newHashMap();
                for (LicenseCheck check : licenseChecks) {
                    LicensedCheckResult licensedCheckResult = check.isLicensed(client);
                    results.put(licensedCheckResult.getResult(), licensedCheckResult);
                }

                if (results.containsKey(CheckResult.LICENSED)) {
                    return results.get(CheckResult.LICENSED);
                } else if (results.containsKey(CheckResult.UNLICENSED)) {
                    return results.get(CheckResult.UNLICENSED);
                } else if (results.containsKey(CheckResult.UNKNOWN)) {
                    return results.get(CheckResult.UNKNOWN);
                } else {
                    // Reached when no check gave a non-null result, for example when or() was
                    // given no checks.
                    return new LicensedCheckResult(CheckResult.UNKNOWN, "Unknown module");
                }
            }

            @Override
            public String toString() {
                return "OR{" +
                        Arrays.toString(checks) +
                        "}";
            }
        };
    }

    private LicenseChecks() {
    }
}
