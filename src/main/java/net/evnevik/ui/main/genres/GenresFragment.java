/*
 * Shows all genres in a swipe-to-refresh list that follows the ViewModel's loading, result and
 * error states. onViewCreated sets the toolbar title, obtains a GenresViewModel from the injected
 * factory and observes its genre resource. It also wires the list adapter, the refresh colour and
 * the swipe listener. Each emitted Resource goes to renderState, which toggles the spinner, fills
 * the adapter or shows a message. Both the swipe gesture and the refresh menu item call loadGenres
 * again. Views are cached by id, and the cache is cleared when the view is destroyed.
 */
package net.evnevik.ui.main.genres;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dagger.android.support.DaggerFragment;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.evnevik.R;
import net.evnevik.support.ViewExtensionsKt;
import net.evnevik.tvshow.AllGenresQuery;
import net.evnevik.tvshow.Resource;
import net.evnevik.tvshow.fragment.Genre;
import net.evnevik.ui.main.Navigator;

/*
 * Fragment used to display all available genres.
 */

public final class GenresFragment extends DaggerFragment {
	/**
	 * Created with the fragment rather than its view, so the last list stays in the adapter when
	 * the view is recreated.
	 */
	private final GenresAdapter adapter;
	public ViewModelProvider.Factory viewModelFactory;
	/**
	 * Assigned in onViewCreated; reading it through getViewModel or onOptionsItemSelected before
	 * then throws an uninitialized-property error.
	 */
	private GenresViewModel viewModel;
	public Navigator navigator;
	private HashMap containerViews;

	public GenresFragment() {
		this.adapter = new GenresAdapter();
	}

