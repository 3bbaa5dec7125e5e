/*
 * Text-string TLV with tag 0x17 that differs from TextString only in the name and tag passed to
 * its constructor.
 */
package aspects.applications.gsm.toolkit.simple_tlvs;

public class DefaultText extends TextString {
	static final long serialVersionUID = 7948795529551375795L;

	public static final String TLV_NAME = "Default Text";
	public static final int TLV_TAG = 0x17;

	public DefaultText() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
}
