/*
 * Hosts the trip history list and handles loading state, network retry, pull-to-refresh at the top
 * and paging at the bottom. onAttach injects ApiService, Picasso and AppPreferences, which the
 * adapter and loader read directly from this fragment's fields. onCreateView then wires the views,
 * starts the first page if the network is up and installs the refresh listeners. The page counter
 * tracks the last requested page: a top refresh resets it to 1 and installs a fresh adapter, while
 * a bottom refresh increments it and builds an unattached adapter only to send the next request.
 * The adapter and loader call back into the public view-state methods to switch views and to
 * enable or disable the refresh layouts.
 */
package ir.obvevio.passenger.travellist;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.NetworkChecker;
import ir.obvevio.passenger.utils.SwipeRefreshLayoutBottom;

public class TravelListFragment extends BaseFragment {

    RadialProgressView progressView;
    /**
     * apiService, picasso and userSession are package-private so that
     * TravelListFragmentMembersInjector can set them and TravelListAdapter and TravelListLoader
     * can read them.
     */
    ApiService apiService;
    Picasso picasso;
    AppPreferences userSession;
    private View rootView;
    RecyclerView recyclerView;
    private NetworkChecker networkChecker;
    private SwipeRefreshLayoutBottom bottomRefresh;
    private SwipeRefreshLayout topRefresh;
    private RelativeLayout networkLayout;
    private TextView emptyText;
    private LinearLayoutManager layoutManager;
    /**
     * Last page requested; it starts at 1 to match the first load.
     */
    private int page = 1;
    private Unbinder unbinder;

    private void setupRecyclerView() {
        // Created here because setupNetworkView and both refresh listeners call it, so this method
        // must run before them.
        networkChecker = new NetworkChecker(getActivity());
        recyclerView = (RecyclerView) rootView.findViewById(R.id.tl_listView);
        recyclerView.setHasFixedSize(true);
        // Pulls every row after the first up by 14dp; see SpacingDecoration.
        recyclerView.addItemDecoration(new SpacingDecoration());
    }

