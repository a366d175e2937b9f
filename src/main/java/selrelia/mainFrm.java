/*
 * Builds the main window of a two-pane editor: an editable Pi source area above a read-only
 * Promela text area, with a command strip between them, a toolbar above and a status bar below.
 * Every command is an Action shared by menu items, popup items, buttons and key bindings, so
 * enabling or renaming one Action updates all controls bound to it. Opening a file goes through
 * chooseFile, which first calls closeFile and then openFile, and afterwards attaches an undo
 * listener. Edits then fill undoManagerPi, whose state drives Undo, Redo and Save. The class also
 * declares the native pi2pro method, whose library its static initializer loads.
 */
package selrelia;

import com.borland.jbcl.layout.BoxLayout2;
import com.borland.jbcl.layout.PaneConstraints;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

/**
 * The frame owns all the window state. The Action classes are each built with a reference to this
 * frame and reach its package-private fields and methods.
 */
public class mainFrm extends JFrame {
  JPanel contentPane;
  JMenuBar jMenuBar1 = new JMenuBar();
  JMenu jMenuFile = new JMenu();
  JMenuItem jMenuItemFileExit = new JMenuItem();
  JMenu jMenuHelp = new JMenu();
  JMenuItem jMenuHelpAbout = new JMenuItem();
  JLabel statusBar = new JLabel();
  JMenuItem jMenuItemFileOpen = new JMenuItem();
  JMenuItem jMenuItemFileClose = new JMenuItem();
  TitledBorder titledBorderPi;
  TitledBorder titledBorderPr;
  com.borland.jbcl.layout.PaneLayout paneLayout1 = new com.borland.jbcl.layout.PaneLayout();
  JPanel jPanelPi = new JPanel();
  JPanel jPanelCommand = new JPanel();
  JPanel jPanelPr = new JPanel();
  JButton jButtonCompile = new JButton();
  JScrollPane jScrollPane1 = new JScrollPane();
  JScrollPane jScrollPane2 = new JScrollPane();
  JTextArea jTextAreaPr = new JTextArea();
  BoxLayout2 boxLayout21 = new BoxLayout2();
  BoxLayout2 boxLayout22 = new BoxLayout2();
  JButton jButtonVerify = new JButton();
  GridLayout gridLayout1 = new GridLayout();
  /**
   * Holds the path of the open Pi file, or the empty string when none is open. closeFile and
   * saveFile() test its length to tell these cases apart.
   */
  String piFileName = "";
  JPopupMenu jPopupMenuPi = new JPopupMenu();
  JPopupMenu jPopupMenuPr = new JPopupMenu();
  JMenuItem jMenuItemCompile = new JMenuItem();
  JMenuItem jMenuItemOpen = new JMenuItem();
  JToolBar toolBar = new JToolBar();
  JButton jToolButtonOpen = new JButton();
  JButton jToolButtonSave = new JButton();
  JButton jToolButtonHelp = new JButton();
  JFileChooser getFile = new JFileChooser();
  JMenu jMenuEdit = new JMenu();
  JMenuItem jMenuItemEditUndo = new JMenuItem();
  /**
   * Document of jTextAreaPi. initControls fetches it, so it is null until then.
   */
  Document docPi;
  JTextArea jTextAreaPi = new JTextArea();
  JMenuItem jMenuItemEditRedo = new JMenuItem();
  JMenuItem jMenuItemFileSave = new JMenuItem();
  JMenuItem jMenuItemFileSaveAs = new JMenuItem();
  JMenuItem jMenuItemFileSavePrAs = new JMenuItem();
  /**
   * History of edits to the Pi area. canUndo() doubles as the modified flag that enables Save and
   * triggers the save prompt in closeFile.
   */
  UndoManager undoManagerPi = new UndoManager();
  /**
   * Keeps the listener that chooseFile attaches, so closeFile can detach that same instance.
   */
  UndoableEditListener docPiListener;
  Action actionOpen ;
  Action actionSave ;
  Action actionSaveAs ;
  Action actionSavePr ;
  Action actionUndo ;
  Action actionRedo ;
  Action actionCompile ;
  Action actionVerify ;
  Action actionHelp ;
   Action actionExit ;
  Action actionClose;
  JMenuItem jMenuItemSavePr = new JMenuItem();
  JMenuItem jMenuItemVerify = new JMenuItem();
  JMenu jMenuView = new JMenu();
  JCheckBoxMenuItem jMenuItemCheckStatus = new JCheckBoxMenuItem();

