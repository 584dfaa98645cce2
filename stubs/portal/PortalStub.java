/*
 * Stand-in for the tender portal, the server at HttpUrl.HTTP_HOST that can't be had here: a small
 * HTTP server on 127.0.0.1 that answers the pages the app posts to. Departments, districts, tenders
 * and envelope documents come from portal.json beside this file; users, favourites and the posted
 * forms are kept in memory while it runs.
 */
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class PortalStub {
    private static final String NONE = "{\"result\":null}";
    private static HttpServer server;
    private static JSONObject data;
    private static final Map<String, JSONObject> users = new LinkedHashMap<>();
    private static final Map<String, LinkedHashSet<String>> favourites = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> forms = new HashMap<>();

    /** Starts the portal on 127.0.0.1:port, once; a port already taken is taken as the portal running. */
    public static synchronized void start(int port) throws IOException, JSONException {
        if (server != null) {
            return;
        }
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/portal/portal.json")), StandardCharsets.UTF_8));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return;
        }
        server.createContext("/ten_port/", PortalStub::handle);
        server.start();
    }

    /** The forms posted to a page (appointment.php, manage_equipment.php, update_user.php), in order. */
    public static synchronized List<Map<String, String>> posted(String page) {
        return new ArrayList<>(forms.getOrDefault(page, new ArrayList<Map<String, String>>()));
    }

    private static synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring("/ten_port/".length());
        Map<String, String> form = readForm(exchange.getRequestBody());
        forms.computeIfAbsent(page, k -> new ArrayList<>()).add(form);
        String reply;
        try {
            reply = answer(page, form);
        } catch (JSONException e) {
            reply = null;
        }
        byte[] body = (reply == null ? "Not Found" : reply).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String page, Map<String, String> form) throws JSONException {
        switch (page) {
            case "list_of_department.php":
                return result(data.getJSONArray("departments"));
            case "list_of_district.php":
                return result(data.getJSONArray("districts"));
            case "list_of_tender.php":
                return result(tenders(null, null));
            case "list_of_tender_in_dept.php":
                return result(tenders("tbl_department_id", form.get("dept_id")));
            case "list_of_tender_in_dist.php":
                return result(tenders("tbl_district_id", form.get("dist_id")));
            case "list_of_tender_in_fav.php":
                return result(tenders("tbl_tenders_tender_number", form.get("tender_number")));
            case "envelop_filter.php":
                return result(envelopes(form.get("tender_number"), form.get("envType")));
            case "user_fav_list.php":
                JSONArray favs = new JSONArray();
                for (String number : favourites.getOrDefault(form.get("user_id"), new LinkedHashSet<String>())) {
                    favs.put(new JSONObject().put("tbl_tenders_tender_number", number));
                }
                return new JSONObject().put("result", favs).toString();
            case "save_fav.php":
                boolean known = tenders("tbl_tenders_tender_number", form.get("tender_number")).length() > 0;
                return JSONObject.quote(users.containsKey(form.get("user_id")) && known
                        && favourites.computeIfAbsent(form.get("user_id"), k -> new LinkedHashSet<>()).add(form.get("tender_number"))
                        ? "submitted" : "not submitted");
            case "remove_fav.php":
                LinkedHashSet<String> saved = favourites.get(form.get("user_id"));
                return JSONObject.quote(saved != null && saved.remove(form.get("tender_number")) ? "removed" : "not removed");
            case "login.php":
                return login(form.get("name"), form.get("contact"));
            case "update_user.php":
                JSONObject user = users.get(form.get("uid"));
                if (user == null) {
                    return "Unknown User";
                }
                for (String key : new String[]{"name", "contact", "email", "state", "dept", "pincode"}) {
                    user.put(key, form.get(key));
                }
                return "Saved";
            case "appointment.php":
            case "manage_equipment.php":
                return "Saved";
            default:
                return null;
        }
    }

    /** The user with this contact number, made on the first sign-in. */
    private static String login(String name, String contact) throws JSONException {
        if (name == null || name.isEmpty() || contact == null || contact.isEmpty()) {
            return NONE;
        }
        for (JSONObject user : users.values()) {
            if (user.getString("contact").equals(contact)) {
                return result(new JSONArray().put(user));
            }
        }
        String id = Integer.toString(users.size() + 1);
        JSONObject user = new JSONObject().put("uid", id).put("name", name).put("contact", contact)
                .put("email", "").put("state", "").put("dept", "").put("pincode", "");
        users.put(id, user);
        return result(new JSONArray().put(user));
    }

    /** Tender rows, joined with their department and district, whose key equals value (all for a null key). */
    private static JSONArray tenders(String key, String value) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray tenders = data.getJSONArray("tenders");
        for (int i = 0; i < tenders.length(); i++) {
            JSONObject row = new JSONObject(tenders.getJSONObject(i).toString());
            JSONObject dept = find(data.getJSONArray("departments"), "tbl_department_id", row.getString("tbl_department_id"));
            JSONObject dist = find(data.getJSONArray("districts"), "tbl_district_id", row.getString("tbl_district_id"));
            row.put("tbl_department_name", dept.getString("tbl_department_name"));
            row.put("tbl_department_short_name", dept.getString("tbl_department_short_name"));
            row.put("tbl_district_name", dist.getString("tbl_district_name"));
            if (key == null || row.getString(key).equals(value)) {
                rows.put(row);
            }
        }
        return rows;
    }

    private static JSONArray envelopes(String tenderNumber, String envType) throws JSONException {
        JSONArray rows = new JSONArray();
        JSONArray envelopes = data.getJSONArray("envelopes");
        for (int i = 0; i < envelopes.length(); i++) {
            JSONObject e = envelopes.getJSONObject(i);
            if (e.getString("tender_number").equals(tenderNumber) && e.getString("envType").equals(envType)) {
                rows.put(new JSONObject().put("tbl_eneelop_details_data", e.getString("data"))
                        .put("tbl_eneelop_details_mandtory", e.getString("mandatory")));
            }
        }
        return rows;
    }

    private static JSONObject find(JSONArray rows, String key, String value) throws JSONException {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString(key).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        throw new JSONException("no row with " + key + " " + value);
    }

    /** {"result":[rows]}, or exactly {"result":null} when there are none. */
    private static String result(JSONArray rows) throws JSONException {
        return rows.length() == 0 ? NONE : new JSONObject().put("result", rows).toString();
    }

    private static Map<String, String> readForm(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }
}
