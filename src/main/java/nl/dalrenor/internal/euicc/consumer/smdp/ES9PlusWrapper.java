/*
 * Adapts an ES9PlusHandler to the ES9Plus interface by forwarding each call unchanged. When the
 * handler throws ServerException, the wrapper turns it into a failed response built from the
 * header of the exception's response, so callers receive a response object instead of an
 * exception. Notification handling is forwarded without any such translation.
 */
package nl.dalrenor.internal.euicc.consumer.smdp;

import com.cytador.utilities.Preconditions;
import com.ul.ts.products.euicc.consumer.common.ES9Plus;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.AuthenticateClientResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.CancelSessionRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.CancelSessionResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.GetBoundProfilePackageResponse;
import com.ul.ts.products.euicc.consumer.server.dataobjects.HandleNotificationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationRequest;
import com.ul.ts.products.euicc.consumer.server.dataobjects.InitiateAuthenticationResponse;
import com.ul.ts.products.euicc.consumer.server.smdp.ES9PlusHandler;
import com.ul.ts.products.euicc.consumer.server.smdp.ServerException;

public class ES9PlusWrapper implements ES9Plus {

    private final ES9PlusHandler handler;

    /**
     * The handler is required, and null is rejected here before any call can reach it.
     */
    public ES9PlusWrapper(final ES9PlusHandler handler) {
        Preconditions.checkForNull("handler", handler);
        this.handler = handler;
    }

    @Override
    public InitiateAuthenticationResponse initiateAuthentication(final InitiateAuthenticationRequest request) {
        try {
            return handler.initiateAuthentication(request);
        } catch (ServerException e) {
            // Only the header is taken from the server's error response to build the failed
            // result.
            return InitiateAuthenticationResponse.ofFailed(e.getResponse().header());
        }
    }

    @Override
    public AuthenticateClientResponse authenticateClient(final AuthenticateClientRequest request) {
        try {
            return handler.authenticateClient(request);
        } catch (ServerException e) {
            return AuthenticateClientResponse.ofFailed(e.getResponse().header());
        }
    }

    @Override
    public GetBoundProfilePackageResponse getBoundProfilePackage(final GetBoundProfilePackageRequest request) {
        try {
            return handler.getBoundProfilePackage(request);
        } catch (ServerException e) {
            return GetBoundProfilePackageResponse.ofFailed(e.getResponse().header());
        }
    }

    @Override
    public void handleNotification(final HandleNotificationRequest request) {
        // Nothing is caught here, so any exception from the handler reaches the caller.
        handler.handleNotification(request);

    }

    public CancelSessionResponse cancelSession(final CancelSessionRequest request) {
        try {
            return handler.cancelSession(request);
        } catch (ServerException e) {
            // Unlike the other operations, this failure response is built through the constructor
            // taking the header rather than an ofFailed factory.
            return new CancelSessionResponse(e.getResponse().header());
        }
    }
}
