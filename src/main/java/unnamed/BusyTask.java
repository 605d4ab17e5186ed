package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Runs work behind LoadingScreen's progress screen and tells the ScratchCanvas how it ended.
 */
public abstract class BusyTask extends LoadingScreen {

  private ScratchCanvas canvas;

  public BusyTask(Display display, ScratchCanvas canvas) {
    super(display, null);
    this.canvas = canvas;
  }

  public abstract void work() throws Exception;

  public final void loadContent() {
    try {
      work();
    } catch (Exception e) {
      canvas.showTearError();
      return;
    }
    canvas.returnToCanvas();
  }

  public final void execute() {
    startLoading();
  }
}
