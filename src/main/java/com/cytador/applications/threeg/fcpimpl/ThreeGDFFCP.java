/*
 * Forms the shared base for DF file control parameters. createStandardTemplate fixes the expected
 * item order, and each subclass passes its own second item and caches the result. Top-level items
 * are looked up by name. The inner DfFcpTemplateImpl, which createTlvImpl supplies, is the typed
 * API view of this FCP. Every getter on that view first runs isConsistent and throws FCPException
 * if the items are out of order or a mandatory item is missing.
 */
package com.cytador.applications.threeg.fcpimpl;

import aspects.applications.threeg.fcp.DfFcpTemplate;
import aspects.applications.threeg.fcp.DfNameTlv;
import aspects.applications.threeg.fcp.FileDescriptorTlv;
import aspects.applications.threeg.fcp.FileIdTlv;
import aspects.applications.threeg.fcp.LifeCycleStatusIntegerTlv;
import aspects.applications.threeg.fcp.PinStatusTemplateDoTlv;
import aspects.applications.threeg.fcp.ProprietaryInformationTlv;
import aspects.applications.threeg.fcp.SecurityAttributesCompactTlv;
import aspects.applications.threeg.fcp.SecurityAttributesExpandedTlv;
import aspects.applications.threeg.fcp.SecurityAttributesProprietaryTlv;
import aspects.applications.threeg.fcp.SecurityAttributesReferencedTlv;
import aspects.applications.threeg.fcp.SecurityAttributesTlv;
import aspects.applications.threeg.fcp.Tlv;
import aspects.applications.threeg.fcp.TotalFileSizeTlv;
import aspects.structure.data.DataTemplate;
import aspects.structure.tlv.BER_TLVTemplate;
import aspects.structure.util.Groups;

public abstract class ThreeGDFFCP extends ThreeGFCP {
	
	   /**
	    * The caller's item becomes the second entry; the rest of the order is the same for every
	    * subclass.
	    */
	   protected static final DataTemplate createStandardTemplate(FCP_BER_TLV mandatoryIdentifier) {
		   BER_TLVTemplate template = new BER_TLVTemplate();
		    
		   // 1st item - File descriptor
		   template.addDataItem(new FileDescriptorTlvImpl());
		   
		   // 2nd item - mandatory (depends on derived (sub) class)
		   template.addDataItem(mandatoryIdentifier);
		   
			// 3rd item - Proprietary information
			ProprietaryInformationTlvImpl propInfo = new ProprietaryInformationTlvImpl();
			// A nested template is set on the proprietary information value, so its own content is
			// described as starting with UICC characteristics.
			BER_TLVTemplate propInfoTemplate = new BER_TLVTemplate();
			propInfoTemplate.addDataItem(new UiccCharacteristicsTlvImpl());
			propInfo.getValue().setTemplate(propInfoTemplate);
			template.addDataItem(propInfo);
			template.addDataItem(new LifeCycleStatusIntegerTlvImpl());
			
			// Security attributes (compact form)
			template.addDataItem(new SecurityAttributesCompactTlvImpl());
			
			template.addDataItem(new PinStatusTemplateDoTlvImpl());
			
			return template;
	   }
	
		/**
		 * Searches only the top-level items by name; addDFName treats a null result as "no DF name
		 * yet".
		 */
		public DfNameTlvImpl getDFName() {
			return (DfNameTlvImpl)Groups.findFlat(getValue(), "DF Name");
		}
		
		public PinStatusTemplateDoTlvImpl getPINStatusTemplateDO() {
			
			return (PinStatusTemplateDoTlvImpl)Groups.findFlat(getValue(), "PIN Status Template DO");
		}
				
		/**
		 * Makes the API view an inner instance, so each of its getters reads the items of this
		 * enclosing FCP.
		 */
		protected FCP_BER_TLV.TlvImpl createTlvImpl() {
			return new DfFcpTemplateImpl();
		}
		
		/**
		 * The cast holds because createTlvImpl supplies a DfFcpTemplateImpl.
		 */
		public DfFcpTemplate getDfFcpTemplateApi() {
			return (DfFcpTemplate)getApiTlv();
		}

		
	   /**
	    * Exposes each FCP item through its API interface. The getters reach back into the
	    * enclosing ThreeGDFFCP with ThreeGDFFCP.this. For the optional items (file ID, DF name,
	    * proprietary information, total file size), a missing item gives null.
	    */
	   private class DfFcpTemplateImpl extends FCP_BER_TLV.TlvImpl implements DfFcpTemplate {
		   
			public FileDescriptorTlv getFileDescriptorTlv() { 
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				return (FileDescriptorTlv)ThreeGDFFCP.this.getFileDescriptor().getApiTlv(); 
			}
			
			/**
			 * File ID is optional, so a missing item gives null rather than an exception.
			 */
			public FileIdTlv getFileIdentifierTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
	    		
	    		FCP_BER_TLV temp = ThreeGDFFCP.this.getFileID();
	    		
	    		if (temp == null) {
	    			return null;
	    		} else {
	    			return (FileIdTlv)temp.getApiTlv();	
	    		} // else	    		
			}
			
			public DfNameTlv getDfNameTlv() {
	    		if (! isConsistent()) {
	    			throw new FCPException("The DF FCP Template is not consistent.");
	    		} // if
	    		
	    		FCP_BER_TLV temp = ThreeGDFFCP.this.getDFName();
	    		
	    		if (temp == null) {
	    			return null;
	    		} else {
	    			return (DfNameTlv)temp.getApiTlv();	
	    		} // else	    		
			}
			
