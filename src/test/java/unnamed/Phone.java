package unnamed;

import static org.junit.Assert.assertTrue;

import it.evdano.ScratchPad;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Starts the real MIDlet in MicroEmulator, headless with a memory record store (once a JVM), and
 * reads the screens' state for the tests.
 */
final class Phone {

  static ScratchPad midlet;

  /** Starts the MIDlet and ends its splash early; storeExists makes "SCRATCH" as a former run had. */
  static Displayable start(boolean storeExists) throws Exception {
    Headless.main(new String[] {"--rms", "memory", "--resizableDevice", "360", "640",
        "--appclassloader", "system", "it.evdano.ScratchPad"});
    midlet = (ScratchPad) MIDletBridge.getCurrentMIDlet();
    Displayable splash = waitFor(SplashScreen.class);
    if (storeExists) {
      RecordStore.openRecordStore("SCRATCH", true).closeRecordStore();
    }
    synchronized (splash) {
      splash.notify();
    }
    return splash;
  }

  /** Starts on a new store and agrees to the licence. */
  static NoteCanvas canvas() throws Exception {
    start(false);
    LicenseScreen licence = (LicenseScreen) waitFor(LicenseScreen.class);
    licence.commandAction(command("I Agree"), licence);
    return (NoteCanvas) waitFor(NoteCanvas.class);
  }

  static Displayable current() {
    return Display.getDisplay(midlet).getCurrent();
  }

  static Displayable waitFor(Class type) throws InterruptedException {
    for (int i = 0; i < 1000 && !type.isInstance(current()); i++) {
      Thread.sleep(10);
    }
    assertTrue(type.getName() + " expected, shown: " + current(), type.isInstance(current()));
    return current();
  }

  /** The command with this label on the current screen, as the host's soft keys offer it. */
  static Command command(String label) {
    Vector commands = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrentUI()
        .getCommandsUI();
    for (int i = 0; i < commands.size(); i++) {
      Command command = ((CommandUI) commands.elementAt(i)).getCommand();
      if (command.getLabel().equals(label)) {
        return command;
      }
    }
    throw new AssertionError("no " + label + " on " + current());
  }

  static void tap(NoteCanvas canvas, int x, int y) {
    canvas.pointerPressed(x, y);
    canvas.pointerReleased(x, y);
  }

  /** Presses at the first point, drags through the others and releases at the last. */
  static void drag(NoteCanvas canvas, int... xy) {
    canvas.pointerPressed(xy[0], xy[1]);
    for (int i = 2; i < xy.length; i += 2) {
      canvas.pointerDragged(xy[i], xy[i + 1]);
    }
    canvas.pointerReleased(xy[xy.length - 2], xy[xy.length - 1]);
  }

  static Object field(Object owner, String name) throws Exception {
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  static StrokePage page(NoteCanvas canvas) throws Exception {
    return (StrokePage) field(canvas, "page");
  }

  static int strokes(StrokePage page) throws Exception {
    return ((Vector) field(page, "strokes")).size();
  }

  static int stored(int pageNumber) throws Exception {
    return strokes(PageStore.load(pageNumber));
  }
}
