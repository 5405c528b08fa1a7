/*
 * Tests for helpers that the screens share. The static encrypt and decryptMsg of ActivityList and
 * ActivityDetail must interoperate and give null for a wrong key. buffToString on each of the
 * three screens must close the reader it reads. loadData must return an asset's bytes, or null
 * when the asset is missing.
 */
package com.ralviren.ralviren.Activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.ralviren.ralviren.AppTest;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HelpersTest extends AppTest {
    /**
     * Sixteen ASCII characters, so the key is sixteen bytes when encoded.
     */
    private static final String KEY = "0123456789abcdef";

    @Test
    public void bothScreensCiphersRoundTripAndRefuseAWrongKey() {
        String list = ActivityList.encrypt("Tip text", KEY);
        String detail = ActivityDetail.encrypt("Tip text", KEY);
        assertNotEquals("Tip text", list.trim());
        // Each screen's output is decrypted by the other screen's method, which proves the two
        // ciphers agree. A wrong key gives null rather than an exception.
        assertEquals("Tip text", ActivityList.decryptMsg(detail.getBytes(), KEY));
        assertEquals("Tip text", ActivityDetail.decryptMsg(list.getBytes(), KEY));
        assertNull(ActivityList.decryptMsg(list.getBytes(), "fedcba9876543210"));
        assertNull(ActivityDetail.decryptMsg(detail.getBytes(), "fedcba9876543210"));
    }

    @Test
    public void eachScreenClosesTheReaderItReadsTheGuideFrom() {
        StringReader splash = new StringReader("guide"), list = new StringReader("guide"), detail = new StringReader("guide");
        // The activities are only constructed, not set up, since buffToString needs no views.
        assertEquals("guide", Robolectric.buildActivity(AcitvitySplash.class).get().buffToString(splash, false));
        assertEquals("guide", Robolectric.buildActivity(ActivityList.class).get().buffToString(list, false));
        assertEquals("guide", Robolectric.buildActivity(ActivityDetail.class).get().buffToString(detail, false));
        for (StringReader reader : new StringReader[] {splash, list, detail}) {
            // StringReader.ready throws IOException once the reader is closed, which is how the
            // closing is detected.
            assertThrows(IOException.class, reader::ready);
        }
    }

    @Test
    public void loadDataReadsAnAssetOrGivesNullWhereItIsMissing() {
        byte[] asset = "guide asset\n".getBytes(StandardCharsets.UTF_8);
        // The sample.txt asset must come back as exactly these UTF-8 bytes, including the trailing
        // newline.
        assertArrayEquals(asset, ActivityList.loadData("sample.txt", app));
        assertArrayEquals(asset, ActivityDetail.loadData("sample.txt", app));
        assertNull(ActivityList.loadData("missing.txt", app));
        assertNull(ActivityDetail.loadData("missing.txt", app));
    }
}
