/*
 * A clickable cell that shows a 0 or 1, sized 25 by 33 when isPM and 20 by 28 otherwise, with its
 * ID in small red text in the top-left corner. Pressing the mouse flips the value, redraws at once
 * and calls the single registered listener with a null event. setLocked stops both the flip and
 * the hover highlight. The setters draw straight away through getGraphics, while update
 * double-buffers through an off-screen image sized to the component.
 */
package lorvalio;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class Bit extends Canvas {

	boolean myValue;
	int myID;
	boolean myShowID = true;
	ActionListener myActionListener;
	boolean myMouseOver = false;
	Image myBuffer;
	private boolean myLocked = false;
	private boolean myVisible = true;
	private boolean mySelected = false;

	/**
	 * Fixed by the constructor; it picks the cell size and the font sizes and text positions that
	 * paint uses.
	 */
	private boolean PM = false;

	public Bit(boolean isPM) {
		if(isPM) {
			setSize(25, 33);
			PM = true;
		} else {
			setSize(20, 28);
			PM = false;
		}

		setBackground(Color.white);

		addMouseListener(new MouseListener() {

			public void mouseClicked(MouseEvent e) {
			}

			public void mouseExited(MouseEvent e) {
				// Leaving clears the hover even while locked, so a cell locked under the mouse
				// still loses its red digit.
				myMouseOver = false;
				repaint();
			}

			public void mouseEntered(MouseEvent e) {
				if(myLocked){
					return;
				}
				myMouseOver = true;
				repaint();
			}

			public void mouseReleased(MouseEvent e) {
			}

			public void mousePressed(MouseEvent e) {
				if(myLocked){
					return;
				}
				// The value changes before the listener runs, so the listener reads the new value
				// through getValue.
				setValue(!myValue);
				if(myActionListener != null) {
					myActionListener.actionPerformed(null);
				}
			}
		});
	}

	public Bit(int ID, boolean isPM) {
		this(isPM);
		myID = ID;
	}

	public void setLocked(boolean locked) {
		myLocked = locked;
	}

	public void setID(int newID) {
		myID = newID;
	}

	public int getID() {
		return myID;
	}

	public void setSelect(boolean select) {
		mySelected = select;
		// Draws immediately instead of asking for a repaint; with no graphics context yet, only
		// the flag changes and the next paint shows it.
		Graphics g = getGraphics();
		if(g != null) {
			paint(g);
			g.dispose();
		}
	}

	public void setValue(boolean newValue) {
		myValue = newValue;
		Graphics g = getGraphics();
		if(g != null) {
			paint(g);
			g.dispose();
		}
	}

	public boolean getValue() {
		return myValue;
	}

	public void setShowID(boolean show) {
		myShowID = show;
		Graphics g = getGraphics();
		if(g != null) {
			paint(g);
			g.dispose();
		}
	}

	public boolean getShowID() {
		return myShowID;
	}

	public void addActionListener(ActionListener l) {
		// Replaces any earlier listener, so only one is kept.
		myActionListener = l;
	}

	public void setVisible(boolean visible) {
		// Only blanks the drawing; the component keeps its place in the layout, unlike the AWT
		// visibility this overrides.
		myVisible = visible;
		if(getGraphics() != null) {
			update(getGraphics());
		}
	}

	public void update(Graphics g) {
		if(!myVisible) {
			return;
		}

		// Rebuilt when missing or when the size changed, so a resized cell never draws into an
		// image of the old size.
		if(myBuffer == null || myBuffer.getWidth(this) != getWidth() || myBuffer.getHeight(this) != getHeight()) {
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
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setColor(Color.black);
		g2d.fillRect(0, 0, getWidth(), getHeight());
		g2d.setColor(Color.white);
		g2d.fillRect(1, 1, getWidth() - 2, getHeight() - 2);
		// Hover and selection share the red digit colour.
		g2d.setColor(((myMouseOver) || mySelected) ? Color.red : Color.black);
		if(PM) {
			g2d.setFont(new Font("Arial", Font.BOLD, 22));
			g2d.drawString(myValue ? "1" : "0", 6, 28);
			if(myShowID) {
				g2d.setColor(Color.red);
				g2d.setFont(new Font("Arial", Font.PLAIN, 12));
				g2d.drawString(Integer.toString(myID), 2, 11);
			}
		} else {
			g2d.setFont(new Font("Arial", Font.BOLD, 16));
			g2d.drawString(myValue ? "1" : "0", 6, 20);
			if(myShowID) {
				g2d.setColor(Color.red);
				g2d.setFont(new Font("Arial", Font.PLAIN, 8));
				g2d.drawString(Integer.toString(myID), 2, 8);
			}
		}
	}
}
