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

/**
 * The ScratchCanvas is the scratch note of the ScratchPad MIDlet.
 * It is a custom canvas where you can write your scratches.
 * Pen presses on the toolbar and on the bottom corners perform
 * the corresponding actions.
 */
public final class ScratchCanvas extends GameCanvas implements Runnable, CommandListener {
    
    /** Bounding box of the region touched by the current drag. */
    private int dirtyLeft;
    private int dirtyTop;
    
    private int dirtyRight;
    private int dirtyBottom;
    
    /** The parent ScratchPad MIDlet. */
    private ScratchPad scratchPad;
    /** The toolbar image. */
    private Image toolbarImage;
    /** The corner image. */
    private Image cornerImage;
    /** The next image. */
    private Image nextImage;
    /** The previous image. */
    private Image prevImage;
    /** The coordinates of the last point. */
    private int lastX, lastY;
    /** The scratch drawn on this page. */
    private Page scratch;
    
    /** True while strokes are being removed one after another. */
    private volatile boolean running = false;
    
    /** The command to confirm a command. */
    private Command okCommand;
    
    /** The command to cancel a command. */
    private Command cancelCommand;
    /** The current page. */
    private int pageNumber = 1;
    
    /**
     * The constructor loads the images, initializes the canvas
     * for full-screen mode.
     */
    public ScratchCanvas(ScratchPad parentPad) {
        super(false);
        setFullScreenMode(true);
        try {
            // load the images
            toolbarImage = Image.createImage("/toolbar.png");
            cornerImage = Image.createImage("/corner.png");
            nextImage = Image.createImage("/next.png");
            prevImage = Image.createImage("/prev.png");
        } catch (Exception e) {
        }
        // store the scratchPad
        scratchPad = parentPad;
        // load the first page
        try {
            scratch = PageStore.loadPage(pageNumber);
        } catch (Exception e) {
            scratch = new Page();
        }
        // create the commands
        okCommand = new Command("Ok", Command.OK, 1);
        cancelCommand = new Command("Cancel", Command.CANCEL, 2);
        // paint
        redraw();
    }
    
    /**
     * Handles the pen event.
     */
    public final void pointerPressed(int x, int y) {
        // A new press resets the dirty box to the single touched point, so each drag flushes only
        // what it has touched since this press.
        dirtyLeft = x;
        dirtyTop = y;
        dirtyRight = x;
        dirtyBottom = y;
        lastX = x;
        lastY = y;
        // The top 48 pixels are the toolbar, split into 48-pixel buttons; x at exactly 48, 96,
        // 144, 240 or 298 and x from 144 to 192 match no button.
        if (isInside(x, y, 0, 0, getWidth(), 48)) {
            if (x < 48) {
                savePage(false);
                scratchPad.bye();
            }
            else if ((x > 48) && (x < 96)) {
                savePage(true);
            }
            else if ((x > 96) && (x < 144)) {
                confirmTearPage();
            }
            else if ((x > 192) && (x < 240)) {
                tearPage();
            }
            else if ((x > 240) && (x < 298)) {
                // Strokes are removed by the thread until the pen is released, which clears
                // running.
                running = true;
                new Thread(this).start();
            }
            else if ((x > 298) && (x < 346)) {
                redraw();
            }
            // Negative last coordinates tell pointerDragged that no stroke is open, so a drag from
            // a button draws no line from it.
            lastX = -1;
            lastY = -1;
        }
        else if (isInside(x, y, getWidth() - 96, getHeight() - 48, getWidth() - 48, getHeight())) {
            nextPage();
            lastX = -1;
            lastY = -1;
        }
        else if (isInside(x, y, 0, getHeight() - 48, 48, getHeight())) {
            previousPage();
            lastX = -1;
            lastY = -1;
        }
        else if (isInside(x, y, 0, getHeight() - 48, getWidth(), getHeight())) {
            lastX = -1;
            lastY = -1;
        }
    }
    
    /**
     * Handles the pen event.
     */
    public final void pointerReleased(int x, int y) {
        // Stops the removal loop in run and repaints the whole page to replace the partial
        // flushes.
        running = false;
        redraw();
    }
    
    /**
     * Handles the dragging event.
     */
    public final void pointerDragged(int x, int y) {
        // Drawing is only allowed strictly between the toolbar and the bottom strip.
        if ((y > 48) && (y < getHeight() - 48)) {
            // the drag started outside the drawing area: start a new stroke here
            if (lastX < 0 && lastY < 0) {
                lastX = x;
                lastY = y;
                return;
            }
            Graphics graphics = getGraphics();
            graphics.setColor(0x000000);
            graphics.drawLine(lastX, lastY, x, y);
            // Each drag segment is stored as its own stroke, so redraw and undo work segment by
            // segment.
            scratch.addStroke(new Stroke(lastX, lastY, x, y));
            lastX = x;
            lastY = y;
            if (x < dirtyLeft) {
                dirtyLeft = x;
            }
            if (x > dirtyRight) {
                dirtyRight = x;
            }
            if (y < dirtyTop) {
                dirtyTop = y;
            }
            if (y > dirtyBottom) {
                dirtyBottom = y;
            }
            // Flushes the box bounding every segment since the press; passed as left, top, right,
            // bottom into flushGraphics's x, y, width, height.
            flushGraphics(dirtyLeft, dirtyTop, dirtyRight, dirtyBottom);
        } else {
            lastY = -1;
            lastX = -1;
        }
    }
    
    /** Clears all strokes of the current page. */
    private void tearPage() {
        scratch.clear();
        redraw();
    }
    
