/*
 * Pins the behaviour of StringUtils, ToastUtils and StatusBarUtils with direct calls and worked
 * values. The toast test changes ToastUtils' static enabled and toast fields, so it sets both
 * before relying on them.
 */
package com.obletia.digestionpatient.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.security.InvalidParameterException;
import java.util.Collections;

/** Rules of the first commit's StringUtils, ToastUtils and StatusBarUtils, grouped by class. */
@RunWith(RobolectricTestRunner.class)
public class UtilsRulesTest {

    @Test
    public void stringUtilsJoinsConvertsAndComparesAsItsCommentsSay() {
        // The first separator goes between all but the last pair, and the last pair gets " and ".
        assertEquals("a, b and c", StringUtils.joinWithLastSeparator(", ", " and ", "a", "b", "c"));
        // The null item is dropped while the single-space item is kept, which gives " , b".
        assertEquals(" , b", StringUtils.joinNonBlank(", ", " ", null, "b"));
        assertEquals("", StringUtils.joinNonBlank(", ", Collections.emptyList()));
        // Empty strings are skipped when an array is turned into text.
        assertEquals("x, y", StringUtils.toText(new Object[]{"x", "", "y"}));
        assertEquals("abc", StringUtils.toText(new ByteArrayInputStream("abc".getBytes())));
        assertEquals("dflt", StringUtils.toText(null, "dflt"));
        assertTrue(StringUtils.isBlank(" \t") && StringUtils.isBlank(null));
        // Null and empty count as equal text.
        assertTrue(StringUtils.equalsText(null, ""));
        assertTrue(StringUtils.equalsIgnoreCase("AbC", "aBc"));
        assertEquals("Hello", StringUtils.capitalize("hello"));
        // A null input gives an empty string, not null.
        assertEquals("", StringUtils.capitalize(null));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        // Chunks of 4 from 10 characters leave a last chunk of 2, and size 0 gives an empty array.
        assertArrayEquals(new String[]{"abcd", "efgh", "ij"}, StringUtils.split("abcdefghij", 4));
        assertEquals(0, StringUtils.split("abc", 0).length);
        // $name is replaced by the value that follows the key name.
        assertEquals("Hi Li", StringUtils.formatTemplate("Hi $name", "name", "Li"));
        try {
            StringUtils.formatTemplate("Hi $name", "name");
            throw new AssertionError("an odd parameter count must be refused");
        } catch (InvalidParameterException expected) {
            // one value for each key
        }
        // Hex is lowercase and has no prefix.
        assertEquals("ff", StringUtils.toHex(255));
    }

    @Test
    public void toastUtilsHonoursTheSwitchAndReusesTheSingleToast() {
        Context context = RuntimeEnvironment.getApplication();
        // With the static switch off, no toast is shown at all.
        ToastUtils.enabled = false;
        ToastUtils.showShort(context, "hidden");
        assertNull(ShadowToast.getLatestToast());

        ToastUtils.enabled = true;
        ToastUtils.showLong(context, "shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        // Clearing the shared toast makes the first showSingle create it; the second call reuses
        // it and only changes its text.
        ToastUtils.toast = null;
        ToastUtils.showSingle(context, "one");
        Toast single = ToastUtils.toast;
        ToastUtils.showSingle(context, "two");
        assertSame(single, ToastUtils.toast);
        assertEquals("two", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBarUtilsSizesTheViewOnlyWhenAsked() {
        Context context = RuntimeEnvironment.getApplication();
        // Read once, then used as the expected height below.
        int height = StatusBarUtils.getStatusBarHeight(context);
        assertTrue(height > 0);

        View bar = new View(context);
        bar.setLayoutParams(new ViewGroup.LayoutParams(10, 7));
        // false leaves the height at 7 px; true sets the status bar height, which differs from 7,
        // so the change can be seen.
        StatusBarUtils.setHeightForStatusBar(false, bar);
        assertEquals(7, bar.getLayoutParams().height);
        StatusBarUtils.setHeightForStatusBar(true, bar);
        assertEquals(height, bar.getLayoutParams().height);
        assertFalse(height == 7);
    }
}
