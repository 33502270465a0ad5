/*
 * Requests one page of a customer's trips and feeds the result into TravelListAdapter. The
 * constructor stores its arguments and sends the request at once, so creating an instance is the
 * whole call. The request runs on an IO thread and its results arrive on the main thread, where
 * each trip is appended and the fragment's attached adapter is refreshed. Failures are reported
 * only for page 1.
 */
package ir.obvevio.passenger.travellist;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

public class TravelListLoader {

    RequestManager requestManager = new RequestManager();
    ApiService apiService;
    private TravelListFragment fragment;
    private TravelListAdapter adapter;
    private String perPage;
    private String page;

    public TravelListLoader(TravelListFragment fragment, TravelListAdapter adapter,
                            String perPage, String page, Context context) {

        this.fragment = fragment;
        this.adapter = adapter;
        this.perPage = perPage;
        this.page = page;
        // apiService and userSession are read from the fragment, so injection must have run before
        // this constructor.
        this.apiService = fragment.apiService;

        loadTravels();

    }

    private void loadTravels() {

        Map<String, String> data = new HashMap<>();

        data.put("page", page);
        data.put("per_page", perPage);
        // Sends the stored session id and token with the request to identify the customer.
        data.put("customer_id", fragment.userSession.getId());
        data.put("token", fragment.userSession.getToken());


        // Registered with the RequestManager under the tag travel_list_req, and observeOn puts the
        // callbacks on the main thread so they can touch views and the adapter.
        requestManager.add("travel_list_req",
                apiService.getTravelsList(data)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribeWith(new ResponseObserver() {
                            @Override
                            public void onNext(Object response) {
                                handleResponse((TravelsResponse) response);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors on later pages produce no change on screen; only a failed
                                // first page shows the network layout.
                                if (page.equals("1"))
                                    fragment.showNetworkError();

                            }

                            public void handleResponse(TravelsResponse response) {

                                ArrayList<TravelsResponse.Travel> travels = response.result.getFinalTravelsList();
                                 // An empty page goes to checkEndOfList, and the loop below then
                                 // adds nothing.
                                 if (travels.size() == 0)
                                     adapter.checkEndOfList();

                                for (TravelsResponse.Travel travel : travels) {
                                    adapter.addTravel(travel);
                                }
                                // Notifies the adapter the list shows once, after all rows are added.
                                fragment.recyclerView.getAdapter().notifyDataSetChanged();
                            }
                            @Override
                            public void onComplete() {
                            }
                        }));
        }
    }
