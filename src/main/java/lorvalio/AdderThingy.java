/*
 * Draws an adder symbol: a trapezoid outline with a V notch cut into its top edge and the word
 * Adder centred inside, at a position set by the constructor or setPos. Callers read the left,
 * right and bottom connection points to attach lines to it. Nothing is drawn until
 * setVisible(true), and the PM flag enlarges both the shape and the font.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Panel;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class AdderThingy extends Panel {

  Font myFont = new Font("Arial",Font.PLAIN,16);

  int myX=0, myY=0, width=80, height=30;
  boolean myVisible=false;
  Color myColor = Color.black;
  
  public AdderThingy( int x, int y, boolean isPM ) {
    // PM mode gives a 100 by 50 box and a 21-point font instead of 80 by 30 and 16-point.
    if ( isPM ) { myFont = new Font("Arial",Font.PLAIN,21); width=100; height=50;}
    myX=x;
    myY=y;
  }
  
  public void setPos(int x, int y) { myX=x; myY=y; }
  public int getWidth() { return width; }
  public int getHeight() { return height; }
  /**
   * The input points sit 15 pixels in from each top corner. The output point is fixed 40 pixels
   * right of myX on the bottom edge, e.g. (myX+40, myY+30) at the default size.
   */
  public Point getLeftPoint() { return new Point(myX+15,myY); }
  public Point getRightPoint() { return new Point(myX+width-15,myY); }
  public Point getBottomPoint() { return new Point(myX+40,myY+height); }
  
  public void setVisible(boolean yesno) { myVisible=yesno; }
  public void setColor(Color c) { myColor=c; };
  
  public void paint(Graphics g) {
    if ( !myVisible ) return;
    
    Graphics2D g2d = (Graphics2D) g;
    g2d.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);
    g2d.setFont(myFont);
    GeneralPath path = new GeneralPath();
    // The path is built at the origin and then shifted by myX, myY. For width 80 the notch runs
    // from x 30 down to (40,10) and back up to 50, and the bottom edge spans x 10 to 70.
    path.moveTo(0,0);
    path.lineTo((width/2)-10,0);
    path.lineTo((width/2),10);
    path.lineTo((width/2)+10,0);
    path.lineTo(width,0);
    path.lineTo(width-10,height);
    path.lineTo(width-(width-10),height);
    path.closePath();
    path.transform(new AffineTransform(1,0,0,1,myX,myY));
    g2d.setColor(myColor);
    g2d.draw(path);
    
    // Width 80 marks the default size. The text is centred on x+40 or x+50 by subtracting half its
    // measured width.
    if ( width == 80 )
      g2d.drawString("Adder",myX+40-(int)myFont.getStringBounds("Adder",g2d.getFontRenderContext()).getWidth()/2,myY+16+10);
    else
      g2d.drawString("Adder",myX+50-(int)myFont.getStringBounds("Adder",g2d.getFontRenderContext()).getWidth()/2,myY+16+20);
  }  
}
