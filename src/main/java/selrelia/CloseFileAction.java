/*
 * Swing action whose trigger just calls the frame's closeFile, leaving all file handling to the
 * frame.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CloseFileAction extends AbstractAction {
  private final mainFrm frame;
  CloseFileAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    frame.closeFile();
  }
}
