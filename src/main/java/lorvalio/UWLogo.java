/*
 * A canvas that draws a resource image right-aligned, with a fixed 100 by 68 preferred and minimum
 * size. update paints through an off-screen buffer.
 */
package lorvalio;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class UWLogo extends Canvas {
  Image myImage;
  Image myBuffer;
  Dimension mySize = new Dimension(100, 68);

  public UWLogo() {
    ImageIcon img = new ImageIcon(this.getClass().getResource("uwlogo.gif"));
    myImage = img.getImage();
  }

  public Dimension getPreferredSize() {
    return mySize;
  }

  public Dimension getMinimumSize() {
    return mySize;
  }

  public void update(Graphics g) {
    // The buffer is recreated only when it is missing or no longer matches the canvas size.
    if(myBuffer == null || myBuffer.getWidth(this) != getWidth() || myBuffer.getHeight(this) != getHeight()) {
      myBuffer = createImage(getWidth(), getHeight());
    }

    Graphics gr = myBuffer.getGraphics();
    paint(gr);
    gr.dispose();

    g.drawImage(myBuffer, 0, 0, this);

  }

  public void paint(Graphics g) {
    // Setting x to width minus 100 right-aligns the image.
    g.drawImage(myImage, (int)(getWidth() - mySize.getWidth()), 0, null, null);
  }
}
