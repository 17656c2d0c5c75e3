/*
 * Full-screen title menu canvas: paint draws a background, a title image sliding up from y 320 to
 * 252, then a black panel showing the selected option's name and, for options 1 and 2, a text
 * page. showNotify resets the slide and starts a thread that runs run, which repaints about every
 * 83 ms until hideNotify clears Running. keyPressed moves WybranaOpcja with wraparound and, on
 * fire, switches the display to Midlet.ListaMap or Midlet.ZamknijGre.
 */
import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TitleScreen extends Canvas implements Runnable
{
    /**
     * Raw key codes compared directly in keyPressed and passed to getKeyName for the help page.
     */
    static final int UP_ = -1;
    static final int DOWN_ = -2;
    static final int LEFT_ = -3;
    static final int RIGHT_ = -4;
    static final int FIRE_ = -5;
    static final int LSOFT = -6;
    static final int RSOFT = -7;
    static final int SEND = -10;
    Image Background;
    Image Title;
    Image Black;
    String[] Opcje = {"Nowa Gra", "Pomoc", "Twórcy", "Wyjście"};
    
    public TitleScreen()
    {
	setFullScreenMode(true);
	try {
	    Background = Image.createImage(this.getClass().getResourceAsStream("gfx/title.png"));
	    Title = Image.createImage(this.getClass().getResourceAsStream("gfx/tytul.png"));
	    Black = Image.createImage(this.getClass().getResourceAsStream("gfx/black.png"));
	} catch (IOException ex) {
	    ex.printStackTrace();
	}
    }
    
    /**
     * Drops 4 per frame, so 320 reaches 252 after 17 frames, about 1.4 s at 83 ms per frame.
     */
    int TitleY = 320;
    
    public void paint(Graphics G)
    {
	G.setFont(MIDPCanvas.font);
	G.drawImage(Background, 0, 0, 0);
	G.drawImage(Title, 0, TitleY, 0);
	// The menu panel appears only once the title has finished sliding.
	if (TitleY <= 252)
	{
	    G.drawImage(Black, 20, 30, 0);
	    G.setColor(255, 255, 255);
	    G.drawString(Opcje[WybranaOpcja], 120, 50, Graphics.HCENTER|Graphics.BOTTOM);
	    if (WybranaOpcja == 1)
	    {
		G.drawString("Sterowanie:", 24, 56, 0);
		G.drawString(" - "+getKeyName(UP_)+", "+getKeyName(DOWN_)+", "+getKeyName(LEFT_)+", "+getKeyName(RIGHT_)+", ", 24, 72, 0);
		G.drawString("Zmiana czolgu:", 24, 88, 0);
		G.drawString(" - "+getKeyName(LSOFT), 24, 104, 0);
		G.drawString("Strzał:", 24, 120, 0);
		G.drawString(" - "+getKeyName(Canvas.KEY_NUM5)+", "+getKeyName(FIRE_), 24, 136, 0);
		G.drawString("Odwracanie lufy:" , 24, 152, 0);
		G.drawString(" - "+getKeyName(Canvas.KEY_NUM1)+", "+getKeyName(Canvas.KEY_NUM3), 24, 168, 0);
	    }
	    else if (WybranaOpcja == 2)
	    {
		G.drawString("Programowanie:", 24, 56, 0);
		G.drawString(" - Piotr Nowak", 24, 72, 0);
		G.drawString("Grafika w grze i muzyka", 24, 88, 0);
		G.drawString(" - Piotr Nowak", 24, 104, 0);
		G.drawString("Tło menu:", 24, 120, 0);
		G.drawString(" - Anna Zielinska", 24, 136, 0);
		G.drawString("Design map:", 24, 152, 0);
		G.drawString(" - Piotr Nowak", 24, 168, 0);
	    }
	}
    }
    int WybranaOpcja = 0;
    protected void keyPressed(int keyCode)
    {
	if (keyCode == DOWN_ || keyCode == Canvas.KEY_NUM8)
	    WybranaOpcja++;
	else
	if (keyCode == UP_ || keyCode == Canvas.KEY_NUM2)
	    WybranaOpcja--;
	else
	if ((keyCode == FIRE_ || keyCode == Canvas.KEY_NUM5) && WybranaOpcja == 0)
	    Midlet.Ekran.setCurrent(Midlet.ListaMap); //  Jeśli wybrano nowa gra to przenoszenie do Listy map
	else
	if ((keyCode == FIRE_ || keyCode == Canvas.KEY_NUM5) && WybranaOpcja == Opcje.length-1)
	    Midlet.Ekran.setCurrent(Midlet.ZamknijGre); //  Jeśli wybrano wyjście
	// Wraps the index at both ends, for example UP at 0 gives -1 and becomes 3, DOWN at 3 gives 4
	// and becomes 0.
	if (WybranaOpcja == -1)
	    WybranaOpcja = Opcje.length-1;
	if (WybranaOpcja == Opcje.length)
	    WybranaOpcja = 0;
    }
    
    protected void keyReleased(int keyCode) {}
    protected void keyRepeated(int keyCode) {}
    
    boolean Running = true;
    
    public void run()
    {
	while (Running)
	{
	    repaint();
	    if (TitleY > 252)
		TitleY-=4;
	    sleep();
	}
    }
    
    public void showNotify()
    {
	// Restarts the slide each time the canvas is shown.
	TitleY = 320;
	Running = true;
	Thread T = new Thread(this);
	T.start();
    }
    
    public void hideNotify()
    {
	Running = false;
    }
    long Last = System.currentTimeMillis();
    protected void sleep()
    {
	try {
	    // Sleeps only what is left of 83 ms since the previous call, so a frame that took 100 ms
	    // does not sleep.
	    long Time = 83 - (System.currentTimeMillis() - Last);
	    if (Time > 0) {
		Thread.sleep(Time);
	    }
	} catch (InterruptedException ex) {
	    ex.printStackTrace();
	}
	// Set after sleeping, so the next frame measures the whole loop including repaint.
	Last = System.currentTimeMillis();
    }
}
