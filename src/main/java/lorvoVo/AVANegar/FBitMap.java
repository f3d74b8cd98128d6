/*
 * Loads a bitmap font from a resource that holds a case flag, a charset string, one width byte per
 * charset character and a horizontal strip image, then measures and draws text with it. Instances
 * are cached per font name in a static table and read their resource lazily: each public method
 * that needs the image calls load() first. If the image is still missing afterwards, the method
 * returns -1 or null, or draws nothing. For a viewer, the text is shaped when it contains a
 * right-to-left character, lowercased if the font is case-insensitive, and mapped to charset
 * positions. Those positions go to FBitMapViewer together with the font's arrays, and the viewer
 * lays the text out and paints it.
 */
package lorvoVo.AVANegar;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Instances of this class represent an unmodifiable bitmap font loaded
 * from a .aXa resource.
 *
 */
public final class FBitMap
{

// Data members:

    private static Hashtable instances = new Hashtable();

    /**
     * Parallel to charset. A diacritic's entry is its pixel width plus 100, so readers test for
     * values over 100 to find diacritics and subtract 100 to get the glyph width.
     */
    public byte[] characterWidths;
    /**
     * Left edge of each glyph within the strip image: the running sum of the raw widths before it,
     * e.g. widths 5, 3, 7 give offsets 0, 5, 8.
     */
    private short[] charOffsets;
    private char[] diacritics =
    {
        //Arabic diacritics
        '\u064E', '\u0650', '\u064F', '\u064B', '\u064D', '\u064C', '\u0651', '\u0652',
        //shadda ligature forms
        '\uFC5E', '\uFC5F', '\uFC60', '\uFC61', '\uFC62',
        //common RTL diacritics
        '\u0653', '\u0654', '\u0655', '\u06D6', '\u06D7', '\u06D8', '\u06D9', '\u06DA', '\u06DB', '\u06DC', '\u06E0', '\u06E1', '\u06E2', '\u06E3', '\u06E4', '\u06E5', '\u06E6', '\u06E7', '\u06E8', '\u06ED', '|',
    };
    /**
     * For each entry of diacritics, its position in charset, or -1 when the font lacks that
     * character; filled by load().
     */
    private int[] diacriticIndices;
    private int fontHeight;
    private Image image;
    /**
     * Holds the full resource path until a successful load sets it to null.
     */
    private String resourceName;
    /**
     * Set by the viewer factories: false in getViewer, true in getViewerC.
     */
    private boolean shapeMode = false;
    private String charset;
    /**
     * Charset position of the space character, or -1; viewers wrap lines only at this position.
     */
    private int spaceIndex;
    private boolean caseSensitive;
    /**
     * Passed to Unicode.shapeWithSuffix. It is set by the shapeKey overloads of getViewer before
     * they call getViewerC, and it stays on the shared cached instance between calls.
     */
    private String shapeKey;

    /**
     * Extra characters that mark text as right-to-left. The field is static, so it is shared by
     * every font, and it stays null until setRTLchar is called.
     */
    private static char[] rtlChars;
    /**
     * Direction found by the latest getViewer or getViewerC call, passed on to the viewer it
     * builds.
     */
    private boolean rtl;
    /**
     * Built-in characters; one of them anywhere in a string makes the whole string right-to-left.
     */
    private final static char[] persianLetters =
    {
        '\u067E', '\u0686', '\u0698', '\u06AF', '\u0627', '\u0628', '\u062A', '\u062B', '\u062C', '\u062D', '\u062E', '\u062F', '\u0630', '\u0631', '\u0632', '\u0633', '\u0634',
        '\u0635', '\u0636', '\u0637', '\u0638', '\u0639', '\u063A', '\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '\u0646', '\u0647', '\u0648', '\u06CC', '\u064A', '\u0622', '\u06A9', '\u0626', '\u0624', '\u0629', '\u064E'
    };

// Constructors:

    private FBitMap(final String resourceName)
    {
        // Only records the name and sizes the index table; the resource is read later by load().
        this.resourceName = resourceName + ".aXa";
        diacriticIndices = new int[diacritics.length];
        shapeMode = false;
    }


// Methods:


