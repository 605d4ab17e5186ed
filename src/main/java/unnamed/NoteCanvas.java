/*
 * Full-screen canvas for drawing on numbered pages that are kept in PageStore. In mode 0 it edits
 * one page: taps on the 48 px top toolbar or the bottom bar trigger actions, and drags elsewhere
 * add line strokes to the current StrokePage or erase strokes. In mode 1 it shows a 3x3 grid of
 * page thumbnails, and tapping a cell opens that page. Every page change saves the current page
 * first. Undo runs on a separate thread that pops strokes while the pointer stays down, until
 * pointerReleased stops it.
 */
package unnamed;

import it.evdano.ScratchPad;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public final class NoteCanvas
        extends GameCanvas
        implements Runnable, CommandListener {

  /**
   * Bounding box of the drawing since the last press, widened on each drag.
   */
  private int minX, minY;
  private int maxX, maxY;
  /**
   * 0 shows one page for drawing; 1 shows the overview of stored pages.
   */
  private int mode = 0;
  /**
   * 0 draws strokes on drag; 1 erases strokes that have an end point near the drag.
   */
  private int penMode = 0;
  private ScratchPad midlet;
  private Image toolbarImage;
  private Image cornerImage;
  private Image nextImage;
  private Image prevImage;
  private Image penImage;
  /**
   * Last drag point; -1 in both means the next drag only sets a start point, so no line joins
   * across toolbar taps, bars or page changes.
   */
  private int prevX;
  private int prevY;
  private StrokePage page;
  /**
   * Set on the UI thread and read by the undo thread in run; volatile makes the change made in
   * pointerReleased visible to that loop.
   */
  private volatile boolean undoing = false;
  private Command okCommand;
  private Command cancelCommand;
  private int pageNumber = 1;
  /**
   * Overview only: number of pages before the first thumbnail, moved in steps of 9.
   */
  private int pageOffset = 0;
  /**
   * Highest page number drawn on the current overview screen; taps on cells beyond it are ignored.
   */
  private int pageLimit = 0;
  private boolean hasMorePages = false;

  public NoteCanvas(ScratchPad midlet) {
    super(false);

    setFullScreenMode(true);

    try {
      toolbarImage = Image.createImage("/toolbar.png");
      cornerImage = Image.createImage("/corner.png");
      nextImage = Image.createImage("/next.png");
      prevImage = Image.createImage("/prev.png");
      penImage = Image.createImage("/pen.png");
    } catch (Exception x) {
    }

    this.midlet = midlet;

    try {
      // If the load fails, the new empty page keeps pageNumber -1, so savePage adds it instead of
      // updating it.
      page = PageStore.load(pageNumber);
    } catch (Exception e) {
      // create empty page
      page = new StrokePage();
    }

    okCommand = new Command("Ok", Command.OK, 1);
    cancelCommand = new Command("Cancel", Command.CANCEL, 2);
    redraw();
  }

  public final void pointerPressed(int x, int y) {
    if (mode == 0) {
      minX = x;
      minY = y;
      maxX = x;
      maxY = y;

      // check for the toolbar
      if (inRect(x, y, 0, 0, getWidth(), 48)) {
        // Toolbar buttons sit left to right as back, save, tear, overview, pen, undo (58 px wide)
        // and redraw, the others 48 px each; for example x=120 falls between 96 and 144 and asks
        // to tear.
        if (x < 48) {
          // Back
          savePage(false);
          midlet.bye();
        } else if (x > 48 && x < 96) {
          // save
          savePage(true);
        } else if (x > 96 && x < 144) {
          // tear
          showTearConfirm();
        } else if (x > 144 && x < 192) {
          // show overview
          toggleOverview();
        } else if (x > 192 && x < 240) {
          // pen
          togglePen();
        } else if (x > 240 && x < 298) {
          // undo
          undoing = true;
          // Undo runs on its own thread so this handler returns, and pointerReleased can then
          // clear undoing to stop the loop.
          new Thread(this).start();
        } else if (x > 298 && x < 346) {
          // redraw
          redraw();
        }

        prevX = -1;
        prevY = -1;
        return;
      }

      // next page
      if (inRect(x, y, getWidth() - 96, getHeight() - 48, getWidth() - 48, getHeight())) {
        nextPage();
        prevX = -1;
        prevY = -1;
        return;
      }

      // prev page
      if (inRect(x, y, 0, getHeight() - 48, 48, getHeight())) {
        previousPage();
        prevX = -1;
        prevY = -1;
        return;
      }

      // ignore tap in the bottom bar
      if (inRect(x, y, 0, getHeight() - 48, getWidth(), getHeight())) {
        // ignore
        prevX = -1;
        prevY = -1;
        return;
      }

      // Start point of a stroke; pointerDragged draws its first line from here.
      prevX = x;
      prevY = y;

    } else if (mode == 1) {
      // check for the toolbar
      if (inRect(x, y, 0, 0, getWidth(), 48)) {
        if (x < 48) {
          // Back
          savePage(false);
          midlet.bye();
        } else if (x > 48 && x < 96) {
          // save
          savePage(true);
        }
        // In the overview, only back, save and the overview button respond on the toolbar.
        if (x > 144 && x < 192) {
          // show overview
          toggleOverview();
        }
      } // next page
      else if (inRect(x, y, getWidth() - 48, getHeight() - 48, getWidth(), getHeight())) {
        nextPage();
      } // prev page
      else if (inRect(x, y, 0, getHeight() - 48, 48, getHeight())) {
        previousPage();
      } // open page
      else if (inRect(x, y, 0, 48, getWidth(), getHeight() - 48)) {
        // Cells are 120 px wide and 180 px tall, three per row. For example, with pageOffset 9, a
        // tap at (250, 250) gives row 1, column 2 and page 9+2+1+3 = 15.
        int row = (y - 48) / 180;
        int col = x / 120;
        int pageNum = pageOffset + col + 1 + row * 3;
        if (pageNum >= 1 && pageNum <= pageLimit) {
          loadPage(pageNum);
        }
      }
    }
  }

  public final void pointerReleased(int x, int y) {
    // Stops the undo loop and repaints the whole buffer from the page's stored strokes.
    undoing = false;
    redraw();
  }

  public final void pointerDragged(int x, int y) {
    if (mode == 0) {
      if (penMode == 0) {
        // Drags over the top toolbar or the bottom bar reset the start point, so a stroke does not
        // carry across them.
        if (y <= 48 || y >= getHeight() - 48) {
          // ignore ..
          prevY = -1;
          prevX = -1;
          return;
        }

        if (prevX < 0 && prevY < 0) {
          // ignore the first move...
          prevX = x;
          prevY = y;
          return;
        }

        // The line is drawn straight onto the off-screen buffer and also recorded, so redraw can
        // replay it later.
        Graphics g = this.getGraphics();
        g.setColor(0);
        g.drawLine(prevX, prevY, x, y);

        page.addStroke(new Stroke(prevX, prevY, x, y));

        prevX = x;
        prevY = y;

        if (x < minX) {
          minX = x;
        }

        if (x > maxX) {
          maxX = x;
        }

        if (y < minY) {
          minY = y;
        }

        if (y > maxY) {
          maxY = y;
        }

        this.flushGraphics(minX, minY, maxX, maxY);
      } else {
        // erase
        if (page.eraseNear(x, y)) {
          redraw();
          this.flushGraphics();
        }
      }
    }
  }

  private void togglePen() {
    if (penMode == 0) {
      penMode = 1;
    } else {
      penMode = 0;
    }
    redraw();
  }

  /**
   * Rebuilds the whole buffer from state: white background, toolbar, pen marker, then either the
   * single page with its controls or the overview grid.
   */
  private void redraw() {
    Graphics g = this.getGraphics();

    Font pageNumFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    // clear the canvas
    g.setColor(255, 255, 255);
    g.fillRect(0, 0, this.getWidth(), this.getHeight());

    // the toolbar
    g.drawImage(toolbarImage, 0, 0, Graphics.TOP | Graphics.LEFT);

    // the pen mode select
    if (penMode == 1) {
      // The pen image covers the pen button at x=192 to show that erase mode is on.
      g.drawImage(penImage, 192, 0, Graphics.TOP | Graphics.LEFT);
    }

    // the page ...
    if (mode == 0) {
      // prev
      if (pageNumber > 1) {
        g.drawImage(prevImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      }

      // next
      g.drawImage(nextImage, this.getWidth() - 48, this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

      // corner
      g.drawImage(cornerImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

      // show the page number
      g.setColor(0, 0, 0);
      g.setFont(pageNumFont);
      g.drawString(pageNumber + "", this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);

      // the page strokes
      page.drawStrokes(g);
    } else if (mode == 1) {
      // Loads up to nine pages after pageOffset, and the first load that throws ends the grid. For
      // example, with pageOffset 0, if loading page 6 throws, pageLimit becomes 5 and no next
      // arrow is shown.
      int pn = 0;
      g.setColor(0, 0, 0);
      g.setFont(pageNumFont);
      try {
        for (int i = 0; i < 3; i++) {
          for (int j = 0; j < 3; j++) {
            int xOffset = j * 120;
            int yOffset = 52 + i * 180;
            pn = pageOffset + j + 1 + i * 3;
            StrokePage otherPage = PageStore.load(pn);

            otherPage.drawThumbnail(g, xOffset, yOffset);
            pageLimit = pn;
          }
        }

        // After a full grid, trying to load page pn+1 decides whether the next arrow is drawn and
        // whether nextPage may move on.
        try {
          PageStore.load(pn + 1);
          g.drawImage(nextImage, this.getWidth(), this.getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
          hasMorePages = true;
        } catch (Exception e) {
          hasMorePages = false;
        }
      } catch (Exception e) {
        // last page has been read
        pageLimit = pn - 1;
        hasMorePages = false;
      }

      if (pageOffset > 0) {
        g.drawImage(prevImage, 0, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
      }
    }

    this.flushGraphics();
  }

  private void eraseLastStroke() {
    // The popped line is painted white on the buffer instead of repainting everything; the redraw
    // in pointerReleased later rebuilds any strokes it crossed.
    Stroke obsolete = page.popStroke();
    if (obsolete != null) {
      Graphics g = this.getGraphics();
      g.setColor(255, 255, 255);
      g.drawLine(obsolete.startX, obsolete.startY, obsolete.endX, obsolete.endY);
      this.flushGraphics();
    }
  }

  private void loadPage(int pageNum) {
    // Mode is set to 0 before savePage, whose redraw then draws page mode rather than the grid.
    mode = 0;
    savePage(false);
    this.pageNumber = pageNum;
    try {
      page = PageStore.load(pageNum);
      redraw();
    } catch (Exception e) {
      page = new StrokePage();
      redraw();
    }
  }

  /**
   * Goes forward one page, or one overview screen.
   *
   * @return whether a stored page or overview screen was shown
   */
  private boolean nextPage() {
    if (mode == 0) {
      savePage(false);
      // Going past the last stored page gives a new empty page, which a later savePage adds to the
      // store.
      pageNumber++;
      try {
        page = PageStore.load(pageNumber);
        redraw();
        return true;
      } catch (Exception e) {
        page = new StrokePage();
        redraw();
        // false tells the caller that the page shown is new rather than loaded.
        return false;
      }
    } else if (mode == 1) {
      if (hasMorePages) {
        pageOffset += 9;
        redraw();
        return true;
      } else {
        return false;
      }
    }
    return false;
  }

  /**
   * Goes back one page, or one overview screen.
   */
  private boolean previousPage() {

    if (mode == 0) {
      if (pageNumber > 1) {
        savePage(false);
        pageNumber--;
        try {
          page = PageStore.load(pageNumber);
          redraw();
          return true;
        } catch (Exception e) {
          page = new StrokePage();
          redraw();
          return false;
        }
      } else {
        return false;
      }
    } else if (mode == 1) {
      // On the first overview screen nothing moves, but true is still returned.
      if (pageOffset >= 9) {
        pageOffset -= 9;
        redraw();
      }
      return true;
    }
    return false;
  }

  private void toggleOverview() {
    if (mode == 0) {
      // Saving before the overview makes the thumbnails include the current strokes.
      savePage(false);
      mode = 1;
      pageOffset = 0;
    } else {
      mode = 0;
    }
    redraw();
  }

  private void clearPage() {
    page.clear();
    redraw();
  }

  private void showTearConfirm() {
    Alert alert = new Alert("Warning!", "Tear this page?", null, AlertType.CONFIRMATION);
    alert.setTimeout(Alert.FOREVER);

    alert.addCommand(okCommand);
    alert.addCommand(cancelCommand);
    alert.setCommandListener(this);

    midlet.getDisplay().setCurrent(alert, this);
  }

  /**
   * A page with pageNumber -1 has not been stored yet and is added; otherwise its stored copy is
   * updated. Any failure shows an error alert over this canvas, and the buffer is redrawn either
   * way.
   */
  private void savePage(boolean showMessage) {
    try {
      if (page.pageNumber >= 0) {
        PageStore.update(page);
      } else {
        PageStore.add(page);
      }

      if (showMessage) {
        midlet.showInfo("Saved...", this);
      }
    } catch (Exception e) {
      midlet.showError("ERROR saving scratch...", this);
    }

    redraw();
  }

  private static boolean inRect(int x, int y, int rx1, int ry1, int rx2, int ry2) {
    // Both edges are inclusive, so a point on the border counts as inside.
    if (x >= rx1 && x <= rx2 && y >= ry1 && y <= ry2) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Pops one stroke every 10 ms while undoing stays true; exceptions, including an interrupted
   * sleep, are swallowed so the loop keeps going.
   */
  public final void run() {
    while (undoing) {
      try {
        eraseLastStroke();
        Thread.sleep(10);
      } catch (Exception e) {
      }
    }
  }

  public final void commandAction(Command command, Displayable displayable) {
    if (command == okCommand) {
      // For a stored page, a background ProgressTask rewrites each later page under the number
      // before it until a load throws. It then clears the highest page reached and reloads the
      // page that now carries the torn number.
      if (page.pageNumber > 0) {
        try {
          // shift the following pages down by one
          new ProgressTask(midlet.getDisplay(), this) {
            public final void doWork() throws Exception {

              int start = page.pageNumber;
              int pn = start;

              try {
                while (true) {
                  StrokePage otherPage = PageStore.load(pn + 1);
                  otherPage.pageNumber = pn;
                  PageStore.update(otherPage);
                  pn++;
                }
              } catch (Exception e) {
              }
              // clear the last page
              StrokePage otherPage = PageStore.load(pn);
              otherPage.clear();
              PageStore.update(otherPage);
              page = PageStore.load(start);
            }
          }
          .start();

          redraw();

          return;
        } catch (Exception e) {
          midlet.showError("ERROR deleting scratch...", this);
        }
      } else {
        // A page that was never stored has no later pages to move, so tearing only empties it.
        midlet.getDisplay().setCurrent(this);
        clearPage();
      }
    } else if (command == cancelCommand) {
      // Leaves the confirmation alert and changes nothing.
      midlet.getDisplay().setCurrent(this);
    }
  }

  // called when the tear task has finished
  public final void onFinished() {
    midlet.getDisplay().setCurrent(this);
    redraw();
  }

  // called when the tear task has failed
  public final void onError() {
    midlet.showError("ERROR tearing page...", this);
  }
}
