/*
 * Checks that next stores the drawn page and opens an empty page two, and that two previous taps
 * return to page one with its two strokes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PagesTest {

  @Test
  public void nextSavesAndShowsABlankPageAndPreviousBringsItBack() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 120, 110, 140, 130);
    Phone.tap(canvas, 288, 620);
    assertEquals(2, Phone.stored(1));
    assertEquals(2, Phone.field(canvas, "pageNumber"));
    assertEquals(0, Phone.strokes(Phone.page(canvas)));
    Phone.tap(canvas, 24, 620);
    Phone.tap(canvas, 24, 620);
    assertEquals(1, Phone.field(canvas, "pageNumber"));
    assertEquals(2, Phone.strokes(Phone.page(canvas)));
  }
}
