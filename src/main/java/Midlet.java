/*
 * Sets up the application's screens: the title menu, a list of map names read from maps/lista.txt,
 * and an exit confirmation form. It then switches between them in commandAction. Commands are
 * matched by label text. Choosing a map stores its name in MIDPCanvas.MapName, then builds and
 * starts a new canvas.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

/**
 * Class extending javax.microedition.midlet.MIDlet abstract class
 **/
public class Midlet extends MIDlet implements CommandListener {
    static Display Ekran;
    MIDPCanvas Plotno;
    static TitleScreen Menu = new TitleScreen();
    /**
     * Filled in the same order as ListaMap, so a list index picks the matching name; the array has
     * room for 20 names.
     */
    String[] ListaNazwMap = new String[20];
    static List ListaMap = new List("Lista map", List.EXCLUSIVE);
    static Form ZamknijGre = new Form("Zamykanie gry");

    public Midlet() {
        Ekran = Display.getDisplay(this);
        wczytajListeMap();
        Ekran.setCurrent(Menu);
        ZamknijGre.append("Na pewno wyłączyć grę?");


        ZamknijGre.addCommand(new Command("Cofnij", Command.CANCEL, 1));
        ZamknijGre.addCommand(new Command("Wyjście", Command.EXIT, 0));
        ZamknijGre.setCommandListener(this);

    }
     private void wczytajListeMap() {
        // Reads the whole file as one run of names separated by commas. For example, "a,b" yields
        // "a" and then "b"; a trailing comma would add an empty name.
        InputStream IS = this.getClass().getResourceAsStream("maps/lista.txt");
        InputStreamReader ISR = new InputStreamReader(IS);
        int tmp = 0;
        try {
            int s=0;
            //Nazwy map oddzielone przecinkami (44 = ',')
            while (tmp!=-1)
            {
                tmp = 0;
                String tmpStr = new String();
                // Collects characters until a comma or the end of the stream; the terminating
                // character is not added to the name.
                while ((tmp != 44) && (tmp!=-1))
                {
                    tmp = ISR.read();
                    if ((tmp!=44) && (tmp!=-1))
                    tmpStr = tmpStr.concat(String.valueOf((char)tmp));
                }
                System.out.println(tmpStr);
                // The name goes into the array and the list at the same index s, which
                // commandAction relies on.
                ListaNazwMap[s] = tmpStr;
                ListaMap.append(ListaNazwMap[s], null);
                s++;
            }
            ISR.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        ListaMap.addCommand(new Command("Wybierz", Command.SCREEN, 0));
        ListaMap.addCommand(new Command("Cofnij", Command.CANCEL, 1));
        ListaMap.setCommandListener(this);
    }
    /**
     * Method called by the system after Midlet is started
     **/
    public void startApp() {
    }

    /**
     * Method called by the system before Midlet is paused
     **/
    public void pauseApp() {
    }

    /**
     * Method called by the system before Midlet is destroyed
     **/
    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable d) {
        // Labels are compared by reference against the literals used when the commands were
        // created. "Cofnij" on both the map list and the exit form returns to the menu.
        if(c.getLabel()=="Wybierz")
        {
            // The chosen name is stored in the static field before the canvas is created and
            // started.
            MIDPCanvas.MapName = ListaNazwMap[ListaMap.getSelectedIndex()];
            Plotno = new MIDPCanvas();
            Ekran.setCurrent(Plotno);
            Plotno.start();
        }
        else if (c.getLabel() == "Cofnij") Ekran.setCurrent(Menu);
        else if (c.getLabel() == "Wyjście")
        {
            // Ends the application directly; destroyApp is not called here.
            this.notifyDestroyed();
        }
    }
}
