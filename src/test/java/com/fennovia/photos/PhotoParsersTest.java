/*
 * Checks that AlbumDataParser and PhotoDataParser turn a JSON reply of the form {status,
 * results[]} into lists of AlbumsData and PhotosData. The reply helper builds that envelope, and
 * album() and photo() each build one fully filled item, which a test may strip keys from. The
 * tests check four things: the field mapping, an empty list for an empty results array, and null
 * for a reply whose status is false. They also check that the whole reply is null when any one
 * item lacks a required key, while a photo's creator and modified-time keys may be left out.
 */
package com.fennovia.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fennovia.models.AlbumsData;
import com.fennovia.models.PhotosData;
import com.fennovia.parser.AlbumDataParser;
import com.fennovia.parser.PhotoDataParser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The album and photo replies as the stand-in and the real backend send them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoParsersTest {

    static String reply(boolean status, JSONObject... items) throws Exception {
        return new JSONObject().put("status", status).put("results", new JSONArray(List.of(items))).toString();
    }

    /**
     * Each call builds a new object, so a test can remove keys from its copy without affecting
     * other calls. Every value is a string, counts and ids included. "iId" and "id" both carry
     * "12" because the assertions read each one through a different getter.
     */
    static JSONObject album() throws Exception {
        return new JSONObject().put("iId", "12").put("id", "12").put("iTeamId", "3").put("cSubject", "Finals")
                .put("dCreatedTimestamp", "2024-05-01 10:00:00.000000").put("childCount", "2")
                .put("Album.iCoverItemId", "40").put("Album.cCategory", "cup").put("Album.dDate", "2024-05-04 12:00:00")
                .put("Album.cCoverUri", "https://h/image/40").put("type", "Album").put("iCreatedUserId", "7")
                .put("dModifiedTimestamp", "2024-05-02 09:00:00.000000").put("iModifiedUserId", "8")
                .put("iOwnerId", "0").put("cText", "Cup final day");
    }

    /**
     * The id "40" is the same value as the album's cover item id, and the owner id "12" is the
     * same value as the album's id.
     */
    static JSONObject photo() throws Exception {
        return new JSONObject().put("iId", "40").put("id", "40").put("iOwnerId", "12").put("iTeamId", "3")
                .put("cSubject", "").put("Photo.cMd5", "abc").put("Photo.uri", "https://h/image/40?v=abc")
                .put("type", "Photo").put("iCreatedUserId", "7").put("dModifiedTimestamp", "2024-05-02 09:00:00.000000");
    }

    @Test
    public void albumReply() throws Exception {
        // Only the first element is read, so this line also requires the parser to keep the one
        // item from the reply.
        AlbumsData album = new AlbumDataParser(null).parseAlbumResult(reply(true, album())).get(0);
        assertEquals("12", album.getId());
        assertEquals("12", album.getiID());
        assertEquals("Finals", album.getSubject());
        assertEquals("40", album.getCoverItemId());
        assertEquals("cup", album.getCategory());
        assertEquals("2024-05-04 12:00:00", album.getDate());
        assertEquals("7", album.getCreatedUserId());
        assertEquals("2024-05-02 09:00:00.000000", album.getModifiedAt());
        assertEquals("Cup final day", album.getText());
        // An empty but accepted reply yields an empty list, not null, which keeps it distinct from
        // a refused reply.
        assertTrue(new AlbumDataParser(null).parseAlbumResult(reply(true)).isEmpty());
    }

    @Test
    public void albumReplyRefusedOrIncomplete() throws Exception {
        assertNull(new AlbumDataParser(null).parseAlbumResult(reply(false, album())));
        JSONObject noCover = album();
        noCover.remove("Album.iCoverItemId");
        // One good item next to one without its cover id still yields null for the whole reply,
        // not a list holding only the good item.
        assertNull(new AlbumDataParser(null).parseAlbumResult(reply(true, album(), noCover)));
    }

    @Test
    public void photoReply() throws Exception {
        PhotosData photo = new PhotoDataParser(null).parsePhotoResult(reply(true, photo())).get(0);
        assertEquals("40", photo.getId());
        assertEquals("40", photo.getiId());
        assertEquals("12", photo.getOwnerId());
        // The URL is kept exactly as sent, query string included.
        assertEquals("https://h/image/40?v=abc", photo.getPhoto_url());
        assertEquals("7", photo.getCreatedBy());
        assertEquals("2024-05-02 09:00:00.000000", photo.getModifiedTimeStamp());
    }

    @Test
    public void photoReplyRefusedOrIncomplete() throws Exception {
        assertNull(new PhotoDataParser(null).parsePhotoResult(reply(false, photo())));
        JSONObject noUri = photo();
        noUri.remove("Photo.uri");
        assertNull(new PhotoDataParser(null).parsePhotoResult(reply(true, photo(), noUri)));
        // the optional keys may be left out
        JSONObject bare = photo();
        bare.remove("iCreatedUserId");
        bare.remove("dModifiedTimestamp");
        // Parsing must still succeed when both optional keys are missing.
        assertEquals("40", new PhotoDataParser(null).parsePhotoResult(reply(true, bare)).get(0).getId());
    }
}
