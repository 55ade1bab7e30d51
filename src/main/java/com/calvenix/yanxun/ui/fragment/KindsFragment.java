/*
 * Shows a list of categories from the server in a pull-to-refresh RecyclerView. When the view is
 * created, it binds the views, reads the stored token, installs the adapter and starts a load;
 * each swipe starts another load. Each load requests categories on an IO thread and turns any
 * status other than "200" into an error. On the main thread it then passes the data to the adapter
 * or shows the error, and stops the refresh spinner in both cases. Loads share one composite
 * subscription, which is cleared in onDestroyView before the views are unbound.
 */
package com.calvenix.yanxun.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.calvenix.yanxun.R;
import com.calvenix.yanxun.config.RmyhApplication;
import com.calvenix.yanxun.model.bean.CategoryInfo;
import com.calvenix.yanxun.model.bean.TopResponse;
import com.calvenix.yanxun.ui.adapter.kinds.KindsFirstAdapter;
import com.calvenix.yanxun.util.RetrofitClient;
import com.calvenix.yanxun.util.Constants;
import com.calvenix.yanxun.util.NetworkUtils;
import com.calvenix.yanxun.util.SpUtils;
import com.calvenix.yanxun.util.StatusBarUtil;
import com.calvenix.yanxun.util.ToastUtils;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class KindsFragment extends BaseFragment {
    /**
     * The arguments bundle is empty, and nothing in the fragment reads from it.
     */
    public static KindsFragment newInstance() {
        Bundle args = new Bundle();
        KindsFragment fragment = new KindsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @InjectView(R.id.kind_iv_rv)
    RecyclerView kind_iv_rv;

    @InjectView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    private KindsFirstAdapter firstAdapter;
    private String token;
    // The requests in flight, dropped with the view so no answer reaches the reset views.
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_kinds, container, false);
        applyStatusBarHeight(view, RmyhApplication.getContext());
        ButterKnife.inject(KindsFragment.this, view);
        // The token is read once each time the view is created, defaults to an empty string when
        // none is stored, and is sent with every category request.
        token = SpUtils.getString(mActivity, Constants.KEY_TOKEN, "");
        kind_iv_rv.setLayoutManager(new LinearLayoutManager(container.getContext()));
        firstAdapter = new KindsFirstAdapter(mActivity);
        kind_iv_rv.setAdapter(firstAdapter);
        refreshLayout.setColorSchemeResources(R.color.theme);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCategories();
            }
        });
        loadCategories();
        return view;
    }

    private void loadCategories() {
        Observable<TopResponse<List<CategoryInfo>>> observable = RetrofitClient.getInstance().getApiService()
                .fetchCategories(token);
        // subscribeOn moves the network call to the IO pool, while observeOn runs the flatMap
        // below and the subscriber on the main thread so they may touch views.
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                //Map the result
                .flatMap(new Func1<TopResponse, Observable<List<CategoryInfo>>>() {
                    public Observable<List<CategoryInfo>> call(TopResponse response) {
                        return mapToCategories(response);
                    }

                    public Observable<List<CategoryInfo>> mapToCategories(TopResponse<List<CategoryInfo>> response) {
                        // The status is compared as a string: "200" emits the data once, and any
                        // other status, such as "500", becomes an error carrying the response's
                        // info text, which reaches onError.
                        return "200".equals(response.getStatus()) ? Observable.just(response.getData()) :
                                Observable.error(new Throwable(response.getInfo()));
                    }
                }).subscribe(new Subscriber<List<CategoryInfo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The error message is shown only when a network is available, so offline failures
                // stay silent, but the spinner is stopped either way.
                if (NetworkUtils.isNetworkAvailable(mActivity)) {
                    ToastUtils.showToast(e.getMessage());
                }
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onNext(List<CategoryInfo> categories) {
                handleCategories(categories);
            }

            public void handleCategories(List<CategoryInfo> categories) {
                // The spinner is stopped before the adapter gets the new list, whether the load
                // came from a swipe or from view creation.
                refreshLayout.setRefreshing(false);
                firstAdapter.setCategories(categories);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribing comes before reset, so no callback can run against nulled view fields;
        // clear, unlike unsubscribe, leaves the composite able to take the loads of a recreated
        // view.
        subscriptions.clear();
        ButterKnife.reset(this);
    }

    /**
     * Set status bar height
     *
     * @param rootView root view
     * @param context  application context
     */
    public void applyStatusBarHeight(View rootView, Context context) {
        // Below KitKat the layout is left as inflated; from KitKat on, status_view is given full
        // width and the status bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View statusView = rootView.findViewById(R.id.status_view);
            statusView.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtil.getStatusBarHeight(context)));
        }
    }
}
