/*
 * Outcome of a license check; UNKNOWN means the check could not decide.
 */
package com.cytador.framework.licensing.api;

public enum CheckResult {
    LICENSED,
    UNLICENSED,
    UNKNOWN,
    ;
}
