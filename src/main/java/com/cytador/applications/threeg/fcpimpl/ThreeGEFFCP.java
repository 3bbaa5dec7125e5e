/*
 * Models the FCP template of an elementary file as an ordered list of BER-TLV items and exposes it
 * through the EfFcpTemplate API. A lazily built static template, shared by every instance, seeds
 * the list in this order: File Descriptor, File ID, Proprietary Information (holding a nested UICC
 * Characteristics item), Life Cycle Status Integer, compact Security Attributes and File Size. A
 * short file identifier can be appended afterwards, and Total File Size comes from the base class.
 * The inner EfFcpTemplateImpl checks that order with isConsistent before every getter, then maps
 * each stored item to its API view.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.EfFcpTemplate;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.fcp.FileIdTlv;
import aspects.applications.threeg.fcp.FileSizeTlv;
import aspects.applications.threeg.fcp.LifeCycleStatusIntegerTlv;
import aspects.applications.threeg.fcp.ProprietaryInformationTlv;
import aspects.applications.threeg.fcp.SecurityAttributesCompactTlv;
import aspects.applications.threeg.fcp.SecurityAttributesExpandedTlv;
import aspects.applications.threeg.fcp.SecurityAttributesProprietaryTlv;
import aspects.applications.threeg.fcp.SecurityAttributesReferencedTlv;
import aspects.applications.threeg.fcp.SecurityAttributesTlv;
import aspects.applications.threeg.fcp.SfiTlv;
import aspects.applications.threeg.fcp.Tlv;
import aspects.applications.threeg.fcp.TotalFileSizeTlv;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.util.Groups;

/**
 * 3G EF FCP BER-TLV data object.
 */
public class ThreeGEFFCP extends ThreeGFCP
{
	/**
	 * Built on first use, then handed to every instance; getStaticTemplate guards it with
	 * synchronization.
	 */
	private static BER_TLVTemplate template;

	public ThreeGEFFCP()
	{
		this(true);
	}

	/**
	 * With initialise false, initialise() is not called, so the object is left unseeded for the
	 * caller to fill.
	 */
	public ThreeGEFFCP(boolean initialise)
	{
		if (initialise)
		{
			initialise();
		}
	}

	protected DataTemplate createDefaultTemplate()
	{
		return getStaticTemplate();
	}

	/**
	 * Synchronized so that two threads racing on first use cannot both build the template. Every
	 * instance gets the same object, so a change made through it would reach all of them.
	 */
	private static synchronized DataTemplate getStaticTemplate()
	{
		if (template == null)
		{
			template = new BER_TLVTemplate();

			template.addDataItem(new FileDescriptorTlvImpl());
			template.addDataItem(new FileIdTlvImpl());

			// Proprietary Information gets its own sub-template, so UICC Characteristics sits
			// inside it rather than at top level. That nesting is why the base class finds it with
			// a deep search.
			ProprietaryInformationTlvImpl propInfo = new ProprietaryInformationTlvImpl();
			BER_TLVTemplate propInfoTemplate = new BER_TLVTemplate();
			propInfoTemplate.addDataItem(new UiccCharacteristicsTlvImpl());
			propInfo.getValue().setTemplate(propInfoTemplate);
			template.addDataItem(propInfo);

			// This order matches the sequence isConsistent walks. Reordering the mandatory items
			// would make every API getter throw.
			template.addDataItem(new LifeCycleStatusIntegerTlvImpl());
			template.addDataItem(new SecurityAttributesCompactTlvImpl());
			template.addDataItem(new FileSizeTlvImpl());
		}

		return template;
	}

	public FileSizeTlvImpl getFileSize()
	{
		return (FileSizeTlvImpl)Groups.findFlat(getValue(), "File Size");
	}

	/**
	 * Appends the item after File Size and any Total File Size. No duplicate check is made here;
	 * the byte overload does that before delegating.
	 */
	public void addShortFileID(ShortFileIdTlvImpl shortFileID)
	{
		if (shortFileID == null)
			throw new IllegalArgumentException("shortFileID is null");

		getValue().addDataItem(shortFileID);
	}

	/**
	 * The cast keeps only the low 8 bits, so 0x1A5 becomes 0xA5.
	 */
	public void addShortFileID(int shortFileID)
	{
		addShortFileID( (byte) shortFileID);
	}

	public void addShortFileID(byte shortFileID)
	{
		byte[] sfiArray =
		{
			shortFileID
		};

		// At most one SFI is allowed; a second call throws IllegalStateException and leaves the
		// list unchanged.
		ShortFileIdTlvImpl sfi = getShortFileID();

		if (sfi != null)
			throw new IllegalStateException("SFI has already been added");

		sfi = new ShortFileIdTlvImpl();
		sfi.setValue(sfiArray);
		addShortFileID(sfi);
	}

	public ShortFileIdTlvImpl getShortFileID()
	{
		return (ShortFileIdTlvImpl)Groups.findFlat(getValue(), "Short File Identifier");
	}


	// FCP_BER_TLV methods
	protected FCP_BER_TLV.TlvImpl createTlvImpl()
	{
		// Supplies the EF-specific API object. getEfFcpTemplateApi casts the base class's API TLV
		// to EfFcpTemplate, relying on it having come from here.
		return new EfFcpTemplateImpl();
	}

	public EfFcpTemplate getEfFcpTemplateApi()
	{
		return (EfFcpTemplate)super.getApiTlv();
	}

