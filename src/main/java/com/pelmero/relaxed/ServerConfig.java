package com.pelmero.relaxed;

import org.json.JSONObject;

/**
 * The splash settings of a channel (config section under the channel id).
 */
public class ServerConfig extends ConfigModel<ServerConfig.ConfigItem> {

    @Override
    public ConfigItem parseSettings(JSONObject json) {
        ConfigItem item = new ConfigItem();
        item.parseFields(json);
        return item;
    }

    public static class ConfigItem extends com.pelmero.relaxed.ConfigItem {
        public long timeout;// timeout, ms; 0 when not set
        public int style;// style

        @Override
        public void parseFields(JSONObject json) {
            // The shared item fields are read first; timeout and style are read on top of them.
            super.parseFields(json);
            // A missing timeout reads as 0, and isTimeoutSet treats 0 and negative values as
            // unset.
            timeout = json.optLong("timeout", 0L);
            // An absent style reads as 0.
            style = json.optInt("style", 0);
        }

        public boolean isTimeoutSet() {
            return timeout > 0;
        }

        public int getStyle() {
            return style;
        }
    }
}
