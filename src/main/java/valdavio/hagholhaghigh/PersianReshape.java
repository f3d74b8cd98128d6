package valdavio.hagholhaghigh;

import lorvoVo.AVANegar.Unicode;

/**
 * Persian letters in their joined forms, in logical order: a TextView lays out right-to-left
 * text by itself.
 */
public class PersianReshape {

    public static String reshape(String text) {
        return Unicode.getShapedLogicalUTF(text);
    }
}
