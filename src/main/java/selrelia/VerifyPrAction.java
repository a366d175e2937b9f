/*
 * Writes the Promela text shown in the frame to a new temporary folder and runs SPIN's -run on it
 * there. If SPIN exits with a non-zero status, its output goes to the status bar. Otherwise the
 * output is shown in a scrollable, read-only dialog. Failures to write the file or start the
 * process, and interrupts, are also reported in the status bar.
 */
package selrelia;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

class VerifyPrAction extends AbstractAction {
  private final mainFrm frame;
  VerifyPrAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    try {
      // SPIN writes, compiles and runs its verifier beside the model, so each run gets a folder.
      File dir = Files.createTempDirectory("pi2pro").toFile();
      File prFile = new File(dir, "pi2pro.pml");
      FileWriter fw = new FileWriter(prFile);
      fw.write(frame.jTextAreaPr.getText());
      fw.close();
      // Only the file name is passed because the process runs in dir, and stderr is merged so
      // compile errors also end up in report.
      Process spin = new ProcessBuilder("spin", "-run", prFile.getName()).directory(dir).redirectErrorStream(true).start();
      // The output is read to its end before waitFor, so a full output pipe cannot leave SPIN
      // blocked.
      String report = new String(spin.getInputStream().readAllBytes());
      if (spin.waitFor() != 0) {
        frame.statusBar.setText("Error verifying " + frame.piFileName + " : " + report.trim());
        return;
      }
      frame.statusBar.setText("Complete Verifying");
      JTextArea text = new JTextArea(report, 25, 60);
      text.setEditable(false);
      JOptionPane.showMessageDialog(frame, new JScrollPane(text), "Verify " + frame.piFileName, JOptionPane.INFORMATION_MESSAGE);
    } catch(IOException | InterruptedException ex) {
      frame.statusBar.setText("Error verifying " + frame.piFileName + " : " + ex.getMessage());
    }
  }
}
