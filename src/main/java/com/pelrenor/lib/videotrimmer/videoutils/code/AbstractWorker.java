package com.pelrenor.lib.videotrimmer.videoutils.code;

/**
 * A named worker thread that prepares itself in setUp before its work.
 */
public abstract class AbstractWorker extends Thread {

    public AbstractWorker(String name) {
        super(name);
    }

    /**
     * @return false when the worker cannot run
     */
    public abstract boolean setUp();
}
