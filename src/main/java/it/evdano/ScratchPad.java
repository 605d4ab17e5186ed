/*
 * MIDlet that owns the display and switches between screens. The first startApp shows a splash
 * screen; once splashScreenDone is called, the page store is initialised and either a license
 * screen or the note canvas follows. The note canvas is created once and reused, so later startApp
 * calls go straight back to it. Error and info alerts are shown over a chosen screen.
 */
package it.evdano;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.LicenseScreen;
import unnamed.NoteCanvas;
import unnamed.PageStore;
import unnamed.SplashScreen;

public class ScratchPad extends MIDlet {

  private NoteCanvas noteCanvas;
  private SplashScreen splashScreen;

  /**
   * print the first screen if possible!
   */
  public void startApp() {
    // noteCanvas stays null until showNotesCanvas runs, which is how a fresh start is told apart
    // from a resume after pauseApp.
    if (noteCanvas == null) {
      splashScreen = new SplashScreen(this);
      Display.getDisplay(this).setCurrent(splashScreen);
    } else {
      Display.getDisplay(this).setCurrent(noteCanvas);
    }
  }

  private void showInitialScreen() {
    try {
      // A true result from initStore leads to the license screen first; any exception becomes an
      // error alert with no follow-up screen.
      if (PageStore.initStore()) {
        Display.getDisplay(this).setCurrent(new LicenseScreen(this));
      } else {
        showMainScreen();
      }
    } catch (Exception e) {
      showError(e.getMessage(), null);
    }
  }

  public void pauseApp() {
  }

  public void destroyApp(boolean uncond) {
  }

  public void showNotesCanvas() {
    if (noteCanvas == null) {
      noteCanvas = new NoteCanvas(this);
    }
    Display.getDisplay(this).setCurrent(noteCanvas);
  }

  public void showLicenseScreen() {

    Display.getDisplay(this).setCurrent(new LicenseScreen(this));
  }

  public void showMainScreen() {
    showNotesCanvas();
  }

  public void splashScreenPainted() {
  }

  public void splashScreenDone() {
    showInitialScreen();
  }

  public MIDlet getApplicationMidlet() {
    return this;
  }

  public Display getDisplay() {
    return Display.getDisplay(this);
  }

  public void quit() {
    notifyDestroyed();
  }

  public void bye() {
    getDisplay().setCurrent(new AboutScreen(this));
  }

  public void showError(String msg, Displayable d) {
    Alert alert = new Alert("Error!", msg, null, AlertType.ERROR);
    // With FOREVER the user must dismiss the alert; when d is given, the display returns to d
    // afterwards.
    alert.setTimeout(Alert.FOREVER); 
    
    if (d != null) {
      getDisplay().setCurrent(alert, d);
    } else {
      getDisplay().setCurrent(alert);
    }
  }

  public void showInfo(String msg, Displayable d) {
    Alert alert = new Alert("Info!", msg, null, AlertType.INFO);
    // The info alert closes by itself after two seconds and then shows d.
    alert.setTimeout(2000);
    getDisplay().setCurrent(alert, d);
  }

}
