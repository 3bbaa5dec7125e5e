/*
 * Wraps another security policy. For every instruction except 0xa4, 0xf2 and 0x44, it first
 * refuses commands on a deactivated current elementary file with status 6982, then delegates to
 * the wrapped policy.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.filesystem.ElementaryFile;
import aspects.filesystem.ISOException;
import aspects.filesystem.SecurityPolicy;
import aspects.simulation.Command;

import com.cytador.applications.threeg.filesystem.ThreeGFileProperties;

public class ActivationSecurityPolicy implements SecurityPolicy {
    
    private SecurityPolicy wrappedPolicy;
    
    private SecurityPolicyVariables variables;
    
    public ActivationSecurityPolicy(SecurityPolicy wrappedPolicy, SecurityPolicyVariables variables) {
        if (wrappedPolicy == null) {
            throw new IllegalArgumentException();
        }
        
        this.wrappedPolicy = wrappedPolicy;
        this.variables = variables;
    }
    
    public void checkSecurity(Command command) throws ISOException {
        int instruction = command.getInstruction();
        // Instructions 0xa4, 0xf2 and 0x44 (Rehabilitate in AMByte's table) skip the deactivation
        // test and go straight to the wrapped policy. The test is also skipped when there is no
        // current EF.
        if (instruction != 0xa4 && instruction != 0xf2 && instruction != 0x44) {
            ElementaryFile ef = variables.getEF();
            
            if (ef != null) {    
                int lcsi = ef.getFileProperties().get(ThreeGFileProperties.LIFE_CYCLE_STATUS_INTEGER).intValue();
                
                // Life cycle status integer 4 or 6 means the file is deactivated. Commands on it fail
                // with status word 6982.
                boolean isDeactivated = lcsi == 4 || lcsi == 6;
                
                if (isDeactivated) {
                    throw new ISOException((short)0x6982);
                }
            }
        }
        
        // Reached only when the file is not deactivated or the instruction is exempt; the wrapped
        // policy may still throw its own ISOException.
        wrappedPolicy.checkSecurity(command);
    }
    
}
