/*
 * Shows one article. The title and time come straight from the list screen's extras, and only the
 * body is fetched by id. The id read in initBaseData serves both the fetch built in initRequest
 * and the 评论 button. Unlike the other screens here, the base class receives a request to send
 * rather than being told to skip loading.
 */
package com.garteno.ybb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.request.ArticleInfoRequest;
import com.garteno.ybb.network.response.ArticleInfoResponse;
import com.garteno.ybb.view.LoadingPage;

/**
 * 资讯详情: the title and time handed over by InformationListActivity ("articleId", "title",
 * "time"), the article's text from the server, and 评论, which opens MyEvaluationActivity with
 * "articleId".
 */
public class InformationDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String articleId;
    private TextView tv_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TitleBarManager titleBarManager = new TitleBarManager();
        titleBarManager.init(this, getSupportActionBar());
        titleBarManager.showCommonTitleBar(R.string.information_details, R.drawable.common_back, true);
        // Passing true here, with a request returned from initRequest, is what gets the article
        // fetched.
        showLoadingPage(true);
    }

    @Override
    protected void initBaseData() {
        // Read before the request is built, because initRequest and onClick both use this field; a
        // missing extra leaves it null.
        articleId = getIntent().getStringExtra("articleId");
    }

    @Override
    protected YbbHttpJsonRequest initRequest() {
        ArticleInfoRequest request = new ArticleInfoRequest(new Response.Listener<ArticleInfoResponse>() {
            @Override
            public void onResponse(ArticleInfoResponse response) {
                // The body is set only when status is 0 and data is present; a success status with
                // no data is treated as a failure and shows the response's content text.
                if (response.getStatus() == 0 && response.getData() != null) {
                    tv_content.setText(response.getData().artContent);
                } else {
                    Toast.makeText(mContext, response.getContent(), Toast.LENGTH_SHORT).show();
                }
            }
        }, this);
        request.setArticleId(articleId);
        // This listener handles failures itself, so the request's own error handling is turned
        // off.
        request.setHandleCustomErr(false);
        return request;
    }

    @Override
    public View createSuccessView(LayoutInflater inflater) {
        // The title and time are not in the server reply, so a missing extra leaves its TextView
        // empty.
        View view = inflater.inflate(R.layout.activity_information_details, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
        ((TextView) view.findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        tv_content = (TextView) view.findViewById(R.id.tv_content);
        view.findViewById(R.id.btn_comment).setOnClickListener(this);
        return view;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        return LoadingPage.LoadResult.success;
    }

    @Override
    public void onClick(View v) {
        // Each tap opens a new comment screen for the same article id.
        Intent intent = new Intent(this, MyEvaluationActivity.class);
        intent.putExtra("articleId", articleId);
        startActivity(intent);
    }
}
