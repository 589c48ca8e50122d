package core.common.app.module.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.HttpErrorObserver;
import app.news.feed.NewsRepository;
import app.news.list.NewsListAdapter;
import app.ui.BaseFragment;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.news.News;
import cn.elrotia.learn1.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 创业知识: 一个分类的文章列表 (创业资讯列表的同类, 知识库 ztype 为 "1")
 */
public class KnowledgeListFragment extends BaseFragment {

    private final List<News> knowledge = new ArrayList<>();
    private final NewsRepository repository = new NewsRepository();
    private NewsListAdapter adapter;
    private LoadMoreListView listView;
    private PtrFrameLayout refreshLayout;
    private TextView emptyView;
    private String categoryId;
    private int page = 1;

    public static KnowledgeListFragment newInstance(String categoryId) {
        Bundle args = new Bundle();
        args.putString("category", categoryId);
        KnowledgeListFragment fragment = new KnowledgeListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        categoryId = getArguments().getString("category");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        v.findViewById(R.id.tab_layout_anchor).setVisibility(View.GONE);
        v.findViewById(R.id.tab_scroller).setVisibility(View.GONE);
        emptyView = v.findViewById(R.id.empty_view);
        listView = v.findViewById(R.id.list_view);
        refreshLayout = v.findViewById(R.id.mRefreshLayout);
        adapter = new NewsListAdapter(getContext(), knowledge);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News item = (News) parent.getItemAtPosition(position);
                if (item != null) {
                    startActivity(BaseWebActivity.getIntent(getContext(), item,
                            BaseWebActivity.FROM_CY_KNOWLEDGE, categoryId));
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                load(1);
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                if (!refreshLayout.isRefreshing()) {
                    load(page + 1);
                }
            }

            @Override
            public void onNoMoreData() {
                ToastHelper.showLong(getContext(), "没有更多相关资讯。");
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (knowledge.isEmpty()) {
            load(1);
        }
    }

    private void load(final int pageToLoad) {
        repository.fetchNewsList("1", categoryId, null, pageToLoad)
                .subscribe(new HttpErrorObserver<List<News>>() {
                    @Override
                    public void onNext(List<News> items) {
                        if (pageToLoad == 1) {
                            knowledge.clear();
                        }
                        if (items.isEmpty() && pageToLoad > 1) {
                            listView.setHasMore(false);
                        } else {
                            page = pageToLoad;
                            knowledge.addAll(items);
                            listView.setHasMore(true);
                        }
                        adapter.notifyDataSetChanged();
                        emptyView.setVisibility(knowledge.isEmpty() ? View.VISIBLE : View.GONE);
                        finishLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastHelper.showLong(getContext(), "获取资讯失败, 请重试。");
                        finishLoading();
                    }
                });
    }

    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        listView.hideLoadMoreFooter();
    }
}
