/*
 * Marks ScDoTlv objects as a Tlv kind with no further accessors of their own.
 */
package aspects.applications.threeg.fcp;

public interface ScDoTlv extends Tlv {
}
