/**
 * Marks the proactive command package with the API annotation.
 */
@API
package com.cytador.simulation.cdma.toolkit.proactivecommands;

import com.cytador.utilities.api.API;
