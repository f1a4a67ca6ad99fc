/*
 * Plain stand-in for the Baidu map SDK's MapStatus (not rebuilt): the map's zoom level.
 */
package com.baidu.mapapi.map;

public class MapStatus {
    public final float zoom;

    public MapStatus(float zoom) {
        this.zoom = zoom;
    }
}
