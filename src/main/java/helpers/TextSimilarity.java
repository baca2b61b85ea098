/*
 * compare returns the Levenshtein distance scaled by the longer length. For example, "abc" against
 * "abd" is one change over 3, giving about 0.667, and two empty texts give 1.
 */
package helpers;

/** How alike two texts are: 1 - edit distance / length of the longer, from 0 to 1. */
public final class TextSimilarity {

    public static double compare(String a, String b) {
        int longer = Math.max(a.length(), b.length());
        if (longer == 0) {
            return 1;
        }
        // A single array serves every row: before line i, row[j] is the distance from the first
        // i-1 characters of a to the first j characters of b, and diagonal keeps the old row[j-1].
        int[] row = new int[b.length() + 1];
        for (int j = 0; j <= b.length(); j++) {
            row[j] = j;
        }
        for (int i = 1; i <= a.length(); i++) {
            int diagonal = row[0];
            row[0] = i;
            for (int j = 1; j <= b.length(); j++) {
                int above = row[j];
                int change = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
                row[j] = Math.min(Math.min(row[j - 1], above) + 1, diagonal + change);
                diagonal = above;
            }
        }
        return 1.0 - (double) row[b.length()] / longer;
    }
}
