/*
 * Defers work until a map style has loaded, then passes the loaded style and two stored objects to
 * one of four static handlers picked by kind. What source and target hold depends on kind: a
 * GeoJSON source and a map view, images and a map view, a map and a map view, or a string and a
 * bitmap for any other kind.
 */
package unnamed;

import android.graphics.Bitmap;

import org.maplibre.android.maps.MapLibreMap;
import org.maplibre.android.maps.Style;
import org.maplibre.reactnative.components.annotations.pointannotation.MLRNPointAnnotation;
import org.maplibre.reactnative.components.images.MLRNImages;
import org.maplibre.reactnative.components.mapview.MLRNMapView;
import org.maplibre.reactnative.components.sources.geojsonsource.MLRNGeoJSONSource;

public final class StyleLoadedCallback implements Style.OnStyleLoaded {
    public final int kind;
    public final Object source;
    public final Object target;

    public StyleLoadedCallback(int kind, Object source, Object target) {
        this.kind = kind;
        this.source = source;
        this.target = target;
    }

    @Override // org.maplibre.android.maps.Style.OnStyleLoaded
    public final void onStyleLoaded(Style style) {
        switch (this.kind) {
            case 0:
                MLRNGeoJSONSource.c((MLRNGeoJSONSource) this.source, (MLRNMapView) this.target, style);
                return;
            case 1:
                // Unlike the other cases, this one passes target before source.
                MLRNImages.b((MLRNMapView) this.target, (MLRNImages) this.source, style);
                return;
            case 2:
                MLRNMapView.H((MapLibreMap) this.source, (MLRNMapView) this.target, style);
                return;
            default:
                MLRNPointAnnotation.b((String) this.source, (Bitmap) this.target, style);
                return;
        }
    }

    /**
     * Shortcut for kind 1; the parameter order differs from the fields, with mapView going to
     * target and images to source.
     */
    public StyleLoadedCallback(MLRNMapView mapView, MLRNImages images) {
        this.kind = 1;
        this.target = mapView;
        this.source = images;
    }
}
