/*
 * Tests FormDataParser.parseFormResult on hand-built JSON. A result with every key fills the
 * FormsData fields, and one with only the required keys leaves text, mime and creation time as
 * empty strings. A renamed required key, a false status or an empty input gives null instead of a
 * list.
 */
package com.fennovia.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fennovia.models.FormsData;
import com.fennovia.parser.FormDataParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormDataParserTest {

    /**
     * The keys every result needs; the tests append the optional keys or rename one of these.
     */
    private static final String REQUIRED = "\"iId\":400,\"id\":\"400\",\"iOwnerId\":\"300\",\"iTeamId\":\"55\",\"cSubject\":\"Rules\","
            + "\"Form.cMd5\":\"abc\",\"Form.uri\":\"https://host/form/abc/fn/400/name/rules.pdf\",\"type\":\"Form\"";

    private static List<FormsData> parse(String json) {
        return new FormDataParser(RuntimeEnvironment.getApplication()).parseFormResult(json);
    }

    @Test
    public void readsTheFormAndLeavesMissingDetailsEmpty() {
        FormsData full = parse("{\"status\":true,\"results\":[{" + REQUIRED + ",\"cText\":\"Read it\",\"iCreatedUserId\":7,"
                + "\"dCreatedTimestamp\":\"2024-05-01 18:30:00.000000\",\"Form.cMime\":\"application/pdf\",\"Form.iSize\":1024}]}").get(0);
        assertEquals("400", full.getiId());
        assertEquals("300", full.getOwnerId());
        assertEquals("abc", full.getMd5());
        assertEquals("Read it", full.getText());
        // Numbers in the JSON come back as strings: 7 becomes "7" and 1024 becomes "1024".
        assertEquals("7", full.getCreatedBy());
        assertEquals("application/pdf", full.getMime());
        assertEquals("1024", full.getSize());
        FormsData bare = parse("{\"status\":true,\"results\":[{" + REQUIRED + "}]}").get(0);
        assertEquals("", bare.getText());
        assertEquals("", bare.getMime());
        assertEquals("", bare.getCreatedTimeStamp());
    }

    @Test
    public void aMissingRequiredKeyOrAFailureGivesNoList() {
        // Renaming "Form.cMd5" to "cMd5" removes one required key, and the whole result becomes
        // null, not a list without that item.
        assertNull(parse("{\"status\":true,\"results\":[{" + REQUIRED.replace("\"Form.cMd5\"", "\"cMd5\"") + "}]}"));
        assertNull(parse("{\"status\":false}"));
        assertNull(parse(""));
    }
}
