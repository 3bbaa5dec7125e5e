package com.cytador.utilities;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;

public class StackTrace {
    private static final boolean DEBUG = true;

    private static String AT                       = "\tat ";
    private static String DOT_JAVA                 = ".java";
    private static String ERROR_MESSAGE            = "Cannot generate stack trace information from supplied string";
    private static String STANDARD_PACKAGE_MESSAGE = "\n    in library code.";
    private static String NEW_LINE_INDENT          = "\n    ";

    private String exceptionString;
    private ArrayList elements;

    public StackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // StringWriter print to buffer, does not require close
        throwable.printStackTrace(new PrintWriter(writer));

        // A Throwable is parsed through its printed trace text, the same as the String
        // constructor.
        initialise(writer.toString());
    }

    public StackTrace(String rawTrace) throws IllegalArgumentException {
        initialise(rawTrace);
    }

    private void initialise(String rawTrace) {
        exceptionString = null;
        elements        = new ArrayList();

        // A trace with no "\tat " line leaves exceptionString null and no elements.
        int index = rawTrace.indexOf(AT);
        if (index == -1) {
            return;
        }
        // Everything before the first frame, trimmed, is taken as the exception text.
        exceptionString = rawTrace.substring(0,index).trim();

        int endIndex = 0;
        do {
            // Each frame runs from "\tat " to the next newline or the end of the text.
            index = rawTrace.indexOf(AT,endIndex);
            if ((index==-1)||(index>=rawTrace.length())) {
                break;
            }
            endIndex = rawTrace.indexOf("\n",index);
            if (endIndex==-1) {
                endIndex = rawTrace.length();
            }
            elements.add(generateElement(rawTrace.substring(index,endIndex).trim()));
        } while (endIndex!=-1 && endIndex!=rawTrace.length());
        return;
    }

    private StackTraceElement generateElement(String row) {
        String fileName   = null;
        String className  = null;
        String methodName = null;
        int    lineNumber = -1;

        boolean classAndMethodOnly = false;

        // Frame text after "at ", e.g. "pkg.Cls.run(Cls.java:42)".
        String text = row.substring(row.indexOf(AT)+AT.length()).trim();
        int openingBracketIndex = text.indexOf('(');
        // A frame without parentheses keeps only class and method; the file stays null and the
        // line stays -1.
        if (openingBracketIndex == -1) {
            openingBracketIndex = text.length();
            classAndMethodOnly = true;
        }
        String classAndMethod = text.substring(0,openingBracketIndex);
        // The last dot splits the method from the class, giving class "pkg.Cls" and method "run".
        int methodDotIndex = classAndMethod.lastIndexOf('.');
        if (methodDotIndex == -1) {
            throw new IllegalArgumentException(ERROR_MESSAGE);
        }
        methodName = classAndMethod.substring(methodDotIndex+1,classAndMethod.length());
        className  = classAndMethod.substring(0,methodDotIndex);

        if (!classAndMethodOnly) {
            // The last colon ends the file name; if there is no colon, ".java" is used instead,
            // and then the file name has no extension.
            int endSourceFileIndex = text.lastIndexOf(':');
            if (endSourceFileIndex==-1) {
                endSourceFileIndex = text.lastIndexOf(DOT_JAVA);
            }
            if (endSourceFileIndex != -1) {
                fileName = text.substring(openingBracketIndex+1,endSourceFileIndex);

                int closingBracketIndex = text.lastIndexOf(')');
                if (closingBracketIndex == -1) {
                    throw new IllegalArgumentException(ERROR_MESSAGE);
                }
                // The text between the colon and ")" is parsed as the line number; text such as
                // "Native Method" gives -1.
                String number = text.substring(endSourceFileIndex+1,closingBracketIndex);
                try {
                    lineNumber = Integer.parseInt(number);
                } catch (NumberFormatException e){
                    lineNumber = -1;
                }
            }
        }

        return new StackTraceElement(row,className,methodName,fileName,lineNumber);
    }

    public int getElementCount() {
        return elements.size();
    }

    public String getExceptionString() {
        return exceptionString;
    }


    public StackTraceElement getElementAt(int i) {
        return (StackTraceElement)elements.get(i);
    }
    
    /**
     * Find code located in user software (i.e. non-standard packages).
     * @return index of matching element
     */
    public int getUserCodeIndex() {
        return getUserCodeIndex(true);
    }
    
    /**
     * Find code located in user software (i.e. non-standard packages).
     * @param bEverything if true just return last element otherwise return last element
     * considered to be user code
     * @return index of matching element, or -1 if none
     * @see #getElementAt(int)
     */
    public int getUserCodeIndex(boolean bEverything) {
        int     nBack = getElementCount();
        StackTraceElement element;
        
        // Scans from the last frame back; with bEverything the last index is returned at once.
        for (int i=nBack-1;i>=0;i--) {
            if (bEverything) {
                return i;
            }
            element = getElementAt(i);
            // Returns the deepest frame whose class is not in a standard package.
            if (!StandardPackages.isInStandardPackage(element.getClassName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Gets the exception text followed by the trace elements up to and
     * including the last element. (Assumes StandardPackages are correct)
     * @return the trace text
     */
    public String getUserCodeTrace() {
        return getUserCodeTrace(true);
    }

    /**
     * Gets the exception text followed by the trace elements up to and
     * including the element found by {@link #getUserCodeIndex(boolean)}.
     * @param bEverything if true just use last element otherwise use last element
     * considered to be user code
     * @return the trace text
     * @see #getUserCodeTrace()
     * @see #getUserCodeIndex()
     */
    public String getUserCodeTrace(boolean bEverything) {
        int index = getUserCodeIndex(bEverything);
        StringBuffer message = new StringBuffer();

        String exception = getExceptionString();
        if (exception != null) {
            message.append(exception);
        }
        // With no frames, or only library frames, a fixed message replaces the frame lines.
        if (index>=0) {
            // Frames are listed from the first up to and including the chosen index.
            for (int j=0;j<=index;j++) {
                message.append(NEW_LINE_INDENT);
                message.append(getElementAt(j).getText());
            }
        } else {
            message.append(STANDARD_PACKAGE_MESSAGE);
        }
        return message.toString();
    }
}
