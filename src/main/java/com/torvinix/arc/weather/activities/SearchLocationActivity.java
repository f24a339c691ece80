/*
 * Lets the user find a place by typed text and add it to the stored address list. Typed text is
 * debounced into a local cache lookup. When the cache finds nothing, or the user presses search or
 * taps the recent-search label, the query goes to the server; its reply is parsed, written into
 * the cache and read back from there for display. The fields searching, lastQuery and currentText
 * link these paths, and a 15 second timeout falls back to the local lookup if no reply is handled.
 */
package com.torvinix.arc.weather.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.torvinix.arc.weather.adapters.AdapterSearch;
import com.torvinix.arc.weather.models.location.Address;
import com.torvinix.arc.weather.models.location.ResultSearch;
import com.torvinix.arc.weather.models.location.WunderResult;
import com.torvinix.arc.weather.models.search.SearchAddress;
import com.torvinix.arc.weather.models.search.SearchAddressEntity;
import com.torvinix.arc.weather.pro.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import unnamed.AddressStore;
import unnamed.ItemClickListener;
import unnamed.JsonUtils;
import unnamed.LocationCache;
import unnamed.Logger;
import unnamed.RequestType;
import unnamed.ToastUtil;
import unnamed.ApiUrls;
import unnamed.WeatherClientV2;
import unnamed.AppUtils;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.schedulers.Schedulers;
import com.google.gson.GsonBuilder;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

/**
 * Each adapter built here gets this activity as its ItemClickListener, so row taps reach
 * onItemClick.
 */
public class SearchLocationActivity extends AppBaseActivity implements ItemClickListener {

    public TextView tvRecentSearch;

    public ImageView ivClose;

    public LinearLayout llBannerBottom;

    public ListView lvSearchLocation;

    /**
     * Shown by the list; each search clears it and refills it in place, then hands it to a fresh
     * adapter.
     */
    public ArrayList<Address> searchResults = new ArrayList<>();
    public AdapterSearch searchAdapter;

    public EditText etSearch;

    public View progressBar;

    public View rootContainer;

    /**
     * Created lazily, so it is bound to the looper of the thread that first calls
     * startSearchTimeout.
     */
    public Handler searchTimeoutHandler;
    /**
     * Set by the global layout listener; the close button and the delayed banner check read it.
     */
    public boolean keyboardShown = false;

    /**
     * Carries each non-empty edit of the search box into the debounced local search.
     */
    public PublishSubject<String> searchSubject;

