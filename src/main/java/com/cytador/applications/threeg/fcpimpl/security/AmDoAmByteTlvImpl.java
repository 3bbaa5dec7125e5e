/*
 * Access mode data object whose value is a single AM byte: a command is relevant when its
 * instruction maps to an action whose bit is set in that byte.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.simulation.Command;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.util.Groups;

public class AmDoAmByteTlvImpl extends AmDoTlvImpl {
    
    public static final String TLV_NAME = "AM_DO AM Byte";
    public static final int TLV_TAG = 0x80;
    
    private static DataItemTemplate template = null;

    public AmDoAmByteTlvImpl() {
        super(TLV_NAME, TLV_TAG);
        initialise();
    }
    
    // implements method in super class.
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    /**
     * Built once and shared by all instances; holds one default AMByte item.
     */
    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();
            template.addDataItem(new AMByte());
        }

        return template;
    }
    
    /**
     * For example instruction 0xd6 maps to Update, so the result is the Update bit. A missing AM
     * byte, or an instruction with no mapped action, gives false.
     */
    public boolean isCommandRelevant(Command command) {
        AMByte amByte = (AMByte)Groups.findFlat(getValue(), AMByte.NAME);
        
        if (amByte != null) {
            String action = AMByte.convertCommandToAction(command);
            if (action != null) {
                return amByte.isBitSet(action);
            } 
            return false;
            
        }
        return false;
    }

}
