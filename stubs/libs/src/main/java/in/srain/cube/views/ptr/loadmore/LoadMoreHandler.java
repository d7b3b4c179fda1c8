package in.srain.cube.views.ptr.loadmore;

/**
 * Stand-in for the load-more handler of ultra-ptr's load-more package (not in the served
 * ultra-ptr release): asked to load the next page.
 */
public interface LoadMoreHandler {
    void onLoadMore(LoadMoreContainer loadMoreContainer);
}
