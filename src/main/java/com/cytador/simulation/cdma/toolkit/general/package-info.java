/**
 * Applies the API annotation to the general toolkit package as a whole.
 */
@API
package com.cytador.simulation.cdma.toolkit.general;

import com.cytador.utilities.api.API;
