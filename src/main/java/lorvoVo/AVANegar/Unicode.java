/*
 * Rewrites Persian and Arabic text into Unicode presentation-form characters, so each letter
 * carries the glyph its neighbours call for. getShapedUTF, getShapedUTFC and getShapedLogicalUTF
 * chain the same private steps. normalizeTashkeel merges a shadda followed by a vowel mark into
 * one code point. reorderWords, which getShapedLogicalUTF skips, reverses runs of Latin letters,
 * digits and listed symbols and regroups space-separated pieces. shapeContext then picks a form
 * number for each char, shapeCharacter looks that form up in parallel arrays (a char's index in
 * one array selects the same index in its forms array), and replaceLigatures joins lam-alef pairs;
 * the only mutable state is the static suffix pair that shapeWithSuffix sets and getShapedUTFC
 * reads.
 */
package lorvoVo.AVANegar;

public class Unicode {
    private static final String[][] shapeForms = new String[][]{{"\ufb56", "\ufb57", "\ufb58", "\ufb59"}, {"\ufb7a", "\ufb7b", "\ufb7c", "\ufb7d"}, {"\ufb8a", "\ufb8b", "\ufb8a", "\ufb8b"}, {"\ufb92", "\ufb93", "\ufb94", "\ufb95"} /*GafBavapersian*/, {"\ufe8d", "\ufe8e", "\ufe8d", "\ufe8e"} /*Elif*/, {"\ufe8f", "\ufe90", "\ufe91", "\ufe92"} /*Be*/, {"\ufe95", "\ufe96", "\ufe97", "\ufe98"}, {"\ufe99", "\ufe9a", "\ufe9b", "\ufe9c"}, {"\ufe9d", "\ufe9e", "\ufe9f", "\ufea0"}, {"\ufea1", "\ufea2", "\ufea3", "\ufea4"}, {"\ufea5", "\ufea6", "\ufea7", "\ufea8"}, {"\ufea9", "\ufeaa", "\ufea9", "\ufeaa"}, {"\ufeab", "\ufeac", "\ufeab", "\ufeac"}, {"\ufead", "\ufeae", "\ufead", "\ufeae"}, {"\ufeaf", "\ufeb0", "\ufeaf", "\ufeb0"}, {"\ufeb1", "\ufeb2", "\ufeb3", "\ufeb4"}, {"\ufeb5", "\ufeb6", "\ufeb7", "\ufeb8"}, {"\ufeb9", "\ufeba", "\ufebb", "\ufebc"}, {"\ufebd", "\ufebe", "\ufebf", "\ufec0"}, {"\ufec1", "\ufec2", "\ufec3", "\ufec4"}, {"\ufec5", "\ufec6", "\ufec7", "\ufec8"}, {"\ufec9", "\ufeca", "\ufecb", "\ufecc"}, {"\ufecd", "\ufece", "\ufecf", "\ufed0"}, {"\ufed1", "\ufed2", "\ufed3", "\ufed4"}, {"\ufed5", "\ufed6", "\ufed7", "\ufed8"}, {"\ufed9", "\ufeda", "\ufedb", "\ufedc"}, {"\ufedd", "\ufede", "\ufedf", "\ufee0"}, {"\ufee1", "\ufee2", "\ufee3", "\ufee4"}, {"\ufee5", "\ufee6", "\ufee7", "\ufee8"}, {"\ufee9", "\ufeea", "\ufeeb", "\ufeec"}, {"\ufeed", "\ufeee", "\ufeed", "\ufeee"}, {"\ufef1", "\ufef2", "\ufef3", "\ufef4"}, {"\ufef1", "\ufef2", "\ufef3", "\ufef4"}, {"\ufe81", "\ufe82", "\ufe81", "\ufe82"}, {"\ufed9", "\ufeda", "\ufedb", "\ufedc"}, {"\ufe89", "\ufe8a", "\ufe8b", "\ufe8c"} /*Ye*/, {"\ufe85", "\ufe86", "\ufe85", "\ufe86"} /*owe*/, {"\ufe93", "\ufe94", "\ufe93", "\ufe94"} /*teMarbote*/, {"\ufe83", "\ufe84", "\ufe83", "\ufe84"} /*Alefhamze:n*/, {"\ufe87", "\ufe88", "\ufe87", "\ufe88"} /*Alefhamze:n*/, {"\ufef1", "\ufef2", "\ufef3", "\ufef4"} /*YeBaPrsian or arabic*/};

