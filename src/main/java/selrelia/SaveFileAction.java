/*
 * Swing action whose trigger just calls the frame's saveFile, leaving all writing to the frame.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveFileAction extends AbstractAction {
  private final mainFrm frame;
  SaveFileAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    frame.saveFile();
  }
}
