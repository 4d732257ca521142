/*
 * Shows genres as text rows in a RecyclerView, and tapping a row opens the listing screen for that
 * genre by name and id. setItems replaces the whole list and redraws every row. onCreateViewHolder
 * inflates a row, and the holder binds a Genre to it, looking its text view up once and caching
 * it.
 */
package net.evnevik.ui.main.genres;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.android.extensions.LayoutContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.evnevik.R;
import net.evnevik.tvshow.fragment.Genre;
import net.evnevik.ui.listing.ListingActivity;

public final class GenresAdapter extends RecyclerView.Adapter<GenresAdapter.GenreViewHolder> {
	/**
	 * The adapter's own list; setItems copies callers' elements in, so later changes to a caller's
	 * list do not reach the adapter.
	 */
	private final ArrayList<Genre> items = new ArrayList<>();

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public GenreViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		Intrinsics.checkParameterIsNotNull(parent, "parent");
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_genre, parent, false);
		return new GenreViewHolder(view);
	}

	@Override
	public void onBindViewHolder(GenreViewHolder holder, int position) {
		Intrinsics.checkParameterIsNotNull(holder, "holder");
		// RecyclerView passes positions from 0 to getItemCount minus one; a null entry at that
		// position fails the check.
		Genre item = this.items.get(position);
		Intrinsics.checkExpressionValueIsNotNull(item, "items[position]");
		holder.bind(item);
	}

	public final void setItems(List<? extends Genre> items) {
		Intrinsics.checkParameterIsNotNull(items, "items");
		// Clears before adding, so an empty input empties the list. notifyDataSetChanged then
		// rebinds every row without per-item animation.
		this.items.clear();
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	public static final class GenreViewHolder extends RecyclerView.ViewHolder implements LayoutContainer {
		private final View containerView;
		private HashMap containerViewCache;

		public GenreViewHolder(View containerView) {
			super(containerView);
			this.containerView = containerView;
		}

		/**
		 * Returns the cached child for id, looking it up under the row's root on first use; it
		 * returns null when the holder has no root view.
		 */
		public View findItemView(int id) {
			if (this.containerViewCache == null) {
				this.containerViewCache = new HashMap();
			}

			View view = (View) this.containerViewCache.get(id);
			if (view == null) {
				View containerView = this.getContainerView();
				if (containerView == null) {
					return null;
				}

				view = containerView.findViewById(id);
				this.containerViewCache.put(id, view);
			}

			return view;
		}

		public final void bind(final Genre genre) {
			Intrinsics.checkParameterIsNotNull(genre, "genre");
			TextView genreItem = (TextView) this.findItemView(R.id.genre_item);
			Intrinsics.checkExpressionValueIsNotNull(genreItem, "genre_item");
			genreItem.setText(genre.getName());
			((TextView) this.findItemView(R.id.genre_item)).setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View clicked) {
					View itemView = GenreViewHolder.this.itemView;
					Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
					Context context = itemView.getContext();
					Intrinsics.checkExpressionValueIsNotNull(context, "itemView.context");
					String name = genre.getName();
					Intrinsics.checkExpressionValueIsNotNull(name, "genre.name");
					String id = genre.getId();
					Intrinsics.checkExpressionValueIsNotNull(id, "genre.id");
					ListingActivity.Companion.startByTitle(context, name, id);
				}
			});
		}

		@Override
		public View getContainerView() {
			return this.containerView;
		}
	}
}
