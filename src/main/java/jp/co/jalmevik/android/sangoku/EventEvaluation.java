/*
 * Each getter supplies the listener for one side of an evaluation.
 */
package jp.co.jalmevik.android.sangoku;

/**
 * The debug listeners of an event's evaluation: of its rules and of its tags.
 */
interface EventEvaluation {
    Listenable getRulesListenable();

    ResolverSource getTagSource();
}
