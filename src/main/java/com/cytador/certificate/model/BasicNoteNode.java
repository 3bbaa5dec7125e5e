package com.cytador.certificate.model;

import com.cytador.utilities.Preconditions;

/**
 * Basic implementation of NoteNode.
 */
public class BasicNoteNode extends BasicNode implements NoteNode
{
  private String note;

  /**
   * Constructs an instance of BasicNoteNode.
   *
   * @param note freeform information being added to certificate
   */
  public BasicNoteNode(String note)
  {
    // Rejects null so getNote() never returns null.
    Preconditions.checkForNull("note", note);
    this.note = note;
  }

  @Override
  public String getNote()
  {
    return note;
  }
}
