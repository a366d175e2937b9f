/*
 * Ends the JVM with status 0 as soon as it fires, and nothing here saves or closes open files
 * first.
 */
package selrelia;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ExitAction extends AbstractAction {
  private final mainFrm frame;
  ExitAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    System.exit(0);
  }
}
