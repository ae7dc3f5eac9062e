/*
 * Starts the editor: creates the shared project, loads backup.r4src if it can (on failure the
 * stack trace is printed and an empty project is kept), then creates and shows the three windows,
 * which read Const.proj.
 */
import javax.swing.JFrame;

//==============================================================================
//==============================================================================
public class R4Construct {
  public static void main (String[] args) throws Exception {

    JFrame.setDefaultLookAndFeelDecorated(true);
    Const.proj = new Project();
    try {
      Const.proj.loadFile("backup.r4src");
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Const.winDesign = new WinDesign();
    Const.winTools = new WinTools();
    Const.winFunc = new WinFunc();

    Const.winDesign.show();
    Const.winTools.show();
    Const.winFunc.show();
  }

}
