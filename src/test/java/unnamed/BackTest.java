/*
 * Checks that tapping the back slot after drawing stores the page, brings up the about screen and,
 * once that screen is woken, ends the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class BackTest {

  @Test
  public void backSavesShowsTheAboutScreenAndQuits() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    // Three points make two segments, so two strokes are expected in record one.
    Phone.drag(canvas, 100, 100, 120, 110, 140, 130);
    Phone.tap(canvas, 24, 24);
    assertEquals(2, Phone.stored(1));
    AboutScreen about = (AboutScreen) Phone.waitFor(AboutScreen.class);
    // notify needs the object's monitor, as the splash wake-up in Phone.start also does.
    synchronized (about) {
      about.notify();
    }
    // Polls up to 800 times at 10 ms, about eight seconds, for the bridge to stop reporting this
    // MIDlet.
    for (int i = 0; i < 800 && MIDletBridge.getCurrentMIDlet() == Phone.midlet; i++) {
      Thread.sleep(10);
    }
    assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
  }
}
