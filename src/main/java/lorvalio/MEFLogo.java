/*
 * Shows a logo image loaded from the class's resources in a canvas fixed at 146 by 44 pixels,
 * centred vertically and drawn through an offscreen buffer, recreated on resize, to avoid flicker.
 */
package lorvalio;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class MEFLogo extends Canvas {

  Image     myImage;
  Image     myBuffer;
  Dimension mySize = new Dimension(146, 44);
  
  public MEFLogo() {
    ImageIcon img = new ImageIcon(getClass().getResource("meflogo.gif"));
    myImage = img.getImage();
  }
  
  public Dimension getPreferredSize() {
    return mySize;
  }
  
  public Dimension getMinimumSize() {
    return mySize;
  }

  public void update(Graphics g) {
    // handle buffering image
    if (myBuffer == null || 
        myBuffer.getWidth(this) != getWidth() ||
        myBuffer.getHeight(this) != getHeight())
    {
      myBuffer = createImage(getWidth(), getHeight());
    }
    Graphics gr = myBuffer.getGraphics();
    paint(gr);
    gr.dispose();
    g.drawImage(myBuffer, 0, 0, this);
  }
  
  public void paint(Graphics g) {
    // For a canvas 60 pixels high the image starts (60-44)/2 = 8 pixels from the top, at the left
    // edge.
    g.drawImage(myImage, 0, (int) (getHeight()-mySize.getHeight())/2, null, null);
  }
  
}
