/*
 * Shows the design and edits it with the mouse in one of four modes chosen through setMode. In add
 * mode a press loads a module file and places it at the click; in move mode a press selects a
 * module that dragging then repositions and a release drops; in join mode a press on an IO box and
 * a release on another module's IO box add a link; in remove mode a press deletes a module with
 * its links, or else the links at an IO box. Closing the window saves the project and builds the
 * output.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

//==============================================================================
//==============================================================================
public class WinDesign extends JFrame 
					implements WindowListener
						, MouseListener
						, MouseMotionListener {
  
  String status = "";
  Module selected = null;
  /**
   * -2 means no IO is selected; -1 is an output and 0 or more an input, as in Module.getIO.
   */
  int selectedIO = -2;
  
  public static final int MODE_MOVE = 0;
  public static final int MODE_ADD = 1;
  public static final int MODE_REMOVE = 2;
  public static final int MODE_JOIN = 3;
  private int mode = -1;
  
  
  
  public void setMode( int m ) { 
    // Switching mode drops any selection, so a half-done drag from another mode has no effect.
    mode=m; selected = null;selectedIO=-2; 
    if (mode==MODE_MOVE) setStatus("Click and Drag to move modules...");
    if (mode==MODE_ADD) setStatus("Click to add a module...");
    if (mode==MODE_REMOVE) setStatus("Click to remove a module...");
    if (mode==MODE_JOIN) setStatus("Drag between two red boxes to join modules...");
  }
  
  //============================================================================
  public WinDesign() {
    super("Design");
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    setSize(512, 512);
    // The content pane draws the design in Swing's paint cycle, so Swing's own repaints keep it.
    setContentPane(new JPanel() {
      protected void paintComponent( Graphics gr ) { draw(gr); }
    });
    getContentPane().addMouseMotionListener(this);
    getContentPane().addMouseListener(this);
    addWindowListener(this);
    
    setMode( MODE_ADD );
  }
  //============================================================================
  public void paint(Graphics gr) {
    // getGraphics returns null while the frame is not displayable, e.g. when setMode calls update
    // during construction.
    if (gr==null) return;
    super.paint(gr);
  }
  //============================================================================
  // Called by the content pane as it paints, so module positions are in pane coordinates,
  // matching mouse events.
  void draw(Graphics gr) {
    Dimension d = getContentPane().getSize();
    
    gr.setColor(Color.WHITE);
    gr.fillRect( 0,0, d.width,d.height);

    // Draw modules...
    Const.proj.mods.draw(gr);
    // Links are drawn after modules so their lines sit on top of the icons.
    Const.proj.links.draw(gr);
        
    gr.setColor(Color.GRAY);
    gr.fillRect( 0, d.height-15,d.width,15 );    
    gr.setColor(Color.BLACK);
    gr.drawString( status, 4,d.height-2 );
  }
  //============================================================================
  public void setStatus( String s ) {
    status = s;
    update();
  }
  //============================================================================
  public void update() {
    paint( getGraphics() );
  }
  //============================================================================
  public void mouseDragged( MouseEvent e ) {
    if (mode==MODE_MOVE && selected!=null) {
      // The module's centre follows the cursor.
      selected.pos.x = e.getX();
      selected.pos.y = e.getY();
      update();
    }
  }
  //============================================================================
  public void mouseMoved( MouseEvent e ) { }
  public void mouseClicked( MouseEvent e ) { }
  
  //============================================================================
  public void mouseEntered( MouseEvent e ) { }
  public void mouseExited( MouseEvent e ) { }
  public void mousePressed( MouseEvent e ) {

    // Add Module
    if (mode==MODE_ADD) {
      // Open File Dialog
      FileDialog fd = new FileDialog(this, "Open Module", FileDialog.LOAD);
      fd.setDirectory(Const.MODULEDIR);
      fd.show();
      if (fd.getFile() != null)
      try {
          Module M = new Module();
          M.loadFile( fd.getFile() );
          Const.proj.mods.add(M);
	  // The position is set after add, which only touches the number, so the module appears
	  // centred on the click.
	  M.pos = new Pt(e.getX(), e.getY());
      } catch (Exception ex) {
	  ex.printStackTrace();        
      }
            
      update();      
    }
    
    // Move Module
    if (mode==MODE_MOVE) {
      selected = Const.proj.mods.findModule( new Pt(e.getX(), e.getY()) );
      // The function window is given the clicked module, or null when the press hits no module.
      Const.winFunc.setModule(selected);
    }
    
    // Join Module IO
    if (mode==MODE_JOIN) {
      selected = Const.proj.mods.findModuleIO( new Pt(e.getX(), e.getY()) );
      // IOnum is copied here because any later hit test on the same module overwrites it.
      if (selected != null) selectedIO = selected.IOnum;
    }    
    
    // Remove Module or Link
    if (mode==MODE_REMOVE) {
      selected = Const.proj.mods.findModule( new Pt(e.getX(), e.getY()) );
      if (selected != null) {
	// After the module leaves the list its links go too: IO -1 drops every link leaving its
	// output, and each input number drops the link into that input.
	Const.proj.mods.remove(selected);
	 // remove any links attached as well
	for (int i=-1;i<selected.inputcount;i++)
	  Const.proj.links.remove( selected, i);
	 update();        
	 return;
       }
       // if no module found, try and find a link
       selected = Const.proj.mods.findModuleIO( new Pt(e.getX(), e.getY()) );      
       if (selected != null) {
	// An output box removes all links leaving it; an input box removes the one link into it.
	Const.proj.links.remove(selected, selected.IOnum);
	update();
      }
      
    }
    
    
  }
  //============================================================================
  public void mouseReleased( MouseEvent e ) {

    if (mode==MODE_MOVE) selected = null;
    if (mode==MODE_JOIN) {
      // If we get here, add a link
      Module target = Const.proj.mods.findModuleIO( new Pt(e.getX(), e.getY()) );      
      if (target!=null && selected!=null && target!=selected) {
        // if input
        if ((target.IOnum>=0) && selectedIO==-1 && !Const.proj.links.linkTo(target, target.IOnum)) {
	  Const.proj.links.add(selected, target, target.IOnum);
          update();          
	}
	// if output
        if ((target.IOnum==-1) && selectedIO>=0 && !Const.proj.links.linkTo(selected, selectedIO)) {
	  Const.proj.links.add(target, selected, selectedIO);
          update();          
	}
        
      }
    }
    
  }
  //============================================================================
  public void windowActivated( WindowEvent e ) { }
  public void windowClosed( WindowEvent e ) { }
  //============================================================================
  // On window close - save the project and build the .r4 file
  public void windowClosing( WindowEvent e ) { 
    Const.proj.onExit();
  }
  //============================================================================
  public void windowDeactivated( WindowEvent e ) { }
  public void windowDeiconified( WindowEvent e ) { }
  public void windowIconified( WindowEvent e ) { }
  public void windowOpened( WindowEvent e ) { }
}
