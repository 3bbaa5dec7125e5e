/*
 * Pairs a security environment ID with a record number, each held as one decimal-coded byte. All
 * instances share one lazily built template, and the accessors look each byte up by name, writing
 * its low 8 bits and reading it back as an unsigned value.
 */
package com.cytador.applications.threeg.fcpimpl.security;

import aspects.structure.data.ByteDI;
import aspects.structure.data.DataGroup;
import aspects.structure.data.DataItemTemplate;
import aspects.structure.data.DataTemplate;
import aspects.structure.data.NumericCoding;
import aspects.structure.util.Groups;

/**
 * <p> A simple DataGroup to represent a record of SEID and Record data. </p>
 * 
 */
public class SEIDRecord extends DataGroup {

    public static final String NAME = "SEID - Record";

    public static final String RECORD = "Record";

    public static final String SE_ID = "SEID";

    private static DataItemTemplate template;

    public SEIDRecord() {
        this(0, 1);
    }

    public SEIDRecord(int seid, int record) {

        super(NAME);

        // The setters look their items up by name, so initialise() runs before them.
        initialise();
        setSEID(seid);
        setRecord(record);
    }

    protected DataTemplate createDefaultTemplate() {

        return getStaticTemplate();
    }

    /**
     * Synchronized so that concurrent first calls build only one shared template, with SEID added
     * before Record.
     */
    private synchronized static DataTemplate getStaticTemplate() {

        if (template == null) {

            template = new DataItemTemplate();
            template.addDataItem(new ByteDI(SE_ID, NumericCoding.DECIMAL));
            template.addDataItem(new ByteDI(RECORD, NumericCoding.DECIMAL));
        }
        return template;
    }

    public void setSEID(int seid) {

        ByteDI di = (ByteDI) Groups.findFlat(this, SE_ID);
        // Only the low 8 bits are kept, so 300 is stored as 44.
        di.setValue((byte) seid);
    }

    public int getSEID() {

        ByteDI di = (ByteDI) Groups.findFlat(this, SE_ID);
        // Masking turns the signed byte into 0 to 255, so a stored 0xFF reads as 255, not -1.
        return di.toByte() & 0xFF;
    }

    public void setRecord(int record) {

        ByteDI di = (ByteDI) Groups.findFlat(this, RECORD);
        di.setValue((byte) record);
    }

    public int getRecord() {

        ByteDI di = (ByteDI) Groups.findFlat(this, RECORD);
        return di.toByte() & 0xFF;
    }
}
