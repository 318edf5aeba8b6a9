/*
 * Fetches a URL over HTTP and parses the whole response body as one JSON object, returning null on
 * any failure.
 */
package syririo.com.samsungnote9.Json;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class JSONParser {

    /**
     * Reads the address over HTTP and returns the JSON object it holds, or null when it can't be
     * read or parsed.
     */
    public JSONObject getJSONFromUrl(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
                StringBuilder json = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line breaks, so they are put back before parsing.
                    json.append(line).append('\n');
                }
                reader.close();
                // A body whose top level isn't an object throws here and ends as null.
                return new JSONObject(json.toString());
            } finally {
                // Disconnects on both the return path and the exception path.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("JSONParser", "cannot read " + url + ": " + e);
            return null;
        }
    }
}