    /**
     * Redraws the complete page.
     */
    private void redraw() {
        Graphics graphics = getGraphics();
        Font f = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, getWidth(), getHeight());
        // Paint order matters: the background first, then the images, then the page number and
        // strokes above them.
        graphics.drawImage(toolbarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        if (pageNumber > 1) {
            graphics.drawImage(prevImage, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
        }
        graphics.drawImage(nextImage, getWidth() - 48, getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        graphics.drawImage(cornerImage, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        graphics.setColor(0x000000);
        graphics.setFont(f);
        graphics.drawString("" + pageNumber, getWidth(), getHeight(), Graphics.BOTTOM | Graphics.RIGHT);
        // go through the list of strokes and draw them
        for (int i = 0; i < scratch.strokeCount(); i++) {
            Stroke stroke = scratch.strokeAt(i);
            graphics.drawLine(stroke.startX, stroke.startY, stroke.endX, stroke.endY);
        }
        flushGraphics();
    }
    
    /** Removes the last stroke and erases it from the screen. */
    private void redrawLastStroke() {
        // A null return means the page has no strokes left; nothing is drawn then.
        Stroke stroke = scratch.popStroke();
        if (stroke != null) {
            Graphics graphics = getGraphics();
            // The stroke is erased by drawing it again in white, which also clears any other
            // stroke crossing it until the next full redraw.
            graphics.setColor(0xFFFFFF);
            graphics.drawLine(stroke.startX, stroke.startY, stroke.endX, stroke.endY);
            flushGraphics();
        }
    }
    
    /**
     * Loads the next page.
     * @return true if there is another page.
     */
    private boolean nextPage() {
        // The current page is saved before the number changes, so it is stored under its own
        // index.
        savePage(false);
        pageNumber++;
        try {
            scratch = PageStore.loadPage(pageNumber);
            redraw();
            return true;
        } catch (Exception e) {
            scratch = new Page();
            redraw();
            return false;
        }
    }
    
    /**
     * Loads the previous page.
     * @return true if there is another page.
     */
    private boolean previousPage() {
        // Page 1 is the first page; pressing previous there does nothing and returns false.
        if (pageNumber > 1) {
            savePage(false);
            pageNumber--;
            try {
                scratch = PageStore.loadPage(pageNumber);
                redraw();
                return true;
            } catch (Exception e) {
                scratch = new Page();
                redraw();
                return false;
            }
        }
        return false;
    }
    
    /**
     * Save the page.
     */
    private void savePage(boolean showSaved) {
        try {
            // A negative index marks a page that has not been stored yet.
            if (scratch.recordId >= 0) {
                PageStore.savePage(scratch);
            } else {
                PageStore.insertPage(scratch);
            }
            if (showSaved) {
                scratchPad.showInfo("Saved...", this);
            }
        } catch (Exception e) {
            scratchPad.showError("ERROR saving scratch...", this);
        }
        // Repaints even after an error so the canvas is left complete.
        redraw();
    }
    
    /** Shows a confirmation before deleting the page. */
    private void confirmTearPage() {
        Alert alert = new Alert("Warning!", "Tear this page?", null,
                AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(okCommand);
        alert.addCommand(cancelCommand);
        alert.setCommandListener(this);
        scratchPad.getDisplay().setCurrent(alert, this);
    }
    
    /**
     * Verifies if a point is inside a given rectangle.
     */
    private static boolean isInside(int x, int y, int rx, int ry,
    int rw, int rh) {
        // Both edges are inclusive, and rw, rh are the right and bottom coordinates.
        if ((x >= rx) && (x <= rw)
        && (y >= ry) && (y <= rh)) {
            return true;
        }
        return false;
    }
    
    public final void run() {
        // Removes one stroke every 10 ms until released; an empty page leaves the loop idle until
        // running is cleared.
        while (running) {
            try {
                redrawLastStroke();
                Thread.sleep(10);
            } catch (Exception e) {
            }
        }
    }
    
    public final void commandAction(Command c, Displayable d) {
        if (c == okCommand) {
            // Only a stored page with index above 0 has its storage rewritten; any other page just
            // has its strokes cleared in place.
            if (scratch.recordId > 0) {
                try {
                    BusyTask task = new BusyTask(scratchPad.getDisplay(), this) {
                        public final void work() throws Exception {
                            int first = scratch.recordId;
                            int index = first;
                            // shift the following pages down by one
                            try {
                                // Each later page moves down one index, e.g. tearing page 2 of 4
                                // stores page 3 as 2 and 4 as 3; the loop ends when loading the
                                // next index fails.
                                for (;;) {
                                    Page nextPage = PageStore.loadPage(index + 1);
                                    nextPage.recordId = index;
                                    PageStore.savePage(nextPage);
                                    index++;
                                }
                            } catch (Exception e) {}
                            // The last slot is now a copy of the page before it, so it is emptied
                            // rather than removed, leaving the page count unchanged.
                            Page lastPage = PageStore.loadPage(index);
                            lastPage.clear();
                            PageStore.savePage(lastPage);
                            // Reloads the torn index, which now holds what used to be the
                            // following page.
                            scratch = PageStore.loadPage(first);
                        }
                    };
                    task.execute();
                    redraw();
                } catch (Exception e) {
                    scratchPad.showError("ERROR deleting scratch...", this);
                }
            } else {
                scratchPad.getDisplay().setCurrent(this);
                tearPage();
            }
        } else if (c == cancelCommand) {
            scratchPad.getDisplay().setCurrent(this);
        }
    }
    
    public final void returnToCanvas() {
        scratchPad.getDisplay().setCurrent(this);
        redraw();
    }
    
    public final void showTearError() {
        scratchPad.showError("ERROR tearing page...", this);
    }
    
}
