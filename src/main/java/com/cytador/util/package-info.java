/**
 * Applies the API annotation to the whole com.cytador.util package declaration.
 */
@API
package com.cytador.util;

import com.cytador.utilities.api.API;
