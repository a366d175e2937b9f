/*
 * Runs SPIN through the Verify button on small Pi models and checks the report shown in the
 * dialog's text area.
 */
package selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class VerifyPrActionTest extends FrameTestBase {
  /** Compiles and verifies the Pi text; returns what the Verify dialog shows. */
  String verify(String text) throws Exception {
    open(text);
    edt(frame.jButtonCompile::doClick);
    SwingUtilities.invokeLater(frame.jButtonVerify::doClick);
    String report = find(showing(JOptionPane.class), JTextArea.class).getText();
    answer(JOptionPane.OK_OPTION);
    return report;
  }

  @Test public void verifyShowsSpinsReport() throws Exception {
    String report = verify("a<b>.0 | a(x).0");
    assertTrue(report, report.contains("errors: 0"));
    assertEquals("Complete Verifying", frame.statusBar.getText());
  }

  @Test public void aDeadlockIsReported() throws Exception {
    // The send on a has no receiver and the receive on c has no sender, so both processes block
    // and SPIN reports an invalid end state.
    String report = verify("a<b>.0 | c(x).0");
    assertTrue(report, report.contains("invalid end state") && report.contains("errors: 1"));
  }
}
