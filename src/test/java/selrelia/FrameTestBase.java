/*
 * Gives the GUI tests a shared harness. Before each test it builds the application on the event
 * thread and keeps the showing mainFrm, and after each test it disposes every window. Tests open
 * modal dialogs with invokeLater, then call showing from the test thread to poll for the dialog,
 * and fill in a file chooser or option pane on the event thread. Source files are written to a
 * JUnit temporary folder.
 */
package selrelia;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the program's window as selrelia builds it, and answers the dialogs that it opens. */
public abstract class FrameTestBase {
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  mainFrm frame;

  @Before public void start() throws Exception {
    edt(selrelia::new);
    // The selrelia constructor keeps its frame only in a local variable, so the frame is found
    // among the showing frames.
    for (Frame f : Frame.getFrames()) {
      if (f instanceof mainFrm && f.isShowing()) frame = (mainFrm) f;
    }
  }

  @After public void stop() throws Exception {
    edt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
  }

  static void edt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /** Waits for a showing dialog that holds a component of the type. */
  static <T> T showing(Class<T> type) throws InterruptedException {
    // Polls every 50 ms for up to 600 tries, about 30 seconds, before failing.
    for (int i = 0; i < 600; i++) {
      for (Window w : Window.getWindows()) {
        T c = w instanceof Dialog && w.isShowing() ? find(w, type) : null;
        if (c != null) return c;
      }
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog shows a " + type.getSimpleName());
  }

  static <T> T find(Component c, Class<T> type) {
    if (type.isInstance(c)) return type.cast(c);
    if (c instanceof Container) {
      for (Component k : ((Container) c).getComponents()) {
        T t = find(k, type);
        if (t != null) return t;
      }
    }
    return null;
  }

  static void choose(File file) throws Exception {
    JFileChooser chooser = showing(JFileChooser.class);
    edt(() -> { chooser.setSelectedFile(file); chooser.approveSelection(); });
  }

  static void answer(int option) throws Exception {
    JOptionPane pane = showing(JOptionPane.class);
    edt(() -> pane.setValue(option));
  }

  File write(String name, String text) throws Exception {
    File file = new File(tmp.getRoot(), name);
    Files.writeString(file.toPath(), text);
    return file;
  }

  /** File > Open on a new file with the text. */
  File open(String text) throws Exception {
    File file = write("source.pi", text);
    SwingUtilities.invokeLater(frame.jMenuItemFileOpen::doClick);
    choose(file);
    // An empty task on the event thread returns only after the open action has finished handling
    // the chosen file.
    edt(() -> { });
    return file;
  }
}
