/*
 * Holds one piece of text as per-character glyph offsets and widths taken from an FBitMap, breaks
 * it into lines, and paints it glyph by glyph from the font's strip image. The constructors
 * recolor the image when a highlight color is given and do a first layout that splits only at
 * newlines. layout() later wraps at spaces within given widths, and it can cap the line count and
 * attach a second viewer for extra text. Line ends are recorded in usedCharacterWidths as negative
 * markers, which paint and wrap read, and a width over 100 marks a diacritic that takes no
 * horizontal space.
 */
package lorvoVo.AVANegar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * It represents a text view laid out with a bitmap font image.
 *
 */
public class FBitMapViewer
{

// Constructors:

    public FBitMapViewer(Image image,
                         int highlightColor,
                         int selectedColor,
                         int[] charIndices,
                         short[] charOffsets,
                         byte[] characterWidths,
                         int fontHeight,
                         int spaceIndex,
                         int[] diacriticIndices,
                         int lineSpacing,
                         boolean rtl)
    {
        // Lays out first, then replaces the image. Black pixels take highlightColor in the main
        // image and selectedColor in highlightImage, which right-to-left painting uses for
        // diacritics.
        this
        (
            image,
            charIndices,
            charOffsets,
            characterWidths,
            fontHeight,
            spaceIndex,
            diacriticIndices,
            lineSpacing,
            rtl
        );

        if(highlightColor != -1)
        {
            this.image = recolor
                (
                    image,
                    0xff000000,
                    highlightColor
                );
            if(selectedColor != -1)
            {
                highlightImage = recolor(image, 0xff000000, selectedColor);
            }
        }
        this.highlightColor = highlightColor;
    }


    public FBitMapViewer(Image image,
                         int highlightColor,
                         int[] charIndices,
                         short[] charOffsets,
                         byte[] characterWidths,
                         int fontHeight,
                         int spaceIndex,
                         int[] diacriticIndices,
                         int lineSpacing,
                         boolean rtl)
    {
        // Delegates with no selected color, so highlightImage stays null.
        this
        (
            image,
            highlightColor,
            -1,
            charIndices,
            charOffsets,
            characterWidths,
            fontHeight,
            spaceIndex,
            diacriticIndices,
            lineSpacing,
            rtl
        );

        if(highlightColor != -1)
        {
            this.image = recolor(image, 0xff000000, highlightColor);
        }
        this.highlightColor = highlightColor;
    }


    public FBitMapViewer(Image image,
                         int[] charIndices,
                         short[] charOffsets,
                         byte[] characterWidths,
                         int fontHeight,
                         int spaceIndex,
                         int[] diacriticIndices,
                         int lineSpacing,
                         boolean rtl)
    {
        // charOffsets and usedCharacterWidths are rebuilt here with one entry per character of
        // this text, while characterWidths keeps the font's table indexed by charset position.
        this.image = image;
        this.rtl = rtl;
        this.charIndices = charIndices;
        this.characterWidths = characterWidths;
        this.spaceIndex = spaceIndex;

        // Starts with room for 20 lines and grows by EXPAND_BY whenever a line index reaches the
        // end.
        lineWidths = new short[20];

        this.lineSpacing = lineSpacing;



        this.charOffsets = new short[charIndices.length];
        usedCharacterWidths = new byte[charIndices.length];

        short currentWidth = 0;
        short lineWidth = 0;
        int currentLine = 0;
        // A missing character (-1) keeps width 0 and offset 0, so layout adds nothing for it and
        // paint skips it.
        for(int i = 0; i < charIndices.length; ++i)
        {
            int index = charIndices[i];
            if(index != -1)
            {
                // A newline closes the line: its width is stored, the widest line is tracked, and
                // the -2 marker is copied into usedCharacterWidths.
                if(index == -2)
                {
                    if(currentWidth > lineWidth) lineWidth = currentWidth;
                    lineWidths[currentLine] = currentWidth;
                    currentWidth = 0;
                    usedCharacterWidths[i] = -2;
                    ++currentLine;

                    if(currentLine >= lineWidths.length)
                    {
                        lineWidths = growArray(lineWidths, EXPAND_BY);
                    }
                }
                else
                {
                    this.charOffsets[i] = charOffsets[index];

                    byte w = characterWidths[index];
                    usedCharacterWidths[i] = w;
                    // a flagged diacritic takes no horizontal space
                    if(w <= 100) currentWidth += w;
                }
            }
        }

        lineWidths[currentLine] = currentWidth;

        if (currentWidth > lineWidth)
            lineWidth = currentWidth;

        lineCount = currentLine + 1;
        // Spacing counts only between lines, e.g. 3 lines with fontHeight 12 and lineSpacing 1
        // give 3 * 13 - 1 = 38.
        height = lineCount * (fontHeight + lineSpacing) - lineSpacing;
        width = lineWidth;
        this.fontHeight = fontHeight;
    }

// Data members:

