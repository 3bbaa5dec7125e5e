/**
 * Marks the TLS handset package with the API annotation.
 */
@API
package com.cytador.simulation.handset.tls;

import com.cytador.utilities.api.API;
