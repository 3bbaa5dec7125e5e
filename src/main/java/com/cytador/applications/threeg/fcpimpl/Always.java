/*
 * Security condition that is met unconditionally: every check returns true.
 */
package com.cytador.applications.threeg.fcpimpl;

public class Always implements SecurityCondition {

    public boolean securitySatisfied() {
        return true;
    }
}
