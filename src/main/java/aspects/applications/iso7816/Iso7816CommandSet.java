/*
 * Registers five ISO 7816 commands: select file, read binary, read record, write record and update
 * record.
 */
package aspects.applications.iso7816;

import aspects.configuration.CommandSet;

public class Iso7816CommandSet extends CommandSet {

    public String name() {
        return "iso7816";
    }

    /**
     * These instances are static, so every command set built shares the same five objects and any
     * state set on them.
     */
    public static SelectFile selectFile = new SelectFile();
    public static ReadBinary readBinary = new ReadBinary();
    public static ReadRecord readRecord = new ReadRecord();
    public static WriteRecord writeRecord = new WriteRecord();
    public static UpdateRecord updateRecord= new UpdateRecord();
    
    public Iso7816CommandSet() {
        add(selectFile);
        add(readBinary);
        add(readRecord);
        add(writeRecord);
        add(updateRecord);
    }
}