			public ProprietaryInformationTlv getProprietaryInformationTlv() {
	    		if (! isConsistent()) {
	    			throw new FCPException("The DF FCP Template is not consistent.");
	    		} // if

	    		FCP_BER_TLV temp = ThreeGDFFCP.this.getProprietaryInformation();

	    		if (temp == null) {
	    			return null;
	    		} else {
	    			return (ProprietaryInformationTlv)temp.getApiTlv();	
	    		} // else	 
			}
			
			public LifeCycleStatusIntegerTlv getLifeCycleStatusIntegerTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				return (LifeCycleStatusIntegerTlv)ThreeGDFFCP.this.getLifeCycleStatusInteger().getApiTlv(); 
			}

			public SecurityAttributesTlv getSecurityAttributesTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				return (SecurityAttributesTlv)ThreeGDFFCP.this.getSecurityAttributes().getApiTlv(); 
			}

			/**
			 * instanceof is false for null as well, so this returns null both when the security
			 * attributes are missing and when they are in another form. The expanded, referenced
			 * and proprietary getters below follow the same pattern.
			 */
			public SecurityAttributesCompactTlv getSecurityAttributesCompactTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				FCP_BER_TLV secAttr = ThreeGDFFCP.this.getSecurityAttributes();
				
				if (secAttr instanceof SecurityAttributesCompactTlvImpl) {
					SecurityAttributesCompactTlvImpl temp = (SecurityAttributesCompactTlvImpl)secAttr;
					return (SecurityAttributesCompactTlv)temp.getApiTlv();	
				} // if
				
				return null;				
			}
			
			public SecurityAttributesExpandedTlv getSecurityAttributesExpandedTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				FCP_BER_TLV secAttr = ThreeGDFFCP.this.getSecurityAttributes();
				
				if (secAttr instanceof SecurityAttributesExpandedTlvImpl) {
					SecurityAttributesExpandedTlvImpl temp = (SecurityAttributesExpandedTlvImpl)secAttr;
					return (SecurityAttributesExpandedTlv)temp.getApiTlv();	
				} // if
				
				return null;				
			}
			
			public SecurityAttributesReferencedTlv getSecurityAttributesReferencedTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				FCP_BER_TLV secAttr = ThreeGDFFCP.this.getSecurityAttributes();
				
				if (secAttr instanceof SecurityAttributesReferencedTlvImpl) {
					SecurityAttributesReferencedTlvImpl temp = (SecurityAttributesReferencedTlvImpl)secAttr;
					return (SecurityAttributesReferencedTlv)temp.getApiTlv();	
				} // if
				
				return null;				
			}
			
			public SecurityAttributesProprietaryTlv getSecurityAttributesProprietaryTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				FCP_BER_TLV secAttr = ThreeGDFFCP.this.getSecurityAttributes();
				
				if (secAttr instanceof SecurityAttributesProprietaryTlvImpl) {
					SecurityAttributesProprietaryTlvImpl temp = (SecurityAttributesProprietaryTlvImpl)secAttr;
					return (SecurityAttributesProprietaryTlv)temp.getApiTlv();	
				} // if
				
				return null;				
			}
			
			public PinStatusTemplateDoTlv getPinStatusTemplateDoTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				return (PinStatusTemplateDoTlv)ThreeGDFFCP.this.getPINStatusTemplateDO().getApiTlv();
			}
			
			public TotalFileSizeTlv getTotalFileSizeTlv() {
				if (! isConsistent()) {
					throw new FCPException("The DF FCP Template is not consistent.");
				} // if
				
				FCP_BER_TLV temp = ThreeGDFFCP.this.getTotalFileSize();
				
				if (temp == null) {
					return null;
				} else {
					return (TotalFileSizeTlv)temp.getApiTlv();	
				} // if
			}
			
		    /**
		     * Walks the items in a fixed order and advances index only past items that match. The
		     * file descriptor, life cycle status, security attributes and PIN status template must
		     * be present; file ID, DF name, proprietary information and total file size are
		     * optional. Anything after the last check is not examined. For example, [descriptor,
		     * file ID, life cycle, security, PIN] moves index from 0 to 1 to 2, skips DF name and
		     * proprietary information at 2, then reaches 5, so the result is true.
		     */
		    public boolean isConsistent() {
		    	int index = 0;

		    	if (! isPresent(index, FileDescriptorTlv.class)) {
		    		return false;
		    	} // if
		    	++index;
		    	
		    	if (isPresent(index, FileIdTlv.class)) {
		    		++index;
		    	} // if
		    	
		    	if (isPresent(index, DfNameTlv.class)) {
		    		++index;
		    	} // if
		    	
		    	if (isPresent(index, ProprietaryInformationTlv.class)) {
		    		++index;
		    	} // if
		    	
		    	if (! isPresent(index, LifeCycleStatusIntegerTlv.class)) {
		    		return false;
		    	} // if
		    	++index;
		    	
		    	if (! isPresent(index, SecurityAttributesTlv.class)) {
		    		return false;
		    	} // if
		    	++index;
		    	
		    	if (! isPresent(index, PinStatusTemplateDoTlv.class)) {
		    		return false;
		    	} // if
		    	++index;
		    	
		    	if (isPresent(index, TotalFileSizeTlv.class)) {
		    		++index;
		    	} // if
		    	
		    	return true;
		    }
		    
		    /**
		     * Returns false past the end of the list; isInstance also accepts subclasses and
		     * implementers of tlvClass.
		     */
		    private boolean isPresent(int index, Class tlvClass) {
		    	if (index >= getTlvCount()) {
		    		return false;
		    	} // if
		    	
				Tlv tlv = getTlv(index);
				if (!tlvClass.isInstance(tlv)) {
					return false;
				} // if
				
				return true;
		    }
		    
	   }
}