    private void setupNetworkView() {

        networkLayout = (RelativeLayout) rootView.findViewById(R.id.relative_network);
        // Without a connection nothing loads, and a tap on the network layout repeats the same
        // check.
        if (networkChecker.isConnected()) {
            networkLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadTravels();
        }

        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkChecker.isConnected()) {
                    networkLayout.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    loadTravels();
                }
            }
        });
    }

    /**
     * Installs a page-1 adapter, which clears the shared trip list and starts the request, and
     * sets the layoutManager field that the scroll listener reads.
     */
    private void loadTravels() {
        recyclerView.setAdapter(new TravelListAdapter((DrawerActivity) getActivity(), this, recyclerView, "1"));
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setupSwipeRefresh() {

        bottomRefresh = (SwipeRefreshLayoutBottom) rootView.findViewById(R.id.tl_swipe_bottom);
        topRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.tl_swipe_top);

        // Both layouts start disabled: the top one is enabled by scroll position, and the bottom
        // one only once a trip arrives through onTravelsLoaded.
        topRefresh.setEnabled(false);
        bottomRefresh.setEnabled(false);

        topRefresh.setColorSchemeResources(R.color.holo_red_dark,
                R.color.app_blue, R.color.holo_yellow_dark, R.color.green);
        bottomRefresh.setColorSchemeResources(R.color.holo_red_dark,
                R.color.app_blue, R.color.holo_yellow_dark, R.color.green);

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh at the top is only allowed while the first row is fully visible
                if (layoutManager.findFirstVisibleItemPosition() != 0)
                    topRefresh.setEnabled(false);
                else {
                    // The first attached child is the top row, since findFirstVisibleItemPosition
                    // returned 0.
                    View v = recyclerView.getChildAt(0);
                    if (v != null) {
                        // With position 0 the product is 0, so offset is minus the row's top: a
                        // top of 0 gives 0 and enables refresh, while a top of -20 after a 20px
                        // scroll gives 20 and disables it.
                        int offset = (layoutManager.findFirstVisibleItemPosition() * v.getHeight()) - v.getTop();
                        if (offset <= 0) {
                            topRefresh.setEnabled(true);
                        } else {
                            topRefresh.setEnabled(false);
                        }
                    }
                }
            }
        });

        topRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the empty text so that it does not stay visible after a refresh that
                // returns rows.
                setEmptyVisible(false);
                if (networkChecker.isConnected()) {
                    page = 1;
                    networkLayout.setVisibility(View.GONE);
                    // A new page-1 adapter clears the shared list and fetches again, and the
                    // layout manager is replaced too so the scroll listener reads the one now
                    // attached.
                    recyclerView.setAdapter(new TravelListAdapter((DrawerActivity) getActivity(),
                            TravelListFragment.this, recyclerView, "1"));

                    layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(layoutManager);

                } else {
                    // When offline, both spinners stop and the current list stays as it is.
                    bottomRefresh.setRefreshing(false);
                    topRefresh.setRefreshing(false);
                }
            }
        });

        bottomRefresh.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (networkChecker.isConnected()) {
                    // This adapter is never attached: its constructor only sends the request for
                    // the incremented page, so page 1 becomes 2, and the results land in the
                    // shared list shown by the attached adapter.
                    new TravelListAdapter((DrawerActivity) getActivity(), TravelListFragment.this,
                            recyclerView, ++page + "");
                    // The spinners stop at once rather than waiting for the response.
                    bottomRefresh.setRefreshing(false);
                    topRefresh.setRefreshing(false);
                } else {
                    bottomRefresh.setRefreshing(false);
                    topRefresh.setRefreshing(false);
                }
            }
        });

    }

    /**
     * Converts dp to pixels using the screen density and truncates the result, so 14dp at density
     * 2.0 gives 28px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
    }

    public void setEmptyVisible(boolean visible) {
        emptyText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Called by the loader when the first page fails: shows the retry layout, hides the spinner
     * and turns off paging.
     */
    public void showNetworkError() {
        networkLayout.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.GONE);
        bottomRefresh.setEnabled(false);
        topRefresh.setRefreshing(false);
    }

    /**
     * Runs once per added trip, and enabling bottomRefresh here is what makes paging available
     * after the first trip arrives.
     */
    public void onTravelsLoaded() {

        progressView.setVisibility(View.GONE);
        bottomRefresh.setEnabled(true);
        bottomRefresh.setRefreshing(false);
        topRefresh.setRefreshing(false);
    }

    /**
     * Disables paging after an empty later page, while the top refresh is left alone.
     */
    public void onEndOfList() {
        progressView.setVisibility(View.GONE);
        bottomRefresh.setEnabled(false);
    }

    /**
     * Used when the very first page is empty; it turns off both refresh layouts and hides the
     * spinner.
     */
    public void showEmpty() {
        progressView.setVisibility(View.GONE);
        topRefresh.setEnabled(false);
        bottomRefresh.setEnabled(false);
        bottomRefresh.setRefreshing(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection runs in onAttach, before onCreateView, so the adapter and loader find
        // apiService, picasso and userSession already set; the builder accepts the module but does
        // not keep it.
        TravelListComponent.builder()
                .travelListModule(new TravelListModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.travel_list_layout, container, false);
        // The Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        progressView = (RadialProgressView) rootView.findViewById(R.id.tl_loding);
        emptyText = (TextView) rootView.findViewById(R.id.travels_empty);
        // Order matters: setupRecyclerView finds recyclerView and creates networkChecker, which
        // setupNetworkView needs to start the first load, and setupSwipeRefresh adds a scroll
        // listener that reads the layoutManager that loadTravels sets.
        setupRecyclerView();
        setupNetworkView();
        setupSwipeRefresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().findViewById(R.id.actionbar_rel_content).setVisibility(View.VISIBLE);

        // Cancels pending application requests with these tags each time this screen resumes.
        ucabApplication.getInstance().cancelRequest("get_Around_taxies");
        ucabApplication.getInstance().cancelRequest("costreq");
        ucabApplication.getInstance().cancelRequest("centermarkeraddress");
         ((DrawerActivity) getActivity()).setTitleText("لیست سفرها");
    }

    /**
     * A negative top offset makes each row overlap the one above it by 14dp, and the row at
     * adapter position 0 gets no offset so it is not pulled above the top of the list.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            outRect.top = -dpToPx(14);
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.top = 0;
            }
            outRect.right = 0;
            outRect.bottom = 0;
            outRect.left = 0;
        }
    }
}
