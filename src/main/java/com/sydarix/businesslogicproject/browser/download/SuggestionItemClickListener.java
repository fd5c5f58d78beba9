/*
 * Applies a search engine picked from the engine list. It hands the engine to the activity and
 * saves index 0 or 1 for the two built-in engines. It then sets the hot-word fragment's search
 * type from the engine's count and hides the list.
 */
package com.sydarix.businesslogicproject.browser.download;

import android.view.View;
import android.widget.AdapterView;

import com.sydarix.businesslogicproject.browser.activity.BrowserView;
import com.sydarix.businesslogicproject.browser.bean.SimpleInfo;
import com.sydarix.businesslogicproject.browser.store.UserSettings;

final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {
    SuggestionItemClickListener(SearchFragment owner) {
        this.owner = owner;
    }

    final SearchFragment owner;

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position indexes searchEngines directly, which matches the order EngineAdapter shows.
        SimpleInfo engine = this.owner.searchEngines.get(position);
        ((BrowserView) this.owner.activity).setSearchEngine(engine);
        // Engines other than the two built-in ones leave the saved index unchanged.
        if ("百度".equals(engine.description)) {
            UserSettings.setComposingModel(this.owner.activity, 0);
        } else if ("搜狗".equals(engine.description)) {
            UserSettings.setComposingModel(this.owner.activity, 1);
        }
        // Creates the hot-word fragment if needed; the pager reuses this same instance for page 0.
        if (this.owner.hotwordFragment == null) this.owner.hotwordFragment = (HotWordFragment.newInstance());
        this.owner.hotwordFragment.setSearchType(engine.count);
        this.owner.suggestionList.setVisibility(View.GONE);
    }
}
