package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;

import org.junit.Test;

public class TearTest {

  private NoteCanvas canvas;

  /** Taps tear and answers the confirmation with the labelled command. */
  private void tear(String answer) throws Exception {
    Phone.tap(canvas, 120, 24);
    Alert confirm = (Alert) Phone.waitFor(Alert.class);
    canvas.commandAction(Phone.command(answer), confirm);
    Phone.waitFor(NoteCanvas.class);
  }

  @Test
  public void okMovesTheLaterPagesDownCancelKeepsThemAndANewPageIsOnlyCleared() throws Exception {
    canvas = Phone.canvas();
    Phone.drag(canvas, 100, 100, 110, 100);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100, 120, 100);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100, 120, 100, 130, 100);
    Phone.tap(canvas, 24, 620);

    tear("Cancel");
    assertEquals(2, Phone.stored(2));
    tear("Ok");
    assertEquals(1, Phone.stored(1));
    assertEquals(3, Phone.stored(2));
    assertEquals(0, Phone.stored(3));
    assertEquals(3, Phone.strokes(Phone.page(canvas)));

    Phone.tap(canvas, 288, 620);
    Phone.tap(canvas, 288, 620);
    Phone.drag(canvas, 100, 100, 110, 100);
    tear("Ok");
    assertEquals(0, Phone.strokes(Phone.page(canvas)));
    assertEquals(-1, Phone.page(canvas).pageNumber);
  }
}
