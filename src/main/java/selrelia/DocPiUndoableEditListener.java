/*
 * Hands each undoable edit reported by the pi document to the frame's handler, keeping the edit
 * logic in the frame.
 */
package selrelia;

import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;

class DocPiUndoableEditListener implements UndoableEditListener {
  mainFrm frame;

  DocPiUndoableEditListener(mainFrm f) {
    frame = f;
  }

  public final void undoableEditHappened(UndoableEditEvent e) {
    frame.docPi_undoableEditHappened(e);
  }
}
