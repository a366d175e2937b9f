/*
 * Undoes the latest pi edit through the frame's shared undo manager, ignoring the case where
 * nothing can be undone, then refreshes the undo and redo enabled state.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.CannotUndoException;

class UndoAction extends AbstractAction {
  private final mainFrm frame;
  UndoAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    try { frame.undoManagerPi.undo(); } catch (CannotUndoException ex) {  }
    frame.updateUndoRedoState();
  }
}
