package selrelia;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Entry point: builds, centers and shows the main frame.
 */
public class selrelia {
  /**
   * False keeps the 600x800 size set in initControls instead of packing.
   */
  boolean packFirst = false;
  //Construct the application
  public selrelia() {
    mainFrm frame = new mainFrm();
    if (packFirst) {
      //pack the frame to its preferred size
      frame.pack();
    } else {
      //use the prescribed size of the frame
      frame.validate();
      }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    // Clamped so the offset is never negative, e.g. a 600x800 frame on a 1024x768 screen is placed
    // at (212,0).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);
  }
  //Main method
  public static final void main(String[] args) {
    try {
      // Set before the frame is built so its components use it. On failure the default look stays.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    new selrelia();
  }
}
