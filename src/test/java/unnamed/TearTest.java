/*
 * Checks tearing page two of three. Cancel keeps the store, and Ok removes page two so page
 * three's strokes move to record two, with no thread left running. Tearing a page that was never
 * stored only clears it and leaves its number at -1.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.HashSet;
import java.util.Set;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class TearTest {

  private NoteCanvas canvas;

  /** Taps tear and answers the confirmation with the labelled command. */
  private void tear(String answer) throws Exception {
    // The confirmation alert's commands go to the canvas, so the answer is passed to
    // canvas.commandAction with the alert as the source.
    Phone.tap(canvas, 120, 24);
    Alert confirm = (Alert) Phone.waitFor(Alert.class);
    canvas.commandAction(Phone.command(answer), confirm);
    Phone.waitFor(NoteCanvas.class);
  }

  /** Whether a thread started since then still runs a second later, as a progress timer would. */
  private static boolean threadLeftSince(Set<Thread> before) throws InterruptedException {
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (!before.contains(thread)) {
        thread.join(1000);
        if (thread.isAlive()) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void okMovesTheLaterPagesDownAndEndsItsThreadsCancelKeepsThemAndANewPageIsOnlyCleared() throws Exception {
    canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 110, 100);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100, 120, 100);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100, 120, 100, 130, 100);
    // Pages one to three now hold one, two and three strokes, and previous shows page two.
    Phone.tap(canvas, 24, 620);

    tear("Cancel");
    assertEquals(2, Phone.stored(2));
    Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
    tear("Ok");
    assertFalse(threadLeftSince(before));
    // After Ok, record two holds the former page three, record three is empty, and the canvas
    // shows the three strokes.
    assertEquals(1, Phone.stored(1));
    assertEquals(3, Phone.stored(2));
    assertEquals(0, Phone.stored(3));
    assertEquals(3, Phone.strokes(Phone.page(canvas)));

    // Two next taps open a page past the stored ones, and tearing it must leave it empty with
    // number -1.
    Phone.tap(canvas, 288, 620);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100);
    tear("Ok");
    assertEquals(0, Phone.strokes(Phone.page(canvas)));
    assertEquals(-1, Phone.page(canvas).pageNumber);
  }
}
