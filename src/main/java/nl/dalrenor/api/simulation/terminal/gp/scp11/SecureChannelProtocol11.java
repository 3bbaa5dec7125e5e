package nl.dalrenor.api.simulation.terminal.gp.scp11;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;

/**
 * Every key, certificate and session key field starts as an empty array, so code that reads them
 * before they are set sees zero-length data rather than null.
 */
public class SecureChannelProtocol11 {

    // Keys and certificates
    // * oce = Offcard Entity
    // * sd  = Security Domain
    // * ecka = Elliptic Curve Key Agreement
    //  sk_cakloc_* - card private key,
    //  pk_cakloc_* - card public key,
    //  cert_cakloc_* - card public key certificate.
    private byte[] sk_cakloc_ecdsa = new byte[0];
    private byte[] pk_cakloc_ecdsa = new byte[0];
    private byte[] cert_cakloc_ecdsa = new byte[0];
    //  sk_caklcc_* - card private key,
    //  pk_caklcc_* - card public key,
    //  cert_caklcc_* - card public key certificate.
    private byte[] sk_caklcc_ecdsa = new byte[0];
    private byte[] pk_caklcc_ecdsa = new byte[0];
    private byte[] cert_caklcc_ecdsa = new byte[0];

    //  sk_oce_ecka – OCE private key,
    //  pk_oce_ecka – OCE public key,
    //  cert_oce_ecka – OCE public key certificate.
    private byte[] sk_oce_ecka = new byte[0];
    private byte[] pk_oce_ecka = new byte[0];
    private byte[] cert_oce_ecka = new byte[0];


    //  esk_oce_ecka – OCE EPHEMERAL private key,
    //  epk_oce_ecka – OCE EPHEMERAL public key
    private byte[] esk_oce_ecka = new byte[0];
    private byte[] epk_oce_ecka = new byte[0];

    //  cert_sd_ecka – SD public key certificate,
    //  pk_sd_ecka – SD public key,
    //  epk_sd_ecka – SD EPHEMERAL public key.
    private byte[] cert_sd_ecka = new byte[0];
    private byte[] pk_sd_ecka = new byte[0];
    private byte[] epk_sd_ecka = new byte[0];

    //  dek – Data Encryption Key,
    //  senc – Session Data Encryption Key,
    //  smac – Session Data MAC Key,
    //  srmac – Session Data MAC Key for R-MAC
    //  sdek – Session DEK key (DEK specific).
    private byte[] dek = new byte[0];
    private byte[] senc = new byte[0];
    private byte[] smac = new byte[0];
    private byte[] srmac = new byte[0];
    private byte[] sdek = new byte[0];


    /**
     * Returns null for any command, so callers get no wrapped command back and must handle a null
     * result.
     */
    public ISOCommand secureCommand(ISOCommand cmd) {

        return null;
    }

    /**
     * Returns null for any response, so callers get no unwrapped response back and must handle a
     * null result.
     */
    public ISOResponse processResponse(ISOResponse cmd) {
        return null;
    }

}
