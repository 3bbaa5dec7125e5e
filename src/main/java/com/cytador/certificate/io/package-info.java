/**
 * Applies the API annotation to the whole com.cytador.certificate.io package.
 */
@API
package com.cytador.certificate.io;

import com.cytador.utilities.api.API;
