/*
 * Triggers the frame's saveFileAs with true, the counterpart of the Promela save-as action, and
 * leaves all saving to saveFileAs.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveFileAsDialogAction extends AbstractAction {
  private final mainFrm frame;
  SaveFileAsDialogAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    // Passes true to saveFileAs; SavePrAsAction passes false.
    frame.saveFileAs(true);
  }
}
