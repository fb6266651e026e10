// Stand-in for the Aliyun crash reporter's (HA) plugins (not served by any reachable registry).
package com.alibaba.ha.adapter;

public enum Plugin {
    crashreporter
}
