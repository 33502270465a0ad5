// Part of the Play services maps stand-in, no real class: the view of SupportMapFragment. It draws the map's
// camera, polylines and markers, follows a dragging finger, and holds the my-location and zoom buttons.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.location.Location;
import android.location.LocationManager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;
import java.util.Map;

final class MapFrame extends FrameLayout {
    private final GoogleMap map;
    private final TextView myLocationButton;
    private final LinearLayout zoomControls;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private final SparseArray<Bitmap> icons = new SparseArray<>();
    private final float density;
    private final int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    MapFrame(Context context, final GoogleMap map) {
        super(context);
        this.map = map;
        density = getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);

        myLocationButton = button(context, "\u25CE", "My Location");
        myLocationButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.myLocationButtonClicked(myLocation());
            }
        });
        addView(myLocationButton, new LayoutParams(dp(40), dp(40), Gravity.TOP | Gravity.RIGHT));

        TextView zoomIn = button(context, "+", "Zoom in");
        zoomIn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomButtonClicked(true);
            }
        });
        TextView zoomOut = button(context, "\u2212", "Zoom out");
        zoomOut.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                map.zoomButtonClicked(false);
            }
        });
        zoomControls = new LinearLayout(context);
        zoomControls.setOrientation(LinearLayout.VERTICAL);
        zoomControls.addView(zoomIn, new LinearLayout.LayoutParams(dp(40), dp(40)));
        zoomControls.addView(zoomOut, new LinearLayout.LayoutParams(dp(40), dp(40)));
        addView(zoomControls, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    private TextView button(Context context, String text, String description) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(20.0F);
        button.setTextColor(0xFF555555);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundColor(0xEEFFFFFF);
        button.setContentDescription(description);
        return button;
    }

    private int dp(int value) {
        return Math.round(value * density);
    }

    /** Shows the controls the map's settings ask for, inside its padding, and redraws. */
    void refresh() {
        // The button shows whenever my location is enabled. The real map also hides it when its
        // UiSettings turn the my-location button off.
        myLocationButton.setVisibility(map.myLocationEnabled ? VISIBLE : GONE);
        zoomControls.setVisibility(map.uiSettings.zoomControlsEnabled ? VISIBLE : GONE);
        place(myLocationButton, 0, map.padding.top + dp(12), map.padding.right + dp(12), 0);
        place(zoomControls, 0, 0, map.padding.right + dp(12), map.padding.bottom + dp(12));
        invalidate();
    }

    private void place(View view, int left, int top, int right, int bottom) {
        LayoutParams params = (LayoutParams) view.getLayoutParams();
        if (params.leftMargin != left || params.topMargin != top || params.rightMargin != right
                || params.bottomMargin != bottom) {
            params.setMargins(left, top, right, bottom);
            view.setLayoutParams(params);
        }
    }

    /** The newest last known fix of the enabled providers, or null. */
    private LatLng myLocation() {
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best == null ? null : new LatLng(best.getLatitude(), best.getLongitude());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = map.getCameraPosition();
        double world = CameraUpdate.worldSize(camera.zoom, density);
        // world pixel of the screen's top left corner: the target sits in the middle of the padded area
        double originX = CameraUpdate.x(camera.target.longitude) * world
                - (map.padding.left + (getWidth() - map.padding.left - map.padding.right) / 2.0D);
        double originY = CameraUpdate.y(camera.target.latitude) * world
                - (map.padding.top + (getHeight() - map.padding.top - map.padding.bottom) / 2.0D);

        // The stub draws a plain background with a 256 dp grid, not map imagery; the real map
        // draws tiles.
        canvas.drawColor(0xFFEDE9E1);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(0xFFD6D0C4);
        float tile = 256.0F * density;
        for (float x = (float) -(((originX % tile) + tile) % tile); x < getWidth(); x += tile) {
            canvas.drawLine(x, 0, x, getHeight(), paint);
        }
        for (float y = (float) -(((originY % tile) + tile) % tile); y < getHeight(); y += tile) {
            canvas.drawLine(0, y, getWidth(), y, paint);
        }

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        for (Polyline polyline : map.polylines) {
            List<LatLng> points = polyline.getPoints();
            path.reset();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) (CameraUpdate.x(points.get(i).longitude) * world - originX);
                float y = (float) (CameraUpdate.y(points.get(i).latitude) * world - originY);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setStrokeWidth(polyline.getWidth());
            paint.setColor(polyline.getColor());
            canvas.drawPath(path, paint);
        }

        paint.setStyle(Paint.Style.FILL);
        LatLng me = map.myLocationEnabled ? myLocation() : null;
        if (me != null) {
            float x = (float) (CameraUpdate.x(me.longitude) * world - originX);
            float y = (float) (CameraUpdate.y(me.latitude) * world - originY);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(x, y, 9 * density, paint);
            paint.setColor(0xFF4285F4);
            canvas.drawCircle(x, y, 7 * density, paint);
        }

        for (Map.Entry<Marker, MarkerOptions> entry : map.markers.entrySet()) {
            MarkerOptions options = entry.getValue();
            Bitmap icon = options.getIcon() == null ? null : icon(options.getIcon().getResourceId());
            // A marker without an icon is not drawn here; the real map shows its default marker
            // when no icon is set.
            if (icon == null) {
                continue;
            }
            LatLng position = entry.getKey().getPosition();
            float x = (float) (CameraUpdate.x(position.longitude) * world - originX);
            float y = (float) (CameraUpdate.y(position.latitude) * world - originY);
            canvas.drawBitmap(icon, x - options.getAnchorU() * icon.getWidth(),
                    y - options.getAnchorV() * icon.getHeight(), null);
        }

        if (map.animating()) {
            postInvalidateOnAnimation();
        }
    }

    private Bitmap icon(int resourceId) {
        Bitmap icon = icons.get(resourceId);
        if (icon == null) {
            icon = BitmapFactory.decodeResource(getResources(), resourceId);
            icons.put(resourceId, icon);
        }
        return icon;
    }

    /**
     * Only a one-finger drag moves the camera. This stub has no pinch or double-tap zoom, fling,
     * rotation or tilt, all of which the real map handles.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                float dy = event.getY() - lastY;
                if (!dragging) {
                    if (Math.hypot(dx, dy) < touchSlop) {
                        break;
                    }
                    dragging = true;
                    map.dragStarted();
                }
                map.dragBy(dx, dy);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    map.dragEnded();
                }
                break;
        }
        return true;
    }
}
