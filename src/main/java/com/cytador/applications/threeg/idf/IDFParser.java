/*
 * Turns IDF text into an IDFDefinition through a StreamTokenizer and a state machine in
 * readIDFFile: the keyword Define, a definition name, then attributes of the form name = value ;
 * stored on the current definition. While a value is read the tokenizer syntax is changed so
 * digits, spaces and quotes arrive as single characters, then restored. Each error is caught
 * inside the loop, its faults go into one combined IDFParseException, and parsing resumes at the
 * next Define or, inside a definition, the next ';'. If any fault occurred, that exception is
 * thrown at the end instead.
 */
package com.cytador.applications.threeg.idf;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StreamTokenizer;
import java.util.List;

public class IDFParser {
    
    /**
     * Created once per parser and filled by every readIDFFile call, so a second call on the same
     * parser adds to and returns the same IDFDefinition.
     */
    private IDFDefinition idfDefinition =  new IDFDefinition();
    
    /**
     * Values of valueFieldExpected: NO when no BER-TLV Value attribute is due, YES after a Tag
     * when the next attribute must be Value, VALUE_FIELD while that Value is being read, which may
     * then be empty.
     */
    private static int NO = 0;
    private static int YES = 1;
    private static int VALUE_FIELD = 2;
    
    
    /**
     * Opens the named file with FileReader, which uses the platform default charset, and parses
     * it.
     */
    public IDFDefinition readIDFFile(String filename) throws IOException, IDFParseException {
        
        FileReader fileReader = new FileReader(filename);
        return readIDFFile(fileReader);
    }
    
