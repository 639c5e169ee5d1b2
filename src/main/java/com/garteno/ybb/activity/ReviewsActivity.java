/*
 * Shows a pull-to-refresh list of comments for the item whose id arrives as the "id" intent extra,
 * ten rows per page. initRequest builds the first-page request and stores the Glide manager. Later
 * pages come through getPage, which calls connectToServer with the base class's current page
 * number. Both response handlers append into the shared lists field and notify mAdapter, which
 * draws each CommentModel with a masked user name, a star rating and a round avatar.
 */
package com.garteno.ybb.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.garteno.ybb.R;
import com.garteno.ybb.app.TitleBarManager;
import com.garteno.ybb.base.BaseActivity;
import com.garteno.ybb.network.YbbHttpJsonRequest;
import com.garteno.ybb.network.model.CommentModel;
import com.garteno.ybb.network.request.CommentsListRequest;
import com.garteno.ybb.network.response.CommentsListResponse;
import com.garteno.ybb.util.GlideCircleTransform;
import com.garteno.ybb.util.StringUtils;
import com.garteno.ybb.util.Utils;
import com.garteno.ybb.util.WebUtils;
import com.garteno.ybb.view.LoadingPage;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表页
 */
public class ReviewsActivity extends BaseActivity {

    private PullToRefreshListView mListView;
    /**
     * Backing list shared by both response handlers and the adapter; page "1" of a refresh empties
     * it, and every other accepted page is appended to its end.
     */
    private List<CommentModel> lists = new ArrayList<>();
    private ReviewsAdapter mAdapter;
    private LinearLayout mMainLayout;
    /**
     * Item id sent with each request; set in initRequest from the "id" extra, so it is null until
     * then.
     */
    private String id;
    /**
     * Assigned in initRequest; getView uses it for every row that has an avatar URL.
     */
    RequestManager glideRequest;


    /**
     * Holds the request built by initRequest; connectToServer declares a local of the same name
     * and leaves this field untouched.
     */
    CommentsListRequest request;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TitleBarManager manager = new TitleBarManager();
        manager.init(this, getSupportActionBar());
        manager.showCommonTitleBar(R.string.Evaluation, R.drawable.common_back, true);

