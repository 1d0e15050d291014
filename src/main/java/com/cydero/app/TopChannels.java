package com.cydero.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.cydero.app.xtream.Account;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Canais mais vistos por conta, em SharedPreferences("top_channels"): por chave da conta, um JSON
 * {streamId: [vezes, última vez em ms]}. Guarda no máximo {@link #MAX} canais.
 */
public final class TopChannels {
    private static final int MAX = 60;

    public static final class Hit {
        public final int count;
        public final long last;

        /**
         * Takes last before count, the reverse of the field order.
         */
        public Hit(long last, int count) {
            this.count = count;
            this.last = last;
        }
    }

    /** Most watched first; ties put the one watched last first. */
    private static final class HitOrder implements Comparator<Map.Entry<String, Hit>> {
        private final Comparator byCount = new DescendingComparator(4);

        // Falls back to a secondary ordering when the wrapped comparator reports a tie
        @Override
        public int compare(Map.Entry<String, Hit> first, Map.Entry<String, Hit> second) {
            int compare = this.byCount.compare(first, second);
            if (compare == 0) {
                // Arguments are swapped, so ties put the entry with the larger last first.
                return Long.compare(second.getValue().last, first.getValue().last);
            }
            return compare;
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("top_channels", Context.MODE_PRIVATE);
    }

    public static Map<String, Hit> read(Context context, Account account) {
        Map<String, Hit> out = new HashMap<>();
        String raw = prefs(context).getString(Accounts.INSTANCE.key(account), null);
        if (raw == null) return out;
        try {
            JSONObject o = new JSONObject(raw);
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String id = it.next();
                JSONArray a = o.getJSONArray(id);
                out.put(id, new Hit(a.getLong(1), a.getInt(0)));
            }
        } catch (Exception e) {
            out.clear();
        }
        return out;
    }

    /** Counts one more viewing of the channel. */
    public static void hit(Context context, Account account, String streamId) {
        Map<String, Hit> hits = read(context, account);
        Hit old = hits.get(streamId);
        hits.put(streamId, new Hit(System.currentTimeMillis(), old == null ? 1 : old.count + 1));
        List<Map.Entry<String, Hit>> entries = new ArrayList<>(hits.entrySet());
        entries.sort(new HitOrder());
        JSONObject o = new JSONObject();
        try {
            for (Map.Entry<String, Hit> e : entries.subList(0, Math.min(MAX, entries.size()))) {
                o.put(e.getKey(), new JSONArray().put(e.getValue().count).put(e.getValue().last));
            }
        } catch (JSONException e) {
            return;
        }
        prefs(context).edit().putString(Accounts.INSTANCE.key(account), o.toString()).apply();
    }
}
