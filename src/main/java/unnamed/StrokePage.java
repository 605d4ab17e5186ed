/*
 * Holds one page's line strokes in drawing order, together with the page number it is stored under
 * (-1 until set). Strokes are added while drawing and removed by undo, erasing or clearing. A page
 * is serialized as a stroke count followed by each stroke, and drawn either full size or as a
 * one-third thumbnail.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StrokePage {

  private Vector strokes = new Vector();
  public int pageNumber = -1;

  public final void addStroke(Stroke stroke) {
    strokes.addElement(stroke);
  }

  private int strokeCount() {
    return strokes.size();
  }

  private Stroke getStroke(int index) {
    return (Stroke) strokes.elementAt(index);
  }

  /**
   * A stroke is removed when either end lies within 20 px of the point (squared distance under
   * 400). The index is not advanced after a removal, because the next stroke has moved into slot
   * i. Returns whether anything was removed.
   */
  public final boolean eraseNear(int x, int y) {
    int sizeBefore = strokes.size();

    int i = 0;
    while (i < strokes.size()) {
      Stroke s = getStroke(i);
      int squaredDistance = (x - s.startX) * (x - s.startX) + (y - s.startY) * (y - s.startY);
      if (squaredDistance < 400) {
        strokes.removeElementAt(i);
        continue;
      }

      squaredDistance = (x - s.endX) * (x - s.endX) + (y - s.endY) * (y - s.endY);
      if (squaredDistance < 400) {
        strokes.removeElementAt(i);
        continue;
      }

      i++;
    }

    if (sizeBefore != strokes.size()) {
      return true;
    }

    return false;
  }

  public final Stroke popStroke() {
    Stroke obsolete = null;
    // Returns null on an empty page; callers check for it.
    if (strokes.size() > 0) {
      obsolete = (Stroke) strokes.elementAt(strokes.size() - 1);
      strokes.removeElementAt(strokes.size() - 1);
    }
    return obsolete;
  }

  public final void clear() {
    strokes.removeAllElements();
  }

  public static StrokePage readPage(DataInputStream dis) throws IOException {
    StrokePage page = new StrokePage();

    // pageNumber is not part of the stream, so a read page keeps -1 unless the caller sets it.
    int count = dis.readInt();
    for (int i = 0; i < count; i++) {
      page.addStroke(Stroke.read(dis));
    }

    return page;
  }

  public static void writePage(DataOutputStream dos, StrokePage page) throws IOException {
    dos.writeInt(page.strokeCount());
    for (int i = 0; i < page.strokeCount(); i++) {
      Stroke.write(dos, page.getStroke(i));
    }
  }

  public final void drawStrokes(Graphics g) {
    for (int i = 0; i < strokeCount(); i++) {
      Stroke stroke = getStroke(i);
      g.drawLine(stroke.startX, stroke.startY, stroke.endX, stroke.endY);
    }
  }

  public final void drawThumbnail(Graphics g, int xOffset, int yOffset) {

    Font numberFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    g.setFont(numberFont);
    g.setColor(170, 170, 170);
    g.drawString("[" + pageNumber + "]", xOffset + 114, yOffset + 174, Graphics.BOTTOM | Graphics.RIGHT);

    g.setColor(136, 136, 136);
    g.drawRect(xOffset, yOffset, 118, 178);

    for (int i = 0; i < strokeCount(); i++) {
      Stroke stroke = getStroke(i);

      // Coordinates are divided by three and moved up past the 48 px toolbar, so a page fits a
      // 118x178 cell; for example, (300, 348) maps to (xOffset+100, yOffset+100).
      int x1 = xOffset + stroke.startX / 3;
      int x2 = xOffset + stroke.endX / 3;
      int y1 = yOffset + (stroke.startY - 48) / 3;
      int y2 = yOffset + (stroke.endY - 48) / 3;

      g.drawLine(x1, y1, x2, y2);
    }
  }
}