    private void load()
    {
        // Reads in stream order: the case flag, the charset as modified UTF-8, one signed width
        // byte per charset character, then the image from the rest of the same stream. An
        // IOException leaves image null, which callers treat as not loaded. Because resourceName
        // is kept in that case, the next call tries again.
        InputStream in = null;
        DataInputStream din = null;

        try
        {
            in = getClass().getResourceAsStream(resourceName);
            if(in == null)
                throw new IOException();

            din = new DataInputStream(in);

            caseSensitive = din.readBoolean();
            charset = din.readUTF();
            // -1 when the charset has no space.
            spaceIndex = charset.indexOf(' ');
            // Must run before the width loop, which reads diacriticIndices through
            // isDiacriticIndex.
            for (int k = 0; k < diacritics.length; k++)
                diacriticIndices[k] = charset.indexOf(diacritics[k]);
            int length = charset.length();
            characterWidths = new byte[length];

            charOffsets = new short[length];
            // Offsets grow by the raw width, so the +100 flag never shifts later glyphs.
            short offset = 0;

            for(int i = 0; i < length; ++i)
            {
                byte width = din.readByte();
                characterWidths[i] = width;
                // diacritics are flagged by adding 100 to their width
                if (isDiacriticIndex(i))
                    characterWidths[i] += 100;
                charOffsets[i] = offset;
                offset += width;
            }

            // Image.createImage reads the bytes that remain in the stream after the width table.
            image = Image.createImage(in);
            // The strip's height is the font height.
            fontHeight = image.getHeight();

            // Marks the load as done; reached only when every read above succeeded.
            resourceName = null;
        }
        catch(IOException ioe){}
        finally
        {
            if(in != null)  try { in.close(); }  catch(IOException ioe){}
        }

    }


    /**
     * True when charset position index belongs to any diacritic. It scans the whole table without
     * stopping at a match, and the -1 entries of missing diacritics never equal a valid position.
     */
    private boolean isDiacriticIndex(int index)
    {
        boolean isDiacritic = false;
        for (int k = 0; k < diacriticIndices.length; k++)
        {
            if (diacriticIndices[k] == index)
                isDiacritic = true;
        }
        return isDiacritic;
    }


    /**
     * True when s contains any built-in right-to-left letter or any character from rtlChars; a
     * single such character decides the whole string.
     */
    private static boolean hasRtlChars(String s)
    {
        boolean rtl = false;
        char c;

        if (s.length() > 0 && s != null)
        {
            for (int i = 0; i < s.length(); i++)
            {
                c = s.charAt(i);
                for (int k = 0; k < persianLetters.length; k++)
                {
                    if (c == persianLetters[k])
                    {
                        rtl = true;
                        break;
                    }
                }
                if(rtlChars != null)
                {
                    for (int k = 0; k < rtlChars.length; k++)
                    {
                        if (c == rtlChars[k])
                        {
                            rtl = true;
                            break;
                        }
                    }
                }
            }
        }
        return rtl;
    }


    /**
     * Returns the bitmap font for the given resource name. If this font
     * already exists, it is returned; otherwise it is created and cached.
     * The font resource itself is loaded on first use.
     *
     * @param fontName is not null
     * @return the <code>FBitMap</code>
     */
    public static FBitMap getInstance(final String fontName)
    {
        FBitMap font;
        font = (FBitMap) instances.get(fontName);

        if(font == null)
        {
            font = new FBitMap(fontName);
            instances.put(fontName, font);
        }
        return font;
    }


    // returns the width to the character, -1 if there is an error
    public final int charWidth(char ch)
    {
        if(image == null)
        {
            load();
            if(image == null) return -1;
        }

        // Searches charset without lowercasing, unlike drawChar. A diacritic's result still
        // carries the +100 flag, e.g. a 4-pixel mark returns 104.
        for (int i = 0; i < charset.length(); i++)
        {
            if (charset.charAt(i) == ch)
                return characterWidths[i];
        }
        return -1;
    }


// Instance methods:

