/*
 * Supplies do-nothing components to a TrackingHost caller: a new DefaultSessionFactory for each
 * store request and a new NoOpReportListener for each callback getter, while setLastValue discards
 * its argument. Every call returns a fresh object.
 */
package jp.co.jalmevik.android.sangoku;

import java.util.List;

class DefaultComponentFactory
        implements TrackingHost
{
    @Override
    public ResolverSource getPrimaryStore()
    {
        return new DefaultSessionFactory();
    }

    @Override
    public ResolverSource getSecondaryStore()
    {
        return new DefaultSessionFactory();
    }

    @Override
    public void setLastValue(ValueTypes.JsonValue lastValue) {}

    @Override
    public CategoryCallback getStorage()
    {
        return new NoOpReportListener();
    }

    @Override
    public CategoryCallback getNetwork()
    {
        return new NoOpReportListener();
    }

    @Override
    public CategoryCallback getSettings()
    {
        return new NoOpReportListener();
    }

    @Override
    public CategoryCallback getCache()
    {
        return new NoOpReportListener();
    }

    /**
     * An inner class, not static, so creating one needs an enclosing factory instance; it ignores
     * all entries and rule names.
     */
    public class NoOpReportListener
            implements CategoryCallback
    {
        @Override
        public void onCategories(List<Report.ReportEntry> entries, List<String> ruleNames) {}

        public NoOpReportListener() {}
    }
}
