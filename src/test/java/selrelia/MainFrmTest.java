/*
 * Drives the main window as a user would and checks the window, its actions and the files on disk.
 * It covers the layout at start, open, undo and redo, save, save as, close, saving the Promela
 * code, help and about, the status bar toggle and exit. Clicks that open a modal dialog are queued
 * with invokeLater and answered with the base class helpers. An empty event-thread task then makes
 * sure the action has finished before the asserts.
 */
package selrelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class MainFrmTest extends FrameTestBase {
  @Test public void startShowsMenusToolbarAndPanesInOrder() {
    assertEquals("Visual Model Checking", frame.getTitle());
    String[] menus = {"File", "Edit", "View", "Help"};
    for (int i = 0; i < menus.length; i++) assertEquals(menus[i], frame.jMenuBar1.getMenu(i).getText());
    assertEquals(frame.actionOpen, frame.jToolButtonOpen.getAction());
    assertEquals(frame.actionSave, frame.jToolButtonSave.getAction());
    assertEquals(frame.actionHelp, frame.jToolButtonHelp.getAction());
    // Together with the next three checks this fixes the vertical order: toolbar, Pi pane, command
    // panel, Promela pane, status bar.
    assertTrue(frame.toolBar.getY() < frame.jPanelPi.getY());
    assertTrue(frame.jPanelPi.getY() < frame.jPanelCommand.getY());
    assertTrue(frame.jPanelCommand.getY() < frame.jPanelPr.getY());
    assertTrue(frame.jPanelPr.getY() < frame.statusBar.getY());
    assertTrue(frame.statusBar.getHeight() > 10 && frame.statusBar.getHeight() < 40);
    assertTrue(frame.jButtonCompile.isShowing() && frame.jButtonVerify.isShowing());
  }

  @Test public void openShowsTheFileAndNamesTheActions() throws Exception {
    File file = open("a<b>.0");
    assertEquals("a<b>.0", frame.jTextAreaPi.getText());
    assertEquals(file.getPath(), frame.statusBar.getText());
    assertTrue(frame.actionSaveAs.isEnabled() && frame.actionClose.isEnabled() && frame.actionCompile.isEnabled());
    assertEquals("Save source.pi As", frame.actionSaveAs.getValue(Action.NAME));
    assertEquals("Close source.pi", frame.actionClose.getValue(Action.NAME));
    assertEquals("Compile source.pi", frame.actionCompile.getValue(Action.NAME));
  }

  @Test public void openOfAFileThatCannotBeReadOpensNothing() throws Exception {
    SwingUtilities.invokeLater(frame.jMenuItemFileOpen::doClick);
    // The chosen file does not exist, so the open fails and no file name is set.
    choose(new File(tmp.getRoot(), "missing.pi"));
    // Even after an edit following the failed open, Save, Close and Compile stay disabled.
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    assertEquals("", frame.piFileName);
    assertFalse(frame.actionSave.isEnabled() || frame.actionClose.isEnabled() || frame.actionCompile.isEnabled());
  }

  @Test public void undoAndRedoFollowTheEditsAndSave() throws Exception {
    open("a<b>.0");
    // Save is on only while an edit is in effect: off after open, on after the insert, off after
    // its undo, on again after redo.
    assertFalse(frame.actionSave.isEnabled());
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    assertTrue(frame.actionSave.isEnabled());
    edt(frame.jMenuItemEditUndo::doClick);
    assertEquals("a<b>.0", frame.jTextAreaPi.getText());
    assertFalse(frame.actionSave.isEnabled());
    edt(frame.jMenuItemEditRedo::doClick);
    assertEquals("tau.a<b>.0", frame.jTextAreaPi.getText());
    assertTrue(frame.actionSave.isEnabled());
  }

  @Test public void saveWritesThePiText() throws Exception {
    File file = open("a<b>.0");
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    edt(frame.jMenuItemFileSave::doClick);
    assertEquals("tau.a<b>.0", Files.readString(file.toPath()));
  }

  @Test public void saveAsAsksBeforeOverwriting() throws Exception {
    open("a<b>.0");
    File other = write("other.pi", "old");
    SwingUtilities.invokeLater(frame.jMenuItemFileSaveAs::doClick);
    choose(other);
    // other.pi already exists, so Save As asks before overwriting, and YES lets it write.
    answer(JOptionPane.YES_OPTION);
    edt(() -> { });
    assertEquals("a<b>.0", Files.readString(other.toPath()));
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    // This plain Save writes to other.pi, which shows that Save As also switched the current file.
    edt(frame.jMenuItemFileSave::doClick);
    assertEquals("tau.a<b>.0", Files.readString(other.toPath()));
  }

  @Test public void closeOffersToSaveThenEmptiesThePanes() throws Exception {
    File file = open("a<b>.0");
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    SwingUtilities.invokeLater(frame.jMenuItemFileClose::doClick);
    answer(JOptionPane.YES_OPTION);
    edt(() -> { });
    assertEquals("tau.a<b>.0", Files.readString(file.toPath()));
    assertEquals("", frame.jTextAreaPi.getText());
    // After closing, the action name drops the file name and reads plain Close again.
    assertEquals("Close", frame.actionClose.getValue(Action.NAME));
    assertFalse(frame.actionSave.isEnabled() || frame.actionSaveAs.isEnabled() || frame.actionCompile.isEnabled());
  }

  @Test public void closeKeepsTheTextWhenTheSaveFails() throws Exception {
    File file = open("a<b>.0");
    edt(() -> frame.jTextAreaPi.insert("tau.", 0));
    // Replacing the file with a folder of the same name makes the save during close fail.
    assertTrue(file.delete() && file.mkdir());
    SwingUtilities.invokeLater(frame.jMenuItemFileClose::doClick);
    answer(JOptionPane.YES_OPTION);
    edt(() -> { });
    assertEquals("tau.a<b>.0", frame.jTextAreaPi.getText());
    assertTrue(frame.statusBar.getText().startsWith("Error Saving source.pi"));
  }

  @Test public void saveTargetWritesThePromelaCode() throws Exception {
    open("a<b>.0");
    edt(frame.jButtonCompile::doClick);
    File target = new File(tmp.getRoot(), "target.pml");
    SwingUtilities.invokeLater(frame.jMenuItemFileSavePrAs::doClick);
    choose(target);
    edt(() -> { });
    // a<b>.0 compiles to a send of b on channel a, which appears in the generated code as a_0!b_0.
    assertTrue(Files.readString(target.toPath()).contains("a_0!b_0;"));
  }

  @Test public void helpAndAboutShowTheirDialogs() throws Exception {
    // The F1 key event goes through the key bindings of the Pi text area, which must reach the
    // help action.
    SwingUtilities.invokeLater(() -> SwingUtilities.processKeyBindings(new KeyEvent(frame.jTextAreaPi,
        KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED)));
    assertEquals("Visual Model Checking from pi to Promela!", showing(JOptionPane.class).getMessage());
    answer(JOptionPane.OK_OPTION);
    SwingUtilities.invokeLater(frame.jMenuHelpAbout::doClick);
    AboutDialog about = showing(AboutDialog.class);
    assertEquals("Visual Model Checking", about.titleLabel.getText());
    edt(about.okButton::doClick);
  }

  @Test public void viewStatusBarHidesAndShowsIt() throws Exception {
    edt(frame.jMenuItemCheckStatus::doClick);
    assertFalse(frame.statusBar.isVisible());
    edt(frame.jMenuItemCheckStatus::doClick);
    assertTrue(frame.statusBar.isVisible());
  }

  @Test public void exitAndClosingTheWindowEndTheProgram() throws Exception {
    List<Integer> exits = new ArrayList<>();
    // This manager turns each System.exit into a recorded status plus an exception, so the JVM
    // keeps running; checkPermission allows everything else.
    System.setSecurityManager(new SecurityManager() {
      @Override public void checkPermission(Permission perm) { }
      @Override public void checkExit(int status) {
        exits.add(status);
        throw new SecurityException("exit " + status);
      }
    });
    try {
      try {
        // The SecurityException from checkExit comes back from invokeAndWait wrapped in
        // InvocationTargetException.
        edt(frame.jMenuItemFileExit::doClick);
      } catch (InvocationTargetException expected) { }
      try {
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
      } catch (InvocationTargetException expected) { }
    } finally {
      // Removing the manager in finally keeps it from catching exits outside this test.
      System.setSecurityManager(null);
    }
    // The menu item and the window closing must each call exit once, both with status 0.
    assertEquals(List.of(0, 0), exits);
  }
}
