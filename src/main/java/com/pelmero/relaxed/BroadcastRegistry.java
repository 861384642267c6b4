package com.pelmero.relaxed;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The config registry. Config sections are kept under their ids (139 features, 142 rate guide, the
 * channel id for the splash); a section is parsed by the model class the caller names, once, and
 * the parsed item is handed out from then on. The data is the config the app ships in its assets.
 */
public class BroadcastRegistry {

    public static final String CONFIG_ASSET = "config.json";

    private static final BroadcastRegistry instance = new BroadcastRegistry();

    private JSONObject sections;
    private final Map<String, Object> services = new HashMap<>();

    public static BroadcastRegistry getInstance() {
        return instance;
    }

    /**
     * Reads the shipped config. Returns false, and keeps what was loaded before, when it can't be
     * read.
     */
    public synchronized boolean load(Context context) {
        try (InputStream in = context.getAssets().open(CONFIG_ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            sections = new JSONObject(out.toString("UTF-8"));
            // The parsed items came from the old sections, so they are dropped with them and
            // parsed again on the next request.
            services.clear();
            return true;
        } catch (Exception e) {
            Logger.e("BroadcastRegistry", "config not loaded: " + e);
            return false;
        }
    }

    public synchronized boolean isLoaded() {
        return sections != null;
    }

    /**
     * The item of section id as parsed by model, or null when there is no such section.
     */
    public synchronized Object getService(int id, Class<? extends ConfigModel<?>> model) {
        if (sections == null) {
            return null;
        }
        // Section keys are the ids written as strings.
        JSONObject section = sections.optJSONObject(String.valueOf(id));
        if (section == null) {
            return null;
        }
        // Keyed by id and model, so two models over one section get separate items.
        String key = id + ":" + model.getName();
        Object service = services.get(key);
        if (service == null) {
            try {
                // model needs a public no-argument constructor; when this fails, or parsing gives
                // null, nothing is cached and the next call tries again.
                service = model.newInstance().parseSettings(section);
            } catch (ReflectiveOperationException e) {
                Logger.e("BroadcastRegistry", "model " + model.getName() + ": " + e);
                return null;
            }
            services.put(key, service);
        }
        return service;
    }

    /**
     * A page became visible: a config that could not be read at start is read now.
     */
    public void notifyVisible() {
        // Does nothing before AppContext.init; isLoaded and load lock apart, so two pages at once
        // may both read the file, the later read replacing the first.
        if (!isLoaded() && AppContext.getContext() != null) {
            load(AppContext.getContext());
        }
    }
}
