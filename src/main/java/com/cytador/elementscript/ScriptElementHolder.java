package com.cytador.elementscript;

import java.io.Serializable;
import java.util.List;

/**
 * A named script of {@link ScriptElement}s. Test suites are shipped as serialized lists of holders
 * in classpath resources.
 */
public class ScriptElementHolder implements Serializable {

    /**
     * Holders are read back from serialized resources, so changing this value makes existing
     * suites unreadable.
     */
    private static final long serialVersionUID = 1L;

    private final String typeOfScript;
    private final List<ScriptElement> scriptElements;

    /**
     * @param typeOfScript the name of the script, used as its certificate section.
     * @param scriptElements the elements, in the order they run; the list must be serializable.
     */
    public ScriptElementHolder(String typeOfScript, List<ScriptElement> scriptElements) {
        this.typeOfScript = typeOfScript;
        // The list is kept as given, not copied, and getScriptElements returns that same list.
        this.scriptElements = scriptElements;
    }

    public String getTypeOfScript() {
        return typeOfScript;
    }

    public List<ScriptElement> getScriptElements() {
        return scriptElements;
    }
}
