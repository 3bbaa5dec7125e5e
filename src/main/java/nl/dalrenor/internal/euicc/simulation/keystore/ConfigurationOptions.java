/*
 * Holds string options by name in a private HashMap filled once from the constructor's map after
 * null checks. After that, callers can only test whether a name is present, list the names, or
 * read a value.
 */
package nl.dalrenor.internal.euicc.simulation.keystore;

import static com.cytador.utilities.Preconditions.check;
import static com.cytador.utilities.Preconditions.checkForNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Simple wrapper around a Map of String to String for storing string configuration options.
 */
public class ConfigurationOptions {
  private final Map<String, String> options = new HashMap<>();

  public ConfigurationOptions(Map<String, String> options) {
    checkForNull("options", options);
    check(!options.values().contains(null), "options may not have null values.");

    // The entries are copied into this object's own map, so later edits to the caller's map do not
    // change these options.
    this.options.putAll(options);
  }

  public boolean hasOption(String optionName) {
    checkForNull("optionName", optionName);
    return options.containsKey(optionName);
  }

  public Set<String> getOptionNames() {
    return options.keySet();
  }

  public String getOption(String optionName) {
    checkForNull("optionName", optionName);
    // HashMap.get gives null for a name that is not present.
    return options.get(optionName);
  }
}