    private boolean rtl = false;

    /**
     * Same values as Graphics.RIGHT, Graphics.LEFT and Graphics.HCENTER.
     */
    public int RIGHT = 8;

    public int LEFT = 4;

    public int HCENTER = 1;

    /**
     * -1 when the text uses the image's own colors; it is also passed to the viewer built for
     * extra text.
     */
    private int highlightColor;

    /**
     * Width of each line in pixels. Only the first lineCount entries belong to the current layout;
     * later slots may hold zeros or values from an earlier one.
     */
    private short[] lineWidths;

    private final int fontHeight;

    private Image image;

    /**
     * Copy of the strip recolored to the selected color; null unless both colors were given and
     * differ.
     */
    private Image highlightImage;

    private int lineSpacing;

    private int lineCount;

    private int width;

    private int height;

    /**
     * Set by layout or setHorizontalOrientation. It is 0 before either runs, and then paint starts
     * each line at x unchanged.
     */
    private int orientation;

    /**
     * The font's table, indexed by charset position, used to restore widths and to measure the
     * space.
     */
    private final byte[] characterWidths;

    /**
     * For each text character, the offset of its glyph in the strip.
     */
    private final short[] charOffsets;

    /**
     * For each text character: the glyph width, 0 for a missing glyph, over 100 for a diacritic,
     * -2 for a newline, or -3 for a wrap point or a character dropped to fit extra text.
     */
    private final byte[] usedCharacterWidths;

    private final int[] charIndices;

    /**
     * Viewer for the extra text appended after the last allowed line; null when nothing is
     * appended.
     */
    private FBitMapViewer nextViewer;

    /**
     * Charset position of the space; characters at this position are the only wrap points.
     */
    private final int spaceIndex;

    private final static int EXPAND_BY = 10;



// Methods:

    private static short[] growArray(short[] arr, int expandBy)
    {
        // The result is expandBy entries longer, with the old contents at the start.
        final short[] temp = new short[arr.length + expandBy];
        System.arraycopy(arr, 0, temp, 0, arr.length);
        return temp;
    }


    /**
     * Replaces every pixel whose RGB part equals that of fromRGB, whatever its alpha, and keeps
     * the pixel's alpha. For example, going from black to 0xff0000 turns 0x80000000 into
     * 0x80ff0000. It returns a new image and leaves img unchanged.
     */
    private Image recolor(Image img,
                          int fromRGB,
                          int toRGB)
    {
        final int rgbHeight = img.getHeight();
        final int rgbWidth = img.getWidth();

        final int[] rgbData = new int[rgbHeight * rgbWidth];

        img.getRGB(rgbData, 0, rgbWidth, 0, 0, rgbWidth, rgbHeight);

        for(int j = 0; j < rgbData.length; ++j)
        {
            int pixel = rgbData[j];
            if((pixel & 0x00ffffff) == (fromRGB & 0x00ffffff))
            {
                rgbData[j] = ((pixel & 0xff000000) |
                              (toRGB & 0x00ffffff));
            }
        }

        return Image.createRGBImage(rgbData, rgbWidth, rgbHeight, true);
    }

