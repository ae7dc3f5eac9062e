/*
 * Four buttons in a window that each switch the Design window into one editing mode. The frame is
 * its own listener: actionPerformed matches the event source against each button and calls
 * Const.winDesign.setMode with the matching mode constant, so Const.winDesign has to be assigned
 * before any button is pressed.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;

//==============================================================================
//==============================================================================
public class WinTools extends JFrame 
					implements ActionListener {
  
  JButton bMove   = new JButton("Move");
  JButton bAdd    = new JButton("Add");
  JButton bRemove = new JButton("Remove");
  JButton bJoin   = new JButton("Join");
  
  //============================================================================
  public WinTools() {
    super("Tools");
    // Four rows and one column stack the buttons vertically, one per cell, in the order of the
    // array below.
    getContentPane().setLayout(new GridLayout(4,1));
    JButton[] b = { bMove, bAdd, bRemove, bJoin };
    for (int i=0;i<b.length;i++) {
      b[i].addActionListener(this);
      getContentPane().add(b[i]);
    }
    // Sits right of the 512x512 Design window, above the Functions window.
    setBounds(512, 0, 160, 200);
  }
  //============================================================================
  public void actionPerformed( ActionEvent e ) {
    // The tests are not chained with else, but a source can equal at most one button, so each
    // click sets exactly one mode.
    if (e.getSource()==bMove) Const.winDesign.setMode(WinDesign.MODE_MOVE);
    if (e.getSource()==bAdd) Const.winDesign.setMode(WinDesign.MODE_ADD);
    if (e.getSource()==bRemove) Const.winDesign.setMode(WinDesign.MODE_REMOVE);
    if (e.getSource()==bJoin) Const.winDesign.setMode(WinDesign.MODE_JOIN);
  }
}
