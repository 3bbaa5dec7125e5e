package com.cytador.utilities;

import java.util.ArrayList;
import java.util.Iterator;

public class StandardPackages {
    private static ArrayList PACKAGES   = new ArrayList(10);
    private static ArrayList EXCLUSIONS;

    // Standard packages;
    // if a class name starts with any of the packages, it is considered library code
    static {
        PACKAGES.add("aspects.");
        PACKAGES.add("com.cytador");
        PACKAGES.add("nl.dalrenor");
        PACKAGES.add("java.");
        PACKAGES.add("javax.");
        PACKAGES.add("Monitor.");
        PACKAGES.add("DortaDex.");
        PACKAGES.add("ScriptPad.");
        PACKAGES.add("Serialio.");

        EXCLUSIONS = new ArrayList(3);
        EXCLUSIONS.add("DortaDex.scripts");
    }

    /**
	 * @return Returns true if the className starts with a standard (library) package
	 * and not with an excluded one.
	 */

    public static boolean isInStandardPackage(String className) {
        // A null or empty name is never treated as library code.
        if (className==null || className.length()<1) {
            return false;
        }
        // Exclusions are checked first, so "DortaDex.scripts" counts as user code even though
        // "DortaDex." is a standard package.
        Iterator i = EXCLUSIONS.iterator();
        while (i.hasNext()) {
            if (className.startsWith((String)i.next())) {
                return false;
            }
        }
        i = PACKAGES.iterator();
        while (i.hasNext()) {
            if (className.startsWith((String)i.next())) {
                return true;
            }
        }
        return false;
    }

}
