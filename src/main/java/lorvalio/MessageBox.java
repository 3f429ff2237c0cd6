/*
 * A pop-up box that another panel draws and feeds with input. The host sets position and text,
 * calls show, then calls paint on each repaint and passes mouse presses to mouseClick. paint works
 * out the button rectangles from the caption widths, and mouseClick tests clicks against those
 * stored rectangles. So buttons only respond after at least one paint since the box was made or
 * resized. The first button just hides the box; the second, when enabled, hides it and then
 * notifies the single registered listener.
 */
package lorvalio;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;

/***
 * A message box pop-up window which is necessarily painted by the parent panel.
 *
 */
public class MessageBox{
	// position of the window
    int myX=0,myY=0; 
    //graphics rendering settings
    Font font=new Font("Arial",Font.PLAIN,16);
    Font font2=new Font("Arial",Font.PLAIN,12);
    //attributes
    boolean myVisible=false;
    String myText="This is a message box.";
    String myExplanation="Invalid frame address.";
    Rect myButton1=new Rect();	// the first button
    Rect myButton2=new Rect();	// the second button
    /**
     * Controls both whether the second button is drawn and whether clicks on it are accepted.
     */
    boolean myShowButton2=false;	// indicate whether it is shown
    String myCaption1="OK";
    String myCaption2="Demonstrate"; 
    /**
     * Only one listener is held; each addActionListener call replaces the previous one.
     */
    ActionListener myActionListener;	//listener of the calling panel
    //methods
    public int getWidth(Graphics g){
    	// The size is fixed at 350x100 and does not depend on g, which is accepted but unused.
    	return 350;
    }
    
    public int getHeight(Graphics g){
        return 100;
    }
    
    public void setText(String newText){
    	myText=newText;
    }
    
    public void setExplanation(String newExplanation){
    	myExplanation=newExplanation;
    }
    
    public void show(){
    	myVisible=true;
    }
    
    public void hide(){
    	myVisible=false;
    }
    
    public void setPos(int x,int y){
    	myX=x; 
    	myY=y;
    }
    
    public void setShowButton2(boolean show){
    	myShowButton2=show;
    }
    
    /**
     * Returns true only when a visible button was hit. A click inside the box but off the buttons
     * returns false, the same as a click outside it.
     */
    public boolean mouseClick(Graphics g,int x,int y){
    	if(!myVisible) return false;	//if not visible, dont do anything
    	if(!isInside(myX,myY,getWidth(g),getHeight(g),x,y)) return false;	//if not inside, dont do anything
    	else if(isInside(myButton1.x,myButton1.y,myButton1.width,myButton1.height,x,y)){
    		hide();		//if clicks on OK, hide and don't do anything more
    		return true;
    	}
    	else if(myShowButton2 && isInside(myButton2.x,myButton2.y,myButton2.width,myButton2.height,x,y)){
    		hide();		//if clicks on demonstrate, hide and perform its task
    		// The event passed is null, so the listener must not read it.
    		if(myActionListener!=null) myActionListener.actionPerformed(null);
    		return true;
    	}
    	else{
    		return false;
    	}
    }

    public void addActionListener(ActionListener l){
    	myActionListener=l;
    }
    