    public IDFDefinition readIDFFile(Reader reader) throws IOException, IDFParseException {
        boolean parseExceptionsCaught = false;
        // Starts with no faults; each caught error's faults are copied in, and it is thrown only
        // if at least one error was caught.
        IDFParseException totalParseException = new IDFParseException();
        
        // The default syntax applies until the first '=': characters 0 to 32 are whitespace,
        // letters form words, numbers are parsed into nval, '/' starts a comment to end of line
        // and both quote characters delimit strings.
        StreamTokenizer tokenizer = new StreamTokenizer(reader);
        DefinitionValue aDefinitionValue = null;
        AttributeValue anAttributeValue = null;
        
        // 0 before the first Define, 1 expecting a definition name, 2 expecting an attribute name
        // or Define, 3 expecting '=', 4 reading a value, 5 expecting the ';' that ends it.
        int state = 0;
        
        int valueFieldExpected = NO;
        // True while the current definition's name is exactly BERTLVFile; it enables the Tag and
        // Value ordering checks.
        boolean insideBERDef = false;
        
        
        int tokenValue;
        while((tokenValue = tokenizer.nextToken()) != StreamTokenizer.TT_EOF) {
            try {
                switch(state) {                
                    case 0:
                        // Currently outside any definition, looking for "Define"
                        if(tokenValue == StreamTokenizer.TT_WORD) {
                            
                            if(tokenizer.sval.equalsIgnoreCase("Define")) {
                                state = 1;
                                if(valueFieldExpected == YES) {
                                    valueFieldExpected = NO;
                                    insideBERDef = false;
                                    throw new IDFParseException("Value field expected for BER-TLV file.", tokenizer.lineno(), true);
                                }
                            } else {
                                throw new IDFParseException(tokenizer.sval, tokenizer.lineno(), "Unexpected token, a \'Define\' was expected.");
                            }
                        } else if(tokenValue == StreamTokenizer.TT_NUMBER) {
                            throw new IDFParseException((int) tokenizer.nval, tokenizer.lineno(), "Unexpected token, a \'Define\' was expected.");
                        } else {
                            throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \'Define\' was expected.");
                        }
                        break;
                    case 1:
                        // Currently inside a definition block
                        aDefinitionValue = null;
                        // aDefinitionValue was cleared just above so an error here makes recovery
                        // wait for a Define only; the new DefinitionValue is stored at once,
                        // before any of its attributes are read.
                        if(tokenValue == StreamTokenizer.TT_WORD) {
                            aDefinitionValue = new DefinitionValue(tokenizer.sval, tokenizer.lineno());
                            idfDefinition.addDefinition(aDefinitionValue);
                            if(tokenizer.sval.equals(IDFConstants.BER_TLV_FILE)) {
                                insideBERDef = true;
                            } else {
                                insideBERDef = false;
                            }
                            state = 2;
                        } else if(tokenValue == StreamTokenizer.TT_NUMBER) {
                            throw new IDFParseException((int) tokenizer.nval, tokenizer.lineno(), "Illegal symbol, Definition identifer expected.");
                        } else {
                            throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Illegal symbol, Definition identifer expected.");
                        }
                        break;
                    case 2:
                        // Currently outside an attribute definition
                        // Looking for an attribute identifier
                        if(tokenValue == StreamTokenizer.TT_WORD) {
                            // A Define here ends the current definition with no closing token; if
                            // a Tag was its last attribute, the missing Value is reported now.
                            if(tokenizer.sval.equalsIgnoreCase("Define")) {
                                state = 1;
                                if(valueFieldExpected == YES) {
                                    valueFieldExpected = NO;
                                    insideBERDef = false;
                                    throw new IDFParseException("Value field expected for BER-TLV file.", tokenizer.lineno(), true);
                                }
                            }  else {
                                // Inside a BER-TLV definition, Value is rejected unless a Tag came
                                // just before it; e.g. Tag = 80; Value = 01; passes, but a leading
                                // Value = 01; fails here and recovery skips to its ';'.
                                if(insideBERDef && (valueFieldExpected == NO) && (tokenizer.sval.equals(IDFConstants.BER_TLV_VALUE))) {
                                    throw new IDFParseException("Value field not expected for BER-TLV file.", 
                                            tokenizer.lineno(), true);                                
                                } else {
                                    
                                    // After a Tag, any attribute other than Value is an error, and
                                    // the flag is reset so that Tag yields only one fault.
                                    if((valueFieldExpected == YES)) {
                                        if(!tokenizer.sval.equals(IDFConstants.BER_TLV_VALUE)) {
                                            valueFieldExpected = NO;
                                            throw new IDFParseException("Value field expected for BER-TLV file.", 
                                                    tokenizer.lineno(), true);
                                        }
                                    }
                                    
                                    // The attribute is created before its value is known and is
                                    // added to the definition only in state 5, at its ';'.
                                    anAttributeValue = new AttributeValue(tokenizer.sval, tokenizer.lineno());
                                    
                                    if(tokenizer.sval.equalsIgnoreCase(IDFConstants.BER_TLV_TAG)) {
                                        valueFieldExpected = YES;
                                    } 
                                    
                                    // Only in a BER-TLV definition does Value switch to
                                    // VALUE_FIELD, which lets its value be empty in state 4; state
                                    // 4 then resets the flag to NO.
                                    if(insideBERDef && (tokenizer.sval.equals(IDFConstants.BER_TLV_VALUE))) {
                                        valueFieldExpected = VALUE_FIELD;
                                    }
                                    
                                    state = 3;
                                }
                                // Identifier found, now look for =
                            }
                        } else {
                            // Clearing the definition makes recovery skip to the next Define,
                            // dropping the rest of this block.
                            aDefinitionValue = null;
                            
                            if(tokenValue == StreamTokenizer.TT_NUMBER) {
                                throw new IDFParseException((int) tokenizer.nval, tokenizer.lineno(), "Unexpected token, a \'Define\' or attribute identifier was expected.");
                            } else {
                                throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \'Define\' or attribute identifier was expected.");
                            }
                        }
                        break;
                    case 3:
                        // Currently inside an attribute definition, expecting '='
                        if(tokenValue == '=') {
                            // Characters 0 to 9, 14 to 32 and the digits become single-character
                            // tokens, so spaces and digits are kept as typed; 10 to 13, which
                            // include the line breaks, stay whitespace and are skipped without
                            // adding a space.
                            tokenizer.ordinaryChars(0, 9);  
                            tokenizer.ordinaryChars(14, 32); 
                            tokenizer.ordinaryChars(48, 57);  
                            /* control chars, ' ' and digits are now ordinary */
                            tokenizer.ordinaryChar('"');
                            // Quotes become plain characters, so they appear in the value instead
                            // of delimiting a string.
                            tokenizer.ordinaryChar('\'');
                            state = 4;
                        } else if((tokenValue == StreamTokenizer.TT_WORD) || (tokenValue == StreamTokenizer.TT_NUMBER) || (tokenValue == StreamTokenizer.TT_EOL)) {
                            if(tokenValue == StreamTokenizer.TT_WORD) {
                                throw new IDFParseException(tokenizer.sval, tokenizer.lineno(), "Unexpected token, a \'=\' was expected.");
                                
                            } else if(tokenValue == StreamTokenizer.TT_NUMBER) {
                                throw new IDFParseException((int) tokenizer.nval, tokenizer.lineno(), "Unexpected token, a \'=\' was expected.");
                            } else {
                                throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \'=\' was expected.");
                            }
                        } else {
                            throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \'=\' was expected.");
                            
                        }
                        
                        break;
                    case 4:
                        // The token that led here, the first after '=', is added to the value unless
                        // it is a control character or space. For "FileID = 3F00;" that token is ' '.
                        // Then '3', "F", '0' and '0' give "3F00", and the ';' ends the loop.
                        if((tokenValue < 0) || (tokenValue > 32)) {
                            tokenizer.pushBack();
                        }
                        StringBuffer attributeValue = new StringBuffer();                  
                        
                        // '.' still has the numeric setting from parseNumbers, so it is made
                        // ordinary here and reaches the value as a character; e.g. 1.5 then
                        // arrives as '1', '.', '5'.
                        tokenizer.ordinaryChar('.');
                        /* make . ordinary character */
                        
                        boolean containsOnlyWhitespace = true;
                        
                        // Build up the String value until ';' found.
                        while(((tokenValue = tokenizer.nextToken()) != StreamTokenizer.TT_EOF) && ((char) tokenValue !=  ';')) {
                            // Words are appended as they are; only Define stops the value, so a
                            // missing ';' does not swallow the next definition.
                            if(tokenValue == StreamTokenizer.TT_WORD) {
                                containsOnlyWhitespace = false;
                                if(tokenizer.sval.equalsIgnoreCase("Define")) {
                                    // Pushed back so the recovery loop in the catch reads this
                                    // Define first and resumes in state 1 with the new definition.
                                    tokenizer.pushBack();
                                    
                                    throw new IDFParseException(tokenizer.sval, tokenizer.lineno(), "New definition found, a \';\' was expected.");
                                } else {
                                    attributeValue.append(tokenizer.sval);
                                }
                            } else if((tokenValue >= 0) && (tokenValue <= 32)) {
                                // Each space or control character adds one space and leaves
                                // containsOnlyWhitespace set, so 'a  b' keeps both spaces and a
                                // value of spaces alone counts as empty.
                                attributeValue.append(' ');
                            } else if((char) tokenValue == '=') {
                                // A second '=' before any ';' means this attribute's ';' is
                                // missing; recovery then skips to the next ';' or Define.
                                throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "New attribute assignment found, a \';\' was expected.");
                            }
                            else {
                                containsOnlyWhitespace = false;
                                attributeValue.append((char) tokenValue);
                                
                            }
                        }
                        
                        // End of input inside a value is an error; the catch restores the syntax
                        // and its recovery loop simply sees end of input again.
                        if(tokenValue == StreamTokenizer.TT_EOF) {
                            throw new IDFParseException("", tokenizer.lineno(), "Unexpected end of file - a \';\' was expected");
                        }
                        
                        
                        // Restore normal whitespace, number and quote parsing before any
                        // further token is read. The catch block does the same for errors raised
                        // mid-value.
                        tokenizer.whitespaceChars(0, 32);
                        tokenizer.parseNumbers();
                        tokenizer.quoteChar('"');
                        tokenizer.quoteChar('\'');
                        
                        // Pushes back the ';' so state 5 receives it as the next token and
                        // finishes the attribute.
                        tokenizer.pushBack();
                        
                        // An empty or all-space value is an error except for a BER-TLV Value,
                        // which is stored with a null value.
                        if(containsOnlyWhitespace == true) {
                            if(valueFieldExpected != VALUE_FIELD) {
                                throw new IDFParseException("", tokenizer.lineno(), "Attribute must be assigned a value.");
                            }
                        } else {                        
                            // Spaces before the ';' stay in the value; e.g. 'FileID = 3F00 ;'
                            // stores "3F00 ".
                            anAttributeValue.setValue(attributeValue.toString());
                        }
                        
                        if(valueFieldExpected == VALUE_FIELD) {
                            valueFieldExpected = NO;
                        }
                        
                        state = 5;
                        
                        break;
                    case 5:
                        
                        // Currently inside attribute definition
                        if((tokenValue == StreamTokenizer.TT_WORD) || (tokenValue == StreamTokenizer.TT_NUMBER) || (tokenValue == StreamTokenizer.TT_EOL)) {
                            if(tokenValue == StreamTokenizer.TT_WORD) {
                                throw new IDFParseException(tokenizer.sval, tokenizer.lineno(), "Unexpected token, a \';\' was expected.");
                                
                            } else if(tokenValue == StreamTokenizer.TT_NUMBER) {
                                throw new IDFParseException((int) tokenizer.nval, tokenizer.lineno(), "Unexpected token, a \';\' was expected.");
                            } else {
                                throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \';\' was expected.");
                            }
                        }
                        else {
                            if((char) tokenValue == ';') {
                                if(aDefinitionValue != null) {
                                    // Adding only at the ';' means an attribute that raised any
                                    // error is never stored, since the catch clears
                                    // anAttributeValue.
                                    aDefinitionValue.addAttribute(anAttributeValue);
                                anAttributeValue = null;
                                state = 2;
                            } else {
                                    throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "No current definition to store attribute.");
                                }
                            } else {
                                throw new IDFParseException((char) tokenValue, tokenizer.lineno(), "Unexpected token, a \';\' was expected.");
                            }
                        }
                        
                        
                        
                        break;
                default:
                    throw new IDFParseException("", tokenizer.lineno(), "Illegal state...");
            }
            
            
            } catch(IDFParseException e) {
                parseExceptionsCaught = true;
                List parseFaultList = e.getParseFaults();
                for(int i = 0; i < parseFaultList.size(); i++) {
                    totalParseException.addParseFault((ParseFault) parseFaultList.get(i));
                }
                
                anAttributeValue = null;
                boolean synchroniseToSemicolon = false;
                // With a current definition, recovery may resume at the next ';' with a new
                // attribute; without one, it waits for a Define.
                if(aDefinitionValue != null ) {
                    synchroniseToSemicolon = true;
                }  
                
                // Restores the default syntax in case the error came from inside a value, where it
                // was changed.
                tokenizer.whitespaceChars(0, 32);
                tokenizer.parseNumbers();
                tokenizer.quoteChar('"');
                tokenizer.quoteChar('\'');
                
                // Attempt to recover from exception and continue parsing...
                while(((tokenValue = tokenizer.nextToken()) != StreamTokenizer.TT_EOF)) {
                    
                    // Skips tokens until a Define, matched ignoring case, which resumes in state
                    // 1, or, if allowed, a ';', which resumes in state 2; at end of input the
                    // outer loop also ends.
                    if((tokenValue == StreamTokenizer.TT_WORD) && 
                        (tokenizer.sval.equalsIgnoreCase("Define"))) {
                        state = 1;
                        break;
                    } else if(synchroniseToSemicolon && 
                        (tokenValue != StreamTokenizer.TT_WORD) && 
                        (tokenValue != StreamTokenizer.TT_NUMBER) && 
                        (tokenValue != StreamTokenizer.TT_EOL) &&
                        ((char) tokenValue == ';')) {
                        state = 2;
                        break;
                    }
                }
            
            }
            
        } // end of while loop
        
        // Any fault means none of the definitions parsed so far are returned, even ones that had
        // no error.
        if(parseExceptionsCaught) {
            throw totalParseException;
        } else {
            return idfDefinition;
        }
        
    }
    
}
