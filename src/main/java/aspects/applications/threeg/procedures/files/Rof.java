/*
 * Elementary file read as numbered records, with a record count and per-record bytes.
 */
package aspects.applications.threeg.procedures.files;

public interface Rof extends Ef {

    int getRecordCount();

    byte[] getRecord(final int recordNumber);

}
