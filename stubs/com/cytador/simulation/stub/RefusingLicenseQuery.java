/*
 * STAND-IN, not part of the product: the licence source behind LicenseQuery cannot be had here, so
 * this one always refuses. Every module is unlicensed and none has a trial period, whatever the
 * module, key or environment; there is no key, setting or flag that makes it pass.
 */
package com.cytador.simulation.stub;

import com.cytador.framework.licensing.DummyLicensePoll;
import com.cytador.framework.licensing.LicensePoll;
import com.cytador.framework.licensing.LicenseQuery;

/**
 * Licence query that always refuses and reports no trial period.
 */
public class RefusingLicenseQuery implements LicenseQuery {

    /**
     * No trial period, for any module.
     */
    @Override
    public String isTrialPeriod(String moduleName) {
        return null;
    }

    /**
     * Answers with the key itself, which is never the reply a licensed module gives (ModuleLicenseCheck
     * wants the key's complement), so every key is refused.
     */
    @Override
    public int isLicensed(String moduleName, int key) {
        return key;
    }

    /**
     * There is no licence to watch, so the poll does nothing.
     */
    @Override
    public LicensePoll getLicensePoll() {
        return new DummyLicensePoll();
    }
}
