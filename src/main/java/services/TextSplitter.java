/*
 * split walks the text in windows of max characters. Unless a window reaches the end of the text,
 * the cut moves back to just after the last whitespace or one of . ! ? ; inside it. With no such
 * character in the window, the cut falls at exactly max characters.
 */
package services;

import java.util.ArrayList;

/** Splits a text into pieces of at most a given length, cut after a space or a sentence end. */
public final class TextSplitter {

    /** The pieces joined in order give back the text; none is empty. */
    public static ArrayList<String> split(String text, int max) {
        ArrayList<String> pieces = new ArrayList<>();
        int start = 0;
        // max must be positive; with 0, end equals start and the loop never advances. For example,
        // "ab cd" with max 4 cuts after the space, giving "ab " and "cd".
        while (start < text.length()) {
            int end = Math.min(start + max, text.length());
            if (end < text.length()) {
                int cut = end;
                while (cut > start && !isBreak(text.charAt(cut - 1))) {
                    cut--;
                }
                if (cut > start) {
                    end = cut;
                }
            }
            pieces.add(text.substring(start, end));
            start = end;
        }
        return pieces;
    }

    private static boolean isBreak(char c) {
        return Character.isWhitespace(c) || ".!?;".indexOf(c) >= 0;
    }
}
