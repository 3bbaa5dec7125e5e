/*
 * Builds one GlobalPlatform STORE DATA command that loads the three secure-channel keys enc, mac
 * and dek as DGI data. Check values and encrypted keys come from the caller's KeyCheckGenerator
 * and KeyEncryptor, each called once per key in the order enc, mac, dek. With useAmendmentADGIs, a
 * key-data DGI holding one 0xB9 TLV per key comes first, followed by one 0x8113 DGI per encrypted
 * key. Otherwise one 0x8F01 DGI carries all encrypted keys, and a 0x7F01 DGI carries the versions,
 * type and check values. The class keeps no state.
 */
package nl.dalrenor.internal.euicc.simulation.globalplatform;

import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.util.Bytes;

import nl.dalrenor.api.simulation.gp.DGI;
import nl.dalrenor.api.simulation.terminal.gp.commands.StoreDataCommand;
import nl.dalrenor.api.simulation.tlv.ConstructedTLV;
import nl.dalrenor.api.simulation.tlv.PrimitiveTLV;

public class GPUtils {

  /**
   * Supplied by the caller to compute each key's check value; the result goes into the tag 0x84
   * TLV or into the 0x7F01 DGI.
   */
  public static interface KeyCheckGenerator {

    public byte[] generateKeyCheck(byte[] key);

  }

  /**
   * Supplied by the caller to turn each plain key into the bytes placed in the key DGIs; the plain
   * keys are never written into the command, only their lengths.
   */
  public static interface KeyEncryptor {

    public byte[] encryptKey(byte[] key);

  }