        showLoadingPage(true);
    }

    @Override
    protected boolean getPage(int action) {
        // Only fetches when the base class accepts the action; a false from super is passed on and
        // no request goes out.
        if (!super.getPage(action)) {
            return false;
        }
        connectToServer();
        return true;
    }

    private void connectToServer() {
        CommentsListRequest request = new CommentsListRequest(new Response.Listener<CommentsListResponse>() {
            @Override
            public void onResponse(CommentsListResponse response) {
                // Ends the pull-to-refresh spinner on every response, including rejected ones,
                // before the payload is checked.
                plv_refresh.onRefreshComplete();
                // A response is used only when status is 0 and the info list is non-null; anything
                // else leaves the list as it was.
                if (response != null && response.getStatus() == 0 && response.getData().getInfo() != null) {

                    // the first page replaces the current list
                    if (response.getData().getCurrentpage().equals("1")) {
                        lists.clear();
                    }

                    // Pages other than "1", e.g. "2", reach here without clearing, so their rows
                    // are appended after the rows already shown.
                    lists.addAll(response.getData().getInfo());
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, this);

        request.setProductId(id);
        // Page size is fixed at ten and sent as text, like the page number taken from getCurPage.
        request.setCurrentnum(10 + "");
        request.setCurrentpage(getCurPage() + "");

        WebUtils.doPost(request);
    }

    @Override
    protected void initBaseData() {


    }

    @Override
    protected YbbHttpJsonRequest initRequest() {

        // The id extra and the Glide manager are captured here; the requests and getView read them
        // later.
        this.id = getIntent().getStringExtra("id");
        glideRequest = Glide.with(this);
        CommentsListRequest request = new CommentsListRequest(new Response.Listener<CommentsListResponse>() {
            @Override
            public void onResponse(CommentsListResponse response) {

                // Unlike connectToServer's handler, this one never clears the list and does not
                // stop the refresh spinner; it only appends.
                if (response != null && response.getStatus() == 0 && response.getData().getInfo() != null) {
                    lists.addAll(response.getData().getInfo());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }, this);

        request.setProductId(id);
        request.setCurrentnum(10 + "");
        // The initial request asks for page 0 with an empty page time.
        request.setCurrentpage(0 + "");
        request.setPageTime("");

        this.request = request;
        return request;
    }


    @Override
    public View createSuccessView(LayoutInflater inflater) {

        PullToRefreshListView p = new PullToRefreshListView(this);


        // List styling: transparent cache hint and selector, with a 1-pixel light grey (229, 229,
        // 229) divider.
        p.getRefreshableView().setCacheColorHint(ReviewsActivity.this.getResources().getColor(R.color.transparent));
        ColorDrawable cd = new ColorDrawable(Color.rgb(229, 229, 229));
        p.getRefreshableView().setDivider(cd);
        p.getRefreshableView().setDividerHeight(1);
        p.getRefreshableView().setSelector(R.color.transparent);


        // Lets the base class attach its refresh handling to this list.
        initPullToRefresh(p);

        // The adapter reads lists directly, so rows already fetched appear as soon as it is
        // attached.
        mAdapter = new ReviewsAdapter();
        p.getRefreshableView().setAdapter(mAdapter);


        return p;
    }

    @Override
    protected LoadingPage.LoadResult load() {
        // Fetching happens through the network requests, so this step always reports success.
        return LoadingPage.LoadResult.success;
    }


    /**
     * Adapter over lists; getCount and getItem guard against a null list, getView does not.
     */
    class ReviewsAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return lists == null ? 0 : lists.size();
        }

        @Override
        public Object getItem(int position) {
            return lists == null ? null : lists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; the convertView passed in is not reused.
            convertView = LayoutInflater.from(ReviewsActivity.this).inflate(R.layout.adapter_reviews, parent, false);

            TextView name = (TextView) convertView.findViewById(R.id.user_nickname);//用户昵称
            ImageView pic = (ImageView) convertView.findViewById(R.id.user_avatar);
            RatingBar score = (RatingBar) convertView.findViewById(R.id.score);
            TextView user_reviews = (TextView) convertView.findViewById(R.id.user_reviews);
            TextView time = (TextView) convertView.findViewById(R.id.time);


            CommentModel bean = lists.get(position);


            // only the first character of the user name is shown, the rest is masked
            String disName = "";
            if (StringUtils.isNotEmpty(bean.getUserName())) {
                // A single-character name is shown as is; longer names keep the first character
                // plus one star per remaining character, e.g. "Alice" (5) becomes "A****". Null or
                // empty names leave disName empty.
                if (bean.getUserName().length() > 1) {
                    int l = bean.getUserName().length();
                    StringBuffer star = new StringBuffer();
                    for (int i = 0; i < l - 1; i++) {
                        star.append("*");
                    }
                    disName = bean.getUserName().substring(0, 1) + star;
                } else {
                    disName = bean.getUserName();
                }
            }

            name.setText(disName);//用户昵称

            if (StringUtils.isNotEmpty(bean.getStarScore())) {
                // The score text is parsed as a float and passed through Utils.compareFloat; an
                // empty score shows zero stars.
                score.setRating(Utils.compareFloat(Float.parseFloat(bean.getStarScore())));

            } else {
                score.setRating(0);
            }

            user_reviews.setText(bean.getContent());//评论内容
            time.setText(bean.getCreateTime());//评论时间

            // An image value of the literal text "null" is treated like an empty one and gets the
            // default head picture.
            if (StringUtils.isNotEmpty(bean.getImg()) && !"null".equals(bean.getImg())) {
                // Remote avatars are cropped round, with a placeholder while loading and temp_item
                // if loading fails.
                glideRequest.load(bean.getImg())
                        .error(R.drawable.temp_item)
                        .placeholder(R.drawable.mine_phote_bg)
                        .transform(new GlideCircleTransform(mContext))
                        .into(pic);

            } else {
                pic.setImageResource(R.drawable.comment_list_head);
            }
            return convertView;
        }
    }
}
