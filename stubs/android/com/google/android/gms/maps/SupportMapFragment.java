// Stand-in for com.google.android.gms.maps.SupportMapFragment (Play services maps): a support Fragment showing
// the stand-in map view; getMapAsync hands over its GoogleMap on the main looper once the view exists.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MapFrame frame = new MapFrame(inflater.getContext(), map);
        map.frame = frame;
        frame.refresh();
        return frame;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        handOver();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        map.frame = null;
    }

    /**
     * Play services throws IllegalStateException when getMapAsync is called off the main thread;
     * this stub has no such check.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getView() != null) {
            handOver();
        }
    }

    private void handOver() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (getView() == null || waiting.isEmpty()) {
                    return;
                }
                List<OnMapReadyCallback> callbacks = new ArrayList<>(waiting);
                waiting.clear();
                for (OnMapReadyCallback callback : callbacks) {
                    callback.onMapReady(map);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        map.mapLoaded();
                    }
                });
            }
        });
    }
}
