/*
 * JUnit tests of FilePathUtils without Robolectric. normalize folds separators to '/', drops "."
 * and ".." segments, and gives null when ".." climbs above the prefix or the prefix is invalid;
 * concat joins a base and a name through the same folding unless the name has a prefix of its own;
 * getPrefixLength measures the leading root, drive, UNC or home part, or gives -1.
 */
package filepath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class FilePathUtilsTest {
    @Test
    public void normalizeFoldsSeparatorsAndDots() {
        assertEquals("a/b/c", FilePathUtils.normalize("a\\b\\c"));
        assertEquals("a/b/c", FilePathUtils.normalize("a//b///c"));
        assertEquals("a/b", FilePathUtils.normalize("a/./b"));
        assertEquals("a/c", FilePathUtils.normalize("a/b/../c"));
        // Both ".." undo "a" and "b", leaving the root, then "c" with its trailing separator.
        assertEquals("/c/", FilePathUtils.normalize("/a/b/../../c/"));
        assertEquals("C:/b", FilePathUtils.normalize("C:\\a\\..\\b"));
        // The double slash survives as part of the UNC prefix while "a/.." folds away.
        assertEquals("//srv/share/b", FilePathUtils.normalize("//srv/share/a/../b"));
        // A trailing separator stays when given, or after a final "." or "..".
        assertEquals("/a/b/", FilePathUtils.normalize("/a/b/"));
        assertEquals("a/b/", FilePathUtils.normalize("a/b/."));
        assertEquals("a/", FilePathUtils.normalize("a/b/.."));
        assertEquals("a/b", FilePathUtils.normalize("a/b"));
        // ".." above the prefix, or an invalid prefix
        assertNull(FilePathUtils.normalize("../x"));
        assertNull(FilePathUtils.normalize("a/../../x"));
        assertNull(FilePathUtils.normalize("/a/../.."));
        // ":a" has no valid prefix, as getPrefixLength shows below.
        assertNull(FilePathUtils.normalize(":a"));
    }

    @Test
    public void concatJoinsOnceOrTakesAPrefixedFilename() {
        assertEquals("x/y", FilePathUtils.concat("x", "y"));
        assertEquals("x/y", FilePathUtils.concat("x/", "y"));
        // The joined "x/a/../b" is folded to "x/b".
        assertEquals("x/b", FilePathUtils.concat("x/a/", "../b"));
        // An empty name leaves the base with a trailing separator.
        assertEquals("/p/assets/", FilePathUtils.concat("/p/assets", ""));
        // A name with its own prefix is taken alone, and the base is dropped.
        assertEquals("/y", FilePathUtils.concat("x", "/y"));
        assertEquals("C:/y", FilePathUtils.concat("x", "C:\\y"));
        assertEquals("~/y", FilePathUtils.concat("x", "~/y"));
        assertNull(FilePathUtils.concat(null, "a"));
        assertNull(FilePathUtils.concat("x", ":y"));
    }

    @Test
    public void prefixLengthOfDrivesUncAndHome() {
        assertEquals(0, FilePathUtils.getPrefixLength("a/b"));
        assertEquals(1, FilePathUtils.getPrefixLength("/a"));
        // A drive counts 2 without a separator and 3 with one; it must be a letter, so "1:/x"
        // gives -1.
        assertEquals(2, FilePathUtils.getPrefixLength("C:"));
        assertEquals(2, FilePathUtils.getPrefixLength("c:x"));
        assertEquals(3, FilePathUtils.getPrefixLength("C:\\x"));
        assertEquals(-1, FilePathUtils.getPrefixLength("1:/x"));
        // Two separators, the server name and one more separator: 2 + 3 + 1 = 6; without the
        // closing separator or with an empty server name, -1.
        assertEquals(6, FilePathUtils.getPrefixLength("//srv/x"));
        assertEquals(6, FilePathUtils.getPrefixLength("\\\\srv\\x"));
        assertEquals(-1, FilePathUtils.getPrefixLength("//srv"));
        assertEquals(-1, FilePathUtils.getPrefixLength("///x"));
        // A lone "~" gives 2, one more than its length; "~user/" gives 6, and a backslash also
        // ends the user name, so "~a\" gives 3.
        assertEquals(2, FilePathUtils.getPrefixLength("~"));
        assertEquals(6, FilePathUtils.getPrefixLength("~user/docs"));
        assertEquals(3, FilePathUtils.getPrefixLength("~a\\b/c"));
        assertEquals(-1, FilePathUtils.getPrefixLength(":x"));
        assertEquals(-1, FilePathUtils.getPrefixLength(null));
    }
}
