/*
 * Named voltage-class constant whose text is its description; only this package can create
 * instances, and they compare by identity because equals is not overridden.
 */
package aspects.applications.threeg.fcp;

public class SupportedVoltageClass {
  private String description = null;
  
  SupportedVoltageClass(String description) {
    this.description = description;
  }
  
  public String toString() {
    return description;
  }
}
