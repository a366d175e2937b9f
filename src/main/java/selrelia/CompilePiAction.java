/*
 * Compiles the pi editor's current text to Promela. It saves the text to a temp file and runs the
 * frame's pi2pro on that path. It then loads the resulting .pr file into the Promela area or
 * reports the error code on the status bar.
 */
package selrelia;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.AbstractAction;

class CompilePiAction extends AbstractAction {
  private final mainFrm frame;
  CompilePiAction(mainFrm frame) {
    this.frame = frame;
  }
  public final void actionPerformed(ActionEvent evt) {
    try {
      // Nothing is compiled until a pi file name is set.
      if (frame.piFileName.length() == 0) return;
      File tempFile = File.createTempFile("pi2pro", null);
      String tempFileName = tempFile.getPath();
      FileWriter fw = new FileWriter(tempFile);
      fw.write(frame.jTextAreaPi.getText());
      fw.close();
      frame.jTextAreaPr.setText("");
      // a zero result means the Promela output was written next to the temp file
      int ret = frame.pi2pro(tempFileName.replace('\\', '/'));
      if (ret == 0) {
        // The output is read from the temp path plus .pr, so pi2pro5.tmp becomes pi2pro5.tmp.pr,
        // and save and verify are enabled only after this successful compile.
        frame.openFile(new File(tempFileName + ".pr"), false);
        frame.actionSavePr.setEnabled(true);
        frame.actionVerify.setEnabled(true);
      } else {
        frame.statusBar.setText("Error compiling " + frame.piFileName + " : " + ret);
      }
      // Only the pi temp file is removed here, and an IOException thrown earlier skips this
      // delete.
      tempFile.delete();
    } catch(IOException ioex) {
      frame.statusBar.setText("Error compiling " + frame.piFileName + " : " + ioex.getMessage());
    }
  }
}
