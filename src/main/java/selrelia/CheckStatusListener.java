/*
 * Adapts ActionListener by passing each event unchanged to the frame's check-status handler.
 */
package selrelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CheckStatusListener implements ActionListener {
  mainFrm frame;

  CheckStatusListener(mainFrm frame) {
  	this.frame = frame;
  }
  public final void actionPerformed(ActionEvent e) {
    frame.jMenuItemCheckStatus_actionPerformed(e);
  }
}
