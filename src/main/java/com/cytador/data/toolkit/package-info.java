/**
 * Marks the com.cytador.data.toolkit package with the API annotation.
 */
@API
package com.cytador.data.toolkit;

import com.cytador.utilities.api.API;
