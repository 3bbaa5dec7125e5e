/**
 * Marks the handset HTTP simulation package with the project's API annotation.
 */
@API
package com.cytador.simulation.handset.http;

import com.cytador.utilities.api.API;
