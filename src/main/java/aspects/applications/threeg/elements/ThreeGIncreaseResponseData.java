package aspects.applications.threeg.elements;

import aspects.structure.data.AvailableDataLP;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

/**
 * This class represents increase data returned from the card. It has two parts, the first one
 * represents the value of the increased record after the increase been done, the second one represents 
 * value which has been added. Both of these two parts has three bytes length.
 */
public class ThreeGIncreaseResponseData extends DataGroup{
	/**
	 * Fixed serial id; changing it breaks deserialising instances written earlier.
	 */
	static final long serialVersionUID = 3098160371658658552L;
	/** the string which identifies the "Value of increased record". */ 
	private static final String VALUE_INCREASED = "Value of increased record";
	/** the string which identifies the "value which has been added" */
	private static final String VALUE_ADDED = "Value Added";
	
	/** Template which contains two items:<br> 
	 * ByteFieldDI(valueOfIncreasedRecord) =
	 *     AvailableDataLP(3)(Value of increased record)
	 * ByteFieldDI(valueWhichHasBeenAdded) =
	 *     3 bytes (Value Added)
	 */
	private static DataItemTemplate template = new DataItemTemplate();
	static {
		// The first part takes up to 3 bytes of whatever data is available. The second part is a
		// fixed 3 bytes.
		ByteFieldDI valueOfIncreasedRecord = new ByteFieldDI(VALUE_INCREASED,NumericCoding.HEX, new AvailableDataLP(3));
		ByteFieldDI valueWhichHasBeenAdded = new ByteFieldDI(VALUE_ADDED, NumericCoding.HEX,3);
		// Order matters: the record value is parsed before the added value.
		template.addItem(valueOfIncreasedRecord);
		template.addItem(valueWhichHasBeenAdded);
	}
	
	
	/**
	 * constructor of increase response data with initial value which is specified in the parameter
	 * @param data initial value of increase response data
	 */
	public ThreeGIncreaseResponseData(byte[] data){
		// The template must be attached by the default constructor before parsing.
		this();
		parseByteArray(data);
	}
	
	/**
	 * Default constructors. 
	 */
	public ThreeGIncreaseResponseData(){
		super("Increase Response Data",template);
	}
	
	/**
	 * The String contains the values of "Value of increased record" and "Value Added" of
	 * this class
	 * @return the String which contains the values of "Value of increased record" and "Value Added"
	 */
	public String toString(){
		// Looks up each part by name, taking its first occurrence.
		ByteFieldDI valueOfIncreasedRecord = (ByteFieldDI)Groups.find(this, VALUE_INCREASED, 0);
		ByteFieldDI valueWhichHasBeenAdded = (ByteFieldDI)Groups.find(this, VALUE_ADDED, 0);
		return "Increase Response Data. \n" + valueOfIncreasedRecord.getName()+ " " + valueOfIncreasedRecord.toString()+"\n" + valueWhichHasBeenAdded.getName() +" " + valueWhichHasBeenAdded.toString();
	
	}

}
