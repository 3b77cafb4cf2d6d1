/*
 * Pulls a ticket number out of scanned text and answers both the parse call and the validate call
 * from that one lookup. Text starting with "http" is read as a URI whose query is split into
 * decoded name-to-values lists, and the first tkt value wins. Any other text counts only if it is
 * exactly 12 digits. The class holds no fields, so the single INSTANCE can be shared by every
 * caller.
 */
package br.com.lorvidor.lorvidor.scanner;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultParser;
import unnamed.ResultValidator;

public class TicketValidator implements ResultParser, ResultValidator {

    public static final TicketValidator INSTANCE = new TicketValidator();

    // Accepts either a link carrying a "tkt" query parameter or a plain 12-digit ticket number
    private String findTicket(String code) {
        // The prefix test also matches https, and a tkt value taken from a link is returned
        // without the 12-digit check.
        if (code.startsWith("http")) {
            // A malformed URI, or a bad percent escape rejected by URLDecoder, lands in the empty
            // catch and the method falls through to return null.
            try {
                Map<String, List<String>> params = getQueryMap(URI.create(code));
                List<String> tktValues = params.get("tkt");
                if (tktValues != null && !tktValues.isEmpty()) {
                    return tktValues.get(0);
                }
            } catch (Exception ignored) {
            }
        } else if (code.matches("[0-9]{12}")) {
            return code;
        }
        return null;
    }

    // Parameters without a value are skipped
    private Map<String, List<String>> getQueryMap(URI uri) {
        if (uri.getQuery() == null) return Collections.emptyMap();

        String[] params = uri.getQuery().split("&");
        Map<String, List<String>> map = new HashMap<>();
        for (String param : params) {
            String[] keyValue = param.split("=");
            // For example, the query tkt=1&x&y= keeps only tkt and maps it to [1], because x has
            // no value and y has an empty one.
            if (keyValue.length > 1 && !keyValue[1].isEmpty()) {
                String name = urlDecode(keyValue[0]);
                List<String> values = map.get(name);
                if (values == null) {
                    values = new ArrayList<>();
                    map.put(name, values);
                }
                values.add(urlDecode(keyValue[1]));
            }
        }
        return map;
    }

    private String urlDecode(String str) {
        String result = str;
        try {
            result = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return result;
    }

    @Override
    public String parse(String s) {
        return findTicket(s);
    }

    @Override
    public boolean validate(String s) {
        return findTicket(s) != null;
    }

}
