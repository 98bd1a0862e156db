/*
 * Shows a wheel of country names loaded from the network and returns the chosen Country to the
 * hosting activity. initViews wires the Cancel and OK views and calls showCountryPicker, which
 * requests the list through loadCountries. On success the names and Country objects are stored
 * side by side, and a CountryFetchCallback posts the wheel setup onto the root view. The wheel
 * stays null until that setup runs, so OK only sets a result after a successful load. The static
 * accessors give WheelSetupTask access to the wheel, the names and the scroll listener.
 */
package app.call.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valneria.chat.R;
import com.valneria.chat.push.wheel.WheelView;
import com.call.app.net.api.model.Country;
import c.app.core.data.api.RequestParams;
import c.app.core.data.api.ResponseCallback;
import c.app.core.data.api.ResponseParser;
import com.call.app.widget.wheel.WheelListener;
import app.call.core.base.BaseFragment;
import common.http.HttpClient;

import java.util.ArrayList;

/**
 * Lets the user pick a country from a wheel.
 */
public class CountryPickerFragment extends BaseFragment {
    /**
     * Null until WheelSetupTask assigns it through setWheelView; OK checks it before reading the
     * current item.
     */
    public WheelView wheelView;
    /**
     * Built in loadCountries in the same order as the list it came from. The wheel adapter shows
     * these names, so wheel index i selects countries.get(i).
     */
    public String[] countryNames;
    public ArrayList<Country> countries = new ArrayList<>();

    public static WheelView getWheelView(CountryPickerFragment fragment) {
        return fragment.wheelView;
    }

    /**
     * Returns the view it stores, so callers can chain on it.
     */
    public static WheelView setWheelView(CountryPickerFragment fragment, WheelView wheelView) {
        fragment.wheelView = wheelView;
        return wheelView;
    }

    public static CountryPickerFragment newInstance(Bundle args) {
        CountryPickerFragment fragment = new CountryPickerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static String[] getCountryNames(CountryPickerFragment fragment) {
        return fragment.countryNames;
    }

    public static WheelListener getCountryListener(CountryPickerFragment fragment) {
        return fragment.countryListener;
    }

    @Override
    public void readArguments(Bundle args) {
    }

    @Override
    public void onPageChanged(int position, boolean isSelected) {

    }

    @Override
    public void initViews() {
        findView(R.id.tv_cancel).setOnClickListener(this);
        findView(R.id.tv_ok).setOnClickListener(this);
        showCountryPicker(rootView);
    }

    @Override
    public void loadData() {

    }

    /**
     * Cancel and OK both close the page through onBackPressed. Only OK sets result 4099 with the
     * chosen Country under "start_act_data", once the countries have loaded into the wheel. Any
     * other view id returns without closing the page.
     */
    @Override
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (getActivity() == null) {
                    return;
                }
                break;
            case R.id.tv_ok:
                if (getActivity() == null) {
                    return;
                }
                if (wheelView == null || countries.isEmpty()) {
                    break;
                }
                // Uses the wheel position as an index into countries, which relies on the names
                // and countries lists sharing the same order.
                Country country = countries.get(wheelView.getCurrentItem());
                Intent intent = new Intent();
                intent.putExtra("start_act_data", country);
                getActivity().setResult(4099, intent);
                break;
            default:
                return;
        }
        getActivity().onBackPressed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.kjpnqgezupmneztcesmsbplisi;
    }

    /**
     * Requests the country list with empty params. On success, a non-null parsed list is appended
     * to countries and countryNames is rebuilt from it. The callback hears of success only then,
     * so a null parse leaves the wheel unset. Errors and finish are forwarded, and the callback
     * may be null.
     */
    public final void loadCountries(final ResponseCallback callback) {
        RequestParams params = new RequestParams();
        HttpClient.request("https://api.example/tool/country", params, new ResponseCallback() {

            @Override
            public void success(String data) {
                ArrayList<Country> list = ResponseParser.getCountries(data);
                if (list != null) {
                    countries.addAll(list);
                    countryNames = new String[list.size()];
                    for (int i = 0; i < list.size(); i++) {
                        Country model = list.get(i);
                        countryNames[i] = model.getCountry();
                    }
                    if (callback != null) {
                        callback.success(data);
                    }
                }
            }

            @Override
            public void onError(int status, String errorMsg) {
                super.onError(status, errorMsg);
                if (callback != null) {
                    callback.onError(status, errorMsg);
                }
            }

            @Override
            public void onFinshed() {
                if (callback != null) {
                    callback.onFinshed();
                }
            }
        });
    }

    /**
     * Attached to the wheel by WheelSetupTask; both scroll events are ignored.
     */
    public WheelListener countryListener = new WheelListener() {

        @Override
        public void onScrollingFinished(WheelView wheel) {

        }

        @Override
        public void onScrollingStarted(WheelView wheel) {

        }
    };

    public final void showCountryPicker(final View view) {
        loadCountries(new CountryFetchCallback(this, view));
    }


    @Override
    public String[] getRequiredPermissions() {
        return new String[0];
    }


}
