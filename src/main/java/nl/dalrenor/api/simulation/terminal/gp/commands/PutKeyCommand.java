package nl.dalrenor.api.simulation.terminal.gp.commands;

import com.cytador.framework.licensing.api.LicenseChecker;
import com.cytador.simulation.iso7816.BasicISOCommand;
import com.cytador.util.Bytes;
import com.cytador.utilities.Preconditions;

import java.util.Arrays;

/**
 * A Put Key command is constructed as follows:
 * <ul>
 * <li>CLA: '80'</li>
 * <li>INS: 'D8'</li>
 * <li>P1: bit 8: '0'='No More Commands'; '1'='More Commands' in this sequence;
 * bits 1-7: key version number to replace</li>
 * <li>P2: bit 8: '0'=a single key; '1'=multiple keys; bits 1-7: key identifier</li>
 * <li>Lc: Variable length</li>
 * <li>Data field: the new key version number, followed by the key data</li>
 * </ul>
 */
public class PutKeyCommand extends BasicISOCommand {
    private static final int CLA = 0x80;
    private static final int INS = 0xD8;
    private static final String NAME = "Put Key";
    private static final boolean HAS_RESPONSE_DATA = true;
    private int newVersionNumber;
    private byte[] keyData = new byte[0];

    public PutKeyCommand() {
        super(NAME, CLA, INS, HAS_RESPONSE_DATA);
        LicenseChecker.getInstance().checkLicensed(this);
    }

    /**
     * Sets indication that more commands follow.
     *
     * @return This command
     */
    public PutKeyCommand moreCommands() {
        // Only bit 8 of P1 changes. The key version number in bits 1 to 7 is kept.
        setP1(getP1() | 0x80);
        return this;
    }

    /**
     * Sets indication that this is the last command.
     *
     * @return This command
     */
    public PutKeyCommand lastCommand() {
        setP1(getP1() & 0x7F);
        return this;
    }

    /**
     * Sets indication that there is one key.
     *
     * @return This command
     */
    public PutKeyCommand singleKey() {
        setP2(getP2() & 0x7F);
        return this;
    }

    /**
     * Sets indication that there are multiple keys.
     *
     * @return This command
     */
    public PutKeyCommand multipleKeys() {
        setP2(getP2() | 0x80);
        return this;
    }

    /**
     * Specify the key version number to replace.
     *
     * @param keyVersionNumber The key version number to replace
     * @return This command
     * @throws IllegalArgumentException if keyVersionNumber is not in the range 0x00-0x7f
     */
    public PutKeyCommand keyVersionNumber(final int keyVersionNumber) {
        // The int is autoboxed and so never null. The range check is the one that can fail.
        Preconditions.checkForNull("Key version number", keyVersionNumber);
        Preconditions.checkRange("Key version number", keyVersionNumber, 0x00, 0x7f);

        final int mask = 0x7f;
        // Bits 1 to 7 of P1 are replaced and the more-commands bit 8 is kept. For example, P1 80
        // with version 05 gives 85.
        setP1((getP1() & ~mask) | keyVersionNumber);
        return this;
    }

    /**
     * Specify the key identifier.
     *
     * @param keyIdentifier The key identifier
     * @return This command
     * @throws IllegalArgumentException if keyIdentifier is not in the range 0x00-0x7f
     */
    public PutKeyCommand keyIdentifier(final int keyIdentifier) {
        Preconditions.checkForNull("Key identifier", keyIdentifier);
        Preconditions.checkRange("Key identifier", keyIdentifier, 0x00, 0x7f);

        final int mask = 0x7f;
        // Bits 1 to 7 of P2 are replaced and the multiple-keys bit 8 is kept.
        setP2((getP2() & ~mask) | keyIdentifier);
        return this;
    }

    /**
     * Specify the new key version number.
     *
     * @param newKeyVersionNumber The new key version number
     * @return This command
     * @throws IllegalArgumentException if newKeyVersionNumber is not in the range 0x00-0x7f
     */
    public PutKeyCommand newKeyVersionNumber(final int newKeyVersionNumber) {
        Preconditions.checkForNull("New key version number", newKeyVersionNumber);
        Preconditions.checkRange("New key version number", newKeyVersionNumber, 0x00, 0x7f);

        newVersionNumber = newKeyVersionNumber;
        // The data is rebuilt on every change, so the new version byte and the key data can be set
        // in any order.
        updateCommandData();

        return this;
    }

    /**
     * Adds key data to the command.
     *
     * @param keyDataFields The key data fields
     * @return This command
     * @throws IllegalArgumentException if keyDataFields is null, empty, or any of its elements' bytes are null
     */
    public PutKeyCommand addKeyData(final KeyDataField... keyDataFields) {
        Preconditions.checkForNull("Key data fields", keyDataFields);
        Preconditions.check(keyDataFields.length > 0, "Key data fields");

        // Every element is checked before any is appended, so a null element leaves keyData
        // unchanged. A null element itself throws NullPointerException here.
        for (int i = 0; i < keyDataFields.length; i++) {
            final byte[] key = keyDataFields[i].bytes();
            Preconditions.checkForNull("Key data field " + i, key);
        }

        for (final KeyDataField keyField : keyDataFields) {
            // Key data accumulates across calls. There is no way to clear it on the same command.
            keyData = Bytes.concatenate(keyData, keyField.bytes());
        }

        updateCommandData();

        return this;
    }

    /**
     * Adds key data to the command.
     *
     * @param keyDataFields The key data fields
     * @return This command
     * @throws IllegalArgumentException if keyDataFields is null, empty, or any of its elements are null
     */
    public PutKeyCommand addKeyData(final byte[]... keyDataFields) {
        Preconditions.checkForNull("Key data fields", keyDataFields);
        Preconditions.check(keyDataFields.length > 0, "Key data fields");

        for (int i = 0; i < keyDataFields.length; i++) {
            final byte[] key = keyDataFields[i];
            Preconditions.checkForNull("Key data field " + i, key);
        }

        for (byte[] key : keyDataFields) {
            // Each key is copied, so later changes to the caller's array do not affect this
            // command.
            keyData = Bytes.concatenate(keyData, Arrays.copyOf(key, key.length));
        }

        updateCommandData();

        return this;
    }

    private void updateCommandData() {
        // The data is the new version byte followed by all key data. For example, version 01 with
        // two 16-byte keys gives 33 bytes.
        setCommandData(Bytes.concatenate(Bytes.bytes(newVersionNumber), keyData));
    }
}
