/*
 * Calls the frame's saveFileAs with false, the Promela-side counterpart of SaveFileAsDialogAction,
 * leaving all saving to the frame.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SavePrAsAction extends AbstractAction {
  private final mainFrm frame;
  SavePrAsAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    frame.saveFileAs(false);
  }
}
