// Stand-in for com.google.android.gms.maps.GoogleMap (Play services maps): keeps the camera, markers and
// polylines that the stand-in map view draws, and calls the listeners the app sets, on the main looper.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class GoogleMap {

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_API_ANIMATION = 2;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    /** Length of animateCamera without a duration, in ms. */
    static final int DEFAULT_DURATION = 300;

    final Handler handler = new Handler(Looper.getMainLooper());
    final Map<Marker, MarkerOptions> markers = new LinkedHashMap<>();
    final List<Polyline> polylines = new ArrayList<>();
    final UiSettings uiSettings = new UiSettings(this);
    final Rect padding = new Rect();
    boolean myLocationEnabled;
    boolean trafficEnabled;
    MapFrame frame;

    /**
     * The camera here has only a target and a zoom, since fromLatLngZoom leaves tilt and bearing
     * at zero; the real map also tilts and rotates its camera.
     */
    private CameraPosition camera = CameraPosition.fromLatLngZoom(new LatLng(0.0D, 0.0D), CameraUpdate.MIN_ZOOM);
    private CameraPosition animationEnd;
    private long animationStart;
    private int animationDuration;
    private CancelableCallback animationCallback;
    private boolean loaded;

    private OnCameraMoveStartedListener moveStartedListener;
    private OnCameraMoveListener moveListener;
    private OnCameraMoveCanceledListener moveCanceledListener;
    private OnCameraIdleListener idleListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            changed();
        }
    };

    private final Runnable animationDone = new Runnable() {
        @Override
        public void run() {
            CancelableCallback callback = animationCallback;
            camera = animationEnd;
            animationEnd = null;
            animationCallback = null;
            changed();
            if (moveListener != null) {
                moveListener.onCameraMove();
            }
            if (callback != null) {
                callback.onFinish();
            }
            if (idleListener != null) {
                idleListener.onCameraIdle();
            }
        }
    };

    GoogleMap() {
    }

    /** While an animation runs, the camera is part way between its start and its end. */
    public CameraPosition getCameraPosition() {
        if (animationEnd == null) {
            return camera;
        }
        float t = Math.min(1.0F, (SystemClock.uptimeMillis() - animationStart) / (float) Math.max(1, animationDuration));
        LatLng from = camera.target;
        LatLng to = animationEnd.target;
        return CameraPosition.fromLatLngZoom(new LatLng(from.latitude + (to.latitude - from.latitude) * t,
                        from.longitude + (to.longitude - from.longitude) * t),
                camera.zoom + (animationEnd.zoom - camera.zoom) * t);
    }

    /**
     * This stub does not check the calling thread; the real map throws IllegalStateException when
     * it is used off the main thread.
     */
    public void moveCamera(CameraUpdate update) {
        cancelAnimation(false);
        camera = apply(update);
        changed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveStartedListener != null) {
                    moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
                }
                if (moveListener != null) {
                    moveListener.onCameraMove();
                }
                // A camera set moving again in the meantime (moveCamera then animateCamera) goes idle
                // once, when that move ends, as the real map reports it.
                if (idleListener != null && !animating()) {
                    idleListener.onCameraIdle();
                }
            }
        });
    }

    public void animateCamera(CameraUpdate update) {
        animate(update, DEFAULT_DURATION, null, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /**
     * This stub takes a zero or negative duration: the interpolation divides by at least 1 and the
     * end is posted at once. The real map throws IllegalArgumentException unless the duration is
     * strictly positive.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        animate(update, durationMs, callback, OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
    }

    /** Stops a running animation where the camera is; its callback gets onCancel. */
    public void stopAnimation() {
        cancelAnimation(true);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), markers.keySet(), redraw);
        markers.put(marker, options);
        changed();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        changed();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        changed();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setPadding(int left, int top, int right, int bottom) {
        padding.set(left, top, right, bottom);
        changed();
    }

    public void setMyLocationEnabled(boolean enabled) {
        // This stub needs no location permission here; the real map throws SecurityException
        // unless the app holds fine or coarse location permission.
        myLocationEnabled = enabled;
        changed();
    }

    /** Remembered only: the stand-in has no traffic data to draw. */
    public void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    /** Remembered only: the stand-in opens no info windows. */
    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        moveStartedListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        moveListener = listener;
    }

    public void setOnCameraMoveCanceledListener(OnCameraMoveCanceledListener listener) {
        moveCanceledListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        idleListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    /** Called once when the map has been drawn; at once (posted) if that has already happened. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (loaded && callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        } else {
            mapLoadedCallback = callback;
        }
    }

    // --- used by the stand-in's fragment and map view ---

    void mapLoaded() {
        // A real map is drawn only once the camera it was first set to has settled: a camera
        // animation still running then ends first (its idle comes before the map-loaded call).
        if (animating()) {
            handler.removeCallbacks(animationDone);
            animationDone.run();
        }
        loaded = true;
        OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    boolean animating() {
        return animationEnd != null;
    }

    void changed() {
        if (frame != null) {
            frame.refresh();
        }
    }

    float density() {
        return (frame != null ? frame.getResources() : Resources.getSystem()).getDisplayMetrics().density;
    }

    private CameraPosition apply(CameraUpdate update) {
        // Before a frame is attached or laid out, the size given is 0. newLatLngBounds with only a
        // padding then keeps the old zoom and recentres. The real map throws IllegalStateException
        // when that update meets a map of size 0.
        int width = frame == null ? 0 : Math.max(0, frame.getWidth() - padding.left - padding.right);
        int height = frame == null ? 0 : Math.max(0, frame.getHeight() - padding.top - padding.bottom);
        return update.apply(camera, width, height, density());
    }

    void animate(CameraUpdate update, int durationMs, CancelableCallback callback, final int reason) {
        cancelAnimation(false);
        animationEnd = apply(update);
        animationStart = SystemClock.uptimeMillis();
        animationDuration = durationMs;
        animationCallback = callback;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveStartedListener != null) {
                    moveStartedListener.onCameraMoveStarted(reason);
                }
            }
        });
        handler.postDelayed(animationDone, durationMs);
        changed();
    }

    /** An animation cut short by a new camera change goes idle only when that change ends. */
    private void cancelAnimation(final boolean idle) {
        if (animationEnd == null) {
            return;
        }
        handler.removeCallbacks(animationDone);
        camera = getCameraPosition();
        animationEnd = null;
        final CancelableCallback callback = animationCallback;
        animationCallback = null;
        changed();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (moveCanceledListener != null) {
                    moveCanceledListener.onCameraMoveCanceled();
                }
                if (callback != null) {
                    callback.onCancel();
                }
                if (idle && idleListener != null) {
                    idleListener.onCameraIdle();
                }
            }
        });
    }

    /** A finger started dragging the map. */
    void dragStarted() {
        cancelAnimation(false);
        if (moveStartedListener != null) {
            moveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_GESTURE);
        }
    }

    /** The finger moved by (dx, dy) pixels: the map follows it, so the camera goes the other way. */
    void dragBy(float dx, float dy) {
        camera = apply(CameraUpdateFactory.scrollBy(-dx, -dy));
        changed();
        if (moveListener != null) {
            moveListener.onCameraMove();
        }
    }

    void dragEnded() {
        if (idleListener != null) {
            idleListener.onCameraIdle();
        }
    }

    void myLocationButtonClicked(LatLng myLocation) {
        if (myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick()) {
            return;
        }
        if (myLocation != null) {
            animate(CameraUpdateFactory.newLatLng(myLocation), DEFAULT_DURATION, null,
                    OnCameraMoveStartedListener.REASON_API_ANIMATION);
        }
    }

    void zoomButtonClicked(boolean in) {
        animate(in ? CameraUpdateFactory.zoomIn() : CameraUpdateFactory.zoomOut(), DEFAULT_DURATION, null,
                OnCameraMoveStartedListener.REASON_API_ANIMATION);
    }
}
