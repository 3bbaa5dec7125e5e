/**
 * Applies the imported API annotation to the whole envelopes package.
 */
@API
package com.cytador.simulation.cdma.toolkit.envelopes;

import com.cytador.utilities.api.API;
