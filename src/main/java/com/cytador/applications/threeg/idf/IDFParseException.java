/*
 * Carries a list of parse faults instead of one message: each constructor starts the list, most
 * with one fault built from their arguments, and the add methods append more, so the parser can
 * gather every error of a run into one exception. getMessage ignores the message given to super
 * and joins the faults' text, one per line.
 */
package com.cytador.applications.threeg.idf;

import java.util.List;
import java.util.Vector;

public class IDFParseException extends Exception {
    
    /**
     * Package-private and returned as is by getParseFaults, so callers share and can change this
     * same Vector; it starts with room for 5 elements and grows by 2.
     */
    Vector parseFaults;
    
    public IDFParseException() {
        super();
        parseFaults = new Vector(5, 2);
    }
    
    public IDFParseException(String s) {
        super(s);
        parseFaults = new Vector(5, 2);
        parseFaults.add(new ParseFault(s));
    }
    
    /**
     * Copies only the fault list; the superclass message stays unset, which does not affect
     * getMessage.
     */
    public IDFParseException(IDFParseException anException) {
        parseFaults = new Vector(anException.getParseFaults());
    }
    
    public IDFParseException(String s, int lineNo, boolean faultIsError) {
        super(s);
        parseFaults = new Vector(5, 2);
        this.addParseFault(lineNo, s, faultIsError);
    }
    
    public IDFParseException(String s, boolean faultIsError) {
        super(s);
        parseFaults = new Vector(5, 2);
        this.addParseFault(s, faultIsError);
    }
    
    public IDFParseException(String currentSymbol, int lineNo, String message) {
        super("Error: Symbol \'" + currentSymbol + "\' (line " + lineNo + ") - " + message);
        parseFaults = new Vector(5, 2);
        this.addParseError(lineNo, "Symbol \'" + currentSymbol + "\' - " + message);
        
    }
    
    public IDFParseException(char charSymbol, int lineNo, String message) {
        super("Error: Symbol \'" + charSymbol + "\' (line " + lineNo + ") - " + message);
        parseFaults = new Vector(5, 2);
        this.addParseError(lineNo, "Symbol \'" + charSymbol + "\' - " + message);
        
    }
    
    public IDFParseException(int numberSymbol, int lineNo, String message) {
        super("Error: Symbol \'" + numberSymbol + "\' (line " + lineNo + ") - " + message);
        parseFaults = new Vector(5, 2);
        this.addParseError(lineNo, "Symbol \'" + numberSymbol + "\' - " + message);
    }
    
    public void addException(IDFParseException exception) {
        this.parseFaults.addAll(exception.getParseFaults());
    }
    
    public void addParseError(int lineNo, String description) {
        this.addParseFault(lineNo, description, true);
    }
    
    public void addParseError(String description) {
        this.addParseFault(description, true);
    }
    
    public void addParseWarning(int lineNo, String description) {
        this.addParseFault(lineNo, description, false);
    }
    
    public void addParseWarning(String description) {
        this.addParseFault(description, false);
    }
    
    public void addParseFault(int lineNo, String description, boolean faultIsError) {
        parseFaults.add(new ParseFault(lineNo, description, faultIsError));
    }
    
    public void addParseFault(String description, boolean faultIsError) {
        parseFaults.add(new ParseFault(description, faultIsError));
    }
    
    public void addParseFault(ParseFault aParseFault) {
        parseFaults.add(aParseFault);
    }
    
    public boolean hasParseFaults() {
        return parseFaults.size() > 0;
    }
    
    public List getParseFaults() {
        return parseFaults;
    }
    
    /**
     * Builds the text from each fault's toString followed by a newline; with no faults the result
     * is the empty string.
     */
    public String getMessage() {
        StringBuffer parseFaultsOutput = new StringBuffer("");
        List parseFaultList = this.getParseFaults();
        for(int i = 0; i < parseFaultList.size(); i++) {
            parseFaultsOutput.append((ParseFault) parseFaultList.get(i) + "\n");
        }
        
        return parseFaultsOutput.toString();
    }
    
}
