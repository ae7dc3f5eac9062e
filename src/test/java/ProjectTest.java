/*
 * Tests module loading, saving and reloading a project, and building the scene text. Each test
 * runs against a fresh Const.proj. The helper mod places a shipped module the way Add does and is
 * also used by DesignTest. The helper wired builds a two-module chain with a changed value, so
 * that the saved and built output can be told apart from the defaults.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

//==============================================================================
// Module files, the project file and the build of the scene text.
//==============================================================================
public class ProjectTest {

  // A shipped module placed into the project, as Add does.
  static Module mod( String file, int x, int y ) throws Exception {
    Module M = new Module();
    M.loadFile(file);
    Const.proj.mods.add(M);
    // The position is set after the add, as the placed module is the one returned.
    M.pos = new Pt(x, y);
    return M;
  }

  // Sphere feeding Rotate, whose speed is set to 2.5.
  static Module wired() throws Exception {
    Module sph = mod("Sphere.properties", 10, 20);
    Module rot = mod("Rotate.properties", 30, 40);
    // Sphere is the source, rot the target, and 0 the index of rot's only input.
    Const.proj.links.add(sph, rot, 0);
    // Replacing the default 1.0 lets the save and build tests show that the edited value, not the
    // file default, is written.
    rot.idFunc[0] = "2.5";
    return rot;
  }

  @Before public void setUp() { Const.proj = new Project(); }

  @Test public void loadsShippedModule() throws Exception {
    Module M = mod("Rotate.properties", 0, 0);
    assertEquals("Rotate", M.NAME);
    assertEquals(1, M.inputcount);
    assertArrayEquals(new String[] { "1.0" }, M.idFunc);
    assertNotNull(M.icon);	// unknown.png, as Rotate names no ICON
  }

  @Test public void savedProjectReopensAsItWas() throws Exception {
    Module rot = wired();
    File f = File.createTempFile("proj", ".r4src");
    Const.proj.saveFile(f.getPath());

    Const.proj = new Project();
    Const.proj.loadFile(f.getPath());
    // The reloaded module is looked up by the saved module's number, so numbers must survive the
    // round trip.
    Module rot2 = Const.proj.mods.get(rot.n);
    assertEquals(2, Const.proj.mods.count());
    assertEquals("30,40", rot2.pos.toString());
    assertEquals("2.5", rot2.idFunc[0]);
    assertEquals("Sphere", Const.proj.links.getLink(rot2, 0).NAME);
    // Two modules were loaded, so the next one added must get number 2 and not reuse a loaded
    // number.
    assertEquals(2, mod("Sphere.properties", 0, 0).n);
  }

  /**
   * The timeout makes a build that never returns fail instead of hanging the run.
   */
  @Test(timeout = 10000) public void buildsSceneFromWiredModules() throws Exception {
    Module rot = wired();
    File f = File.createTempFile("result", ".r4");
    Const.proj.buildR4(f.getPath());
    // Rotate is the root and holds Sphere as its child. Its V0 starts at 0 in init and reset, and
    // each render adds the edited speed 2.5 to it.
    assertEquals("SCENE (\n \"name\" = \"R4 Test Scene\";\n \"author\" = \"Alex Sample\";\n"
	+ " // Sphere\n \"MOD1\" = SPHERE ( \"radius\" = 1.0; );\n"
	+ " // Rotate\n \"MOD0\" = ROTATE ( \"child\" = \"MOD1\"; );\n)\n\n"
	+ "// Rotate\nfloat V0;\n\n\n"
	+ "void init() {\n // Rotate\n V0 = 0;\n}\n\n"
	+ "void reset() {\n // Rotate\n V0 = 0;\n}\n\n"
	+ "void render() {\n // Rotate\n V0 = V0 + 2.5;\n MOD0.angle = V0;\n}\n\n",
	new String(Files.readAllBytes(f.toPath())));

    // The value is copied into the output as typed, and is not substituted a second time even when
    // it matches the placeholder.
    rot.idFunc[0] = "$SPEED";	// a value holding its own placeholder
    Const.proj.buildR4(f.getPath());
    assertTrue(new String(Files.readAllBytes(f.toPath())).contains(" V0 = V0 + $SPEED;\n"));
  }

  @Test public void refusesTwoRootsAndUnlinkedInput() throws Exception {
    String f = File.createTempFile("result", ".r4").getPath();
    mod("Sphere.properties", 0, 0);
    // Two unlinked Spheres are both roots, so the build must refuse.
    mod("Sphere.properties", 0, 0);
    try { Const.proj.buildR4(f); fail(); }
    catch (Exception e) { assertEquals("Only ONE root module allowed", e.getMessage()); }

    Const.proj = new Project();
    // A lone Rotate has an input with nothing linked to it.
    mod("Rotate.properties", 0, 0);
    try { Const.proj.buildR4(f); fail(); }
    catch (Exception e) { assertEquals("No Input on Module", e.getMessage()); }
  }
}
