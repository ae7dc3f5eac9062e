/*
 * Drives the running program the way a user does and checks what it changes. start runs
 * R4Construct.main once for the whole class, and every test gets a fresh Const.proj. Each test
 * then presses tool buttons or sends synthetic mouse events to the Design content pane, and checks
 * the modules, the links, the Functions rows or the status text. The windows are shared by all
 * tests, so each test sets the mode it needs rather than relying on an earlier one.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

//==============================================================================
// The three windows as R4Construct.main joins them, driven as a user does.
//==============================================================================
public class DesignTest {

  /**
   * The windows opened here stay open and are reused by every test in the class.
   */
  @BeforeClass public static void start() throws Exception {
    R4Construct.main(new String[0]);
  }

  /**
   * A new project per test keeps modules placed by earlier tests from being hit by clicks or
   * counted.
   */
  @Before public void setUp() { Const.proj = new Project(); }

  // Sends a mouse event to the Design canvas, on the event thread.
  static void mouse( int id, int x, int y ) throws Exception {
    Component c = Const.winDesign.getContentPane();
    // invokeAndWait blocks until the event has been handled, so the asserts that follow already
    // see its effect. The arguments give time 0, no modifiers, a click count of 1, no popup
    // trigger and the left button.
    SwingUtilities.invokeAndWait(() -> c.dispatchEvent(
	new MouseEvent(c, id, 0, 0, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  /**
   * A press at the start, a single drag step to the end and a release there make up the shortest
   * sequence that a drag handler sees as a complete drag.
   */
  static void drag( int x0, int y0, int x1, int y1 ) throws Exception {
    mouse(MouseEvent.MOUSE_PRESSED, x0, y0);
    mouse(MouseEvent.MOUSE_DRAGGED, x1, y1);
    mouse(MouseEvent.MOUSE_RELEASED, x1, y1);
  }

  @Test public void startShowsThreeWindowsApart() {
    JFrame[] w = { Const.winDesign, Const.winTools, Const.winFunc };
    // Because j starts at i+1, each pair of windows is compared only once, which makes three pairs
    // for three windows.
    for (int i=0;i<w.length;i++) {
      assertTrue(w[i].isShowing());
      for (int j=i+1;j<w.length;j++)
	assertFalse(w[i].getBounds().intersects(w[j].getBounds()));
    }
  }

  @Test public void toolButtonsSetDesignMode() {
    JButton[] b = { Const.winTools.bMove, Const.winTools.bAdd,
		    Const.winTools.bRemove, Const.winTools.bJoin };
    String[] status = { "Click and Drag to move modules...", "Click to add a module...",
			"Click to remove a module...", "Drag between two red boxes to join modules..." };
    for (int i=0;i<b.length;i++) {
      // doClick runs the listeners before it returns, so the status can be checked right away.
      b[i].doClick();
      assertEquals(status[i], Const.winDesign.status);
    }
  }

  @Test public void moveDragsModuleAndShowsItsFunctions() throws Exception {
    Module rot = ProjectTest.mod("Rotate.properties", 100, 100);
    Const.winDesign.setMode(WinDesign.MODE_MOVE);
    // The press at 110,110 falls on the module placed at 100,100. The test expects its position to
    // become the release point itself, 200,150, not the point shifted by the 10-pixel grab offset.
    drag(110, 110, 200, 150);
    assertEquals("200,150", rot.pos.toString());
    // Moving a module also selects it, so the Functions window lists its placeholders. Rotate has
    // one, and the label shows it.
    assertEquals("$SPEED", ((JLabel)Const.winFunc.rows.getComponent(0)).getText());

    // What is typed is the module's value at once.
    JTextField field = (JTextField)Const.winFunc.rows.getComponent(1);
    assertEquals("1.0", field.getText());
    // Setting the text fires the field's document listener, which writes the text into the
    // module's idFunc entry.
    field.setText("2.5");
    assertEquals("2.5", rot.idFunc[0]);

    // A press on empty canvas in move mode clears the Functions rows.
    mouse(MouseEvent.MOUSE_PRESSED, 400, 400);
    assertEquals(0, Const.winFunc.rows.getComponentCount());
  }

  @Test public void joinLinksOutputToInputOnce() throws Exception {
    Module sph = ProjectTest.mod("Sphere.properties", 100, 100);	// output at 140,100
    Module sph2 = ProjectTest.mod("Sphere.properties", 100, 300);	// output at 140,300
    Module rot = ProjectTest.mod("Rotate.properties", 300, 200);	// input at 260,172
    Const.winDesign.setMode(WinDesign.MODE_JOIN);
    // The drag runs from the input to the output, so the join is expected to work in either
    // direction.
    drag(260, 172, 140, 100);	// input to output
    assertSame(sph, Const.proj.links.getLink(rot, 0));
    // This input is already taken, so the second join must leave the first link in place.
    drag(140, 300, 260, 172);	// output to an input already linked
    assertSame(sph, Const.proj.links.getLink(rot, 0));
    assertFalse(Const.proj.links.linkTo(sph2, -1));
  }

  @Test public void removeDropsModuleOrIOLinks() throws Exception {
    Module sph = ProjectTest.mod("Sphere.properties", 100, 100);
    Module rot = ProjectTest.mod("Rotate.properties", 300, 100);	// input at 260,72
    Module rot2 = ProjectTest.mod("Rotate.properties", 300, 300);
    Const.proj.links.add(sph, rot, 0);
    Const.proj.links.add(sph, rot2, 0);
    Const.winDesign.setMode(WinDesign.MODE_REMOVE);
    // A press on rot's input box removes only the link into that input. The module itself and the
    // link into rot2 stay, so all three modules remain.
    mouse(MouseEvent.MOUSE_PRESSED, 260, 72);
    assertNull(Const.proj.links.getLink(rot, 0));
    assertSame(sph, Const.proj.links.getLink(rot2, 0));
    assertEquals(3, Const.proj.mods.count());

    // A press on a module's body removes the module together with every link that leaves it.
    mouse(MouseEvent.MOUSE_PRESSED, 100, 100);
    assertNull(Const.proj.mods.get(sph.n));
    assertNull(Const.proj.links.getLink(rot2, 0));
  }
}
