package aspects.applications.gsm.elements;

/**
 * Marks terminal behaviours that work on the GSM file system. It declares no members.
 */
public interface GSMFiles
{
}