	public static final GenresViewModel getViewModel(GenresFragment fragment) {
		GenresViewModel viewModel = fragment.viewModel;
		if (viewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		return viewModel;
	}

	private void renderState(Resource<? extends AllGenresQuery.Data> state) {
		// A null Resource changes nothing on screen.
		if (state != null) {
			switch (state.getStatus()) {
				case LOADING:
					SwipeRefreshLayout content = (SwipeRefreshLayout) this.findChildView(R.id.genres_content);
					Intrinsics.checkExpressionValueIsNotNull(content, "genres_content");
					// Loading shows the spinner and hides any old message, but the current rows
					// stay in place.
					content.setRefreshing(true);
					TextView message = (TextView) this.findChildView(R.id.genres_message);
					Intrinsics.checkExpressionValueIsNotNull(message, "genres_message");
					ViewExtensionsKt.hide(message);
					break;
				case OK:
					content = (SwipeRefreshLayout) this.findChildView(R.id.genres_content);
					Intrinsics.checkExpressionValueIsNotNull(content, "genres_content");
					content.setRefreshing(false);
					AllGenresQuery.Data data = state.getData();
					// An OK state must carry data; missing data throws a NullPointerException
					// here.
					if (data == null) {
						Intrinsics.throwNpe();
					}

					AllGenresQuery.AllGenres allGenres = data.getAllGenres();
					Intrinsics.checkExpressionValueIsNotNull(allGenres, "result.data!!.allGenres");
					List list = allGenres.getItems();
					Intrinsics.checkExpressionValueIsNotNull(list, "result.data!!.allGenres.items");
					// The capacity is the item count when the items form a collection and 10
					// otherwise; for example, 12 genres give a capacity of 12. Each item is
					// unwrapped to its Genre fragment in order.
					List genres = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
					Iterator iterator = list.iterator();

					while (iterator.hasNext()) {
						AllGenresQuery.Item item = (AllGenresQuery.Item) iterator.next();
						Intrinsics.checkExpressionValueIsNotNull(item, "it");
						AllGenresQuery.Item.Fragments fragments = item.getFragments();
						Intrinsics.checkExpressionValueIsNotNull(fragments, "it.fragments");
						Genre genre = fragments.getGenre();
						genres.add(genre);
					}

					// On an empty result the adapter drops its earlier items and the empty message
					// is shown as well.
					if (genres.isEmpty()) {
						this.adapter.setItems(genres);
						message = (TextView) this.findChildView(R.id.genres_message);
						Intrinsics.checkExpressionValueIsNotNull(message, "genres_message");
						message.setText(this.getResources().getString(R.string.genres_empty));
						ViewExtensionsKt.show(message);
					} else {
						this.adapter.setItems(genres);
					}
					break;
				case ERROR:
					// An error stops the spinner and shows the error text, while any earlier rows
					// remain in the list.
					content = (SwipeRefreshLayout) this.findChildView(R.id.genres_content);
					Intrinsics.checkExpressionValueIsNotNull(content, "genres_content");
					content.setRefreshing(false);
					message = (TextView) this.findChildView(R.id.genres_message);
					Intrinsics.checkExpressionValueIsNotNull(message, "genres_message");
					message.setText(this.getResources().getString(R.string.genres_error));
					ViewExtensionsKt.show(message);
			}

		}
	}

	/**
	 * Static bridge that lets the observer in onViewCreated reach the private renderState.
	 */
	public static final void onStateChanged(GenresFragment fragment, Resource state) {
		fragment.renderState(state);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		// Lets this fragment add its refresh item in onCreateOptionsMenu.
		this.setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_genres, container, false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		if (inflater == null) {
			Intrinsics.throwNpe();
		}

		inflater.inflate(R.menu.simple, menu);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		Navigator navigator = this.navigator;
		if (navigator == null) {
			Intrinsics.throwUninitializedPropertyAccessException("navigator");
		}

		navigator.setTitle(R.string.genres);
		ViewModelProvider.Factory factory = this.viewModelFactory;
		if (factory == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModelFactory");
		}

		// The ViewModel is scoped to this fragment, so the same GenresViewModel and its loaded
		// data come back when the view is recreated.
		ViewModel model = ViewModelProviders.of(this, factory).get(GenresViewModel.class);
		Intrinsics.checkExpressionValueIsNotNull(model, "ViewModelProviders.of(fr…ent, this)[T::class.java]");
		this.viewModel = (GenresViewModel) model;
		GenresViewModel genresViewModel = this.viewModel;
		if (genresViewModel == null) {
			Intrinsics.throwUninitializedPropertyAccessException("viewModel");
		}

		// With the fragment as owner, states are delivered only while it is started, and the
		// observer is removed when the fragment is destroyed.
		genresViewModel.getGenres().observe(this, new Observer() {
			@Override
			public final void onChanged(Object t) {
				Resource state = (Resource) t;
				GenresFragment.onStateChanged(GenresFragment.this, state);
			}
		});
		RecyclerView genresItems = (RecyclerView) this.findChildView(R.id.genres_items);
		Intrinsics.checkExpressionValueIsNotNull(genresItems, "genres_items");
		genresItems.setAdapter(this.adapter);
		genresItems.setNestedScrollingEnabled(false);
		SwipeRefreshLayout content = (SwipeRefreshLayout) this.findChildView(R.id.genres_content);
		// The refresh spinner uses a single colour, the accent colour.
		int[] colors = new int[1];
		Context context = this.getContext();
		// The context is present while the fragment is attached, which holds during onViewCreated.
		if (context == null) {
			Intrinsics.throwNpe();
		}

		colors[0] = ContextCompat.getColor(context, R.color.colorAccent);
		content.setColorSchemeColors(colors);
		((SwipeRefreshLayout) this.findChildView(R.id.genres_content)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public final void onRefresh() {
				GenresFragment.getViewModel(GenresFragment.this).loadGenres();
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intrinsics.checkParameterIsNotNull(item, "item");
		// Only the refresh item is handled here, and returning true consumes it; other items go to
		// the default handling.
		if (item.getItemId() == R.id.action_refresh) {
			GenresViewModel genresViewModel = this.viewModel;
			if (genresViewModel == null) {
				Intrinsics.throwUninitializedPropertyAccessException("viewModel");
			}

			genresViewModel.loadGenres();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Finds a child of the fragment's root view once and caches it by id. It returns null while
	 * there is no root view, that is, before onCreateView or after the view is destroyed.
	 */
	public View findChildView(int id) {
		if (this.containerViews == null) {
			this.containerViews = new HashMap();
		}

		View view = (View) this.containerViews.get(id);
		if (view == null) {
			View root = this.getView();
			if (root == null) {
				return null;
			}

			view = root.findViewById(id);
			this.containerViews.put(id, view);
		}

		return view;
	}

	public void clearViews() {
		if (this.containerViews != null) {
			this.containerViews.clear();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the cache here stops later lookups from returning views of the old hierarchy
		// when the fragment's view is created again.
		this.clearViews();
	}
}
