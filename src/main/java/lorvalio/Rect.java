package lorvalio;

//just create a rectangle object for easy reference

class Rect{
	public int x, y,
	width=0, height=0;
	
	/**
	 * Everything starts at zero until MessageBox sets it during paint.
	 */
	public Rect(){
		width=0; y=0; x=0;
	}
}
