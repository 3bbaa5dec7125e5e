package aspects.applications.threeg.sms;

import com.cytador.data.ByteData;

/**
 * Interface implemented by all classes representing TP-Validity-Period in an SMS TPDU.
 *
 */
public interface ValidityPeriod
    extends ByteData
{
}
