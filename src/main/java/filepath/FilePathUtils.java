package filepath;

import java.io.File;

/**
 * <p>File path manipulation utilities: normalizing a path, joining a path
 * with a filename and determining the length of a path's prefix.</p>
 * <p/>
 * <p>The prefix of a path is the drive and/or UNC prefix with the file
 * separator (C:/ or /), or a leading <code>~</code> user prefix.</p>
 */
public class FilePathUtils {

    /**
     * Separator char of the running file system
     **/
    public static final char SEPARATOR_CHAR;
    /**
     * Char which serves as alternative separator for a path
     * (change according to the filesystem)
     **/
    public static char ALT_SEPARATOR_CHAR;

    static {
        SEPARATOR_CHAR = File.separatorChar;
        ALT_SEPARATOR_CHAR = (SEPARATOR_CHAR == '\\') ? '/' : '\\';
    }

    //-------------------------------------------------------------------------
    //  PATH MANIPULATION
    //-------------------------------------------------------------------------

    /**
     * Normalizes a pathname. Normalization includes:
     * <ul>
     * <li>Alternative filename component separators</li>
     * <li>Redundant separators</li>
     * <li>Redundant <code>"."</code> and <code>".."</code> components</li>
     * </ul>
     * <p/>
     * <p>A trailing separator is kept only if the argument ends with one or
     * ends with a <code>"."</code> or <code>".."</code> component.</p>
     *
     * @param s The String to be normalised
     * @return A String representing the result pathname, or <code>null</code>
     * if the path is invalid or ".." goes above the prefix
     */
    public static String normalize(String s) {
        if (s == null) {
            return null;
        }
        int len = s.length();
        if (len == 0) {
            return s;
        }
        int off = getPrefixLength(s);
        if (off < 0) {
            return null;
        }
        // Leaves at least one free slot for the trailing separator added below.
        char[] result = new char[len + 2];

        // String to char
        s.getChars(/*starting index*/0, s.length(), result, 0);

        // translate alternative separators to the basic separator
        for (int i = 0; i < result.length; i++) {
            if (result[i] == ALT_SEPARATOR_CHAR) {
                result[i] = SEPARATOR_CHAR;
            }
        }
        // Remember whether the path ends with a separator
        boolean ok = (result[len - 1] == SEPARATOR_CHAR);
        if (!ok) {
            // Add a bogus separator to resolve trailing dirs (ex. ".." at the
            // very final end) and increment count for new string length
            result[len++] = SEPARATOR_CHAR;
        }

        // Remove redundant separators (recurring)
        for (int i = off + 1; i < len; i++) {
            if (result[i] == SEPARATOR_CHAR && result[i - 1] == SEPARATOR_CHAR) {
                System.arraycopy(result, i, result, i - 1, len - i);
                len--;
                i--;
            }
        }
        // Resolve stand alone dots
        for (int i = off + 1; i < len; i++) {
            // Matches a "./" that starts a component. For example, "a/./b/" becomes "a/b/". A
            // trailing "." keeps the trailing separator.
            if (result[i] == SEPARATOR_CHAR && (result[i - 1] == '.')
                    && ((i == off + 1) || (result[i - 2] == SEPARATOR_CHAR))) {
                if (/*no more chars after dots are available*/i == len - 1) {
                    ok = true;
                }
                System.arraycopy(result, i + 1, result, i - 1, len - i);
                len -= 2;
                i--;
            }
        }
        // Resolve double dots
        for (int i = off +2; i < len; i++) {
            if ((result[i] == SEPARATOR_CHAR)
                    && (result[i - 1] == '.' && result[i - 2] == '.')
                    && ((i == off + 2) ||
                    (result[i - 3] == SEPARATOR_CHAR))) {
                // A ".." directly after the prefix has no parent to remove, so the path is
                // invalid. For example, "../x" and "a/../../x" both give null.
                if (/*Unable to resolve tree structure*/i == off + 2) {
                    return null;
                }
                if (/*no more chars after dots are available*/i == len - 1) {
                    ok = true;
                }
                // Search the separator before the parent directory
                int k = i - 4;
                while (true) {
                    if (k < off) {
                        // No separator found: drop everything back to the prefix
                        System.arraycopy(result, i + 1, result, off, len - i);
                        len -= (i + 1 - off);
                        i = off + 1;
                        break;
                    }
                    if (result[k] == SEPARATOR_CHAR) {
                        System.arraycopy(result, i + 1, result, k + 1, len - i);
                        len -= (i - k);
                        i = k + 1;
                        break;
                    }
                    --k;
                }
            }
        }
        if (len <= 0) {
            return "";
        } else if (len <= off) {
            return new String(result, 0, len);
        } else {
            if (ok) {
                // keep the trailing separator
                return new String(result, 0, len);
            }
        }
        // Drops the trailing separator that was added above.
        return new String(result, 0, len - 1);
    }

