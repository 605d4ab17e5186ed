/*
 * Checks that a drag between the top and bottom bars adds one stroke per segment, while drags that
 * run into a bar add none.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DrawTest {

  @Test
  public void dragBetweenTheBarsAddsStrokesAndNoneOverTheBars() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 120, 110, 140, 130);
    assertEquals(2, Phone.strokes(Phone.page(canvas)));
    // One drag runs up into the top bar and the next down into the bottom bar; neither may add a
    // stroke.
    Phone.drag(canvas, 100, 100, 100, 30, 120, 20);
    Phone.drag(canvas, 100, 500, 100, 600, 120, 620);
    assertEquals(2, Phone.strokes(Phone.page(canvas)));
  }
}
