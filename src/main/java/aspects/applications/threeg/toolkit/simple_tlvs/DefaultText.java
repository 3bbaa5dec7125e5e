/*
 * A TextString TLV with tag 23 and this name; TextString supplies its layout and accessors.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

public class DefaultText extends TextString
{
    static final long serialVersionUID = 9058635242603580078L; /* This object is serializable */

    public static final String TLV_NAME = "Default Text";
    public static final int TLV_TAG = 23;

	public DefaultText() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}

}
