/*
 * Builds the file control parameters of an application DF, whose second template item is a DF
 * name, from one template shared by every instance. A file ID can be inserted after the first
 * item. Power consumption and minimum clock frequency entries live inside the proprietary
 * information item. The private helpers find those inner entries by name: they count the matches,
 * fetch the n-th one and work out where a new one goes, so entries with the same name stay next to
 * each other.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.TLVValue;
import aspects.structure.util.Groups;

public class ThreeGADFFCP extends ThreeGDFFCP {

	/**
	 * Built on first use and then shared by all instances; ThreeGDFMFFCP has its own static field,
	 * so the two templates stay separate.
	 */
	private static DataTemplate template;
	
	public ThreeGADFFCP() {
		initialise();
	}
	
	protected DataTemplate createDefaultTemplate() {
		return getStaticTemplate();
	}
	
	/**
	 * Synchronized so that two threads calling at the same time cannot both build a template.
	 */
	private static synchronized DataTemplate getStaticTemplate() {
		if (template == null) {
			template = createStandardTemplate(new DfNameTlvImpl());
		}
		return template;
	}
	
	/**
	 * Inserts at index 1, just after the first item; unlike the int overload, this one does not
	 * check for an existing file ID.
	 */
	public void addFileID(FileIdTlvImpl fileID) {
		if (fileID == null) {
			throw new IllegalArgumentException("FileID is null");
		}
		
		getValue().addDataItem(1, fileID);
	}
	
	public void addFileID(int fileID) {
		FileIdTlvImpl fid = getFileID();
		if (fid != null) {
			throw new IllegalStateException("FileID already exists");
		}
		
		fid = new FileIdTlvImpl();
		fid.setValue(fileID);
		
		addFileID(fid);
	}
	
	public void addApplicationPowerConsumption(ApplicationPowerConsumptionTlvImpl apc) {
		addTLV(apc, "Application Power Consumption");
	}
	
	public void addApplicationPowerConsumption(byte[] appPowConsumption) {
		if (appPowConsumption == null) {
			throw new IllegalArgumentException("App Power Consumption is NULL");
		}
		ApplicationPowerConsumptionTlvImpl apc = new ApplicationPowerConsumptionTlvImpl();
		apc.setValue(appPowConsumption);
		addApplicationPowerConsumption(apc);
	}
	
	public ApplicationPowerConsumptionTlvImpl getApplicationPowerConsumption(int apcNum) {
		return (ApplicationPowerConsumptionTlvImpl)getTLV(apcNum, "Application Power Consumption");
	}
	
	public int getNumberOfPowerConsumptionTLVs() {
		return getNumberOfTLVs("Application Power Consumption");
	}
	
	public void addApplicationMinClockFrequency(ApplicationMinClockFrequencyTlvImpl apc) {
		addTLV(apc, "Application Minimum Clock Frequency");
	}
	
	public ApplicationMinClockFrequencyTlvImpl getApplicationMinClockFrequency(int apcNum) {
		return (ApplicationMinClockFrequencyTlvImpl)getTLV(apcNum, "Application Minimum Clock Frequency");
	}
	
	public int getNumberOfClockFrequencyTLVs() {
		return getNumberOfTLVs("Application Minimum Clock Frequency");
	}
	
	/**
	 * Throws when proprietary information is missing, and this check comes before getTLVinsertion,
	 * which depends on that item being present.
	 */
	public void addTLV(FCP_BER_TLV tlv, String tlvName) {
		if (tlv == null) {
			throw new IllegalArgumentException(tlvName + " is NULL");
		}
		
		ProprietaryInformationTlvImpl pi = getProprietaryInformation();
		
		if (pi == null) {
			throw new IllegalStateException("Proprietary Information not found");
		}
		
		pi.getValue().addDataItem(getTLVinsertion(tlvName), tlv);		
	}
	
	/**
	 * Searches from the current position and steps one past each match. For example, with matches
	 * at 1 and 3 in a value of size 5, location goes 0, then 2, then 4, then -1, and count ends at
	 * 2.
	 */
	private int getNumberOfTLVs(String tlvName) {
		int count = 0;
		int location = 0;
		
		ProprietaryInformationTlvImpl pi = getProprietaryInformation();
		if (pi == null) {
			return 0;
		} // if
		
		TLVValue piValue = pi.getValue();
		int piValueSize = piValue.size();
		
		while (location != -1 && location < piValueSize) {
			location = Groups.indexOf(piValue, tlvName, location);
			if (location != -1) {
				count++;
				location++;
			} // if
		} // while
		
		return count;
	}
	
	/**
	 * With no match, the new entry is appended at the end; otherwise it goes one past the last
	 * match's index in its parent.
	 */
	private int getTLVinsertion(String tlvName) {
		int noOfTLVs = getNumberOfTLVs(tlvName);
		
		if (noOfTLVs == 0) {
			ProprietaryInformationTlvImpl pi = getProprietaryInformation();
			return pi.getValue().size();
		} // if		
		
		FCP_BER_TLV tlv = getTLV(noOfTLVs - 1, tlvName);
		return Groups.indexInParent(tlv) + 1;
	}
	
	/**
	 * num is zero-based, so num 1 returns the second match; fewer than num + 1 matches ends in
	 * ArrayIndexOutOfBoundsException.
	 */
	private FCP_BER_TLV getTLV(int num, String tlvName) {
		int location = 0;
		int count = 0;
		
		ProprietaryInformationTlvImpl pi = getProprietaryInformation();
		if (pi == null) {
			throw new ArrayIndexOutOfBoundsException("Invalid index " + num);
		} // if
		
		TLVValue piValue = pi.getValue();
		int piValueSize = piValue.size();
		
		while (location != -1 && location < piValueSize) {
			location = Groups.indexOf(piValue, tlvName, location);
			if (location != -1) {
				count++;
				if (count == num + 1) {
					return (FCP_BER_TLV)piValue.getDataItem(location);
				} else {
					location++;
				} // else
			} // if
		} // loop
		
		throw new ArrayIndexOutOfBoundsException("Invalid index " + num);
	}

	

}
