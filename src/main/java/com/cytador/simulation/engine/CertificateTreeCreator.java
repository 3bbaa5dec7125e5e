package com.cytador.simulation.engine;

import com.cytador.certificate.internal.CertificateInformationProvider;
import com.cytador.utilities.Preconditions;

import java.util.concurrent.Executor;

/**
 * A class that will take an {@link Executor} (for tree edit commit) and a 
 * {@link CertificateInformationProvider} that allows additional information to be inserted 
 * into a Certificate and to provide Certificates. 
 */
public class CertificateTreeCreator {

    private final Executor editExecutor;
    private final CertificateInformationProvider informationProvider;
    
    public CertificateTreeCreator(Executor editExecutor, CertificateInformationProvider informationProvider) {
        // Both collaborators are required; each created certificate shares this single executor.
        Preconditions.checkForNull("editExecutor", editExecutor);
        Preconditions.checkForNull("informationProvider", informationProvider);
        
        this.editExecutor = editExecutor;
        this.informationProvider = informationProvider;
    }
    
    /**
     * Create a {@link CertificateTree} and append the additional information for certificate.
     * @param name name of the certificate; never null.
     * @return never null.
     */
    public CertificateTree createCertificate(String name) {
        // All certificates from this creator share editExecutor, so their edits are applied
        // through one ordering.
        CertificateTree certificate = new CertificateTree(name, editExecutor);
        // The provider runs before the certificate is returned, so any edits it queues come ahead
        // of the caller's own.
        informationProvider.appendInformationToCertificate(certificate);
        return certificate;
    }
    
    /**
     * @return the edit executor that is being used by the certificate tree creator.
     */
    public Executor getEditExecutor() {
        return editExecutor;
    }
}
