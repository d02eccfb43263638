/*
 * A no-op AdUnit: each getter builds fresh default listener, tag-source and holder objects on
 * every call, and finish has nothing to release.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * An evaluation whose listeners do nothing.
 */
class EmptyAdUnit implements AdUnit {
    @Override
    public EventEvaluation getEventEvaluation() {
        return new EventEvaluation() {
            @Override
            public Listenable getRulesListenable() {
                return new DefaultCollector();
            }

            @Override
            public ResolverSource getTagSource() {
                return new DefaultSessionFactory();
            }
        };
    }

    @Override
    public PartsHolder getMacroHolder() {
        return new DefaultFactoryProvider();
    }

    @Override
    public void finish() {
    }
}
