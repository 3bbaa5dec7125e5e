/*
 * Holds the shared, typed keys for common simulation objects: the application frame, certificate
 * objects, user classpath, script output, state map and batch node name. It cannot be
 * instantiated.
 */
package com.cytador.simulation.impl;

import com.cytador.certificate.Certificate;
import com.cytador.certificate.internal.CertificateControl;
import com.cytador.simulation.ResourceKey;
import com.cytador.utilities.FileProvider;
import com.cytador.utilities.Key;

import java.io.File;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;

public final class SimulationResourceKeys {

    private SimulationResourceKeys() {
    }

    public static final ResourceKey<JFrame> FRAME = new ResourceKeyImpl<JFrame>(new Key<JFrame>("applicationFrame"));
    public static final ResourceKey<CertificateControl> CERTIFICATE_CONTROL = new ResourceKeyImpl<CertificateControl>(new Key<CertificateControl>("CertificateControl"));
    public static final ResourceKey<List<File>> USER_CLASSPATH = new ResourceKeyImpl<List<File>>(new Key<List<File>>("UserClasspath"));
    /**
     * This key alone is built with no description, so its description is whatever Key's
     * no-argument constructor sets.
     */
    public static final ResourceKey<PrintWriter> SCRIPT_OUTPUT = new ResourceKeyImpl<PrintWriter>(new Key<PrintWriter>());
    public static final ResourceKey<Certificate> CERTIFICATE = new ResourceKeyImpl<Certificate>(new Key<Certificate>("certificate"));
    public static final ResourceKey<Map<String, Object>> STATE_MAP = new ResourceKeyImpl<Map<String, Object>>(new Key<Map<String, Object>>("StateMap"));
    public static final ResourceKey<FileProvider> CERTIFICATE_OUTPUT_PATH = new ResourceKeyImpl<FileProvider>(new Key<FileProvider>("Certificate Output Path"));
    /**
     * The generic type of each key fixes the type that getResource returns, so callers need no
     * cast.
     */
    public static final ResourceKey<String> BATCH_NODE_NAME = new ResourceKeyImpl<String>(new Key<String>("Node that was clicked on in the batch"));
}
