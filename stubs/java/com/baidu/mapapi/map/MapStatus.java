// Stand-in for the Baidu map SDK's MapStatus: holds overlook and zoom, no map is rendered.
package com.baidu.mapapi.map;

public class MapStatus {
    final float overlook;
    final float zoom;

    MapStatus(float overlook, float zoom) {
        this.overlook = overlook;
        this.zoom = zoom;
    }

    public static class Builder {
        private float overlook;
        private float zoom = 12;

        public Builder overlook(float overlook) {
            this.overlook = overlook;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(overlook, zoom);
        }
    }
}
