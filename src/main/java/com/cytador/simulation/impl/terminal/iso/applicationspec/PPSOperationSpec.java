/*
 * Describes an active operation that sends a PPS request and yields a PPS result, and supplies the
 * strings shown for it. The request is fixed at construction and is the only value used for
 * equality and hashing. The parameter and result lists each hold one hex string of the PPS bytes,
 * built lazily and cached in fields.
 */
package com.cytador.simulation.impl.terminal.iso.applicationspec;

import aspects.simulation.PPS;

import com.cytador.utilities.HexStrings;
import com.cytador.utilities.Preconditions;
import com.cytador.utilities.ToStringSupport;

import java.util.ArrayList;
import java.util.List;

public final class PPSOperationSpec extends ISOApplicationOperationSpec<PPS> {
    private final PPS ppsRequest;

    public PPSOperationSpec(PPS ppsRequest) {
        super(OperationType.ACTIVE);

        // equals, hashCode and both display methods dereference ppsRequest without their own null
        // test, so they rely on this check.
        Preconditions.checkForNull("ppsRequest", ppsRequest);

        this.ppsRequest = ppsRequest;
    }

    public PPS getPPSRequest() {
        return ppsRequest;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        PPSOperationSpec that = (PPSOperationSpec) o;

        if (!ppsRequest.equals(that.ppsRequest)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        return ppsRequest.hashCode();
    }

    @Override
    public String toString() {
        return new ToStringSupport("PPS").addField("ppsRequest", ppsRequest).getDescription();
    }

    @Override
    public String getDisplayName() {
        return "PPS Request";
    }

    @Override
    public String getOperationSuccessDisplayName() {
        return "PPS Response";
    }

    private List<String> parameterDisplayInfo = null;

    @Override
    public List<String> getParameterDisplayInfo() {
        // Built on the first call only; ppsRequest is final, so every later call returns the same
        // list instance.
        if (parameterDisplayInfo == null) {
            parameterDisplayInfo = new ArrayList<String>();
            parameterDisplayInfo.add(HexStrings.toHexString(ppsRequest.getBytes()));
        }

        return parameterDisplayInfo;
    }

    private List<String> resultDisplayInfo = null;
    /**
     * Remembers which result the cached list was built from.
     */
    private PPS result = null;

    @Override
    public List<String> getResultsDisplayInfo(PPS result) {
        // The cached list is reused only while the same-valued result is passed again; a different
        // result replaces both the stored result and the list. A null result throws here because
        // equals is called on it.
        if (resultDisplayInfo == null || !result.equals(this.result)) {
            this.result = result;

            resultDisplayInfo = new ArrayList<String>();
            resultDisplayInfo.add(HexStrings.toHexString(result.getBytes()));
        }

        return resultDisplayInfo;
    }
}
