/*
 * Access mode data object whose tag's low nibble says which command header bytes (CLA 8, INS 4, P1
 * 2, P2 1) its value lists. setCommandMask edits that nibble. isValid checks that the value splits
 * evenly into records of that many bytes. isCommandRelevant scans those records for one equal to
 * the command's header.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.simulation.Command;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;

public class AmDoCommandMaskTlvImpl extends AmDoTlvImpl {

    public static final String TLV_NAME = "AM_DO Command Mask";
    
    /**
     * Bit values within the tag's low nibble; each set bit adds one header byte to every value
     * record, in the order CLA, INS, P1, P2.
     */
    public static final int CLA = 8;
    public static final int INS = 4;
    public static final int P1 = 2;
    public static final int P2 = 1;
    
    private static DataItemTemplate template = null;
    
    public AmDoCommandMaskTlvImpl(int tag) {
        super(TLV_NAME, tag);
        initialise();
    } 
    
    /**
     * Rewrites the tag as 0x80 plus the new nibble. For example, from 0x84 setting CLA gives 0x8C,
     * and then clearing INS gives 0x88 (12 & (~4 & 15) = 8).
     */
    public void setCommandMask(int headerByte, boolean exists) {
        checkMask(headerByte);
        int lowNibble = getTag().getTagAsInt() & 15;
        
        if (exists) {
            lowNibble |= headerByte;
        } else {
            int mask = ~headerByte & 15;
            lowNibble &= mask;
        }
        
        int newTag = 0x80 | lowNibble;
        getTag().setTagAsInt(newTag);
    } 
    
    public boolean isCommandMaskSet(int headerByte) {
        checkMask(headerByte);
        int lowNibble = getTag().getTagAsInt() & 15;
        return (lowNibble & headerByte) != 0;
    }
    
    private void checkMask(int headerByte) {
        if (headerByte != CLA && headerByte != INS && headerByte != P1 && headerByte != P2) {
            throw new IllegalArgumentException("Invalid header byte");
        }
    }
    
    // implement method in superclass
    protected DataTemplate createDefaultTemplate() {
        return getStaticTemplate();
    }

    private static synchronized DataTemplate getStaticTemplate() {
        if (template == null) {
            template = new DataItemTemplate();

        }

        return template;
    }
    
    /**
     * Counts the selected header bytes. An empty value passes, since 0 % n is 0, but
     * isCommandRelevant then has no record to match.
     */
    public boolean isValid() {
        int numBytes = 0;
        if (isCommandMaskSet(CLA)) {
            numBytes++;
        } 
        if (isCommandMaskSet(INS)) {
            numBytes++;
        }
        if (isCommandMaskSet(P1)) {
            numBytes++;
        }
        if (isCommandMaskSet(P2)) {
            numBytes++;
        }
        
        byte[] value = getValue().toByteArray();
        
        return value != null && numBytes > 0 && (value.length % numBytes) == 0;
    }

    /**
     * Reads the value as consecutive records of maskLength bytes. For example, tag 0x86 with value
     * B0 00 D6 00 holds two (INS, P1) records, and a command with INS 0xD6 and P1 0 matches the
     * second.
     */
    public boolean isCommandRelevant(Command command) {
        if (!isValid()) {
            return false;
        }
        
        int maskLength = 0;
        if (isCommandMaskSet(CLA)) {
            maskLength++;
        } 
        if (isCommandMaskSet(INS)) {
            maskLength++;
        }
        if (isCommandMaskSet(P1)) {
            maskLength++;
        }
        if (isCommandMaskSet(P2)) {
            maskLength++;
        }
        
        byte[] value = getValue().toByteArray();
        int bytesUsed = 0;
        
        while (bytesUsed < value.length) {
            int sectionCount = 0;
            boolean match = true;
            
            int bytesToCompare = getTag().getTagAsInt() & 15;
            
            if ((bytesToCompare & CLA) != 0) {
                // Bytes are masked with 0xff so a value such as 0xB0 compares as 176 rather than
                // as a negative byte.
                if (command.get_Class() != (value[bytesUsed + sectionCount] & 0xff)) {
                    match = false;
                }
                sectionCount++;
            }
            if ((bytesToCompare & INS) != 0) {
                if (match) {
                    if (command.getInstruction() != (value[bytesUsed + sectionCount] & 0xff)) {
                        match = false;
                    }
                }
                sectionCount++;
            }
            if ((bytesToCompare & P1) != 0) {
                if (match) {
                    if (command.getP1() != (value[bytesUsed + sectionCount] & 0xff)) {
                        match = false;
                    }
                }
                sectionCount++;
            }
            if ((bytesToCompare & P2) != 0) {
                if (match) {
                    if (command.getP2() != (value[bytesUsed + sectionCount] & 0xff)) {
                        match = false;
                    }
                }
                sectionCount++;
            }
            if (match) {
                return true;
            }
            // Steps to the next record; isValid has already checked that the last record is
            // complete.
            bytesUsed += maskLength;
        }

        return false;
    }

}
