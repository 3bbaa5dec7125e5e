/**
 * Marks the SCP81 handset simulation package with the project's API annotation.
 */
@API
package com.cytador.simulation.handset.scp81;

import com.cytador.utilities.api.API;
