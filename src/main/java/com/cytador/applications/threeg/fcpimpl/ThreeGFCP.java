/*
 * Base for 3G FCP objects: holds shared coding constants and finds, replaces or inserts top-level
 * value items by name. Subclasses supply the default template; the constructor passes false to
 * FCPTemplate and leaves any initialisation to them. Security attributes are handled by position,
 * because exactly one of four forms may be present. Total File Size is placed ahead of any SFI,
 * keeping the order the EF consistency check expects.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

/**
 * 3G FCP BER-TLV data object.
 */
public abstract class ThreeGFCP extends FCPTemplate
{
	public static final byte NOT_SHAREABLE_ACCESSIBILITY = (byte)0x00;
	public static final byte SHAREABLE_ACCESSIBILITY = (byte)0x01;

	public static final byte WORKING_EF_TYPE = (byte)0x00;
	public static final byte INTERNAL_EF_TYPE = (byte)0x01;
	public static final byte DF_OR_ADF_TYPE = (byte)0x02;
	public static final byte RFU_TYPE = (byte)0x03;

	public static final byte NO_INFO_STRUCTURE = (byte)0x00;
	public static final byte TRANSPARENT_STRUCTURE = (byte)0x01;
	public static final byte LINEAR_FIXED_STRUCTURE = (byte)0x02;
	public static final byte CYCLIC_STRUCTURE = (byte) 0x06;
	public static final byte BER_TLV_STRUCTURE = (byte)0x39;
	public static final byte RFU_STRUCTURE = (byte)0x45;

	public static final byte SECURITY_ATTR_COMPACT_TYPE = 0;
	public static final byte SECURITY_ATTR_EXPANDED_TYPE = 1;
	public static final byte SECURITY_ATTR_REFERENCED_TYPE = 2;
	public static final byte SECURITY_ATTR_PROPRIETARY_TYPE = 3;
	public static final byte SECURITY_ATTR_UNKNOWN_TYPE = 4;

	public ThreeGFCP()
	{
		super(false);
	}

	protected abstract DataTemplate createDefaultTemplate();

	public FileDescriptorTlvImpl getFileDescriptor()
	{
		return (FileDescriptorTlvImpl)Groups.findFlat(getValue(), "File Descriptor");
	}

	public FileIdTlvImpl getFileID()
	{
		return (FileIdTlvImpl)Groups.findFlat(getValue(), "File ID");
	}

	public ProprietaryInformationTlvImpl getProprietaryInformation()
	{
		return (ProprietaryInformationTlvImpl)Groups.findFlat(getValue(), "Proprietary Information");
	}

	/**
	 * Searches deeply from this object rather than flatly on the value, because UICC
	 * Characteristics sits inside Proprietary Information. A missing item is an error here, not a
	 * null.
	 */
	public UiccCharacteristicsTlvImpl getUICCCharacteristics()
	{
		UiccCharacteristicsTlvImpl uc = (UiccCharacteristicsTlvImpl)Groups.find(this, "UICC Characteristics");
		if (uc == null)
			throw new IllegalStateException("UICC Characteristics not found");

		return uc;
	}

	public LifeCycleStatusIntegerTlvImpl getLifeCycleStatusInteger()
	{
		return (LifeCycleStatusIntegerTlvImpl)Groups.findFlat(getValue(), "Life Cycle Status Integer");
	}

	/**
	 * Throws IllegalStateException, via getSecurityAttributesIndex, unless exactly one form is
	 * present.
	 */
	public FCP_BER_TLV getSecurityAttributes()
	{
		int index = getSecurityAttributesIndex();
		return (FCP_BER_TLV)getValue().getItem(index);
	}

	/**
	 * Searches for all four forms from position 0; index keeps the last one found and count
	 * records how many were found. Zero forms or several forms both throw; compact at 4 plus
	 * expanded at 5 gives count 2.
	 */
	private int getSecurityAttributesIndex()
	{
		int location = 0;
		int index = -1;
		int count = 0;

		location = Groups.indexOf(getValue(), "Compact Security Attributes", 0);
		if (location != -1)
		{
			index = location;
			count++;
		}

		location = Groups.indexOf(getValue(), "Expanded Security Attributes", 0);
		if (location != -1)
		{
			index = location;
			count++;
		}

		location = Groups.indexOf(getValue(), "Referenced Security Attributes", 0);
		if (location != -1)
		{
			index = location;
			count++;
		}

		location = Groups.indexOf(getValue(), "Proprietary Security Attributes", 0);
		if (location != -1)
		{
			index = location;
			count++;
		}

		if (count != 1)
			throw new IllegalStateException("Incorrect number of Security Attribute TLVs were found (count : " + count + ")");

		return index;
	}

	/**
	 * Each of these four overloads replaces the current item in place, whatever its form, so the
	 * position the consistency check needs is kept: compact at 4 is removed and the new item is
	 * added at 4. The lookup runs before the removal, so a bad count throws with the list
	 * unchanged.
	 */
	public void setSecurityAttributes(SecurityAttributesCompactTlvImpl newSA)
	{
		if (newSA == null)
			throw new IllegalArgumentException("Security Attributes Compact is NULL");

		int location = getSecurityAttributesIndex();
		getValue().removeItem(location);
		getValue().addDataItem(location, newSA);
	}

	public void setSecurityAttributes(SecurityAttributesExpandedTlvImpl newSA)
	{
		if (newSA == null)
			throw new IllegalArgumentException("Security Attributes Expanded is NULL");

		int location = getSecurityAttributesIndex();
		getValue().removeItem(location);
		getValue().addDataItem(location, newSA);
	}

	public void setSecurityAttributes(SecurityAttributesReferencedTlvImpl newSA)
	{
		if (newSA == null)
			throw new IllegalArgumentException("Security Attributes Referenced is NULL");

		int location = getSecurityAttributesIndex();
		getValue().removeItem(location);
		getValue().addDataItem(location, newSA);
	}

	public void setSecurityAttributes(SecurityAttributesProprietaryTlvImpl newSA)
	{
		if (newSA == null)
			throw new IllegalArgumentException("Security Attributes Proprietary is NULL");

		int location = getSecurityAttributesIndex();
		getValue().removeItem(location);
		getValue().addDataItem(location, newSA);
	}



	/**
	 * Rejects null and a second Total File Size. With FD, FID, LCSI, SA, FS, SFI, the SFI is at 5,
	 * so the new item goes to 5 and the SFI moves to 6. Without an SFI the item is appended.
	 */
	public void addTotalFileSize(TotalFileSizeTlvImpl tfs)
	{
		if (tfs == null)
			throw new IllegalArgumentException("TotalFileSizeTlv is NULL");

		if (getTotalFileSize() != null)
			throw new IllegalStateException("Total File Size already added");

		int location = Groups.indexOf(getValue(), "Short File Identifier", 0);
		if (location != -1)
		{
			getValue().addDataItem(location, tfs);
		}
		else
		{
			getValue().addDataItem(tfs);
		}
	}

	/**
	 * Wraps the raw bytes in a new TLV and delegates, so the same null, duplicate and placement
	 * rules apply.
	 */
	public void addTotalFileSize(byte[] totalFileSize)
	{
		if (totalFileSize == null)
			throw new IllegalArgumentException("totalFileSize is NULL");

		TotalFileSizeTlvImpl tfs = new TotalFileSizeTlvImpl();
		tfs.setValue(totalFileSize);
		addTotalFileSize(tfs);
	}

	public TotalFileSizeTlvImpl getTotalFileSize()
	{
		return (TotalFileSizeTlvImpl)Groups.findFlat(getValue(), "Total File Size");
	}
}
