/*
 * Backs a list of SortModel entries that is grouped by the first letter of sortLetters and can be
 * filtered by name. The filter always searches the full copy taken at construction, then rewrites
 * the caller's list in place with the matches.
 */
package com.lorlania.yiliao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorlania.yiliao.R;
import com.lorlania.yiliao.activity.sort.CharacterParser;
import com.lorlania.yiliao.activity.sort.SortModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 科室列表：字母分组、搜索过滤（在调用者的同一列表上过滤，保留完整副本）
 */
public class ContactAdapter extends BaseAdapter implements SectionIndexer, Filterable {

	private Context context;
	private int layout;
	private List<SortModel> list;
	private List<SortModel> all;
	private Filter filter;

	public ContactAdapter(Context context, int layout, List<SortModel> list) {
		this.context = context;
		this.layout = layout;
		this.list = list;
		// Copied once, so entries added to the caller's list later are never searched by the
		// filter.
		this.all = new ArrayList<SortModel>(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(layout, null);
		}
		TextView catalog = (TextView) convertView.findViewById(R.id.catalog);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		SortModel model = list.get(position);
		// A row shows its letter header only when it is the first row of its section.
		if (position == getPositionForSection(getSectionForPosition(position))) {
			catalog.setVisibility(View.VISIBLE);
			catalog.setText(model.getSortLetters());
		} else {
			catalog.setVisibility(View.GONE);
		}
		title.setText(model.getName());
		return convertView;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

	@Override
	public int getPositionForSection(int section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getSectionForPosition(int position) {
		// The section is the character code of the first sort letter, for example 65 for "A".
		return list.get(position).getSortLetters().charAt(0);
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence constraint) {
					// A null or blank query matches every entry and restores the full list.
					String s = constraint == null ? "" : constraint.toString().trim().toLowerCase();
					List<SortModel> found = new ArrayList<SortModel>();
					CharacterParser parser = CharacterParser.getInstance();
					for (SortModel m : all) {
						// A name matches when it contains the query or its pinyin starts with it.
						// For example, "zhang" matches "张三" because its pinyin is "zhangsan".
						if (s.length() == 0 || m.getName().toLowerCase().contains(s)
								|| parser.getSelling(m.getName()).startsWith(s)) {
							found.add(m);
						}
					}
					FilterResults results = new FilterResults();
					results.values = found;
					results.count = found.size();
					return results;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence constraint, FilterResults results) {
					// Runs on the UI thread and changes the caller's list itself, so any code
					// holding that list sees the filtered contents.
					list.clear();
					list.addAll((List<SortModel>) results.values);
					notifyDataSetChanged();
				}
			};
		}
		return filter;
	}
}
