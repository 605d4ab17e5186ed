/*
 * Copies an image's ARGB pixels into an array and builds a new image from them with alpha
 * processing on. setAlpha replaces the alpha byte of every pixel with one value, keeps each
 * pixel's colour, and rebuilds image from the array.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class TintedImage {

  public int[] pixels;
  public int width;
  public int height;
  public Image image;

  public TintedImage(Image img) {
    this(img, 255);
  }

  private TintedImage(Image img, int alpha) {
    this.width = img.getWidth();
    this.height = img.getHeight();
    // Load the image RGB data
    pixels = new int[width * height];
    img.getRGB(pixels, 0, width, 0, 0, width, height);
    if (alpha != 255) {
      setAlpha(alpha);
    }

    image = Image.createRGBImage(pixels, width, height, true);
  }

  public final void setAlpha(int value) {
    // For example, a value of 128 becomes 0x80000000 and is ORed onto each pixel's RGB bits.
    int alpha = value << 24;
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = (pixels[i] & 0x00ffffff) | alpha;
    }
    image = Image.createRGBImage(pixels, width, height, true);
  }
}
