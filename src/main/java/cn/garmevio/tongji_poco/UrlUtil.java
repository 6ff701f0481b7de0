package cn.garmevio.tongji_poco;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class UrlUtil {

    /**
     * Returns the GET URL "url?k=v&..." for the given parameters.
     */
    public static String assembly(String url, Map<String, String> params) {
        // An empty map gives the bare url, with no '?'.
        String query = assemblyFirst(params);
        if (query.length() == 0) {
            return url;
        }
        return url + "?" + query;
    }

    /**
     * Returns "k=v&..." with every value URL-encoded as UTF-8; a null value is sent empty, e.g.
     * "os=android&client_ver=".
     */
    public static String assemblyFirst(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Keys go in unencoded, so they must already be URL-safe. The order is the map's
            // iteration order, so pass a LinkedHashMap for a fixed order.
            sb.append(entry.getKey()).append('=');
            if (entry.getValue() != null) {
                try {
                    // URLEncoder writes a space as '+': "a b" gives "a+b".
                    sb.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    // UTF-8 is always supported
                    throw new IllegalStateException(e);
                }
            }
        }
        return sb.toString();
    }
}