    /**
     * Joins the given path and filename, inserting the separation character if
     * necessary. If the supplied filename has a prefix, the given path
     * is ignored and the normalised filename is returned.
     * <p/>
     * Note: The result is normalised (ex. joining a = xxx/a/
     * and b=../b results in xxx/b)
     *
     * @param path A path to join with the filename
     * @param filename A filename to join with the path
     * @return A String representing the result pathname
     */
    public static String concat(String path, String filename) {

        // Check for absolute path
        int pathLength = getPrefixLength(filename);
        // A filename with a prefix overrides path. For example, concat("x", "/y") returns "/y".
        if (pathLength < 0) {
            return null;
        }
        // Filename is absolute? If so ignore path argument
        if (pathLength > 0) {
            return normalize(filename);
        }

        if (path == null) {
            return null;
        }
        int len = path.length();
        if (len == 0) {
            return normalize(filename);
        }
        // Check against a separator
        char ch = path.charAt(len - 1);
        if (isSeparator(ch)) {
            return normalize(new StringBuffer().append(path).append(filename).toString());
        } else {
            // The '/' is turned into the platform separator by normalize when that separator is
            // '\\'.
            return normalize(new StringBuffer().append(path).append('/').
                    append(filename).toString());
        }
    }

    /**
     * Returns the length of the filesystem prefix or <code>0</code> if none
     * present, or <code>-1</code> if the path is invalid.
     *
     * @param path Path to evaluate if it holds a prefix
     * @return The length of the prefix
     */
    public static int getPrefixLength(String path) {
        if (path == null) {
            return -1;
        }
        int len = path.length();
        if (len == 0) {
            return 0;
        }

        // A leading ':' is invalid
        char ch0 = path.charAt(0);
        if (ch0 == ':') {
            return -1;
        }
        if (len == 1) {
            if (ch0 == '~') {
                return 2;
            } else {
                return isSeparator(ch0) ? 1 : 0;
            }
        } else if (ch0 == '~') {
            // Process tilda, determining the first separator position
            // (ex. ~a/b or ~/b)
            int posSep = path.indexOf('/', 1);
            int posAltSep = path.indexOf('\\', 1);
            if (posSep == -1 && posAltSep == -1) {
                return len + 1;
            }
            posSep = posSep == -1 ? posAltSep : posSep;
            // Counts up to and including the first separator of either kind. For example,
            // "~user/docs" gives 6.
            return Math.min(posSep, posAltSep == -1 ? posSep : posAltSep) + 1;
        } else {
            char ch1 = path.charAt(1);
            if (ch1 == ':') {
                // Verify that Drive letters are correct (within [A..Z])
                ch0 = Character.toUpperCase(ch0);
                if (ch0 >= 'A' && ch0 <= 'Z') {
                    // "C:" or "C:x" is drive-relative and gives 2. "C:/x" gives 3.
                    if (len == 2 || !isSeparator(path.charAt(2))) {
                        return 2;
                    }
                    return 3;
                } else {
                    return -1;
                }
            } else if (isSeparator(ch0) && isSeparator(ch1)) {
                // UNC prefix: a server name must follow the two leading separators
                int posSep = path.indexOf('/', 2);
                int posAltSep = path.indexOf('\\', 2);
                // No separator after the server name, or an empty server name
                if ((posSep == -1 && posAltSep == -1) || posSep == 2 || posAltSep == 2) {
                    return -1;
                }
                posSep = posSep == -1 ? posAltSep : posSep;
                return Math.min(posSep, posAltSep == -1 ? posSep : posAltSep) + 1;
            } else {
                return isSeparator(ch0) ? 1 : 0;
            }
        }
    }

    //-----------------------------------------------------------------------
    public static boolean isSeparator(char ch) {
        // Both separators are accepted on every platform.
        return (ch == '/' || ch == '\\');
    }
}
