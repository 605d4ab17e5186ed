/*
 * Checks that holding the undo slot keeps removing strokes while held and stops once it is
 * released.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UndoTest {

  @Test
  public void holdingUndoRemovesStrokesUntilTheRelease() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    // 101 points 2 px apart along y 300 make 100 strokes.
    int[] xy = new int[2 * 101];
    for (int i = 0; i <= 100; i++) {
      xy[2 * i] = 50 + 2 * i;
      xy[2 * i + 1] = 300;
    }
    Phone.drag(canvas, xy);
    StrokePage page = Phone.page(canvas);
    canvas.pointerPressed(270, 24);
    // Waits up to about two seconds for the first removal before releasing.
    for (int i = 0; i < 2000 && Phone.strokes(page) == 100; i++) {
      Thread.sleep(1);
    }
    canvas.pointerReleased(270, 24);
    // After a short settle the count is taken, and 200 ms later it must be unchanged.
    Thread.sleep(50);
    int left = Phone.strokes(page);
    assertTrue(left > 0);
    Thread.sleep(200);
    assertEquals(left, Phone.strokes(page));
  }
}
