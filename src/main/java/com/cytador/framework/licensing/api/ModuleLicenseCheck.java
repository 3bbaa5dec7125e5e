package com.cytador.framework.licensing.api;

import com.cytador.framework.licensing.LicenseQuery;
import com.cytador.utilities.Predicate;
import com.cytador.utilities.ValueHolder;

import java.util.Arrays;
import java.util.List;

/**
 * License check for a single module. Child checks are consulted first; if none of them knows the client and the
 * client belongs to this module, the license query decides and the result is cached.
 */
public class ModuleLicenseCheck implements LicenseCheck {
    private final String moduleName;
    private final List<LicenseCheck> children;
    private final LicenseQuery licenseQuery;
    private final Predicate isKnown;

    private ValueHolder<LicensedCheckResult> cachedLicenseCheck;

    /**
     * Children are asked in the order given here.
     */
    public ModuleLicenseCheck(String moduleName, LicenseQuery licenseQuery, Predicate isKnown, LicenseCheck... children) {
        this.moduleName = moduleName;
        this.licenseQuery = licenseQuery;
        this.isKnown = isKnown;
        this.children = Arrays.asList(children);
    }

    @Override
    public LicensedCheckResult isLicensed(Object client) {
        for (LicenseCheck checker : children) {
            LicensedCheckResult isLicensed = checker.isLicensed(client);
            if (isLicensed.getResult() != CheckResult.UNKNOWN) {
                return isLicensed;
            }
        }
        // Children are asked first, so a child that knows the client decides for it even if this
        // module is unlicensed. If no child knows the client and the predicate rejects it, the
        // answer is UNKNOWN so a caller can try other checks.
        if (!this.isKnown.matches(client)) {
            return new LicensedCheckResult(CheckResult.UNKNOWN, this.moduleName);
        }
        return isLicensed();
    }

    /**
     * Whether this module is licensed, either by the license query or by a trial period.
     *
     * @return the result of the license check
     */
    protected LicensedCheckResult isLicensed() {
        // The query runs once per instance; every later call returns the cached result.
        if (cachedLicenseCheck == null) {
            // The key and the expected reply are stored as strings and parsed here, so a changed
            // string changes what the query must return.
            int code, expected;

            // Key passed to the query and the value it must return for a licensed module.
            {
                code = Integer.parseInt("35468463");
                expected = Integer.parseInt("-35468464");
            }

            cachedLicenseCheck = new ValueHolder<LicensedCheckResult>(new LicensedCheckResult(CheckResult.UNLICENSED, this.moduleName));
            // The result starts as UNLICENSED and becomes LICENSED only if the query returns the
            // expected value for the key or reports any non-null trial period; either way it is
            // cached, so later changes in the query are not seen.
            if (licenseQuery.isLicensed(moduleName, code) == expected || licenseQuery.isTrialPeriod(moduleName) != null) {
                cachedLicenseCheck.setValue(new LicensedCheckResult(CheckResult.LICENSED, this.moduleName));
            }
        }
        return cachedLicenseCheck.getValue();
    }

    @Override
    public String toString() {
        return "ModuleLicenseCheck{" +
                "moduleName='" + moduleName + '\'' +
                ", children=" + children +
                ", licenseQuery=" + licenseQuery +
                ", isKnown=" + isKnown +
                ", cachedLicenseCheck=" + cachedLicenseCheck +
                '}';
    }
}
