/*
 * Holds the design's module and link lists, moves them to and from disk, and writes the generated
 * scene text. The source file is a sequence of MODULE: and LINK: headers, each followed by the
 * lines the matching list's load consumes. buildR4 orders the modules, hands out unique names,
 * wires each input to a name from the module feeding it, then emits each section by expanding the
 * modules' templates.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;

//==============================================================================
//==============================================================================
public class Project {
  public ListModule mods = new ListModule();
  public ListLink   links= new ListLink();  
  
  public String modName 	= "R4 Test Scene";
  public String modAuthor	= "Alex Sample";
  
  //============================================================================
  public void loadFile( String filename ) throws Exception {
    
    
    try (BufferedReader f = new BufferedReader(new FileReader(filename))) {

      String l = f.readLine();
      while (l!=null) {
        // After a header the list reads the record's own lines; any other line is skipped.
        if (l.equals("MODULE:")) mods.load(f);
        if (l.equals("LINK:")) links.load(f);
        l = f.readLine();      
      }
    }
  }
  //============================================================================
  public void saveFile( String filename ) throws Exception {
    try (BufferedWriter f = new BufferedWriter(new FileWriter(filename))) {

      // Modules are written before links so that, on load, the module numbers named by each link
      // already resolve.
      mods.save(f);
      links.save(f);
    
    }
  }
  //============================================================================
  public void buildR4( String filename ) throws Exception {
    try (BufferedWriter f = new BufferedWriter(new FileWriter(filename))) {
      int m,i,cnt,n;
      String s;
    
      // The scene block holds the name, author and every module's SEC_MODULE lines, and is closed
      // after that loop below.
      f.write("SCENE (\n");

      f.write(" \"name\" = \""+modName+"\";\n");
      f.write(" \"author\" = \""+modAuthor+"\";\n");

      // First order modules
      Module[] modules = Const.proj.mods.orderModules();
    
      // Assign names to modules
      n=0;
      for (m=0;m<modules.length;m++) {
        cnt = modules[m].getPropI( "MODULE_C", 0 );      
        modules[m].idModule = new String[cnt];
        // Names are numbered across all modules, e.g. MODULE_C of 2 then 1 gives MOD0 and MOD1,
        // then MOD2.
        for (i=0;i<cnt;i++) modules[m].idModule[i] = "MOD"+(n++);
      }
      // Assign names to variables
      n=0;
      for (m=0;m<modules.length;m++) {
        cnt = modules[m].getPropI( "VAR_C", 0 );      
        modules[m].idVar = new String[cnt];
        for (i=0;i<cnt;i++) modules[m].idVar[i] = "V"+(n++);
      }
      // Assign module inputs (IMPORTANT this happens last as it needs other
      // variables to be assigned)
      for (m=0;m<modules.length;m++) {
        cnt = modules[m].getPropI( "INPUT_C", 0 );
        modules[m].idInput = new String[cnt];
        for (i=0;i<cnt;i++) {
          Module M = Const.proj.links.getLink(modules[m], i);
          if (M==null) 
              throw new Exception("No input to module ["+modules[m].NAME+"]");
          // Each input takes the last module name of the module linked into it, which is why names
          // are assigned first.
          modules[m].idInput[i] = M.idModule[M.idModule.length-1];	// last module
        }      
      } 
        
      // Write module definitions
      for (m=modules.length-1;m>=0;m--) {
        // Modules are visited in reverse of orderModules' order, so the root, which that order
        // puts first, comes last in each section.
        f.write(" // "+modules[m].NAME+"\n");
        cnt = modules[m].getPropI( "SEC_MODULE_C", 0 );
        for (i=1;i<=cnt;i++) {	
	  s = modules[m].replaceText( "SEC_MODULE_"+i );
	  f.write(" " + s + "\n");
        }
      }
      f.write(")\n\n");

      for (m=modules.length-1;m>=0;m--) {
        cnt = modules[m].getPropI( "SEC_VAR_C", 0 );
        // The name header appears only for modules that have lines in this section, unlike the
        // scene section above.
        if (cnt>0) f.write("// "+modules[m].NAME+"\n");
        for (i=1;i<=cnt;i++) {	
	  s = modules[m].replaceText( "SEC_VAR_"+i );
	  f.write(s+"\n");
        }
      }
      f.write("\n\n");    

      f.write("void init() {\n");
      for (m=modules.length-1;m>=0;m--) {
        cnt = modules[m].getPropI( "SEC_INIT_C", 0 );
        if (cnt>0) f.write(" // "+modules[m].NAME+"\n");
        for (i=1;i<=cnt;i++) {	
	  s = modules[m].replaceText( "SEC_INIT_"+i );
	  f.write(" "+s+"\n");
        }
      }
      f.write("}\n\n");    
    
      f.write("void reset() {\n");
      for (m=modules.length-1;m>=0;m--) {
        cnt = modules[m].getPropI( "SEC_RESET_C", 0 );
        if (cnt>0) f.write(" // "+modules[m].NAME+"\n");
        for (i=1;i<=cnt;i++) {	
	  s = modules[m].replaceText( "SEC_RESET_"+i );
	  f.write(" "+s+"\n");
        }
      }
      f.write("}\n\n");    
    
      f.write("void render() {\n");
      for (m=modules.length-1;m>=0;m--) {
        cnt = modules[m].getPropI( "SEC_RENDER_C", 0 );
        if (cnt>0) f.write(" // "+modules[m].NAME+"\n");
        for (i=1;i<=cnt;i++) {	
	  s = modules[m].replaceText( "SEC_RENDER_"+i );
	  f.write(" "+s+"\n");
        }
      }
      f.write("}\n\n");    
    
    }
  }  
  //============================================================================
  public void onExit() {
    try {
      System.out.println("Saving...");
      // If saving throws, the build is skipped and the exception is only printed.
      saveFile("backup.r4src");
      System.out.println("R4ing...");
      buildR4("result.r4");
    } catch (Exception e) {
      e.printStackTrace();
    }    
  }
  //============================================================================
}
