/*
 * Keeps the links between modules as a singly linked list, each node joining the output of outM to
 * input number inIO of inM. Queries take a module plus an IO number, where -1 asks about the
 * module's output and 0 or more about one input. Links hold module objects, are drawn as lines
 * between IO points and are saved by module number, so the modules must be loaded before the links
 * that name them.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;

//==============================================================================
//==============================================================================
class ListLink {
  class Node {
    Module	inM;		//< a link goes from outM to inM	
    Module 	outM;
    int		inIO;
    
    Node	next;
  }

  Node root = null;
  
  //============================================================================
  public void add( Module outM, Module inM, int inIO ) {
    Node N = new Node();
    N.inM = inM;
    N.outM = outM;
    N.inIO = inIO;
    // New links go to the front, so lookups find the most recently added match first.
    N.next = root;
    root = N;
  }
  //============================================================================
  public void remove( Module M, int IO ) {
    Node p = null;
    Node c = root;  // current
    while (c != null) {
      // Matches a link into input IO of M or, when IO is -1, any link leaving M's output. The
      // previous node p stays put after a removal, so consecutive matches are all unlinked.
      if ((c.inM==M && c.inIO==IO) || (c.outM==M && (IO==-1))) {
        // remove this one
        if (p == null) {
	  root = c.next;
	} else {
	  p.next = c.next;
	}
	
      } else {
        p = c;
      }
      
      c = c.next;
    }
  }
  //============================================================================
  public boolean linkTo( Module M, int IO ) {
    Node c = root;  // current
    while (c != null) {
      if (c.inM==M && c.inIO==IO) return true;
      if (c.outM==M && (IO==-1)) return true;      
      c = c.next;
    }
    return false;
  }
  //============================================================================
  public Module getLink( Module M, int IO ) {
    Node c = root;  // current
    while (c != null) {
      if (c.inM==M && c.inIO==IO) return c.outM;
      if (c.outM==M && (IO==-1)) return c.inM;      
      c = c.next;
    }
    return null;    
  }
  //============================================================================
  public void draw( Graphics gr ) {
    // Draw links between modules
    Node c = root;  // current
    while (c != null) {
      Pt p1=c.inM.getIO(c.inIO);	
      Pt p2=c.outM.getIO(-1);

      gr.setColor(Color.BLACK);
      gr.drawLine(p1.x, p1.y, p2.x,p2.y );      
      c = c.next;
    }
  }
  //============================================================================
  public void load( BufferedReader f ) throws Exception {
    // Reads one "outNumber,inNumber,inIO" line as save writes it, after the caller has consumed
    // the LINK: header, and resolves both numbers through the project's module list.
    String s[] = f.readLine().split(",");
    add( Const.proj.mods.get( Integer.parseInt(s[0]) ), 
    	Const.proj.mods.get( Integer.parseInt(s[1]) ),
    	Integer.parseInt(s[2]) );
  }
  //============================================================================
  public void save( BufferedWriter f ) throws Exception {
    Node c = root;  // current
    while (c != null) {      
      f.write("LINK:\n");
      f.write(""+c.outM.n+","+c.inM.n+","+c.inIO+"\n");
      c = c.next;
    }    
  }

}
