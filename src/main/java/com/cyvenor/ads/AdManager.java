/*
 * Holds one process-wide AdContext created by the first init call; later init calls are ignored,
 * and getAdContext returns null before init.
 */
package com.cyvenor.ads;

import android.content.Context;

public final class AdManager {

    private final AdContext adContext;
    private static AdManager instance = null;
    private static AdLock lock =null;

    /**
     * Constructing the AdContext blocks until its init thread starts.
     */
    private  AdManager(Context applicationContext) {
        this.adContext = new AdContext(applicationContext);
    }

    protected synchronized static  AdContext getAdContext(){
        if(instance!=null)
            return instance.adContext;
        return null;
    }
    public synchronized static  void init(Context applicationContext){
        if(instance==null){
            instance = new AdManager(applicationContext);
        }
    }

}
