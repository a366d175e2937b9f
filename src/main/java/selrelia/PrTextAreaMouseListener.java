/*
 * Forwards mouse clicks on the Promela text area to the frame, while other mouse events use
 * MouseAdapter's empty methods.
 */
package selrelia;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class PrTextAreaMouseListener extends MouseAdapter {
  mainFrm frame;

  PrTextAreaMouseListener(mainFrm f) {
    frame = f;
  }

  public final void mouseClicked(MouseEvent e) {
    frame.jTextAreaPr_mouseClicked(e);
  }
}
