package com.cytador.utilities;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Annotation to indicate that a piece of code should not be used in production of a released build, but can be used during test or development. It is only kept in the source.
 */
@Retention (RetentionPolicy.SOURCE)
public @interface DevelopmentUsageOnly
{
}
