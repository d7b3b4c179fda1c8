package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the load-more container of ultra-ptr's load-more package (not in the served
 * ultra-ptr release).
 */
public interface LoadMoreContainer {
    void setShowLoadingForFirstPage(boolean showLoading);

    void setAutoLoadMore(boolean autoLoadMore);

    void setLoadMoreHandler(LoadMoreHandler handler);

    void loadMoreFinish(boolean emptyResult, boolean hasMore);
}
