package com.cytador.framework.licensing.api;

import com.cytador.utilities.exceptions.IllegalUsageException;

import java.util.Stack;

/**
 * Represents a class that determines whether any given object is licensed.
 * <p>
 * Instances of this class provide a relatively simple way to control access to objects in our case modules based on
 * their license state and dynamically swap in different methods of checking license.
 * <br />
 * <ul>
 * <li>
 * <b>BY DEFAULT EVERYTHING IS PERMITTED</b>
 * </li>
 * </ul>
 */
public final class LicenseChecker {
    private static final LicenseChecker INSTANCE = new LicenseChecker();

    private final Stack<LicenseCheck> permissions = new Stack<LicenseCheck>();

    /**
     * The stack never becomes empty, because the constructor pushes one entry and checkAndRun pops
     * only what it pushed.
     */
    private LicenseChecker() {
        this.permissions.push(AllLicenseCheck.INSTANCE);
    }

    public static LicenseChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Check to see if the client object is licensed in some way, if it is not licensed then throw a licensing runtime
     * exception.
     *
     * @param client We don't really care what the instance of the object is, we leave it to the instance of
     *               LicenseCheck to do the appropriate check for the object instance being provided.
     */
    public void checkLicensed(Object client) {
        // Only the check on top of the stack is used. Without a pushed check, that is the
        // permit-all check set in the constructor.
        LicensedCheckResult licenseCheck = permissions.peek().isLicensed(client);
        switch (licenseCheck.getResult()) {
            case UNLICENSED:
                throw new LicensingException(licenseCheck.getModuleName());
            case UNKNOWN:
                // UNKNOWN is a usage error rather than a licensing failure, so callers can tell
                // "not licensed" from "no check knows this object".
                throw new IllegalUsageException("The client object's licensing could not be determined!");
            case LICENSED:
                return;
        }
    }

    /**
     * Runs the client with the given license check in place of the current one, then restores the previous check.
     * <p>
     * The check is shared by all threads while the client runs.
     *
     * @param client      Runs in the current thread.
     * @param permission  The overwriting license check.
     */
    public synchronized void checkAndRun(Runnable client, LicenseCheck permission) {
        // Pushing and popping in try/finally restores the previous check even if the client
        // throws. The method is synchronized, so nested calls from other threads wait instead of
        // interleaving pushes.
        permissions.push(permission);
        try {
            client.run();
        } finally {
            permissions.pop();
        }
    }
}
