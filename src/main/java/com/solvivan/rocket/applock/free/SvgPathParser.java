package com.solvivan.rocket.applock.free;

import android.graphics.Path;
import android.support.v4.graphics.PathParser;

/**
 * Turns SVG path data (the "d" attribute) into a Path: parse keeps the data, build makes the path.
 */
public final class SvgPathParser {

    /**
     * The name and the fill colour are not used for the outline; only the path data is.
     */
    public static ParsedPath parse(String name, int fillColor, String pathData) {
        return new ParsedPath(pathData);
    }

    public static final class ParsedPath {
        private final String pathData;
        public Path path;

        ParsedPath(String pathData) {
            this.pathData = pathData;
        }

        public final void build() {
            path = PathParser.createPathFromPathData(pathData);
        }
    }
}