    /**
     * Walks the characters once, adding up widths and remembering the last space. When the width
     * reaches the limit and a space lies after the line start, that space becomes a -3 break. A
     * maxLines of -1 makes lineLim -2, which lineCount never equals, so the number of lines is
     * then unlimited.
     */
    private void layoutText(int lineWidth,
                            int firstLineWidth,
                            int lineSpacing,
                            int orientation,
                            int maxLines,
                            String extra,
                            FBitMap font)
    {
        this.orientation = orientation;

        this.lineSpacing = lineSpacing;

        int lineCount = 0;

        short currentWidth = 0;
        short lineWidthMax = 0;

        int lastWidthIndex = -1;

        short lastWidth = 0;
        int start = 0;

        int lineLim = maxLines - 1;

        // The first line wraps at firstLineWidth, every later one at lineWidth.
        int widthLimit = firstLineWidth;

        boolean fail = false;

        // i is declared outside the loop because the overflow path below walks back from where the
        // loop stopped.
        int i = 0;
        for(; i < usedCharacterWidths.length; ++i)
        {
            int width = usedCharacterWidths[i];

            if(width == -3)
            {
                // a former wrap point: restore its real width, 0 for a missing glyph
                width = (charIndices[i] < 0) ? 0 : characterWidths[charIndices[i]];
                usedCharacterWidths[i] = (byte) width;
            }
            else if(width == -2)
            {
                // A newline ends the line. If no more lines are allowed, the loop stops and takes
                // the overflow path.
                lineWidths[lineCount] = currentWidth;
                if(currentWidth >= lineWidthMax) lineWidthMax = currentWidth;
                if(lineCount != lineLim)
                {
                    start = i + 1;
                    ++lineCount;
                    if(lineCount >= lineWidths.length)
                    {
                        lineWidths = growArray(lineWidths, EXPAND_BY);
                    }
                    currentWidth = 0;
                    continue;
                }
                else
                {
                    fail = true;
                    break;
                }
            }

            int charIndex = charIndices[i];

            // Recorded before the space's own width is added, so lastWidth is the line width up to
            // the space but not including it.
            if(charIndex == spaceIndex)
            {
                lastWidthIndex = i;
                lastWidth = currentWidth;
            }

            if(width <= 100)
            {
                currentWidth += width;
            }

            // Requiring lastWidthIndex > start stops a break from landing at or before the line
            // start, so a word wider than the limit stays on one line.
            if(currentWidth >= widthLimit && lastWidthIndex > start)
            {
                usedCharacterWidths[lastWidthIndex] = -3;
                start = lastWidthIndex + 1;
                lineWidths[lineCount] = lastWidth;
                if(lastWidth > lineWidthMax) lineWidthMax = lastWidth;

                if(lineCount == lineLim)
                {
                    // the last line ends at the break, not at this character
                    i = lastWidthIndex;
                    fail = true;
                    break;
                }

                // The new line carries what followed the space, e.g. limit 50, lastWidth 30, space
                // width 4 and currentWidth 52 leave 52 - 34 = 18.
                currentWidth -= (lastWidth + characterWidths[spaceIndex]);
                ++lineCount;

                if(lineCount >= lineWidths.length)
                {
                    lineWidths = growArray(lineWidths, EXPAND_BY);
                }
            }

            widthLimit = (lineCount == 0) ? firstLineWidth : lineWidth;
        }

        if(fail)
        {
            nextViewer = null;
            // out of lines: append the extra text and drop characters until it fits
            if(extra != null && font != null)
            {
                // The extra text gets the same highlight color and widths, and it is aligned LEFT
                // when this text is right-to-left, otherwise RIGHT.
                FBitMapViewer ext = font.getViewer(extra, highlightColor, 0);
                ext.layout
                (
                    lineWidth,
                    firstLineWidth,
                    lineSpacing,
                    rtl ? Graphics.LEFT : Graphics.RIGHT
                );
                // Width of the last allowed line with the extra text after it.
                int fullWidth = (lineWidths[lineCount] + ext.getWidth());
                // Marks characters -3 backwards from the one before the break point until the last
                // line plus the extra text fits, or the line's start or index 0 is reached. paint
                // stops at the first of them.
                for(--i;
                    (fullWidth > widthLimit) && (i > 0) && (usedCharacterWidths[i] >= 0);
                    --i)
                {
                    if(usedCharacterWidths[i] <= 100) fullWidth -= usedCharacterWidths[i];
                    usedCharacterWidths[i] = -3;
                }

                nextViewer = ext;
                // The widest line may now be the last line plus the extra text.
                lineWidthMax = (short) ((fullWidth > lineWidthMax) ?
                    fullWidth : lineWidthMax);
            }
        }
        else
        {
            // A normal finish stores the width of the line that is still open.
            nextViewer = null;

            lineWidths[lineCount] = currentWidth;
            if(currentWidth > lineWidthMax) lineWidthMax = currentWidth;
        }

        // lineCount was a zero-based index until here.
        lineCount = lineCount + 1;
        this.lineCount = lineCount;
        width = lineWidthMax;
        height = lineCount * (fontHeight + lineSpacing) - lineSpacing;
    }

