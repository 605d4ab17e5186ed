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
 * This is the scratch pad where user takes notes.
 * 
 */
public final class NotesCanvas extends GameCanvas implements Runnable,
		CommandListener {

	private ScratchPad midlet;
	private Image toolbarImage;
	private Image cornerImage, nextImage, prevImage;
	private int lastX, lastY;
	private Page page;
	private volatile boolean drawing = false;
	private Command okCommand;
	private Command cancelCommand;
	private int pageNumber = 1;

	/**
	 * Creates a full screen, non suppressed canvas: will be the only displayed
	 * object (tip: the display size is obtained by <code>getHeight()</code> and
	 * <code>getWidth()</code> methods)
	 * 
	 * @param midlet
	 *            the midlet to display this canvas
	 */
	public NotesCanvas(ScratchPad midlet) {
		super(false);
		setFullScreenMode(true);

		// toolbar and page navigation images loading
		try {
			toolbarImage = Image.createImage("/toolbar.png");
			cornerImage = Image.createImage("/corner.png");
			nextImage = Image.createImage("/next.png");
			prevImage = Image.createImage("/prev.png");
		}
		catch (Exception e) {
			// safe to ignore
		}
		this.midlet = midlet;

		// Loads the stored scratch: new scratch if not present
		try {
			// Page N is loaded from record id N, so page numbers and record ids are expected to
			// match; a failed load starts a blank page.
			page = PageStore.loadPage(pageNumber);
		}
		catch (Exception e) {
			page = new Page();
		}

		// Commands for delete dialog
		okCommand = new Command("Ok", Command.OK, 1);
		cancelCommand = new Command("Cancel", Command.CANCEL, 2);

		// First paint of the canvas
		redrawPage();
	}

	/**
	 * Handles the user touching the screen: for toolbar touches call the action
	 * triggered by that buttons, for the bottom bar touches switch pages, for
	 * canvas area touches starts the screen writing. Other touches on the
	 * bottom bar do nothing.
	 */
	public final void pointerPressed(int x, int y) {
		// is user touching the toolbar?
		// toolbar buttons are put in the same line on the top of the canvas,
		// the length of every one is 48 pixels on the x axis, the y axis length
		// is the same of the toolbar, 48 pixels
		if (isInside(x, y, 0, 0, getWidth(), 48)) {

			// Each toolbar button is 48 px wide, and the exact boundaries such as x = 48 or 96
			// match no branch and do nothing.
			if (x < 48) {
				// save and exit
				savePage(false);
				midlet.bye();
			}
			else if (x > 48 && x < 96) {
				// save
				savePage(true);
			}
			else if (x > 96 && x < 144) {
				// delete
				askTearPage();
			}
			else if (x > 192 && x < 240) {
				// clear
				clearPage();
			}
			else if (x > 240 && x < 298) {
				// undo
				drawing = true;
				new Thread(this).start();
			}
			else if (x > 298 && x < 346) {
				// redraw
				redrawPage();
			}

			// -1 tells pointerDragged that the next drag point starts a new stroke rather than
			// joining the toolbar tap.
			lastX = -1;
			lastY = -1;
		}
		else if (isInside(x, y, getWidth() - 96, getHeight() - 48, getWidth() - 48,
				getHeight())) {
			nextPage();
			lastX = -1;
			lastY = -1;
		}
		else if (isInside(x, y, 0, getHeight() - 48, 48, getHeight())) {
			prevPage();
			lastX = -1;
			lastY = -1;
		}
		// is user touching the bottom text bar?
		// bottom text bar is on the bottom of the canvas, begins at (0,
		// getHeight()-48) and expands for the entire screen width
		else if (isInside(x, y, 0, getHeight() - 48, getWidth(), getHeight())) {
			lastX = -1;
			lastY = -1;
		}
		else {
			lastX = x;
			lastY = y;
		}
	}

	public final void pointerReleased(int x, int y) {
		drawing = false;
	}

	public final void pointerDragged(int x, int y) {
		// Drags are only recorded between the 48 px toolbar and the 48 px bottom bar; leaving that
		// band breaks the stroke.
		if (y > 48 && y < getHeight() - 48) {
			// The first point after a reset only anchors the stroke, so nothing is drawn from a
			// stale position.
			if (lastX < 0 && lastY < 0) {
				lastX = x;
				lastY = y;
				return;
			}

			int width, height;
			Graphics g = getGraphics();
			g.setColor(0);
			g.drawLine(lastX, lastY, x, y);

			int startX = x < lastX ? x : lastX;
			int startY = y < lastY ? y : lastY;
			width = Math.abs(x - lastX) + 1;
			height = Math.abs(y - lastY) + 1;

			// add stroke to the notes
			page.addStroke(new Stroke(lastX, lastY, x, y));

			// update for next line
			lastX = x;
			lastY = y;

			// Only the stroke's bounding box is flushed; it holds both end pixels, so a horizontal or
			// vertical segment is one pixel high or wide.
			flushGraphics(startX, startY, width, height);
		}
		else {
			lastX = -1;
			lastY = -1;
		}
	}

	/**
	 * Removes all strokes from the current page and repaints it.
	 */
	private void clearPage() {
		page.clear();
		redrawPage();
	}

	/**
	 * Clears the canvas painting it white again and redraw lines on the
	 * current/stored scratchpad note.
	 */
	private void redrawPage() {
		Graphics g = getGraphics();
		Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		// A null image from a failed load in the constructor makes drawImage throw here.
		g.drawImage(toolbarImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		// The previous-page arrow shows only from page 2 on, matching the guard in prevPage.
		if (pageNumber > 1) {
			g.drawImage(prevImage, 0, getHeight(), Graphics.LEFT | Graphics.BOTTOM);
		}
		g.drawImage(nextImage, getWidth() - 48, getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		g.drawImage(cornerImage, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		g.setColor(0);
		g.setFont(font);
		g.drawString(""+pageNumber, getWidth(), getHeight(), Graphics.RIGHT | Graphics.BOTTOM);
		for (int i = 0; i < page.strokeCount(); i++) {
			Stroke line = page.strokeAt(i);
			g.drawLine(line.startX, line.startY, line.endX, line.endY);
		}
		flushGraphics();
	}

	/**
	 * Pops and undraw the last stroke put on the page.
	 */
	private void undoStroke() {
		Stroke line = page.popStroke();
		if (line != null) {
			Graphics g = getGraphics();
			g.setColor(0xFFFFFF);
			// The stroke is erased by redrawing it in white, which also clears pixels that other
			// strokes drew over it.
			g.drawLine(line.startX, line.startY, line.endX, line.endY);

			int startX = line.startX < line.endX ? line.startX : line.endX;
			int startY = line.startY < line.endY ? line.startY : line.endY;
			flushGraphics(startX, startY, Math.abs(line.startX - line.endX) + 1, Math
					.abs(line.startY - line.endY) + 1);
		}
	}

	/**
	 * Gets the next page
	 * 
	 * @return the result of query the store for next page
	 */
	private boolean nextPage() {
		savePage(false);
		// Moving past the last stored page still advances the page number and shows a new blank
		// page; returning false only signals the failed load.
		pageNumber++;
		boolean result = true;
		try {
			page = PageStore.loadPage(pageNumber);
			redrawPage();
		}
		catch (Exception e) {
			result = false;
			page = new Page();
			redrawPage();
		}
		return result;
	}

	/**
	 * Gets the previous page
	 * 
	 * @return the result of query the store for previous page
	 */
	private boolean prevPage() {
		boolean result = false;
		if (pageNumber > 1) {
			savePage(false);
			result = true;
			pageNumber--;
			try {
				page = PageStore.loadPage(pageNumber);
				redrawPage();
			}
			catch (Exception e) {
				result = false;
				page = new Page();
				redrawPage();
			}
		}
		return result;

	}

	/**
	 * Saves the current note in the store
	 */
	private void savePage(boolean save) {
		try {
			// recordId -1 means not yet stored, so the page is inserted and gets its id.
			if (page.recordId >= 0) {
				// update store
				PageStore.savePage(page);
			}
			else {
				// create store
				PageStore.insertPage(page);
			}
			if (save) {
				midlet.showInfo("Saved...", this);
			}
		}
		catch (Exception e) {
			midlet.showError("ERROR saving scratch...", this);
		}
		redrawPage();
	}

	/**
	 * Asks for confirmation before tearing the current page.
	 */
	private void askTearPage() {
		Alert alert = new Alert("Warning!", "Tear this page?", null, AlertType.CONFIRMATION);
		alert.setTimeout(Alert.FOREVER);
		alert.addCommand(okCommand);
		alert.addCommand(cancelCommand);
		alert.setCommandListener(this);

		midlet.getDisplay().setCurrent(alert, this);
	}

	private static boolean isInside(int x, int y, int x1, int y1, int x2, int y2) {
		return x >= x1 && x <= x2 && y >= y1 && y <= y2;
	}

	/**
	 * Runnable implementation: used by the undo thread
	 */
	public final void run() {
		while (drawing) {
			try {
				undoStroke();
				Thread.sleep(50);
			}
			catch (Exception e) {
				// ignored
			}
		}
	}

	/**
	 * CommandListener implementation: handles popup interactions
	 */
	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand) {
			// Record ids start at 1, so this check is true for any stored page; a never-saved page
			// with id -1 is only cleared.
			if (page.recordId > 0) {
				try {
					// shift the following pages back by one record and clear the last one
					LoadingScreen loading = new LoadingScreen(midlet
							.getDisplay(), this) {
						public final void loadContent() throws Exception {

							int firstRecord = page.recordId;
							int nextRecord = firstRecord;
							try {
								for (;;) {
									// Each following record is copied down by one until the first
									// missing id ends the loop through the exception.
									Page nextPage = PageStore.loadPage(nextRecord + 1);
									nextPage.recordId = nextRecord;
									PageStore.savePage(nextPage);
									nextRecord++;
								}
							}
							catch (Exception e) {
								// The final record, now a duplicate of the one before it, is
								// emptied instead of deleted, so the record count never shrinks.
								Page last = PageStore.loadPage(nextRecord);
								last.clear();
								PageStore.savePage(last);
								page = PageStore.loadPage(firstRecord);
							}
						}
					};

					// start loading
					loading.startLoading();
					// This may repaint before the loading task has replaced the page; onTearDone
					// repaints again when the task completes.
					redrawPage();
				}
				catch (Exception e) {
					midlet.showError("ERROR deleting scratch...", this);
				}
			}
			else {
				midlet.getDisplay().setCurrent(this);
				clearPage();
			}
		}
		else if (command == cancelCommand) {
			midlet.getDisplay().setCurrent(this);
		}
	}

	public final void onTearDone() {
		midlet.getDisplay().setCurrent(this);
		redrawPage();
	}

	public final void onTearFailed() {
		midlet.showError("ERROR tearing page...", this);
	}

}
