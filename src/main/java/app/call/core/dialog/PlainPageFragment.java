/*
 * Base of the simple pages. It takes the first non-empty string among three argument keys as the
 * message, shows it in the page's text view, and closes through the host activity's back handling.
 */
package app.call.core.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valneria.chat.R;

import app.call.core.base.BaseFragment;

/**
 * The plain page the host shows for the pages the app only names: the message its caller passes
 * (hy_pk_tiprelease, else start_act_data_two, else start_act_data_one) and a close control, which
 * goes back through the host's back rules.
 */
public class PlainPageFragment extends BaseFragment {

    /**
     * Starts empty, so a missing key leaves the text blank rather than null. Once filled, it is
     * not replaced when the arguments are read again.
     */
    public String message = "";

    @Override
    public void readArguments(Bundle args) {
        if (args != null) {
            for (String key : new String[]{"hy_pk_tiprelease", "start_act_data_two", "start_act_data_one"}) {
                // An empty value does not stop the search: with hy_pk_tiprelease empty and
                // start_act_data_two set to Hi, the message is Hi.
                if (message.length() <= 0 && args.getString(key) != null) {
                    message = args.getString(key);
                }
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.page_plain;
    }

    @Override
    public void initViews() {
        ((TextView) findView(R.id.tv_message)).setText(message);
        findView(R.id.tv_close).setOnClickListener(this);
    }

    @Override
    public void onViewClick(View v) {
        if (v.getId() == R.id.tv_close && getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
