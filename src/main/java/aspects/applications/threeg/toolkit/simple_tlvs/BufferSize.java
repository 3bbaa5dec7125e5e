/*
 * Models the Buffer Size simple TLV (tag 0x39), which holds a two-byte size field. setBufferSize
 * range-checks an int and converts it to two bytes, getBufferSize converts the stored bytes back
 * to an int, and initialiseImpl stores zero.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

import aspects.applications.threeg.toolkit.general.TKT_SIMPLE_TLV;
import aspects.structure.data.ByteFieldDI;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Conversions;

/**
 * Buffer Size TLV
 */
public class BufferSize extends TKT_SIMPLE_TLV {

	static final long serialVersionUID = 2464747453037411907L;
	
	public static final String	TLV_NAME = "Buffer Size";
    public static final int		TLV_TAG = 0x39;
	
	public static final String BUFFER_SIZE_STR = "Buffer Size";

	private static DataItemTemplate template;
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = new DataItemTemplate();
			template.addDataItem(new ByteFieldDI(BUFFER_SIZE_STR, NumericCoding.DECIMAL, 2));
		}
		return template;
	}

	public BufferSize() {
		super(TLV_NAME, TLV_TAG);
		initialise();
	}
	
	public BufferSize(int size) {
		this();
		setBufferSize(size);
	}

	protected void initialiseImpl() {
		super.initialiseImpl();
		setBufferSize(0);
	}
	
	/**
	 * Sets the buffer size for this TLV
	 * 
	 * @return true if the size was within the range (0-65535)
	 */
	public boolean setBufferSize(int bufferSize) {
		// 65535 is the largest value two bytes can hold; out-of-range input leaves the stored size
		// unchanged and returns false.
		if (bufferSize < 0 || bufferSize > 65535)
			return false;
		byte[] bytes = Conversions.toByteArray(bufferSize, 2);
		setByteFieldDIValue(BUFFER_SIZE_STR, bytes);
		// True reflects only the range check, since the result of setByteFieldDIValue is not
		// looked at.
		return true;
	}
	
	
	public int getBufferSize() {
		return Conversions.toInt(getDataItemAsByteArray(BUFFER_SIZE_STR));
	}
}
