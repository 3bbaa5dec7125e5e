package aspects.configuration;

import aspects.simulation.ATR;

import com.cytador.util.ByteProvider;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AtrSequence implements Serializable {
	static final long serialVersionUID=6372815931038724732L;
	
// data members
	private List<AtrByte> ATR = new ArrayList<>();
	private transient int m_identifier=0;
	private transient AtrByte TS=new AtrByte(AtrByte.tsName);
	private transient AtrByte T0=new AtrByte("T0");
	private AtrByte CHK=null;
	// the check byte is only added when a TD byte with a nonzero protocol is present.
	
	private static final byte INTERFACE_CHARS_AVAILABLE=(byte)0xf0; // mask
	private static final byte INTERFACE_CHAR_TA=0x10; // mask
	private static final byte INTERFACE_CHAR_TB=0x20;
	private static final byte INTERFACE_CHAR_TC=0x40;
	private static final byte INTERFACE_CHAR_TD=(byte)0x80;
	private static final byte HISTORICAL_CHARS=(byte)0x0f; // mask
	private static final byte PROTOCOL_IDENTIFIER=(byte)0x0f; // mask
	private static final int maxAtrLength=33;
	private boolean parsedOk=false;
	private ByteProvider byteProvider;
	
// contructor
	public AtrSequence(ATR atr) {
		byteProvider = new ByteProvider(atr.getBytes());
	}

// private
	private boolean getChar(AtrByte item) {
		// The byte is listed even when input has run out, so a short answer still shows where it
		// ended, marked faulty.
		ATR.add(item);
		if (byteProvider.hasMoreBytes()) {
				item.value=byteProvider.consumeByteAsInt();
		} else {
			item.faulty=true;
			item.faultDescription="atr length exceeded";
		}
		// Always returns false; callers ignore the result.
		return false;
	}
	
// controlled access
	// transmission protocol in operation
	public int getProtocolIdentifier() {
		return m_identifier;
	}
	
	public String toString() {
		String s=new String();
		if (ATR.isEmpty())
			s="<no atr read yet>";
		else
			for (AtrByte atrByte : ATR) {
				s = s + atrByte + "\n";
			}
		return s;
	}
	
	// TA etc specific to transmission protocol (first offered protocol):
	// this retrieves the first occurrence seen
	public AtrByte getInterfaceByteByProtocol(String name, int protocolId) {
		for(AtrByte atrByte : ATR){
			// Matches the first byte with this name and protocol id; bytes without a protocol id
			// have 0 here, so asking for protocol 0 can return a global byte.
			if (atrByte.name.equals(name) && atrByte.protocolId == protocolId) {
				return atrByte;
			}
		}
		return null;
	}

	// TAi TBi (TCi) accessors
	private AtrByte getInterfaceByteByIndex(String name, int index) {
		AtrByte match=null;
		// Stops at the first match, so a repeated name and index returns the earliest.
		for(Iterator<AtrByte> iterator = ATR.iterator(); iterator.hasNext() && match==null ;) {
			AtrByte thisOne=iterator.next();
			if (thisOne.name.equals(name) && thisOne.hasIndex && (index==thisOne.index))
				match=thisOne;
		}
		return match;
	}
	
	// checks whether the first protocol byte found in the atr is the requested protocol
	public boolean firstOfferedProtocol(int requiredProtocol) {
		for(AtrByte atrByte : ATR){
			// A TA2 byte fixes the protocol, so it is checked before the first TD.
			if (atrByte.name.equals(AtrByte.taName) && atrByte.index==2) {
				if ((atrByte.value & PROTOCOL_IDENTIFIER)==requiredProtocol)
					return true;
			}
		}
		for(AtrByte atrByte : ATR){
			if (atrByte.name.equals(AtrByte.tdName)) {
				if ((atrByte.value & PROTOCOL_IDENTIFIER)==requiredProtocol)
					return true;
				else
					return false; // first offered protocol is not the required protocol
			}
		}
		// if no protocol offered, the default protocol is T=0.
		if (requiredProtocol==0)
			return true;
		else
			return false;
	}
	
	// decodes the atr, placing the decoded values in the atr list.
	// this parser only walks the atr structure - it doesn't really decode the information
	public synchronized boolean answer() {
		m_identifier=0; // default protocol
		boolean checkBytePresent=false;
		parsedOk=false;
		ATR.clear();
		
		getChar(TS);
		getChar(T0);
		// T0 starts the chain: its upper nibble says which of TA1 to TD1 follow, its lower nibble
		// the historical byte count.
		int interfaceBytes=T0.value;
		int interfaceByteIndex=1;

		// the upper nibble of T0 and of each TD byte tells which interface bytes follow
		while ((interfaceBytes & ~HISTORICAL_CHARS)!=0) {		
			if ((interfaceBytes & INTERFACE_CHAR_TA)!=0) {
				AtrByte TAx=new AtrByte(AtrByte.taName, interfaceByteIndex);
				getChar(TAx);
				// Uses the protocol known before this byte, set by an earlier TD or TA2.
				TAx.setProtocolId(m_identifier);
				if (interfaceByteIndex==2) {
					// TA2 names the protocol in use, overriding what TD1 set.
					m_identifier=TAx.value&PROTOCOL_IDENTIFIER;
				}
			}
			if ((interfaceBytes & INTERFACE_CHAR_TB)!=0) {
				AtrByte TBx=new AtrByte(AtrByte.tbName, interfaceByteIndex);
				getChar(TBx);
				TBx.setProtocolId(m_identifier);
			}
			if ((interfaceBytes & INTERFACE_CHAR_TC)!=0) {
				AtrByte TCx=new AtrByte(AtrByte.tcName, interfaceByteIndex);
				getChar(TCx);
				TCx.setProtocolId(m_identifier);
			}
			if ((interfaceBytes & INTERFACE_CHAR_TD)!=0) {
				AtrByte TDx=new AtrByte(AtrByte.tdName, interfaceByteIndex);
				getChar(TDx);
				interfaceBytes=TDx.value;
				int t=TDx.value&PROTOCOL_IDENTIFIER;
				// the mask applied says that the following bytes are for the indicated transmission protocol
				// making those bytes transmission-protocol-specific.
				if (interfaceByteIndex==1) {
					m_identifier=t;
				}
				checkBytePresent|=t!=0; // check byte only present for TD nonzero
			} else
				interfaceBytes=0;
			interfaceByteIndex++;
		}
		// Historical bytes are numbered from 1, as T1 to Tn.
		for (int i=0; i<(T0.value&HISTORICAL_CHARS); i++) {
			AtrByte Tx=new AtrByte(AtrByte.tName, i+1);
			Tx.isHistorical=true;
			getChar(Tx);
		}
		if (checkBytePresent) {
			CHK=new AtrByte("CHK");
			getChar(CHK);
		}
		// Set true even when bytes were missing; short input only shows as faulty entries.
		parsedOk=true;
		return parsedOk;
	}
	
	public boolean valid() {
		return parsedOk;
	}

	public AtrByte [] toArray() {
		return (AtrByte [])ATR.toArray(new AtrByte[ATR.size()]);
	}

	// byte values are signed on java
	public byte [] toByteArray() {
		byte [] array=new byte[ATR.size()];
		for (int i=0; i<ATR.size(); i++) {
			array[i]=(ATR.get(i)).value();
		}
		return array;
	}

// some commonly used accessors
	public AtrByte ts() {
		// TS and T0 are the same objects across parses, so each call to answer overwrites their
		// values.
		return TS;
	}
	
	public AtrByte to() {
		return T0;
	}
	
	public AtrByte ta(int index) {
		return getInterfaceByteByIndex(AtrByte.taName, index);
	}
	
	public AtrByte tb(int index) {
		return getInterfaceByteByIndex(AtrByte.tbName, index);
	}
	
	public AtrByte tc(int index) {
		return getInterfaceByteByIndex(AtrByte.tcName, index);
	}
	
	public AtrByte td(int index) {
		return getInterfaceByteByIndex(AtrByte.tdName, index);
	}

	public AtrByte taProtocol(int prot) {
		return getInterfaceByteByProtocol(AtrByte.taName, prot);
	}
	
	public AtrByte tbProtocol(int prot) {
		return getInterfaceByteByProtocol(AtrByte.tbName, prot);
	}
	
	public AtrByte tcProtocol(int prot) {
		return getInterfaceByteByProtocol(AtrByte.tcName, prot);
	}
	
	public AtrByte tck() {
		// Null until a parse finds a TD with a nonzero protocol; the value from an earlier parse
		// is kept if a later one has none.
		return CHK;
	}
	
	public AtrByte t(int index) {
		int count=1;
		for(Iterator<AtrByte> iterator = ATR.iterator(); iterator.hasNext();) {
		    AtrByte thisOne=iterator.next();
			if (thisOne.isHistorical) {
				// Counts only historical bytes, so index 1 is the first after the interface bytes.
				if (count++==index)
					return thisOne;
			}
		}
		return null;
	}
}
