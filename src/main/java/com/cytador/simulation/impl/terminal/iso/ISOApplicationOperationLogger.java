/*
 * Writes a text trace of ISO7816 application operations to a LogOutput. Before an operation
 * starts, it writes RST, CMD with the command hex, or PPSREQUEST with the request hex. After
 * success, it writes RSP, ATR or PPSResponse with the result hex, and every line ends in
 * END_COMMENT. setOutput must be called before any event arrives, because the handlers write to
 * logOutput without a null check. Failed operations write nothing.
 */
package com.cytador.simulation.impl.terminal.iso;

import aspects.simulation.ATR;
import aspects.simulation.PPS;

import com.cytador.simulation.engine.AboutToStartExecutionEvent;
import com.cytador.simulation.engine.FailedExecutionEvent;
import com.cytador.simulation.engine.LogOutput;
import com.cytador.simulation.engine.OperationLogger;
import com.cytador.simulation.engine.SuccessfulExecutionEvent;
import com.cytador.simulation.impl.OperationSpec;
import com.cytador.simulation.impl.iso7816.CommandUtils;
import com.cytador.simulation.impl.terminal.iso.applicationspec.ISOApplicationOperationSpec;
import com.cytador.simulation.impl.terminal.iso.applicationspec.PPSOperationSpec;
import com.cytador.simulation.impl.terminal.iso.applicationspec.ResetOperationSpec;
import com.cytador.simulation.impl.terminal.iso.applicationspec.SendAPDUOperationSpec;
import com.cytador.simulation.iso7816.ISOCommand;
import com.cytador.simulation.iso7816.ISOResponse;
import com.cytador.util.Bytes;

/**
 * Logger for ISO7816 application operations.
 *
 */
public class ISOApplicationOperationLogger implements OperationLogger {
    public static final String END_COMMENT = " //End";
    private LogOutput logOutput;

    @Override
    public void setOutput(LogOutput logOutput) {
        this.logOutput = logOutput;
    }

    @Override
    public void operationAboutToStart(AboutToStartExecutionEvent event) {
        OperationSpec<?> operationSpec = event.getOperationSpec();
        // Specs from other layers are ignored. Of the application specs, only reset, send and PPS
        // produce a line; any other ISOApplicationOperationSpec subtype writes nothing.
        if (operationSpec instanceof ISOApplicationOperationSpec) {
            if (operationSpec instanceof ResetOperationSpec) {
                logOutput.writeln("RST" + END_COMMENT);
            } else if (operationSpec instanceof SendAPDUOperationSpec) {
                ISOCommand command = ((SendAPDUOperationSpec) operationSpec).getCommand();
                // The command is serialized to its APDU bytes, so the line shows the bytes sent
                // rather than the object's toString.
                byte[] bytes = CommandUtils.toBytes(command);
                logOutput.writeln("CMD " + Bytes.hexString(bytes) + END_COMMENT);
            } else if (operationSpec instanceof PPSOperationSpec) {
                PPS ppsRequest = ((PPSOperationSpec) operationSpec).getPPSRequest();
                logOutput.writeln("PPSREQUEST " + Bytes.hexString(ppsRequest.getBytes()) + END_COMMENT);
            }
        }
    }

    @Override
    public void operationSuccessful(SuccessfulExecutionEvent event) {
        // Success is classified by the result's runtime type, not by the spec. Any operation
        // returning an ISOResponse, ATR or PPS is therefore logged, even one started by a
        // non-application spec. Other results, including null, write nothing.
        Object result = event.getResult();
        if (result instanceof ISOResponse) {
            byte[] bytes = CommandUtils.toBytes((ISOResponse)result);
            logOutput.writeln("RSP " + Bytes.hexString(bytes) + END_COMMENT);
        } else if (result instanceof ATR) {
            logOutput.writeln("ATR " + Bytes.hexString(((ATR) result).getBytes()) + END_COMMENT);
        } else if (result instanceof PPS) {
            logOutput.writeln("PPSResponse " + Bytes.hexString(((PPS) result).getBytes()) + END_COMMENT);
        }
    }

    @Override
    public void operationFailed(FailedExecutionEvent event) {
    }
}
