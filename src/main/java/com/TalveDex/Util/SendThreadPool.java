/*
 * Runs submitted tasks one at a time on one shared background thread. The executor and the
 * instance are static: createThreadPool builds them and removeThreadPool tears them down.
 */
package com.TalveDex.Util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SendThreadPool {
    private static ThreadPoolExecutor executor;
    private static SendThreadPool instance;

    public static void createThreadPool(){
        if(executor == null || executor.isShutdown()){
            // One core thread, one max thread and a 1000-slot queue; when the queue is full,
            // DiscardPolicy drops new tasks without throwing.
            executor = new ThreadPoolExecutor(1,1,15L,TimeUnit.SECONDS,new ArrayBlockingQueue<Runnable>(1000),new ThreadPoolExecutor.DiscardPolicy());
        }

        if(instance == null){
            instance = new SendThreadPool();
        }
    }

    /**
     * Shuts the executor down; a later createThreadPool builds a new one.
     */
    public static void removeThreadPool(){
        if(executor != null){
            executor.shutdown();
        }
        if(instance != null){
            instance = null;
        }
    }

    public static SendThreadPool getThreadPool(){
        return instance;
    }

    public void executeThread(Runnable run){
        executor.execute(run);
    }
}
