/*
 * Supplies headers as an already-completed future holding an empty map, so callers never wait.
 */
package com.solvivan.rocket.applock.free;

import java.util.Collections;
import java.util.Map;

@KeepAlive
public final class EmptyMetadataProvider implements MapProvider {
    @Override
    public final ResultFuture<Map<String, String>> getHeaders() {
        return ResultFuture.immediate(Collections.<String, String>emptyMap());
    }
}
