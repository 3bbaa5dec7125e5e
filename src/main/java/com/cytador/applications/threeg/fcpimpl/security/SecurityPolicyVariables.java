/*
 * Bundles the TLV, PIN manager, access-condition manager, current DF and EF, and file access
 * policy that a SecurityPolicy implementation is built from, so its constructor takes one
 * argument. ReferencedSecurityPolicy, for example, reads its values from one instance and builds a
 * second one around its expanded TLV for the ExpandedSecurityPolicy it delegates to. There are
 * getters but no setters, and no argument is checked for null.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.filesystem.DedicatedFile;
import aspects.filesystem.ElementaryFile;

import com.cytador.applications.threeg.fcpimpl.FileAccessPolicy;
import com.cytador.applications.threeg.fcpimpl.SecurityTlvImpl;
import com.cytador.applications.threeg.filesystem.PinManager;

/** 
 * <p>This class make up all variables that are passed into the SecurityPolicy implementations</p>
 */
public class SecurityPolicyVariables {
    
    /**
     * Each field is set only by a constructor, so a consumer such as ReferencedSecurityPolicy must
     * reject a null or wrongly typed TLV itself.
     */
    private SecurityTlvImpl tlv;
    private PinManager pinManager;
    private AccessConditionManager accessConditions;
    private DedicatedFile currentDF;
    private ElementaryFile currentEF;
    private FileAccessPolicy fileAccessPolicy;
    
    public SecurityPolicyVariables(SecurityTlvImpl tlv, PinManager pinManager, AccessConditionManager accessConditions, DedicatedFile currentDF, ElementaryFile currentEF, FileAccessPolicy fileAccessPolicy){
        this.tlv = tlv;
        this.pinManager = pinManager;
        this.accessConditions = accessConditions;
        this.currentDF = currentDF;
        this.currentEF = currentEF;
        this.fileAccessPolicy = fileAccessPolicy;
    }

    /**
     * Leaves currentEF unset, so getEF() returns null for holders built this way.
     */
    public SecurityPolicyVariables(SecurityTlvImpl tlv, PinManager pinManager, AccessConditionManager accessConditions, DedicatedFile currentDF, FileAccessPolicy fileAccessPolicy){
        
        this.tlv = tlv;
        this.pinManager = pinManager;
        this.accessConditions = accessConditions;
        this.currentDF = currentDF;
        this.fileAccessPolicy = fileAccessPolicy;
    }
    
    public SecurityTlvImpl getSecurityTLV(){
        
        return this.tlv;
    }
    
    public PinManager getPinManager(){
        
        return this.pinManager;
    }
    public AccessConditionManager getAccessConditionManager(){
        
        return this.accessConditions;
    }
    public DedicatedFile getDF(){
        
        return this.currentDF;
    }
    public ElementaryFile getEF(){
        
        return this.currentEF;
    }
    public FileAccessPolicy getFileAccessPolicy(){
        
        return this.fileAccessPolicy;
    }

}
