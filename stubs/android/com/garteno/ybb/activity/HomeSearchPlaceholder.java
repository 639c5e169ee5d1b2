/*
 * BRANCH-ONLY PLACEHOLDER of issue 8's worktree, not a library stand-in: the first commit's
 * src/main/java/.../activity/HomeSearchActivity.java is completed by issue 6 and is still excluded
 * here, but InformationListActivity names it (rl_search). The pom's excludes apply to every source
 * root, so the placeholder class sits, package-private, in a file of another name. DELETE THIS FILE
 * when merging with issue 6 (javac would otherwise see the class twice).
 */
package com.garteno.ybb.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.view.LoadingPage;

/** Names this file; see the comment at the top. */
public class HomeSearchPlaceholder {
}

/**
 * Placeholder of the search screen (issue 6), only so that issue 8's branch compiles and starts it.
 */
class HomeSearchActivity extends BaseActivity {

    @Override
    protected void initBaseData() {
        showLoadingPage(false);
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        return new TextView(this);
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }
}