    public final void drawChar(char ch, int xPos, int yPos, int anchor, Graphics graphics)
    {
        if(image == null)
        {
            load();
            if(image == null) return;
        }

        // For a case-insensitive font the lookup uses the lowercase form, as getViewer does for
        // whole strings.
        if(!caseSensitive) ch = Character.toLowerCase(ch);
        final int index = charset.indexOf(ch);

        // A character missing from the charset draws nothing.
        if (index != -1)
        {
            // Converts the anchor to a top edge, e.g. with fontHeight 12: BOTTOM moves up 12,
            // BASELINE up (12 * 2) / 3 = 8, and VCENTER up 6. TOP needs no change.
            if((anchor & Graphics.BOTTOM) == Graphics.BOTTOM)
            {
                yPos -= fontHeight;
            }
            else if((anchor & Graphics.BASELINE) == Graphics.BASELINE)
            {
                yPos -= (fontHeight << 1) / 3;
            }
            else if((anchor & Graphics.VCENTER) == Graphics.VCENTER)
            {
                yPos -= fontHeight / 2;
            }

            int width = characterWidths[index];
            // a diacritic's flag is not part of its glyph
            if(width > 100) width -= 100;

            // Converts the anchor to a left edge in the same way; LEFT needs no change.
            if((anchor & Graphics.RIGHT) == Graphics.RIGHT)
            {
                xPos -= width;
            }
            else if((anchor & Graphics.HCENTER) == Graphics.HCENTER)
            {
                xPos -= width / 2;
            }

            // The caller's clip is saved so it can be restored after the glyph-sized clip below.
            int clipX = graphics.getClipX();
            int clipY = graphics.getClipY();
            int clipWidth = graphics.getClipWidth();
            int clipHeight = graphics.getClipHeight();

            // Intersects the clip with the glyph's cell, so only that slice of the strip shows.
            graphics.clipRect(xPos, yPos, width, fontHeight);
            // Shifting by the glyph's offset puts its column of the strip at xPos, e.g. offset 40
            // and xPos 10 draw the strip at -30.
            xPos -= charOffsets[index];

            graphics.drawImage(image, xPos, yPos, Graphics.TOP | Graphics.LEFT);

            graphics.setClip(clipX, clipY, clipWidth, clipHeight);
        }
    }

// returns the height of the font
    public final int getFontHeight()
    {
        if(image == null)
        {
            load();
            if(image == null) return -1;
        }

        return fontHeight;
    }


    /**
     * -1 for both colors means the viewer draws with the image's own colors.
     */
    public final FBitMapViewer getViewer(final String text)
    {
        return getViewer(text, -1, -1);
    }


    public final FBitMapViewer getViewer(final String text, int highlightColor)
    {
        return getViewer(text, highlightColor, -1);
    }


    public final FBitMapViewer getViewer(String text,
                                         int highlightColor,
                                         int selected)
    {
        // getViewer always uses plain shaping, without a shape key.
        shapeMode = false;
        if (text == null)
        {
            text = " ";
        }
        if (text.length() == 0)
        {
            text = " ";
        }
        // Shaping runs before load and before lowercasing, and only when the text has a
        // right-to-left character. The assignment also records the direction in rtl for the
        // viewer.
        if (rtl = hasRtlChars(text))
            text = Unicode.getShapedUTF(text);
        if(image == null)
        {
            load();
            if(image == null) return null;
        }

        if(!caseSensitive) text = text.toLowerCase();

        final int length = text.length();
        final int[] charIndices = new int[length];

        // Each character becomes its charset position: -1 when missing, or -2 for a newline, the
        // marker FBitMapViewer splits lines on.
        for(int i = length - 1; i >= 0; --i)
        {
            char ch = text.charAt(i);
            if(ch == '\n') charIndices[i] = -2;
            else charIndices[i] = charset.indexOf(ch);
        }

        FBitMapViewer viewer;
        // highlightColor and selected reach the viewer's color parameters, with -1 meaning none.
        // When selected equals highlightColor, no second image is built. The 1 is the line spacing
        // in pixels.
        if(highlightColor != -1)
        {
            if(selected != -1 && selected != highlightColor)
            {
                viewer = new FBitMapViewer
                (
                    image,
                    highlightColor,
                    selected,
                    charIndices,
                    charOffsets,
                    characterWidths,
                    fontHeight,
                    spaceIndex,
                    diacriticIndices,
                    1,
                    rtl
                );
            }
            else
            {
                viewer = new FBitMapViewer
                (
                    image,
                    highlightColor,
                    charIndices,
                    charOffsets,
                    characterWidths,
                    fontHeight,
                    spaceIndex,
                    diacriticIndices,
                    1,
                    rtl
                );
            }
        }
        else
        {
            viewer = new FBitMapViewer
            (
                image,
                charIndices,
                charOffsets,
                characterWidths,
                fontHeight,
                spaceIndex,
                diacriticIndices,
                1,
                rtl
            );
        }
        return viewer;
    }


