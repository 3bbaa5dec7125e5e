/*
 * Elementary file whose whole content is returned as one byte array.
 */
package aspects.applications.threeg.procedures.files;

public interface Tf extends Ef {

    byte[] getData();

}
