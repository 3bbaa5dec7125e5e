/*
 * Possible outcomes a Test can record, including a test that was never performed.
 */
package com.cytador.certificate;

public enum ResultType {
    PASS,
    FAIL,
    UNKNOWN,
    NOT_PERFORMED;
}
