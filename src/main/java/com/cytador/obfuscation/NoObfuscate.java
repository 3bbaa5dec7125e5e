package com.cytador.obfuscation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Provides an annotation to the obfuscation process which
 * means 'don't obfuscate the item the annotation applies to'.
 * The annotation contains an explanation of the reason why
 * the item should not be obfuscated.
 * 
 * This annotation should be used carefully as it has consequences
 * on the integrity of the obfuscated software itself.
 */

@Retention(RetentionPolicy.CLASS)
@Target( { ElementType.METHOD, ElementType.TYPE, ElementType.FIELD } )
public @interface NoObfuscate
{
    /**
     * A verbose explanation as to why this item should not be obfuscated.
     * @return
     * the explanation.
     */
    
    String explanation();   
}
