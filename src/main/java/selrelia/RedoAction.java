/*
 * Redoes the last undone pi edit through the frame's shared undo manager, then refreshes the undo
 * and redo enabled state.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotRedoException;

class RedoAction extends AbstractAction {
  private final mainFrm frame;
  RedoAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    // Having nothing to redo is not treated as an error: the exception is dropped and the refresh
    // below still runs.
    try { frame.undoManagerPi.redo(); } catch (CannotRedoException ex) { }
    frame.updateUndoRedoState();
  }
}