	/**
	 * API view over the enclosing object's items. Each getter first runs isConsistent and throws
	 * FCPException if the order is broken. The Proprietary Information, Total File Size and SFI
	 * getters return null when their item is absent.
	 */
	private class EfFcpTemplateImpl extends FCP_BER_TLV.TlvImpl implements EfFcpTemplate
	{
		private EfFcpTemplateImpl()
		{
			super();
		}

		public FileDescriptorTlv getFileDescriptorTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			return (FileDescriptorTlv)getFileDescriptor().getApiTlv();
		}

		public FileIdTlv getFileIdentifierTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			return (FileIdTlv)getFileID().getApiTlv();
		}

		public ProprietaryInformationTlv getProprietaryInformationTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV temp = getProprietaryInformation();
			if (temp == null)
			{
				return null;
			}

			return (ProprietaryInformationTlv)temp.getApiTlv();
		}

		public LifeCycleStatusIntegerTlv getLifeCycleStatusIntegerTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			return (LifeCycleStatusIntegerTlv)getLifeCycleStatusInteger().getApiTlv();
		}

		public SecurityAttributesTlv getSecurityAttributesTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			return (SecurityAttributesTlv)getSecurityAttributes().getApiTlv();
		}

		public SecurityAttributesCompactTlv getSecurityAttributesCompactTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV secAttr = getSecurityAttributes();
			// getSecurityAttributes throws IllegalStateException unless exactly one
			// security-attributes item exists. This getter returns null when that single item has
			// another form, and the expanded, referenced and proprietary getters behave the same
			// way for their forms.
			if (secAttr instanceof SecurityAttributesCompactTlvImpl)
			{
				SecurityAttributesCompactTlvImpl temp = (SecurityAttributesCompactTlvImpl)secAttr;
				return (SecurityAttributesCompactTlv)temp.getApiTlv();
			}

			return null;
		}

		public SecurityAttributesExpandedTlv getSecurityAttributesExpandedTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV secAttr = getSecurityAttributes();
			if (secAttr instanceof SecurityAttributesExpandedTlvImpl)
			{
				SecurityAttributesExpandedTlvImpl temp = (SecurityAttributesExpandedTlvImpl)secAttr;
				return (SecurityAttributesExpandedTlv)temp.getApiTlv();
			}

			return null;
		}

		public SecurityAttributesReferencedTlv getSecurityAttributesReferencedTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV secAttr = getSecurityAttributes();
			if (secAttr instanceof SecurityAttributesReferencedTlvImpl)
			{
				SecurityAttributesReferencedTlvImpl temp = (SecurityAttributesReferencedTlvImpl)secAttr;
				return (SecurityAttributesReferencedTlv)temp.getApiTlv();
			}

			return null;
		}

		public SecurityAttributesProprietaryTlv getSecurityAttributesProprietaryTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV secAttr = getSecurityAttributes();
			if (secAttr instanceof SecurityAttributesProprietaryTlvImpl)
			{
				SecurityAttributesProprietaryTlvImpl temp = (SecurityAttributesProprietaryTlvImpl)secAttr;
				return (SecurityAttributesProprietaryTlv)temp.getApiTlv();
			}

			return null;
		}

		public FileSizeTlv getFileSizeTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			return (FileSizeTlv)getFileSize().getApiTlv();
		}

		public TotalFileSizeTlv getTotalFileSizeTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV temp = getTotalFileSize();
			if (temp == null)
			{
				return null;
			}

			return (TotalFileSizeTlv)temp.getApiTlv();
		}

		public SfiTlv getSfiTlv()
		{
			if (!isConsistent())
				throw new FCPException("The EF FCP Template is not consistent.");

			FCP_BER_TLV temp = getShortFileID();
			if (temp == null)
			{
				return null;
			}

			return (SfiTlv)temp.getApiTlv();
		}

		/**
		 * Walks the items by position: each mandatory item must be the next one, and an optional
		 * item advances the position only when found. For FD, FID, LCSI, SA, FS, positions 0 and 1
		 * match first. The Proprietary Information check at 2 then sees LCSI and does not advance,
		 * so LCSI, SA and FS match at 2, 3 and 4, and the result is true.
		 */
		public boolean isConsistent()
		{
			int index = 0;
			if (!isPresent(index, FileDescriptorTlv.class))
			{
				return false;
			}
			index++;

			if (!isPresent(index, FileIdTlv.class))
			{
				return false;
			}
			index++;

			if (isPresent(index, ProprietaryInformationTlv.class))  // optional
			{
				index++;
			}

			if (!isPresent(index, LifeCycleStatusIntegerTlv.class))
			{
				return false;
			}
			index++;

			if (!isPresent(index, SecurityAttributesTlv.class))
			{
				return false;
			}
			index++;

			if (!isPresent(index, FileSizeTlv.class))
			{
				return false;
			}
			index++;

			// Total File Size must come before SFI for both to be counted. Items after the last
			// match are not inspected.
			if (isPresent(index, TotalFileSizeTlv.class))
			{
				index++;
			}

			if (isPresent(index, SfiTlv.class))
			{
				index++;
			}

			return true;
		}

		/**
		 * Returns false instead of throwing when the position is past the end, so a short list
		 * just fails the check. Matching is by interface type via isInstance, not by name.
		 */
		private boolean isPresent(int index, Class type)
		{
			// index is 0 based
			if (index >= getTlvCount())
				return false;

			Tlv tlv = getTlv(index);
			if (!type.isInstance(tlv))
				return false;

			return true;
		}
	}
}
