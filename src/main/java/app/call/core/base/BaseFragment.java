/*
 * Base page that runs a fixed setup order. onAttach keeps the host context, onCreate requests the
 * listed permissions, onCreateView reads arguments and saved state, then inflates the layout and
 * calls initViews, and onViewCreated calls the data hooks. Show and hide changes go to three
 * selection hooks, and clicks on views that use this listener reach onViewClick.
 */
package app.call.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of every page. Order: the argument hooks, then the layout (getLayoutId into rootView), then
 * initViews; the data hooks run once the view is created. Each hook has several names (subclasses
 * override one of them), and all names of a hook are called at the same point.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** The host activity, set in onAttach, so it is there before onCreate. */
    public Context context;
    /**
     * Null until onCreateView inflates the layout, so findView works only from initViews onward.
     */
    public View rootView;

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void onViewClick(View v);

    public void readArguments(Bundle args) {
    }

    public void onReadArguments(Bundle args) {
    }

    public void onRestoreState(Bundle savedState) {
    }

    public void onPageChanged(int position, boolean isSelected) {
    }

    public void onStateChanged(int state, boolean prop) {
    }

    public void onSelectChanged(int position, boolean isRemove) {
    }

    public void loadData() {
    }

    public void refreshData() {
    }

    public void initData() {
    }

    public String[] getRequiredPermissions() {
        return new String[0];
    }

    public String[] getPermissionList() {
        return new String[0];
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both permission lists are requested, each with request code 1, so a page may fill either
        // one.
        if (getRequiredPermissions().length > 0) {
            requestPermissions(getRequiredPermissions(), 1);
        }
        if (getPermissionList().length > 0) {
            requestPermissions(getPermissionList(), 1);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        readArguments(getArguments());
        onReadArguments(getArguments());
        // These hooks run before inflation, so they can only store values for initViews to use.
        // Their bundles may be null when no arguments or saved state exist.
        onRestoreState(savedInstanceState);
        rootView = inflater.inflate(getLayoutId(), container, false);
        initViews();
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These run after onCreateView has returned, so rootView and the views set up in initViews
        // are ready.
        loadData();
        refreshData();
        initData();
    }

    /** A page is selected when it is shown and unselected when it is hidden (position 0: one page per host). */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // For hidden true the calls are onPageChanged(0, false), onStateChanged(0, false) and
        // onSelectChanged(0, true); the last hook receives the hidden flag itself, not its
        // inverse.
        onPageChanged(0, !hidden);
        onStateChanged(0, !hidden);
        onSelectChanged(0, hidden);
    }

    public View findView(int id) {
        return rootView.findViewById(id);
    }

    public void openPage(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }

    @Override
    public void onClick(View v) {
        onViewClick(v);
    }
}
