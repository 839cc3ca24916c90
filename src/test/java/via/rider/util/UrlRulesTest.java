/*
 * Checks that http and https URLs pass validation while ftp, a scheme-less string and the empty
 * string fail, and how an OkHttp URL's query becomes a map.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;

import org.junit.Test;

public class UrlRulesTest {

    @Test
    public void onlyHttpAndHttpsUrlsAreValid() {
        assertTrue(UrlValidator.isValidUrl("https://rider.example/help?city=1"));
        assertTrue(UrlValidator.isValidUrl("http://127.0.0.1:8080/"));
        assertFalse(UrlValidator.isValidUrl("ftp://rider.example/file"));
        assertFalse(UrlValidator.isValidUrl("rider.example/help"));
        assertFalse(UrlValidator.isValidUrl(""));
    }

    @Test
    public void queryMapKeepsTheFirstValueOfARepeatedParameter() {
        // Of a=1&a=2 only 1 is kept, and %20 decodes to a space in "x y".
        HashMap<String, Object> query = UrlQueryUtils.toQueryMap(
                HttpUrl.parse("https://rider.example/pay?a=1&a=2&token=x%20y"));
        Map<String, Object> expected = new HashMap<>();
        expected.put("a", "1");
        expected.put("token", "x y");
        assertEquals(expected, query);
        // A URL without a query yields an empty map rather than null.
        assertTrue(UrlQueryUtils.toQueryMap(HttpUrl.parse("https://rider.example/")).isEmpty());
    }
}
