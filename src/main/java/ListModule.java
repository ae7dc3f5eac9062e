import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.BufferedWriter;

//==============================================================================
//==============================================================================
class ListModule {
  class Node {
    Module M;
    Node   next;
  }

  Node root = null;
  /**
   * The next free module number. Removal never lowers it.
   */
  int nextNumber = 0;
  //============================================================================
  public void add( Module M ) {
    Node N = new Node();
    // An n of -1 marks a new module, which takes the next free number. A loaded module keeps its
    // saved n, and nextNumber moves past it, e.g. loading n=5 sets it to 6, so later new modules
    // never reuse a saved number.
    if (M.n==-1) {
      M.n = nextNumber++;
    } else if (M.n >= nextNumber) nextNumber = M.n+1;
    
    N.M = M;
    N.next = root;
    root = N;
  }
  //============================================================================
  public void remove( Module M ) {
    // remove any references
    Node p = null;
    Node c = root;  // current
    while (c != null) {
      if (c.M == M) {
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
  public int count() {
    // Walks the list, since nextNumber only tracks numbering.
    int i = 0;
    Node c = root;
    while (c != null) {
      i++;
      c = c.next;
    }
    return i;
  }
  //============================================================================
  public void draw( Graphics gr ) {
    
    Node c = root;
    while (c != null) {
      c.M.draw(gr);
      c = c.next;
    }
  }
  //============================================================================
  public Module get( int id ) {
    Node n = root;
    while (n!=null && n.M.n != id) n=n.next;
    if (n==null) return null;
    return n.M;
  }
  //============================================================================
  // Find a module from a point
  public Module findModule( Pt P ) {
    Node n = root;
    while (n!=null && !(n.M.inArea(P))) n=n.next;
    if (n==null) return null;
    return n.M;    
  }
  //============================================================================
  // Find a module from a point - a module IO to be exact
  public Module findModuleIO( Pt P ) {
    Node n = root;
    while (n!=null && !(n.M.nearIO(P))) n=n.next;
    if (n==null) return null;
    return n.M;    
  }
  //============================================================================
  // Find the output of all modules (should have the top module)
  public Module findRootModule() {
    // The root is the one module whose output feeds nothing. Returns null when none or more than
    // one qualify.
    Node c = root;
    Module maybe = null;
    while (c!=null) {
      // For this to work, the module can't be an INPUT to another module
      if (!Const.proj.links.linkTo(c.M, -1) ) {
	if (maybe == null) maybe = c.M;
	else return null; // more than one module w/out a linked output
      }
    c=c.next;
    }
    return maybe;
  }
  //============================================================================
  // Set EVERYTHING to 'not used'
  public void setUnused() {
    Node c = root;
    while (c!=null) {
      c.M.used = false;
      c=c.next;
    }   
  }
  //============================================================================
  // Recursively generate a list of modules in order
  private int orderRecurse( Module M, Module[] order, int oCount) throws Exception {
    // Already placed in the order
    if (M.used) return oCount;
    
    // Depth first from the root: each module is placed before every module feeding it, and used
    // keeps it from being placed twice.
    order[oCount] = M;
    order[oCount].used = true;    
    oCount++;
    
    // now recurse down any 'in' modules
    for (int i=0;i<M.inputcount;i++) {
      Module iM = Const.proj.links.getLink(M, i);
      // Every declared input must be linked, or no order can be built.
      if (iM==null) throw new Exception("No Input on Module");
      oCount = orderRecurse( iM, order, oCount);
    }

    return oCount;
  }
  //============================================================================
  // Generate a list of modules in order
  public Module[] orderModules() throws Exception {
    // Clears used marks left by any earlier ordering.
    setUnused();
    Module[] order = new Module[ count() ];
    Module M = findRootModule();
    if (M==null) throw new Exception("Only ONE root module allowed");
    orderRecurse(M, order, 0);
    return order;    
  }
  //============================================================================
  public void load( BufferedReader f ) throws Exception {
    // Reads one module record after a MODULE: marker.
    Module M = new Module();
    M.load(f);
    add(M);
  }
  //============================================================================
  public void save( BufferedWriter f ) throws Exception {
    Node c = root;  // current
    while (c != null) {      
      f.write("MODULE:\n");
      c.M.save(f);
      c = c.next;
    }    
  }
  
}