    //this part is pretty straight forward, so i'll refrain from commenting on details, which can be found out in other panels
    public void paint(Graphics g){
        if(!myVisible) return;
        
        Graphics2D g2d = (Graphics2D)g;
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_RENDERING,  RenderingHints.VALUE_RENDER_QUALITY);
		g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,  RenderingHints.VALUE_STROKE_PURE);
    	g2d.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

        g2d.setPaint(new GradientPaint(myX,myY,new Color(255,68,68,221),myX,myY+this.getHeight(g),new Color(255,255,255,221)));
        // A box whose text is exactly "Correct!" gets a green-to-white gradient instead of the
        // default red-to-white one; both have alpha 221, so they are partly see-through.
        if(myText.equals("Correct!")) g2d.setPaint(new GradientPaint(myX,myY,new Color(144,238,144,221),myX,myY+this.getHeight(g),new Color(255,255,255,221)));
        g2d.fillRect(myX,myY,this.getWidth(g),this.getHeight(g));
        g2d.setPaint(null);
        g2d.setColor(Color.black);
        g2d.draw3DRect(myX,myY,this.getWidth(g),this.getHeight(g),true);

        g2d.setFont(font2);
        int fontWidth = (int) font2.getStringBounds(myExplanation, g2d.getFontRenderContext()).getWidth();
        // Centred horizontally on myX+175. The explanation baseline is 20 px below the main text
        // at myY+36, so it sits at myY+56.
        g2d.drawString(myExplanation,myX+this.getWidth(g)/2-fontWidth/2,myY+16+20+20);

        g2d.setFont(font);
        fontWidth = (int) font.getStringBounds(myText, g2d.getFontRenderContext()).getWidth();
        g2d.drawString(myText,myX+this.getWidth(g)/2-fontWidth/2,myY+16+20);
        
        int fontWidth1 = (int) font.getStringBounds(myCaption1, g2d.getFontRenderContext()).getWidth();
        int fontWidth2 = (int) font.getStringBounds(myCaption2, g2d.getFontRenderContext()).getWidth();
        // Each button is its caption width plus 6 px of padding, and 24 px tall.
        myButton1.width=fontWidth1+6; myButton1.height=24;
        myButton2.width=fontWidth2+6; myButton2.height=24;
        if(myShowButton2){
        	// The pair is centred, with each side shifted 5 px to leave a 10 px gap. With widths
        	// 30 and 100, button1.x is myX+105 and button2.x is myX+145, so 145-(105+30)=10. Both
        	// buttons sit at y=myY+71 and end at myY+95.
        	myButton1.x=myX+this.getWidth(g)/2-(myButton1.width+myButton2.width)/2-5;
        	myButton1.y=myY+this.getHeight(g)-16-10-3;
        	myButton2.x=myX+this.getWidth(g)/2-(myButton1.width+myButton2.width)/2+myButton1.width+5;
        	myButton2.y=myY+this.getHeight(g)-16-10-3;
        }
        else{
        	myButton1.x=myX+this.getWidth(g)/2-fontWidth1/2-3;
        	myButton1.y=myY+this.getHeight(g)-16-10-3;
        }
        g2d.setPaint(new GradientPaint(myButton1.x,myButton1.y,new Color(255,255,255,85),myButton1.x,myButton1.y+myButton1.height,new Color(255,255,255,85)));
        g2d.fillRect(myButton1.x,myButton1.y,myButton1.width,myButton1.height);
        if(myShowButton2) g2d.fillRect(myButton2.x,myButton2.y,myButton2.width,myButton2.height);
        g2d.setPaint(null);
        g2d.setColor(Color.black);
        
        // Antialiasing is switched off before the button outlines and captions are drawn.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
        g2d.setStroke(new BasicStroke(1.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
        g2d.drawRect(myButton1.x,myButton1.y,myButton1.width,myButton1.height);
        if(myShowButton2){
        	g2d.drawString(myCaption1,myX+this.getWidth(g)/2-(fontWidth1+myButton2.width)/2+1-5,myY+this.getHeight(g)-10-1);
        	g2d.drawRect(myButton2.x,myButton2.y,myButton2.width,myButton2.height);
        	g2d.drawString(myCaption2,myX+this.getWidth(g)/2-(fontWidth1+myButton2.width)/2+1+myButton1.width+5,myY+this.getHeight(g)-10-1);
        }
        else g2d.drawString(myCaption1,myX+this.getWidth(g)/2-fontWidth1/2+1,myY+this.getHeight(g)-10-1);
    }
    
    /**
     * Uses strict comparisons, so points on an edge count as outside and a zero-size rectangle
     * never contains a point.
     */
    private boolean isInside(int rectX,int rectY,int rectWidth,int rectHeight,int pointX,int pointY){
    	if(pointX>rectX && pointX<rectX+rectWidth && pointY>rectY && pointY<rectY+rectHeight) return true;
    	return false;
    }
}
