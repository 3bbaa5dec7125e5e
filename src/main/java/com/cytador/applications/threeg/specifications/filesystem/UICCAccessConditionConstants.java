/*
 * Names access operations and the conditions that guard them as plain strings.
 * DefaultAccessConditions.add pairs one of each, as in add(READ, ALWAYS) or add(UPDATE, ADM).
 */
package com.cytador.applications.threeg.specifications.filesystem;

public final class UICCAccessConditionConstants
{
    public final static String READ = "READ";
    public final static String UPDATE = "UPDATE";
    public final static String ACTIVATE = "ACTIVATE";
    public final static String DEACTIVATE = "DEACTIVATE";
    public final static String INCREASE = "INCREASE";
    public final static String ALWAYS = "ALWAYS";
    public final static String NEVER = "NEVER";
    public final static String PIN = "PIN";
    public final static String PIN2 = "PIN2";
    public final static String PIN_OR_PIN2 = "PIN/PIN2";
    public final static String PIN_OR_ADM = "PIN/ADM";
    public final static String ADM = "ADM";

    /**
     * No instances are made; only the constants are used.
     */
    private UICCAccessConditionConstants() {
    }

}
