package com.cytador.framework.licensing.api;

/**
 * Contains additional information along with the status for debugging issues with licensing and also for presenting the
 * status of the license checks.
 */
public class LicensedCheckResult {
    private final CheckResult result;
    private final String moduleName;

    /**
     * Null values are not rejected here.
     */
    public LicensedCheckResult(CheckResult result, String moduleName) {
        this.result = result;
        this.moduleName = moduleName;
    }

    public CheckResult getResult() {
        return result;
    }

    /**
     *
     * @return The name of the module that the license check checked.
     */
    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String toString() {
        return "LicensedCheckResult{" +
                "result=" + result +
                ", moduleName='" + moduleName + '\'' +
                '}';
    }
}
