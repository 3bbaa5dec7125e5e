/**
 * Marks this package with the API annotation from the utilities package.
 */
@API
package com.cytador.simulation.terminal.iso7816;

import com.cytador.utilities.api.API;
