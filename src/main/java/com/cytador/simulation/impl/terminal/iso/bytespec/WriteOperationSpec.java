/*
 * Describes a byte-level write as a value: the constructor checks and copies the bytes, equality
 * and hashing compare their content, and the display methods show fixed names plus the bytes in
 * hex. The single parameter entry is built on the first getParameterDisplayInfo call and then
 * kept.
 */
package com.cytador.simulation.impl.terminal.iso.bytespec;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Writes bytes at the byte level with no result value. Equality and hash come from the bytes.
 */
public final class WriteOperationSpec extends ISOByteOperationSpec<Void> {
    private final byte[] bytes;

    public WriteOperationSpec(byte[] bytes) {
        super(OperationType.ACTIVE);

        Preconditions.checkForNull("bytes", bytes);

        // A copy, so a later change by the caller does not alter what this spec shows.
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        WriteOperationSpec that = (WriteOperationSpec) o;

        // Compares content, not identity, so specs built from two separate arrays that both hold
        // 01 02 are equal.
        if (!Arrays.equals(bytes, that.bytes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Hashes content to match equals, so equal specs land in the same bucket of a HashMap or
        // HashSet.
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return new ToStringSupport("Write").addField("bytes", HexStrings.toHexString(bytes)).getDescription();
    }

    @Override
    public String getDisplayName() {
        return "Write";
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "Write Successful";
    }

    /**
     * Stays null until first requested; after that, every call returns this same list object.
     */
    private List<String> parameterDisplayInfo = null;

    @Override
    public List<String> getParameterDisplayInfo() {
        if (parameterDisplayInfo == null) {
            parameterDisplayInfo = new ArrayList<String>();
            parameterDisplayInfo.add(HexStrings.toHexString(bytes));
        }

        return parameterDisplayInfo;
    }
}
