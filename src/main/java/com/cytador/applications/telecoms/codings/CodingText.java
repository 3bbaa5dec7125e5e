/*
 * Converts between raw bytes and text in one named Java character set, so a field's value can be
 * shown and edited as lines of text. Each call decodes the whole array again, and edits go through
 * a text field editor.
 */
package com.cytador.applications.telecoms.codings;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.basic.TextFieldEditor;
import aspects.structure.data.ByteCoding;

import java.io.UnsupportedEncodingException;

/**
 * Handles text in 8-bit character set or UTF-8.
 */
public class CodingText implements ByteCoding {
	
	public static CodingText US_ASCII = new CodingText( "US-ASCII" );
	public static CodingText UTF_8 = new CodingText( "UTF-8" );
	
	private final String charSetName;
	
	/**
	 * @param charSetName is the name that Java uses for this encoding, such as "UTF-8".
	 */
	public CodingText( String charSetName ) {
		this.charSetName = charSetName;
	}

	@Override
	public FieldEditor getByteEditor(Field field) {
		return new TextFieldEditor( field );
	}
	
	/**
	 * Splits on newline only. String.split drops trailing empty strings, so "a\n" gives one line,
	 * while an empty array still gives one empty line.
	 */
	private static String[] getLines( byte[] data, String charSetName ) {
		return getText( data, charSetName).split( "\n" );
	}
	
	private static String getText( byte[] data, String charSetName ) {
		try {
			return new String( data, 0, data.length, charSetName );
		} catch (UnsupportedEncodingException uee) {
			throw new IllegalStateException( uee );
		}
	}

	@Override
	public String getLineOfText( byte[] data, int lineNumber ) {
		String[] lines = getLines( data, charSetName );
		return lineNumber >= 0 && lineNumber < lines.length ? lines[lineNumber] : "";  
	}

	@Override
	public int numberOfLinesOfText( byte[] data ) {
		return getLines( data, charSetName ).length;
	}

	/**
	 * The old value is ignored and the whole string is encoded again. An unknown charset name
	 * throws UnsupportedEncodingException here, rather than being wrapped as getText does.
	 */
	@Override
	public byte[] toByteArray( String data, byte[] oldValue ) throws Exception {
		return data.getBytes( charSetName );
	}

	@Override
	public String toString( byte[] data ) {
		return getText( data, charSetName );
	}

}