    /**
     * Holds the same entries in the same order as tashkeelChars, so shaping a mark returns it
     * unchanged.
     */
    private static final String[] tashkeelForms = new String[]{"\u064E" /*Zabar*/, "\u0650" /*ER*/, "\u064F" /*Pish*/, "\u064B", "\u064D", "\u064C", "\u0651" /*Tashdid*/, "\u0652" /*Sokoon*/, "\uFC5E", "\uFC5F", "\uFC60", "\uFC61", "\uFC62",  "\u0653", "\u0654", "\u0655", "\u06D6", "\u06D7", "\u06D8", "\u06D9", "\u06DA", "\u06DB", "\u06DC", "\u06E0", "\u06E1", "\u06E2", "\u06E3", "\u06E4", "\u06E5", "\u06E6", "\u06E7", "\u06E8", "\u06ED"};
    /**
     * Matches punctuationChars entry for entry except at indexes 3 and 4, where ')' and '(' are
     * swapped: shaping turns ')' into "(" and '(' into ")", and every other mark maps to itself.
     */
    private static final String[] punctuationForms = new String[]{" ", "!", "\u061F", "(", ")",":",".","\u060C","/","?","@","#","$","%","&",",","<",">"};
    private static final String[] digitForms = new String[]{"0", "1", "2", "3", "4", "5", "6", "7", "8", "9","\u06F0","\u06F1","\u06F2","\u06F3","\u06F4","\u06F5","\u06F6","\u06F7","\u06F8","\u06F9"};
    /**
     * The order must match the rows of shapeForms exactly; adding a letter means adding its row at
     * the same index.
     */
    private static final char[] letters = new char[]{'\u067E', '\u0686', '\u0698', '\u06AF', '\u0627', '\u0628', '\u062A', '\u062B', '\u062C', '\u062D', '\u062E', '\u062F', '\u0630', '\u0631', '\u0632', '\u0633', '\u0634', '\u0635', '\u0636', '\u0637', '\u0638', '\u0639', '\u063A', '\u0641', '\u0642', '\u0643', '\u0644', '\u0645', '\u0646', '\u0647', '\u0648', '\u0649', '\u064A', '\u0622', '\u06A9', '\u0626', '\u0624', '\u0629', '\u0623', '\u0625','\u06CC'};
    private static final char[] punctuationChars = new char[]{' ', '!', '\u061F', ')', '(',':','.','\u060C','/','?','@','#','$','%','&',',','<','>'};
    private static final char[] digitChars = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9','\u0660','\u0661','\u0662','\u0663','\u0664','\u0665','\u0666','\u0667','\u0668','\u0669'};
    /**
     * Includes the combined codes that normalizeTashkeel produces, so merged marks are still
     * classified as marks by shapeContext.
     */
    private static final char[] tashkeelChars = new char[]{'\u064E', '\u0650', '\u064F', '\u064B', '\u064D', '\u064C', '\u0651', '\u0652', '\uFC5E', '\uFC5F', '\uFC60', '\uFC61', '\uFC62', '\u0653', '\u0654', '\u0655', '\u06D6', '\u06D7', '\u06D8', '\u06D9', '\u06DA', '\u06DB', '\u06DC', '\u06E0', '\u06E1', '\u06E2', '\u06E3', '\u06E4', '\u06E5', '\u06E6', '\u06E7', '\u06E8', '\u06ED'     };

    /**
     *
     * @param ch
     *            character to search
     * @return index of a digit
     */
    private static int digitIndex(char ch) {
        // A linear search that returns -1 for any char outside the twenty entries; shapeContext
        // reads -1 as "not a digit".
        int index;

        for (index = 0; index < digitChars.length; index++)
            if (ch == digitChars[index])
                return index;

        return -1;
    }




