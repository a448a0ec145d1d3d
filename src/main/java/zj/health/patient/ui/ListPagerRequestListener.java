package zj.health.patient.ui;

/**
 * Request service for check datas is last page and request next page or request
 * first page
 */
public interface ListPagerRequestListener {

    /**
     * Check return data list is last page
     *
     * @return true if next page not exists
     */
    public boolean isLastPage();

    /**
     * Request next page to reached backend
     */
    public void requestNextPage();

    /**
     * Request first page to reached backend
     */
    public void requestFirstPage();

}
