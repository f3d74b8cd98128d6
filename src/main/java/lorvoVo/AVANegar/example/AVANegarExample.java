/*
 * Paints sample text with the bitmap font under example/placeholder and prints the result to
 * standard output. startApp prints the font's height and the Latin line's width. It then passes
 * the Latin line and a Persian line through show, which lays the text out, prints the wrapped
 * lines and dumps the painted image row by row.
 */
package lorvoVo.AVANegar.example;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import lorvoVo.AVANegar.FBitMap;
import lorvoVo.AVANegar.FBitMapViewer;
import lorvoVo.AVANegar.Unicode;

/**
 * Example of the library, run on MicroEmulator (see README): measures, wraps and paints a Latin
 * and a Persian line with the placeholder font placeholder.aXa beside it (one solid block per
 * glyph) and prints the painted pixels, '#' for ink.
 */
public class AVANegarExample extends MIDlet {

    protected void startApp() {
        FBitMap font = FBitMap.getInstance("example/placeholder");
        String latin = "hello avanegar 2026";
        System.out.println("font height: " + font.getFontHeight());
        System.out.println("width of \"" + latin + "\": " + font.stringWidth(latin));
        show(font, latin, latin, Graphics.LEFT);
        String persian = "\u0633\u0644\u0627\u0645 \u062F\u0646\u06CC\u0627\u06CC \u0641\u0627\u0631\u0633\u06CC";
        // The viewer is built from the raw text, while wrap gets the shaped form that is drawn
        // right to left.
        show(font, persian, Unicode.getShapedUTF(persian), Graphics.RIGHT);
        notifyDestroyed();
    }

    private void show(FBitMap font, String text, String shaped, int orientation) {
        FBitMapViewer viewer = font.getViewer(text);
        // First and later lines may both be 40 px wide, with a 1 px gap; in the tests three 6 px
        // lines make a height of 3 * 7 - 1 = 20.
        viewer.layout(40, 40, 1, orientation);
        String[] lines = viewer.wrap(shaped);
        for (int i = 0; i < lines.length; i++)
            System.out.println("line " + (i + 1) + ": " + lines[i]);
        int width = viewer.getWidth();
        int height = viewer.getHeight();
        Image image = Image.createImage(width, height);
        viewer.paint(orientation == Graphics.RIGHT ? width : 0, 0, image.getGraphics());
        int[] pixels = new int[width * height];
        image.getRGB(pixels, 0, width, 0, 0, width, height);
        for (int y = 0; y < height; y++) {
            StringBuffer row = new StringBuffer();
            for (int x = 0; x < width; x++)
                row.append((pixels[y * width + x] & 0xffffff) == 0 ? '#' : '.');
            System.out.println(row);
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }
}
