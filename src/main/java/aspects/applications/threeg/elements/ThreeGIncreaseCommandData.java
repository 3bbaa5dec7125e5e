package aspects.applications.threeg.elements;

import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * This class represents Increase Command Data.
*/

public class ThreeGIncreaseCommandData extends ByteFieldDI{
	/**
	 * Fixed serial id; changing it breaks deserialising instances written earlier.
	 */
	static final long serialVersionUID = -6532109530202018145L;
	/** Maximum length of the increase value is three bytes.*/
	private final static int length = 3;
	
	
	/**
	 * Constructor of increase command data  with initial value which is specified in
	 * the parameter.
	 * @param data the initial value of increase command data
	 */
	public ThreeGIncreaseCommandData(int data){
		// The field is fixed at 3 bytes and shown in hex.
		super("Increase Command Data",NumericCoding.HEX,length);
		// The int is converted to exactly 3 bytes to fit the field.
		byte cmdData[] = Conversions.toByteArray(data,3);
		setValue(cmdData);
	}
	
}
