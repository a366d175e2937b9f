/*
 * Adapts ActionListener by forwarding each event unchanged to the frame's Help About handler.
 */
package selrelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpAboutListener implements ActionListener {
  mainFrm frame;

  HelpAboutListener(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent e) {
    frame.jMenuHelpAbout_actionPerformed(e);
  }
}
