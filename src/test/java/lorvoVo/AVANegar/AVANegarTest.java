package lorvoVo.AVANegar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Headless;

/**
 * The library on MicroEmulator's device, with the example's placeholder font: height 6, one
 * block per glyph with a blank last column; a 4, b 5, h 5, e 5, l 3, o 3, '.' 4, ':' 5 wide.
 */
public class AVANegarTest {

    static final String HELLO = "hello avanegar 2026";
    static final String SALAM = "\u0633\u0644\u0627\u0645";
    static FBitMap font;

    @BeforeClass
    public static void startDevice() {
        Headless.main(new String[0]);
        font = FBitMap.getInstance("example/placeholder");
    }

    /** Row y of the image: '#' black, 'r' red, 'b' blue, '.' anything else. */
    static String row(Image image, int y) {
        int[] rgb = new int[image.getWidth()];
        image.getRGB(rgb, 0, image.getWidth(), 0, y, image.getWidth(), 1);
        StringBuffer row = new StringBuffer();
        for (int x = 0; x < rgb.length; x++) {
            int c = rgb[x] & 0xffffff;
            row.append(c == 0 ? '#' : c == 0xff0000 ? 'r' : c == 0x0000ff ? 'b' : '.');
        }
        return row.toString();
    }

    static Image paint(FBitMapViewer viewer, int width, int x) {
        Image image = Image.createImage(width, viewer.getHeight());
        viewer.paint(x, 0, image.getGraphics());
        return image;
    }

    @Test
    public void loadsAndMeasures() {
        assertEquals(6, font.getFontHeight());
        assertEquals(4, font.charWidth('a'));
        assertEquals(-1, font.charWidth('~'));
        // a diacritic is flagged by 100 over its width
        assertEquals(102, font.charWidth('\u064E'));
        // characters missing from the font add nothing
        assertEquals(9, font.stringWidth("a~b"));

        FBitMap missing = FBitMap.getInstance("nofont");
        assertEquals(-1, missing.getFontHeight());
        assertEquals(-1, missing.charWidth('a'));
        assertEquals(-1, missing.stringWidth("a"));
        assertNull(missing.getViewer("a"));
    }

    @Test
    public void drawsCharAtItsAnchor() {
        assertEquals("..........###.......", drawA(Graphics.TOP | Graphics.LEFT, 10));
        assertEquals("......###...........", drawA(Graphics.BOTTOM | Graphics.RIGHT, 4));
        assertEquals("........###.........", drawA(Graphics.BASELINE | Graphics.HCENTER, 6));
        assertEquals("..........###.......", drawA(Graphics.VCENTER | Graphics.LEFT, 7));
    }

    @Test
    public void diacriticsTakeNoWidth() {
        // a diacritic draws its own glyph only, anchored by its own width
        Image image = Image.createImage(20, 20);
        font.drawChar('\u064E', 10, 10, Graphics.TOP | Graphics.RIGHT, image.getGraphics());
        assertEquals("........##..........", row(image, 10));
        // it adds nothing to a measured width, laid out or not
        assertEquals(font.stringWidth("ab"), font.stringWidth("a\u064Eb"));
        assertEquals(font.stringWidth(Unicode.getShapedUTF("\u0628\u0628")),
            font.getViewer("\u0628\u064E\u0628").getWidth());
    }

    /** Draws 'a' at (10, 10) and returns the row where its top lands, checking the row above. */
    private static String drawA(int anchor, int top) {
        Image image = Image.createImage(20, 20);
        font.drawChar('a', 10, 10, anchor, image.getGraphics());
        assertEquals("....................", row(image, top - 1));
        return row(image, top);
    }

    @Test
    public void wrapsAndPaintsBothDirections() {
        FBitMapViewer viewer = font.getViewer(HELLO);
        viewer.layout(40, 40, 1, Graphics.LEFT);
        assertEquals(3, viewer.getNumberOfLines());
        assertEquals(33, viewer.getWidth());
        assertEquals(3 * 7 - 1, viewer.getHeight());
        int[] widths = viewer.line_widthes();
        assertArrayEquals(new int[] {19, 33, 16}, new int[] {widths[0], widths[1], widths[2]});
        assertArrayEquals(new String[] {"hello", "avanegar", "2026"}, viewer.wrap(HELLO));
        // only the first line takes the first-line width
        viewer.layout(60, 20, 1, Graphics.LEFT);
        assertArrayEquals(new String[] {"hello", "avanegar 2026"}, viewer.wrap(HELLO));
        viewer.layout(40, 40, 1, Graphics.LEFT);

        Image image = paint(viewer, 40, 0);
        assertEquals("####.####.##.##.##......................", row(image, 0));
        assertEquals("........................................", row(image, 6));
        viewer.setHorizontalOrientation(Graphics.RIGHT);
        assertEquals(".....................####.####.##.##.##.", row(paint(viewer, 40, 40), 0));

        // Persian is shaped first (sin, lam-alef, mim, space: 5 + 3 + 3 + 3) and drawn from the
        // right
        FBitMapViewer persian = font.getViewer(SALAM);
        persian.layout(40, 40, 1, Graphics.RIGHT);
        assertEquals(14, persian.getWidth());
        assertEquals("...##.##.####.", row(paint(persian, 14, 14), 0));
    }

