/*
 * Builds the About box as a child dialog of a given frame. It lays out an icon on the left, four
 * stacked text labels beside it and an Ok button below. Both the Ok button and the window's close
 * control end in closeDialog, which disposes the dialog.
 */
package selrelia;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AboutDialog extends JDialog implements ActionListener {

  JPanel 		mainPanel = new JPanel();
  JPanel 		topPanel = new JPanel();
  JPanel 		buttonPanel = new JPanel();
  JPanel 		iconPanel = new JPanel();
  JPanel 		textPanel = new JPanel();
  JButton 	okButton = new JButton();
  JLabel 		iconLabel = new JLabel();
  JLabel 		titleLabel = new JLabel();
  JLabel 		versionLabel = new JLabel();
  JLabel 		copyrightLabel = new JLabel();
  JLabel 		descriptionLabel = new JLabel();
  ImageIcon 	aboutIcon = new ImageIcon();

  BorderLayout 	mainLayout = new BorderLayout();
  BorderLayout 	topLayout = new BorderLayout();
  FlowLayout 		flowLayout = new FlowLayout();
  GridLayout		gridLayout = new GridLayout();

  String title = "Visual Model Checking";
  String version = "1.0";
  String copyright = "Copyright (c) 2003";
  String description = "Visual Model Checking pi-calculus via SPIN";

  public AboutDialog(Frame parent) {
    super(parent);
    // Makes sure window events reach processWindowEvent, which routes a close request to
    // closeDialog.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    // An exception partway through buildLayout is only printed, and the dialog then holds just the
    // components added before the failure.
    try {
      buildLayout();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  private void buildLayout() {
    // about.png is resolved relative to the selrelia class.
    aboutIcon = new ImageIcon(selrelia.class.getResource("about.png"));
    iconLabel.setIcon(aboutIcon);

    this.setTitle("About");
    mainPanel.setLayout(mainLayout);
    topPanel.setLayout(topLayout);
    buttonPanel.setLayout(flowLayout);

    // iconPanel shares one FlowLayout instance with buttonPanel, and each centers its single
    // component in a row.
    iconPanel.setLayout(flowLayout);
    iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    gridLayout.setRows(4);
    gridLayout.setColumns(1);
    titleLabel.setText(title);
    versionLabel.setText(version);
    copyrightLabel.setText(copyright);
    descriptionLabel.setText(description);
    textPanel.setLayout(gridLayout);
    // The 60-pixel left inset separates the text block from the icon column.
    textPanel.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
    okButton.setText("Ok");
    okButton.addActionListener(this);
    iconPanel.add(iconLabel, null);
    topPanel.add(iconPanel, BorderLayout.WEST);
    this.getContentPane().add(mainPanel, null);
    textPanel.add(titleLabel, null);
    textPanel.add(versionLabel, null);
    textPanel.add(copyrightLabel, null);
    textPanel.add(descriptionLabel, null);
    topPanel.add(textPanel, BorderLayout.CENTER);
    buttonPanel.add(okButton, null);
    mainPanel.add(buttonPanel, BorderLayout.SOUTH);
    // The icon and text sit at the top and the Ok row at the bottom, so extra height from resizing
    // goes to the empty center.
    mainPanel.add(topPanel, BorderLayout.NORTH);
    this.setResizable(true);
  }

  protected final void processWindowEvent(WindowEvent e) {
    // Disposes on a closing request before the superclass runs its own close handling and notifies
    // any listeners.
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      closeDialog();
    }
    super.processWindowEvent(e);
  }

  private final void closeDialog() {
    this.dispose();
  }

  public final void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      closeDialog();
    }
  }
}
