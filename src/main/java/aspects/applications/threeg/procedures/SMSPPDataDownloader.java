package aspects.applications.threeg.procedures;

import aspects.applications.threeg.sms.AddressField;
import aspects.applications.threeg.sms.SMSDataCodingScheme;
import aspects.applications.threeg.sms.SMSDeliverTPDU;
import aspects.applications.threeg.sms.SMSUtils;
import aspects.applications.threeg.sms.TPProtocolIdentifier;
import aspects.applications.threeg.sms.UserDataHeader;
import aspects.applications.threeg.terminal.EnvelopeCommand;
import aspects.applications.threeg.terminal.Response;
import aspects.applications.threeg.toolkit.envelopes.SMS_PP_Download;
import aspects.applications.threeg.toolkit.simple_tlvs.Address;
import aspects.applications.threeg.toolkit.simple_tlvs.SMSTPDU;

import java.util.List;

/**
 * Performs the download of data to the USIM using Envelope SMS-PP
 * Data Download.
 * 
 */
public class SMSPPDataDownloader extends ThreeGTerminalProcedure 
{
	/**
	 * @param prototypeTPDU
	 * 	An SMS-Deliver TPDU prototype. The data coding scheme
	 *  and the protocol identifier of a copy of this TPDU
	 *  are overwritten by this class.
	 * @param udh The User Data Header
	 * @param data The data to download
	 */
	public SMSPPDataDownloader(
		SMSDeliverTPDU prototypeTPDU, UserDataHeader udh, byte[] data )
	{
		// The prototype is copied so setting the coding scheme and protocol ID does not change the
		// caller's TPDU.
		this.prototypeTPDU = prototypeTPDU.copy();
		this.prototypeTPDU.setDataCodingScheme(
				SMSDataCodingScheme.USIM_SPECIFIC_MESSAGE_8_BIT);
		this.prototypeTPDU.setProtocolIdentifier(
				TPProtocolIdentifier.USIM_DATA_DOWNLOAD);
		this.udh = udh;
		// Cloned so later changes by the caller do not alter the data sent.
		this.data = (byte[])data.clone();
	}
	
	void run()
	{
		// The data is split into as many concatenated SMS TPDUs as it needs; each goes in its own
		// envelope.
		List<SMSDeliverTPDU> smsList = 
			SMSUtils.createConcatenatedSMSTPDUList(
				this.prototypeTPDU, 0, udh, this.data);
		for (SMSDeliverTPDU deliverTPDU: smsList)
		{
			SMS_PP_Download smsDownloadTLV = new SMS_PP_Download();
			
			Address address = new Address();
			AddressField originatingAddress = deliverTPDU.getOriginatingAddress();
			// The Address TLV repeats each TPDU's originating address, number, TON and NPI.
			address.setNumber(originatingAddress.getAddress());
			address.setTON( originatingAddress.getTON());
			address.setNPI(originatingAddress.getNPI());
            
			smsDownloadTLV.setAddress(address);
			
			SMSTPDU tpduTLV = new SMSTPDU();
			tpduTLV.setTPDU(deliverTPDU.toByteArray());
			smsDownloadTLV.setTpdu(tpduTLV);
			
			// Each envelope overwrites this, so only the last envelope's response is kept; earlier
			// failures are not checked and do not stop the loop.
			this.lastResponse = 
				getThreeGTerminalBehaviour().send
			    (
				    new EnvelopeCommand()
					    .data(smsDownloadTLV.toByteArray())
					    .le(0)
				);
		}
	}
	
	public Response getLastResponse()
	{
		return this.lastResponse;
	}
	
	private final SMSDeliverTPDU prototypeTPDU;
    private final byte[] data;
	private final UserDataHeader udh;
    private Response lastResponse;
}
