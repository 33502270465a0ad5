/*
 * Shows favorite places in a RecyclerView inside a DrawerActivity, with loading, empty and
 * no-network states. onAttach injects dependencies and onCreateView inflates the layout.
 * onActivityCreated then reads the from_search argument and runs initViews, setupSwipeRefresh and
 * setupNetworkView in that order, because the later steps use views found by the earlier ones. The
 * list is set up only when the network checker reports a connection, either at start or when the
 * user taps the network layout. A place added in FavoriteLocationViewerActivity comes back through
 * onActivityResult and is handed to adapter.addFavorite.
 */
package ir.obvevio.passenger.favorites.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.favorites.FavoriteActivity.FavoriteLocationViewerActivity;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.BaseFragment;

public class FavoriteListFragment extends BaseFragment {
    /**
     * Static, so one value is shared by every instance; initViews resets it to 1, and onLoadFailed
     * shows the network layout only while it is 1.
     */
    private static int page = 1; // init each time

    /**
     * Set in onAttach by casting the host, so a host that is not a DrawerActivity throws
     * ClassCastException there.
     */
    public DrawerActivity drawerActivity;

    AppPreferences session;

    ApiService apiService;
    FavoriteRemover favoriteRemover;


    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout networkLayout;
    private RadialProgressView progressView;
    private LinearLayoutManager layoutManager;
    private FavoritesAdapter adapter;
    private LinearLayout emptyLayout;
    private RelativeLayout addButton;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * Read from the from_search argument; it stays false when there are no arguments or the key is
     * absent.
     */
    boolean fromSearch = false;

    private void initViews() {
        page = 1;
        progressView = (RadialProgressView) rootView.findViewById(R.id.favorite_list_rotateloading);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.favorite_list_recycler);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.favorite_list_empty_lay);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new FavoriteListFragment.SpacingDecoration());

        // A click listener, even an empty one, makes the container clickable, so taps on it are
        // consumed instead of reaching views behind it.
        rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        addButton = (RelativeLayout) rootView.findViewById(R.id.favorite_list_add_btn);
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // REORDER_TO_FRONT brings an existing FavoriteLocationViewerActivity to the front
                // of the task instead of creating another, and SINGLE_TOP avoids a new instance
                // when it is already on top. The request goes through drawerActivity with code 1,
                // which onActivityResult checks.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.setClass(getContext(), FavoriteLocationViewerActivity.class);
                drawerActivity.startActivityForResult(intent, 1);
            }
        });
    }



    private void initLoader() {
    }

    /**
     * Must run after initViews, because it uses progressView, and recyclerView through
     * setupRecycler. When offline at start, the network layout keeps its inflated visibility and
     * no adapter is set; a tap on it repeats the check and sets up the list once a connection is
     * reported.
     */
    private void setupNetworkView() {
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.relative_network);
        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
            networkLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            setupRecycler();
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                    networkLayout.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    setupRecycler();
                }
            }
        });
    }

    /**
     * Called only once a connection is reported; onRefresh repeats the same adapter and layout
     * manager setup to replace the list.
     */
    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FavoritesAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    private void setupSwipeRefresh() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.tl_swipe_top);
        // Starts disabled; the scroll listener below enables it only when the list sits at its
        // very top, so a pull in the middle of the list scrolls instead of refreshing.
        swipeRefresh.setEnabled(false);
        swipeRefresh.setColorSchemeResources(R.color.holo_red_dark, R.color.app_blue, R.color.holo_yellow_dark, R.color.green);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView scrolledView, int dx, int dy) {
                super.onScrolled(scrolledView, dx, dy);
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                // Any first visible position other than 0 disables refresh at once.
                if (firstVisibleItem != 0) {
                    swipeRefresh.setEnabled(false);
                    return;
                }
                View topView = recyclerView.getChildAt(0);
                if (topView != null) {
                    // Here the position is 0, so the first term is 0 and offset is minus the top
                    // child's top. A top of 0 gives offset 0 and enables refresh; a top of -12,
                    // with the first row partly scrolled off, gives 12 and disables it.
                    int offset = (firstVisibleItem * topView.getHeight()) - (topView.getTop());
                    if (offset <= 0) {
                        swipeRefresh.setEnabled(true);
                    } else {
                        swipeRefresh.setEnabled(false);
                    }
                }
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When online, a new adapter and layout manager replace the old ones, so the list
                // is rebuilt from scratch, and the spinner is left for onLoadFinished or
                // onLoadFailed to stop. Offline, the spinner stops at once and the current list
                // stays.
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                    networkLayout.setVisibility(View.GONE);
                    adapter = new FavoritesAdapter(FavoriteListFragment.this);
                    recyclerView.setAdapter(adapter);
                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    /**
     * applyDimension scales by display density and the cast truncates: at density 2.0, 3 dp gives
     * 6 px; at 1.5, 3 dp gives 4.5, which becomes 4.
     */
    public int dpToPixels(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((DrawerActivity) getActivity()).getNavigationHelper().goBack();
    }

    public void setListVisible(boolean visible) {
        emptyLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public void onLoadFailed() {
        // Skipped when the fragment is detached, so late callbacks do not touch the views of a
        // screen that is gone.
        if (getActivity() != null && isAdded()) {
            if (page == 1) {
                networkLayout.setVisibility(View.VISIBLE);
            }
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    public void onLoadFinished() {
        if (getActivity() != null && isAdded()) {
            progressView.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets 3 dp above it, the first item 5 dp, 10 dp on each side and nothing
            // below, so adjacent rows end up 3 dp apart.
            outRect.top = dpToPixels(3);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = dpToPixels(5);
            }
            outRect.right = dpToPixels(10);
            outRect.bottom = 0;
            outRect.left = dpToPixels(10);
        }
    }

    /**
     * Shows the empty layout and hides the progress view; the refresh spinner is left as it is.
     */
    public void showEmptyLayout() {
        setListVisible(false);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            this.fromSearch = args.getBoolean("from_search");
        }
        initViews();
        initLoader();
        setupSwipeRefresh();
        setupNetworkView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 matches the add button's startActivityForResult. Missing coordinates
        // default to 0. Offline there is no list yet: the network view's retry loads it.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && adapter != null) {
            adapter.addFavorite(data.getStringExtra("_id"), data.getDoubleExtra("location_lat", 0), data.getDoubleExtra("location_lan", 0), data.getStringExtra("place_name"));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;

        // Injection runs here, before onCreateView and onActivityCreated, so injected fields are
        // in place before any view setup runs.
        DaggerFavoriteListComponent.builder()
                .setModule(new FavoritesModule(this))
                .setAppComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.favorite_list_layout, container, false);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels these named requests through the application each time this screen returns to
        // the foreground, then sets the drawer title to this screen's fixed text.
        ucabApplication.getInstance().cancelRequest("get_Around_taxies");
        ucabApplication.getInstance().cancelRequest("costreq");
        ucabApplication.getInstance().cancelRequest("centermarkeraddress");
        ((DrawerActivity) getActivity()).setTitleText("آدرس های منتخب");
    }
}
