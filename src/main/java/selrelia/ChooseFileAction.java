/*
 * Swing action whose trigger just calls the frame's chooseFile, leaving all file handling to the
 * frame.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ChooseFileAction extends AbstractAction {
  private final mainFrm frame;
  ChooseFileAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    frame.chooseFile();
  }
}
