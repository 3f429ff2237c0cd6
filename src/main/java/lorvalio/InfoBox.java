/*
 * Draws a translucent, fixed-size 300 by 100 panel at a settable position, with a line of text
 * whose font size can change mid-string through inline markup. The panel starts hidden, and paint
 * draws nothing until show is called. paint fills the box, draws a raised border, then centres the
 * text by measuring it with getTextWidth before drawText draws it. Both of those parse the markup
 * the same way, so the measured width follows the drawn glyphs. Every font is plain Arial, size 12
 * until markup changes it.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

public class InfoBox {
    /**
     * Top-left corner of the box in the caller's coordinate space; setPos replaces both values
     * together.
     */
    int myX = 0;
    int myY = 0;
    boolean myVisible = false;

    // A backslash followed by two digits sets the font size; "\\\\" draws a literal backslash
    String myText = "\\16101011000010\\14  >  \\12010011000110";

    public int getWidth(Graphics g) {
        return 300;
    }

    public int getHeight(Graphics g) {
        return 100;
    }

    public void setText(String newText) {
        myText = newText;

    }

    public void show() {
        myVisible = true;
    }

    public void hide() {
        myVisible = false;
    }

    public void setPos(int x, int y) {
        myX = x;
        myY = y;
    }

    /**
     * Returns at once while hidden. When visible it fills the box with a vertical gradient, frames
     * it with a raised 3D rectangle, and then draws the text.
     */
    public void paint(Graphics g) {
        if (!myVisible)
            return;

        Graphics2D g2d = (Graphics2D) g;

        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
                RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_RENDERING,
                RenderingHints.VALUE_RENDER_QUALITY);
        g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,
                RenderingHints.VALUE_STROKE_PURE);
        g2d.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // Runs from translucent light green (alpha 221) at the top edge to translucent white at
        // the bottom edge, so the gradient spans exactly the box height.
        g2d.setPaint(new GradientPaint(myX, myY, new Color(144, 238, 144, 221), myX, myY + getHeight(g), new Color(255, 255, 255, 221)));
        g2d.fillRect(myX, myY, getWidth(g), getHeight(g));
        g2d.setPaint(null);
        g2d.setColor(Color.black);
        g2d.draw3DRect(myX, myY, getWidth(g), getHeight(g), true);

        // Centres the text horizontally with integer halves; a 120-pixel text in the 300-pixel box
        // starts at myX + 150 - 60 = myX + 90. The baseline is fixed at 51 pixels below the top.
        drawText(myText, myX + getWidth(g) / 2 - getTextWidth(myText, g) / 2, myY + 16 + 35, g);
    }

    /**
     * Adds the glyph-bound width of every visible character in the font that is current at that
     * point. Markup consumes its characters and adds nothing, and the double sum is truncated only
     * once at the end.
     */
    private int getTextWidth(String myText, Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Font font = new Font("Arial", Font.PLAIN, 12);
        double result = 0;
        for (int i = 0; i < myText.length(); i++) {
            if (myText.charAt(i) == '\\') {
                // A backslash as the last character makes charAt(i + 1) throw
                // StringIndexOutOfBoundsException.
                if (myText.charAt(i + 1) == '\\') {
                    result += font.getStringBounds("\\", g2d.getFontRenderContext()).getWidth();
                    i++;
                } else {
                    // The two characters after the backslash must be digits, or parseInt throws
                    // NumberFormatException. The loop then skips them so they are not measured.
                    font = new Font("Arial", Font.PLAIN, Integer.parseInt(myText.substring(i + 1, i + 3)));
                    i += 2;
                }
            } else {
                result += font.getStringBounds(myText.substring(i, i + 1), g2d.getFontRenderContext()).getWidth();
            }
        }
        return (int) result;
    }

    /**
     * Walks the markup like getTextWidth but keeps the tallest glyph-bound height instead of a
     * sum.
     */
    private int getTextHeight(String myText, Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Font font = new Font("Arial", Font.PLAIN, 12);
        double result = 0;
        for (int i = 0; i < myText.length(); i++) {
            if (myText.charAt(i) == '\\') {
                if (myText.charAt(i + 1) == '\\') {
                    result = getMax(result, font.getStringBounds("\\", g2d.getFontRenderContext()).getHeight());
                    i++;
                } else {
                    font = new Font("Arial", Font.PLAIN, Integer.parseInt(myText.substring(i + 1, i + 3)));
                    i += 2;
                }
            } else {
                result = getMax(result, font.getStringBounds(myText.substring(i, i + 1), g2d.getFontRenderContext()).getHeight());
            }
        }
        return (int) result;
    }

    private double getMax(double A, double B) {
        return A > B ? A : B;
    }

    /**
     * Draws one character at a time, advancing pos by each glyph's width so that a font change
     * takes effect for every character after it.
     */
    private void drawText(String myText, int x, int y, Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        Font font = new Font("Arial", Font.PLAIN, 12);
        g2d.setFont(font);
        int delta;
        int pos = x;

        for (int i = 0; i < myText.length(); i++) {
            if (myText.charAt(i) == '\\') {
                if (myText.charAt(i + 1) == '\\') {
                    // The cast applies before the integer division, so a bound height of 14.0
                    // gives delta 7 and the glyph is drawn 7 / 2 = 3 pixels below y.
                    delta = (int) font.getStringBounds("\\", g2d.getFontRenderContext()).getHeight() / 2;
                    g2d.drawString("\\", pos, y + delta / 2);
                    pos += font.getStringBounds("\\", g2d.getFontRenderContext()).getWidth();
                    i++;
                } else {
                    font = new Font("Arial", Font.PLAIN, Integer.parseInt(myText.substring(i + 1, i + 3)));
                    g2d.setFont(font);
                    i += 2;
                }
            } else {
                delta = (int) font.getStringBounds(myText.substring(i, i + 1), g2d.getFontRenderContext()).getHeight() / 2;
                g2d.drawString(myText.substring(i, i + 1), pos, y + delta / 2);
                pos += font.getStringBounds(myText.substring(i, i + 1), g2d.getFontRenderContext()).getWidth();
            }
        }
    }
}
