import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

//==============================================================================
//==============================================================================
public class WinFunc extends JFrame {
  
  /** One row per function: its placeholder and its value */
  JPanel rows = new JPanel(new GridLayout(0,2));
  
  //============================================================================
  // A field that writes what is typed straight into the module's function value.
  class FuncField extends JTextField implements DocumentListener {
    Module M;
    int    i;
    FuncField( Module M0, int i0 ) {
      super(M0.idFunc[i0]);
      M=M0; i=i0;
      getDocument().addDocumentListener(this);
    }
    public void insertUpdate( DocumentEvent e ) { M.idFunc[i] = getText(); }
    public void removeUpdate( DocumentEvent e ) { M.idFunc[i] = getText(); }
    public void changedUpdate( DocumentEvent e ) { }
  }
  
  //============================================================================
  public WinFunc() {
    super("Functions");
    getContentPane().add(rows, BorderLayout.NORTH);
    // Below the Tools window, right of Design, so it hides neither.
    setBounds(512, 200, 300, 312);
  }
  //============================================================================
  // Shows the functions of M, or none when M is null.
  public void setModule( Module M ) {
    rows.removeAll();
    if (M!=null)
      for (int i=0;i<M.idFunc.length;i++) {
        rows.add(new JLabel(M.getPropS("FUNC_"+(i+1), "[NO NAME]")));
        rows.add(new FuncField(M, i));
      }
    rows.revalidate();
    repaint();
  }
}
