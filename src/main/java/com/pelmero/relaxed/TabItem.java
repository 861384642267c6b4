package com.pelmero.relaxed;

/**
 * One news channel tab: the channel id the feed is loaded with and its name.
 */
public class TabItem {
    public final int channelId;
    public final String name;

    /**
     * A tab is fixed once built; TabAdapter matches the selected tab by identity, not by channel
     * id.
     */
    public TabItem(int channelId, String name) {
        this.channelId = channelId;
        this.name = name;
    }

    public int getChannelId() {
        return channelId;
    }

    public String getName() {
        return name;
    }
}
