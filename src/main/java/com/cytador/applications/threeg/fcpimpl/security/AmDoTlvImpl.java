/*
 * Common base for access mode data objects. Subclasses decide through isCommandRelevant whether a
 * command falls under the object, and createTlvImpl gives each instance an AmDoTlv view whose
 * isConsistent always returns true.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.applications.threeg.fcp.AmDoTlv;
import aspects.simulation.Command;

import com.cytador.applications.threeg.fcpimpl.FCP_BER_TLV;

public abstract class AmDoTlvImpl extends FCP_BER_TLV {
    
    public AmDoTlvImpl(String name, int tag) {
        super(name, tag);
    }
    
    public abstract boolean isCommandRelevant(Command command);
    
    protected TlvImpl createTlvImpl() {
        return new AmDoImpl();
    }
    
    private class AmDoImpl extends TlvImpl implements AmDoTlv {
        
        private AmDoImpl() { } 
        
        public boolean isConsistent() {
            return true;
        }
    }

}
