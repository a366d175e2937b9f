/*
 * Shows a fixed modal information message rather than AboutDialog, and with a null parent
 * JOptionPane centers it on the screen.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ShowAboutAction extends AbstractAction {
  private final mainFrm frame;
  ShowAboutAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    JOptionPane.showMessageDialog(null, "Visual Model Checking from pi to Promela!", "General Information", JOptionPane.INFORMATION_MESSAGE);
  }
}
