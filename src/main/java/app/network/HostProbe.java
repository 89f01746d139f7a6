/*
 * Base for strategies that pick one host from the owning HostSelector's address list. prepareHosts
 * turns that list into Host records sorted by stored score, highest first, and gives each a fresh
 * history Counter from newEntry. Subclasses attach a SocketWrapper to each host and set current
 * and started when one is chosen. notifyIfAllFailed reports failure to the owner once every host
 * socket has failed or is closing.
 */
package app.network;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class HostProbe {
    /**
    * 选中的host
    */
    Host current;

    public void prepareHosts() {
        String[] _hosts = owner.hosts;
        
        List<Host> l = new ArrayList<Host>();
        for (String s : _hosts) {
            Host host = new Host();
            host.address = s;
            host.score = owner.getScore(s);
            host.stat = owner.newEntry(s);
            l.add(host);
        }
        // 按得分从高到低排序
        Collections.sort(l, new Comparator<Host>() {
            @Override
            public int compare(Host a, Host b) {
                // Returns -1 when a scores higher, which sorts in descending order. Ties keep list
                // order, because Collections.sort is stable.
                int s = a.score - b.score;
                if (s > 0) {
                    return -1;
                }
                if (s < 0) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        hosts = new Host[_hosts.length];
        l.toArray(hosts);
    }
    
    /***
    * 这个probe运行的所有host的排名
    */
    protected Host[] hosts;
    /**
    * 是否已经有host连接成功并被选中
    */
    protected boolean started = false;
    
    protected final HostSelector owner;

    HostProbe(HostSelector owner) {
        this.owner = owner;
    }
    
    /**
    * 如果全部hosts都连不通了，调用reportFailure(this);
    */
    protected void notifyIfAllFailed() {
        int failedCount = 0;
        // Hosts with no record or no socket yet are not counted as failed, so failure is reported
        // only when every host has a socket in a failed or closing state.
        for (int i = 0; i < hosts.length; i++) {
            Host host = hosts[i];
            if (host == null) {
                continue;
            }
            if (host.socket == null) {
                continue;
            }
            if (host.socket.getState() == SocketWrapper.SocketState.STATE_FAILED || host.socket.getState() == SocketWrapper.SocketState.STATE_CLOSING) {
                failedCount++;
            }
        }
        if (failedCount == hosts.length) {
            owner.reportFailure(this);
        }
    }
    
    class Host {
        public HostSelector.Counter stat;
        public int score;
        public int index;
        String address;
        SocketWrapper socket;
        /**
        * 第几个连接成功的，0表示没有连接成功
        */
        public int openOrder;
    }
    
    abstract String getName();
}
