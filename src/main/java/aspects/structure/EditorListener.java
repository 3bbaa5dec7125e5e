/*
 * Callbacks telling a listener that editing was stopped or cancelled.
 */
package aspects.structure;

public interface EditorListener {
	public void editingStopped();
	public void editingCancelled();
}
