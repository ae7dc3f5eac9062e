//==============================================================================
//==============================================================================
class Pt {
  public int x,y;
  Pt() { x=0;y=0; }
  Pt( int x0, int y0 ) { x=x0;y=y0;  }
  
  Pt add( int a, int b ) {
    return new Pt( x+a,y+b );
  }
  
  int dist( Pt p ) {
    // Euclidean distance truncated to an int, e.g. (0,0) to (3,4) gives 5 and to (1,1) gives 1.
    return (int)Math.sqrt(((p.x-x)*(p.x-x))+((p.y-y)*(p.y-y)));
  }
  
  public String toString() {
    return ""+x+","+y;
  }  
  /**
   * Parses the "x,y" form that toString writes.
   */
  public static Pt fromString( String s ) throws Exception {
    String[] c = s.split(",");
    Pt P = new Pt();
    P.x = Integer.parseInt(c[0]);
    P.y = Integer.parseInt(c[1]);
    return P;
  }
  
}
