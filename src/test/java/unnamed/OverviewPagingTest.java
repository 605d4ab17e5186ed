/*
 * Checks paging in the overview with ten stored pages. One view holds nine, the next corner moves
 * the offset to the tenth page, and the previous corner returns to zero. Tapping the first cell of
 * the second view opens page ten.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OverviewPagingTest {

  @Test
  public void nextCornerShowsTheTenthPageOnwardsAndPreviousGoesBack() throws Exception {
    Phone.start(true);
    NoteCanvas canvas = (NoteCanvas) Phone.waitFor(NoteCanvas.class);
    // Page i gets i strokes, so a stroke count identifies which page was opened.
    for (int i = 1; i <= 10; i++) {
      StrokePage page = new StrokePage();
      for (int j = 0; j < i; j++) {
        page.addStroke(new Stroke(100, 100, 110, 100));
      }
      PageStore.add(page);
    }
    Phone.tap(canvas, 168, 24);
    assertEquals(9, Phone.field(canvas, "pageLimit"));
    Phone.tap(canvas, 336, 620);
    assertEquals(9, Phone.field(canvas, "pageOffset"));
    Phone.tap(canvas, 24, 620);
    assertEquals(0, Phone.field(canvas, "pageOffset"));
    Phone.tap(canvas, 336, 620);
    Phone.tap(canvas, 60, 48 + 90);
    assertEquals(10, Phone.field(canvas, "pageNumber"));
    assertEquals(10, Phone.strokes(Phone.page(canvas)));
  }
}
