/**
 * Applies the API annotation from the utilities package to the whole certificate package.
 */
@API
package com.cytador.certificate;

import com.cytador.utilities.api.API;
