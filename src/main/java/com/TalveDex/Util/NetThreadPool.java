/*
 * Keeps one static executor for network tasks: createThreadPool builds it, or rebuilds it after
 * shutdown, and the shared instance queues work on it. Five core threads run tasks and up to 1000
 * more can wait. Only a full queue adds threads, up to 10, and these end after 15 idle seconds.
 * Tasks beyond that are dropped silently.
 */
package com.TalveDex.Util;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 获取和发送数据线程池
 */
public final class NetThreadPool {

    private static ThreadPoolExecutor executor;

    private static NetThreadPool instance;

    public static void createThreadPool() {
        if (executor == null || executor.isShutdown())
            executor = new ThreadPoolExecutor(5, 10, 15L, TimeUnit.SECONDS,
                    new ArrayBlockingQueue<Runnable>(1000),
                    new ThreadPoolExecutor.DiscardPolicy());
        if (instance == null)
            instance = new NetThreadPool();
    }

    /**
     * Shuts the executor down; a later createThreadPool builds a new one.
     */
    public static void removeThreadPool() {
        if (executor != null)
            executor.shutdown();
        if (instance != null)
            instance = null;
    }

    public static NetThreadPool getThreadPool() {
        return instance;
    }

    public void executeThread(String data, String style, String id, String amount) {
        // createThreadPool must run first; after removeThreadPool, the discard policy drops new
        // tasks without error.
        executor.execute(new ThreadHttpsGetTask(data, style, id, amount));
    }

    public void executeThread( Runnable runnable ){
        executor.execute( runnable );
    }
}
