/*
 * Holds one parsed line of a stack trace: the raw text plus the class, method, file and line
 * number taken from it. The fields are set once in the package-private constructor and only read
 * afterwards.
 */
package com.cytador.utilities;

public class StackTraceElement {
    private String fileName;
    private String text;
    private String className;
    private String methodName;
    private int    lineNumber;

    /**
     * StackTrace passes a null fileName and a lineNumber of -1 when the line carried no usable
     * source location.
     */
    StackTraceElement(String text, String className, String methodName,
                         String fileName, int lineNumber) {
        this.text       = text;
        this.className  = className;
        this.methodName = methodName;
        this.fileName   = fileName;
        this.lineNumber = lineNumber;
    }

    public String getText() {
        return text;
    }

    public String getClassName() {
        return className;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public String getMethodName() {
        return methodName;
    }

}
