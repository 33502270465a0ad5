/*
 * Turns a directions JSON response into a JSONObject that holds every route as a list of point
 * maps, plus a distance text. parseRoutes walks routes, legs and steps, passes each step's encoded
 * polyline to decodePolyline, and stores each decoded point as "lat" and "lng" strings. Parse
 * errors are caught without rethrowing, so the result may lack either key.
 */
package ir.obvevio.passenger.Map;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteParser {

    // Decodes an encoded polyline string into its list of points
    private List<LatLng> decodePolyline(String encoded) {
        List<LatLng> polyPoints = new ArrayList<>();
        int index = 0, len = encoded.length();
        int lat = 0, lng = 0;

        // Each point is two values, latitude then longitude, and each value is written as 5-bit
        // chunks in characters offset by 63; a chunk with bit 0x20 set means another chunk
        // follows.
        while (index < len) {
            int b, shift = 0, result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int final_lat = result;
            // The low bit carries the sign: a result of 4 adds 2, while a result of 3 adds ~1,
            // which is -2. Each value is a delta from the previous point.
            lat += ((final_lat & 1) != 0 ? ~(final_lat >> 1) : (final_lat >> 1));

            shift = 0;
            result = 0;
            do {
                b = encoded.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);
            int final_lng = result;
            lng += ((final_lng & 1) != 0 ? ~(final_lng >> 1) : (final_lng >> 1));

            // The running totals are in units of 1e-5 degrees, so a total of 3512345 becomes
            // 35.12345.
            polyPoints.add(new LatLng(lat / 100000d, lng / 100000d));
        }
        return polyPoints;
    }

    public JSONObject parseRoutes(JSONObject jObject) {
        JSONObject finalRoutes = new JSONObject();
        List<List<HashMap<String, String>>> routes = new ArrayList<>();
        String distance = null;
        try {

            JSONArray jRoutes = jObject.getJSONArray("routes");


            for (int i = 0; i < jRoutes.length(); i++) {
                JSONArray jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                List<HashMap<String, String>> path = new ArrayList<>();

                for (int j = 0; j < jLegs.length(); j++) {
                    // Only the distance text of the last leg read is kept after the loops.
                    distance = ((JSONObject) jLegs.get(j)).getJSONObject("distance").getString("text");
                    JSONArray jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");

                    for (int k = 0; k < jSteps.length(); k++) {
                        String polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                        List<LatLng> list = decodePolyline(polyline);
                        for (int l = 0; l < list.size(); l++) {
                            HashMap<String, String> hm = new HashMap<>();
                            hm.put("lat", Double.toString((list.get(l)).latitude));
                            hm.put("lng", Double.toString((list.get(l)).longitude));
                            path.add(hm);
                        }
                    }
                    routes.add(path);
                }
            }
            // drawRoutes later reads this key back and casts it to the same list type.
            finalRoutes.put("routes", routes);
            finalRoutes.put("distance", distance);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {

        }
        return finalRoutes;
    }

}
