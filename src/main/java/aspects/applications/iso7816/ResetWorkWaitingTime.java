package aspects.applications.iso7816;

import aspects.configuration.CResponseCode;

public class ResetWorkWaitingTime extends CResponseCode {

	public final static ResetWorkWaitingTime value = new ResetWorkWaitingTime();

	public ResetWorkWaitingTime() {
		super((byte)0x60, "Reset Work waiting time");	
	}	
}