    public int getFontHeight()
    {
        return fontHeight;
    }


    public int getHeight()
    {
        return height;
    }


    public int getNumberOfLines()
    {
        return lineCount;
    }

    /**
     * Returns a copy, markers included, so callers cannot change the layout through it.
     */
    public byte[] getUsedCharactersWidths()
    {
        byte[] arr = new byte[usedCharacterWidths.length];
        System.arraycopy(usedCharacterWidths, 0, arr, 0, arr.length);
        return arr;
    }


    public int getWidth()
    {
        return width;
    }


    /**
     * True once a non-zero font height and at least one character were given; it says nothing
     * about whether layout has run.
     */
    public boolean isInitialized()
    {

        return fontHeight != 0 && (usedCharacterWidths != null && usedCharacterWidths.length > 0);

      
    }


    /**
     * Lays out with no line limit and no extra text.
     */
    public void layout(int lineWidth, int firstLineWidth, int lineSpacing, int orientation)
    {
        layout(lineWidth, firstLineWidth, lineSpacing, orientation, -1, null, null);
    }


    public void layout(int lineWidth,
                       int firstLineWidth,
                       int lineSpacing,
                       int orientation,
                       int maxLines,
                       String extra,
                       FBitMap font)
    {
        // The extra text is dropped for RTL with LEFT or HCENTER and for LTR with HCENTER or
        // RIGHT. It is kept for RTL with RIGHT, LTR with LEFT, or any other orientation value.
        // maxLines applies either way.
        if(((rtl == true) && (orientation == Graphics.LEFT)) ||
                ((rtl == true) && (orientation == Graphics.HCENTER)) ||
                ((rtl == false) && (orientation == Graphics.HCENTER)) ||
                ((rtl == false) && (orientation == Graphics.RIGHT)))
            layoutText
            (
                lineWidth,
                firstLineWidth,
                lineSpacing,
                orientation,
                maxLines,
                null,
                null
            );
        else
            layoutText
            (
                lineWidth,
                firstLineWidth,
                lineSpacing,
                orientation,
                maxLines,
                extra,
                font
            );
    }

    /**
     * Copies the whole backing array, so the result's length is its capacity, not
     * getNumberOfLines(); only the first lineCount entries are meaningful.
     */
    public int[] line_widthes()
    {
        int[] widths = new int[lineWidths.length];
        
        for(int i = 0; i < lineWidths.length ;i++)
        {
            widths[i] = lineWidths[i];
        }
        return widths;
    }

