/*
 * Drives the remaining endpoints synchronously with execute() against the test server and checks
 * their answers. The steps depend on one another: the account registered here logs in afterwards,
 * and the comment posted on article 104 is the one its details then return.
 */
package com.app.activeclasses;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.activeclasses.bean.ArticleBean;
import com.app.activeclasses.bean.ArticleDetailsBean;
import com.app.activeclasses.bean.Comment;
import com.app.activeclasses.utils.ApiClient;
import com.app.activeclasses.utils.ApiInterface;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.ArrayList;

/** The calls that no screen makes, through ApiClient to the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * The login, register and comment endpoints answer with a JSON object whose "status" field
     * says whether the action succeeded.
     */
    private static boolean status(JsonElement answer) {
        return answer.getAsJsonObject().get("status").getAsBoolean();
    }

    @Test
    public void callsWithNoScreen() throws Exception {
        TestServer.use();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        assertTrue(status(api.doLogin("reader@example.com", "secret").execute().body()));
        // the password goes in the body, out of the logged URL
        assertFalse(api.doLogin("reader@example.com", "secret").request().url().toString().contains("secret"));
        assertFalse(api.doRegister("a@example.com", "A", "secret").request().url().toString().contains("secret"));
        assertFalse(status(api.doLogin("reader@example.com", "wrong").execute().body()));
        assertTrue(status(api.doRegister("new@example.com", "New", "pw").execute().body()));
        // Registering an address that is already taken must fail.
        assertFalse(status(api.doRegister("reader@example.com", "Again", "pw").execute().body()));
        assertTrue(status(api.doLogin("new@example.com", "pw").execute().body()));

        ArrayList<ArticleBean> latest = api.getLatestNotifications().execute().body();
        assertEquals("104", latest.get(0).getPostId());
        // The latest list has three entries, starting with article 104.
        assertEquals(3, latest.size());

        assertEquals(2, api.getSearchResults("AND", 1).execute().body().size());
        // all five titles have an "a": three on page 1, two on page 2
        assertEquals(3, api.getSearchResults("a", 1).execute().body().size());
        assertEquals(2, api.getSearchResults("a", 2).execute().body().size());

        assertTrue(status(api.postComment("Well put", "reader@example.com", "104").execute().body()));
        // A comment from an unknown address is refused.
        assertFalse(status(api.postComment("Who am I", "nobody@example.com", "104").execute().body()));
        ArticleDetailsBean details = api.getArticleDetails("104").execute().body();
        assertEquals(1, details.getComments().size());
        Comment comment = details.getComments().get(0);
        assertEquals("Well put", comment.getComment());
        // The comment is shown under the user's name, not under the address it was posted with.
        assertEquals("Reader", comment.getUser());

        // The file field of the details is passed back as the download path, and the body must
        // equal the served resource.
        byte[] file = api.downloadFile(details.getFile()).execute().body().bytes();
        try (InputStream served = getClass().getResourceAsStream("/stubserver/files/light.pdf")) {
            assertArrayEquals(served.readAllBytes(), file);
        }
    }
}
