/*
 * Supplies an AWT editing component, starts editing with a listener, and stops it.
 */
package aspects.structure;

import java.awt.Component;

public interface FieldEditor {
	public Component getEditorComponent();
	public void startEditing(EditorListener editorListener);
	public void stopEditing();
}
