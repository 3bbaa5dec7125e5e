/*
 * Loads classes from raw class-file bytes, either from a named file or from an in-memory array.
 * When the parent loader cannot find a class, it searches a semicolon-separated alternative path.
 * loadClass asks the parent first, then builds a backslash-separated path for each section and
 * calls getClassFromFile, which reads the bytes and hands them to getClass to define and resolve.
 * Failures come back as null rather than exceptions, except in loadClass, which throws
 * ClassNotFoundException when no section yields a class.
 */
package com.cytador.utilities;

import java.io.File;
import java.io.FileInputStream;

/**
 * Class loader that loads classes from class files, searching an
 * alternative (semicolon separated) class path when needed.
 */
public class ScriptClassLoader extends ClassLoader {

    /**
     * Used when the no-argument constructor runs or when a null path is passed to the other
     * constructor.
     */
    private static String defaultAlternativeClassPath = "c:";
    private String alternativeClassPath;
    /**
     * Parent folder of the last file that getClassFromFile located; it stays null until that
     * method has run.
     */
    private String scriptDirectory;

    public ScriptClassLoader() {
        this(defaultAlternativeClassPath);
    }

    public ScriptClassLoader(String alternativeClassPath) {
        super(ScriptClassLoader.class.getClassLoader());
        if (alternativeClassPath != null) {
            this.alternativeClassPath = alternativeClassPath;
        } else {
            this.alternativeClassPath = defaultAlternativeClassPath;
        }        
     }

    /**
     * A trailing .java is swapped for .class and a bare name gets .class added, so both Foo.java
     * and Foo become Foo.class before the file lookup.
     */
    public Class getClassFromFile(String fileName) {
        try {
            if (fileName.endsWith(".java")) {
                 fileName = fileName.substring(0,fileName.length()-5);
             }
            if (!fileName.endsWith(".class")) {
                 fileName = fileName + ".class";
            }
            File file = getFileForClass(fileName);
            // Set before the bytes are read, so it changes even if reading or defining the class
            // then fails.
            scriptDirectory = file.getParent();
            FileInputStream input = new FileInputStream(file);
            byte data[] = new byte[(int)file.length()];
            input.read(data);
            input.close();
            Class theClass = getClass(data);
            return theClass;

        } catch (Exception e) {
            return null; // No error if file not found!
        } catch (LinkageError e) {
            return null;
        }
    }

    private File getFileForClass(String fileName) {
        File file = new File(fileName);
        if (!file.exists()) {
            // The fallback uses the whole alternative path string as the parent folder, not a
            // single semicolon-separated section.
            file = new File(alternativeClassPath, fileName);
        }
        return file;
    }


    public Class getClassFromBytes(byte[] data) {
        return getClass(data);
    }

    private Class getClass(byte[] data) {
        try {
            // A null name lets the class name be taken from the class data
            Class theClass = defineClass(null, data, 0, data.length);
            if (theClass != null) {
                resolveClass(theClass);
            }
            return theClass;
        } catch (ClassFormatError e) {
            return null;
        }
    }

    public String getScriptDirectory() {
        return scriptDirectory;
    }

    @Override
    public synchronized Class loadClass(String name, boolean resolve) throws ClassNotFoundException {
        Class theClass = null;
        Class aClass = null;
        try {
            // Parent delegation comes first; only a ClassNotFoundException from the parent leads
            // on to the path search below.
            aClass = super.loadClass(name, resolve);
        } catch (ClassNotFoundException e) {
            // Not found by the parent; search the alternative class path
        }
        if (aClass != null) {
            return aClass;
        }
        boolean classFound = false;
        int startIndex = 0;
        String classPathSection = getClassPathSection(startIndex);
        while (!classFound && classPathSection != null) {
            // For section a and name com.x.Foo this gives a\com\x\Foo.class.
            String pathToUse = classPathSection + "\\" + name.replace('.','\\') + ".class";
            theClass = getClassFromFile(pathToUse);
            if (theClass != null) {
                classFound = true; 
            } else {
                startIndex = alternativeClassPath.indexOf(";",(startIndex+1));
                classPathSection = getClassPathSection(startIndex);        
            }
        }
        if (theClass != null) {
            return theClass;
        } else {
            throw new ClassNotFoundException();
        }
    }

    /**
     * With path a;b, index 0 gives a, stopping at the semicolon at 1. Index 1 skips that separator
     * and gives b, and index -1 returns null, which ends the search in loadClass.
     */
    private String getClassPathSection(int startIndex) {
        if (startIndex == -1) {
            return null;
        }
        int stopIndex = alternativeClassPath.indexOf(";",(startIndex+1));
        if (stopIndex == -1) {
            stopIndex = alternativeClassPath.length();
        }
        if (startIndex != 0) {
            startIndex = startIndex + 1;
        }
        return alternativeClassPath.substring(startIndex,stopIndex);        
    }
}