    /**
     * Draws line by line from y downward, clipping each glyph to its own cell and restoring the
     * caller's clip afterwards. LTR lines move xStart rightwards from their left edge, and RTL
     * lines move it leftwards from their right edge. Painting stops at the marker that would open
     * line number lineCount, after drawing nextViewer if one is set.
     */
    public void paint(int x, int y, Graphics graphics)
    {
        int clipX = graphics.getClipX();
        int clipY = graphics.getClipY();
        int clipWidth = graphics.getClipWidth();
        int clipHeight = graphics.getClipHeight();

        int clipRight = clipX + clipWidth;

        boolean right = orientation == Graphics.RIGHT;
        boolean center = orientation == Graphics.HCENTER;
        boolean left = orientation == Graphics.LEFT;

        int xStart = x;

        // Start edge of the first line, e.g. x 100, line width 40 and HCENTER give 80 for LTR, and
        // 120 for RTL, where the glyphs then extend left to 80.
        if (center)
        {
            xStart = ((rtl == false) ?
                      x - lineWidths[0] / 2 :
                      (lineWidths[0] / 2) + x);
        }
        else if (right)
        {
            xStart = ((rtl == false) ?
                      (x - lineWidths[0]) :
                      x);
        }
        else if (left)
        {
            xStart = ((rtl == true) ?
                      (lineWidths[0] + x) :
                      x);
        }

        int currentLine = 0;

        for(int i = 0; i < charOffsets.length; ++i)
        {
            int width = usedCharacterWidths[i];
            // Missing glyphs draw nothing.
            if(width == 0) continue;
            // Any negative marker opens the next line, whether it comes from a newline, a wrap
            // point or a dropped character.
            if(width < 0)
            {
                ++currentLine;
                if(currentLine == lineCount)
                {

                    if(nextViewer != null)
                    {

                        // The extra text is bottom-aligned with this line: y plus this font's
                        // height minus its own.
                        if (rtl)
                        {
                            x = center ? getWidth() >> 1 : right ?
                                getWidth() : 0;
                            nextViewer.paint(xStart - nextViewer.getWidth() -
                                             2,
                                             (getFontHeight() + y) -
                                             nextViewer.getFontHeight(),
                                             graphics);
                        }
                        else
                        {
                            x = center ? getWidth() >> 1 : left ?
                                getWidth() : 0;
                            nextViewer.paint(nextViewer.getWidth() + xStart,
                                             (getFontHeight() + y) -
                                             nextViewer.getFontHeight(),
                                             graphics);
                        }

                    }
                    return;
                }

                // Top of the next line. xStart is then recomputed from x in the same way as for
                // the first line.
                y += (fontHeight + lineSpacing);
                if (center)
                {
                    xStart = ((rtl == false) ?
                              x - lineWidths[currentLine] / 2 :
                              (lineWidths[currentLine] / 2) + x);
                }
                else if (right)
                {
                    xStart = ((rtl == false) ?
                              x - lineWidths[currentLine] :
                              x);
                }
                else if (left)
                {
                    xStart = ((rtl == true) ?
                              (lineWidths[currentLine] + x) :
                              x);
                }

                continue;
            }

            // continue, not break, because a later line marker resets xStart. An RTL glyph lies
            // left of xStart, so it is past the clip only when its left edge is.
            if(xStart - ((rtl && width <= 100) ? width : 0) >= clipRight) continue;

            if (rtl == false)
            {
                graphics.clipRect(xStart, y, width, fontHeight);

                int imageX = xStart - charOffsets[i];

                graphics.drawImage
                (
                    image,
                    imageX,
                    y,
                    Graphics.TOP | Graphics.LEFT
                );

                xStart += width;
                graphics.setClip
                (
                    clipX,
                    clipY,
                    clipWidth,
                    clipHeight
                );

            }
            else
            {
                // A right-to-left diacritic uses highlightImage when one exists and shifts the
                // strip 2 pixels left.
                if (width > 100)
                {
                    // diacritic: drawn over the previous character without advancing
                    width -= 100;

                    graphics.clipRect(xStart, y, width, fontHeight);

                    int imageX = xStart - charOffsets[i] - 2;

                    if (highlightImage != null)
                    {
                        graphics.drawImage(highlightImage,
                                           imageX,
                                           y,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    else
                    {
                        graphics.drawImage(image,
                                           imageX,
                                           y,
                                           Graphics.TOP | Graphics.LEFT);
                    }
                    graphics.setClip(clipX,
                                     clipY,
                                     clipWidth,
                                     clipHeight);
                }
                else
                {
                    // A normal right-to-left glyph fills the cell that ends at xStart, and xStart
                    // then moves left by its width.
                    graphics.clipRect(xStart - width, y, width, fontHeight);

                    int imageX = xStart - charOffsets[i] - width;

                    graphics.drawImage(image,
                                       imageX,
                                       y,
                                       Graphics.TOP | Graphics.LEFT);

                    xStart -= width;
                    graphics.setClip(clipX,
                                     clipY,
                                     clipWidth,
                                     clipHeight);
                }
            }
        }
    }


    /**
     * Changes the alignment used by paint without redoing layout.
     */
    public void setHorizontalOrientation(int orientation)
    {
        this.orientation = orientation;
    }


    /**
     * Splits text into lineCount strings at each negative marker and leaves out the marker
     * character itself. text must match, index for index, the characters this viewer was built
     * from, which is the shaped text when shaping ran.
     */
    public String[] wrap(String text)
    {

        if(lineWidths == null) throw new IllegalStateException();

        final String[] lines = new String[lineCount];

        int currentLine = 0;
        int textIndex = 0;

        for(int i = 0; i < charOffsets.length; ++i)
        {
            if(usedCharacterWidths[i] < 0)
            {
                lines[currentLine] = text.substring(textIndex, i);
                textIndex = i + 1;
                ++currentLine;
                // Stops once every line is filled, so characters dropped after the last break do
                // not start another line.
                if(currentLine >= lineCount) break;
            }
        }

        // The remainder after the last marker forms the final line.
        if(currentLine < lineCount)
        {
            lines[currentLine] = text.substring(textIndex);
        }

        return lines;
    }
}
