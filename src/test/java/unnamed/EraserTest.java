/*
 * Checks that after the eraser slot is tapped, a drag ending close to one stroke's end removes
 * that stroke and leaves the distant one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class EraserTest {

  @Test
  public void dragNearAStrokeEndRemovesItAndKeepsTheFarOnes() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 110, 100);
    Phone.drag(canvas, 300, 500, 310, 500);
    Phone.tap(canvas, 216, 24);
    // The release at 112,104 is a few pixels from the first stroke's end at 110,100, and far from
    // the stroke at 300,500.
    Phone.drag(canvas, 150, 150, 112, 104);
    StrokePage page = Phone.page(canvas);
    assertEquals(1, Phone.strokes(page));
    assertEquals(300, page.popStroke().startX);
  }
}
