/*
 * Draws a polyline arrow whose points are stored relative to a movable origin, and can show only
 * the leading fraction of its length so callers can animate it growing. paint walks the segments
 * in order, cuts the one that crosses the requested length, and strokes the path. It then fills a
 * small head at the reached point, turned to match the direction of the last horizontal or
 * vertical step.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.util.Vector;

public class Arrow {

  Vector myPoints;
  double myX=0, myY=0;
  /**
   * Fraction of the total length to draw, from 0 (nothing) to 1 (whole path).
   */
  double myPart=1;
  Color myColor=Color.black;

  public Arrow() {
    myPoints = new Vector();
    myPoints.add(new Point(0,0));
  }
  public Arrow(double x, double y) {
    this();
    setPos(x,y);
  }
  public void setPos(double x, double y) { myX=x; myY=y; }
  public void setPart(double newPart) { myPart=newPart; }
  public double getPart() { return myPart; }

  /**
   * Coordinates are relative to the origin and truncated to int when stored.
   */
  public void lineTo(double x, double y) { myPoints.add(new Point((int)x,(int)y)); }
  public void setColor(Color c) { myColor=c; };
  
  public void paint(Graphics g) {
    if ( myPart == 0 ) return;
    
    Graphics2D g2d = (Graphics2D) g;
    g2d.setStroke(new BasicStroke(2,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING,RenderingHints.VALUE_RENDER_QUALITY);
    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_PURE);

    GeneralPath path = new GeneralPath();
    path.moveTo((int)myX,(int)myY);

    Point from = new Point(0,0);
    // Example: points (0,0), (100,0), (100,50) give length 150. Part 0.5 means 75, so the first
    // segment is cut at factor 0.75 to (75,0) and the loop stops there.
    double finalLength = myPart * getLength();
    double currLength = 0;
    boolean lastOne = false;
    Point point = new Point(0,0);
    for ( int i=1 ; i<myPoints.size() ; i++ ) {
      point = (Point)myPoints.get(i);
      double difference = Math.sqrt(Math.pow((point.x-from.x),2) + Math.pow((point.y-from.y),2));
      currLength += difference;
      if ( currLength > finalLength && myPart != 1 ) {
        double factor = ( (difference-(currLength-finalLength)) / difference );
        point = new Point((int)(from.x + (point.x - from.x)*factor),(int)(from.y + (point.y - from.y)*factor));
        lastOne = true;
      }
      // An exact length match also ends the walk, so the head lands on that vertex.
      if ( currLength == finalLength ) lastOne = true;
      path.lineTo((int)(myX+point.x),(int)(myY+point.y));
      if ( lastOne ) break;
      if ( !from.equals(point) ) from=point;
    }
    
    g2d.setColor(myColor);
    g2d.draw(path);

    GeneralPath arrow = new GeneralPath();    
    arrow.moveTo(0,0);
    arrow.lineTo(5,10);
    arrow.lineTo(0,5);
    arrow.lineTo(-5,10);
    arrow.closePath();

    if ( from.equals(point) && myPoints.size() > 1 ) {
      from = (Point)myPoints.get(myPoints.size()-1);
      if ( from.x > point.x ) from = new Point(point.x+1, point.y);
      if ( from.x < point.x ) from = new Point(point.x-1, point.y);
      if ( from.y > point.y ) from = new Point(point.x, point.y+1);
      if ( from.y < point.y ) from = new Point(point.x, point.y-1);
    }
    
    // The head template points up with its tip at the origin. These transforms rotate or flip it
    // toward the step direction and move the tip 5 pixels past the end point.
    if ( point.x - from.x > 0 ) {
      arrow.transform( new AffineTransform( 0,1,-1,0,myX+point.x+5,myY+point.y ));
    } else if ( point.x - from.x <0 ) {
      arrow.transform( new AffineTransform( 0,1,1,0,myX+point.x-5,myY+point.y ));
    }
    
    if ( point.y - from.y > 0 ) {
      arrow.transform( new AffineTransform( 1,0,0,-1,myX+point.x,myY+point.y+5 ));
    } else if ( point.y - from.y < 0 ) {
      arrow.transform( new AffineTransform( 1,0,0,1,myX+point.x,myY+point.y-5 ));
    }
    
    // No head is filled when no direction could be found.
    if ( !point.equals(from) ) g2d.fill(arrow);
    
  }

  /**
   * Adds up the straight-line segment lengths. The int running total drops the fraction after each
   * addition.
   */
  private int getLength() {
    int result = 0;
    for ( int i=1 ; i<myPoints.size() ; i++ ) {
      Point from = (Point)myPoints.get(i-1);
      Point to = (Point)myPoints.get(i);
      result += Math.sqrt(Math.pow((to.getX()-from.getX()),2) + Math.pow((to.getY()-from.getY()),2));
    }
    return result;
  }
  
}
