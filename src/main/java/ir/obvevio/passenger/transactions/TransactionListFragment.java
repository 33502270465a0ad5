/*
 * Shows the passenger's transactions as a paged list that loads more with a pull-up gesture.
 * onAttach injects dependencies, and onCreateView sets up the views in a fixed order. If the
 * network checker reports a connection, the first adapter is attached and requests page 1;
 * otherwise a network panel waits for a tap to retry. Further pages are requested by the bottom
 * refresh gesture, guarded by the loading flag, and the static pageNumber moves forward only in
 * addDecoration. Loading outcomes arrive through hideLoadingSuccess, hideLoadingFailed,
 * onLoadFailed and showEmpty, which set the spinner, the refresh control and the placeholders.
 */
package ir.obvevio.passenger.transactions;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.payment.PaymentDialog;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.SwipeRefreshLayoutBottom;

public class TransactionListFragment extends BaseFragment {
    private View rootView;
    private RecyclerView recyclerView;
    private RelativeLayout networkLayout;
    private LinearLayoutManager layoutManager;
    private RadialProgressView loadingView;
    private SwipeRefreshLayoutBottom refreshLayout;
    TransactionAdapter adapter;
    private TextView emptyView;
    /**
     * Static, so it outlives fragment instances. initViews resets it to 1 and addDecoration
     * increments it after each page; for example, once page 1 loads, the next refresh requests
     * page 2.
     */
    private static int pageNumber = 1;
    DrawerActivity drawerActivity;
    AppPreferences preferences;
    ApiService api;
    TransactionsHolder holder;
    private RelativeLayout addCreditButton;
    /**
     * Set to true by a refresh request and cleared by addDecoration or onLoadFailed, so repeated
     * swipes do not request the same page twice.
     */
    private Boolean loading = false;

    private void initViews() {
        // Reset here because the counter is static and would otherwise continue from an earlier
        // visit.
        pageNumber = 1;
        loadingView = (RadialProgressView) rootView.findViewById(R.id.home_rotateloading);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.transactiont_recycler);

        emptyView = (TextView) rootView.findViewById(R.id.transactions_empty);
        recyclerView.setHasFixedSize(true);
        // An empty click listener makes the container clickable, so it consumes taps that would
        // otherwise reach views beneath it.
        rootView.findViewById(R.id.favorite_layout_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        addCreditButton = (RelativeLayout) rootView.findViewById(R.id.add_credit_btn);
        addCreditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PaymentDialog((DrawerActivity) getActivity(), 0, false, false).show();
            }
        });
    }

    private void initPlaceholder() {
    }


    private void initNetworkLayout() {
        networkLayout = (RelativeLayout) rootView.findViewById(R.id.relative_network);

        // Without a connection, the network panel stays visible and no adapter is attached until a
        // tap finds the network up.
        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
            networkLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            initRecyclerView();
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                    networkLayout.setVisibility(View.GONE);
                    loadingView.setVisibility(View.VISIBLE);
                    initRecyclerView();
                }

            }
        });
    }

    /**
     * Each call attaches a new adapter for page 1, which clears the shared static list before the
     * request is made.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        adapter = new TransactionAdapter(this,"1");
        recyclerView.setAdapter(adapter);
    }

    private void initRefreshLayout() {
        refreshLayout = (SwipeRefreshLayoutBottom) rootView.findViewById(R.id.ft_swipe_bottom_transaction);
        // Disabled until a page has loaded. hideLoadingSuccess and onLoadFailed enable it.
        refreshLayout.setEnabled(false);
        refreshLayout.setColorSchemeResources(
                R.color.holo_red_dark,
                R.color.app_blue,
                R.color.holo_yellow_dark,
                R.color.green);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayoutBottom.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()){
                    // This adapter is never attached to the view. It only starts the page request,
                    // and its items go into the static list that the attached adapter also reads.
                    if (!loading){
                        // loads the next page into the shared item list
                        new TransactionAdapter(TransactionListFragment.this,"" + pageNumber);
                        loading = true;
                    }
                }else {
                    // When offline, the spinner stops at once, no request is made and loading is
                    // left unchanged.
                    refreshLayout.setRefreshing(false);
                }
            }
        });

    }

    @Override
    public void goBack() {
        super.goBack();
        // Pops one back-stack entry when this page is left, if any entries exist.
        if (((DrawerActivity)getActivity()).getSupportFragmentManager().getBackStackEntryCount() != 0)
            ((DrawerActivity)getActivity()).getSupportFragmentManager().popBackStack();
    }

    public void onLoadFailed() {
        if (getActivity() != null && isAdded()) {
            // Only a failure while still on page 1, with nothing loaded yet, brings back the
            // network panel. Later failures keep the existing rows and re-enable refresh so the
            // user can retry.
            if (pageNumber == 1)
                networkLayout.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.INVISIBLE);
            refreshLayout.setRefreshing(false);
            refreshLayout.setEnabled(true);
            loading = false;
        }
    }

    public void hideLoadingSuccess() {
        if (getActivity() != null && isAdded()) {
            loadingView.setVisibility(View.INVISIBLE);
            refreshLayout.setEnabled(true);
            refreshLayout.setRefreshing(false);

        }
    }

    /**
     * Disables the refresh gesture, so no further pages can be requested until the views are
     * rebuilt.
     */
    public void hideLoadingFailed() {
        if (getActivity() != null && isAdded()) {
            loadingView.setVisibility(View.INVISIBLE);
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);

        }
    }

    public void addDecoration() {
        if (getActivity() != null && isAdded()) {
            // The spacing decoration is added only on the first page, because each
            // addItemDecoration call would add another layer of spacing.
            if (pageNumber == 1) {
                int spacingPx = getResources().getDimensionPixelSize(R.dimen.padding_circlepagerindicator);
                recyclerView.addItemDecoration(new SpacingDecoration(spacingPx));
            }
            // Moves to the next page number and clears loading, so the next swipe may request that
            // page.
            pageNumber++;
            loading = false;
        }
    }


    public void showEmpty() {
      emptyView.setVisibility(View.VISIBLE);
    }

    public class SpacingDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {
            // Every row gets spacing on its top, left and right and none at the bottom; with a
            // spacing of 8 px, each row starts 8 px below the one above it.
            outRect.top = spacing;
            outRect.right = spacing;
            outRect.bottom = 0;
            outRect.left = spacing;
        }
    }

    @Override
    public void setupActionBar() {
        super.setupActionBar();
        ((RelativeLayout) drawerActivity.findViewById(R.id.ab_edit_profile_btn)).setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the fragment is attached to any activity other
        // than a DrawerActivity.
        this.drawerActivity = (DrawerActivity) activity;
        // Builds a fresh component on every attach and injects preferences, api and holder into
        // this fragment.
        TransactionComponent.builder()
                .setTransactionModule(new TransactionsModule(this))
                .setAppComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.transaction_list_layout, container, false);

        initViews();
        initPlaceholder();
        initRefreshLayout();
        initNetworkLayout();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancels three requests by tag each time this screen resumes, before the title is set.
        ucabApplication.getInstance().cancelRequest("get_Around_taxies");
        ucabApplication.getInstance().cancelRequest("costreq");
        ucabApplication.getInstance().cancelRequest("centermarkeraddress");
        ((DrawerActivity) getActivity()).setTitleText("لیست تراکنش ها");
    }

}