    /**
     * replace same Tashkeels in br and left with a complex Tashkeel
     *
     * @param str
     *            given string
     * @return new string with comples of tashkeel
     */
    // دو علامت موجود در اعراب را به یک مورد ترکیبی تبدیل میکند
    private static String normalizeTashkeel(String str) {
        int tmp;
        int i;
        boolean isPresent = false;

        for (i = 0; i < str.length(); i++)
            if (tashkeelIndex(str.charAt(i)) != -1)
                isPresent = true;

        if (isPresent) {
            tmp = str.indexOf("\u0651\u064E");

            while (tmp != -1) {
                str = str.substring(0, tmp) + "\uFC60" + str.substring(tmp + 2, str.length());
                tmp = str.indexOf("\u0651\u064E");
            }

            tmp = str.indexOf("\u0651\u0650");

            while (tmp != -1) {
                str = str.substring(0, tmp) + "\uFC62" + str.substring(tmp + 2, str.length());
                tmp = str.indexOf("\u0651\u0650");
            }

            tmp = str.indexOf("\u0651\u064F");

            while (tmp != -1) {
                str = str.substring(0, tmp) + "\uFC61" + str.substring(tmp + 2, str.length());
                tmp = str.indexOf("\u0651\u064F");
            }

            tmp = str.indexOf("\u0651\u064D");

            while (tmp != -1) {
                str = str.substring(0, tmp) + "\uFC5F" + str.substring(tmp + 2, str.length());
                tmp = str.indexOf("\u0651\u064D");
            }
            tmp = str.indexOf("\u0651\u064C");

            while (tmp != -1) {
                str = str.substring(0, tmp) + "\uFC5E" + str.substring(tmp + 2, str.length());
                tmp = str.indexOf("\u0651\u064C");
            }
            tmp = str.indexOf("\u200F");

            while (tmp != -1) {
                str = str.substring(0, tmp) + " " + str.substring(tmp + 1, str.length());
                tmp = str.indexOf("\u200F");
            }
        }

        return str;
    }



    /**
     * Covers the same set as tashkeelChars plus '|', so shapeContext also steps over a '|' when it
     * looks for a neighbouring letter, while tashkeelIndex does not count '|' as a mark.
     */
    private static boolean isTashkeel(char ch) {
        return (ch == '\u064E')
                || (ch == '\u0650')
                || (ch == '\u064F')
                || (ch == '\u064B')
                || (ch == '\u064D')
                || (ch == '\u064C')
                || (ch == '\u0651')
                || (ch == '\u0652')
                || (ch == '\uFC5E')
                || (ch == '\uFC5F')
                || (ch == '\uFC60')
                || (ch == '\uFC61')
                || (ch == '\uFC62')
                || (ch == '\u0653')
                || (ch == '\u0654')
                || (ch == '\u0655')
                || (ch == '\u06D6')
                || (ch == '\u06D7')
                || (ch == '\u06D8')
                || (ch == '\u06D9')
                || (ch == '\u06DA')
                || (ch == '\u06DB')
                || (ch == '\u06DC')
                || (ch == '\u06E0')
                || (ch == '\u06E1')
                || (ch == '\u06E2')
                || (ch == '\u06E3')
                || (ch == '\u06E4')
                || (ch == '\u06E5')
                || (ch == '\u06E6')
                || (ch == '\u06E7')
                || (ch == '\u06E8')
                || (ch == '\u06ED')
                || (ch == '\u007C');
    }

    /**
     *
     * @param ch
     *            character to search
     * @return index of a tashkeel
     */
    // حرف تشکیل را دریافت میکند و مقدار آن در حرف را برمیگرداند
    private static int tashkeelIndex(char ch) {
        // Returns -1 for non-marks. normalizeTashkeel only tests for presence, and shapeContext
        // sends any index above -1 to form 6.
        int index;

        for (index = 0; index < tashkeelChars.length; index++)
            if (ch == tashkeelChars[index])
                return index;

        return -1;
    }

    /**
     *
     * @param str
     *            given string
     * @return new form of string when ligatures are joined
     */
    private static String replaceLigatures(String str) {
        int i;
        // This three-glyph run gets a shadda inserted before its last glyph, which makes the
        // string one char longer. The loop ends because the inserted shadda breaks the pattern.
        i = str.indexOf("\uFEDF\uFEE0\uFEEA");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEDF\uFEE0\u0651\uFEEA" + str.substring(i + 3, str.length());
            i = str.indexOf("\uFEDF\uFEE0\uFEEA");
        }


