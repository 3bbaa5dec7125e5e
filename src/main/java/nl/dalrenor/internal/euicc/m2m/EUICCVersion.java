/*
 * The supported eUICC M2M specification versions, each with a short version string, a display name
 * and a description.
 */
package nl.dalrenor.internal.euicc.m2m;

public enum EUICCVersion {
  V2_1("2.1", "eUICC M2M v2.1", "Remote Provisioning Architecture for Embedded UICC Technical Specification v2.1 with proprietary profile format"),
  V3_1("3.1", "eUICC M2M v3.1", "Remote Provisioning Architecture for Embedded UICC Technical Specification v3.1 with SIMalliance profile format");

  private String versionString;
  private String displayName;
  private String description;

  EUICCVersion(String versionString, String displayName, String description) {
    this.versionString = versionString;
    this.displayName = displayName;
    this.description = description;
  }

  public String getDisplayName() {
    return displayName;
  }

  public String getDescription() {
    return description;
  }

  /**
   * The argument is a regular expression matched against each version string in declaration order,
   * and the first match wins. With no match it returns null. A '.' in the argument matches any
   * character, so "2.." gives V2_1.
   */
  public static EUICCVersion fromString(String version) {
    for (EUICCVersion euiccVersion : EUICCVersion.values()) {
      if (euiccVersion.versionString.matches(version)) {
        return euiccVersion;
      }
    }
    return null;
  }

  @Override
  public String toString() {
    // Returns the version string, so fromString(v.toString()) gives back v.
    return versionString;
  }
}
