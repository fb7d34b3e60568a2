/*
 * Checks AnnouncementDataParser against hand-built JSON replies. ITEM is one announcement object
 * left open at the end, so each test appends a commentCount and its closing brace, or just the
 * brace. The parser returns every value as text, including the numeric iId and JSON nulls. An
 * error status, a missing field or a non-JSON body makes it return null for the whole reply.
 */
package com.fennovia.annoucement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovia.models.AnnouncementData;
import com.fennovia.parser.AnnouncementDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnnouncementDataParserTest {

    /**
     * ITEM has no closing brace: callers add a comma, a commentCount and a brace, or a brace
     * alone.
     */
    private static final String ITEM = "{\"iId\":901,\"id\":\"901\",\"iSamId\":0,\"iTeamId\":\"55\",\"cSubject\":\"Rain\",\"type\":\"Announcement\","
            + "\"iOwnerId\":0,\"dCreatedTimestamp\":\"2024-05-01 18:30:00.000000\",\"dModifiedTimestamp\":null,\"iCreatedUserId\":\"7\","
            + "\"iModifiedUserId\":\"\",\"cText\":\"<b>Off</b>\",\"iSamTeamSpecific\":\"0\",\"iLeagueId\":\"0\"";

    private static List<AnnouncementData> parse(String json) {
        return new AnnouncementDataParser(RuntimeEnvironment.getApplication()).parseAnnouncementData(json);
    }

    @Test
    public void readsEveryItemWithValuesAsText() {
        // Two items are parsed; the first carries a commentCount of 2.
        List<AnnouncementData> list = parse("{\"status\":true,\"results\":[" + ITEM + ",\"commentCount\":2}," + ITEM + ",\"commentCount\":0}]}");
        assertEquals(2, list.size());
        AnnouncementData a = list.get(0);
        // iId is a JSON number but comes back as the text 901.
        assertEquals("901", a.getiId());
        assertEquals("Rain", a.getSubject());
        assertEquals("Announcement", a.getType());
        assertEquals("0", a.getOwnerID());
        assertEquals("7", a.getCreatedUserID());
        // A JSON null is read as the four-letter text "null", not as Java null.
        assertEquals("null", a.getModifiedTimestamp());
        assertEquals("<b>Off</b>", a.getText());
        assertEquals("2", a.getCommentCount());
        // an item without a comment count is read without one, whatever the others carry
        assertNull(parse("{\"status\":true,\"results\":[" + ITEM + ",\"commentCount\":1}," + ITEM + "}]}").get(1).getCommentCount());
        // An empty results array gives an empty list, not null.
        assertTrue(parse("{\"status\":true,\"results\":[]}").isEmpty());
    }

    @Test
    public void anyFaultGivesNoList() {
        // A reply with status false gives null instead of a list.
        assertNull(parse("{\"status\":false,\"error\":\"That action requires that you first sign in.\"}"));
        // Renaming cText leaves a needed key missing, and the whole list is dropped rather than
        // only that item.
        assertNull(parse("{\"status\":true,\"results\":[" + ITEM.replace("\"cText\"", "\"cBody\"") + "}]}"));
        // A body that is not JSON at all also gives null rather than an exception.
        assertNull(parse("<html>Bad gateway</html>"));
    }
}
