/*
 * Supplies the default parts: each call builds a new DefaultSessionFactory as the model or a new
 * DefaultCollector as the view.
 */
package jp.co.jalmevik.android.sangoku;

class DefaultFactoryProvider implements PartsHolder {
    @Override
    public ResolverSource getModel() {
        return new DefaultSessionFactory();
    }

    @Override
    public Listenable getView() {
        return new DefaultCollector();
    }
}