    @Test
    public void limitsLinesAndAppendsExtraText() {
        FBitMapViewer viewer = font.getViewer(HELLO);
        viewer.layout(40, 40, 1, Graphics.LEFT, 1, "...", font);
        assertEquals(1, viewer.getNumberOfLines());
        assertEquals(6, viewer.getHeight());
        assertEquals(31, viewer.getWidth());
        assertEquals("####.####.##.##.##.###.###.###........", row(paint(viewer, 38, 0), 0));
        // without room for the extra text, characters are dropped from the end until it fits
        viewer.layout(25, 25, 1, Graphics.LEFT, 1, "...", font);
        assertEquals("####.####.##.###.###.###.", row(paint(viewer, 25, 0), 0));
        // only characters before the break count toward the last line
        viewer.layout(28, 28, 1, Graphics.LEFT, 1, "...", font);
        assertEquals(28, viewer.getWidth());
        assertEquals("####.####.##.##.###.###.###.", row(paint(viewer, 28, 0), 0));
        // a dropped missing glyph is undone by a new layout
        FBitMapViewer missing = font.getViewer("ab~ ab");
        missing.layout(12, 12, 1, Graphics.LEFT, 1, ".", font);
        missing.layout(40, 40, 1, Graphics.LEFT, 1, null, null);
        assertArrayEquals(new String[] {"ab~ ab"}, missing.wrap("ab~ ab"));
        assertEquals("###.####....###.####.", row(paint(missing, 21, 0), 0));
    }

    @Test
    public void recoloursHighlightAndSelected() {
        assertEquals("rrr.rrrr.", row(paint(font.getViewer("ab", 0xff0000), 9, 0), 0));

        // the selected colour is for diacritics of right-to-left text
        FBitMapViewer viewer = font.getViewer("\u0628\u064E\u0628", 0xff0000, 0x0000ff);
        viewer.layout(40, 40, 1, Graphics.RIGHT);
        Image image = paint(viewer, viewer.getWidth(), viewer.getWidth());
        assertEquals("...rr.bbr.", row(image, 0));
    }

    @Test
    public void shapesWithSuffix() {
        // no suffix before shapeWithSuffix has run
        assertEquals(Unicode.getShapedUTF(SALAM), Unicode.getShapedUTFC(SALAM));
        FBitMapViewer viewer = font.getViewer(SALAM, ":");
        viewer.layout(40, 40, 1, Graphics.RIGHT);
        assertEquals(14 + 5, viewer.getWidth());
        // the suffix is for that call alone
        assertEquals(Unicode.getShapedUTF(SALAM), Unicode.getShapedUTFC(SALAM));
    }

    @Test
    public void unicodePublicCalls() {
        assertEquals("\uFEB3\uFEFC\uFEE1 ", Unicode.getShapedUTF(SALAM));
        assertEquals("cba", Unicode.getShapedUTF1("abc"));
        assertEquals("a24b", Unicode.reverseNumberInString("a42b", 42));
        assertEquals("24ab", Unicode.reverseNumberInString("42ab", 42));
        assertEquals("ab", Unicode.reverseNumberInString("ab", 42));
    }

    @Test
    public void extraRightToLeftChars() {
        // alef maksura is shaped only when it counts as right-to-left
        String text = "\u0649\u0649";
        assertEquals(0, font.getViewer(text).getWidth());
        font.setRTLchar(new char[] {'\u0649'});
        try {
            assertEquals(font.stringWidth("\uFEF3\uFEF2 "), font.getViewer(text).getWidth());
        } finally {
            font.setRTLchar(null);
        }
    }

    @Test
    public void shapingRules() {
        // isolated, initial, medial, final; no joining after alef
        assertEquals("\uFE8F ", Unicode.getShapedUTF("\u0628"));
        assertEquals("\uFE91\uFE92\uFE90 ", Unicode.getShapedUTF("\u0628\u0628\u0628"));
        assertEquals("\uFE8D\uFE8F ", Unicode.getShapedUTF("\u0627\u0628"));
        assertEquals("\uFE83\uFE8F ", Unicode.getShapedUTF("\u0623\u0628"));
        assertEquals("\uFE87\uFE8F ", Unicode.getShapedUTF("\u0625\u0628"));
        // tashkeel pass through; shadda with fatha becomes one mark
        assertEquals("\uFE91\u064E\uFE90 ", Unicode.getShapedUTF("\u0628\u064E\u0628"));
        assertEquals("\uFE91\uFC60\uFE90 ", Unicode.getShapedUTF("\u0628\u0651\u064E\u0628"));
        assertEquals("cba  \uFE8F\u064E", Unicode.getShapedUTF("abc \u0628\u064E"));
        // lam-alef: standalone after a non-joining char, final after a joining one
        assertEquals("\uFEFB ", Unicode.getShapedUTF("\u0644\u0627"));
        assertEquals("\uFE91\uFEFC ", Unicode.getShapedUTF("\u0628\u0644\u0627"));
        // digit and Latin runs are reversed for right-to-left drawing, Arabic-Indic digits
        // become Persian ones; the logical form keeps the order
        assertEquals("\uFEA9 21 cba ", Unicode.getShapedUTF("\u062F abc 12"));
        assertEquals("\uFEA9 12 21 ", Unicode.getShapedUTF("\u062F 12 21"));
        assertEquals("\u06F5\u06F4 ", Unicode.getShapedUTF("\u0664\u0665"));
        assertEquals("\uFEA9 abc 1391/9/27", Unicode.getShapedLogicalUTF("\u062F abc 1391/9/27"));
    }
}
