/*
 * Represents an access mode byte as eight named boolean bits and links APDU instructions to the
 * action bit that governs them. A shared template defines the bits. convertCommandToAction maps a
 * command's instruction through a static table to an action name. setBit and isBitSet then write
 * or read that bit once checkName has accepted the name.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.simulation.Command;
import aspects.structure.data.BitCoding;
import aspects.structure.data.BitContainer;
import aspects.structure.data.BitDI;
import aspects.structure.data.BitDataTemplate;
import aspects.structure.data.BitItemTemplate;
import aspects.structure.data.BooleanEnumCoding;
import aspects.structure.util.Groups;

import java.util.HashMap;

public class AMByte extends BitContainer {
    
    public static final String NAME = "AM Byte";
    public static final String INTERPRETATION = "Interpretation";
    public static final String DELETE = "Delete";
    public static final String TERMINATE = "Terminate";
    public static final String ACTIVATE = "Activate";
    public static final String DEACTIVATE = "Deactivate";
    public static final String WRITE = "Write";
    public static final String UPDATE = "Update";
    public static final String READ = "Read";
    
    /**
     * Names accepted by checkName; Interpretation is left out, so setBit and isBitSet cannot reach
     * it.
     */
    private static final String[] BITS = { DELETE, TERMINATE, ACTIVATE, DEACTIVATE, WRITE, UPDATE, READ };
    private final static HashMap availableActions;
    static {
        // Instruction byte to action name. No instruction maps to Delete, Terminate or Write, so
        // convertCommandToAction never returns those names.
        availableActions = new HashMap(9);
        availableActions.put(new Integer(0xb0), READ); // Read binary
        availableActions.put(new Integer(0xb2), READ); // Read record
        availableActions.put(new Integer(0xa2), READ); // Seek
        availableActions.put(new Integer(0xcb), READ); // Retrieve data
        availableActions.put(new Integer(0xd6), UPDATE); // Update binary
        availableActions.put(new Integer(0xdc), UPDATE); // Update record
        availableActions.put(new Integer(0xdb), UPDATE); // Set data
        availableActions.put(new Integer(0x04), DEACTIVATE); // Invalidate
        availableActions.put(new Integer(0x44), ACTIVATE); // Rehabilitate

    }
    
    private static BitItemTemplate template = null;
    
    public static String convertCommandToAction(Command command) {
        int instruction = command.getInstruction();
        // The instruction is masked to 0 to 255 before the lookup; an instruction that is not in
        // the table gives null.
        return (String)availableActions.get(new Integer(instruction & 0xff));
    }
    
    public AMByte() {
        super(NAME);
        initialise();
    }
    
    /**
     * Builds the default byte first, then overwrites it from the low eight bits of value; the byte
     * cast drops any higher bits.
     */
    public AMByte(int value) {
        this();
        parseByteArray(new byte[] { (byte)value });
    }
    
    // implements method in super class.
    protected BitDataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }
    
    /**
     * Built once and shared by every AM byte; every bit starts false.
     */
    private static synchronized BitDataTemplate getStaticTemplate() {
        if (template == null) {
            template = new BitItemTemplate();
            BitCoding coding = BooleanEnumCoding.TRUE_FALSE;
            template.addBitItem(new BitDI(INTERPRETATION ,coding, false));
            template.addBitItem(new BitDI(DELETE ,coding, false));
            template.addBitItem(new BitDI(TERMINATE ,coding, false));
            template.addBitItem(new BitDI(ACTIVATE, coding, false));
            template.addBitItem(new BitDI(DEACTIVATE, coding, false));
            template.addBitItem(new BitDI(WRITE, coding, false));
            template.addBitItem(new BitDI(UPDATE, coding, false));
            template.addBitItem(new BitDI(READ, coding, false));
        }
        
        return template;
    }
    
    public void setBit(String name, boolean value) {
        checkName(name);
        BitDI di = (BitDI)Groups.findFlat(this, name);
       
        di.setValue(value);
    }
    
    public boolean isBitSet(String name) {
        checkName(name);
        BitDI di = (BitDI)Groups.findFlat(this, name);
                
        return di.toBit();        
    }
    
    /**
     * Linear scan over BITS; an unknown name, null or Interpretation throws
     * IllegalArgumentException.
     */
    private void checkName(String name) {
        for (int i = 0; i < BITS.length; i++) {
            if (BITS[i].equals(name)) {
                return;
            }
        }
        throw new IllegalArgumentException(name + " is not valid");
    }

}
