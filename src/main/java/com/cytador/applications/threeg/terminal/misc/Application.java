/*
 * Holds what is known about one application on the card: its AID, an optional label, an error that
 * marks it invalid, and the status of one PIN. setPin and setAttemptsRemaining supply the values
 * that getPINStatusDescription puts into its text. toString prefers the label to the hex AID.
 */
package com.cytador.applications.threeg.terminal.misc;

import aspects.structure.data.NumericCoding;

/**
 * Holds the AID, label and PIN status of an application on the UICC.
 */
public class Application {

	/**
	 * Names indexed by key reference: index 5 gives PIN Appl 5 and index 0x11 gives Universal PIN.
	 * Empty strings are unnamed references.
	 */
	public final String[] PINS = {"", "PIN Appl 1", "PIN Appl 2", "PIN Appl 3", "PIN Appl 4", "PIN Appl 5", "PIN Appl 6", "PIN Appl 7", "PIN Appl 8", "RFU", "", "", "ADM1", "ADM2", "ADM3", "ADM4", "ADM5", "Universal PIN", "RFU (global)"};

	/**
	 * Names for key references from 0x81 up, indexed by the reference minus 0x80; for example,
	 * 0x8C gives index 12, ADM6.
	 */
	public final String[] SECOND_PINS = {"", "Second PIN Appl 1", "Second PIN Appl 2", "Second PIN Appl 3", "Second PIN Appl 4", "Second PIN Appl 5", "Second PIN Appl 6", "Second PIN Appl 7", "Second PIN Appl 8", "RFU", "", "", "ADM6", "ADM7", "ADM8", 
			"ADM9", "ADM10", "RFU (local)"};
	
	protected final byte[] aid;

	protected String error;
	/**
	 * Stays -1 until setPin is called, and getPINStatusDescription indexes PINS with it, so it
	 * must be set to a reference from 0 to 18 first.
	 */
	protected int keyReference = -1;
	protected boolean enabled;
	protected int attemptsRemaining;
	protected String pinValue;

	protected byte[] label = null;
	private boolean hasLabel = false;
	
	public Application(byte[] aid) {
		this.aid = aid;
	}

	protected void setError(String error) {
		this.error = error;
	}

	public void setPin(int keyReference, boolean enabled) {
		this.keyReference = keyReference;
		this.enabled = enabled;
	}

	public void setAttemptsRemaining(int attemptsRemaining) {
		this.attemptsRemaining = attemptsRemaining;
	}

	@Override
	public String toString() {
		// The label bytes are decoded with the platform default charset.
		if (hasLabel()) {
			return new String(label);
		}
		return NumericCoding.HEX.toString(aid);
	}

	public boolean isValid() {
		return (error == null);
	}

	protected void setPINValue(String pinValue) {
		this.pinValue = pinValue;
	}

	public String getPINStatusDescription() {
		if (enabled) {
			if (attemptsRemaining > 0) {
				return PINS[keyReference] + " enabled - " + attemptsRemaining + " attempts remaining";
			}
			return PINS[keyReference] + " enabled - PIN BLOCKED";
		}
		if (attemptsRemaining > 0) {
			return PINS[keyReference] + " disabled - " + attemptsRemaining + " attempts remaining";
		}
		return PINS[keyReference] + " disabled - PIN BLOCKED";
	}

	public int getAttemptsRemaining() {
		return attemptsRemaining;
	}

	public byte[] getAID() {
		return aid;
	}

	public int getKeyReference() {
		return keyReference;
	}

	public String getKeyAsString() {
		return getKeyAsString(getKeyReference());
	}
	
	/**
	 * Reference 20 falls in the 18 to 30 range and gives PINS[18], RFU (global). -1, references
	 * from 31 to 0x80, and references above 0x8E give the fallback string.
	 */
	public String getKeyAsString(int keyRef) {
		if (keyRef != -1) {
			if (keyRef <= 30) {
				if (keyRef <= 17) {
					return PINS[keyRef];
				}
				else {
					return PINS[18];
				}
			}
			else if (keyRef >= 0x81 && keyRef <= 0x8e) {
				if (keyRef <= 142) {
					return SECOND_PINS[keyRef - 0x80];
				}
				else {
					return SECOND_PINS[16];
				}
			}
		}
		return "Unkown";
	}

	/**
	 * Gives null until setLabel has been called.
	 */
	public byte[] getLabel() {
		if(hasLabel) {
			return label;
		}
			return null;
	}

	public void setLabel(byte[] label) {
		this.label = label;
		this.hasLabel = true;
	}

	public boolean hasLabel() {
		return hasLabel;
	}

}
