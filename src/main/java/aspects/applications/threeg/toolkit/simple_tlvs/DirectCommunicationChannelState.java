/*
 * Lists three channel states: closed, established or unknown.
 */
package aspects.applications.threeg.toolkit.simple_tlvs;

public enum DirectCommunicationChannelState { CLOSED, ESTABLISHED, UNKNOWN }
