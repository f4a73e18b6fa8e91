/*
 * Turns artist and title parts into an iTunes query term. It strips bracketed text and punctuation
 * and joins the remaining words with '+'.
 */
package ru.vellanix.apps.ultima.providers.itunes;

import android.text.TextUtils;

import java.util.regex.Matcher;

final class SearchTermBuilder {

    // Only the first two parts are joined into the term.
    static String buildSearchTerm(CharSequence... parts) {
        StringBuilder builder = new StringBuilder();
        boolean first = true;

        // Empty parts are skipped, so no leading or doubled separator appears. Callers must pass
        // at least two parts, or the array index throws.
        for (int i = 0; i < 2; i++) {
            final CharSequence part = parts[i];

            if (!TextUtils.isEmpty(part)) {
                if (first) {
                    first = false;
                } else {
                    builder.append(" ");
                }

                builder.append(part);
            }
        }

        String term = builder.toString();

        if (TextUtils.isEmpty(term)) {
            return null;
        }

        // Example: "Artist (Live)" and "Don't Stop!" join to "Artist (Live) Don't Stop!". Removing
        // the parentheses and changing '!' to a space, then dropping the apostrophe and trimming,
        // leaves "Artist  Dont Stop", which becomes "Artist+Dont+Stop".
        return term
                .replaceAll("\\(.*?\\)", "")
                .replaceAll("\\[.*?\\]", "")
                .replaceAll("\\{.*?\\}", "")
                .replaceAll(Matcher.quoteReplacement("\\"), "")
                .replaceAll("[!\"#$%&*+,-./:;<=>?@^_`~|]+", " ")
                .replaceAll("['`]+", "")
                .trim()
                .replaceAll("\\s+", "+");
    }
}
