// Stand-in for the Aliyun crash reporter (HA): keeps its plugins and config and logs the start.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter instance = new AliHaAdapter();
    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);
    private AliHaConfig config;

    public static AliHaAdapter getInstance() {
        return instance;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void start(AliHaConfig config) {
        this.config = config;
        Log.i("AliHaAdapter", plugins + " started: appKey=" + config.appKey + ", appVersion=" + config.appVersion
                + ", channel=" + config.channel + ", userNick=" + config.userNick);
    }
}
