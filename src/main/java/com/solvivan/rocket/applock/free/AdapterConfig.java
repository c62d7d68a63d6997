package com.solvivan.rocket.applock.free;

import java.io.Serializable;

/**
 * The config of an ad adapter, sent to the frequency cap provider when the adapter wants to load.
 */
public final class AdapterConfig implements Serializable {
    private static final long serialVersionUID = 1L;
}
