/*
 * Decides whether a key reference currently grants access: it asks the PIN manager first and falls
 * back to a set of references switched on or off through setAllowed.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import com.cytador.applications.threeg.filesystem.Pin;
import com.cytador.applications.threeg.filesystem.PinManager;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AccessConditionManager implements Serializable {
    
    private Set allowedKeyReferences = new HashSet();
    private PinManager pinManager;
    
    public AccessConditionManager(PinManager rootPinManager) {
        pinManager = rootPinManager;
    } 
    
    /**
     * A PIN known to the manager overrides the set, so setAllowed has no effect on a reference
     * that resolves to a PIN.
     */
    public boolean isAccessAllowed(int keyReference) {
        Pin pin = pinManager.retrieveNestedPin(keyReference);
        if (pin != null) {
            return pin.isAccessAllowed();
        }
        
        return allowedKeyReferences.contains(new Integer(keyReference));
    }
    
    /**
     * Adding a reference that is already present, or removing one that is absent, leaves the set
     * unchanged.
     */
    public void setAllowed(int keyReference, boolean state) {
        Integer element = new Integer(keyReference);
        if (state) {
            allowedKeyReferences.add(element);
        } else {
            allowedKeyReferences.remove(element);
        }
    }
    
}
