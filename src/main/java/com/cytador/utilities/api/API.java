package com.cytador.utilities.api;

import com.cytador.obfuscation.NoObfuscate;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that a package or class is an API that should not be refactored or changed (other than by annotating it
 * with APIExclude) without consideration for end user compatibility.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PACKAGE, ElementType.TYPE })
@NoObfuscate(explanation = "Used during obfuscation")
public @interface API {
}
