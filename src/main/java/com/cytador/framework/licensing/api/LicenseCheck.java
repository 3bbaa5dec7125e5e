package com.cytador.framework.licensing.api;

/**
 * Implementations return UNKNOWN for clients they do not handle, so combining checks can fall
 * through to others.
 */
public interface LicenseCheck {
    /**
     * @param client The object whose licensing is checked.
     * @return The check result: unknown (can't determine licensing), licensed or unlicensed.
     */
    LicensedCheckResult isLicensed(Object client);
}
