package com.cytador.applications.telecoms.codings;

import aspects.structure.Field;
import aspects.structure.FieldEditor;
import aspects.structure.data.ByteCoding;

/**
 * Abstract ByteCoding that is designed for read only fields.
 * <p/>
 * Provides default implementations of ByteCoding methods.
 * <p/>
 * getByteEditor method returns null, getLineOfText and numberOfLinesOfText use toString as a default implementation and
 * toByteArray returns the previous byte value as fields using this coding editors with getByteEditor are disabled by
 * default.
 */
public abstract class ReadOnlyByteCoding implements ByteCoding {

  @Override
  public FieldEditor getByteEditor(final Field field) {
    // A null editor keeps fields using this coding read only.
    return null; //disable editing
  }

  @Override
  public String getLineOfText(final byte[] value, final int line) {
    // Every line number gives the same single line of text.
    return this.toString(value);
  }

  @Override
  public int numberOfLinesOfText(final byte[] value) {
    return 1;
  }

  @Override
  public byte[] toByteArray(final String string, final byte[] previousValue) throws Exception {
    // Fields with this coding are not edited, so the input string is ignored and the previous
    // bytes are kept unchanged.
    return previousValue;
  }
}