    /**
     * The key is stored on the shared instance, and getViewerC then shapes with it.
     */
    public final FBitMapViewer getViewer(String text, String shapeKey)
    {
        this.shapeKey = shapeKey;
        return getViewerC(text, -1, -1);
    }


    public final FBitMapViewer getViewer(String text,
            String shapeKey, int highlightColor)
    {
        this.shapeKey = shapeKey;

        return getViewerC(text, highlightColor, -1);
    }


    public final FBitMapViewer getViewer(String text,
            String shapeKey, int highlightColor, int selected)
    {
        this.shapeKey = shapeKey;

        return getViewerC(text, highlightColor, selected);
    }


    /**
     * Same steps as getViewer, except that right-to-left text is shaped with
     * Unicode.shapeWithSuffix using the most recently stored shapeKey.
     */
    public final FBitMapViewer getViewerC(String text,
            int highlightColor, int selected)
    {
        shapeMode = true;
        if (text == null)
        {
            text = " ";
        }
        if (text.length() == 0)
        {
            text = " ";
        }
        if (rtl = hasRtlChars(text))
        {
            if (shapeMode)
                text = Unicode.shapeWithSuffix(text, shapeKey);
            else
                text = Unicode.getShapedUTF(text);
        }
        if(image == null)
        {
            load();
            if(image == null) return null;
        }

        if(!caseSensitive) text = text.toLowerCase();

        final int length = text.length();
        final int[] charIndices = new int[length];

        for(int i = length - 1; i >= 0; --i)
        {
            char ch = text.charAt(i);
            if(ch == '\n') charIndices[i] = -2;
            else charIndices[i] = charset.indexOf(ch);
        }

        FBitMapViewer viewer;
        // Same constructor choice as in getViewer: -1 means no color, and a selected color equal
        // to the highlight color builds no second image.
        if(highlightColor != -1)
        {
            if(selected != -1 && selected != highlightColor)
            {
                viewer = new FBitMapViewer
                (
                    image,
                    highlightColor,
                    selected,
                    charIndices,
                    charOffsets,
                    characterWidths,
                    fontHeight,
                    spaceIndex,
                    diacriticIndices,
                    1,
                    rtl
                );
            }
            else
            {
                viewer = new FBitMapViewer
                (
                    image,
                    highlightColor,
                    charIndices,
                    charOffsets,
                    characterWidths,
                    fontHeight,
                    spaceIndex,
                    diacriticIndices,
                    1,
                    rtl
                );
            }
        }
        else
        {
            viewer = new FBitMapViewer
            (
                image,
                charIndices,
                charOffsets,
                characterWidths,
                fontHeight,
                spaceIndex,
                diacriticIndices,
                1,
                rtl
            );
        }

        return viewer;
    }



    /**
     * Writes the static rtlChars, so the set applies to every font instance, not just this one.
     */
    public final void setRTLchar(char[] chars)
    {
        rtlChars = chars;
    }



    public final int stringWidth(final String s)
    {
        if(image == null)
        {
            load();
            if(image == null) return -1;
        }

        // Characters missing from the charset and flagged diacritics add nothing, as in
        // FBitMapViewer, and no case folding is applied. Returns -1 when the font cannot load.
        int width = 0;

        // Searches linearly for each character, so the cost grows with the text length times the
        // charset size.
        for(int i = 0; i < s.length(); i++)
        {
            char ch = s.charAt(i);
            for(int j = 0; j < charset.length(); ++j)
            {
                if(charset.charAt(j) == ch)
                {
                    if(characterWidths[j] <= 100) width += characterWidths[j];
                    break;
                }
            }
        }

        return width;
    }
}
