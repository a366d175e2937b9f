/*
 * Forwards mouse clicks on the pi text area to the frame, while other mouse events use
 * MouseAdapter's empty methods.
 */
package selrelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PiTextAreaMouseListener extends MouseAdapter {
  mainFrm frame;

  PiTextAreaMouseListener(mainFrm f) {
    frame = f;
  }

  public final void mouseClicked(MouseEvent e) {
    frame.jTextAreaPi_mouseClicked(e);
  }
}
