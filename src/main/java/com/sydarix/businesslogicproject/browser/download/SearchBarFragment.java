/*
 * Runs the browser's search bar, which has an edit box, a search engine icon, and clear, cancel,
 * enter and QR-scan buttons, all acting through the hosting BrowserView. SearchTextWatcher handles
 * typing and toggles the buttons. The enter button and the keyboard's Go action each post a task
 * one millisecond later that turns the text into a URL. onResume fills the box with the current
 * page's URL unless keepText is set. The listener and task classes reach into the package-visible
 * fields, so the views must be bound in onActivityCreated before they fire.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.loader.ImageLoader;
import com.sydarix.businesslogicproject.browser.R;
import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;

import java.util.ArrayList;

public final class SearchBarFragment extends Fragment implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Package-visible so that the watcher and the search tasks can read and toggle these buttons.
     */
    Button cancelButton;
    ImageButton clearButton;
    Context context;
    Button enterButton;
    EditText searchEdit;
    /**
     * When null or without a title, the search tasks fall back to the engine chosen by
     * UserSettings.
     */
    SimpleInfo searchEngine;
    private ImageView searchTypeIcon;
    /**
     * Cleared while onResume() writes the page URL into the box, so SearchTextWatcher does not treat that
     * text as user input and load it.
     */
    boolean textWatcherEnabled = true;
    private TextWatcher textWatcher;
    /**
     * When true, onResume empties the box instead of showing the page URL.
     */
    private boolean keepText;
    /**
     * Bound to the looper of the thread that constructs the fragment; the search tasks are posted
     * here.
     */
    private Handler handler = new Handler();

    /**
     * May run before the view exists; then only the field is set and onActivityCreated() applies the icon.
     * searchEngine and its description must not be null.
     */
    public final void setSearchEngine(SimpleInfo searchEngine) {
        this.searchEngine = searchEngine;
        if (searchTypeIcon != null) {
            // Two descriptions map to bundled drawables; any other engine's icon is loaded from
            // imageUrl with chinamobile as the fallback.
            if (searchEngine.description.equals("百度")) {
                searchTypeIcon.setImageResource(R.drawable.baidu);
            } else if ("搜狗".equals(searchEngine.description)) {
                searchTypeIcon.setImageResource(R.drawable.sogou);
            } else {
                ImageLoader.getInstance(context, context.getString(R.string.cache_dir)).displayImage(
                        searchEngine.imageUrl, searchTypeIcon, 1,
                        R.drawable.chinamobile);
            }
        }
    }

    public final void setKeepText(boolean value) {
        this.keepText = value;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, leaving the container to attach it.
        return inflater.inflate(R.layout.net_edit_bar, container, false);
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        // getActivity() is already set in onAttach, so context is the host activity, which the
        // handlers cast to BrowserView.
        this.context = getActivity();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once here so that onActivityCreated() can remove and re-add this same instance.
        textWatcher = new SearchTextWatcher(this);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        searchEdit = (EditText) getView().findViewById(R.id.editSearch);
        searchTypeIcon = (ImageView) getView().findViewById(R.id.search_type);
        // Uses the same icon choice as setSearchEngine, applied here when the engine was set
        // before the view existed.
        if (searchEngine != null) {
            if (searchEngine.description.equals("百度")) {
                searchTypeIcon.setImageResource(R.drawable.baidu);
            } else if ("搜狗".equals(searchEngine.description)) {
                searchTypeIcon.setImageResource(R.drawable.sogou);
            } else {
                ImageLoader.getInstance(context, context.getString(R.string.cache_dir))
                        .displayImage(searchEngine.imageUrl, searchTypeIcon, 1,
                                R.drawable.chinamobile);
            }
        }
        searchTypeIcon.setOnClickListener(new SearchTypeClickListener(this));
        // Removing first keeps the watcher from being attached twice when onActivityCreated() runs again on the
        // same EditText.
        searchEdit.removeTextChangedListener(textWatcher);
        searchEdit.addTextChangedListener(textWatcher);
        searchEdit.setOnEditorActionListener(this);
        clearButton = (ImageButton) getView().findViewById(R.id.btnClear);
        cancelButton = (Button) getView().findViewById(R.id.btnCancel);
        enterButton = (Button) getView().findViewById(R.id.btnEnter);
        clearButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        getView().findViewById(R.id.btnTwoDimensionCode).setOnClickListener(this);
        // Focus is requested before the focus listener is attached, so this first focus does not
        // reach SearchFocusListener.
        searchEdit.requestFocus();
        searchEdit.setOnFocusChangeListener(new SearchFocusListener(this));
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            ArrayList<View> webViews = ((BrowserView) context)
                    .getWebViews();
            // Nothing is copied when there are no web views or keepText is set; keepText also
            // empties the box.
            if (webViews == null || webViews.size() == 0 || keepText) {
                if (keepText) {
                    searchEdit.setText("");
                }
                return;
            }
            textWatcherEnabled = false;
            WebView webView = (WebView) webViews
                    .get(((BrowserView) context).getCurrentIndex());
            searchEdit.setText(webView.getUrl());
            // With a URL shown, the text is selected so that typing replaces it; clear and cancel
            // are shown and enter is hidden.
            if (!TextUtils.isEmpty(webView.getUrl())) {
                searchEdit.requestFocus();
                searchEdit.selectAll();
                clearButton.setVisibility(View.VISIBLE);
                enterButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
            textWatcherEnabled = true;
        } catch (Exception e) {
            // Re-enabled on failure too, so no path through onResume leaves the watcher off after
            // disabling it.
            textWatcherEnabled = true;
            e.printStackTrace();
        }
    }

    public final void onClick(View v) {
        if (v.getId() == R.id.btnClear) {
            // The watcher, while enabled, sees the empty text and hides clear and enter.
            searchEdit.setText("");
        } else if (v.getId() == R.id.btnCancel) {
            ((BrowserView) context).onBackPressed();
        } else if (v.getId() == R.id.btnEnter) {
            // Any failure, such as no focused view, is ignored so the search still runs.
            try {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            // The search runs from the handler one millisecond later, after the keyboard-hide
            // request.
            this.handler.postDelayed(new SearchSubmitTask(this), 1);
        } else if (v.getId() == R.id.btnTwoDimensionCode) {
            Intent myIntent = new Intent();
            // Implicit action "<package>.qrcode", handled by the app's CaptureActivity (the QR scanner).
            myIntent.setAction(this.context.getPackageName() + ".qrcode");
            getActivity().startActivity(myIntent);
        }
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            // Other actions do nothing.
            case EditorInfo.IME_ACTION_GO:
                try {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }
                // SearchEnterTask builds the URL the same way as SearchSubmitTask.
                this.handler.postDelayed(new SearchEnterTask(this), 1);
                break;
        }
        // Returns false even for Go, so the event is not reported as consumed.
        return false;
    }
}