  //Construct the frame
  public mainFrm() {
    // Turns on window events so processWindowEvent receives WINDOW_CLOSING even though no
    // WindowListener is registered.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
   // All Actions must exist before initControls, because that method binds them to controls with
   // setAction.
   actionOpen = new ChooseFileAction(this);
    actionUndo = new UndoAction(this);
    actionRedo = new RedoAction(this);
   actionSave = new SaveFileAction(this);
   actionSaveAs = new SaveFileAsDialogAction(this);
   actionSavePr = new SavePrAsAction(this);
    actionClose = new CloseFileAction(this);
    actionHelp = new ShowAboutAction(this);
    actionCompile = new CompilePiAction(this);
    actionVerify = new VerifyPrAction(this);
    actionExit = new ExitAction(this);
      try {
      // Create Actions
      actionOpen.putValue(Action.NAME, "Open");
      // getResource resolves the icon relative to the selrelia class, so the gif files must sit in
      // the selrelia package.
      actionOpen.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("openFile.gif")));
      actionOpen.putValue(Action.SHORT_DESCRIPTION, "Open Source File");
      // The false argument makes the stroke fire on key press, not on release.
      actionOpen.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK, false));

      actionSave.putValue(Action.NAME, "Save");
      actionSave.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("saveFile.gif")));
      actionSave.putValue(Action.SHORT_DESCRIPTION, "Save Source File");
      actionSave.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.CTRL_MASK, false));
      // Save starts disabled. updateUndoRedoState enables it once there is an edit to undo.
      actionSave.setEnabled(false);

      actionSaveAs.putValue(Action.NAME, "Save As");
      actionSaveAs.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("saveFileAs.gif")));
      actionSaveAs.putValue(Action.SHORT_DESCRIPTION, "Save Source File As");
      actionSaveAs.setEnabled(false);

      actionSavePr.putValue(Action.NAME, "Save Target");
      actionSavePr.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("saveFilePr.gif")));
      actionSavePr.putValue(Action.SHORT_DESCRIPTION, "Save Promela Code");
      actionSavePr.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK, false));
      actionSavePr.setEnabled(false);

      actionClose.putValue(Action.NAME, "Close");
      actionClose.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("closeFile.gif")));
      actionClose.putValue(Action.SHORT_DESCRIPTION, "Close Source File");
      actionClose.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, ActionEvent.CTRL_MASK, false));
      actionClose.setEnabled(false);

      actionUndo.putValue(Action.NAME, "Undo");
      actionUndo.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("undo.gif")));
      actionUndo.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK, false));
      actionUndo.setEnabled(false);

      actionRedo.putValue(Action.NAME, "Redo");
      actionRedo.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("redo.gif")));
      // Only Shift tells Redo (Ctrl+Shift+Z) apart from Undo (Ctrl+Z).
      actionRedo.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.SHIFT_MASK|ActionEvent.CTRL_MASK, false));
      actionRedo.setEnabled(false);

      actionCompile.putValue(Action.NAME, "Compile");
      actionCompile.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("compile.gif")));
      actionCompile.putValue(Action.SHORT_DESCRIPTION, "Compile Source File");
      // F8 with no modifiers. No menu bar item holds Compile, so the loop at the end of
      // initControls binds this key to the window.
      actionCompile.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0, false));
      actionCompile.setEnabled(false);

      actionVerify.putValue(Action.NAME, "Verify");
      actionVerify.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("verify.gif")));
      actionVerify.putValue(Action.SHORT_DESCRIPTION, "Verify Promela Code");
      actionVerify.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F9, 0, false));
      actionVerify.setEnabled(false);

      actionHelp.putValue(Action.NAME, "Help");
      actionHelp.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("help.gif")));
      actionHelp.putValue(Action.SHORT_DESCRIPTION, "Help");
      // Uses the string form of KeyStroke, which gives F1 with no modifiers, fired on press.
      actionHelp.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke("F1"));

      actionExit.putValue(Action.NAME, "Exit");
      actionExit.putValue(Action.SMALL_ICON, new ImageIcon(selrelia.class.getResource("exit.gif")));
      actionExit.putValue(Action.SHORT_DESCRIPTION, "Exit");
      actionExit.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, ActionEvent.ALT_MASK, false));

      // Runs inside the try, so any exception raised while building controls is printed and the
      // constructor returns with the frame only partly set up.
      initControls();
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }
  //Component initialization
  private void initControls() {
    // The cast holds because a Swing JFrame's default content pane is a JPanel.
    contentPane = (JPanel) this.getContentPane();
    contentPane.setLayout(paneLayout1);
    contentPane.setBackground(SystemColor.control);
    contentPane.setMaximumSize(new Dimension(600, 800));
    contentPane.setPreferredSize(new Dimension(600, 800));
    this.setForeground(Color.black);
    this.setSize(new Dimension(600, 800));
    this.setTitle("Visual Model Checking");
    titledBorderPi = new TitledBorder("");
    titledBorderPr = new TitledBorder("");
    titledBorderPi.setTitle("Pi Process");
    titledBorderPr.setTitle("Promela Code");
    jPanelPi.setBorder(titledBorderPi);
    jPanelPi.setLayout(boxLayout21);
    jPanelCommand.setFont(new Font("Dialog", Font.PLAIN, 11));
    jPanelCommand.setForeground(Color.black);
    jPanelCommand.setLayout(gridLayout1);
    jPanelPr.setBorder(titledBorderPr);
    jPanelPr.setLayout(boxLayout22);
    docPi = jTextAreaPi.getDocument();
   // Keeps at most 128 edits, and the oldest are dropped beyond that. Undoing back past a dropped
   // edit is impossible, so Save can turn off while the text still differs from the file.
   undoManagerPi.setLimit(128);
    jTextAreaPr.setFont(new Font("DialogInput", Font.PLAIN, 12));
    // The Promela area is read-only. Its text comes only from openFile with isPi false.
    jTextAreaPr.setEditable(false);
    jTextAreaPr.setText("");
    jTextAreaPr.addMouseListener(new PrTextAreaMouseListener(this));
    statusBar.setBorder(BorderFactory.createLoweredBevelBorder());
    statusBar.setText("");
    jMenuFile.setText("File");
    jMenuEdit.setText("Edit");
    jMenuHelp.setText("Help");
    jMenuHelpAbout.setText("About");
    jMenuHelpAbout.addActionListener(new HelpAboutListener(this));
    // Binding the same Action to a button and to menu items keeps their text, icon and enabled
    // state in step.
    jButtonCompile.setAction(actionCompile);
    jButtonVerify.setAction(actionVerify);
    jMenuItemCompile.setAction(actionCompile);
    jMenuItemFileOpen.setAction(actionOpen);
    jMenuItemFileClose.setAction(actionClose);
    jMenuItemFileSave.setAction(actionSave);
    jMenuItemFileSaveAs.setAction(actionSaveAs);
    jMenuItemFileSavePrAs.setAction(actionSavePr);
    jMenuItemFileExit.setAction(actionExit);
    jMenuItemEditUndo.setAction(actionUndo);
    jMenuItemEditRedo.setAction(actionRedo);
    jMenuItemOpen.setAction(actionOpen);
    jMenuItemCompile.setAction(actionCompile);
    jMenuItemSavePr.setAction(actionSavePr);
    jMenuItemVerify.setAction(actionVerify);
    jTextAreaPi.addMouseListener(new PiTextAreaMouseListener(this));
    // Makes the Pi area the popup's invoker, the component the popup is shown for.
    jPopupMenuPi.setInvoker(jTextAreaPi);
    actionClose.setEnabled(false);
    jPopupMenuPr.setInvoker(jTextAreaPr);
    jMenuView.setText("View");
    jMenuItemCheckStatus.setText("Status Bar");
    jMenuItemCheckStatus.setState(true);
    jMenuItemCheckStatus.addActionListener(new CheckStatusListener(this));
    jTextAreaPi.setFont(new Font("SansSerif", Font.PLAIN, 12));
    jPopupMenuPi.add(jMenuItemOpen);
    jPopupMenuPi.addSeparator();
    jPopupMenuPi.add(jMenuItemCompile);
    jPopupMenuPr.add(jMenuItemSavePr);
    jPopupMenuPr.addSeparator();
    jPopupMenuPr.add(jMenuItemVerify);
    jToolButtonOpen.setBorder(BorderFactory.createEtchedBorder());
    jToolButtonOpen.setAction(actionOpen);
    jToolButtonSave.setBorder(BorderFactory.createEtchedBorder());
    jToolButtonSave.setAction(actionSave);
    jToolButtonHelp.setBorder(BorderFactory.createEtchedBorder());
    jToolButtonHelp.setAction(actionHelp);
    toolBar.setEnabled(true);
    toolBar.setBorder(null);
    toolBar.setBorderPainted(true);
    toolBar.setFloatable(false);
    jMenuFile.add(jMenuItemFileOpen);
    jMenuFile.add(jMenuItemFileClose);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuItemFileSave);
    jMenuFile.add(jMenuItemFileSaveAs);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuItemFileSavePrAs);
    jMenuFile.addSeparator();
    jMenuFile.add(jMenuItemFileExit);
    jMenuHelp.add(jMenuHelpAbout);
    jMenuEdit.add(jMenuItemEditUndo);
    jMenuEdit.add(jMenuItemEditRedo);
    jMenuBar1.add(jMenuFile);
    jMenuBar1.add(jMenuEdit);
    jMenuBar1.add(jMenuView);
    jMenuBar1.add(jMenuHelp);
    this.setJMenuBar(jMenuBar1);
    jToolButtonOpen.setText("");
    jToolButtonSave.setText("");
    jToolButtonHelp.setText("");
    toolBar.add(jToolButtonOpen, null);
    toolBar.add(jToolButtonSave, null);
    toolBar.add(jToolButtonHelp, null);
    jPanelPi.add(jScrollPane1, null);
    jScrollPane1.getViewport().add(jTextAreaPi, null);
    jPanelCommand.add(jButtonCompile, null);
    jPanelCommand.add(jButtonVerify, null);
    jPanelPr.add(jScrollPane2, null);
    jScrollPane2.getViewport().add(jTextAreaPr, null);
    // The status bar goes in first as the root pane. Each later constraint names an existing pane
    // to split, so statusBar must be present before the next three adds.
    contentPane.add(statusBar,  new PaneConstraints("statusBar", "statusBar", PaneConstraints.ROOT, 0.5f));
    contentPane.add(jPanelPi, new PaneConstraints("jPanelPi", "statusBar", PaneConstraints.TOP, 0.48552334f));
    contentPane.add(jPanelCommand, new PaneConstraints("jPanelCommand", "statusBar", PaneConstraints.TOP, 0.08812261f));
    contentPane.add(jPanelPr, new PaneConstraints("jPanelPr", "statusBar", PaneConstraints.TOP, 0.94414896f));
    // The toolbar splits jPanelPi, so this add must come after jPanelPi is added.
    contentPane.add(toolBar, new PaneConstraints("toolBar", "jPanelPi", PaneConstraints.TOP, 0.061855674f));
    jMenuView.add(jMenuItemCheckStatus);
    // Compile, Verify and Help stand on no menu bar item, which is what binds an accelerator, so the
    // window binds their keys.
    for (Action a : new Action[] {actionCompile, actionVerify, actionHelp}) {
      // The ACCELERATOR_KEY values set in the constructor are the keys. WHEN_IN_FOCUSED_WINDOW
      // makes them fire whichever child has focus.
      getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put((KeyStroke) a.getValue(Action.ACCELERATOR_KEY), a);
      // The Action object itself serves as the action-map key, matching the value stored in the
      // input map just above.
      getRootPane().getActionMap().put(a, a);
    }
  }

  //Help | About action performed
  public final void jMenuHelpAbout_actionPerformed(ActionEvent e) {
    // Centres the dialog on the frame. Example: a 600x800 frame at (100,50) and a 300x200 dialog
    // give x = (600-300)/2+100 = 250 and y = (800-200)/2+50 = 350. The size comes from
    // getPreferredSize before pack.
    AboutDialog dlg = new AboutDialog(this);
    Dimension dlgSize = dlg.getPreferredSize();
    Dimension frmSize = this.getSize();
    Point loc = this.getLocation();
    dlg.setLocation( (frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);
    dlg.setModal(true);
    dlg.pack();
    dlg.show();
  }
  //Overridden so we can exit when window is closed
  protected final void processWindowEvent(WindowEvent e) {
    // The superclass runs first so that normal window event dispatch still happens.
    super.processWindowEvent(e);
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      // ExitAction receives a null event here, so its actionPerformed must not read the event.
      actionExit.actionPerformed(null);
    }
  }
  /**
   * Offers to save only when there are undoable edits and a file name. The answer saves to the
   * file's own path; if that save fails, the file stays open and false is returned.
   */
  final boolean closeFile(){
    // Answering No, or having no edits or no file name, goes straight on to clearing the window
    // without saving.
    if (undoManagerPi.canUndo() && piFileName.length()>0){
      if (JOptionPane.showConfirmDialog(this,"File "+piFileName + " has been changed. Would you like to save it first?","Saving?"
          ,JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
        if (!saveFile()) return false;
      }
    }
    // Clearing the history makes the next file start unmodified. updateUndoRedoState then turns
    // Undo, Redo and Save off.
    undoManagerPi.discardAllEdits();
    updateUndoRedoState();
    // The listener is detached before the areas are cleared. Otherwise setText("") would be
    // recorded as an undoable edit.
    docPi.removeUndoableEditListener(docPiListener);
    jTextAreaPi.setText("");
    jTextAreaPr.setText("");
    // Puts back the generic labels that chooseFile had replaced with the file's name.
    actionSave.putValue(Action.NAME, "Save");
    actionSave.putValue(Action.SHORT_DESCRIPTION, "Save Source File");
    actionSaveAs.putValue(Action.NAME, "Save As");
    actionSaveAs.putValue(Action.SHORT_DESCRIPTION, "Save Source File As");
    actionClose.putValue(Action.NAME, "Close");
    actionClose.putValue(Action.SHORT_DESCRIPTION, "Close Source File");
    actionCompile.putValue(Action.NAME, "Compile");
    actionCompile.putValue(Action.SHORT_DESCRIPTION, "Compile Source File");
    actionVerify.putValue(Action.NAME, "Verify");
    actionVerify.putValue(Action.SHORT_DESCRIPTION, "Verify Promela Code");
    actionSaveAs.setEnabled(false);
    actionSavePr.setEnabled(false);
    actionCompile.setEnabled(false);
    actionVerify.setEnabled(false);
    // True tells chooseFile the old file is gone and a new one may be opened.
    return true;
  }
  final void chooseFile(){
    // Stops if the user chose to save and the save failed, so the changed text stays in place.
    if (!closeFile()) return;
    if (getFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
      File file = getFile.getSelectedFile();
      // The short name is used only in labels. piFileName keeps the full path that openFile
      // returns.
      String fileName = file.getName();
      // openFile returns the path on success and null on an I/O error. On null, the name is reset
      // to empty and nothing else is enabled.
      piFileName = openFile(file, true);
      if (piFileName == null){
        piFileName = "";
        return;
      }
      // The listener is attached only after openFile has set the text, so loading the file does
      // not count as an edit.
      docPi.addUndoableEditListener(docPiListener = new DocPiUndoableEditListener(this));
      actionSaveAs.setEnabled(true);
      actionClose.setEnabled(true);
      // Save stays disabled here. It turns on with the first edit, through updateUndoRedoState.
      actionCompile.setEnabled(true);
      actionSave.putValue(Action.NAME, "Save "+fileName);
      actionSave.putValue(Action.SHORT_DESCRIPTION, "Save "+fileName);
      jToolButtonSave.setText("");
      actionSaveAs.putValue(Action.NAME, "Save "+fileName+" As");
      actionSaveAs.putValue(Action.SHORT_DESCRIPTION, "Save "+fileName+" As");
      actionClose.putValue(Action.NAME, "Close "+fileName);
      actionClose.putValue(Action.SHORT_DESCRIPTION, "Close "+fileName);
      actionCompile.putValue(Action.NAME, "Compile "+fileName);
      actionCompile.putValue(Action.SHORT_DESCRIPTION, "Compile "+fileName);
      actionVerify.putValue(Action.NAME, "Verify "+fileName);
      actionVerify.putValue(Action.SHORT_DESCRIPTION, "Verify "+fileName);
    }
  }
  final boolean saveFile(){
    // With no file name, this returns false without writing. closeFile then keeps the text open.
    if (piFileName.length() > 0){
      return saveFile(new File(piFileName), true);
    }
    return false;
  }
  /**
   * Overwrites the file with the whole text of the chosen area. Errors reach the status bar and
   * give false.
   */
  private final boolean saveFile(File file, boolean isPi){
    try{
      if (!file.exists()){
        file.createNewFile();
      }
      // FileWriter truncates the file and writes in the platform default charset.
      FileWriter fout = new FileWriter(file);
      try{
        if (isPi){
          fout.write(jTextAreaPi.getText());
        }
        else{
          fout.write(jTextAreaPr.getText());
        }
      }finally{
        // The writer is closed even if write throws. An IOException from close is caught below as
        // a failed save.
        fout.close();
      }
    }catch (IOException e){
      statusBar.setText("Error Saving "+file.getName()+" : "+e.getMessage());
      return false;
    }
    return true;
  }

  final String openFile( File file, boolean isPi){
    String name = null;
    try{
      name = file.getPath();
      statusBar.setText("Opening "+name);
      // The buffer is sized from the byte length. The platform charset can decode fewer chars than
      // bytes, so start counts the chars actually read. Example: 10 bytes holding two 2-byte UTF-8
      // characters decode to 8 chars, and start ends at 8.
      int size = (int)file.length();
      int start = 0;
      FileReader fin = new FileReader(file);
      char[] buf = new char[size];
      try{
        // Each read fills the remaining room from offset start and advances start by the number of
        // chars read.
        while (fin.ready()){
          start+=fin.read(buf, start, size-start);
        }
      }finally{
        fin.close();
      }
      if (isPi){
        jTextAreaPi.setText(new String(buf,0,start));
        statusBar.setText(name);
      }
      else{
        jTextAreaPr.setText(new String(buf,0,start));
        // For Promela text, the file is deleted once its contents are in the area.
        file.delete();
        statusBar.setText("Complete Compiling");
      }
    }catch (IOException e){
      statusBar.setText("Error opening "+name+" : "+e.getMessage());
      // A null result signals failure to the caller. The status bar still shows the path, which
      // was read before the error.
      name = null;
    }
    return name;
  }

  /**
   * Declared native. Its code lives in the pi2pro library that the static initializer loads. It
   * takes a file name and returns an int.
   */
  public native int pi2pro(String fileName);
  /**
   * The popup appears at the click point inside the Pi area.
   */
  final void jTextAreaPi_mouseClicked(MouseEvent e) {
    // BUTTON3_MASK is the same bit as META_MASK. The test is equality, so holding any other key
    // suppresses the popup.
    if (e.getModifiers()==InputEvent.BUTTON3_MASK){
      jPopupMenuPi.show(jTextAreaPi,e.getX(),e.getY());
    }
  }
  final void updateUndoRedoState(){
    // These calls set the menu items directly. Save follows canUndo, so it turns back off once
    // every edit has been undone.
    jMenuItemEditUndo.setEnabled(undoManagerPi.canUndo());
    jMenuItemEditRedo.setEnabled(undoManagerPi.canRedo());
    actionSave.setEnabled(undoManagerPi.canUndo());
  }

  final void docPi_undoableEditHappened(UndoableEditEvent e) {
    // By UndoManager's rules, a new edit made after an undo drops the edits that Redo could have
    // restored.
    undoManagerPi.addEdit(e.getEdit());
    updateUndoRedoState();
  }
  final void saveFileAs(boolean isPi){
    File file = null;
    boolean selected = false;
    // Answering No to the overwrite question shows the dialog again. Cancelling ends the loop with
    // selected still false, so nothing is written. This uses the open dialog, not a save dialog.
    while (!selected && getFile.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
      file = getFile.getSelectedFile();
      if (file.exists()){
        if (JOptionPane.showConfirmDialog(this,"Would you like to overwrite "+file.getPath()+"?"
                                          ,"Overwritting?",JOptionPane.YES_NO_OPTION)
            == JOptionPane.YES_OPTION){
          selected = true;
        }
      }
      else{
        selected = true;
      }
    }
    // A saved Pi source becomes the file that Save writes.
    if (selected && saveFile(file, isPi) && isPi){
      piFileName = file.getPath();
    }
  }
  final void jTextAreaPr_mouseClicked(MouseEvent e) {
    // Same rule as for the Pi area: only a plain right-click shows the Promela popup.
    if (e.getModifiers()==InputEvent.BUTTON3_MASK){
      jPopupMenuPr.show(jTextAreaPr,e.getX(),e.getY());
    }
  }

  final void jMenuItemCheckStatus_actionPerformed(ActionEvent e) {
    jMenuItemCheckStatus.setState(jMenuItemCheckStatus.getState());
    // The status bar's visibility follows the check box, so unticking it hides the bar.
    statusBar.setVisible(jMenuItemCheckStatus.getState());
  }

  static{
    // Runs once, when the class is first loaded, before any frame is built. loadLibrary maps
    // "pi2pro" to the platform's library file name and searches java.library.path.
    try{
      System.loadLibrary("pi2pro");
    }catch (UnsatisfiedLinkError e){
      System.out.println(e.getLocalizedMessage()+"\n"+System.getProperty("java.library.path"));
      // After printing the search path, the error is rethrown, so the class fails to initialise
      // and no frame can be created.
      throw e;
    }
  }
}
