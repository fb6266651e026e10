// Stand-in for the Aliyun crash reporter (HA): keeps its plugins and logs the start with its config.
package com.alibaba.ha.adapter;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class AliHaAdapter {
    private static final AliHaAdapter instance = new AliHaAdapter();
    private final Set<Plugin> plugins = EnumSet.noneOf(Plugin.class);

    public static AliHaAdapter getInstance() {
        return instance;
    }

    public void addPlugin(Plugin plugin) {
        plugins.add(plugin);
    }

    public void start(AliHaConfig config) {
        Log.i("AliHaAdapter", plugins + " started: appKey=" + config.appKey + ", appVersion=" + config.appVersion
                + ", channel=" + config.channel + ", userNick=" + config.userNick);
    }
}