        i = str.indexOf("\uFEDF\uFE8E");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEFB" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEDF\uFE8E");
        }

        i = str.indexOf("\uFEE0\uFE8E");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEFC" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEE0\uFE8E");
        }

        i = str.indexOf("\uFEDF\uFE84");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEF7" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEDF\uFE84");
        }

        i = str.indexOf("\uFEE0\uFE84");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEF8" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEE0\uFE84");
        }

        i = str.indexOf("\uFEDF\uFE82");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEF5" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEDF\uFE82");
        }

        i = str.indexOf("\uFEE0\uFE82");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEF6" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEE0\uFE82");
        }

        i = str.indexOf("\uFEDF\uFE88");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEF9" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEDF\uFE88");
        }

        i = str.indexOf("\uFEE0\uFE88");

        while (i != -1) {
            str = str.substring(0, i) + "\uFEFA" + str.substring(i + 2, str.length());
            i = str.indexOf("\uFEE0\uFE88");
        }

        return str;
    }

    /**
     *
     * @param str
     *            input string
     * @return str with the last occurrence of word reversed
     */
    private static String reverseLastOccurrence(String str, String word) {
        // word must occur in str, or lastIndexOf gives -1 and substring throws. An empty word
        // matches at the end and leaves str unchanged. The length never changes, e.g. "ab12cd"
        // with "12" gives "ab21cd".
        int i = str.lastIndexOf(word);

        // The reversed copy has the same length as word, so the cut exactly covers the replaced
        // occurrence.
        String reversed = new StringBuffer(word).reverse().toString();
        str = str.substring(0, i) + reversed + str.substring(i + reversed.length(), str.length());
        return str;
    }


    /**
     *
     * @param str
     *            input string
     * @return new string contain joined number and english word in an arabic
     *         sentence
     */
