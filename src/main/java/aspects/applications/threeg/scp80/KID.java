package aspects.applications.threeg.scp80;

import com.cytador.data.ByteData;

/**
 * The KID will indicate the usage of the Key for the RC/CC/DS operation.
 * The Kid is defined to be a single byte.
 */
public interface KID extends ByteData {

    /**
     * Return the KID as an integer (0 - 255).
     */
    int getKid();

}
