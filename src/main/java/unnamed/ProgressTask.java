package unnamed;

import javax.microedition.lcdui.Display;

/**
 * Runs doWork behind LoadingScreen's progress screen and tells the NoteCanvas how it ended.
 */
public abstract class ProgressTask extends LoadingScreen {

  private NoteCanvas canvas;

  public ProgressTask(Display display, NoteCanvas canvas) {
    super(display, null);
    this.canvas = canvas;
  }

  public abstract void doWork() throws Exception;

  public final void loadContent() {
    try {
      doWork();
    } catch (Exception e) {
      canvas.onError();
      return;
    }
    canvas.onFinished();
  }

  public final void start() {
    startLoading();
  }
}
