/*
 * A strip 21 pixels high that draws a brace across its full width with a point at the middle,
 * flipped to point up when asked. Drawing is double-buffered the same way as in Bit. setVisible
 * only blanks the drawing, while setHidden uses real AWT visibility and so also changes the
 * layout.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

public class CombineThingy extends Canvas {

	private static final int SIZE = 10;
	boolean myOrientationUp;
	Image myBuffer;
	boolean myVisible = true;
	int myWidth = 0;
	
	public CombineThingy(int width, boolean pointUp) {
		myWidth = width;
		setSize(myWidth, SIZE+11);
		setBackground(Color.white);
		myOrientationUp = pointUp;
	}
	
	public void setWidth(int newWidth) {
		myWidth = newWidth;
		setSize(myWidth, SIZE+11);
	}

	public void setVisible(boolean visible) {
		myVisible = visible;
		if(getGraphics() != null) {
			update(getGraphics());
		}
	}
	
	public void setHidden(boolean hidden) {
		super.setVisible(!hidden);
	}

	public void update(Graphics g) {
		if((myBuffer == null) || 
		   (myBuffer.getWidth(this) != getWidth()) ||
		   (myBuffer.getHeight(this) != getHeight())) {
			myBuffer = createImage(getWidth(), getHeight());
		}

		Graphics gr = myBuffer.getGraphics();

		paint(gr);
		gr.dispose();

		g.drawImage(myBuffer, 0, 0, this);
	}

	public void paint(Graphics g) {

		Graphics2D g2d = (Graphics2D) g;

		if(!myVisible) {
			g2d.setColor(Color.white);
			g2d.fillRect(0, 0, getWidth(), getHeight());
			return;
		}

		g2d.setStroke(new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		
		GeneralPath path = new GeneralPath();

		// With width 100 the points are (0,0), (10,10), (40,10), (50,20), (60,10), (90,10),
		// (100,0): down from each corner to a bar, with a point at the centre.
		path.moveTo(0, 0);
		path.lineTo(SIZE, SIZE);
		path.lineTo(getWidth() / 2 - SIZE, SIZE);
		path.lineTo(getWidth() / 2, 2 * SIZE);
		path.lineTo(getWidth() / 2 + SIZE, SIZE);
		path.lineTo(getWidth() - SIZE, SIZE);
		path.lineTo(getWidth(), 0);
		
		if(myOrientationUp) {
			// Mirrors y to 21 - y, so the centre point moves from 20 to 1 and the ends move to the
			// bottom edge.
			path.transform(new AffineTransform(1, 0, 0, -1, 0, SIZE+11));
		}
		
		g2d.draw(path);
	}
}
