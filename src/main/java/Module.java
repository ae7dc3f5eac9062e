/*
 * Describes one module placed in the design: its template comes from a properties file under the
 * module directory, while its position, number and function values are kept per instance. loadFile
 * fills the name, icon, input count and function defaults; load and save read and write the
 * per-instance fields in one fixed line order. Drawing and hit tests share the IO geometry from
 * getIO, where -1 is the output on the right and 0 upward are inputs on the left. replaceText
 * turns a template string into output text and needs idInput, idModule and idVar filled in
 * beforehand.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.imageio.ImageIO;

//==============================================================================
//==============================================================================
class Module {
  public String NAME = "[NO NAME]";
  public String filename;
  public int n 	  = -1;	 /** Index - IMPORTANT as is used for linking etc, so must be saved */
  public Pt 	pos = new Pt();  /** Position in visual workspace */
  public int 	IOnum;	/** Used temporarily when querying Mouse Position */
  public boolean used; /** Used temporarily when building R4 e.g. orderModules */
  public int 	inputcount;
  
  Properties	props;
  
  Image    icon;
  String[] idInput;   /** Input IDs that match up with function vars */
  String[] idModule;  /** Construct 'bodies' of modules in constructor */
  String[] idVar;
  String[] idFunc;

  Module() {
    pos.x = 64;
    pos.y = 64;
  }
  
  //============================================================================
  public void loadFile(String S) throws Exception {
    filename = S;
    props = new Properties();
    
    try (FileInputStream in = new FileInputStream( new File(
	Const.MODULEDIR+filename)  )) {
      props.load(in);
    }
    NAME = getPropS( "NAME", "[NO NAME]" );    
    
    icon = ImageIO.read(new File(Const.MODULEDIR+getPropS("ICON","unknown.png")));
      
    inputcount = getPropI( "INPUT_C", 0 );
    idFunc = new String[ getPropI( "FUNC_C", 0 ) ];
    // Each function starts from its FUNC_k_DEF value, k counting from 1; load may then overwrite
    // these with saved values.
    for (int i=0;i<idFunc.length;i++)
      idFunc[i] = getPropS("FUNC_"+(i+1)+"_DEF", "" );  
  }  
  //============================================================================
  public void draw( Graphics gr ) {
    gr.setColor(Color.BLACK);
    gr.drawImage( icon, pos.x-32,pos.y-32, null);
    gr.drawRect( pos.x-32,pos.y-32, 64,64);
    gr.drawString(NAME, pos.x-32,pos.y-35);

    // Draw IO
    gr.setColor(Color.RED);    
    // Starts at -1 so the output box is drawn as well as each input box.
    for (int i=-1;i<inputcount;i++) {
      Pt p = getIO(i);
      gr.drawRect( p.x-3,p.y-3, 6,6);
    }
  }
  //============================================================================
  public String getPropS( String name, String def ) {
    return props.getProperty(name, def );  
  }
  //============================================================================
  public int getPropI( String name, int def ) {
    int i=def;
    // A missing key or a value that isn't an integer both give def.
    try {i = Integer.parseInt( getPropS(name, def+"") );} catch (Exception e) { }
    return i;
  }
  //============================================================================
  // Is a coordinate in the Module's area?
  public boolean inArea( Pt P ) {
    // True when P lies strictly within 32 pixels of pos on both axes, which is the 64 by 64 box
    // drawn around the icon.
    return (pos.x > (P.x-32)) && (pos.y > (P.y-32)) &&
    	   (pos.x < (P.x+32)) && (pos.y < (P.y+32));    
  }
  //============================================================================
  // Is near a module IO
  public boolean nearIO( Pt P ) {
    for (int i=-1;i<inputcount;i++) {
      // The output is tested first, and the first IO whose truncated distance is under 4 wins;
      // IOnum keeps it for the caller.
      if (P.dist(getIO(i))<4) {
        IOnum = i;
        return true;
      }
      
    }
    return false;    
  }
  //============================================================================
  // returns modules IO as a point (-1 = output, >=0 = input num)
  public Pt getIO( int id ) {
    // Inputs are stacked 12 pixels apart starting 28 above the centre, e.g. input 0 at pos.y-28
    // and input 2 at pos.y-4. Any id below -1 gives null.
    if (id==-1) return pos.add( 40,0  );  
    else if (id>=0) return pos.add( -40,(id*12)-28 );  
    return null;    
  }
  //============================================================================
  public void load( BufferedReader f ) throws Exception {
    loadFile( f.readLine() );
    n = Integer.parseInt( f.readLine() );
    pos = Pt.fromString( f.readLine() );   
    
    // The number of function lines read comes from FUNC_C in the module file loadFile just read,
    // so it must match what save wrote.
    for (int i=0;i<idFunc.length;i++)
       idFunc[i] = f.readLine();        
  }
  //============================================================================
  public void save( BufferedWriter f ) throws Exception {    
    f.write(filename+"\n");
    f.write(n+"\n");
    f.write(pos.toString()+"\n");

    for (int i=0;i<idFunc.length;i++)
       f.write(""+idFunc[i]+"\n");    
  }
  //============================================================================
  public String replaceText(String Key) throws Exception {
    String val = getPropS( Key, "[ERROR]" );
    // A template whose text is literally [ERROR] is treated as missing too.
    if (val.equals("[ERROR]")) throw new Exception("Key ["+Key+"] not found");
    
    int cnt, i, j;
    String k;
    
    // Handle inputs to module
    cnt = getPropI( "INPUT_C", 0 );
    for (i=0;i<cnt;i++) {
      k = getPropS( "INPUT_"+(i+1), "[ERROR]" );
      j = val.indexOf( k );
      // Every occurrence is replaced and the search resumes after the inserted text, e.g. k "X" in
      // "a=X+X" with idInput[0] "V0" gives "a=V0+V0". The later passes below also scan text
      // inserted by earlier ones.
      while (j>=0) {
        val = val.substring(0,j) + idInput[i] +
              val.substring(j+k.length(),val.length());        
	j = val.indexOf( k, j+idInput[i].length() );
      }
    }
    // handle modules in this module
    cnt = getPropI( "MODULE_C", 0 );
    for (i=0;i<cnt;i++) {
      k = getPropS( "MODULE_"+(i+1), "[ERROR]" );
      j = val.indexOf( k );
      while (j>=0) {
        val = val.substring(0,j) + idModule[i] +
              val.substring(j+k.length(),val.length());        
	j = val.indexOf( k, j+idModule[i].length() );
      }
    }
    
    // handle variables in this module
    cnt = getPropI( "VAR_C", 0 );
    for (i=0;i<cnt;i++) {
      k = getPropS( "VAR_"+(i+1), "[ERROR]" );
      j = val.indexOf( k );
      while (j>=0) {
        val = val.substring(0,j) + idVar[i] +
              val.substring(j+k.length(),val.length());        
	j = val.indexOf( k, j+idVar[i].length() );
      }
    }
    
    // handle functions in this module
    cnt = getPropI( "FUNC_C", 0 );
    for (i=0;i<cnt;i++) {
      k = getPropS( "FUNC_"+(i+1), "[ERROR]" );
      j = val.indexOf( k );
      while (j>=0) {
        val = val.substring(0,j) + idFunc[i] +
              val.substring(j+k.length(),val.length());        
	j = val.indexOf( k, j+idFunc[i].length() );
      }
    }
    
    return val;    
  }  
  //============================================================================

}
