/*
 * Common contract for SMS TPDUs carrying user data: message type, header flag, payload access,
 * byte serialisation and a copy typed to the implementing class.
 */
package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;

public interface SMSTPDUWithUserData <T extends SMSTPDUWithUserData> extends ByteData {
	TPMessageTypeIndicator getMessageTypeIndicator();
	TPUserDataHeaderIndicator getUserDataHeaderIndicator();
	void setUserDataHeaderIndicator(TPUserDataHeaderIndicator indicator);
	void setUserData(byte[] userData);
	byte[] getUserData();
	T copy();
}
