package com.lanverix.itemsactivity;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

/**
 * Wraps a spinner adapter and puts a "nothing selected" row in front of its items. Position 0
 * shows the given layout while nothing is chosen and an empty, disabled row in the drop-down;
 * position n shows the wrapped item n - 1.
 */
public class NothingSelectedAdapter implements SpinnerAdapter, ListAdapter {

	private SpinnerAdapter mObjAdapter;
	private int mIntNothingSelectedLayout;
	private Context mObjContext;
	private LayoutInflater mObjInflater;

	public NothingSelectedAdapter(SpinnerAdapter pObjAdapter, int pIntNothingSelectedLayout, Context pObjContext) {
		this.mObjAdapter = pObjAdapter;
		this.mIntNothingSelectedLayout = pIntNothingSelectedLayout;
		this.mObjContext = pObjContext;
		this.mObjInflater = LayoutInflater.from(pObjContext);
	}

	/**
	 * A recycled view is never handed to the wrapped adapter, since it may be the placeholder.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return mObjInflater.inflate(mIntNothingSelectedLayout, parent, false);
		}
		return mObjAdapter.getView(position - 1, null, parent);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return new View(mObjContext);
		}
		return mObjAdapter.getDropDownView(position - 1, null, parent);
	}

	@Override
	public int getCount() {
		return mObjAdapter.getCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mObjAdapter.getItem(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position == 0 ? -1 : mObjAdapter.getItemId(position - 1);
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		return mObjAdapter.hasStableIds();
	}

	@Override
	public boolean isEmpty() {
		return mObjAdapter.isEmpty();
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObjAdapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObjAdapter.unregisterDataSetObserver(observer);
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * The placeholder row cannot be picked.
	 */
	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}
}
