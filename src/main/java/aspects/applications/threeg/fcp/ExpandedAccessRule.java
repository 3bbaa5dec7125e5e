package aspects.applications.threeg.fcp;

/**
 * One AM DO plus a counted list of SC DOs. A rule with no SC DO is valid.
 */
public interface ExpandedAccessRule
{
	public AmDoTlv getAmDo();
	
	/**
	 *  can be zero or more
	 */
	public int getScDoCount();
	
	/**
	 *  @param index  =  0  =>  logical AND of all security conditions
	 *  @param index  =  1  =>  security condition 1
	 */
	public ScDoTlv getScDo(int index);
}
