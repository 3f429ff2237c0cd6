/*
 * Shows the bundled legend.gif on a Canvas that asks for a fixed 346 by 150 size and paints
 * through an offscreen buffer.
 */
package lorvalio;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.ImageIcon;

public class Legend extends Canvas {
    Image myImage;
    Image myBuffer;
    Dimension mySize=new Dimension(346,150);
    public Legend(){
        super();
        ImageIcon img=new ImageIcon(getClass().getResource("legend.gif"));
        myImage=img.getImage();
    }
    public Dimension getPreferredSize(){
        return mySize;    
    }
    public Dimension getMinimumSize(){
        return mySize;    
    }
    public void update(Graphics g){
        // The buffer is rebuilt whenever the canvas size no longer matches it. update is
        // overridden, so the background is not cleared first, and the frame is copied in one
        // drawImage call.
        if (myBuffer==null || (myBuffer.getWidth(this)!=getWidth()) || (myBuffer.getHeight(this)!=getHeight())) myBuffer=createImage(getWidth(),getHeight());
        Graphics gr=myBuffer.getGraphics();
        paint(gr);
        gr.dispose();
        g.drawImage(myBuffer,0,0,this);       
    }
    public void paint(Graphics g){
        g.drawImage(myImage,0,0,null,null);
        
    }
}
