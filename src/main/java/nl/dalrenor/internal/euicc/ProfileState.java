/*
 * Lifecycle states a profile can report; only ENABLED counts as enabled in EUICCProfile.
 */
package nl.dalrenor.internal.euicc;

public enum ProfileState {
    INSTALLED,

    SELECTABLE,

    PERSONALIZED,

    DISABLED,

    ENABLED;
}