  /**
   * currentKVN is used only in the layout without amendment DGIs. The key length recorded in the
   * amendment layout is the plain key's length, not the encrypted one's.
   */
  public static ISOCommand generateStoreDataForSCPKeys(
      KeyCheckGenerator keyCheckGenerator,
      KeyEncryptor keyEncryptor,
      int currentKVN,
      int newKVN,
      int keyType,
      byte[] enc,
      byte[] mac,
      byte[] dek,
      boolean useAmendmentADGIs) {

    StoreDataCommand storeDataCommand = null;

    byte[] keyCheckENC = keyCheckGenerator.generateKeyCheck(enc);
    byte[] keyCheckMAC = keyCheckGenerator.generateKeyCheck(mac);
    byte[] keyCheckDEK = keyCheckGenerator.generateKeyCheck(dek);

    byte[] encryptedENC = keyEncryptor.encryptKey(enc);
    byte[] encryptedMAC = keyEncryptor.encryptKey(mac);
    byte[] encryptedDEK = keyEncryptor.encryptKey(dek);

    if (useAmendmentADGIs) {

      // Generate key data for keys

      // ENC
      int usage = 24;
      int access = 0;
      int kid = 1;
      // Each key's 0xB9 TLV holds, in this order, the usage value, keyType, plain key length, kid,
      // newKVN and check value, under tags 0x95 and 0x80 to 0x84.
      PrimitiveTLV encKeyUsageTLV = new PrimitiveTLV(0x95, Bytes.bytes(usage));
      PrimitiveTLV encKeyTypeTLV = new PrimitiveTLV(0x80, Bytes.bytes(keyType));
      PrimitiveTLV encKeyLengthTLV = new PrimitiveTLV(0x81, Bytes.bytes(enc.length));
      PrimitiveTLV encKeyIdentifierTLV = new PrimitiveTLV(0x82, Bytes.bytes(kid));
      PrimitiveTLV encKeyVersionNumberTLV = new PrimitiveTLV(0x83, Bytes.bytes(newKVN));
      PrimitiveTLV encCheckValueTLV = new PrimitiveTLV(0x84, keyCheckENC);
      ConstructedTLV encDataTLV =
          new ConstructedTLV(
              0xB9,
              encKeyUsageTLV,
              encKeyTypeTLV,
              encKeyLengthTLV,
              encKeyIdentifierTLV,
              encKeyVersionNumberTLV,
              encCheckValueTLV);

      // MAC
      usage = 20;
      access = 0;
      // kid runs 1, 2, 3 for enc, mac and dek.
      kid = 2;
      PrimitiveTLV macKeyUsageTLV = new PrimitiveTLV(0x95, Bytes.bytes(usage));
      PrimitiveTLV macKeyTypeTLV = new PrimitiveTLV(0x80, Bytes.bytes(keyType));
      PrimitiveTLV macKeyLengthTLV = new PrimitiveTLV(0x81, Bytes.bytes(mac.length));
      PrimitiveTLV macKeyIdentifierTLV = new PrimitiveTLV(0x82, Bytes.bytes(kid));
      PrimitiveTLV macKeyVersionNumberTLV = new PrimitiveTLV(0x83, Bytes.bytes(newKVN));
      PrimitiveTLV macCheckValueTLV = new PrimitiveTLV(0x84, keyCheckMAC);
      ConstructedTLV macDataTLV =
          new ConstructedTLV(
              0xB9,
              macKeyUsageTLV,
              macKeyTypeTLV,
              macKeyLengthTLV,
              macKeyIdentifierTLV,
              macKeyVersionNumberTLV,
              macCheckValueTLV);

      // DEK
      usage = 0x48;
      access = 0;
      kid = 3;
      PrimitiveTLV dekKeyUsageTLV = new PrimitiveTLV(0x95, Bytes.bytes(usage));
      PrimitiveTLV dekKeyTypeTLV = new PrimitiveTLV(0x80, Bytes.bytes(keyType));
      PrimitiveTLV dekKeyLengthTLV = new PrimitiveTLV(0x81, Bytes.bytes(dek.length));
      PrimitiveTLV dekKeyIdentifierTLV = new PrimitiveTLV(0x82, Bytes.bytes(kid));
      PrimitiveTLV dekKeyVersionNumberTLV = new PrimitiveTLV(0x83, Bytes.bytes(newKVN));
      PrimitiveTLV dekCheckValueTLV = new PrimitiveTLV(0x84, keyCheckDEK);
      ConstructedTLV dekDataTLV =
          new ConstructedTLV(
              0xB9,
              dekKeyUsageTLV,
              dekKeyTypeTLV,
              dekKeyLengthTLV,
              dekKeyIdentifierTLV,
              dekKeyVersionNumberTLV,
              dekCheckValueTLV);

      // Generate DGIs

      // Key Data
      DGI keyDataDGI =
          new DGI(185, Bytes.concatenate(encDataTLV.toByteArray(), macDataTLV.toByteArray(), dekDataTLV.toByteArray()));

      // Keys

      DGI encDGI = new DGI(0x8113, encryptedENC);
      // All three key DGIs share one tag, so they are told apart only by position, which follows
      // the same enc, mac, dek order as the entries in the key-data DGI.
      DGI macDGI = new DGI(0x8113, encryptedMAC);
      DGI dekDGI = new DGI(0x8113, encryptedDEK);

      // Generate final STORE DATA command
      storeDataCommand = new StoreDataCommand();
      // Block 0 flagged as last means the whole payload travels in this one command; the data is
      // not split, however large it is.
      storeDataCommand.lastBlock();
      storeDataCommand.blockNumber(0);
      storeDataCommand.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
      storeDataCommand.data(Bytes.concatenate(keyDataDGI.toByteArray(), encDGI.toByteArray(), macDGI.toByteArray(), dekDGI.toByteArray()));

    } else {

      // Generate DGIs

      // Keys
      DGI keysDGI = new DGI(0x8F01, Bytes.concatenate(encryptedENC, encryptedMAC, encryptedDEK));

      // Key Info
      DGI keyInfoDGI = new DGI(0x7F01, Bytes.concatenate(Bytes.bytes(currentKVN), Bytes.bytes(newKVN), Bytes.bytes(keyType), keyCheckENC, keyCheckMAC, keyCheckDEK));

      // Generate final STORE DATA command
      storeDataCommand = new StoreDataCommand();
      storeDataCommand.lastBlock();
      storeDataCommand.blockNumber(0);
      storeDataCommand.dataStructureInformation(StoreDataCommand.DataStructureInformation.DGI);
      // The encrypted keys come first, then currentKVN, newKVN, keyType and the three check
      // values, joined without separators. Each field's width therefore depends on Bytes.bytes and
      // on the check generator.
      storeDataCommand.data(Bytes.concatenate(keysDGI.toByteArray(), keyInfoDGI.toByteArray()));

    }

    return storeDataCommand;

  }

}
