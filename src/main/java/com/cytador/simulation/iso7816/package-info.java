/**
 * Applies the imported API annotation to the whole package.
 */
@API
package com.cytador.simulation.iso7816;

import com.cytador.utilities.api.API;
