/*
 * Tests the Pi-to-Promela compiler through the frame: the status text, the shown code and the
 * enabled actions after pressing Compile, whether SPIN accepts the generated code, and the line
 * numbers pi2pro returns for bad input. The pi2pro helper also checks that a .pr file beside the
 * source exists exactly when expected.
 */
package selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

public class CompilePiActionTest extends FrameTestBase {
  /** Runs pi2pro on a file with the text; returns what it returned and whether it wrote the .pr file. */
  int pi2pro(String text, boolean written) throws Exception {
    File source = write("rule.pi", text);
    int ret = frame.pi2pro(source.getPath());
    // The output path is the source path with .pr appended, so rule.pi gives rule.pi.pr.
    assertEquals(written, new File(source.getPath() + ".pr").exists());
    return ret;
  }

  @Test public void compileShowsThePromelaCode() throws Exception {
    open("Echo(c) = c(x).c<x>.0;\n(new k) Echo(k) | a<b>.0 + !a(y).0");
    edt(frame.jButtonCompile::doClick);
    assertEquals("Complete Compiling", frame.statusBar.getText());
    assertTrue(frame.jTextAreaPr.getText().contains("proctype Echo(chan c_1) {"));
    assertTrue(frame.actionSavePr.isEnabled() && frame.actionVerify.isEnabled());

    edt(() -> frame.jTextAreaPi.setText("a<b>.0 |\nc(x.0"));
    edt(frame.jButtonCompile::doClick);
    // The unclosed c(x.0 sits on the second line, so the status ends in 2 and the Promela pane is
    // emptied.
    assertEquals("Error compiling " + frame.piFileName + " : 2", frame.statusBar.getText());
    assertEquals("", frame.jTextAreaPr.getText());
  }

  @Test public void everyConstructIsAcceptedBySpin() throws Exception {
    File source = write("all.pi", "Loop(a, b) = !a(x).(x<b>.0 | Loop(x, b));\n"
        + "Pick(c) = (new d, e) ([c = d] tau.0 + c<e>.0 + (c(f).0 | !c<c>.0) + !tau.0);\n"
        + "(new run) Loop(run, if) | Pick(run) | run(chan).chan<run>.0 + 0");
    assertEquals(0, frame.pi2pro(source.getPath()));
    // The -a flag only makes SPIN parse the model and generate its verifier, so a zero exit shows
    // the output is accepted.
    Process spin = new ProcessBuilder("spin", "-a", source.getName() + ".pr")
        .directory(tmp.getRoot()).redirectErrorStream(true).start();
    String report = new String(spin.getInputStream().readAllBytes());
    assertEquals(report, 0, spin.waitFor());
  }

  @Test public void aSyntaxErrorGivesItsLineAndWritesNothing() throws Exception {
    assertEquals(3, pi2pro("A(x) = x<x>.0;\n\na(b).. 0", false));
    assertEquals(2, pi2pro("A(x) = 0;\na<b>.0 |\n\n", false));
    assertEquals(1, pi2pro("a # b", false));
  }

  @Test public void aWrongCallIsAnError() throws Exception {
    assertEquals(2, pi2pro("A(x) = 0;\nA(x, y)", false));
    assertEquals(2, pi2pro("A(x) = 0;\nC(x) | A(x)", false));
    // Mutually recursive definitions compile, so a call may name a definition given further down.
    assertEquals(0, pi2pro("A(x) = B(x);\nB(y) = A(y);\nA(q)", true));
  }
}