//دنباله ای از کاراکتر ها که قسمت هایی از یک کلمه هستند را به یکدیگر وصل میکند
    private static String reorderWords(String str) {
        // Runs of word chars (see isWordChar) are reversed in place, and the pieces are then
        // regrouped around spaces. With P and Q as Persian letters, "PQ ab" gives "PQ ba " and "ab
        // cd" gives "dc ba ". Text with no word char comes back with one space appended.
        String word;
        String tempWord;
        String tempWord2;

        int counter;
        int i;
        int spaceCount;
        // hasOtherChar flips to 1 at the first non-word, non-space char and never goes back.
        // counter becomes 1 once a word char and such a char have both been seen, which selects
        // the mixed branch below.
        int hasOtherChar;
        char tmp;

        boolean isFirst;
        boolean isWord;

        word = "";
        tempWord = "";
        tempWord2 = "";
        tmp = '\0';
        isFirst = false;
        isWord = false;
        counter = 0;
        hasOtherChar = 0;
        spaceCount = 0;

        for (i = 0; i < str.length(); i++) {
            tmp = str.charAt(i);

            // spaceCount bounds the later splitting loops to at most one cut per space.
            if (tmp == ' ')
                spaceCount++;

            // a trailing space right after a word is left alone
            if ((tmp != ' ') || (i != (str.length() - 1)) || !isWord) {
                isWord = isWordChar(tmp);

                if (!isWord && (tmp != ' '))
                    hasOtherChar = 1;

                if (isFirst && (hasOtherChar == 1))
                    counter = 1;

                if (isWord) {
                    if (hasOtherChar == 1)
                        counter = 1;
                    // Collects the current run so its exact text can be found again for reversal.
                    word = word.concat(String.valueOf(tmp));
                    isFirst = true;
                } else if (word.equals("")) {
                    // when begin a word null
                } else {

                    // A non-word char ends the current run, so the collected run, which ends right
                    // before it, is reversed in str before scanning goes on.
                    str = reverseLastOccurrence(str.substring(0, i), word) + str.substring(i);
                    word = "";
                }
            }
        }



        // Mixed text: the pending last run is reversed, then the text is cut at each space. Pieces
        // ending in a non-word char are written out in order. Pieces ending in a word char are
        // prepended to word, so consecutive Latin pieces come out in reverse order when the next
        // non-word piece flushes them.
        if (counter == 1) {
            tempWord2 = reverseLastOccurrence(str, word);
            word = "";
            str = "";





            isFirst = false;

            // counter is reused here as the loop index; its flag value has already chosen this
            // branch.
            for (counter = 0; counter <= spaceCount; counter++) {
                i = tempWord2.indexOf(" ");

                // When no space is left, indexOf gives -1 and substring throws. The catch skips
                // the step, so the remaining text stays in tempWord2 and becomes the tail at 348.
                try {
                    tempWord = tempWord2.substring(0, i);

                    // Checks the last char of the piece, the one just before the space.
                    if (!isWordChar(tempWord2.charAt(i - 1))) {
                        if (!isFirst)
                            str = str + tempWord + " ";
                        else {
                            str = str + word + " " + tempWord + " ";
                            word = "";
                            isFirst = false;
                        }
                    } else {
                        word = tempWord + " " + word;
                        isFirst = true;
                    }

                    tempWord2 = tempWord2.substring(i + 1, tempWord2.length());
                } catch (Exception ex) {
                    continue;
                }
            }

            tempWord = tempWord2;
        } else if (isWord) {
            tempWord = reverseLastOccurrence(str, word);
            word = "";
            str = "";
            isFirst = false;

            for (i = 0; i <= spaceCount; i++)
                try {
                    counter = tempWord.indexOf(" ");
                    tempWord2 = tempWord.substring(0, counter);
                    word = tempWord2 + " " + word;
                    tempWord = tempWord.substring(counter + 1, tempWord.length());
                    isFirst = true;
                } catch (Exception ex) {
                    ;
                }
        } else {
            // word is empty on this path, so the join below adds only a space.
            tempWord = word;
            word = "";
            isFirst = false;
        }

        try {
            // An empty tail makes charAt throw, and tmp then keeps the last char seen by the main
            // loop.
            tmp = tempWord.charAt(0);
        } catch (Exception ex) {
            ;
        }

        try {
            // Whether the tail starts with a word char decides if it goes before or after the
            // collected pieces.
            if (isFirst)
                if (isWordChar(tmp))
                    str = str + tempWord + " " + word;
                else
                    str = str + word + " " + tempWord;
            else if (isWordChar(tmp))
                str = str + tempWord + " " + word;
            else
                str = str + " " + tempWord;
        } catch (Exception ex) {
            ;
        }

        return str;
    }
    //نوع کلمه را تشخیص میدهد
    private static boolean isWordChar(char ch) {
        boolean isChar = false;


        if (!((((((ch >= 'a') && (ch <= 'z')) || ((ch >= 'A') && (ch <= 'Z'))) || ((ch >= '0') && (ch <= '9'))) || ((ch >= '\u0660') && (ch <= '\u0669'))) || ((ch >= '\u06F0') && (ch <= '\u06F9')))) {
            for (int i = 0; i < separatorChars.length; i++)
                if (ch == separatorChars[i]) {
                    return true;
                }

            return isChar;
        }

        return true;
    }

    /**
     *
     * @param ch
     *            character to search
     * @return index of punctuation
     */
    private static int punctuationIndex(char ch) {
        // Space is entry 0, so shapeContext gives a space form 5 and it maps back to " ".
        int index;

        for (index = 0; index < punctuationChars.length; index++)
            if (ch == punctuationChars[index])
                return index;

        return -1;
    }

    /**
     * Shared static state: only shapeWithSuffix sets these, and only getShapedUTFC reads them.
     */
    private static boolean suffixEnabled = false;
    private static String suffix;

    /**
     * These symbols count as word chars, so reorderWords keeps them inside a Latin or digit run,
     * e.g. the run "a@b" is reversed to "b@a".
     */
    private static final char[] separatorChars = new char[]{'!', '\u061F', ')', '(', '/', '?', '@', '#','$','%','&'};

    private static boolean isNonJoining(char ch) {

        return (ch == ' ') || (ch == '\u0627')
                || (ch == '\u062F')
                || (ch == '\u0630')
                || (ch == '\u0631')
                || (ch == '\u0622')
                || (ch == '\u0623')
                || (ch == '\u0625')
                || (ch == '\u0698')
                || (ch == '-')
                || (ch == '=')
                || (ch == '\u0624')
                || (ch == '\u0632')
                || (ch == '\u0648')
                || (ch == '.')
                || (ch == ',')
                || (ch == '\u060C')
                || (ch == '?')
                || (ch == '\u061F')
                || (ch == '!')
                || (ch == '@')
                || (ch == '$')
                || (ch == '%')
                || (ch == '(')
                || (ch == ')')
                || (ch == '0')
                || (ch == '1')
                || (ch == '2')
                || (ch == '3')
                || (ch == '4')
                || (ch == '5')
                || (ch == '6')
                || (ch == '7')
                || (ch == '8')
                || (ch == '9')
                || (ch == '\u0660')
                || (ch == '\u0661')
                || (ch == '\u0662')
                || (ch == '\u0663')
                || (ch == '\u0664')
                || (ch == '\u0665')
                || (ch == '\u0666')
                || (ch == '\u0667')
                || (ch == '\u0668')
                || (ch == '\u0669')
                || (ch == '\n')
                || (ch == ':')
                || (ch == '*')
                || (ch == '\u00FC')
                || (ch == '\uFE81')
                || (ch == '\uFE82')
                || (ch == '\uFE83')
                || (ch == '\uFE84')
                || (ch == '\uFE85')
                || (ch == '\uFE86')
                || (ch == '\uFE87')
                || (ch == '\uFE88')
                || (ch == '\u06F0')
                || (ch == '\u06F1')
                || (ch == '\u06F2')
                || (ch == '\u06F3')
                || (ch == '\u06F4')
                || (ch == '\u06F5')
                || (ch == '\u06F6')
                || (ch == '\u06F7')
                || (ch == '\u06F8')
                ||(ch=='\u06F9');
    }

    private static int letterIndex(char ch) {
        // The index is the letter's row in shapeForms. The -1 result makes shapeCharacter fall
        // back to the char itself.
        int i;
        for (i = 0; i < letters.length; ++i)
            if (ch == letters[i])
                return i;
        //هیچ حرفی پیدا نشد
        return -1;
    }

    /**
     * Returns 0-3 to pick a shapeForms column; 4, 5 and 6 send shapeCharacter to the digit,
     * punctuation and mark tables.
     */
    private static int shapeContext(int pos, String word) {

        char curChar = word.charAt(pos);
        char prevChar;

        char nextChar;

        //previous char, or space if this is first char
        if(pos > 0 ) {
            prevChar = word.charAt(pos - 1);
            if ((isTashkeel(prevChar)) && (pos > 1))
                prevChar = word.charAt(pos - 2);

            if ((isTashkeel(prevChar)) && (pos < 1))
                return 2;
        }else {
            prevChar = ' ';
        }

       if(pos != word.length()-1) {
           // A mark after pos is skipped the same way, and a mark in the last position is read as
           // a space.
           nextChar = word.charAt(pos + 1);
           if ((isTashkeel(nextChar)))
               nextChar = (pos + 2 < word.length()) ? word.charAt(pos + 2) : ' ';
       }
        else
           nextChar = ' ';//یکی از کارکترهای ثابت

        if(digitIndex(curChar) > -1 )
            return 4;
       else if(punctuationIndex(curChar) > -1 )
            return 5;
         else if (tashkeelIndex(curChar) > -1)
            return 6;
        else if ((pos == word.length()-1 )||//End of word
                (

                    (nextChar == ' ')
                    || (nextChar == '.')
                    ||(nextChar == ',')
                    ||(nextChar == '\u060C')
                    ||(nextChar == '?')
                    ||(nextChar == '\u061F')
                    ||(nextChar == '!')
                    ||(nextChar == '@')
                    ||(nextChar == '$')
                    ||(nextChar == '-')
                    ||(nextChar == '=')
                    ||(nextChar == '\n')
                    ||(nextChar == '\r')
                    ||(nextChar == ':')
                    ||(nextChar == '%')
                    ||(nextChar == '(')
                    ||(nextChar == ')')
                    ||(nextChar == '0')
                    ||(nextChar == '1')
                    ||(nextChar == '2')
                    ||(nextChar == '3')
                    ||(nextChar == '4')
                    ||(nextChar == '5')
                    ||(nextChar == '6')
                    ||(nextChar == '7')
                    ||(nextChar == '8')
                    ||(nextChar == '9')
                    ||(nextChar == '\u0660')
                    ||(nextChar == '\u0661')
                    ||(nextChar == '\u0662')
                    ||(nextChar == '\u0663')
                    ||(nextChar == '\u0664')
                    ||(nextChar == '\u0665')
                    ||(nextChar == '\u0666')
                    ||(nextChar == '\u0667')
                    ||(nextChar == '\u0668')
                    ||(nextChar == '\u0669')
                    ||(nextChar == '*')
                    ||(nextChar == '\u00FC')
                    ||(nextChar == '\u06F0')
                    ||(nextChar == '\u06F1')
                    ||(nextChar == '\u06F2')
                    ||(nextChar == '\u06F3')
                    ||(nextChar == '\u06F4')
                    ||(nextChar == '\u06F5')
                    ||(nextChar == '\u06F6')
                    ||(nextChar == '\u06F7')
                    ||(nextChar == '\u06F8')
                    ||(nextChar == '\u06F9')

               || (
                        (pos == word.length() - 2) && (isTashkeel(word.charAt(word.length() - 1)))
                )))

            // forms: 0 isolated, 1 final, 2 initial, 3 medial
            return (isNonJoining(prevChar) || isWordChar(prevChar)) ? 0 : 1;
        else
            return Character.isDigit(prevChar) ? 2 : (isNonJoining(prevChar)||isWordChar(prevChar)) ? 2 : (letterIndex(prevChar) != -1) ? 3 : 0;
    }

    /**
     * Only reverses the char order; no shaping is done. A null str throws NullPointerException
     * from the StringBuffer constructor.
     */
    public static String getShapedUTF1(String str){

        StringBuffer tmp = new StringBuffer(str);


        return tmp.reverse().toString();
    }


    private static String shapeCharacter(char curChar, int shapeIndex) {
        try {

            if((shapeIndex ==  4))
                return digitForms[digitIndex(curChar)];
            else if((shapeIndex == 5))
                return punctuationForms[punctuationIndex(curChar)];
            else if((shapeIndex == 6))
                return tashkeelForms[tashkeelIndex(curChar)];
                else{

                return shapeForms[letterIndex(curChar)][shapeIndex];
            }}
        catch (Exception e) {
            return String.valueOf(curChar);
        }

    }


    public static String getShapedUTF(String str) {

        // A null input gives an empty string rather than an exception.
        if (str == null)
            return "";

            String newString = "";
            // Marks are merged first so each combined mark is a single char when contexts are
            // computed. Reordering happens before shaping because contexts depend on the final
            // neighbours. Ligatures come last because they match shaped forms.
            String tmp = reorderWords(normalizeTashkeel(str));
            for (int i = 0; i < tmp.length(); i++)
                newString = newString
                        .concat(shapeCharacter(tmp.charAt(i), shapeContext(i, tmp)));

            newString = replaceLigatures(newString);



        return newString;
    }

    /**
     * Shapes like getShapedUTF but keeps the logical order (no reorderWords), for views that lay
     * out right-to-left text themselves: Latin and digit runs stay as they are.
     */
    public static String getShapedLogicalUTF(String str) {
        if (str == null)
            return "";
        String newString = "";
        // Same steps as getShapedUTF without reorderWords, so Latin runs keep their order and no
        // trailing space is added.
        String tmp = normalizeTashkeel(str);
        for (int i = 0; i < tmp.length(); i++)
            newString = newString.concat(shapeCharacter(tmp.charAt(i), shapeContext(i, tmp)));
        return replaceLigatures(newString);
    }

    /**
     * Builds the same text as getShapedUTF, then appends suffix when shapeWithSuffix has enabled
     * it.
     */
    public static synchronized String getShapedUTFC(String text) {
        if (text == null)
            return "";
        String shapedText = "";
        text = normalizeTashkeel(text);
        text = reorderWords(text);
        for(int pos =0; pos<text.length(); ++pos) {
                shapedText = shapedText.concat(shapeCharacter(text.charAt(pos), shapeContext(pos, text)));
        }
        //shape final string
        shapedText = replaceLigatures(shapedText);

        // suffixEnabled is set only while shapeWithSuffix runs. Both methods hold the class lock,
        // so another thread's call appends no suffix of it.
        return suffixEnabled ? shapedText +
                             suffix : shapedText;

            }

    public static String reverseNumberInString (String line, int number) {

        // number is searched for as its decimal text, e.g. 42 matches "42" in "a42b".
        int begin = line.indexOf(String.valueOf(number));//begin of string in context from left
        // Only the first match is reversed, even inside a longer number: "4123" with 12 gives
        // "4213". A negative number's text includes '-', so -12 turns "x-12" into "x21-".
        if (begin == -1)
            return line;
        String reversed = new StringBuffer(String.valueOf(number)).reverse().toString();

        return line.substring(0, begin) + reversed + line.substring(begin+reversed.length(),line.length());
    }

    static synchronized String shapeWithSuffix( String message, String suffix){
        // Sets the shared static suffix state for this one shaping only.
        Unicode.suffixEnabled = true;
        Unicode.suffix = suffix;
        try {
            return getShapedUTFC(message);
        } finally {
            // Both methods are static synchronized on Unicode.class, so the nested call re-enters
            // the lock already held. finally clears the flag even if shaping throws, and suffix
            // keeps its last value but is ignored while the flag is false.
            Unicode.suffixEnabled = false;
        }
    }
}
