/*
 * Static helpers that find a named item inside a TLV's value with Groups.find, cast it to the
 * expected data-item class, and read or write it. Getters return a sentinel (-1, null or false)
 * when the item is absent. The byte, string and bit getters also return it when the item is
 * uninitialised. Setters return true once the item is found and written. If the found item is of
 * another class, the cast throws ClassCastException instead of giving a sentinel.
 */
package aspects.structure.data;

import aspects.structure.Item;
import aspects.structure.tlv.TLV;
import aspects.structure.util.Conversions;
import aspects.structure.util.Groups;

/**
 * A quick and dirty reusable class for setting values of a tlv. Each method is basically equivalent but with variances.
 */
public class SetGetUtil {

	// Util methods

	/*
	 * Convenience method to find the item buried in the data that the tlv has.
	 */
	public static Item find(TLV currentTLV,
	                        String name) {
		// Searches only the TLV's value, so the result is null when no item there has this name;
		// every helper below relies on that null.
		return (Groups.find(currentTLV.getValue(), name));
	}

	public static byte getByteDIAsByte(TLV currentTLV,
	                                   String name) {
		// Returns (byte) -1 when absent or uninitialised, which is the same value a stored 0xFF
		// gives; getByteDIAsInt keeps the two apart.
		ByteDI temp = (ByteDI) find(currentTLV, name);
		if (temp != null) {
			if (temp.isInitialised() == true) {
				return (temp.toByte());
			}
		}
		return ((byte) -1);
	}

	public static int getByteDIAsInt(TLV currentTLV,
	                                 String name) {
		ByteDI temp = (ByteDI) find(currentTLV, name);
		if (temp != null) {
			if (temp.isInitialised() == true) {
				// Masking lifts the signed byte into 0..255, leaving -1 free as the not-found
				// result; for example, 0xF0 reads -16 from toByte and 240 here.
				return (temp.toByte() & 0xFF);
			}
		}
		return (-1);
	}

	public static boolean setByteDIValue(TLV currentTLV,
	                                     String name,
	                                     int value) {
		ByteDI temp = (ByteDI) find(currentTLV, name);
		if (temp != null) {
			// The cast keeps only the low eight bits, so 300 is stored as 44 and -1 as 0xFF.
			temp.setValue((byte) value);
			return (true);
		}
		return (false);
	}

	public static byte[] getDataItemAsByteArray(TLV currentTLV,
	                                            String name) {
		// Unlike getByteDIAsByte, this checks no initialisation; the item's own toByteArray
		// decides what an uninitialised item yields.
		DataItem temp = (DataItem) find(currentTLV, name);
		if (temp != null) {
			return (temp.toByteArray());
		}
		return (null);
	}

	public static int[] getDataItemAsIntArray(TLV currentTLV,
	                                          String name) {
		DataItem temp = (DataItem) find(currentTLV, name);
		if (temp != null) {
			byte[] byteArray = temp.toByteArray();
			// Each byte goes through Conversions.toIntArray; null comes back only when the name is
			// not found.
			int[] intArray = Conversions.toIntArray(byteArray);
			return (intArray);
		}
		return (null);
	}

	public String getDataItemAsString(TLV currentTLV,
	                                  String name) {
		DataItem temp = (DataItem) find(currentTLV, name);
		if (temp != null) {
			if (temp.isInitialised() == true) {
				return (temp.toString());
			}
		}
		return (null);
	}

	public static boolean setByteFieldDIValue(TLV currentTLV,
	                                          String name,
	                                          byte[] value) {
		ByteFieldDI temp = (ByteFieldDI) find(currentTLV, name);
		if (temp != null) {
			try {
				temp.setValue(value);
				return (true);
			} catch (IllegalArgumentException iae) {
				return (false);
			}
		}
		return (false);
	}

	public static boolean setByteFieldDIValue(TLV currentTLV,
	                                          String name,
	                                          int[] value) {
		// Conversions.toByteArray turns the ints into bytes and the byte[] overload does the rest,
		// so rejection behaves the same.
		return (setByteFieldDIValue(currentTLV, name, Conversions.toByteArray(value)));
	}

	public static boolean parseDataItemFromByteArray(TLV currentTLV,
	                                                 String name,
	                                                 byte[] value) {
		DataItem temp = (DataItem) find(currentTLV, name);
		if (temp != null) {
			// Returns true once the item is found; what parseByteArray does with the input is not
			// reflected in the result.
			temp.parseByteArray(value);
			return (true);
		}
		return (false);
	}

	public static boolean setByteFieldDIFromString(TLV currentTLV,
	                                               String name,
	                                               String value,
	                                               ByteCoding coding) {
		ByteFieldDI temp = (ByteFieldDI) find(currentTLV, name);
		if (temp != null) {
			try {
				// No old value is handed to the coding; any exception from parsing or from
				// setValue becomes false.
				byte[] byteArray = coding.toByteArray(value, null);
				temp.setValue(byteArray);
				return (true);
			} catch (Exception e) {
				return (false);
			}
		}
		return (false);
	}

	public static boolean getBitDIAsBoolean(TLV currentTLV,
	                                        String name) {
		BitDI temp = (BitDI) find(currentTLV, name);

		if (temp != null) {
			if (temp.isInitialised() == true) {
				return (temp.toBit());
			}
		}
		// false serves as both the not-found and the uninitialised result, so it cannot be told
		// apart from a stored false.
		return (false);
	}

	public static boolean setBitDIValue(TLV currentTLV,
	                                    String name,
	                                    boolean value) {
		BitDI temp = (BitDI) find(currentTLV, name);
		if (temp != null) {
			temp.setValue(value);
			return (true);
		}
		return (false);
	}

	public static boolean setBitFieldDIValue(TLV currentTLV,
	                                         String name,
	                                         int value,
	                                         int length) {
		BitFieldDI temp = (BitFieldDI) find(currentTLV, name);
		if (temp != null) {
			// Only the low eight bits of value reach Conversions.toBitArray, together with the
			// requested bit length.
			temp.setValue(Conversions.toBitArray((byte) value, length, null));
			return (true);
		}
		return (false);
	}
}
