/*
 * Lists four build kinds, in order from DEVELOPMENT to RELEASE.
 */
package com.cytador.utilities;

public enum BuildType
{
	DEVELOPMENT, TEST, BETA, RELEASE
}