    // Falls back to the local search when the server does not answer in time
    public Runnable searchTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Still true only if no server reply has been shown, because cacheSearchResults clears
            // it before displaying results.
            if (searching) {
                searching = false;
                Logger.error("Time out search address");
                progressBar.setVisibility(View.GONE);
                // Clearing lastQuery first lets this and later local searches for the same text run
                // instead of being skipped.
                lastQuery = "";
                searchLocal(etSearch.getText().toString().trim());
            }
        }
    };

    /**
     * True from searchOnServer until the reply is shown, the timeout fires or the activity is
     * destroyed; a reply arriving while it is false is cached but not displayed.
     */
    public boolean searching = false;
    /**
     * Untrimmed text of the search box, updated on every edit; local results for any other text
     * are dropped.
     */
    public String currentText = "";
    /**
     * Query last sent to the server; searchLocal skips a query equal to it, so the debounced
     * lookup does not run alongside the server request for the same text.
     */
    public String lastQuery = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_location;
    }


    @Override
    public synchronized void finishOnce() {
        closeScreen();
    }

    /**
     * Must run before the text watcher is attached, since onTextChanged pushes into searchSubject.
     * Typing "par" quickly sends only "par" to searchLocal, 400 ms after the last keystroke.
     */
    public final void setupSearchSubject() {
        searchSubject = PublishSubject.create();
        // Debounce typed text before searching the local cache
        searchSubject
                .debounce(400L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String text) {
                        if (text != null && !text.isEmpty()) {
                            searchLocal(text);
                        }
                    }
                });
    }

    public final void setupKeyboardListener() {
        rootContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // A large height difference means the soft keyboard is open
                int heightDiff = rootContainer.getRootView().getHeight() - rootContainer.getHeight();
                // For example, a root view 1920 tall and a container 1100 tall give a difference
                // of 820, so the keyboard counts as shown.
                if (heightDiff > 200) {
                    keyboardShown = true;
                    llBannerBottom.setVisibility(View.GONE);
                } else {
                    keyboardShown = false;
                    // The banner comes back only after 250 ms and only if no later layout pass has
                    // found the keyboard open again.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!keyboardShown) {
                                llBannerBottom.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 250L);
                }
            }
        });
    }

    public final void closeScreen() {
        finish();
    }

    /**
     * Builds a new adapter over the same list every time and makes the list visible even when it
     * is empty.
     */
    public void refreshAdapter() {
        searchAdapter = new AdapterSearch(this, searchResults, this);
        lvSearchLocation.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        lvSearchLocation.setVisibility(View.VISIBLE);
    }

    /**
     * Removing the pending task first restarts the 15 second window, so only the latest server
     * search can time out.
     */
    public void startSearchTimeout() {
        if (searchTimeoutHandler == null) {
            searchTimeoutHandler = new Handler();
        }

        searchTimeoutHandler.removeCallbacks(searchTimeoutTask);
        searchTimeoutHandler.postDelayed(searchTimeoutTask, 15000L);
    }

    public final void searchLocal(final String query) {
        // After searchOnServer("paris"), lastQuery is "paris", so a debounced searchLocal("paris")
        // returns at once.
        if (!lastQuery.equals(query)) {
            Logger.error("searchLocal");
            LocationCache.getInstance().searchAddresses(this, query, new LocationCache.AddressListCallback() {
                @Override
                public void onResult(String text, List<Address> results) {
                    // The cache answers asynchronously; an answer for text the user has since
                    // changed is ignored.
                    if (currentText.equals(text)) {
                        try {
                            searchResults.clear();
                            // Caps the list at 50 rows; for example, 80 matches show the first 50.
                            if (results.size() >= 50) {
                                searchResults.addAll(new ArrayList<>(results.subList(0, 50)));
                            } else
                                searchResults.addAll(results);
                            refreshAdapter();
                            // An empty local result passes the same query to the server, which
                            // sets lastQuery and shows the progress bar.
                            if (searchResults.isEmpty()) {
                                tvRecentSearch.setVisibility(View.GONE);
                                searchOnServer(query);
                            } else {
                                tvRecentSearch.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            Logger.error(e);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onCreateContent(Bundle savedInstanceState) {
        tvRecentSearch.setVisibility(View.GONE);
        setupSearchSubject();
        setupKeyboardListener();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button clears the text first, then hides the keyboard, and only leaves
                // the screen when both are already done.
                if (!etSearch.getText().toString().isEmpty()) {
                    etSearch.setText("");
                } else {
                    if (keyboardShown) {
                        KeyboardUtils.hideSoftInput(etSearch);
                    } else {
                        onBackPressed();
                    }
                }
            }
        });
        tvRecentSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvRecentSearch.setVisibility(View.GONE);
                KeyboardUtils.hideSoftInput(etSearch);
                searchOnServer(etSearch.getText().toString().trim());
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Updated before the text is pushed, so the cache callback compares against the
                // latest text.
                currentText = etSearch.getText().toString();
                // Emptying the box clears the list at once, without waiting for the debounce.
                if (etSearch.getText().toString().isEmpty()) {
                    tvRecentSearch.setVisibility(View.GONE);
                    searchResults.clear();
                    refreshAdapter();
                } else {
                    searchSubject.onNext(etSearch.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed; returning false leaves other actions to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    tvRecentSearch.setVisibility(View.GONE);
                    KeyboardUtils.hideSoftInput(etSearch);
                    searchOnServer(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    public final void searchOnServer(final String query) {
        // When offline, only a toast is shown: no state changes and no progress bar.
        if (NetworkUtils.isConnected()) {
            lastQuery = query;
            progressBar.setVisibility(View.VISIBLE);
            searching = true;
            Logger.error("searchOnServer");
            WeatherClientV2 client = new WeatherClientV2();
            client.request(ApiUrls.buildSearchUrl(query), "SEARCH_ADDRESS", true, this, RequestType.LOCATION_REQUEST, query);

            // The timeout starts only after the request has been issued.
            startSearchTimeout();
        } else {
            ToastUtil.show(R.string.network_not_found);
        }
    }

    public final void cacheSearchResults(final String query, ResultSearch searchResult) {
        if (query == null || query.isEmpty() || searchResult == null || searchResult.results == null) {
            return;
        } else {
            SearchAddress searchAddress = new SearchAddress();
            // The cache key is the normalized query rather than the raw text.
            searchAddress.key = AppUtils.normalize(query);
            List<SearchAddressEntity> result = new ArrayList<>();
            for (int i = 0; i < searchResult.results.size(); i++) {
                // A result that throws while being read, such as one without geometry, is skipped
                // and the rest are kept.
                try {
                    Address address = searchResult.results.get(i);
                    SearchAddressEntity searchAddressEntity = new SearchAddressEntity();
                    searchAddressEntity.address_name = address.getFormatted_address();
                    searchAddressEntity.country_name = "";
                    searchAddressEntity.latitude = address.getGeometry().getLocation().getLat();
                    searchAddressEntity.longitude = address.getGeometry().getLocation().getLng();
                    result.add(searchAddressEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            searchAddress.results = result;

            // Store the server results, then show them from the local cache
            LocationCache.getInstance().saveSearchResults(this, searchAddress)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer() {
                        @Override
                        public void accept(Object o) {
                            // Shows results only if the query equals the current trimmed text and
                            // searching is still set; clearing searching also makes the pending
                            // timeout task do nothing.
                            if (query.equals(currentText.trim()) && searching) {
                                searching = false;
                                LocationCache.getInstance().searchAddresses(SearchLocationActivity.this, query, new LocationCache.AddressListCallback() {
                                    @Override
                                    public void onResult(String forQuery, List<Address> results) {
                                        progressBar.setVisibility(View.GONE);
                                        tvRecentSearch.setVisibility(View.GONE);
                                        // Clearing lastQuery lets later local searches for this
                                        // text run again.
                                        lastQuery = "";
                                        // Checked again because the text can change while the
                                        // cache is being read.
                                        if (etSearch.getText().toString().trim().equals(forQuery)) {
                                            try {
                                                searchResults.clear();
                                                searchResults.addAll(results);
                                                refreshAdapter();
                                            } catch (Exception e) {
                                                Logger.error(e);
                                            }
                                            if (searchResults.isEmpty()) {
                                                ToastUtil.show(R.string.lbl_no_result_found);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void onDataReceived(RequestType requestType, String response, String url) {
        super.onDataReceived(requestType, response, url);
        Logger.debug("searchText: " + url);
        // Responses for any other request type are handled only by the superclass.
        if (requestType.equals(RequestType.LOCATION_REQUEST)) {
            WunderResult wunderResult = parseWunderResult(response);
            ResultSearch result = null;
            // If parsing fails this stays null and nothing is cached, so the progress bar stays
            // until the timeout fires.
            if (wunderResult != null) {
                result = wunderResult.toResultSearch();
            }

            if (result != null) {
                // The url argument is passed as the query, which must equal the trimmed search
                // text for results to appear.
                cacheSearchResults(url, result);
            }
        }
    }

    /**
     * Reads the text into a JsonObject first, then maps it onto WunderResult with a default Gson;
     * any failure is printed and returns null.
     */
    public final WunderResult parseWunderResult(String rs) {
        try {
            JsonObject json = JsonUtils.fromJson(rs, JsonObject.class);
            return new GsonBuilder().create().fromJson(json, new TypeToken<WunderResult>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onItemClick(View view, int position, boolean isLongClick) {
        // Only taps on a result row act; other views are ignored.
        if (view.getId() == R.id.ll_item_search) {
            ArrayList<Address> addresses = AddressStore.getAddresses(this);
            boolean isAddressExisted = false;
            // Compares with every stored address, ignoring case, so "Paris, France" and "paris,
            // france" count as the same.
            for (int i = 0; i < addresses.size(); i++) {
                Address addr = addresses.get(i);
                boolean isSameAddress = searchResults.get(position).getFormatted_address().equalsIgnoreCase(addr.getFormatted_address());
                if (addr.getFormatted_address() != null & isSameAddress) {
                    isAddressExisted = true;
                }
            }
            // A new address is stored and returned with RESULT_OK under KEY_ADD_ADDRESS_SEARCH;
            // for a duplicate the screen closes without setting a result.
            if (!isAddressExisted) {
                AddressStore.addAddress(this, searchResults.get(position));
                Intent returnIntent = new Intent();
                setResult(RESULT_OK, returnIntent);
                returnIntent.putExtra("KEY_ADD_ADDRESS_SEARCH", searchResults.get(position));
            }
            finish();
        }
    }

    /**
     * A pending timeout or server reply then finds no search running and leaves the views alone.
     */
    @Override
    public void onDestroy() {
        searching = false;
        super.onDestroy();
    }
}
