/*
 * Represents one decoded byte of an answer-to-reset: its name, an optional group index, an
 * optional protocol tag, a historical flag and a fault note. toString and name render these fields
 * as text, and value() returns the stored int as a Java byte.
 */
package aspects.configuration;

import java.io.Serializable;

public class AtrByte implements Serializable {
	static final long serialVersionUID=6848485348748994702L;

// data members
	private static final Integer convert=new Integer(0);
	
	public String name;
	public int value;
	public boolean hasProtocolId=false;
	public int protocolId;
	public boolean hasIndex=false;
	public int index;
	public boolean isHistorical=false;
	public boolean faulty;
	public String faultDescription;
	
// contructor
	public AtrByte (String lname) {
		name=lname;
	}

	public AtrByte (String lname, int lindex) {
		name=lname;
		index=lindex;
		hasIndex=true;
	}
	
	public void setProtocolId(int id) {
		// only indexed interface bytes beyond the second group are protocol specific
		if (hasIndex) {
			// For example, TA3 is tagged with the id, while TA1, TA2 and unindexed bytes stay
			// untagged.
			if (index > 2) {
				protocolId=id;
				hasProtocolId=true;
			}
		}
	}
	
// output
	public String toString() {
		Integer convert=AtrByte.convert;
		String hexpart=Integer.toHexString(value);
		// Negative values give eight hex digits, so -1 becomes ffffffff and is cut to ff, and
		// single digits are padded, so 5 prints as 05.
		if (hexpart.length()==8)
		    hexpart=hexpart.substring(6);
		if (hexpart.length()==1)
			hexpart="0"+hexpart;
		String s=name;
		if (hasIndex)
			s=s+index;
		s=s+": "+hexpart;
		if (hasProtocolId)
			s=s+" T="+protocolId+" specific";
		if (faulty)
			s=s+" ERROR "+faultDescription;
		return s;
	}

	// byte values are signed on java
	public byte value() {
		return (byte) value;
	}
	
	public String name() {
		String s=name;
		if (hasIndex)
			s=s+index;
		return s;
	}
	
	public static final String tsName="TS";
	public static final String toName="TO";
	public static final String taName="TA";
	public static final String tbName="TB";
	public static final String tcName="TC";
	public static final String tdName="TD";	
	public static final String tName="T";
	public static final String tckName="TCK";
}
