package net.evnevik.ui.search;

public abstract class SearchComponentHolder {

    /**
     * Subcomponent that injects SearchActivity.
     */
    public interface SearchSubcomponent extends b.a.b_2<SearchActivity> {

        abstract class SearchSubcomponentBuilder extends b.a.b_2.a_2<SearchActivity> {
        }
    }
}
