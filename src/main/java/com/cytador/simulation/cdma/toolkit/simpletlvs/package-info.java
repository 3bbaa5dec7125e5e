/**
 * Marks this package of toolkit TLV classes with the API annotation.
 */
@API
package com.cytador.simulation.cdma.toolkit.simpletlvs;

import com.cytador.utilities.api.API;
