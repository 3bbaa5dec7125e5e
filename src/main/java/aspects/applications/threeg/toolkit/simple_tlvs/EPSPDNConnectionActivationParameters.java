/*
 * Models a simple toolkit TLV with tag 0x7C whose value is one hex-coded byte field that takes all
 * available data. Every instance shares a single template, which is built lazily.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;

public class EPSPDNConnectionActivationParameters extends TKT_SIMPLE_TLV {

  public static final String TLV_NAME = "EPS PDN Connection Activation Parameters";
  public static final int TLV_TAG = 0x7C;

  private static DataItemTemplate template;

  public EPSPDNConnectionActivationParameters() {
    super(TLV_NAME, TLV_TAG);

    initialise();
  }

  @Override
  protected DataTemplate createDefaultTemplate() {
    return getStaticTemplate();
  }

  /**
   * Synchronized so that two first-time constructions racing each other build the template only
   * once; later calls return the same shared object.
   */
  private static synchronized DataTemplate getStaticTemplate() {
    if (template == null) {
      template = new DataItemTemplate();

      template.addDataItem(new ByteFieldDI("EPS PDN connection Activation parameters", NumericCoding.HEX,
          new AvailableDataLP()));
    }
    return template;
  }

}
