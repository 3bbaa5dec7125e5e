package aspects.applications.threeg.fcp;

/**
 * Interface marker for the different types of security attribute TLVs. TLV can be of four types:
 * <ul><li>referenced,<li>compact<li>expanded<li>proprietary.
 */
public interface SecurityAttributesTlv extends Tlv {
}
