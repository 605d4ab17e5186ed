/*
 * Checks the overview once pages exist. It reports a limit of three, a tap on an empty cell keeps
 * overview mode 1, and a tap on a filled cell returns to drawing mode 0 on that page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverviewTest {

  @Test
  public void showsStoredPagesOpensATappedOneAndIgnoresEmptyCells() throws Exception {
    NoteCanvas canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 110, 100);
    // Each next tap stores the current page, so pages one and two hold one and two strokes and a
    // third page is open.
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100, 120, 100);
    Phone.tap(canvas, 288, 620);
    Phone.tap(canvas, 168, 24);
    assertEquals(3, Phone.field(canvas, "pageLimit"));

    Phone.tap(canvas, 180, 48 + 270);
    assertEquals(1, Phone.field(canvas, "mode"));
    Phone.tap(canvas, 180, 48 + 90);
    assertEquals(0, Phone.field(canvas, "mode"));
    assertEquals(2, Phone.field(canvas, "pageNumber"));
    assertEquals(2, Phone.strokes(Phone.page(canvas)));
  }
}
